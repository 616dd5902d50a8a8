/*
 * Callback that delivers a loaded bitmap together with its target view.
 */
package com.welvibex.activity.imageloader;

import android.graphics.Bitmap;
import android.view.View;

public interface SetImageCallbackIf {
    public void setImageCallback(View img,Bitmap bitmap);
}
