/*
 * Static helpers: one loads the preferences file into a public static field that other classes
 * read, and another shows a message dialog with an OK button.
 */
package com.NORLAVIA.tv.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

public class Utils {

	/**
	 * Stays null until getSharedPrefs has run, so callers must call that method before using this
	 * field.
	 */
	public static SharedPreferences mSharedPreferences;

	/**
	 * Points mSharedPreferences at the app's "TigoApp_prefs" file.
	 */
	public static void getSharedPrefs(Context context) {
		mSharedPreferences = context.getSharedPreferences("TigoApp_prefs",
				Context.MODE_PRIVATE);
	}

	/**
	 * Shows the message in a dialog that closes with OK.
	 */
	public static void show_NotAvailanbleDialogue(String msg, Context context) {
		// The context must be able to show a window, such as an activity.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setMessage(msg).setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
}
