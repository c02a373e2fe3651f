/*
 * Drives the runtime permission flow for a launch activity. start may show a one-time notice, then
 * checkAndRequest asks for the missing permissions through a reflective requestPermissions call
 * with code 111. onRequestPermissionsResult retries once, then shows the storage dialog if write
 * storage was refused. That dialog routes to openAppSettings (code 222, answered in
 * onActivityResult) or to a finish method, so the activity must forward both callbacks to this
 * object.
 */
package com.obrario.launch;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.PermissionChecker;
import android.util.Log;

import com.obrario.gamesdk.plugin.ActivityResultCallback;
import com.obrario.gamesdk.plugin.Utils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Checks and requests the permissions in PERMISSIONS, then always ends the activity: finishSuccess
 * sets RESULT_OK, and finishDelayed sets result 0x42 after 100 ms.
 */
public class PermissionHelper implements ActivityResultCallback{
    /**
     * Requested together; only WRITE_EXTERNAL_STORAGE decides whether the storage dialog appears
     * after a denial.
     */
    private final static String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Package-visible so the click listeners and DelayedFinish can finish it.
     */
    Activity activity;
    /**
     * Chooses between reflective runtime-permission calls (target 23 and up) and
     * PermissionChecker.
     */
    private int targetSdk;
    /**
     * Counts retries after a denial; only the first denial triggers another checkAndRequest.
     */
    private int requestRetryCount;
    /**
     * Read from the OBRARIO_SD_PERMISSION_MUST meta-data; false when absent or unreadable,
     * including when metaData is null and getBoolean throws.
     */
    boolean mustRequest;
    public PermissionHelper(Activity activity) {
        this.activity=activity;
        targetSdk = activity.getApplicationInfo().targetSdkVersion;
        try {
            Bundle mb = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),PackageManager.GET_META_DATA).metaData;
            mustRequest = mb.getBoolean("OBRARIO_SD_PERMISSION_MUST",false);
        } catch (Exception error){
            mustRequest = false;

        }//无默认必须
    }

    /**
     * 返回需要请求的权限项
     */
    private List<String> getMissingPermissions(String[] permissions) {
        List<String> list = new ArrayList<>();
        for (String permission: permissions) {
            if(!hasPermission(permission)){
                list.add(permission);
            }
        }
        return list;
    }

    /**
     * 是否授权 sd卡权限
     */
    private boolean isStorageGranted(String[] permissions,int[] grantResults) {
        // Indexes permissions with the grantResults index, so the arrays must be parallel; null or
        // empty results count as granted.
        if (grantResults != null && grantResults.length > 0) {
            for (int i=0; i<grantResults.length; ++i) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 结束本身，延时100ms
     */
     final void finishDelayed() {
        // Handler() binds to the calling thread's looper, so this must run on a thread that has
        // one, such as the UI thread.
        new Handler().postDelayed(new DelayedFinish(this), 100);
    }

    final void finishSuccess() {
        // RESULT_OK tells the caller apart from the 0x42 set by DelayedFinish.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        // Zero resources disable the exit animation.
        activity.overridePendingTransition(0,0);
    }

    /**
     * 打开权限设置界面
     */
    final void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        // onActivityResult handles request code 222, the one used here, once the user leaves the
        // settings page.
        activity.startActivityForResult(intent, 222);
        activity.overridePendingTransition(0,0);
    }

    /**
     * 检查并请求权限项
     */
    public void checkAndRequest() {
        // Below Android 6.0 nothing is requested and the activity just finishes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> list =  getMissingPermissions(PERMISSIONS);
            if (list!=null && list.size()>0) {//动态申请权限项
                requestPermissions(list);
                return;
            }
        }
        finishDelayed();
    }

    /**
     * 申请运行时权限
     */
    protected void requestPermissions(List<String> list) {
        try {
            if (targetSdk >= Build.VERSION_CODES.M) {//6.0
                // Invoked by reflection; request code 111 is the one onRequestPermissionsResult
                // matches.
                Method method = Activity.class.getMethod("requestPermissions", String[].class, int.class);
                method.invoke(activity, list.toArray(new String[list.size()]), 111);
            } else {
                // From checkAndRequest this runs on 6.0+ for an app targeting below 23, where only
                // storage decides between finishing and the dialog.
                if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {//安卓22及以下则只判定存储权限
                    finishDelayed();
                } else {
                    showStorageDeniedDialog();
                }
            }
        } catch (Exception error){
            // A failed request still finishes, so the activity is not left open here.
            Log.e("kwzhpermis", "requestNeedPermissions:" + error);
            finishDelayed();
        }
    }

    /**
     * 权限是否已经被授权
     *
     * @param permission 授权权限描述
     * @return boolean  true 已授权
     */
    protected boolean hasPermission(String permission) {
        boolean result = true;
        // Before 6.0 every permission counts as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0
            if (targetSdk >= Build.VERSION_CODES.M) {
                //反射调用系统方法
                try {
                    Method checkMethod = Activity.class.getMethod("checkSelfPermission", String.class);

                    Method shouldShowRequestPermissionRationale = Activity.class.getMethod("shouldShowRequestPermissionRationale", String.class);

                    // A permission counts as held only if granted with no rationale pending; e.g.
                    // granted but rationale true returns false, while any reflection error returns
                    // true.
                    if ((Integer) checkMethod.invoke(activity, permission) == PackageManager.PERMISSION_GRANTED
                            && !(Boolean) shouldShowRequestPermissionRationale.invoke(activity, permission)) {
                        return true;
                    }
                } catch (Exception error) {
                    Log.e("kwzhpermis", "异常："+error);
                    return true;
                }
            } else {//仅面向22及以下版本
                if (PermissionChecker.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                    return true;
                }
            }
            return false;
        }
        return result;
    }

    protected boolean anyDenied(int[] grantResults) {
        if (grantResults != null && grantResults.length > 0) {//只要有一项未授权即返回true
            for (int status :grantResults) {
                if (status != PackageManager.PERMISSION_GRANTED) {
                    return true;
                }
            }
        }
        return false;
    }

    public void start() {
        // The notice is possible only on 6.0+ with target 23+ and mustRequest set; other cases go
        // straight to checkAndRequest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && targetSdk>=Build.VERSION_CODES.M) {
            // Set by GrantFirstClickListener once the notice is acknowledged.
            boolean noticeShown = Utils.SpUtl.getBoolean(activity, "perJugdeFirst", false);
            if(mustRequest){
                if(!noticeShown) {
                    // Non-cancelable, so only its button continues the flow through
                    // GrantFirstClickListener.
                    new AlertDialog.Builder(activity).setTitle("温馨提示").setIcon(android.R.drawable.ic_menu_info_details)
                            .setMessage("\n为了您更好的游戏体验和账户安全，\n   \n接下来将会申请一些必备权限！\n")
                            .setPositiveButton("知道了", new GrantFirstClickListener(this))
                            .setCancelable(false).show();
                }else{
                    checkAndRequest();
                }
            }else{
                checkAndRequest();
            }
        } else {
            checkAndRequest();
        }
    }

    public void showStorageDeniedDialog(){
        // Non-cancelable; the settings button opens the app details page, and the other button's
        // label and action depend on mustRequest through ExitClickListener.
        new AlertDialog.Builder(activity).setTitle("温馨提示").setIcon(android.R.drawable.ic_menu_info_details)
                .setMessage("缺少'sd卡存储权限'，游戏将无法正常运行，请点击设置前往打开！\n  \n'设置'-->'权限'-->'存储'允许！！！")
                .setNegativeButton("设置", new SettingsClickListener(this))
                .setPositiveButton(this.mustRequest? "退出":"关闭", new ExitClickListener(this))
                .setCancelable(false).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only returns from the settings page opened by openAppSettings are handled.
        if(222==requestCode){
            // Storage now held, or permission optional, gives result 0x42 after 100 ms; otherwise
            // the activity ends at once with RESULT_OK.
            if(hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) || !this.mustRequest){
                finishDelayed();
            }else {
                finishSuccess();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 111) {//申请的权限
            if (anyDenied(grantResults)) {//有未授权项
                // First denial checks again, which re-requests whatever is still missing; e.g. a
                // refused phone-state permission is asked for a second time.
                if (requestRetryCount == 0) {//首次回调时重新检查权限
                    requestRetryCount++;//重试次数
                    checkAndRequest();
                } else {
                    // After the retry, a refused write-storage blocks with the dialog, while other
                    // refusals are ignored and the activity finishes.
                    if (!isStorageGranted(permissions, grantResults)) {//存储没有授权
                        showStorageDeniedDialog();
                        return;
                    }
                    finishDelayed();
                }
            } else {
                finishDelayed();
            }
        }
    }
}
