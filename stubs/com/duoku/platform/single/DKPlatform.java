// Stand-in for Baidu's single-game platform SDK, which is not served. Billing, sign-in, ads and
// statistics are not rebuilt: each call answers through its callback as the SDK reports. Init,
// ads init and exit answer at once; pay and sign-in, screens of their own, answer on the main
// looper. Pay answers unpaid and sign-in with a uid kept in the app's preferences; only a test's
// own call sets payStatusCode or loginCode to another answer.
package com.duoku.platform.single;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.GamePropsInfo;

import java.util.UUID;

public class DKPlatform {
    public static int payStatusCode = 3015;
    public static int loginCode = 7000;
    private static final DKPlatform instance = new DKPlatform();

    public static DKPlatform getInstance() {
        return instance;
    }

    public void invokeBDInitApplication(Application application) {
    }

    public void init(Activity activity, boolean isLandscape, DKPlatformSettings.SdkMode mode, IDKSDKCallBack callback) {
        callback.onResponse("{\"function_code\":5001}");
    }

    public void bdgameInit(Activity activity, IDKSDKCallBack callback) {
        callback.onResponse("{\"function_code\":5001}");
    }

    public void bdgameExit(Activity activity, IDKSDKCallBack callback) {
        callback.onResponse("{\"function_code\":5001}");
    }

    public void invokeBDInit(Activity activity, IDKSDKCallBack callback) {
    }

    public void invokePayCenterActivity(Activity activity, GamePropsInfo props, Object role, Object extra, IDKSDKCallBack callback) {
        answer(callback, "{\"function_status_code\":" + payStatusCode + "}");
    }

    public void invokeBDLogin(Activity activity, IDKSDKCallBack callback) {
        SharedPreferences prefs = activity.getSharedPreferences("dkplatform", Activity.MODE_PRIVATE);
        if (!prefs.contains("bd_uid"))
            prefs.edit().putString("bd_uid", UUID.randomUUID().toString()).apply();
        answer(callback, "{\"function_code\":" + loginCode + ",\"bd_uid\":\"" + prefs.getString("bd_uid", "") + "\"}");
    }

    public void resumeBaiduMobileStatistic(Activity activity) {
        Log.d("DKPlatform", "statistic resume");
    }

    public void pauseBaiduMobileStatistic(Activity activity) {
        Log.d("DKPlatform", "statistic pause");
    }

    private void answer(final IDKSDKCallBack callback, final String response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onResponse(response);
            }
        });
    }
}
