/*
 * Runs a two-stage exit flow. The constructor may put up a progress dialog that the user cannot
 * cancel, labelled from the task name. A later showExitConfirm call dismisses that dialog and
 * replaces it with a confirmation dialog. Its positive button routes to ExitCancelListener and its
 * negative button to ExitConfirmListener.
 */
package com.k9.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import com.k9.abstractsdk.out.K9GameExitCallback;

/**
 * Shows an optional blocking progress dialog on construction, until the exit confirmation dialog
 * shows.
 */
public class ExitHelper{

	private Activity activity;
	private Handler handler;
	private String taskName ;
	/**
	 * Null when the constructor was told not to show progress, which is why showExitConfirm checks
	 * it before dismissing.
	 */
	private ProgressDialog progressDialog;
	


	public ExitHelper(Activity activity,String taskName,boolean isShowDialog) {
		this.handler = new Handler(Looper.getMainLooper());
		this.activity = activity;
		this.taskName = taskName;

		// The appended suffix turns the task name into the progress message.
		showProgress(isShowDialog,activity,taskName + "中...");
	}

	/**
	* 显示进度条
	*/
	private void showProgress(Boolean isShowDialog,Activity activity,String message) {
		if(!isShowDialog) {
			return;
		}

		progressDialog = new ProgressDialog(activity,0);
		progressDialog.setTitle("进度提示");
		progressDialog.setMessage(message);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}


	/**
	* 通用退出确认弹框
	*/
	public void showExitConfirm(Activity activity,K9GameExitCallback exitCallback) {
		if(progressDialog != null) {
			progressDialog.dismiss();
		}

		new AlertDialog.Builder(activity,0)
		.setTitle("提示")
		.setIcon(android.R.drawable.ic_menu_info_details)
		.setMessage("大侠确定要退出游戏嘛！")
		.setPositiveButton("取消",new ExitCancelListener(this,exitCallback))
		.setNegativeButton("确定",new ExitConfirmListener(this,exitCallback,activity))
		.show();	
	}


}
