/*
 * Converts dp to pixels for the loading views, with DisplayUtil's rounding.
 */
package com.k9.loadingview;

import android.content.Context;

import com.k9.abstractsdk.util.DisplayUtil;

class Helper {

	static int dpToPixel(float dp, Context context) {
		return DisplayUtil.dip2px(context, dp);
	}
}
