// Replacement for ShareSDK, which is not served: shows Android's share sheet with the title and
// the text, which carries the url, and reports onComplete, or onError when it can't be started.
// It fetches nothing, so the links and the image url are not used.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {
    private String title;
    private String text;
    private PlatformActionListener callback;

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text);
        try {
            context.startActivity(Intent.createChooser(send, title));
        } catch (Exception e) {
            callback.onError(new Platform(), 0, e);
            return;
        }
        // onComplete comes as soon as the chooser starts, whether or not anything is sent;
        // ShareSDK reports it only after the share itself finishes.
        callback.onComplete(new Platform(), 0, null);
    }
}
