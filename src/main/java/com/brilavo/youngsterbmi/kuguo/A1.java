/*
 * Subclass of BA whose onCreate override only forwards the saved state to BA unchanged.
 */
package com.brilavo.youngsterbmi.kuguo;

import android.os.Bundle;

import com.jalbenia.k.BA;

public class A1 extends BA {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}
}
