/*
 * Robolectric tests that launch MainActivity fresh for every test and drive it only through the
 * static entries on Helper and Manager. Each listener callback is recorded as a line in heard,
 * such as "pay 1 11". The DKPlatform stub posts its pay and sign-in answers to the main looper, so
 * tests idle or run single looper tasks before reading heard or thirdName2. launch resets those
 * statics and the stub's codes, because statics outlive a test in the same JVM.
 */
package com.cydatro.adapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydatro.tool.Helper;
import com.cydatro.tool.Util;
import com.duoku.platform.single.DKPlatform;
import com.soldator.kingwar.bd.MainActivity;
import com.soldator.kingwar.bd.R;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Each job of the app, started as the game starts it: by the static entries on the launched app. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * One line per callback, so a test checks the whole order with one toString, e.g. "[pay -1 1,
     * pay 1 11]".
     */
    final List<String> heard = new ArrayList<>();
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void launch() {
        heard.clear();
        Helper.thirdName2 = "";
        // 3015 makes a pay report -1 and 7000 makes a sign-in succeed, as the pay and login tests
        // show.
        DKPlatform.payStatusCode = 3015;
        DKPlatform.loginCode = 7000;
        Helper.listener = new Helper.Listener() {
            public void onPay(int result, int pid, String msg) {
                heard.add("pay " + result + " " + pid);
            }

            public void onShare(int result) {
                heard.add("share " + result);
            }

            public void onImage(String data) {
                heard.add("image " + data);
            }
        };
        // setup() runs create through resume, so Manager exists before any test body calls a
        // static entry.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    static void idle() {
        // Runs only the tasks due now on the main looper; delayed tasks such as the logo swap stay
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean logged(String tag, String text) {
        // Scans Robolectric's captured log for the tag; lifecycle clears that log first, so it
        // sees only new entries.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            if (item.msg.contains(text))
                return true;
        return false;
    }

    /** Installs a package named com.tencent.mm that WeChat's SDK takes for WeChat. */
    static void installWeixin() throws Exception {
        // The fake package carries the SDK's own expected signature, read by reflection from the
        // SDK's private field.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    ImageView logo() {
        // Tests keep the returned view in a local to check it after it leaves the layout.
        return (ImageView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void start() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof FtApplication);
        assertEquals(R.drawable.logo, shadowOf(logo().getDrawable()).getCreatedFromResId());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Request code 1 is the one FtUploadImage keeps clear of its PICK_IMAGE 2.
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // The stub's init calls answer within the call, so the success log is present without
        // idling.
        assertTrue(logged("GameMainActivity", "bggameInit success"));
    }

    @Test
    public void launchLogo() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(R.drawable.loadingbg, shadowOf(logo().getDrawable()).getCreatedFromResId());
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals("Loading…", ((TextView) content.getChildAt(1)).getText().toString());
        ImageView logo = logo();
        // logo is captured before this call, because afterwards it is no longer child 0; content
        // then drops from logo plus text to a single child.
        assertEquals("1", Manager.deleteLaunchImage());
        idle();
        assertEquals(View.GONE, logo.getVisibility());
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void pay() {
        // Under the default 3015 the entry itself returns "0", while the posted answer later
        // reports -1 for product 1.
        assertEquals("0", Helper.pay("1", "order-1", "6", "gems"));
        idle();
        DKPlatform.payStatusCode = 3010;
        Helper.pay("11", "order-2", "30", "gems");
        idle();
        // A pay and a login answered in the same idle() still give the pay report for 12; sign-ins
        // add no pay lines.
        Helper.pay("12", "order-3", "30", "gems");
        Helper.login();
        idle();
        Helper.login();
        // Issuing login and pay back to back without idling between them still gives exactly one
        // report for 13.
        Helper.pay("13", "order-4", "30", "gems");
        idle();
        assertEquals("[pay -1 1, pay 1 11, pay 1 12, pay 1 13]", heard.toString());
    }

    @Test
    public void login() {
        Helper.login();
        idle();
        String uid = Helper.thirdName2;
        // The uid is the stub's random UUID, so the test only rules out "" and "1", the value a
        // failed answer leaves in loginAnswers.
        assertNotEquals("", uid);
        assertNotEquals("1", uid);
        Helper.login();
        // A second login takes one looper task and queues nothing more; it keeps the uid, because
        // the stub reuses the one stored in preferences.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        assertEquals(uid, Helper.thirdName2);
        assertEquals("1", Manager.isLogin());
    }

    @Test
    public void exit() {
        // exit returns null at once; the finishing activity is checked only after idle().
        assertNull(Helper.exit());
        idle();
        assertTrue(activity.isFinishing());
        assertEquals("1", Manager.isExit());
    }

    @Test
    public void share() {
        Helper.share("title", "text ");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The trailing space of "text " is kept, and the link follows it directly.
        assertEquals("text http://cdn.game.example/share/sgyy/index.html?q=BD_SJZS", send.getStringExtra(Intent.EXTRA_TEXT));
        // The OnekeyShare stub reports onComplete within show, so "share 0" is heard without
        // idling.
        assertEquals("[share 0]", heard.toString());
        assertEquals("1", Manager.openShare());
    }

    @Test
    public void invite() throws Exception {
        installWeixin();
        Manager.openInvite("42");
        Intent toWeixin = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeixin.getComponent().getPackageName());
        // The id passed to openInvite becomes sidId in the mini-program path.
        assertEquals("page/index/index?sidId=42&TDChannelId=BD_SJZS", toWeixin.getStringExtra("_wxminiprogram_path"));
        byte[] thumb = toWeixin.getByteArrayExtra("_wxobject_thumbdata");
        Bitmap bmp = BitmapFactory.decodeByteArray(thumb, 0, thumb.length);
        assertEquals(400, bmp.getWidth());
        assertEquals(300, bmp.getHeight());
        assertEquals("1", Manager.isOpenInvite());
    }

    @Test
    public void miniProgram() throws Exception {
        Manager.navigateToMiniProgram("0");
        // Without a WeChat package the call only shows a toast; after installWeixin it sends a
        // request of type 19.
        assertEquals("请您先安装微信客户端!", ShadowToast.getTextOfLatestToast());
        installWeixin();
        Manager.navigateToMiniProgram("0");
        assertTrue(logged("MicroMsg.SDK.WXApiImplV10", "sendReq, req type = 19"));
        assertEquals("1", Manager.isNavigateToMiniProgram());
    }

    @Test
    public void uploadImage() {
        Helper.uploadImage();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        // A real 3 by 2 PNG is registered for the uri, so decoding the reported base64 gives width
        // 3.
        byte[] png = Util.bmpToByteArray(Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888), true);
        Uri uri = Uri.parse("content://media/external/images/media/1");
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // The cancelled result still reports, with an empty string, heard as "image " with nothing
        // after the space.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        // substring(6) strips the six-character "image " prefix before decoding.
        byte[] image = Base64.decode(heard.get(0).substring(6), Base64.NO_WRAP);
        assertEquals(3, BitmapFactory.decodeByteArray(image, 0, image.length).getWidth());
        assertEquals("image ", heard.get(1));
    }

    @Test
    public void lifecycle() {
        // Launch's resume already logged "statistic resume", so the log is cleared first to prove
        // the second resume logs again.
        ShadowLog.clear();
        controller.pause();
        assertTrue(logged("DKPlatform", "statistic pause"));
        controller.resume();
        assertTrue(logged("DKPlatform", "statistic resume"));
    }

    // The rules the jobs rest on

    @Test
    public void payStatusTable() {
        // Calls FtPay's RechargeCallback directly, bypassing the stub's looper post, so no idle is
        // needed.
        FtPay pay = (FtPay) Helper.getInstance().ftPay;
        for (String answer : new String[]{"3010", "3012", "3014", "3011", "9999", "broken"})
            pay.RechargeCallback.onResponse(answer.equals("broken") ? answer : "{\"function_status_code\":" + answer + "}");
        // Outcome table: 3010 gives 1; 3012 and 3014 give 2; 3011, the unknown 9999 and unparsable
        // text give -1. All six are reported with product 0.
        assertEquals("[pay 1 0, pay 2 0, pay 2 0, pay -1 0, pay -1 0, pay -1 0]", heard.toString());
    }

    @Test
    public void loginAnswers() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The stub reads loginCode when invokeBDLogin is called, so switching it between tasks
        // changes only the later sign-ins.
        DKPlatform.loginCode = 7002;
        Helper.login();
        // Three tasks in turn: the 7002 answer, the sign-in it queues again while loginCode is
        // already 7000, and that sign-in's answer.
        looper.runOneTask();
        DKPlatform.loginCode = 7000;
        looper.runOneTask();
        assertEquals("1", Helper.thirdName2);
        looper.runOneTask();
        assertTrue("7002 signs in again, once", looper.isIdle());
        assertNotEquals("1", Helper.thirdName2);

        // launch() restores default codes and builds a fresh activity; with 7001 the answer leaves
        // "1" and still has tasks queued, so it keeps retrying.
        launch();
        DKPlatform.loginCode = 7001;
        Helper.login();
        looper.runOneTask();
        looper.runOneTask();
        assertEquals("1", Helper.thirdName2);
        assertFalse("an unknown answer signs in again", looper.isIdle());
    }

    @Test
    public void launchImageDeletedBeforeTheSwap() {
        ImageView logo = logo();
        Manager.deleteLaunchImage();
        // 3 seconds passes the 2-second swap time; the early delete must keep both the logo hidden
        // and a single child.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, logo.getVisibility());
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void onlyPermissionsNotGrantedAreAsked() {
        // Grants stay on the application across launch() calls, so each relaunch asks only for
        // what is still missing, and for nothing once both are granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        launch();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launch();
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void miniProgramTargets() throws Exception {
        installWeixin();
        for (String target : new String[]{"1", "2", "3"}) {
            ShadowLog.clear();
            Manager.navigateToMiniProgram(target);
            // Targets 1 and 2 send a request as 0 does, while 3 sends none; the target string
            // serves as the assertion message.
            assertEquals(target, !target.equals("3"), logged("MicroMsg.SDK.WXApiImplV10", "sendReq, req type = 19"));
        }
    }
}
