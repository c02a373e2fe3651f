package com.k9.abstractsdk;

import android.view.View;

/** The X button does what the back key does. */
class HFShowBackClickListener implements View.OnClickListener {

	final HFShow activity;

	HFShowBackClickListener(HFShow activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.onBackPressed();
	}
}
