package com.auto.speed.clean.inside.junk;

import android.view.View;

/**
 * Hides the result box. activity must be set before run is called.
 */
class JunkCleanActivity$1 implements Runnable{
	JunkCleanActivity activity;

	public void run()
	{
		activity.resultBox.setVisibility(View.GONE);

	}
}
