/*
 * Adds nothing to CustomMediaController; it passes the context and anchor frame straight through.
 */
package com.NORLAVIA.tv.controller;

import android.content.Context;
import android.widget.FrameLayout;

public class MyMediaController extends CustomMediaController {

	public MyMediaController(Context context, FrameLayout anchorFrame) {
		super(context, anchorFrame);
	}
}
