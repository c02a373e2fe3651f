/*
 * Implemented by views whose animation speed can be scaled.
 */
package com.k9.loadingview;

public interface Indeterminate {

	void setAnimationSpeed(float scale);
}
