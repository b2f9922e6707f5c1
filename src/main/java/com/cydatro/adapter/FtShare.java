/*
 * Shares a title, text and link through OnekeyShare and reports the result to Manager.notifyShare.
 * setText must be called before toShare. Otherwise both strings stay empty. The link carries the
 * source id, and the callback sends 0 when sharing completes, 1 on error and 2 on cancel.
 */
package com.cydatro.adapter;

import android.app.Activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.cydatro.tool.Share;

import java.util.HashMap;

public class FtShare implements Share {
    public String shareTitle = "";
    public String shareText = "";
    /**
     * Needed by oks.show to open the share UI.
     */
    private Activity activity;

    public FtShare(Activity act) {
        activity = act;
    }

    public void setText(String title, String text) {
        shareText = text;
        shareTitle = title;
    }

    public void toShare() {
        // Any exception while building or showing the share is caught and dropped, and then no
        // result reaches notifyShare.
        try {
            OnekeyShare oks = new OnekeyShare();
            //关闭sso授权
            oks.disableSSOWhenAuthorize();

            // The same url serves as the title link and the page link and is also appended to the
            // share text.
            String url = "http://cdn.game.example/share/sgyy/index.html?q=" + Manager.getSourceId();
            oks.setTitle(shareTitle);
            // titleUrl是标题的网络链接
            oks.setTitleUrl(url);

            // text是分享文本
            oks.setText(shareText + url);
            oks.setUrl(url);
            oks.setImageUrl("http://cdn.game.example/share/sgyy/icon.png");

            oks.setCallback(new PlatformActionListener() {
                @Override
                public void onError(Platform platform, int action, Throwable throwable) {
                    Manager.notifyShare(1);
                }

                @Override
                public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                    Manager.notifyShare(0);
                }

                @Override
                public void onCancel(Platform platform, int action) {
                    Manager.notifyShare(2);
                }
            });

            // 启动分享
            oks.show(activity);
        } catch (Exception e) {
        }
    }
}
