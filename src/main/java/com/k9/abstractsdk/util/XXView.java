package com.k9.abstractsdk.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/** A close button drawn as a dark grey X, to sit on a white page. */
public class XXView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public XXView(Context context) {
		super(context);
		paint.setColor(Color.DKGRAY);
		paint.setStrokeWidth(DisplayUtil.dip2px(context, 2));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float inset = getWidth() / 4f;
		float w = getWidth() - inset;
		float h = getHeight() - inset;
		canvas.drawLine(inset, inset, w, h, paint);
		canvas.drawLine(w, inset, inset, h, paint);
	}
}
