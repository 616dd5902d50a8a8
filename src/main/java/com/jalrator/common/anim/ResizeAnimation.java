/*
 * Animates a View's layout size from its measured size by fixed height and width offsets, which
 * are added as given with no unit conversion. The constructor reads the measured size once, so the
 * view must already be measured. On each frame, applyTransformation writes the interpolated size
 * into the view's existing layout params and requests a layout.
 */
package com.jalrator.common.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ResizeAnimation extends Animation {

    int offsetHeight;
    int offsetWidth;
    View view;
    int targetHeight;
    int originalHeight;
    int originalWidth;
    int targetWidth;

    public ResizeAnimation(View v, int offsetHeightDp, int offsetWidthDp, long duration) {
        offsetHeight    = offsetHeightDp;
        offsetWidth     = offsetWidthDp;

        setDuration(duration);

        view            = v;
        originalHeight  = view.getMeasuredHeight();
        targetHeight    = originalHeight + offsetHeight;
        originalWidth   = view.getMeasuredWidth();
        targetWidth     = originalWidth + offsetWidth;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Example: offsetHeight 100 at interpolatedTime 0.25 gives 25, so the height becomes
        // originalHeight + 25. The cast truncates toward zero.
        int newHeight = (int) (offsetHeight * interpolatedTime);
        int newWidth = (int) (offsetWidth * interpolatedTime);
        view.getLayoutParams().height   = originalHeight + newHeight;
        view.getLayoutParams().width    = originalWidth + newWidth;
        view.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
