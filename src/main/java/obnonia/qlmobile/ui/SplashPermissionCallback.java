/*
 * Receives the result of the splash screen's phone permission request and records it in the static
 * QLMobile.phoneEnabled flag.
 */
package obnonia.qlmobile.ui;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.PermissionHelper;
import obnonia.qlmobile.tools.ToastHelper;

/**
 * 申请手机权限回调方法
 *
 */
class SplashPermissionCallback implements PermissionHelper.PermissionCallback {

    final SplashActivity splashActivity;

    SplashPermissionCallback(SplashActivity splashactivity) {
        splashActivity = splashactivity;
    }

    @Override
    public void onGranted() {
        QLMobile.phoneEnabled = true;
        // The device id is read only after the grant. On denial, loginInfo.deviceId keeps its old
        // value and a dialog explains the request.
        splashActivity.app.loginInfo.deviceId = splashActivity.app.getPhoneDeviceId();
    }

    @Override
    public void onDenied() {
        QLMobile.phoneEnabled = false;
        ToastHelper.showDialog(splashActivity.context, splashActivity
                .getResources().getString(R.string.request_permission_msg));
    }

}
