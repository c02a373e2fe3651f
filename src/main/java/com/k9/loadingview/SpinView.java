/*
 * Shows a 30dp bitmap read from assets and spins it in 30-degree steps while the view is attached
 * to a window. init loads the image, then builds a runnable that advances the angle, invalidates,
 * and reposts itself every mFrameTime ms for as long as mNeedToUpdateView is true. onDraw rotates
 * the canvas about the view centre before the image is drawn. Attaching starts the chain, and
 * detaching clears the flag so the chain ends after its next tick.
 */
package com.k9.loadingview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

public class SpinView extends ImageView implements Indeterminate {
	
	private float mRotateDegrees;
	private int mFrameTime;
	private boolean mNeedToUpdateView;
	private Runnable mUpdateViewRunnable;
	/**
	 * Null unless the two-argument constructor sets it, which selects the default image.
	 */
	private LoadingStyle type;
	
	public SpinView(Context context) {
		super(context);
		init();
	}
	
	public SpinView(Context context, LoadingStyle loadingStyle){
		super(context);
		type = loadingStyle;
		init();
	}
	
	public SpinView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init(){
		
		// 使用 assets 中提供的环形进度图
		setLoadingView(); 
		
		// Integer division gives 83 ms, about 12 frames a second, so 12 steps of 30 degrees make
		// one turn per second.
		mFrameTime = 1000 / 12;
		
		mUpdateViewRunnable = new Runnable() {
			
			@Override
			public void run() {
				mRotateDegrees += 30;
				// Keeps the angle in [0, 360): 330 + 30 = 360 wraps to 0.
				mRotateDegrees = mRotateDegrees < 360 ? mRotateDegrees : mRotateDegrees - 360;
				invalidate();
				
				if (mNeedToUpdateView)
					postDelayed(this, mFrameTime);
			}
		};
	}
	
	@Override
	public void setAnimationSpeed(float scale) {
		// 1000 / 12 is done in integers first (83) and only then divided by the float scale, so a
		// scale of 2 gives 41.5, truncated to 41 ms.
		mFrameTime = (int)(1000 / 12 / scale);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The rotation must be applied before super.onDraw so the bitmap is painted already turned
		// about the centre.
		canvas.rotate(mRotateDegrees, getWidth() / 2, getHeight() / 2);
		super.onDraw(canvas);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mNeedToUpdateView = true;
		// A tick still pending from before a detach is dropped, so only one chain runs.
		removeCallbacks(mUpdateViewRunnable);
		post(mUpdateViewRunnable);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		mNeedToUpdateView = false;
		super.onDetachedFromWindow();
	}
	
	/**
	 * 设置 加载IndeterminateView，图片从 assets 读取并缩放到 30dp
	 */
	protected void setLoadingView() {
		String imgName="kwp_loading_img.png";
		if(LoadingStyle.SPIN_INDETERMINATE_TWO==type){
			imgName="skws_loading_img.png";
		}
		Context context = getContext();
		try {
			// The bitmap is scaled to a 30dp square whatever its source size.
			int wh = Helper.dpToPixel(30, context);
			InputStream inputStream = context.getAssets().open(imgName);
			Bitmap showImage = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
			Bitmap scaleBitmap = Bitmap.createScaledBitmap(showImage, wh, wh, true);
			setImageBitmap(scaleBitmap);
		} catch (IOException e) {
			// The view is left without an image, but the spin chain still runs.
			Toast.makeText(context, imgName + "文件缺失", Toast.LENGTH_LONG).show();
		}
	}
}
