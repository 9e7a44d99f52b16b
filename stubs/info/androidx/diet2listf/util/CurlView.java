// Stand-in for CurlView, the OpenGL page-curl renderer library the app's photo book was built on,
// which is not part of this source. This plain View draws the current page(s) from its
// BitmapProvider without the curl effect, and turns a page on a horizontal swipe.
package info.androidx.diet2listf.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A plain View drawing flat bitmaps with Canvas in this stub, whereas the library's CurlView is a
 * GLSurfaceView that renders the bending page in OpenGL.
 */
public class CurlView extends View {

    /** Makes the page pictures. */
    public interface BitmapProvider {
        /** The picture of page index at width x height. */
        Bitmap getBitmap(int width, int height, int index);

        /** The number of pages. */
        int getBitmapCount();
    }

    /** Told of a new size, e.g. to choose one or two pages. */
    public interface SizeChangedObserver {
        void onSizeChanged(int width, int height);
    }

    /** One page at a time. */
    public static final int SHOW_ONE_PAGE = 1;
    /** Two pages side by side. */
    public static final int SHOW_TWO_PAGES = 2;

    private BitmapProvider mBitmapProvider;
    private SizeChangedObserver mSizeChangedObserver;
    private int mCurrentIndex = 0;
    private int mViewMode = SHOW_ONE_PAGE;
    /** Margins as fractions of the view's width (left, right) and height (top, bottom). */
    private float mMarginLeft, mMarginTop, mMarginRight, mMarginBottom;
    /** The pictures now shown, by the index they were made for, and their size. */
    private Bitmap[] mPages = new Bitmap[2];
    private int[] mPageIndex = { -1, -1 };
    private int mPageWidth, mPageHeight;
    private float mDownX, mDownY;

    public CurlView(Context context) {
        super(context);
    }

    public CurlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmapProvider(BitmapProvider bitmapProvider) {
        mBitmapProvider = bitmapProvider;
        clearPages();
    }

    public void setSizeChangedObserver(SizeChangedObserver observer) {
        mSizeChangedObserver = observer;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public void setCurrentIndex(int index) {
        int count = mBitmapProvider == null ? 0 : mBitmapProvider.getBitmapCount();
        mCurrentIndex = Math.max(0, count > 0 ? Math.min(index, count - 1) : index);
        invalidate();
    }

    /** SHOW_ONE_PAGE (1) or SHOW_TWO_PAGES (2). */
    public void setViewMode(int viewMode) {
        mViewMode = viewMode == SHOW_TWO_PAGES ? SHOW_TWO_PAGES : SHOW_ONE_PAGE;
        clearPages();
    }

    /** Margins around the page area as fractions of the view's size. */
    public void setMargins(float left, float top, float right, float bottom) {
        mMarginLeft = left;
        mMarginTop = top;
        mMarginRight = right;
        mMarginBottom = bottom;
        clearPages();
    }

    private void clearPages() {
        mPages = new Bitmap[2];
        mPageIndex = new int[] { -1, -1 };
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clearPages();
        if (mSizeChangedObserver != null) {
            mSizeChangedObserver.onSizeChanged(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmapProvider == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int count = mBitmapProvider.getBitmapCount();
        float left = getWidth() * mMarginLeft;
        float top = getHeight() * mMarginTop;
        int areaWidth = (int) (getWidth() * (1f - mMarginLeft - mMarginRight));
        int pageHeight = (int) (getHeight() * (1f - mMarginTop - mMarginBottom));
        int pageWidth = areaWidth / mViewMode;
        if (pageWidth <= 0 || pageHeight <= 0) {
            return;
        }
        if (pageWidth != mPageWidth || pageHeight != mPageHeight) {
            mPageWidth = pageWidth;
            mPageHeight = pageHeight;
            mPages = new Bitmap[2];
            mPageIndex = new int[] { -1, -1 };
        }
        for (int i = 0; i < mViewMode; i++) {
            int index = mCurrentIndex + i;
            if (index >= count) {
                break;
            }
            if (mPageIndex[i] != index || mPages[i] == null) {
                mPages[i] = mBitmapProvider.getBitmap(pageWidth, pageHeight, index);
                mPageIndex[i] = index;
            }
            if (mPages[i] != null) {
                canvas.drawBitmap(mPages[i], left + i * pageWidth, top, null);
            }
        }
    }

    /** A horizontal swipe of an eighth of the width turns the page: left forward, right back. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Here a page turns only when the finger lifts after the swipe, whereas the library's
        // CurlView curls the page along with the drag and decides the turn from where it is
        // released.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = event.getX();
            mDownY = event.getY();
            return true;
        case MotionEvent.ACTION_UP:
            float dx = event.getX() - mDownX;
            float dy = event.getY() - mDownY;
            if (Math.abs(dx) > getWidth() / 8f && Math.abs(dx) > Math.abs(dy) && mBitmapProvider != null) {
                int count = mBitmapProvider.getBitmapCount();
                int index = dx < 0 ? mCurrentIndex + mViewMode : Math.max(0, mCurrentIndex - mViewMode);
                if (index != mCurrentIndex && index < count) {
                    mCurrentIndex = index;
                    invalidate();
                }
            }
            return true;
        default:
            return true;
        }
    }
}
