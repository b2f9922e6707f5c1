/*
 * The static entries act on the instance set by the latest constructor call, so a Helper must
 * exist before pay, login, exit, share or uploadImage run. setShare and setImagePicker must come
 * before share, uploadImage and onActivityResult, or those calls throw NullPointerException.
 * Results flow back through notifyPay, notifyShare and notifyImage, which forward to listener when
 * one is set and otherwise drop the result silently.
 */
package com.cydatro.tool;

import android.app.Activity;
import android.content.Intent;

import com.soldator.kingwar.bd.BuildConfig;

/**
 * The game's bridge: its scripts call the static entries, and outcomes go back through listener,
 * which the game's host hands in. The last Helper created is the instance they work on.
 */
public class Helper {
    public static Listener listener;
    public static String thirdName2 = "";
    private static Helper instance;

    public Activity activity;
    public Pay ftPay;
    public String js_order;
    public String js_price;
    public String js_name;
    private Share share;
    private ImagePicker imagePicker;

    public Helper(Activity activity, Pay pay) {
        this.activity = activity;
        ftPay = pay;
        instance = this;
    }

    public static Helper getInstance() {
        return instance;
    }

    public void setShare(Share share) {
        this.share = share;
    }

    public void setImagePicker(ImagePicker imagePicker) {
        this.imagePicker = imagePicker;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    public static String getSourceId() {
        // The Gradle product flavor name, fixed at build time.
        return BuildConfig.FLAVOR;
    }

    public static void notifyPay(int result, int pid, String msg) {
        if (listener != null)
            listener.onPay(result, pid, msg);
    }

    public static void notifyShare(int result) {
        if (listener != null)
            listener.onShare(result);
    }

    public static void notifyImage(String data) {
        if (listener != null)
            listener.onImage(data);
    }

    public static String pay(String pid, String order, String price, String name) {
        // The three strings are stored on the instance before Pay.pay runs, so they are in place
        // while it runs.
        instance.js_order = order;
        instance.js_price = price;
        instance.js_name = name;
        // Integer.parseInt throws NumberFormatException for a pid such as "abc", after the strings
        // have already been stored.
        return instance.ftPay.pay(Integer.parseInt(pid));
    }

    /**
     * login, exit, share and uploadImage always return null; their outcome arrives later through
     * listener, if at all.
     */
    public static String login() {
        instance.ftPay.login();
        return null;
    }

    public static String exit() {
        instance.ftPay.exit();
        return null;
    }

    public static String share(String title, String text) {
        instance.share.setText(title, text);
        instance.share.toShare();
        return null;
    }

    public static String uploadImage() {
        instance.imagePicker.pick(instance.activity);
        return null;
    }

    public interface Listener {
        void onPay(int result, int pid, String msg);

        void onShare(int result);

        void onImage(String data);
    }
}
