package info.androidx.diet2listf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.androidx.diet2listf.db.Osirase;
import info.androidx.diet2listf.db.OsiraseDao;
import info.androidx.diet2listf.db.Todo;
import info.androidx.diet2listf.db.TodoDao;
import info.androidx.diet2listf.util.CurlView;
import info.androidx.diet2listf.util.UtilImage;
import info.androidx.diet2listf.util.UtilString;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;


public class BookViewActivity extends Activity {
	
	private CurlView mCurlView;
	private BitmapProvider mBitmapProvider;
	private OsiraseDao mOsiraseDao;
	private TodoDao mTodoDao;
	private Osirase mOsirase;
	private Todo mTodo;
	private List<Osirase> mOsiraseList;

	//共有変数
	private SharedPreferences sharedPreferences;
	
	private static Display mDisplay;
	
	private  ArrayList<String> groupData;
	private  ArrayList<ArrayList<Todo>>  childData;
	
	// BitmapのOption情報
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();
	private TextView mTxtContent;
	
	private String mNengetu;
	private String mSeekWord;
	private int mListNum = 0;
	public static final String KEY_HIDUKE= "KEY_HIDUKE";
	private String mHiduke;
	private int year;
	private int month;
	private int day;
	private Dialog mDialog;
    



	
	

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.book);

		mDisplay = getWindowManager().getDefaultDisplay();

		//共有変数
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences( this );
		
		// Called before the FuncApp.mBackImage_key and FuncApp.mImage_key reads below.
		FuncApp.getSharedPreferences(sharedPreferences,this);

		// inSampleSize 2 decodes photos at half width and half height, a quarter of the pixels;
		// RGB_565 uses 2 bytes per pixel and has no alpha.
		mOpts.inSampleSize = 2; // 1/2に縮小
		mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
		
		mListNum = 0;
		
		//DB
		mTodoDao = new TodoDao(this);
		mOsiraseDao= new OsiraseDao( this );

		mSeekWord = "";
		mHiduke = "";

		Bundle extras = getIntent().getExtras();
    	// The extra must be shaped yyyy-MM-dd: characters 0–4 give the year, 5–7 the month and
    	// 8–10 the day, and mNengetu is the yyyy-MM prefix. A shorter string throws
    	// StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
    	if (extras != null && extras.get(KEY_HIDUKE)!=null) {
    		mHiduke = extras.getString(KEY_HIDUKE);//絞り込み
    		mNengetu = mHiduke.substring(0, 7);
    		year = Integer.parseInt(mHiduke.substring(0, 4));
    		month = Integer.parseInt(mHiduke.substring(5, 7));
    		day = Integer.parseInt(mHiduke.substring(8,10));
    	} 
    	
        LinearLayout mainlayout = (LinearLayout) findViewById( R.id.main );

        mCurlView = (CurlView)findViewById(R.id.curl);
        mBitmapProvider = new BitmapProvider();

        // Must run after year and month are set, since getList builds the pages for that month.
        mBitmapProvider.setBitmap(getList());

        mCurlView.setBitmapProvider(mBitmapProvider);
        mCurlView.setSizeChangedObserver(new SizeChangedObserver());
        // After a configuration change, the page kept by onRetainNonConfigurationInstance.
        Integer index = (Integer) getLastNonConfigurationInstance();
        // With no retained index, the book opens at the cover, page 0.
        mCurlView.setCurrentIndex(index != null ? index : 0);
        
        // The page background colour and the footer image below are both picked by
        // FuncApp.mBackImage_key, the footer from column 1 of that mImageBack row.
        mCurlView.setBackgroundColor(Color.parseColor(MainActivity.mImageColor[FuncApp.mBackImage_key]));

		mTxtContent = (TextView) findViewById(R.id.txtContent);

        mTxtContent.setText(mNengetu);
        
		LinearLayout layoutFoot = ((LinearLayout) findViewById(R.id.linearFoot));
		Resources res =  getResources();
		String mImageName = MainActivity.mImageBack[FuncApp.mBackImage_key][1];
		int imgId = res.getIdentifier(mImageName, "drawable", getPackageName());
		layoutFoot.setBackgroundResource(imgId);

	}

	@Override
    public void onResume() {
        super.onResume();
    }

	private class SizeChangedObserver implements CurlView.SizeChangedObserver {
		@Override
		public void onSizeChanged(int w, int h) {
			if (w > h) {
				// 横向きは2ページ表示
				mCurlView.setViewMode(CurlView.SHOW_TWO_PAGES);
				mCurlView.setMargins(.1f, .05f, .1f, .05f);
			} else {
				// 縦向きは1ページ表示
				mCurlView.setViewMode(CurlView.SHOW_ONE_PAGE);
				mCurlView.setMargins(.1f, .1f, .1f, .1f);
			}
		}
	}

	public List<String[]> getList() {

		Calendar calendar = Calendar.getInstance();
		String dateText = "";

		//---------------------------------
		//ダイアリー
		//---------------------------------

		String stTodo;
		List<String[]> list = new ArrayList<String[]>();
		// A placeholder entry reserves index 0 for the cover, so photo pages start at index 1 and
		// the page numbers drawn later match the list indexes.
		list.add(new String[] { "", "" });

		if(!mSeekWord.equals("")){
			stTodo = "content like '%" + mSeekWord + "%'";
		}else{
			stTodo = "content like '%" + mSeekWord + "%'";
		}
		
		// With mSeekWord empty the pattern is '%%', which in SQL LIKE matches any non-null
		// content; the rows are kept in mOsiraseList.
		mOsiraseList = this.mOsiraseDao.list(stTodo, null, "jikanfrom,title,_id");

		groupData = new ArrayList<String>();
		childData = new ArrayList<ArrayList<Todo>>();

        //月の末日を取得する
        Calendar cal1 = Calendar.getInstance();
        // clear() drops the current time fields before setting the first day of the month; the
        // month is given as month - 1 because Calendar months start at 0. getActualMaximum then
        // gives 28 to 31, for example 29 for month 2 of a leap year.
        cal1.clear();
        cal1.set(year, month -1,1);
        int lastDateOfMonth = cal1.getActualMaximum(Calendar.DATE);

		for (int i = 1; i <= lastDateOfMonth; i++) {

			calendar = UtilString.toCalendar(year, month, i, calendar);
			try {
				calendar.get(Calendar.DAY_OF_WEEK);			//日の曜日
				calendar.get(Calendar.WEEK_OF_MONTH);		//週
				calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH);
			} catch (Exception e) {
				calendar.get(Calendar.DAY_OF_WEEK);			//日の曜日
				calendar.get(Calendar.WEEK_OF_MONTH);		//週
				calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH);
			}
			
			// Each day is queried separately with its formatted date bound to the ? placeholder,
			// so the pages come out in date order and then in jikanfrom order within a day.
			dateText = UtilString.dateformat(year, month, i);
			
			if(!mSeekWord.equals("")){
				stTodo = "hiduke = ?" + " AND content like '%" + mSeekWord + "%'";
			}else{
				stTodo = "hiduke = ?";
			}
			String[] args = { dateText };
			List<Todo> mTodoList = this.mTodoDao.list(stTodo, args, "hiduke,jikanfrom,_id");

			for (int j = 0; j < mTodoList.size(); j++) {

				//イメージあるか調べる
				String mImageFileName = MainActivity.APPDIR + mTodoList.get(j).getBackid() + "a1.jpg";
				
				File Image1 = new File(mImageFileName);
				if(Image1.exists()){
					list.add(new String[] { mImageFileName, mTodoList.get(j).getHiduke() });
				}
				
				//イメージあるか調べる
				mImageFileName = MainActivity.APPDIR + mTodoList.get(j).getBackid() + "a2.jpg";
				
				File Image2 = new File(mImageFileName);
				if(Image2.exists()){
					list.add(new String[] { mImageFileName, mTodoList.get(j).getHiduke() });
				}
				
			}
		}

		return list;
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// The value returned here is read back through getLastNonConfigurationInstance in onCreate
		// to restore the page.
		return mCurlView.getCurrentIndex();
	}
	
	/**
	 * Bitmap provider.
	 */
	private class BitmapProvider implements CurlView.BitmapProvider {

		/**
		 * Entries are {image path, date text}; entry 0 is the cover placeholder and its strings
		 * are never read.
		 */
		private List<String[]> bitmaplist = new ArrayList<String[]>();
		
		public void setBitmap(List<String[]> pages) {
			bitmaplist = pages;
		}
		
		public List<String[]>  getBitmap()
		{
			return(bitmaplist);
		}
		
		@Override
		public Bitmap getBitmap(int width, int height, int index) {
		

			// Every call builds a new white page of the size CurlView requests; nothing is cached
			// between calls.
			Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			b.eraseColor(Color.WHITE);
			Canvas canvas = new Canvas(b);
			
			//サイズ調べる
			Paint paint1;
			// Frame area inset 7 px on each side of the page.
			Rect rectview = new Rect(7, 7, width -7, height-7);
			
			Bitmap bMap = null;
			
			if (index == 0) {
				
				//表紙
				if (getBitmapCount() > 1) {
					bMap = BitmapFactory.decodeResource(getResources(), R.drawable.ladys_bookcover);
				}else{
					bMap = BitmapFactory.decodeResource(getResources(), R.drawable.ladys_bookcover_nophoto);
				}
			}else{
				// The page index is used directly as the list index; the path is decoded through
				// UtilImage.sampleSizeOpenBitmap with the half-size options set in onCreate.
				bMap = UtilImage.sampleSizeOpenBitmap(getBitmap().get(index)[0], 2, mOpts);
			}
			
			Drawable image = new BitmapDrawable(bMap);
			// Fits the image inside the frame less a 3 px border on each side: first fit by width,
			// then fit by height if the result is too tall. For example, a 400x600 page gives a
			// 386x586 area and BW 380; an 800x600 photo gives BH 285, which fits, while a 300x900
			// photo gives BH 1140, which is capped to 580 with BW 193.
			int BW = rectview.width() - 6;
			int BH = image.getIntrinsicHeight()  * BW / image.getIntrinsicWidth();
			if(BH > rectview.height() - 6){
				BH = rectview.height() - 6;
				BW = image.getIntrinsicWidth()  * BH / image.getIntrinsicHeight();
			}
			
			// Centres the frame around the fitted image, using integer division. Continuing the
			// 400x600 page with an 800x600 photo: left 7, right 393, top 7 + 150 - 3 = 154, bottom
			// 154 + 291 = 445.
			rectview.left = rectview.left + ((rectview.width() - BW)/ 2) - 3;
			rectview.right = rectview.left + BW + 3 + 3;
			rectview.top = rectview.top + ((rectview.height() - BH)/ 2) - 3;
			rectview.bottom = rectview.top + BH + 3 + 3;
			
			paint1 = new Paint();
			paint1.setColor(0xFFC0C0C0);//色
			// The frame rectangle is drawn first, and the photo is drawn 3 px inside it, leaving a
			// 3 px border.
			canvas.drawRect(rectview, paint1);
			
			if(index == 0){
				// The cover overlay is scaled to the full page height, with its width derived to
				// keep its aspect ratio.
				Bitmap bMap2 = BitmapFactory.decodeResource(getResources(), R.drawable.ladys_bookcover1a);
				int height2 = height;
				int width2 = bMap2.getWidth() * height2 / bMap2.getHeight();
				bMap2 = UtilImage.fitImageNoMargin(bMap2, width2, height2);
				//最初
				bMap = UtilImage.fitImage(bMap, width, height, null,false);
				canvas.drawBitmap(bMap, 0, 0,null);

				//月
				Bitmap monthbmp1 = BitmapFactory.decodeResource(getResources(),getResources().getIdentifier(MainActivity.mMonthId[FuncApp.mImage_key][month -1][0], "drawable", getPackageName()));
				Bitmap monthbmp2 = monthbmp1.copy(monthbmp1.getConfig(), true);
				
				//上のテキスト部分
				canvas.drawBitmap(monthbmp2, width - monthbmp2.getWidth() - 10, 10,null);
				//下のテキスト部分
				monthbmp1 = BitmapFactory.decodeResource(getResources(),getResources().getIdentifier(MainActivity.mMonthId[FuncApp.mImage_key][month -1][1], "drawable", getPackageName()));
				monthbmp2 = monthbmp1.copy(monthbmp1.getConfig(), true);
				canvas.drawBitmap(monthbmp2, bMap2.getWidth()+ 10, (height - monthbmp2.getHeight()) -10,null);//下
				//表紙
				canvas.drawBitmap(bMap2, 0, 0,null);
				
			}else{
				
				Bitmap bMap2 = BitmapFactory.decodeResource(getResources(), R.drawable.ladys_bookcover1);
				int height2 = height;
				int width2 = bMap2.getWidth() * height2 / bMap2.getHeight();
				bMap2 = UtilImage.fitImageNoMargin(bMap2, width2, height2);
				
				//イメージ
				bMap = UtilImage.fitImageNoMargin(bMap, BW, BH);
				canvas.drawBitmap(bMap, rectview.left + 3, rectview.top + 3,null);
				//表紙
				canvas.drawBitmap(bMap2, 0, 0,null);
				
				//---------------------------------------------
				//日付
				String day;
				day = getBitmap().get(index)[1];
				
				Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				textPaint.setTextSize(30);
				
		        float textWidth = textPaint.measureText(day);
		        Paint.FontMetrics fm = textPaint.getFontMetrics();
		        float textheight = fm.descent - fm.ascent;

		        //日付の枠位置
		        float posx = (width - textWidth) -10;
		        // Puts the baseline one text height below the top, so the date sits in the
		        // top-right corner, 10 px in from the edge.
		        float posy = 0 + textheight;
				
		        textPaint.setColor(Color.WHITE);
		        // White text offset by 2 px under the black text gives a shadow that keeps the
		        // text readable over the photo.
		        canvas.drawText(day, posx + 2, posy + 2, textPaint);
		        textPaint.setColor(Color.BLACK);
				canvas.drawText(day, posx, posy, textPaint);
				//---------------------------------------------
				//ページ
				day = String.valueOf(index) + "/" + String.valueOf(getBitmapCount()-1);
				textPaint.setTextSize(15);
		        textWidth = textPaint.measureText(day);
		        fm = textPaint.getFontMetrics();
		        textheight = fm.descent - fm.ascent;

		        //ページの枠位置
		        posx = (width /2) - (textWidth/2);
		        // The page number is centred horizontally, with its baseline one text height above
		        // the bottom edge.
		        posy = (0 + height - textheight);
						
		        textPaint.setColor(Color.WHITE);
		        canvas.drawText(day, posx + 2, posy +2, textPaint);
		        textPaint.setColor(Color.BLACK);
				canvas.drawText(day, posx, posy, textPaint);
				//---------------------------------------------

			}	


	        return b;
		}

		@Override
		public int getBitmapCount() {
			// The count includes the cover placeholder, so it is the number of photos plus one.
			return bitmaplist.size();//画像数
		}

	}

}
