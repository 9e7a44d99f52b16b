/*
 * Adds only the attribute-set constructor, which layout inflation calls; all flipping behavior
 * comes unchanged from ViewFlipper.
 */
package info.androidx.diet2listf;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * 画面切り替え用 ViewFlipper (inflated from the layouts)
 */
public class ViewFlipperExt extends ViewFlipper {

    public ViewFlipperExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
