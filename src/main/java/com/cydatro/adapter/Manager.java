/*
 * Connects this channel's parts to the Helper base. The constructor installs sharing and image
 * picking, requests both permissions and shows the launch logo. Static methods give fixed "1"
 * answers, drop the launch image, send invites through the FtPay instance and open WeChat mini
 * programs. resume and pause pass the activity to DKPlatform's statistics.
 */
package com.cydatro.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.duoku.platform.single.DKPlatform;
import com.cydatro.tool.Helper;
import com.cydatro.tool.Pay;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class Manager extends Helper {
    public final static String WX_APP_ID = "YOUR_WX_APP_ID";


    /**
     * The order is: the base constructor, then share and image picker, then the permission request
     * for both entries, then the launch image over the activity.
     */
    public Manager(Activity activity, Pay pay) {
        super(activity, pay);
        setShare(new FtShare(activity));
        setImagePicker(new FtUploadImage());
        FtPermission.checkPermission(activity, new int[]{0, 1});
        FtLogo.initLogo(activity);

    }

    /**
     * Must be paired with pause from the activity's lifecycle so the statistics see each
     * foreground period.
     */
    public void resume() {
        DKPlatform.getInstance().resumeBaiduMobileStatistic(activity);
    }

    public void pause() {
        DKPlatform.getInstance().pauseBaiduMobileStatistic(this.activity);
    }

    public void finish() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * This and the other flag methods below return "1" whatever the state.
     */
    public static String isExit() {
        return "1";
    }

    public static String isLogin() {
        return "1";
    }

    public static String openShare() {
        return "1";
    }

    public static String isOpenInvite() {
        return "1";
    }

    /**
     * The instance's ftPay must be an FtPay or the cast throws ClassCastException; the method
     * always returns null.
     */
    public static String openInvite(String newUid) {
        ((FtPay) getInstance().ftPay).openInvite(newUid);
        return null;
    }

    /**
     * Hands off to FtLogo, whose handler does the removal later; the "1" comes back at once.
     */
    public static String deleteLaunchImage() {
        FtLogo.deleteLaunchImage();
        return "1";
    }

    public static String isNavigateToMiniProgram() {
        return "1";
    }

    /**
     * Without WeChat installed it only shows a toast; either way it returns null.
     */
    public static String navigateToMiniProgram(String s) {
        if (!isWeixinAvilible(getInstance().activity)) {
            Toast.makeText(getInstance().activity, "请您先安装微信客户端!", Toast.LENGTH_SHORT).show();
        } else {
            IWXAPI api = WXAPIFactory.createWXAPI(getInstance().activity, WX_APP_ID);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.path = "pages/index/index";
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            // A null s throws NullPointerException; any value other than "0", "1" or "2" leaves
            // userName unset, and the request is still sent.
            if (s.equals("0"))
                req.userName = "YOUR_MINI_PROGRAM_ID_0 ";  // 小游戏原始id
            else if (s.equals("1"))
                req.userName = "YOUR_MINI_PROGRAM_ID_1 ";  // 小游戏原始id
            else if (s.equals("2"))
                req.userName = "YOUR_MINI_PROGRAM_ID_2 ";  // 小游戏原始id

            api.sendReq(req);
        }
        return null;
    }

    /**
     * Scans every installed package for the name com.tencent.mm and returns true on the first
     * match; a null list counts as not installed.
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }

        return false;
    }

}
