/*
 * Runs DKPlatform's application-level initialization once the Application is created, after the
 * base onCreate.
 */
package com.cydatro.adapter;

import android.app.Application;

import com.duoku.platform.single.DKPlatform;

public class FtApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        DKPlatform.getInstance().invokeBDInitApplication(this);
    }
}
