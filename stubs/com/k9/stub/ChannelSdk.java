/*
 * Stand-in for a channel's sign-in and billing SDK, which is not rebuilt here. Login signs in the
 * account of its setting "channelAccount"; billing always answers unpaid; every call writes one
 * log line.
 */
package com.k9.stub;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.k9.abstractsdk.interf.IKWSdk;
import com.k9.abstractsdk.out.K9GameExitCallback;
import com.k9.abstractsdk.out.K9InitCallback;
import com.k9.abstractsdk.out.K9LoginCallback;
import com.k9.abstractsdk.out.K9LoginResult;
import com.k9.abstractsdk.out.K9PayCallback;
import com.k9.abstractsdk.out.K9PayParams;
import com.k9.abstractsdk.out.K9RoleParams;
import com.k9.abstractsdk.out.K9Sdk;
import com.k9.core.ExitHelper;

import java.util.UUID;

public class ChannelSdk implements IKWSdk {

    @Override
    public void onCreate(Activity gameAct) {
        log("onCreate");
    }

    @Override
    public void applicationOncreate(Application application) {
        log("applicationOncreate");
    }

    @Override
    public void init(Activity gameAct, K9InitCallback initCallback) {
        log("init");
        initCallback.onInitSuccess();
    }

    @Override
    public void noSplashActInit(Activity gameAct, K9InitCallback initCallback) {
        log("noSplashActInit");
        initCallback.onInitSuccess();
    }

    @Override
    public void login(Activity gameAct, K9LoginCallback loginCallback) {
        log("login");
        String account = K9Sdk.getInstance().getDataName("channelAccount");
        if (TextUtils.isEmpty(account)) {
            loginCallback.onLoginFail("channel login failed: no channelAccount");
            return;
        }
        loginCallback.onLoginSuccess(new K9LoginResult(account, account, UUID.randomUUID().toString()));
    }

    @Override
    public void loginOut() {
        log("loginOut");
    }

    @Override
    public void collectData(Activity gameAct, K9RoleParams roleParams, Boolean isCreateRole) {
        log("collectData " + roleParams.getRoleId() + " " + isCreateRole);
    }

    @Override
    public void pay(Activity gameAct, K9PayParams payParams, K9PayCallback payCallback) {
        log("pay");
        payCallback.onPayFail("channel billing: unpaid");
    }

    @Override
    public void showExitGameDlg(Activity gameAct, K9GameExitCallback callback) {
        log("showExitGameDlg");
        new ExitHelper(gameAct, "", false).showExitConfirm(gameAct, callback);
    }

    @Override
    public void onStart(Activity gameAct) {
        log("onStart");
    }

    @Override
    public void onRestart(Activity gameAct) {
        log("onRestart");
    }

    @Override
    public void onResume(Activity gameAct) {
        log("onResume");
    }

    @Override
    public void onPause(Activity gameAct) {
        log("onPause");
    }

    @Override
    public void onStop(Activity gameAct) {
        log("onStop");
    }

    @Override
    public void onDestroy(Activity gameAct) {
        log("onDestroy");
    }

    @Override
    public void onNewIntent(Activity gameAct, Intent intent) {
        log("onNewIntent");
    }

    @Override
    public void onActivityResult(Activity gameAct, int requestCode, int resultCode, Intent data) {
        log("onActivityResult");
    }

    @Override
    public void sdkDestroy() {
        log("sdkDestroy");
    }

    @Override
    public void onConfigurationChanged(Activity gameAct, Configuration newConfig) {
        log("onConfigurationChanged");
    }

    @Override
    public void onRequestPermissionsResult(Activity gameAct, int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult");
    }

    @Override
    public String getDeviceInfo() {
        log("getDeviceInfo");
        return Build.MODEL;
    }

    private static void log(String call) {
        Log.i("ChannelSdk", call);
    }
}
