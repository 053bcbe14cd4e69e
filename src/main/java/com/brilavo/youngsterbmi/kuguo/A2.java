/*
 * Subclass of KA whose onCreate override only forwards the saved state to KA unchanged.
 */
package com.brilavo.youngsterbmi.kuguo;

import android.os.Bundle;

import com.jalbenia.k.KA;

public class A2 extends KA {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}
}
