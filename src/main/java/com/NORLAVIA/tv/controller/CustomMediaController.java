package com.NORLAVIA.tv.controller;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;

/**
 * Media controller that always anchors to the frame the screen sets aside for it, including when
 * the VideoView attaches it to its own parent.
 */
public class CustomMediaController extends MediaController {

	private FrameLayout mAnchorFrame;

	public CustomMediaController(Context context, FrameLayout anchorFrame) {
		super(context);
		mAnchorFrame = anchorFrame;
	}

	@Override
	public void setAnchorView(View view) {
		// The VideoView passes its own parent here when it attaches the controller. The frame
		// given to the constructor wins, and a null frame falls back to the view passed in.
		super.setAnchorView(mAnchorFrame != null ? mAnchorFrame : view);
	}
}
