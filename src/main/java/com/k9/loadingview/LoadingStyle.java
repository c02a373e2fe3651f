/*
 * Names the two looks a spinning loading view can take.
 */
package com.k9.loadingview;

public enum LoadingStyle {
	SPIN_INDETERMINATE,
	SPIN_INDETERMINATE_TWO
}
