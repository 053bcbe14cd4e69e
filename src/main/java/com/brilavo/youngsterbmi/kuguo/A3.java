/*
 * Subclass of KR whose onReceive override passes each context and intent to KR unchanged.
 */
package com.brilavo.youngsterbmi.kuguo;

import android.content.Context;
import android.content.Intent;

import com.jalbenia.k.KR;

public class A3 extends KR {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		super.onReceive(context, intent);
	}
}
