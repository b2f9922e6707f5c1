/*
 * Two-step image picking: pick starts it, onActivityResult receives the answer.
 */
package com.cydatro.tool;

import android.app.Activity;
import android.content.Intent;

public interface ImagePicker {
    void pick(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
