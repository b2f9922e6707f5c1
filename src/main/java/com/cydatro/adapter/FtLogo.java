/*
 * Covers an activity with a full-screen launch image, then after two seconds swaps it to a loading
 * background with a centered inflated layout on top, and removes both when deleteLaunchImage is
 * called. mWelcome, view and isDelete are static, so initLogo, the delayed runnable and
 * managerHandler all share one launch screen. initLogo must run first, or deleteLaunchImage has
 * nothing to remove.
 */
package com.cydatro.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.soldator.kingwar.bd.R;

public class FtLogo {

    private static ImageView mWelcome = null;
    /**
     * Reset by initLogo and set by the first deleteLaunchImage, so a delete during the two-second
     * wait cancels the swap and later delete calls do nothing.
     */
    private static boolean isDelete;
    private static View view; //弹窗视图
    /**
     * Bound to the Looper of the thread that initializes FtLogo, so the teardown for message 1
     * runs on that thread whichever thread called deleteLaunchImage.
     */
    private static Handler managerHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (mWelcome != null) {
                    mWelcome.setVisibility(View.GONE);

                    // Dropping the drawable and nulling mWelcome makes the delayed runnable's null
                    // check skip the swap.
                    mWelcome.setImageDrawable(null);
                    mWelcome = null;
                }
                if (view != null) {
                    view.setVisibility(View.GONE);
                    ((ViewGroup) view.getParent()).removeView(view);
                    // Nulled so that a repeated message 1 finds nothing left to detach.
                    view = null;
                }
            }
        }
    };

    public static void initLogo(final Activity activity) {
        activity.addContentView(createLaunchImage(activity), new WindowManager.LayoutParams(1024, WindowManager.LayoutParams.FLAG_FULLSCREEN));
        isDelete = false;
        // This Handler posts to the Looper of the thread calling initLogo, 2000 ms later.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if ((!isDelete) && (mWelcome != null)) {
                    mWelcome.setImageDrawable(activity.getResources().getDrawable(R.drawable.loadingbg));
                    FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(800, 300);
                    p.gravity = Gravity.CENTER;
                    view = LayoutInflater.from(activity).inflate(R.layout.logo_activity, null, false);
                    if (view != null)
                        activity.addContentView(view, p);
                }

            }
        }, 2000L);
    }

    private static ImageView createLaunchImage(Activity act) {
        mWelcome = new ImageView(act);
        mWelcome.setImageResource(R.drawable.logo);
        mWelcome.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return mWelcome;
    }

    public static void deleteLaunchImage() {
        // Only the first call after initLogo sends the message.
        if (!isDelete) {
            isDelete = true;
            managerHandler.sendEmptyMessage(1);
        }
    }

}
