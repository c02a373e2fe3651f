package com.k9.abstractsdk;

import android.view.View;

/** The X button does what the back key does. */
class HFShowOldBackClickListener implements View.OnClickListener {

	final HFShowOld activity;

	HFShowOldBackClickListener(HFShowOld activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.onBackPressed();
	}
}
