/*
 * Lets a horizontal scroller take over a drag only when the touch is near its bottom edge, so
 * drags higher up stay with the child views. onInterceptTouchEvent asks canScroll on each move and
 * passes the event to HorizontalScrollView only when canScroll agrees; down, up and cancel go
 * straight to the parent logic.
 */
package info.androidx.diet2listf;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class RightHorizontalScrollView extends HorizontalScrollView{
	
	public RightHorizontalScrollView(Context context) {
        super(context);
    }

    public RightHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RightHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
	// イベントを横取りするかcanScroll()を利用して判断
	public boolean onInterceptTouchEvent(MotionEvent event) {
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		
		case MotionEvent.ACTION_MOVE:
			// スクロールできれば横取り
			if (canScroll(event))  {
				return super.onInterceptTouchEvent(event);
			} 
			return false;
			
		case MotionEvent.ACTION_CANCEL:
			break;
			
		case MotionEvent.ACTION_UP:
			break;
			
		case MotionEvent.ACTION_OUTSIDE:
			// Moves the content on by a third of the view's width, for example 180 pixels on a
			// 540-wide view, and consumes the event.
			scrollTo(getScrollX() + getWidth() / 3, 0);//自力でスクロールする
			Log.v("aaa","out");
			
			return true;
		}
		
		return super.onInterceptTouchEvent(event);
	}
	
	// 左右スクロールの判定、タッチ位置の判定
	protected boolean canScroll(MotionEvent event) {
		View child = getChildAt(0);
		// With no child there is nothing to scroll, so the result is false.
		if (child != null) {			
			//タッチ位置でフリックを可能にする制御ができる
			if(getHeight() - event.getY() < 50){
				return true;
				
			}
		}
		return false;
	}
}
