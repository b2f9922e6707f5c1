/*
 * Opens the system picker for any image type and turns the chosen one into unwrapped base64 PNG
 * text. pick must run first. onActivityResult drops every other request code without a report; for
 * its own code it reads the chosen uri through the content resolver, decodes and re-encodes the
 * image, and always reports once.
 */
package com.cydatro.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.cydatro.tool.ImagePicker;
import com.cydatro.tool.Util;

/**
 * Picks an image from the gallery; the picked image reaches Manager.notifyImage as base64 PNG
 * bytes, a cancel or a failure as "".
 */
public class FtUploadImage implements ImagePicker {
    // 1 is the permission request's code
    private static final int PICK_IMAGE = 2;

    public void pick(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, PICK_IMAGE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_IMAGE)
            return;
        String image = "";
        if (resultCode == Activity.RESULT_OK && data != null) {
            try {
                // decodeStream gives null for data it cannot decode, so bmpToByteArray throws and
                // the catch leaves image empty.
                Bitmap bmp = BitmapFactory.decodeStream(Manager.getInstance().activity.getContentResolver().openInputStream(data.getData()));
                image = Base64.encodeToString(Util.bmpToByteArray(bmp, true), Base64.NO_WRAP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Manager.notifyImage(image);
    }
}
