/*
 * A View that draws one bitmap in a bottom corner of the screen, placed from MainActivity's static
 * screen size rather than this view's own bounds. setPicture picks the corner with "1" for
 * bottom-left and "2" for bottom-right. The tap-hide flag is only stored and returned here for
 * callers.
 */
package info.androidx.diet2listf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

// Bitmap描画ビュー
public class MinipreView extends View {
	

	private Paint mPaint = new Paint();
	private Bitmap 		mPicture;
	private String		mWindowPosition;
	private boolean		bolTapHide;
    
	public MinipreView(Context context) {
		super(context);
		setFocusable(true);
	}
	
	/** @return Taphide指定されているかどうか*/
	public boolean isTapHide(){
		return bolTapHide;
	}
	public void  setTapHide(boolean boltaphide){
		this.bolTapHide = boltaphide;
	}
	
	/** @return 表示するbitmap */
	public Bitmap getPicture(){
		return this.mPicture;
	}
	
	/**
	 * @param picture 表示するbitmap
	 * @param windowpos 表示位置 "1":左下、"2":右下
	 */
	public void setPicture(Bitmap picture,String windowpos) {
		// setPicture does not call invalidate, so a new picture shows on the next redraw.
		this.mPicture = picture;
		this.mWindowPosition = windowpos;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Nothing is drawn while the picture is null or the position is neither "1" nor "2". For
		// example, on a 1080×1920 screen a 200×100 bitmap with "2" is drawn at (880, 1820).
		if( getPicture() != null){
			
			//左下
			if(this.mWindowPosition.equals("1")){
				canvas.drawBitmap(getPicture(), 0,MainActivity.mviewHeight - getPicture().getHeight(), mPaint);
				
			//右下
			}else if(this.mWindowPosition.equals("2")){
				canvas.drawBitmap(getPicture(),MainActivity.mviewWidth - getPicture().getWidth(),MainActivity.mviewHeight - getPicture().getHeight() , mPaint);
			}
		}
	}	
}
