/*
 * Provides a finger-drawing surface: touch events build a smoothed Path that onDraw shows on top
 * of a bitmap, and each finished stroke is painted into that bitmap through mCanvas. Before each
 * stroke, touch_start pushes a copy of the bitmap onto a three-slot history, and undo pops from it
 * and rebinds mCanvas to the restored bitmap. clearCanvas rebuilds the paint, path and bitmap,
 * scaling in a one-shot initial image if one is pending, and writePicture saves the bitmap as a
 * PNG. The touched X range and the time the last stroke ended are kept for callers.
 */
package info.androidx.diet2listf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DrawView extends View {
    /**
     * Default file name used by outputPicture when no pathname has been set.
     */
    public static final String SCREENFILE = "pic.png";

	private static final float MAXP = 0.75f;
	private static final float MINP = 0.25f;
	/**
	 * Minimum movement in pixels, along either axis, before touch_move extends the path; smaller
	 * jitter is dropped.
	 */
	private static final float TOUCH_TOLERANCE = 4;
	private Bitmap mBitmap;
	private Canvas mCanvas;
	private Path mPath;
	private Paint mPaint;
	private float mX, mY;
	/**
	 * Undo history: slot 0 is the newest snapshot (the bitmap as it was before the latest stroke)
	 * and slot 2 the oldest; a null slot means no further history.
	 */
	private Bitmap[] undoBitmapArray;
	private Bitmap mBitmapback;
	private Paint mBitmapPaint;
	
	/**
	 * Bitmap size; a value of 0 or less makes ini take it from the display.
	 */
	private int mviewWidth = 0 ;
	private int mviewHeight = 0;

	/**
	 * outputPicture joins dirname and pathname by plain concatenation, so dirname needs a trailing
	 * separator; empty values select defaults there.
	 */
	private String pathname = "";
	private String dirname = "";
	private String inifile = "";
	/**
	 * Image scaled into the next canvas that clearCanvas builds, then set to null, so later clears
	 * give a blank page.
	 */
	private Bitmap mIniBitmap;

	private int mStrokeWidth = INISTROKEWIDTH;
	private int mColor = INICOLOR;
	/**
	 * Time in milliseconds when the last stroke ended; 0 after a clear.
	 */
	private long mLastTime = 0;
	
	public static final int INISTROKEWIDTH = 6;
	public static final int INICOLOR = 0xff000000;

	public DrawView(Context c, AttributeSet attrs) {
		super(c, attrs);
		ini();
	}

	public DrawView(Context c) {
		super(c);
		ini();
	}

	/**
	 * Width and height fall back to the display width and one sixth of its height only while they
	 * are 0 or less, so a 1080x1920 display gives a 1080x320 bitmap. The page from clearCanvas is
	 * stored as the first undo snapshot.
	 */
	public void ini() {
        undoBitmapArray = new Bitmap[3];
		// -1 marks that no touch has been recorded yet; onTouchEvent tests for it.
		mMinX = mMaxX = -1;
        Display dpy;
        // The Context must be an Activity, because the display comes from its window manager.
        dpy = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
        if (mviewWidth <= 0){
            mviewWidth = dpy.getWidth();
        }
        if (mviewHeight <= 0){
            mviewHeight = dpy.getHeight()/6;
        }
		clearCanvas();
		
		undoBitmapArray[0] = mBitmap.copy(mBitmap.getConfig(), true);
	}
	
	/**
	 * The undo history is left as it is, so an undo after a clear can bring back an earlier
	 * drawing.
	 */
	public void clearCanvas() {

		mLastTime = 0;

		// Rebuilds mPaint with the current width and color.
		setStrokeWidth(mStrokeWidth);

		mPath = new Path();
		mBitmapPaint = new Paint(Paint.DITHER_FLAG);
		// RGB_565 has no alpha channel, so the page is opaque, and the white fill below makes it
		// blank.
		mBitmap = Bitmap.createBitmap(mviewWidth, mviewHeight,
				Bitmap.Config.RGB_565);
		mCanvas = new Canvas(mBitmap);

		if (mIniBitmap == null) {
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.WHITE);

			mCanvas.drawRect(0, 0, mviewWidth, mviewHeight, paint);
		} else {
			int fw = mIniBitmap.getWidth();
			int fh = mIniBitmap.getHeight();
			// The source covers the whole initial image and the destination the whole bitmap, so
			// the image is stretched to fit; a 540x160 image is drawn twice as large on a 1080x320
			// bitmap.
			Rect rectangleSrc = new Rect(0,
					0, fw, fh);
			Rect rectangleDst = new Rect(0,
					0, mviewWidth, mviewHeight);
			mCanvas
					.drawBitmap(mIniBitmap, rectangleSrc, rectangleDst, null);
			mIniBitmap = null;
		}
		invalidate();

	}


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The committed bitmap is drawn first and the stroke in progress on top, so the live
        // stroke shows before touch_up paints it in.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
        canvas.drawPath(mPath, mPaint);
    }

	/**
	 * Shifts the history from the oldest end (slot 1 into 2, then 0 into 1) before storing the
	 * current bitmap in slot 0; doing it in the other order would copy the newest snapshot over
	 * every slot.
	 */
	private void touch_start(float x, float y) {
        if(undoBitmapArray[1] != null){
            undoBitmapArray[2] = undoBitmapArray[1].copy(undoBitmapArray[1].getConfig(), true);
        }
        if(undoBitmapArray[0] != null){
            undoBitmapArray[1] = undoBitmapArray[0].copy(undoBitmapArray[0].getConfig(), true);
        }
        if(mBitmap != null){
            undoBitmapArray[0] = mBitmap.copy(mBitmap.getConfig(), true);
        }
		mPath.reset();
		mPath.moveTo(x, y);
		mX = x;
		mY = y;
	}
	
	/**
	 * Each accepted point ends a quadratic segment at the midpoint between the previous point and
	 * this one, with the previous point as control. From (10,10), a move to (20,14) has dx 10, so
	 * the curve ends at (15,12) and (20,14) becomes the previous point; a move to (12,11) is
	 * skipped.
	 */
	private void touch_move(float x, float y) {
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			mX = x;
			mY = y;
		}
	}

	/**
	 * Ends the path at the last accepted point, commits it into the bitmap and empties the path,
	 * so onDraw no longer draws it separately.
	 */
	private void touch_up() {
		mLastTime = System.currentTimeMillis();
		mPath.lineTo(mX, mY);
		mCanvas.drawPath(mPath, mPaint);
		
		mPath.reset();

	}

	/**
	 * Restores slot 0 and moves slots 1 and 2 up, leaving slot 2 empty; after three undos the
	 * history is empty and a fourth returns false. A new Canvas is needed because mCanvas still
	 * targets the replaced bitmap.
	 */
	public boolean undo() {
		if(undoBitmapArray[0] != null){
			mBitmap = undoBitmapArray[0].copy(undoBitmapArray[0].getConfig(), true);

			if(undoBitmapArray[1] != null){
				undoBitmapArray[0] = undoBitmapArray[1].copy(undoBitmapArray[1].getConfig(), true);
			} else {
				undoBitmapArray[0] = null;
			}
            if(undoBitmapArray[2] != null){
                undoBitmapArray[1] = undoBitmapArray[2].copy(undoBitmapArray[2].getConfig(), true);
            } else {
                undoBitmapArray[1] = null;
            }
            undoBitmapArray[2] = null;
			mCanvas = new Canvas(mBitmap);
			invalidate();
			return true;
		}
		return false;

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		// Min and max X are widened only on down and up events, not on moves.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// With the -1 marker, the first x becomes the minimum; max needs no marker, since any
			// x of 0 or more exceeds -1.
			if (getMinX() > x || getMinX() == -1) {
				setMinX(x);
			}
			if (getMaxX() < x) {
				setMaxX(x);
			}
			touch_start(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			touch_move(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			if (getMinX() > x || getMinX() == -1) {
				setMinX(x);
			}
			if (getMaxX() < x) {
				setMaxX(x);
			}

			touch_up();
			invalidate();
			break;
		}
		// Returning true for every event keeps the MOVE and UP events of the gesture coming to
		// this view.
		return true;
	}
	
    /**
     * Clears to a blank page or to the pending initial image; the undo history is kept.
     */
    public boolean onLongClick(View v) {
        clearCanvas();
		this.invalidate();
        return true ;
    }

	public String getInifile() {
		return inifile;
	}

	public void setInifile(String inifile) {
		this.inifile = inifile;
	}

	public String getPathname() {
		return pathname;
	}

	public void setPathname(String pathname) {
		this.pathname = pathname;
	}

	public String getDirname() {
		return dirname;
	}

	public void setDirname(String dirname) {
		this.dirname = dirname;
	}

	/** Returns false when the picture could not be written. */
	public boolean writePicture() {
		return outputPicture(mBitmap);
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	public void setBitmap(final Bitmap bitmap) {
		mBitmap = bitmap;
		// Later strokes must go to the new bitmap, as in undo.
		mCanvas = new Canvas(mBitmap);
	}

	private float mMinX;
	private float mMaxX;

	public float getMinX() {
		return mMinX;
	}

	public void setMinX(float minX) {
		this.mMinX = minX;
	}

	public float getMaxX() {
		return mMaxX;
	}

	public void setMaxX(float maxX) {
		this.mMaxX = maxX;
	}

	public int getStrokeWidth() {
		return mStrokeWidth;
	}

	public int getColor() {
		return mColor;
	}

	public void setColor(int c) {
		mColor = c;
		createPaint();
	}

	public void setStrokeWidth(int w) {
		mStrokeWidth = w;
		createPaint();
	}

	/**
	 * Builds a new Paint rather than changing the old one; round joins and caps give smooth stroke
	 * ends.
	 */
	private void createPaint() {
		// Paintの用意
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);

		mPaint.setColor(mColor);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(mStrokeWidth);
	}

	/**
	 * Empty names fall back to MainActivity.APPDIR and SCREENFILE, and those defaults are stored
	 * for later calls. The directory is created and any existing file removed before the PNG is
	 * written. Returns the result of compress, or false on an IOException, and the stream is
	 * closed either way.
	 */
	private boolean outputPicture(Bitmap bitmap) {
		// 画像の保存
		try {
			if (getDirname().equals("")) {
				setDirname(MainActivity.APPDIR);
			}
			new File(getDirname()).mkdirs();
			if (getPathname().equals("")) {
				setPathname(SCREENFILE);
			}
			File file = null;
			file = new File((getDirname()) + (getPathname()));
			if (file.exists()) {
				file.delete();
			}
			final FileOutputStream fileOutputStream = new FileOutputStream((getDirname())
					+ (getPathname()), true);
			try {
				return bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
			} finally {
				fileOutputStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	
	public int getViewWidth() {
		return mviewWidth;
	}

	public void setViewWidth(int mviewWidth) {
		this.mviewWidth = mviewWidth;
	}

	public int getViewHeight() {
		return mviewHeight;
	}

	public void setViewHeight(int mviewHeight) {
		this.mviewHeight = mviewHeight;
	}
	
	public long getLastTime() {
		return mLastTime;
	}
	public void setLastTime(long lastTime) {
		this.mLastTime = lastTime;
	}

	public Bitmap getIniBitmap() {
		return mIniBitmap;
	}
	public void setIniBitmap(Bitmap iniBitmap) {
		this.mIniBitmap = iniBitmap;
	}

}
