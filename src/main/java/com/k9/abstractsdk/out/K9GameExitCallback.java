package com.k9.abstractsdk.out;

public interface K9GameExitCallback {

	/** The player confirmed: free the game's resources before the process ends. */
	void onGameDestroyResource();

	void cancelExit();
}
