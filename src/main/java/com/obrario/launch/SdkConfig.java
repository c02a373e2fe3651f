/*
 * Loads launcher configuration from XML assets, reports setup errors in a blocking dialog, and
 * shows a timed splash overlay. loadConfig reads the default asset through readXmlParams, requires
 * gameId and gameKey, and fills gameActName from a second asset when it is missing.
 * KWChannelUtil.initData must then succeed for the map to be returned. showSplash adds a
 * full-screen view directly to the WindowManager and hands it to SplashCountDownTimer for removal.
 */
package com.obrario.launch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obrario.gamesdk.plugin.KWChannelUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class SdkConfig {

    /**
     * 读取配置 包含校验配制项
     */
    public static Map<String,String> loadConfig(Activity activity){
        Map<String,String> defaultConfig = SdkConfig.loadDefaultConfig(activity);
        String err = null;
        // A null map means the asset could not be opened or parsing failed before START_DOCUMENT.
        if(defaultConfig==null){
            err = "读取assets下kw9665assets/sdk_data.xml异常";
        }else if (TextUtils.isEmpty(defaultConfig.get("gameId"))) {
            err = "未配置assets下kw9665assets/sdk_data.xml中的：gameId";
        } else if (TextUtils.isEmpty(defaultConfig.get("gameKey"))) {
            err = "未配置assets下kw9665assets/sdk_data.xml中的：gameKey";
        } else {
            // gameActName may come from either asset; the value in sdk_data.xml wins when present.
            if (TextUtils.isEmpty(defaultConfig.get("gameActName"))) {
                Map<String,String> pluginConfig = SdkConfig.readXmlParams(activity, "kw9665_plugin_sdk.xml");
                if(pluginConfig==null){
                    err = "未配置assets下kw9665assets/sdk_data.xml中的：gameActName";
                }else{
                    String actName = pluginConfig.get("gameActName");
                    if(TextUtils.isEmpty(actName)){
                        err="未配置assets下kw9665_plugin_sdk.xml中的：gameActName";
                    }else{
                        // Written into the default map so callers get one merged config.
                        defaultConfig.put("gameActName", actName);
                    }
                }
            }
        }
        // Null is returned both on a config error and when KWChannelUtil.initData returns false;
        // only the error case shows a dialog.
        if(err == null){
            if(KWChannelUtil.initData(activity)){
                return defaultConfig;
            }
        }else {
            showErrorDialog(activity, err);
        }
        return null;
    }

    /**
     * 默认的sdk配置
     */
    public static Map<String,String> loadDefaultConfig(Context context) {
        return readXmlParams(context, "kw9665assets/sdk_data.xml");
    }

    /**
     * 从assets读取配置文件到map
     */
    public static Map<String,String> readXmlParams(Context context, String path) {
        // Stays null until START_DOCUMENT is seen, so a missing asset returns null rather than an
        // empty map, while a later parse error returns what was read so far.
        Map<String,String> map = null;
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(path);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            int event = parser.getEventType();
            while (XmlPullParser.END_DOCUMENT != event) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        map = new HashMap<>();
                        break;
                    case XmlPullParser.START_TAG:
                        // Each param element is read by attribute position, first the key and then
                        // the value, whatever their names; e.g. <param name="gameId" value=" 12
                        // "/> stores gameId -> "12".
                        if ("param".equals(parser.getName())) {
                            String key = parser.getAttributeValue(0);
                            String key_value = parser.getAttributeValue(1);
                            // Empty values are skipped, so the key stays absent and loadConfig's
                            // isEmpty checks treat it as unset.
                            if (!TextUtils.isEmpty(key_value)) {
                                map.put(key, key_value.trim());
                            }
                        }
                        break;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            // 解析失败时返回已读取的内容
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }


    public static void showErrorDialog(Activity activity, String msg) {
        // Non-cancelable with a single exit button, so the dialog can only be left by ending the
        // process.
        new AlertDialog.Builder(activity, 0).setCancelable(false).setTitle("提示").setIcon(android.R.drawable.ic_menu_info_details)
                .setMessage(msg)
                .setNegativeButton("退出", new ExitAppClickListener(activity)).show();
    }

    public static void showSplash(Activity activity){
        Bitmap bitmap = null;
        try {
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            // 300 dp converted to pixels with rounding; e.g. density 2.0 gives 600 px wide and 600
            // / 3 * 2 = 400 px high, a 3:2 box whatever the image's own ratio.
            int width = (int)(dm.density * 300.0F + 0.5F);
            InputStream splash = activity.getAssets().open("k9_splash_img.png");
            bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(splash), width, width / 3 * 2, true);
            splash.close();
        }catch (IOException e){
            e.printStackTrace();
        }
        // A missing splash asset leaves bitmap null and skips the splash entirely.
        if(bitmap==null){
            return;
        }
        RelativeLayout relativeLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.setBackgroundColor(Color.WHITE);
        relativeLayout.setLayoutParams(rootParams);

        ImageView imageView = new ImageView(activity);
        imageView.setImageBitmap(bitmap);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLayout.addView(imageView, imageParams);

        WindowManager windowManager = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // The window covers the whole screen including the status bar area, and NOT_FOCUSABLE
        // keeps key input with the activity underneath.
        lp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowManager.addView(relativeLayout, lp);
        // Removes the overlay after 2 s; the 1 s ticks do nothing.
        new SplashCountDownTimer(2000, 1000, windowManager, relativeLayout).start();
    }

}
