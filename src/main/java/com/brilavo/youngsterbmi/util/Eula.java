/*
 * Shows a licence dialog, with its text read from an asset, unless a private preference records an
 * earlier agreement. Agreeing stores that flag and closes the dialog. Disagreeing closes it and
 * finishes the calling activity, so the dialog comes back on the next start.
 */
package com.brilavo.youngsterbmi.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.brilavo.youngsterbmi.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * Shows the licence agreement on the first start until the user agrees.
 */
public class Eula {

	private static final String ASSET_EULA = "eula.txt";
	private static final String PREFERENCES_EULA = "eula";
	private static final String PREFERENCE_EULA_ACCEPTED = "eula.accepted";

	public static void show(final Activity activity) {
		final SharedPreferences preferences = activity.getSharedPreferences(
				PREFERENCES_EULA, Activity.MODE_PRIVATE);
		if (preferences.getBoolean(PREFERENCE_EULA_ACCEPTED, false)) {
			return;
		}
		View view = LayoutInflater.from(activity).inflate(R.layout.eula_dialog, null);
		((TextView) view.findViewById(R.id.textview_eula)).setText(readEula(activity));
		// With setCancelable(false) the two buttons are the only way to close the dialog, so the
		// back key cannot skip the choice.
		final AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle(R.string.eula_title).setView(view)
				.setCancelable(false).create();
		view.findViewById(R.id.button_agree).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						// commit writes synchronously, so the flag is stored before the dialog
						// goes away.
						preferences.edit().putBoolean(PREFERENCE_EULA_ACCEPTED, true).commit();
						dialog.dismiss();
					}
				});
		view.findViewById(R.id.button_disagree).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
						activity.finish();
					}
				});
		dialog.show();
	}

	private static String readEula(Activity activity) {
		try {
			InputStream in = activity.getAssets().open(ASSET_EULA);
			// The \A delimiter matches only at the very start of the input, so next() returns the
			// whole stream as one token. An empty asset has no token and gives an empty text.
			Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
			String text = scanner.hasNext() ? scanner.next() : "";
			scanner.close();
			return text;
		} catch (IOException e) {
			return "";
		}
	}
}
