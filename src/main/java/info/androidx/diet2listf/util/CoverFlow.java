/*
 * A Gallery with only the (Context, AttributeSet) constructor that layout inflation calls.
 */
package info.androidx.diet2listf.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The day's photo strip (gallery1 of the calendar screen).
 */
public class CoverFlow extends Gallery {

    public CoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
