/*
 * Runs the SDK's calls as a chain of callbacks. onCreate forwards the lifecycle and calls init;
 * onInitSuccess calls login; onLoginSuccess reports a role with collectData and then calls pay
 * with that role's ids; onPayCancel opens the exit dialog. Each step starts only from the previous
 * step's success callback, so a failure at any step ends the chain with a printed message. The
 * activity itself is every callback object the SDK receives.
 */
package com.k9.example;

import android.app.Activity;
import android.os.Bundle;

import com.k9.abstractsdk.out.K9GameExitCallback;
import com.k9.abstractsdk.out.K9InitCallback;
import com.k9.abstractsdk.out.K9LoginCallback;
import com.k9.abstractsdk.out.K9LoginResult;
import com.k9.abstractsdk.out.K9PayCallback;
import com.k9.abstractsdk.out.K9PayParams;
import com.k9.abstractsdk.out.K9RoleParams;
import com.k9.abstractsdk.out.K9Sdk;

/** The example game: init, then login, role report, pay and the exit dialog in turn. */
public class GameActivity extends Activity implements K9InitCallback, K9LoginCallback, K9PayCallback, K9GameExitCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        K9Sdk.getInstance().onCreate(this);
        K9Sdk.getInstance().init(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        K9Sdk.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        // The SDK is told of the pause before super.onPause, the reverse of onResume, where the
        // SDK runs after super.
        K9Sdk.getInstance().onPause(this);
        super.onPause();
    }

    @Override
    public void onInitSuccess() {
        print("init: success");
        K9Sdk.getInstance().login(this, this);
    }

    @Override
    public void onInitFail(String msg) {
        print("init: failed, " + msg);
    }

    @Override
    public void onLoginSuccess(K9LoginResult result) {
        print("login: userId=" + result.getUserId() + " userName=" + result.getUserName() + " session=" + result.getSessionid());
        K9RoleParams role = new K9RoleParams();
        role.setRoleId("role-1");
        role.setRoleName("hero");
        role.setServerId("1");
        role.setServerName("server one");
        role.setRoleLevel("1");
        // true marks this as a newly created role. collectData returns no result, so pay below
        // starts without waiting for the report's answer.
        K9Sdk.getInstance().collectData(this, role, true);
        print("role: sent " + role.getRoleId() + " on server " + role.getServerId());

        K9PayParams pay = new K9PayParams();
        pay.setGameOrderId("example-order-1");
        // Price is in fen, so 600 is 6.00 yuan, the string PayHttpCallback reports.
        pay.setPrice(600);
        pay.setBuyNum(1);
        pay.setProductName("60 gems");
        // The order carries the same role and server ids as the role report above.
        pay.setRoleId(role.getRoleId());
        pay.setServerId(role.getServerId());
        K9Sdk.getInstance().pay(this, pay, this);
    }

    @Override
    public void onLoginFail(String msg) {
        print("login: failed, " + msg);
    }

    @Override
    public void onPayFail(String msg) {
        print("pay: failed, " + msg);
    }

    @Override
    public void onPayCancel() {
        print("pay: page closed without paying");
        // K9PayCallback has no success method, so in this example a closed pay page is the point
        // at which payment ends and the exit dialog opens.
        K9Sdk.getInstance().showExitGameDlg(this, this);
    }

    @Override
    public void onGameDestroyResource() {
        print("exit: freeing the game's resources");
    }

    @Override
    public void cancelExit() {
        print("exit: cancelled, the game goes on");
    }

    static void print(String line) {
        System.out.println("[game] " + line);
    }
}
