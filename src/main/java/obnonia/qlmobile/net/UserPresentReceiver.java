/*
 * On each broadcast, loads the saved push account and the comma-separated push server list from
 * the "push" preferences. If a user name is saved and the mail service is not already running, it
 * starts that service by action, passing the account and server list as extras.
 */
package obnonia.qlmobile.net;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.Preferences;

public class UserPresentReceiver extends BroadcastReceiver {
    private String mailUser = "";
    private String mailPassword = "";
    private ArrayList<String> pushServers;

    /**
     * Scans at most 30 running services, matching both the class name and the fixed package
     * string.
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(30);
        for (int i = 0; i < services.size(); i++) {
            if (services.get(i).service.getClassName().toString().equals(className)
                    && services.get(i).service.getPackageName().toString().equals("obnonia.qlmobile.huatai.hk")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        loadAccount(context);

        pushServers = loadStringList(context, "pushAddress", "push");
        Logger.logError("deviceToken", "start mailService" + pushServers.toString());
        // A missing or empty saved user skips starting the service.
        if (mailUser != null && mailUser.length() > 0) {
            Logger.logError("deviceToken", "start mailService" + pushServers.toString() + ":" + mailUser);
            if (!isServiceRunning(context, "obnonia.qlmobile.net.MailService")) {
                Intent service = new Intent();
                service.putExtra("mUser", mailUser);
                service.putExtra("mPassWord", mailPassword);
                service.putStringArrayListExtra("pushServerList", pushServers);
                service.setAction("com.cn.qinglong.qlmobile.guoyuan.hk.mailService");
                // Limits resolution of the action to this app's own package.
                service.setPackage(context.getPackageName());
                Logger.logDebug("TAG", "-------- * 77777");
                context.startService(service);

            }
        }
    }

    /**
     * Splits the stored value on commas, and a missing or empty value gives an empty list rather
     * than null. Interior empty items are kept: "a,,b" gives a, "" and b.
     */
    public ArrayList<String> loadStringList(Context context, String key, String fileName) {
        String string = new Preferences(context, fileName).getString(key);
        ArrayList<String> dataList = new ArrayList<String>();
        if (string != null && string.length() > 0) {
            String[] data = string.split(",");
            for (String str : data) {
                dataList.add(str);
            }
        }
        return dataList;
    }

    /**
     * Overwrites both fields on each call with whatever the "push" preferences now hold.
     */
    public void loadAccount(Context context) {
        Preferences prefer = new Preferences(context, "push");
        mailUser = prefer.getString("mUser");
        mailPassword = prefer.getString("mPassWord");
    }
}
