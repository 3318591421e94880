/*
 * Requests Android runtime permissions from an Activity and reports the outcome through one
 * callback kept in static state. requestPermissions2 stores the callback and request code, then
 * asks only for permissions not yet held, or calls onGranted at once when none are missing. The
 * Activity must pass its result on to onRequestPermissionsResult, which matches the stored code,
 * clears the callback and calls onGranted or onDenied. Only one request can be pending, since a
 * new call replaces the stored callback.
 */
package obnonia.qlmobile.tools;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态申请权限辅助类
 */

public class PermissionHelper {

    @TargetApi(23)
    public static void requestPermissions2(Context context, int requestCode, String[] permissions, PermissionCallback caller) {
        // Any other context is ignored: nothing is requested, and the callback is neither stored
        // nor called.
        if (context instanceof Activity) {
            callback = caller;
            List<String> deniedPermissions = findDeniedPermissions(context,permissions);
            if (deniedPermissions.size() > 0) {
                PermissionHelper.requestCode =requestCode;
                ((Activity) context).requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
            } else {
                // The callback is cleared before it is called, so a callback that starts another
                // request does not have its new callback wiped afterwards.
                PermissionCallback granted = callback;
                callback = null;
                if (null != granted) {
                    granted.onGranted();
                }
            }
        }
    }

    /**
     * -1 means no request has been sent yet; results are ignored until a code is stored here.
     */
    private static int requestCode = -1;
    private static PermissionCallback callback;

    public interface PermissionCallback {
        void onGranted();
        void onDenied();
    }

    private static List<String> findDeniedPermissions(Context context, String... permissions) {
        List<String> denyPermissions = new ArrayList<>();
        for (String permission : permissions) {
            // Only denied entries are collected; with CAMERA granted and LOCATION denied, only
            // LOCATION is requested.
            if (context.checkSelfPermission(permission)== PackageManager.PERMISSION_DENIED) {
                denyPermissions.add(permission);
            }
        }
        return denyPermissions;
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results with another request code, or that arrive when no callback is pending, are
        // dropped.
        if (PermissionHelper.requestCode != -1 && requestCode == PermissionHelper.requestCode) {
            if (null != callback) {
                PermissionCallback result = callback;
                callback = null;
                // A single entry that is not granted is enough for onDenied.
                if(allGranted(grantResults)){
                    result.onGranted();
                }else{
                    result.onDenied();
                }
            }
        }
    }

    private static boolean allGranted(int[] grantResults) {
        // An empty result array means the request was cancelled, so nothing was granted.
        if (grantResults.length == 0) {
            return false;
        }
        for( int result : grantResults){
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

}
