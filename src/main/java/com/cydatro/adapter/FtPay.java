/*
 * Implements Pay on top of the DKPlatform SDK for paying, login and exit, and sends WeChat
 * mini-program invites. The constructor starts SDK init, and a success code there triggers the
 * game/ads init. pay, exit and login only post messages 0, 1 and 2 to handlerPay, which calls
 * toPay, toExit and toLogin on its own thread. toPay builds the order from fields of Manager's
 * instance plus the stored pid, and RechargeCallback turns the SDK status code into a result
 * reported with that pid through Manager.notifyPay. Login responses fill uid, isInitState and
 * Manager.thirdName2, which toLogin checks before it starts another login.
 */
package com.cydatro.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.DKPlatformSettings;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.GamePropsInfo;
import com.cydatro.tool.Pay;
import com.cydatro.tool.Util;
import com.soldator.kingwar.bd.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class FtPay implements Pay {
    /**
     * openInvite picks a title here by index together with the share image of the same index.
     */
    private static String[] shareTitle = {"三分天下？分田、分地、分妹子……", "缺妹子吗？会卖萌，还能打。。。", "据说只有2%的男人才能挟天子以令诸侯。"};
    /**
     * Last payment outcome mapped by RechargeCallback, overwritten on every response and passed on
     * to notifyPay.
     */
    private int result = 0;
    /**
     * Indexed by pid - 1 in getPayId; with 22 entries, a valid pid runs from 1 to 22.
     */
    private static String[] ids = new String[]{
            "28670",
            "28671",
            "28672",
            "28673",
            "28674",
            "28675",
            "",
            "",
            "",
            "",
            "79589",
            "79590",
            "79591",
            "79592",
            "79593",
            "79594",
            "79595",
            "79596",
            "79597",
            "79598",
            "79599",
            "79634"
    };
    public Activity activity;
    /**
     * Created once in initLogin; being non-null also means invokeBDInit has already been called,
     * so it is not repeated.
     */
    private IDKSDKCallBack loginlistener = null;
    /**
     * Set true by a successful login response; toLogin starts no new login while it is true.
     */
    private boolean isInitState;
    /**
     * Holds the last pay id, which toPay and the recharge callback use.
     */
    private int pid;
    /**
     * Marks a login flow, set by toLogin and checked in the login callback; a pay clears it.
     */
    private boolean isLoginFlow;
    //百度登录返回的用户id
    private String uid = null;

    /**
     * The RechargeCallback and handlerPay field initializers have already run when this body runs,
     * so both exist before any SDK callback can arrive.
     */
    public FtPay(Activity act) {
        activity = act;
        isInitState = false;
        IDKSDKCallBack initcompletelistener = new IDKSDKCallBack() {
            @Override
            public void onResponse(String response) {
                Log.d("GameMainActivity", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Bad JSON or a missing key is caught and logged, and initAds is then not run.
                    int mFunctionCode = jsonObject.getInt("function_code");
                    //code=5001 代表初始化成功
                    if (mFunctionCode == 5001) {
                        Log.d("baidu", "init_success");
                        initAds();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        DKPlatform.getInstance().init(act, true, DKPlatformSettings.SdkMode.SDK_PAY, initcompletelistener);
    }

    private void initAds() {
        // The response content is only logged, never checked.
        DKPlatform.getInstance().bdgameInit(activity, new IDKSDKCallBack() {

            @Override
            public void onResponse(String response) {
                Log.d("GameMainActivity", "bggameInit success");
            }
        });
    }

    @Override
    public String pay(int pid) {
        // Stored before the message is posted, because toPay reads pid later on the handler's
        // thread.
        this.pid = pid;
        isLoginFlow = false;
        handlerPay.sendEmptyMessage(0);
        // Returns at once; the real outcome arrives later through Manager.notifyPay.
        return "0";
    }

    @Override
    public void exit() {
        handlerPay.sendEmptyMessage(1);
    }

    @Override
    public void login() {
        handlerPay.sendEmptyMessage(2);
    }

    public String getPayId() {
        // For example, pid 3 reads ids[2]; pid 0 or above 22 throws ArrayIndexOutOfBoundsException
        // on the handler's thread.
        return ids[pid - 1];
    }

    private void toPay() {
        String dkOrderNumber = Manager.getInstance().js_order;
        // The price is parsed and turned back into a string, so "6" becomes "6.0"; a non-numeric
        // price throws here, inside the handler, not in pay.
        GamePropsInfo mPropsInfo = new GamePropsInfo(getPayId(), Double.parseDouble(Manager.getInstance().js_price) + "", Manager.getInstance().js_name, dkOrderNumber);
        mPropsInfo.setThirdPay("qpfangshua");
        // The outcome of this call comes back through RechargeCallback.
        DKPlatform.getInstance().invokePayCenterActivity(activity, mPropsInfo, null, null, RechargeCallback);
    }

    private void toExit() {
        Log.d("toExit1", "toExit");
        // Whatever the SDK's response holds, the activity is finished and the process is killed,
        // so nothing after it runs.
        DKPlatform.getInstance().bdgameExit(this.activity, new IDKSDKCallBack() {
            @Override
            public void onResponse(String response) {
                activity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

    /**
     * Maps function_status_code to a result: 3010 gives 1, 3014 and 3012 give 2, and 3015, 3011,
     * 3013 and any other code give -1. Each path calls notifyPay once with the stored pid, so a
     * second pay before this response reports the newer pid.
     */
    IDKSDKCallBack RechargeCallback = new IDKSDKCallBack() {

        @Override
        public void onResponse(String bdChargeResult) {
            Log.d("GamePropsActivity", bdChargeResult); //支付会在这里返回
            try {
                JSONObject jsonObjectRet = new JSONObject(bdChargeResult);
                int mStatusCode = jsonObjectRet.getInt("function_status_code");
                // 按支付状态码通知结果：1 成功，-1 失败，2 部分完成
                if (mStatusCode == 3010) {
                    result = 1;
                    Manager.notifyPay(result, pid, "");
                } else if (mStatusCode == 3015) {
                    result = -1;
                    Manager.notifyPay(result, pid, "");
                } else if (mStatusCode == 3014) {
                    result = 2;
                    Manager.notifyPay(result, pid, "");
                } else if (mStatusCode == 3011) {
                    if (jsonObjectRet.has("bd_order_id")) {
                    }
                    result = -1;
                    Manager.notifyPay(result, pid, "");
                } else if (mStatusCode == 3013) {
                    result = -1;
                    Manager.notifyPay(result, pid, "");
                } else if (mStatusCode == 3012) {
                    result = 2;
                    Manager.notifyPay(result, pid, "");
                } else {
                    result = -1;
                    Manager.notifyPay(result, pid, "");
                }
            } catch (Exception e) {
                // Bad JSON or a missing status code is reported as -1 as well.
                e.printStackTrace();
                result = -1;
                Manager.notifyPay(result, pid, "");
            }
        }
    };

    /**
     * The same listener gets both the invokeBDInit response and, through toLogin, the
     * invokeBDLogin responses.
     */
    private void initLogin() {
        if (loginlistener == null) {
            loginlistener = new IDKSDKCallBack() {

                @Override
                public void onResponse(String resultStr) {
                    try {
                        JSONObject jsonObject = new JSONObject(resultStr);
                        int mFunctionCode = jsonObject.getInt("function_code");
                        // A code in this set stores bd_uid in uid and Manager.thirdName2 and
                        // returns before the isLoginFlow check, so thirdName2 keeps the uid.
                        if (mFunctionCode == 7000
                                || mFunctionCode == 7003
                                || mFunctionCode == 7006
                                || mFunctionCode == 7007) {
                            uid = jsonObject.getString("bd_uid");
                            isInitState = true;
                            Manager.thirdName2 = uid;
                            return;
                        } else if (mFunctionCode == 7002) {
                            // toLogin only logs in again while uid is still null and isInitState
                            // is false.
                            toLogin();
                        } else if (Manager.thirdName2.length() == 0 && uid == null) {
                            Manager.thirdName2 = "1";
                            toLogin();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // isLoginFlow is set while a login started by toLogin is pending, so a
                    // non-success response that reaches here sets thirdName2 to "1".
                    if (isLoginFlow) {
                        Manager.thirdName2 = "1";
                    }
                }
            };
            DKPlatform.getInstance().invokeBDInit(activity, loginlistener);
        }
    }

    private void toLogin() {
        // Marks the login flow for the callback; the last pay id stays for the recharge callback.
        isLoginFlow = true;
        // compareTo returning 0 means thirdName2 equals "1"; that marker is cleared to "" before a
        // new login.
        if (Manager.thirdName2.compareTo("1") == 0)
            Manager.thirdName2 = "";
        // With a uid or init state already set, only the flag changes and no SDK call is made.
        if ((uid == null) && (!isInitState)) {
            initLogin();
            DKPlatform.getInstance().invokeBDLogin(this.activity, loginlistener);
        }
    }

    /**
     * Logs an analytics event, then sends a WeChat mini-program card into a chat. Its path carries
     * sid and the source id, and its thumbnail is a scaled copy of the chosen share image.
     */
    public void openInvite(String sid) {
        MobclickAgent.onEvent(activity, Manager.getSourceId(), "邀请好友" + Manager.getSourceId());

        // Math.random() is in [0, 1), so this cast yields 0 or 1.
        int index = (int) (Math.random() * 2);
        IWXAPI api = WXAPIFactory.createWXAPI(activity, Manager.WX_APP_ID);
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = "http://cdn.game.example/share/sgyy/index.html"; // 兼容低版本的网页链接
        miniProgram.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        miniProgram.userName = "YOUR_MINI_PROGRAM_ID_0";
        miniProgram.path = "page/index/index?sidId=" + sid + "&TDChannelId=" + Manager.getSourceId();

        WXMediaMessage msg = new WXMediaMessage(miniProgram);
        msg.title = shareTitle[index];                    // 小程序消息title
        msg.description = "小霸王《吞食天地》复刻版，手机上也能玩了";             // 小程序消息desc
        Bitmap bmp;
        if (index == 0)
            bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.share0);
        else if (index == 1)
            bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.share1);
        else
            bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.share2);
        int THUMB_SIZE = 400;
        // Integer math gives a 400 by 300 thumbnail, since 400 * 3 / 4 = 300.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE * 3 / 4, true);
        // The source bitmap is released once the scaled copy exists; only the copy is used below.
        bmp.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);  // 小程序消息封面图片
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "";
        req.scene = SendMessageToWX.Req.WXSceneSession; // 分享到会话
        req.message = msg;
        api.sendReq(req);
    }

    /**
     * Created as an instance field, so it is bound to the Looper of the thread that constructs
     * FtPay; a what other than 0, 1 or 2 is ignored.
     */
    public Handler handlerPay = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                toPay();
            } else if (msg.what == 1) {
                toExit();
            } else if (msg.what == 2) {
                toLogin();
            }
        }
    };
}
