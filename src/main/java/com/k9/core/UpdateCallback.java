package com.k9.core;

/** Told when the update and notice checks let the game go on. */
public interface UpdateCallback {

	void onContinue();
}
