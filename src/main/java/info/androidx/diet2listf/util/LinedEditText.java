/*
 * Draws light gray rules under the text lines and on down to the bottom of the view, then lets
 * EditText draw the text on top.
 */
package info.androidx.diet2listf.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/** An EditText that draws a ruled line under each line of its text, like a notepad. */
public class LinedEditText extends EditText {

    private Paint mPaint;

    public LinedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.LTGRAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Lines go under every text line and on down to the bottom of the view.
        int lineHeight = getLineHeight();
        // E.g. height 400, top padding 10, line height 39: 390/39 gives 10 rules, or more if the
        // text has more lines; max(..., 1) avoids dividing by zero.
        int count = Math.max(getLineCount(), (getHeight() - getPaddingTop()) / Math.max(lineHeight, 1));
        int baseline = getLineCount() > 0 ? getLineBounds(0, null) : getPaddingTop() + lineHeight;
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        for (int i = 0; i < count; i++) {
            float y = baseline + i * lineHeight + 1;
            canvas.drawLine(left, y, right, y, mPaint);
        }
        super.onDraw(canvas);
    }
}
