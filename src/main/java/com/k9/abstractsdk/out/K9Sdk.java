/*
 * Process-wide singleton facade that the game calls for init, login, role reporting, payment, exit
 * and lifecycle events. Config comes from two asset XML files merged in initSuperConfigs, which
 * also creates by reflection the IKWSdk implementation that most calls are forwarded to. When
 * typeOfSdk is "9665", init, role reporting and payment go straight to that implementation.
 * Otherwise they go through HTTP endpoints with signed RequestParams, and callback classes carry
 * the results on. The required order is initSuperConfigs from the Application, then onCreate, then
 * init or noSplashActInit, and only then login, collectData or pay.
 */
package com.k9.abstractsdk.out;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.widget.Toast;

import com.k9.abstractsdk.interf.IKWSdk;
import com.k9.abstractsdk.util.HttpUtil;
import com.k9.abstractsdk.util.SP;
import com.k9.core.ExitHelper;
import com.k9.core.ReflectiveLoader;
import com.k9.core.RequestParams;
import com.k9.core.SdkInitializer;
import com.k9.core.XmlParamReader;
import com.k9.thridtj.ThridStatisticsManager;

import java.util.Map;

public class K9Sdk implements IKWSdk {

    public static final String TAG = K9Sdk.class.getSimpleName();
    /**
     * Read by HFShow and HFShowOld to report a cancelled payment when their page is left.
     */
    public K9PayCallback payCallback;
    IKWSdk ikwSdk;
    private Activity gameAct;
    /**
     * Set true when init runs before onCreate or when the "id" config is empty. Nothing in the
     * class resets it, so after a failure, login, collectData and pay stay blocked and exit uses
     * the fallback dialog.
     */
    private boolean initFail;
    private Map<String, String> sdkConfigData;

    /**
     * volatile plus the double-checked lock in getInstance ensures that every thread sees one
     * fully constructed instance.
     */
    private static volatile K9Sdk instance;

    public static K9Sdk getInstance() {
        if (instance == null) {
            synchronized (K9Sdk.class) {
                if (instance == null) {
                    instance = new K9Sdk();
                }
            }
        }
        return instance;
    }

    /**
     * 用于初始化配置，必须在application里面调用
     *
     * @param application
     */
    public void initSuperConfigs(Context application) {

        // 先加载原始配置
        sdkConfigData = XmlParamReader.loadParamsFromAssets(application, "kw9665_impl_sdk.xml");

        // 获取sdk投放配置
        Map<String, String> sdkPlugParamsFromAssets = XmlParamReader.loadParamsFromAssets(application, "kw9665_plugin_sdk.xml");

        // 合并配置信息,以投放配置信息为主
        if (sdkConfigData != null && sdkPlugParamsFromAssets != null) {
            // Plugin values override impl values for the same keys. When either load returns null,
            // no merge happens. If the impl load is null, getDataName then returns null for every
            // key.
            sdkConfigData.putAll(sdkPlugParamsFromAssets);
        }
        // The implementation is created only when "sdkImplName" has a value. Without it, ikwSdk
        // stays null and every forwarding method below does nothing.
        if (!TextUtils.isEmpty(getDataName("sdkImplName"))) {
            ikwSdk = (IKWSdk) ReflectiveLoader
                    .createInstance("sdkImplName");
        }
    }

    /**
     *
     * @param key
     *            配置的名称
     * @return 获取sdk的配置的名称对应的数据
     */
    public String getDataName(String key) {
        if (sdkConfigData != null) {
            return sdkConfigData.get(key);
        }
        return null;
    }

    public Activity getContext() {
        return gameAct;
    }

    public boolean is9665Sdk() {
        // Putting the constant first means a missing config compares as false, which selects the
        // HTTP paths.
        return "9665".equals(getDataName("typeOfSdk"));
    }

    @Override
    public void onCreate(Activity gameAct) {
        // init and noSplashActInit treat a null gameAct as proof that this method was not called.
        this.gameAct = gameAct;
        if (ikwSdk != null) {
            ikwSdk.onCreate(gameAct);
        }
    }

    @Override
    public void applicationOncreate(Application application) {
        if (ikwSdk != null) {
            ikwSdk.applicationOncreate(application);
        }
    }

    @Override
    public synchronized void init(final Activity gameAct,
                                  final K9InitCallback initCallback) {

        // Rejecting the call also sets initFail, which later blocks login, collectData and pay.
        if (this.gameAct == null) {
            initFail = true;
            initCallback.onInitFail("请先执行：K9Sdk.getInstance().onCreate();");
            return;
        }
        this.gameAct = gameAct;

        // For the "9665" type, the call goes directly to the implementation's init. For any other
        // type, rhInit runs with the flag true, so a later judgeInit also ends in ikwSdk.init.
        if (is9665Sdk()) {
            if (ikwSdk != null) {
                ikwSdk.init(gameAct, initCallback);
            }
        } else {
            rhInit(gameAct, initCallback, true);
        }
    }

    @Override
    public synchronized void noSplashActInit(final Activity gameAct,
                                             final K9InitCallback initCallback) {
        noSplashActInit(gameAct, initCallback, false);
    }

    /**
     * Same guard as init. With the flag false, which is what the public overload always passes,
     * judgeInit ends in the implementation's noSplashActInit.
     */
    private void noSplashActInit(final Activity gameAct,
                                 final K9InitCallback initCallback, boolean needShowLoading) {
        if (this.gameAct == null) {
            initFail = true;
            initCallback.onInitFail("请先执行：K9Sdk.getInstance().onCreate();");
            return;
        }
        this.gameAct = gameAct;

        if (is9665Sdk()) {
            judgeInit(gameAct, initCallback, needShowLoading);
        } else {
            rhInit(gameAct, initCallback, needShowLoading);
        }
    }

    private void rhInit(final Activity gameAct, final K9InitCallback initCallback,
                        boolean needShowLoading) {

        // SdkInitializer runs before the id check, so it runs even when init then fails.
        SdkInitializer.init(gameAct);

        if (TextUtils.isEmpty(getDataName("id"))) {
            initFail = true;
            initCallback.onInitFail("未在assets下配置kw9665_plugin_sdk.xml中的：id");
            return;
        }

        RequestParams params = RequestParams.create().sign()
                .put("version", getDataName("versionName"));

        HttpUtil.post(gameAct,
                "https://pay.api.example/apiv1/other/begin_info.html", params.toQueryString(),
                new K9InitResultCallback(this, gameAct, initCallback, needShowLoading));
    }

    /**
     * needShowLoad chooses between the implementation's init and its noSplashActInit. With no
     * implementation, initCallback is never called.
     */
    final void judgeInit(Activity gameAct, K9InitCallback initCallback,
                   boolean needShowLoad) {
        if (ikwSdk != null) {
            if (needShowLoad) {
                ikwSdk.init(gameAct, initCallback);
            } else {
                ikwSdk.noSplashActInit(gameAct, initCallback);
            }
        }
    }

    @Override
    public synchronized void login(final Activity gameAct,
                                   final K9LoginCallback loginCallback) {
        // Blocks only after a recorded init failure. Calls made before any init are not stopped
        // here.
        if (initFail) {
            Toast.makeText(gameAct, "sdk尚未初始化", Toast.LENGTH_SHORT).show();
            return;
        }
        if (ikwSdk != null) {
            // The game's callback is wrapped in a LoginCallbackWrapper together with this SDK and
            // the activity.
            ikwSdk.login(gameAct, new LoginCallbackWrapper(this, loginCallback, gameAct));
        }
    }

    /**
     * @param kwLoginResult
     *            登陆返回的结果
     * @param checkedCallback
     *            登陆回调
     */
    final void checkLogin(final Activity gameAct,
                                 final K9LoginResult kwLoginResult,
                                 final K9LoginCallback checkedCallback) {
        // Produces, for example, "username=bob|userid=42|sessionid=abc".
        StringBuilder extension = new StringBuilder();
        extension.append("username=").append(kwLoginResult.getUserName())
                .append("|")
                .append("userid=").append(kwLoginResult.getUserId())
                .append("|").append("sessionid=")
                .append(kwLoginResult.getSessionid());

        RequestParams params = RequestParams.create()
                .put("channelUserID", kwLoginResult.getUserId())
                .sign()
                .put("channelUserName", kwLoginResult.getUserName())
                .put("extension", extension.toString());

        // The server's response goes to LoginHttpCallback along with the original login result.
        HttpUtil.post(gameAct, "https://pay.api.example/apiv1/mber/login.html", params.toQueryString(),
                new LoginHttpCallback(this, gameAct, checkedCallback, kwLoginResult));
    }

    @Override
    public void loginOut() {
        if (ikwSdk != null) {
            ikwSdk.loginOut();
        }
    }

    @Override
    public synchronized void collectData(final Activity gameAct,
                                         final K9RoleParams roleParams, final Boolean isCreateRole) {
        if (initFail) {
            Toast.makeText(gameAct, "sdk尚未初始化", Toast.LENGTH_SHORT).show();
            return;
        }

        if (is9665Sdk()) {
            if (ikwSdk != null) {
                ikwSdk.collectData(gameAct, roleParams, isCreateRole);
            }
        } else {
            // Entries 0 and 3 are sent as userID and openid.
            String[] loginInfo = SP.getLoginInfo(gameAct);

            // The type is "1" for role creation and "2" otherwise. isCreateRole is unboxed here,
            // so a null value throws a NullPointerException.
            RequestParams params = RequestParams.create().sign()
                    .put("userID", loginInfo[0])
                    .put("openid", loginInfo[3])

                    .put("roleID", roleParams.getRoleId())
                    .put("type", isCreateRole ? "1" : "2")
                    .put("roleName", roleParams.getRoleName())

                    .put("serverID", roleParams.getServerId())
                    .put("serverName", roleParams.getServerName())

                    .put("rolelevel", roleParams.getRoleLevel())
                    .put("balance", roleParams.getBalance())
                    .put("vip", roleParams.getVip())
                    .put("partyName", roleParams.getPartyName());

            HttpUtil.post(null, "https://pay.api.example/apiv1/mber/get_roleinfo.html", params.toQueryString(),
                    new RoleHttpCallback(this,gameAct,roleParams,isCreateRole));
        }
    }

    @Override
    public synchronized void pay(final Activity gameAct,
                                 final K9PayParams payParams,
                                 final K9PayCallback payCallback) {
        // The checks run in order, and the first one that fails reports through onPayFail and
        // stops: init failure, null params, an empty product name, a price of zero or less, and a
        // buy count of zero or less.
        if (initFail) {
            payCallback.onPayFail("sdk尚未初始化");
            return;
        }
        if (payParams == null) {
            payCallback.onPayFail("支付参数不可为null");
            return;
        }
        if (TextUtils.isEmpty(payParams.getProductName())) {
            payCallback.onPayFail("商品名称，如：10元宝，一袋钻石，不可为空");
            return;
        }
        if (payParams.getPrice() <= 0) {
            payCallback.onPayFail("支付价格，单位：分，需大于0");
            return;
        }
        if (payParams.getBuyNum() <= 0) {
            payCallback.onPayFail("购买数量，一般都是1");
            return;
        }
        if (is9665Sdk()) {
            if (ikwSdk != null) {
                ikwSdk.pay(gameAct, payParams, payCallback);
            }
        } else {
            rhPay(gameAct, payParams, payCallback);
        }
    }

    private void rhPay(final Activity gameAct,
                       final K9PayParams payParams,
                       final K9PayCallback payCallback) {
        // money is the price as a decimal string; for example, 600 becomes "600". Entries 0, 1 and
        // 3 of the login info supply userID, username and openid.
        String[] loginInfo = SP.getLoginInfo(gameAct);

        RequestParams params = RequestParams.create()
                .put("money", String.valueOf(payParams.getPrice()))
                .put("userID", loginInfo[0])
                .put("openid", loginInfo[3])
                .sign()

                .put("cpOrderID", payParams.getGameOrderId())
                .put("productName", payParams.getProductName())
                .put("productBody", payParams.getShowGoodsName())
                .put("username", loginInfo[1])

                .put("roleID", payParams.getRoleId())
                .put("roleName", payParams.getRoleName())
                .put("serverID", payParams.getServerId())
                .put("serverName", payParams.getServerName())
                .put("ext", payParams.getExtension());

        // PayHttpCallback receives the params, the activity and the game's callback, so it can
        // continue the payment flow from the server's reply.
        HttpUtil.post(gameAct,
                "https://pay.api.example/apiv1/order/select_payment.html", params.toQueryString(),
                new PayHttpCallback(this, payParams, gameAct,payCallback));
    }

    @Override
    public void showExitGameDlg(Activity gameAct, K9GameExitCallback callback) {
        if (initFail) {
            // After an init failure, a confirm dialog from ExitHelper is shown instead of
            // forwarding to the implementation, so exit still works.
            new ExitHelper(gameAct, "", false).showExitConfirm(gameAct, callback);
            return;
        }
        if (ikwSdk != null) {
            ikwSdk.showExitGameDlg(gameAct, callback);
        }
    }

    @Override
    public void onStart(Activity gameAct) {
        if (ikwSdk != null) {
            ikwSdk.onStart(gameAct);
        }
    }

    @Override
    public void onRestart(Activity gameAct) {
        if (ikwSdk != null) {
            ikwSdk.onRestart(gameAct);
        }

    }

    @Override
    public void onResume(Activity gameAct) {
        // The statistics manager is notified on resume and pause before the implementation, and
        // also when no implementation exists.
        ThridStatisticsManager.onResume(gameAct);
        if (ikwSdk != null) {
            ikwSdk.onResume(gameAct);
        }

    }

    @Override
    public void onPause(Activity gameAct) {
        ThridStatisticsManager.onPause(gameAct);
        if (ikwSdk != null) {
            ikwSdk.onPause(gameAct);
        }

    }

    @Override
    public void onStop(Activity gameAct) {
        if (ikwSdk != null) {
            ikwSdk.onStop(gameAct);
        }
    }

    @Override
    public void onDestroy(Activity gameAct) {
        if (ikwSdk != null) {
            ikwSdk.onDestroy(gameAct);
        }
    }

    @Override
    public void onNewIntent(Activity gameAct, Intent intent) {
        if (ikwSdk != null) {
            ikwSdk.onNewIntent(gameAct, intent);
        }
    }

    @Override
    public void onActivityResult(Activity gameAct, int requestCode,
                                 int resultCode, Intent data) {
        if (ikwSdk != null) {
            ikwSdk.onActivityResult(gameAct, requestCode, resultCode, data);
        }
    }

    @Override
    public void sdkDestroy() {
        // The statistics manager is always torn down. The implementation is torn down only if one
        // exists.
        ThridStatisticsManager.destroy();
        if (ikwSdk != null) {
            ikwSdk.sdkDestroy();
        }
    }

    @Override
    public void onConfigurationChanged(Activity gameAct, Configuration newConfig) {
        if (ikwSdk != null) {
            ikwSdk.onConfigurationChanged(gameAct, newConfig);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity gameAct, int requestCode, String[] permissions, int[] grantResults) {
        if (ikwSdk != null) {
            ikwSdk.onRequestPermissionsResult(gameAct, requestCode, permissions, grantResults);
        }
    }

    @Override
    public String getDeviceInfo() {
        // The value is cached under "superDevice". The first call asks the implementation, falls
        // back to "no_device_info", and stores the result, so later calls return the stored value.
        // Reading and writing use the activity from onCreate as the context.
        String s = SP.getString(getContext(),"superDevice");
        if (TextUtils.isEmpty(s)) {
            if (ikwSdk != null) {
                s = ikwSdk.getDeviceInfo();
            }
            if(TextUtils.isEmpty(s)){
                s = "no_device_info";
            }
            SP.put(getContext(), "superDevice", s);
        }
        return s;
    }
}
