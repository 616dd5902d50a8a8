/*
 * Plain LinearLayout with no extra behaviour; the one-argument constructor passes null attributes
 * to the two-argument one.
 */
package com.welvibex.electric.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BottomLine extends LinearLayout {
    public BottomLine(Context context) {
        this(context,null);
    }

    public BottomLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
