package com.obrario.gamesdk.plugin;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.k9.thridtj.ThridStatisticsManager;

import java.util.zip.ZipFile;

import org.xutils.x;

/**
 * The channel that the packager writes as the installed APK's zip comment: "agentId,statType,channel".
 */
public class KWChannelUtil {

    /** {agentId, statType (a ThridStatisticsManager number), channel} */
    public static String[] channelMsg;

    /** true when the APK carries the channel comment */
    public static boolean initData(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            String comment = apk.getComment();
            String[] msg = comment == null ? new String[0] : comment.trim().split(",");
            if (msg.length < 3) {
                return false;
            }
            channelMsg = msg;
            return true;
        } catch (Exception e) {
            Log.e("KWChannelUtil", "can't read the APK's channel: " + e);
            return false;
        }
    }

    public static void appInitChannelOfZipComment(Application app) {
        x.Ext.init(app);
        if (initData(app)) {
            ThridStatisticsManager.init(app, Integer.parseInt(channelMsg[1].trim()), channelMsg[2].trim());
            ThridStatisticsManager.onLaunch();
        }
    }
}
