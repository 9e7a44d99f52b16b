/*
 * Shows one week as seven day cells, each listing that day's record, and moves a week back or
 * forward on horizontal swipes. Two week layouts sit in a ViewFlipperExt, and setData fills the
 * one mViewNow points to. For a swipe, setData first switches mViewNow to the other layout, and
 * the touch listener then flips to it. setData calls initView to size, title and clear each cell,
 * then queries each day through LadyDao, falling back to memo entries. mHiduke carries the current
 * date between calls, and returning from LadyEditActivity reloads the week.
 */
package info.androidx.diet2listf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import info.androidx.diet2listf.db.Lady;
import info.androidx.diet2listf.db.LadyDao;
import info.androidx.diet2listf.db.LadyDetailDao;
import info.androidx.diet2listf.db.Osirase;
import info.androidx.diet2listf.db.OsiraseDao;
import info.androidx.diet2listf.db.Todo;
import info.androidx.diet2listf.util.Kubun;
import info.androidx.diet2listf.util.RecodeDateTime;
import info.androidx.diet2listf.util.UtilEtc;
import info.androidx.diet2listf.util.UtilString;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 週ビュー
 *
 */
public class WeekActivity extends Activity {

	// 前月用 引数
	private static final int PREVCALNUM = 1;
	
    // キー
    public static final String KEY_HIDUKE = "KEY_HIDUKE";
    /**
     * KEY_HIDUKE carries the yyyy-MM-dd date both in from the launching intent and out to
     * LadyEditActivity; KEY_STATUS optionally gives a status bar height that overrides the
     * estimate in onCreate.
     */
    public static final String KEY_STATUS = "KEY_STATUS";
    
	// 週セル
	public static final Integer[] mWeekView  = {R.id.weekviewcell1, R.id.weekviewcell2, R.id.weekviewcell3, R.id.weekviewcell4 , R.id.weekviewcell5 , R.id.weekviewcell6 , R.id.weekviewcell7};
	
	// カレンダー
	private Calendar mTmpcal = Calendar.getInstance();
	// カレンダー 間引き用
	private Calendar mTmpcal2 = Calendar.getInstance();
	// フォーマット
	private DateFormat dfyyyymmdd = new SimpleDateFormat("yyyy-MM-dd");
	// 日付
	private String mHiduke;
	// 開始日
	private String mStartHiduke;
	// 終了日
	private String mEndHiduke;
	// Diet2DB
    private LadyDao mLadyDao;
	// DietInfoDB
    private LadyDetailDao mLadyDetailDao;
    // 初期表示
    public static final int INICAL = 9;

    // 縦横の比率
	private int mViewHeight;
	/**
	 * Cell size, computed once in onCreate and applied to every cell by initView.
	 */
	private int mViewWidth;
	
	private ViewFlipperExt mFlipper;
	private int year;
	private int month;
	private int day;
	
	//ステータスバーの高さ
    private int mStatusBarHeight;
	
    // 日報日誌 リスト
    private List<Osirase>   mOsiraseList;
    // お知らせ DB
    private OsiraseDao   mOsiraseDao;   
    private Osirase mOsirase;

	private SharedPreferences sharedPreferences;
	
	/**
	 * mViewNow is the one of the two week layouts that setData and initView fill.
	 */
	private View mViewNow;
	private View mViewWeek1;
	private View mViewWeek2;
	
	/* (非 Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weekview);
		
		sharedPreferences = PreferenceManager
            .getDefaultSharedPreferences(this);
		
		// 設定値の取得
		FuncApp.getSharedPreferences(this.sharedPreferences, this);
		
		mLadyDao = new LadyDao(this);
		mLadyDetailDao = new LadyDetailDao(this);
		mOsiraseDao    = new OsiraseDao(this);
    		
		mHiduke = "";
        // Without extras, mHiduke stays empty and mStatusBarHeight stays 0, so the estimate below
        // is used.
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
        	if(extras.get(KEY_HIDUKE) != null){
        		mHiduke = extras.getString(KEY_HIDUKE);
        	}
        	if(extras.get(KEY_STATUS) != null){
        		mStatusBarHeight = extras.getInt(KEY_STATUS);
        	}
        }         

		//ディスプレイを取得
		Display display = getWindowManager().getDefaultDisplay();
		//ステータスバー取得
		int stat_notify_sync_noanim_h = 0;
		// The status bar height comes from a fixed table keyed on the exact sum of display height
		// and width. Any other sum uses the pixel height of the system drawable
		// stat_notify_sync_noanim, and a positive KEY_STATUS value overrides both.
		int statusHeight = 0;
		int resourceId = 0;
		// 画面の縦＋横の大きさからステータスバーの高さを決める
		if ( (display.getHeight() + display.getWidth()) == 560 ) {
			statusHeight = 19;
		}else if (  (display.getHeight() + display.getWidth()) == 800 ){
			statusHeight = 25;
		}else if (  (display.getHeight() + display.getWidth()) == 1280 ){
			statusHeight = 38;
		}else if (  (display.getHeight() + display.getWidth()) == 1334 ){
			statusHeight = 29;
		}else{
			resourceId= this.getResources().getIdentifier("stat_notify_sync_noanim", "drawable", "android");
			stat_notify_sync_noanim_h = BitmapFactory.decodeResource(this.getResources(), resourceId).getHeight();
			statusHeight=stat_notify_sync_noanim_h;
		}
		if (mStatusBarHeight > 0)
		{
			statusHeight = mStatusBarHeight;
		}

	    // Example: a 480 by 800 portrait display sums to 1280, giving a status height of 38, a
	    // cell height of (800 - 76) / 3 = 241 and a width of 480 / 2 = 240.
	    if ( this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
			mViewHeight = (display.getHeight() - ( statusHeight * 2 ))*1/2;
			mViewWidth = display.getWidth()*1/3;
        }else{
    		mViewHeight = (display.getHeight() - ( statusHeight * 2 ))*1/3;
    		mViewWidth = display.getWidth()*1/2;
        }
		
		mViewWeek1 = this.findViewById(R.id.LinearLayoutWeek1);
		mViewWeek2 = this.findViewById(R.id.LinearLayoutWeek2);
		mViewNow = mViewWeek1;
		
		mFlipper = (ViewFlipperExt) this.findViewById(R.id.flipper);
		mFlipper.setOnTouchListener(flipperTouchListener);

		// DBから検索
		Calendar tmpcal;
		tmpcal = Calendar.getInstance();
        // Memo entries are loaded once here and reused by setData for every day; reloading through
        // onActivityResult does not reread them.
        mOsiraseList = mOsiraseDao.list("" , null, "jikanfrom,title,_id");

		// 画面イメージ設定
        this.setData(INICAL);
	}

	/**
	 * Arguments to setData: NEXTCALNUM and PREVCALNUM shift the date by a month, NEXTCAL and
	 * PREVCAL by seven days, and NOWCAL and INICAL by nothing. Every value except INICAL also
	 * swaps the layout being filled.
	 */
	private static final int NEXTCALNUM = 0;
	private static final int NEXTCAL = 2;
	private static final int NOWCAL = 3;
	private static final int PREVCAL = 4;
	
	/**
	 * データ設定
	 */
	public void setData(int nowcal)
	{
		// 現在日
		mTmpcal  = UtilString.toCalendar(mHiduke,  mTmpcal);

		// Any call other than the initial one switches mViewNow to the other of the two week
		// layouts before filling it.
		if (nowcal != INICAL)
		{
    		if (mViewNow == mViewWeek1)
    		{
    			mViewNow  = mViewWeek2;
    		}else{
    			mViewNow  = mViewWeek1;
    		}
		}
		
		if (nowcal == NEXTCALNUM) {
			mTmpcal.add(Calendar.MONTH, 1);
		}
		if (nowcal == PREVCALNUM) {
			mTmpcal.add(Calendar.MONTH, -1);
		}
		if (nowcal == NEXTCAL) {
			mTmpcal.add(Calendar.DATE, 7);
		}
		if (nowcal == PREVCAL) {
			mTmpcal.add(Calendar.DATE, -7);
		}
		
		// 画面初期化
		mHiduke = dfyyyymmdd.format(mTmpcal.getTime());
		// mHiduke holds the shifted date, so the next swipe or reload starts from the new week.
		mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);
		initView();

		// 週の曜日を取得
		int dayofweek = UtilString.toCalendar(mHiduke,  mTmpcal).get(Calendar.DAY_OF_WEEK);
		// 週の一日を取得
		mTmpcal  = UtilString.toCalendar(mHiduke,  mTmpcal);
		// 週の開始日を計算する
		int day1 = -(dayofweek-1-FuncApp.mStartweek_key);
		// Moves back to the week's first day. DAY_OF_WEEK - 1 counts from 0 for Sunday, and
		// FuncApp.mStartweek_key is the start day on that scale. A positive result means the start
		// lies ahead, so 7 is taken off. Example: start key 1 on a Sunday gives -(1 - 1 - 1) = 1,
		// which becomes -6, the Monday before.
		if (day1 > 0)
		{
			day1 -= 7;
		}
		mTmpcal.add(Calendar.DATE, day1);
		
		String startHiduke = dfyyyymmdd.format(mTmpcal.getTime());
		// The week ends six days after its start; ymdcal then walks forward from the start, one
		// day per cell.
		mTmpcal.add(Calendar.DATE, 6);
		String endHiduke = dfyyyymmdd.format(mTmpcal.getTime());
		Calendar ymdcal = UtilString.toCalendar(startHiduke, mTmpcal);
		
		
		// 週セルループ
        for (int i = 0; i < mWeekView.length; i++){
        	// リスト
        	List<Lady> list = new ArrayList<Lady>();

    		// Calendar.MONTH counts from 0, hence the +1 before the date is formatted for the
    		// query.
    		year = ymdcal.get(Calendar.YEAR);
    		month = ymdcal.get(Calendar.MONTH)+1;
    		day = ymdcal.get(Calendar.DAY_OF_MONTH);
    		

    		// その日のカレンダーを設定
    		mTmpcal = UtilString.toCalendar(year, month, day, mTmpcal);
    		try {
    			mTmpcal.get(Calendar.DAY_OF_WEEK);
    			mTmpcal.get(Calendar.WEEK_OF_MONTH);
    			mTmpcal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
				mTmpcal.getActualMaximum(Calendar.DATE); // 月末日
			} catch (Exception e) {
    			mTmpcal.get(Calendar.DAY_OF_WEEK);
    			mTmpcal.get(Calendar.WEEK_OF_MONTH);
    			mTmpcal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
				mTmpcal.getActualMaximum(Calendar.DATE); // 月末日
			}
        	
        	String[] selectCols = new String[1];
        	selectCols[0] = UtilString.dateformat(year, month, day);
			/*****************************
			 * ↓日付別のリストを取得
			 *****************************/
			List<Lady> ladyList = mLadyDao.list("hiduke = ?" , selectCols, "hiduke");
			// A day with records shows only the first one, carrying the two weight strings
			// MainActivity.getWeightInfo builds with arguments 1 and 2.
			if (ladyList.size() > 0){
				// 先頭の1件に体重情報を設定する
				ladyList.get(0).setExtetion(MainActivity.getWeightInfo(this, ladyList.get(0), 1));
				ladyList.get(0).setExtetion2(MainActivity.getWeightInfo(this, ladyList.get(0), 2));
				list.add(ladyList.get(0));
			}else{
				// リストが存在しない場合日報・メモの件数を調べる
				List<Todo> nippolist = MainActivity.getListMemo(this, mOsiraseList, year, month, day);
				// A day with no record but with memo entries gets a placeholder Lady holding only
				// the first entry's date, so the cell shows a row that opens that date for
				// editing. With neither, the list stays empty and initView's empty view shows.
				if (nippolist.size()>0){
	            	Lady lady = new Lady();
	            	lady.setHiduke(nippolist.get(0).getHiduke());
	            	list.add(lady);
				}
			}

			// リストビュー
			ListView listView = (ListView) mViewNow.findViewById(mWeekView[i]).findViewById(R.id.ListView01);
			listView.setOnItemClickListener(listOnItemClickListener);

    		MainListAdapter mainListAdapter = null;
    		if (true) {
    			mainListAdapter = new MainListAdapter(this, R.layout.mainlist_row, list, false, true);
    		}
    		
    		// アダプターの定義
    		listView.setAdapter(mainListAdapter);

			// 加算 日
			ymdcal.add(Calendar.DATE, 1);
		}

	}

	/**
	 * 一覧リストクリック
	 */
	private AdapterView.OnItemClickListener listOnItemClickListener  = new AdapterView.OnItemClickListener(){
		public void onItemClick(AdapterView<?> parent, View view, int position, long id){
			// Each row is a Lady whose date is passed on; request code 0 makes onActivityResult
			// reload the week.
			Lady lady= (Lady)parent.getAdapter().getItem( position );
			
			UtilEtc.exeVibrator(WeekActivity.this, FuncApp.mIsVibrate);

			// LadyEditActivityへ遷移させるためインテントを作成
	    	Intent intent = new Intent(WeekActivity.this, LadyEditActivity.class);
	    	intent.putExtra(KEY_HIDUKE, lady.getHiduke());
	    	startActivityForResult(intent, 0);
		}
	};

	/*
	* (非 Javadoc)
	* @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    switch (requestCode) {
	    // Reloads with INICAL whatever the result code, refilling the current layout in place with
	    // no swap or flip.
	    case 0:
	    	this.setData(INICAL);
	        break;
	    default:
	        break;
	    }
	}

	
	/**
	 * タッチイベントの監視
	 */
	// 前回のタッチ位置
	private float lastTouchX = 0;
	/**
	 * Start point of the current gesture, set on ACTION_DOWN and read on ACTION_UP. One pair is
	 * shared by every view this listener is attached to.
	 */
	private float lastTouchY = 0;
	
	private View.OnTouchListener flipperTouchListener = new View.OnTouchListener(){
		public boolean onTouch(View v, MotionEvent event){
			
			// Minimum travel in pixels for a swipe: sensitivity settings 1 to 5 give 10, 15, 25,
			// 30 and 40, and any other value gives 25.
			int TOUCH_SENSITIVITY = 25;
			if ( FuncApp.mTouchsensitivity == 1 ){
				TOUCH_SENSITIVITY = 10;
			}else if ( FuncApp.mTouchsensitivity == 2 ){
				TOUCH_SENSITIVITY = 15;
			}else if ( FuncApp.mTouchsensitivity == 3 ){
				TOUCH_SENSITIVITY = 25;
			}else if ( FuncApp.mTouchsensitivity == 4 ){
				TOUCH_SENSITIVITY = 30;
			}else if ( FuncApp.mTouchsensitivity == 5 ){
				TOUCH_SENSITIVITY = 40;
			}
			
			switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					// タッチ位置の取得
					lastTouchX = event.getX();
					lastTouchY = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				case MotionEvent.ACTION_UP:
					float x = event.getX();
					float y = event.getY();
					
					// A vertical move beyond the threshold sets op 1 or 2. A horizontal move
					// beyond it sets 3 or 4, overriding a vertical result when it travels further.
					// Example with threshold 25: down at (100, 100), up at (160, 120) gives dy 20
					// and dx 60, so op is 3.
					int op = 0;
					if(lastTouchY > y && lastTouchY-y > TOUCH_SENSITIVITY){
						// タッチした場所より上に移動
						op = 1;
					}
					if(lastTouchY < y && y-lastTouchY > TOUCH_SENSITIVITY){
						// タッチした場所より下に移動
						op = 2;
					}
					if(lastTouchX < x && x-lastTouchX > TOUCH_SENSITIVITY && (op ==0 || Math.abs(x-lastTouchX) > Math.abs(y-lastTouchY))){
						// タッチした場所より右に移動
						op = 3;
					}
					if(lastTouchX > x && lastTouchX-x > TOUCH_SENSITIVITY && (op ==0 || Math.abs(x-lastTouchX) > Math.abs(y-lastTouchY))){
						// タッチした場所より左に移動
						op = 4;
					}
					if( v instanceof ListView ){
						if(op == 1 || op == 2 ){
							// 上下に大きく移動
							if(Math.abs(lastTouchY-y) > TOUCH_SENSITIVITY*5){
								op += 10;
							}
						}
					}
					// Only horizontal swipes return true and consume the event. Taps and vertical
					// moves return false, so the touched views still handle clicks and scrolling.
					switch(op){
						case 0:
							Log.v("aaa","click");
							break;
						case 3:
							Log.v("aaa","right");

							// A right swipe goes to the previous week: setData fills the other
							// layout first, then showPrevious animates it in from the left, and a
							// left swipe mirrors this with showNext.
							mFlipper.setInAnimation(Kubun.inFromLeft);
							mFlipper.setOutAnimation(Kubun.outToRight);
							setData(PREVCAL);
							mFlipper.showPrevious();
							return true;
						case 4:
							Log.v("aaa","left");
							mFlipper.setInAnimation(Kubun.inFromRight);
							mFlipper.setOutAnimation(Kubun.outToLeft);
							setData(NEXTCAL);
							mFlipper.showNext();
							return true;
					}
					break;
			}
			
			return false;
		}
	};

	/**
	 * 長押しイベントの監視
	 */
	private View.OnLongClickListener weekLongClickListener = new View.OnLongClickListener(){
		public boolean onLongClick(View v) {
			
			return false;
		}
	};

	/**
	 * 週セルの処理
	 */
	private void initView() {
		// 現在日
		Calendar ymdcal = UtilString.toCalendar(mHiduke,  mTmpcal2);
		// 週の開始日を計算する
		int day1 = -(ymdcal.get(Calendar.DAY_OF_WEEK)-1-FuncApp.mStartweek_key);
		// Parses into mTmpcal2 so the mTmpcal that setData is using is left alone. The same
		// week-start formula as setData keeps the titles in line with the days queried there.
		if (day1 > 0)
		{
			day1 -= 7;
		}
		ymdcal.add(Calendar.DATE, day1);
		
		for (int j = 0; j < mWeekView.length; j++) {
			// イベント処理　
			View rowView = mViewNow.findViewById(mWeekView[j]);
			LinearLayout linearLayout_tmp = null;
			ListView ly_tmp = null;

        	linearLayout_tmp = (LinearLayout) rowView.findViewById(R.id.weekviewcell);
			linearLayout_tmp.setBackgroundColor(FuncApp.mCalenderbackcolor);
			linearLayout_tmp.getLayoutParams().width = mViewWidth;
			// 6番目以降のセルは高さを半分にする
			if (j >= 5)
			{
				linearLayout_tmp.getLayoutParams().height = mViewHeight / 2;
			}else{
				linearLayout_tmp.getLayoutParams().height = mViewHeight;
			}
			// イベント処理　
			linearLayout_tmp.setOnTouchListener(flipperTouchListener);
			// Every part of a cell gets the swipe listener, so a swipe starting anywhere in the
			// week is caught.
			linearLayout_tmp.setOnLongClickListener(weekLongClickListener);

			TextView title_view_org = (TextView) rowView.findViewById(R.id.TextviewTitle);
			// 0:日曜 ～ 6:土曜
			int dayOfWeek = ymdcal.get(Calendar.DAY_OF_WEEK) - 1;
			// 0 is Sunday and 6 is Saturday. Weekend titles take the configured font colors, and
			// weekdays get white text, each on a fixed background.
			switch (dayOfWeek) {
			case 0:
				title_view_org.setTextColor(FuncApp.mFontSunColor);
		    	title_view_org.setBackgroundColor(Color.parseColor("#DCDDDD"));
				break;
			case 1:
				title_view_org.setTextColor(Color.WHITE);
			    title_view_org.setBackgroundColor(Color.parseColor("#F99BDD"));
				break;
			case 2:
				title_view_org.setTextColor(Color.WHITE);
		    	title_view_org.setBackgroundColor(Color.parseColor("#B5B5B6"));
				break;
			case 3:
				title_view_org.setTextColor(Color.WHITE);
		    	title_view_org.setBackgroundColor(Color.parseColor("#B3DD6B"));
				break;
			case 4:
				title_view_org.setTextColor(Color.WHITE);
		    	title_view_org.setBackgroundColor(Color.parseColor("#B5B5B6"));
				break;
			case 5:
				title_view_org.setTextColor(Color.WHITE);
		    	title_view_org.setBackgroundColor(Color.parseColor("#F8B62D"));
				break;
			case 6:
				title_view_org.setTextColor(FuncApp.mFontSatColor);
		    	title_view_org.setBackgroundColor(Color.parseColor("#DCDDDD"));
				break;
			default:
				break;
			}
			title_view_org.setText(RecodeDateTime.toStaticStringNotime(ymdcal.getTimeInMillis()) + " " + getText(ConstApp.WEEKNANME[dayOfWeek]));
			title_view_org.setOnTouchListener(flipperTouchListener);
			title_view_org.setOnLongClickListener(weekLongClickListener);

			ly_tmp = (ListView) rowView.findViewById(R.id.ListView01);
			
			TextView textview_empty = (TextView) rowView.findViewById(R.id.TextviewEmpty);
			textview_empty.setOnTouchListener(flipperTouchListener);
			textview_empty.setOnLongClickListener(weekLongClickListener);
			// The empty text shows for a day that setData gives no rows.
			ly_tmp.setEmptyView(textview_empty);
			
			
			ly_tmp.setOnTouchListener(flipperTouchListener);
			// Dropping the adapter clears the previous week's rows; setData sets a new adapter on
			// each list right after this returns.
			ly_tmp.setAdapter(null);

			// 加算 日
			ymdcal.add(Calendar.DATE, 1);
		}
	}
}
