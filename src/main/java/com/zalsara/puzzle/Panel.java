/*
 * A LinearLayout that adds only the constructor layout inflation calls, so layout files can name
 * this class.
 */
package com.zalsara.puzzle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The popup shown on completion, holding the times and the wallpaper and post buttons.
 */
public class Panel extends LinearLayout {
    public Panel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
