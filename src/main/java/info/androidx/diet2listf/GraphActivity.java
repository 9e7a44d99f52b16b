/*
 * Charts daily record values from LadyDao for a chosen date span inside a WebView that loads
 * graph.html and reads its data through a JavaScript bridge object. onCreate reads the start date,
 * bar heights and chart kind from the Intent and builds the WebView. onResume, the buttons and the
 * swipe listener all end in setData, which moves the shared year/month/day, rewires the buttons
 * and sizes the view. setData then has getItemData fill a fresh GraphObj with series, axis labels
 * and a title, registers it as "graph" and reloads the page. The options menu saves a screen
 * capture as a JPEG and offers it through a send Intent.
 */
package info.androidx.diet2listf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import info.androidx.diet2listf.db.Lady;
import info.androidx.diet2listf.db.LadyDao;
import info.androidx.diet2listf.util.AbstractBaseActivity;
import info.androidx.diet2listf.util.Kubun;
import info.androidx.diet2listf.util.UtilEtc;
import info.androidx.diet2listf.util.UtilString;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * グラフ
 *
 */
public class GraphActivity extends AbstractBaseActivity {
	/**
	 * True when the release number parsed in the static block is 3 or more; it chooses how
	 * zoom-out resets and whether the page URL gets a cache-busting query.
	 */
	public static boolean bolNewV;
	private SharedPreferences sharedPreferences;

	static {
		// Reads the first three characters of the release string as a float: "4.4.2" gives 4.4 and
		// sets bolNewV, while "2.3.6" gives 2.3 and clears it.
		int mAndroidVersionInt = Build.VERSION.SDK_INT;
		String mAndroidVersionStr = Build.VERSION.RELEASE;
		float mAndroidVersion = 0;
		if (mAndroidVersionStr.length() >= 3) {
			if (UtilString.checkNum(mAndroidVersionStr.substring(0, 3))) {
				mAndroidVersion = Float.valueOf(mAndroidVersionStr.substring(
						0, 3));
			} else {
				// A non-numeric prefix falls back on the API level: level 9 or more counts as 2.3,
				// which is still below 3. Anything lower stays 0.
				if (mAndroidVersionInt >= 9) {
					mAndroidVersion = 2.3f;
				}
			}
		} else {
			// A release string shorter than three characters is parsed whole; "10" becomes 10.0
			// and sets bolNewV.
			if (UtilString.checkNum(mAndroidVersionStr)) {
				mAndroidVersion = Float.valueOf(mAndroidVersionStr);
			}
		}
		// Android3.0以上か判定
		if (mAndroidVersion >= 3) {
			bolNewV = true;
		} else {
			bolNewV = false;
		}

		// mTmpcal is static and is shared as a scratch calendar by onCreate, setData and both data
		// builders. Each of them resets it before use.
		mTmpcal = Calendar.getInstance();
	}

	/**
	 * Intent extra keys: start date string, chart kind (one of the GRAPH_* values), and the
	 * status-bar and bottom-button heights in pixels.
	 */
	public static final String KEY_HIDUKE = "KEY_HIDUKE";
	public static final String KEY_SYUBETU = "KEY_SYUBETU";
	public static final String KEY_STATUS = "KEY_STATUS";
	public static final String KEY_BTMBTN = "KEY_BTMBTN";
	/**
	 * Sub-mode used only when mNowGraph is GRAPH_WEIGHT; changeClickListener toggles it between
	 * the weight pair and the body-fat pair.
	 */
	public static final int SELE_GRAPH_WEIGHT = 1;
	public static final int SELE_GRAPH_BODYFATPER = 2;
	public int mSELE_GRAPH = SELE_GRAPH_WEIGHT;

	/**
	 * Values for mNowGraph, which selects the query filter, the series labels and the getters used
	 * per row. INICAL matches no case in setData's switch, so it redraws without moving the date.
	 */
	public static final int GRAPH_TEMP = 1;
	public static final int GRAPH_WEIGHT = 2;
	public static final int GRAPH_BODYFATPER = 3;
	public static final int GRAPH_KETUATU = 4;
	public static final int INICAL = 9;
	private Button mBtnZoomin;
	private Button mBtnZoomout;
	/**
	 * Net number of zoom-in steps since the last load; zoom-out on newer releases reloads the page
	 * once it drops to 0.
	 */
	private int webviewzoom = 0;
	private Button mBtnPrevDay;
	private Button mBtnNextDay;
	private Button mBtnChange;
	private Button mBtnChangeMonth;
	private ViewFlipperExt mFlipper;
	private LinearLayout mViewNow;
	private LinearLayout mViewGraph1;
	private LinearLayout mViewGraph2;
	/**
	 * Chart kind; defaults to GRAPH_TEMP unless KEY_SYUBETU overrides it.
	 */
	private int mNowGraph = GRAPH_TEMP;

	/**
	 * Span modes cycled by changeMonthClickListener. MONTH0 is a 7-day window ending on `day`, and
	 * MONTH1 is the whole month. MONTH2, MONTH3 and MONTH4 start 2, 5 and 11 months earlier,
	 * giving 3, 6 and 12 months.
	 */
	private static final int GRAPH_MONTH0 = 0;
	private static final int GRAPH_MONTH1 = 1;
	private static final int GRAPH_MONTH2 = 2;
	private static final int GRAPH_MONTH3 = 3;
	private static final int GRAPH_MONTH4 = 4;
	private int mNowGraphMonth = GRAPH_MONTH1;

	/**
	 * Set on ACTION_DOWN and compared on ACTION_UP to classify a swipe; shared by the WebView and
	 * the flipper because both use the same listener.
	 */
	private float lastTouchX;
	private float lastTouchY;

	/**
	 * Date string from KEY_HIDUKE, or empty. setData reparses it into mTmpcal on every call.
	 */
	private String mHiduke;// 元の日付
	private int mStatusBarHeight; // ステータスバーの高さ
	private int mBtmbtnHeight; // ボトムボタンの高さ

	private static Calendar mTmpcal;
	private WebView webview;
	private Handler mHandler;
	private LadyDao mHandDao;

	/**
	 * Current anchor date. month is 1-based (Calendar.MONTH + 1), so every write back into a
	 * Calendar uses month - 1.
	 */
	private int year;
	private int month;
	private int day;

	/**
	 * Arguments for setData: the *NUM values move by one year, NEXTCAL and PREVCAL move by one
	 * week or one month depending on mNowGraphMonth.
	 */
	private static final int NEXTCALNUM = 0;
	private static final int PREVCALNUM = 1;
	private static final int NEXTCAL = 2;
	private static final int NOWCAL = 3;
	private static final int PREVCAL = 4;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Defaults the anchor to today, then overrides it from the extras. No chart is drawn here;
		// onResume's setData call draws the first one.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.graph);
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		FuncApp.getSharedPreferences(sharedPreferences, this);

		// データベースインスタンス生成
		mHandDao = new LadyDao(this);

		// An empty mHiduke stays empty when no date extra is passed.
		mHiduke = "";
		year = Calendar.getInstance().get(Calendar.YEAR);
		month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		day = Calendar.getInstance().get(Calendar.DATE);

		// Zero heights mean setData subtracts nothing for the status bar beyond the button height.
		mStatusBarHeight = 0;
		mBtmbtnHeight = 0;
		// 引数を取得
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// 日付
			if (extras.get(KEY_HIDUKE) != null) {
				mHiduke = extras.getString(KEY_HIDUKE);
				// Year, month and day come from KEY_HIDUKE; the one-week span ends on that day.
				mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);

				year = mTmpcal.get(Calendar.YEAR);
				month = mTmpcal.get(Calendar.MONTH) + 1;
				day = mTmpcal.get(Calendar.DATE);
			}
			if (extras.get(KEY_STATUS) != null) {
				mStatusBarHeight = extras.getInt(KEY_STATUS);
			}
			if (extras.get(KEY_BTMBTN) != null) {
				mBtmbtnHeight = extras.getInt(KEY_BTMBTN);
			}
			if (extras.get(KEY_SYUBETU) != null) {
				// Any int is accepted; a value outside GRAPH_* leaves every series empty in
				// getItemData, which then shows the NO DATA point.
				mNowGraph = extras.getInt(KEY_SYUBETU);
			}
		}

		mViewGraph1 = (LinearLayout) findViewById(R.id.LinearLayoutWeek1);
		mViewNow = mViewGraph1;
		// Clears the placeholder page and inflates graphone into it. setData later finds all its
		// buttons inside mViewNow, so they must exist in that layout.
		mViewNow.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View graphPage = inflater.inflate(R.layout.graphone,
				null);
		mViewNow.addView(graphPage);
		// webview初期化
		webview = (WebView) graphPage.findViewById(R.id.web_view);
		// graph.html reads its data through the "graph" JavaScript interface, which needs
		// scripting enabled.
		webview.getSettings().setJavaScriptEnabled(true);
		// The WebView and the flipper share one touch listener; the listener checks `v instanceof
		// WebView` to require a longer swipe over the chart.
		webview.setOnTouchListener(flipperTouchListener);
		webview.setOnClickListener(webViewClickListener);

		mFlipper = (ViewFlipperExt) findViewById(R.id.flipper);
		mFlipper.setOnTouchListener(flipperTouchListener);
	}

	/**
	 * Redraws on every resume with INICAL, so returning to the screen keeps the current date and
	 * span.
	 */
	@Override
	public void onResume() {
		super.onResume();

		setData(INICAL);
	}

	/**
	 * グラフ表示用データ（JavaScript連携）
	 */
	class GraphObj {
		/**
		 * Value holder exposed to the page as "graph". Every field is a string the script reads
		 * back through its getter: series data, axis labels, series names, size in pixels, title
		 * and the empty flag ("Y" or "").
		 */
		private String mGraphdata = "";
		private String mGraphlabel = "";
		private String mGraphlabel1 = "";
		private String mGraphlabel2 = "";
		private String mGraphlabel3 = "";
		private String mGraphlabel4 = "";
		private String mGraphlabelKbn1 = "";
		private String mGraphlabelKbn2 = "";
		private String mGraphlabelKbn3 = "";
		private String mGraphlabelKbn4 = "";
		private String mGraphWidth = "";
		private String mGraphHeight = "";
		private String mGraphTitle = "";

		// データ無しフラグ
		private String mDataEmpty = "";

		/**
		 * コンストラクタ
		 */
		GraphObj() {
		}

		/**
		 * コンストラクタ
		 * 
		 * @param pData
		 */
		GraphObj(String pData) {
			setData(pData);
		}

		/**
		 * グラフデータ設定
		 * 
		 * @param pData
		 */
		@JavascriptInterface
		public void setData(String pData) {
			this.mGraphdata = pData;
		}

		/**
		 * グラフデータ取得
		 */
		@JavascriptInterface
		public String getData() {
			return this.mGraphdata;
		}

		/**
		 * データ無しフラグ設定
		 * 
		 * @param pDataEmpty
		 */
		@JavascriptInterface
		public void setDataEmpty(String pDataEmpty) {
			this.mDataEmpty = pDataEmpty;
		}

		/**
		 * データ無しフラグ取得
		 */
		@JavascriptInterface
		public String getDataEmpty() {
			return this.mDataEmpty;
		}

		/**
		 * 軸ラベル設定
		 * 
		 * @param pData
		 */
		@JavascriptInterface
		public void setLabel(String pData) {
			this.mGraphlabel = pData;
		}

		/**
		 * 軸ラベル取得
		 */
		@JavascriptInterface
		public String getLabel() {
			return this.mGraphlabel;
		}

		/**
		 * 系列1ラベル設定
		 * 
		 * @param pData
		 */
		@JavascriptInterface
		public void setLabel1(String pData) {
			this.mGraphlabel1 = pData;
		}

		/**
		 * 系列1ラベル取得
		 */
		@JavascriptInterface
		public String getLabel1() {
			return this.mGraphlabel1;
		}

		/**
		 * 系列2ラベル設定
		 * 
		 * @param pData
		 */
		@JavascriptInterface
		public void setLabel2(String pData) {
			this.mGraphlabel2 = pData;
		}

		/**
		 * 系列2ラベル取得
		 */
		@JavascriptInterface
		public String getLabel2() {
			return this.mGraphlabel2;
		}

		/**
		 * 系列3ラベル設定
		 * 
		 * @param pData
		 */
		@JavascriptInterface
		public void setLabel3(String pData) {
			this.mGraphlabel3 = pData;
		}

		/**
		 * 系列3ラベル取得
		 */
		@JavascriptInterface
		public String getLabel3() {
			return this.mGraphlabel3;
		}

		/**
		 * 系列4ラベル設定
		 * 
		 * @param pData
		 */
		@JavascriptInterface
		public void setLabel4(String pData) {
			this.mGraphlabel4 = pData;
		}

		/**
		 * 系列4ラベル取得
		 */
		@JavascriptInterface
		public String getLabel4() {
			return this.mGraphlabel4;
		}

		/**
		 * 系列1区分設定
		 * 
		 * @param pData
		 */
		@JavascriptInterface
		public void setLabelKbn1(String pData) {
			this.mGraphlabelKbn1 = pData;
		}

		/**
		 * 系列1区分取得
		 */
		@JavascriptInterface
		public String getLabelKbn1() {
			return this.mGraphlabelKbn1;
		}

		/**
		 * 系列2区分設定
		 * 
		 * @param pData
		 */
		@JavascriptInterface
		public void setLabelKbn2(String pData) {
			this.mGraphlabelKbn2 = pData;
		}

		/**
		 * 系列2区分取得
		 */
		@JavascriptInterface
		public String getLabelKbn2() {
			return this.mGraphlabelKbn2;
		}

		/**
		 * 系列3区分設定
		 * 
		 * @param pData
		 */
		@JavascriptInterface
		public void setLabelKbn3(String pData) {
			this.mGraphlabelKbn3 = pData;
		}

		/**
		 * 系列3区分取得
		 */
		@JavascriptInterface
		public String getLabelKbn3() {
			return this.mGraphlabelKbn3;
		}

		/**
		 * 系列4区分設定
		 * 
		 * @param pData
		 */
		@JavascriptInterface
		public void setLabelKbn4(String pData) {
			this.mGraphlabelKbn4 = pData;
		}

		/**
		 * 系列4区分取得
		 */
		@JavascriptInterface
		public String getLabelKbn4() {
			return this.mGraphlabelKbn4;
		}

		/**
		 * 幅設定
		 * 
		 * @param pData
		 */
		@JavascriptInterface
		public void setWidth(String pData) {
			this.mGraphWidth = pData;
		}

		/**
		 * 幅取得
		 */
		@JavascriptInterface
		public String getWidth() {
			return this.mGraphWidth;
		}

		/**
		 * 高さ設定
		 * 
		 * @param pData
		 */
		@JavascriptInterface
		public void setHeight(String pData) {
			this.mGraphHeight = pData;
		}

		/**
		 * 高さ取得
		 */
		@JavascriptInterface
		public String getHeight() {
			return this.mGraphHeight;
		}

		/**
		 * タイトル設定
		 * 
		 * @param pTitle
		 */
		@JavascriptInterface
		public void setTitle(String pTitle) {
			this.mGraphTitle = pTitle;
		}

		/**
		 * タイトル取得
		 */
		@JavascriptInterface
		public String getTitle() {
			return this.mGraphTitle;
		}

		/**
		 * Posts an empty Runnable to the Handler created in setData. The script can call it, but
		 * it changes no state.
		 */
		@JavascriptInterface
		public void setResult(String rlt) {
			mHandler.post(new Runnable() {
				public void run() {
				}
			});
		}
	}

	private View.OnClickListener zoomClickListener = new View.OnClickListener() {
		public void onClick(View actView) {
			// バイブ
			UtilEtc.exeVibrator(GraphActivity.this, FuncApp.mIsVibrate);
			// zoomIn and zoomOut are separate buttons sharing this listener; the view identity
			// picks the action.
			if (mBtnZoomin == actView) {
				webview.zoomIn();
				webviewzoom++;
			}
			if (mBtnZoomout == actView) {
				webviewzoom--;
				// On newer releases, stepping back to zero or below reloads graph.html at scale
				// 100 instead of calling zoomOut. The counter is clamped to 0 so the next zoom-in
				// starts from a fresh count.
				if (bolNewV) {
					if (webviewzoom <= 0) {
						webview.setInitialScale(100);
						webview.loadUrl("file:///android_asset/graph.html");
						webviewzoom = 0;
					} else {
						webview.zoomOut();
					}
				} else {
					webview.zoomOut();
				}
			}
		}
	};

	private View.OnClickListener nextClickListener = new View.OnClickListener() {
		public void onClick(View actView) {
			// バイブ
			UtilEtc.exeVibrator(GraphActivity.this, FuncApp.mIsVibrate);
			setData(NEXTCAL);
		}
	};

	private View.OnClickListener prevClickListener = new View.OnClickListener() {
		public void onClick(View actView) {
			// バイブ
			UtilEtc.exeVibrator(GraphActivity.this, FuncApp.mIsVibrate);
			setData(PREVCAL);
		}
	};

	/**
	 * Only the weight chart shows this button. Flipping mSELE_GRAPH changes which getters and
	 * labels getItemData uses, and INICAL redraws the same dates.
	 */
	private View.OnClickListener changeClickListener = new View.OnClickListener() {
		public void onClick(View actView) {
			// バイブ
			UtilEtc.exeVibrator(GraphActivity.this, FuncApp.mIsVibrate);
			switch (mSELE_GRAPH) {
			case SELE_GRAPH_WEIGHT:
				mSELE_GRAPH = SELE_GRAPH_BODYFATPER;
				break;
			case SELE_GRAPH_BODYFATPER:
				mSELE_GRAPH = SELE_GRAPH_WEIGHT;
				break;
			}
			setData(INICAL);
		}
	};

	private View.OnTouchListener flipperTouchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			// The sensitivity setting maps 1..5 to 10, 15, 25, 30 or 40 pixels; any other value
			// uses 25.
			int THRESHOLD_VAL = 0; // タッチ感度による移動判定の閾値
			switch (FuncApp.mTouchsensitivity) {
			case 1:
				THRESHOLD_VAL = 10;
				break;
			case 2:
				THRESHOLD_VAL = 15;
				break;
			case 3:
				THRESHOLD_VAL = 25;
				break;
			case 4:
				THRESHOLD_VAL = 30;
				break;
			case 5:
				THRESHOLD_VAL = 40;
				break;
			default:
				THRESHOLD_VAL = 25;
				break;
			}

			// Only horizontal swipes on the flipper return true. Every WebView event returns
			// false, so the WebView still receives its own touches for scrolling and zooming.
			boolean ret = false;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// タッチした時の座標を記憶する
				lastTouchX = event.getX();
				lastTouchY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
				// Codes are 0 for a tap, 1 up, 2 down, 3 right and 4 left; 10 is added later for
				// long swipes over the WebView.
				int dir = 0;
				float nowTouchX = event.getX();
				float nowTouchY = event.getY();

				if (lastTouchY > nowTouchY
						&& (lastTouchY - nowTouchY) > THRESHOLD_VAL) {
					// 上方向の移動判定
					dir = 1;
				}

				if (lastTouchY < nowTouchY
						&& (nowTouchY - lastTouchY) > THRESHOLD_VAL) {
					// 下方向の移動判定
					dir = 2;
				}

				// Horizontal wins over a vertical result only when the X distance exceeds the Y
				// distance. With threshold 25, moving 60 left and 40 up yields 4, while 30 left
				// and 40 up stays 1.
				if (lastTouchX < nowTouchX
						&& (nowTouchX - lastTouchX) > THRESHOLD_VAL
						&& (dir == 0 || Math.abs(nowTouchX - lastTouchX) > Math
								.abs(nowTouchY - lastTouchY))) {
					// 右方向の移動判定
					dir = 3;
				}

				if (lastTouchX > nowTouchX
						&& (lastTouchX - nowTouchX) > THRESHOLD_VAL
						&& (dir == 0 || Math.abs(nowTouchX - lastTouchX) > Math
								.abs(nowTouchY - lastTouchY))) {
					// 左方向の移動判定
					dir = 4;
				}

				// WebView上では大きく動かした時のみ切り替える
				if (v instanceof WebView) {
					// Over the chart, a swipe must exceed five times the threshold. With threshold
					// 25, a 100-pixel left swipe keeps code 4 and is ignored below, and a
					// 130-pixel swipe becomes 14 and moves forward.
					if ((dir == 1 || dir == 2)
							&& Math.abs(lastTouchY - nowTouchY) > THRESHOLD_VAL * 5) {
						dir = dir + 10;
					}
					if ((dir == 3 || dir == 4)
							&& Math.abs(lastTouchX - nowTouchX) > THRESHOLD_VAL * 5) {
						dir = dir + 10;
					}
				}
				// A tap over the WebView is forwarded to webViewClickListener, whose onClick is
				// empty.
				if (dir == 0) {
					Log.v("aaa", "click");
					if (v instanceof WebView) {
						webViewClickListener.onClick(v);
					}
				} else {
					// Codes 1 to 4 act only on the flipper. Up and down move the anchor a year
					// forward or back, right goes to the previous period, and left to the next.
					if (dir == 1) {
						if (!(v instanceof WebView)) {
							Log.v("aaa", "up");
							mFlipper.setInAnimation(Kubun.outToButtom);
							mFlipper.setOutAnimation(Kubun.outToUp);
							setData(NEXTCALNUM);
							mFlipper.showNext();
						}
					} else if (dir == 2) {
						if (!(v instanceof WebView)) {
							Log.v("aaa", "down");
							mFlipper.setInAnimation(Kubun.inFromUp);
							mFlipper.setOutAnimation(Kubun.inFromButtom);
							setData(PREVCALNUM);
							mFlipper.showNext();
						}
					} else if (dir == 3) {
						if (!(v instanceof WebView)) {
							Log.v("aaa", "right");
							mFlipper.setInAnimation(Kubun.inFromLeft);
							mFlipper.setOutAnimation(Kubun.outToRight);
							setData(PREVCAL);
							mFlipper.showPrevious();
							ret = true;
						}
					} else if (dir == 4) {
						if (!(v instanceof WebView)) {
							Log.v("aaa", "left");
							mFlipper.setInAnimation(Kubun.inFromRight);
							mFlipper.setOutAnimation(Kubun.outToLeft);
							setData(NEXTCAL);
							mFlipper.showNext();
							ret = true;
						}
					} else if (dir == 11 && v instanceof WebView) {
						Log.v("aaa", "up");
						mFlipper.setInAnimation(Kubun.outToButtom);
						mFlipper.setOutAnimation(Kubun.outToUp);
						setData(NEXTCALNUM);
						mFlipper.showNext();
					} else if (dir == 12 && v instanceof WebView) {
						Log.v("aaa", "down");
						mFlipper.setInAnimation(Kubun.inFromUp);
						mFlipper.setOutAnimation(Kubun.inFromButtom);
						setData(PREVCALNUM);
						mFlipper.showNext();
					} else if (dir == 13 && v instanceof WebView) {
						Log.v("aaa", "right");
						mFlipper.setInAnimation(Kubun.inFromLeft);
						mFlipper.setOutAnimation(Kubun.outToRight);
						setData(PREVCAL);
						mFlipper.showPrevious();
					} else if (dir == 14 && v instanceof WebView) {
						Log.v("aaa", "left");
						mFlipper.setInAnimation(Kubun.inFromRight);
						mFlipper.setOutAnimation(Kubun.outToLeft);
						setData(NEXTCAL);
						mFlipper.showNext();
					}
				}
			}

			return ret;
		}
	};

	private View.OnClickListener webViewClickListener = new View.OnClickListener() {
		public void onClick(View actView) {
		}
	};

	/**
	 * Cycles MONTH0 → 1 → 2 → 3 → 4 → MONTH0 and redraws; setData also swaps the button's
	 * background to match.
	 */
	private View.OnClickListener changeMonthClickListener = new View.OnClickListener() {
		public void onClick(View actView) {
			// バイブ
			UtilEtc.exeVibrator(GraphActivity.this, FuncApp.mIsVibrate);
			switch (mNowGraphMonth) {
			case GRAPH_MONTH0:
				mNowGraphMonth = GRAPH_MONTH1;
				break;
			case GRAPH_MONTH1:
				mNowGraphMonth = GRAPH_MONTH2;
				break;
			case GRAPH_MONTH2:
				mNowGraphMonth = GRAPH_MONTH3;
				break;
			case GRAPH_MONTH3:
				mNowGraphMonth = GRAPH_MONTH4;
				break;
			case GRAPH_MONTH4:
				mNowGraphMonth = GRAPH_MONTH0;
				break;
			}
			setData(INICAL);
		}
	};

	// グラフデータ作成
	private void getItemData(GraphObj pGraphObj) {
		// Builds the chart input. It picks a date range from mNowGraphMonth and reads matching
		// rows ordered by hiduke then _id. It then writes up to four series as strings of [x,
		// value, 'text'] items, where x is the 1-based row number, plus an axis-label array of the
		// same length.
		int kubun = mNowGraph;

		// Points mTmpcal at day 1 of the anchor month so the title and getActualMaximum describe
		// that month.
		mTmpcal = UtilString.toCalendar(year, month, 1, mTmpcal);
		SimpleDateFormat sdf;

		// A Japan locale gets a year-first month title; every other locale gets month then year.
		Configuration config = getResources().getConfiguration();
		if (config.locale.getCountry().equals("JP")) {
			sdf = new SimpleDateFormat("yyyy年MMMMM");
		} else {
			sdf = new SimpleDateFormat("MMMMM yyyy");
		}
		pGraphObj.setTitle("" + sdf.format(mTmpcal.getTime()));
		// The default range is the whole anchor month, from day 1 to its last day.
		String selectFrom = UtilString.dateformat(year, this.month, 1);

		int maxDate = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);
		String selectTo = UtilString.dateformat(year, this.month, maxDate);

		switch (mNowGraphMonth) {
		case GRAPH_MONTH0:
			// The week window ends on `day` and starts 6 days earlier, so it holds 7 days.
			// Calendar.add carries across months and years, so day 3 gives a start in the previous
			// month.
			selectTo = UtilString.dateformat(year, this.month, day);
			mTmpcal.set(year, this.month - 1, day);
			// １週間前
			mTmpcal.add(Calendar.DATE, -6);
			selectFrom = UtilString.dateformat(mTmpcal.get(Calendar.YEAR),
					(mTmpcal.get(Calendar.MONTH) + 1),
					mTmpcal.get(Calendar.DAY_OF_MONTH));
			// The code elsewhere reads characters 5–6 of a date string as the month, so
			// substring(5) drops the year and the title shows month and day only.
			pGraphObj.setTitle(selectFrom.substring(5) + " - "
					+ selectTo.substring(5));
			break;
		case GRAPH_MONTH1:
			selectFrom = UtilString.dateformat(year, this.month, 1);
			break;
		case GRAPH_MONTH2:
			int wmonth;
			int wyear;
			// The start month is 2 back for 3 months in total. For month 1, 1 - 2 = -1 wraps to 11
			// of the previous year, so the span runs from month 11 through month 1.
			if ((this.month - 2) < 1) {
				wmonth = 12 + (this.month - 2);
				wyear = year - 1;
			} else {
				wmonth = (this.month - 2);
				wyear = year;
			}
			selectFrom = UtilString.dateformat(wyear, wmonth, 1);
			pGraphObj.setTitle(wmonth + " - " + this.month);
			break;
		case GRAPH_MONTH3:
			if ((this.month - 5) < 1) {
				wmonth = 12 + (this.month - 5);
				wyear = year - 1;
			} else {
				wmonth = (this.month - 5);
				wyear = year;
			}
			selectFrom = UtilString.dateformat(wyear, wmonth, 1);
			pGraphObj.setTitle(wmonth + " - " + this.month);
			break;
		// The start month is 11 back for 12 months. For month 11, 0 wraps to month 12 of the
		// previous year; for month 12, it starts at month 1 of the same year.
		case GRAPH_MONTH4:
			if ((this.month - 11) < 1) {
				wmonth = 12 + (this.month - 11);
				wyear = year - 1;
			} else {
				wmonth = (this.month - 11);
				wyear = year;
			}
			selectFrom = UtilString.dateformat(wyear, wmonth, 1);
			pGraphObj.setTitle(wmonth + " - " + this.month);
			break;
		}

		// The window title shows the span; the same title also goes to the page through getTitle.
		setTitle(pGraphObj.getTitle());

		// The two date strings fill the two ? placeholders in order, so the range is inclusive at
		// both ends.
		String[] wheres = { selectFrom, selectTo };
		String where = "";
		where = where + "(hiduke >= ?";
		where = where + " and hiduke <= ?)";

		// The temperature chart reads only rows with a positive taion. The weight chart reads only
		// rows where either weight column is positive.
		switch (mNowGraph) {
		case GRAPH_TEMP:
			where = where + " and taion > 0";
			break;
		case GRAPH_WEIGHT:
			where = where + " and (weight1 > 0";
			where = where + " or weight2 > 0)";
			break;
		case GRAPH_BODYFATPER:
			break;
		case GRAPH_KETUATU:
			break;
		}

		String setOrderBy = "hiduke,_id";
		// データ取得
		List<Lady> LadyList = mHandDao.list(where, wheres, setOrderBy);

		// Series names are cleared up front so the compaction below only shifts empty strings.
		pGraphObj.setLabelKbn1("");
		pGraphObj.setLabelKbn2("");
		pGraphObj.setLabelKbn3("");
		pGraphObj.setLabelKbn4("");

		String label1 = "";
		String label2 = "";
		String label3 = "";
		String label4 = "";

		switch (mNowGraph) {
		case GRAPH_TEMP:
			label1 = getText(R.string.temperature).toString();
			break;
		case GRAPH_WEIGHT:
			if (mSELE_GRAPH == SELE_GRAPH_WEIGHT) {
				label1 = getText(R.string.weight2).toString() + "1";
				label2 = getText(R.string.weight2).toString() + "2";
				// A goal series is named only when a positive base weight is set; value3 below
				// follows the same condition.
				if (FuncApp.mBaseWeight > 0) {
					label3 = getText(R.string.goal).toString();
				}
			} else {
				label1 = getText(R.string.bodyfatper).toString() + "1";
				label2 = getText(R.string.bodyfatper).toString() + "2";
			}
			break;
		case GRAPH_BODYFATPER:
			break;
		case GRAPH_KETUATU:
			label1 = getText(R.string.ketuatu).toString() + "1";
			label2 = getText(R.string.ketuatu).toString() + "2";
			break;
		}

		// 系列ごとのデータ件数
		int dataCnt1 = 0;
		// Counts the points added per series. A zero count marks the series for removal during
		// compaction. Series 4 is never filled, so dataCnt4 stays 0.
		int dataCnt2 = 0;
		int dataCnt3 = 0;
		int dataCnt4 = 0;

		// データ無しダミー
		if (LadyList.size() == 0) {
			// With no rows, a dummy record dated at the range start gives the loop one row, so the
			// axis gets one label. dataCnt1 is preset to 1 to count it.
			Lady LadyRec = new Lady();
			LadyRec.setHiduke(selectFrom);
			LadyList.add(LadyRec);
			dataCnt1 = 1;
		}

		String data1 = "";
		String data2 = "";
		String data3 = "";
		String data4 = "";

		// 最大・最小値の置換対象項目
		String MAXLabel1 = "";
		// The *Label strings keep each extreme point's plain item text. The *Item strings are the
		// same point with its value appended to the text. They are swapped in by string replace
		// once the series are joined.
		String MINLabel1 = "";
		String MAXLabel2 = "";
		String MINLabel2 = "";
		String MAXLabel3 = "";
		String MINLabel3 = "";
		String MAXLabel4 = "";
		String MINLabel4 = "";

		// 最大数
		double MAXData1 = 0;
		// The sentinels mean a value must exceed 0 to be recorded as a maximum and fall below
		// 99999 to be recorded as a minimum.
		double MAXData2 = 0;
		double MAXData3 = 0;

		// 最小数
		double MINData1 = 99999;
		double MINData2 = 99999;
		double MINData3 = 99999;

		// 値の表示付き最大・最小項目
		String MAXItem1 = "";
		String MINItem1 = "";
		String MAXItem2 = "";
		String MINItem2 = "";
		String MAXItem3 = "";
		String MINItem3 = "";
		String MAXItem4 = "";
		String MINItem4 = "";

		// The axis labels are a JavaScript-style array of quoted strings, one per row, in query
		// order.
		String labeldata = "[";
		int gyou = 0;
		// Year*10000+month of the last row that was given a label; a change adds a month prefix to
		// the next visible label.
		int fromym = 0;
		// A zero or non-numeric reading is plotted as the previous row's value; an empty one is skipped.
		String prevData1 = "";
		String prevData2 = "";
		for (Lady LadyRec : LadyList) {
			gyou = gyou + 1;
			if (gyou > 1) {
				labeldata = labeldata + ",";
			}
			String value1;
			String value2;
			String value3;
			String namedata1 = "";
			switch (kubun) {
			case GRAPH_TEMP:
				// 体温表
				value1 = LadyRec.getTaion();
				// The temperature series text marks rows whose start, end or sex flag is "Y" with
				// ★, ☆ or ♥. The marks appear beside the point.
				if (LadyRec.getStart().equals("Y")) { // 生理開始
					namedata1 = namedata1 + "★";
				}
				if (LadyRec.getEnd().equals("Y")) { // 生理終了
					namedata1 = namedata1 + "☆";
				}
				if (LadyRec.getSex().equals("Y")) { // ＳＥＸ
					namedata1 = namedata1 + "♥";
				}
				// Temperature also rejects values above 1000. Because prevData1 is set from value1
				// at the end of each row, an empty row breaks the carry. For "36.5", "0", "",
				// "abc", the plot shows 36.5 at x 1 and x 2, and rows 3 and 4 add no point.
				if (!UtilString.checkNum(value1)
						|| Double.valueOf(value1) == 0
						|| Double.valueOf(value1) > 1000) {
					LadyRec.setTaion(prevData1);
					if (!value1.equals("")) {
						value1 = prevData1;
					}
				}
				value2 = "";
				value3 = "";
				break;
			case GRAPH_WEIGHT:
				if (mSELE_GRAPH == SELE_GRAPH_WEIGHT) {
					// 体重表
					value1 = LadyRec.getWeight1();
					// The goal value is added for a row whenever either raw weight string is
					// non-empty. This check runs before the carry-forward, so the goal line spans
					// the rows with entries.
					value2 = LadyRec.getWeight2();
					// 目標体重
					if (FuncApp.mBaseWeight > 0
							&& !(value1 + value2).equals("")) {
						value3 = String.valueOf(FuncApp.mBaseWeight);
					} else {
						value3 = "";
					}
					if (!UtilString.checkNum(value1)
							|| Double.valueOf(value1) == 0) {
						LadyRec.setWeight1(prevData1);
						if (!value1.equals("")) {
							value1 = prevData1;
						}
					}
					if (!UtilString.checkNum(value2)
							|| Double.valueOf(value2) == 0) {
						LadyRec.setWeight2(prevData2);
						if (!value2.equals("")) {
							value2 = prevData2;
						}
					}
				} else {
					// 体脂肪表
					value1 = LadyRec.getBodyfatper();
					value2 = LadyRec.getBodyfatper2();
					if (!UtilString.checkNum(value1)
							|| Double.valueOf(value1) == 0) {
						LadyRec.setBodyfatper(prevData1);
						if (!value1.equals("")) {
							value1 = prevData1;
						}
					}
					if (!UtilString.checkNum(value2)
							|| Double.valueOf(value2) == 0) {
						LadyRec.setBodyfatper2(prevData2);
						if (!value2.equals("")) {
							value2 = prevData2;
						}
					}
					value3 = "";
				}
				break;
			case GRAPH_KETUATU:
				value1 = LadyRec.getKetuatu1();
				value2 = LadyRec.getKetuatu2();
				if (!UtilString.checkNum(value1)
						|| Double.valueOf(value1) == 0) {
					LadyRec.setKetuatu1(prevData1);
					if (!value1.equals("")) {
						value1 = prevData1;
					}
				}
				if (!UtilString.checkNum(value2)
						|| Double.valueOf(value2) == 0) {
					LadyRec.setKetuatu2(prevData2);
					if (!value2.equals("")) {
						value2 = prevData2;
					}
				}
				value3 = "";
				break;
			default:
				value1 = "";
				value2 = "";
				value3 = "";
				break;
			}

			// データ１
			if (!value1.equals("")) {
				dataCnt1 = dataCnt1 + 1;
				if (dataCnt1 > 1) {
					data1 = data1 + ",";
				}
				// The item string is built once and reused as the search key for the max/min
				// replace, so its text must match what goes into data1 exactly.
				String nowItem = "[" + String.valueOf(gyou) + "," + value1
						+ ",'" + namedata1 + "']";
				data1 = data1 + nowItem;

				// A value taken from prevData1 was numeric when stored, but an empty carry was
				// already skipped above, so only numeric strings reach Double.valueOf here.
				if (UtilString.checkNum(value1)) {
					// 最大項目
					if (MAXData1 < Double.valueOf(value1)) {
						MAXData1 = Double.valueOf(value1);
						MAXItem1 = "[" + String.valueOf(gyou) + "," + value1
								+ ",'" + namedata1 + value1 + "']";
						MAXLabel1 = nowItem;
					}
					// 最小項目
					if (MINData1 > Double.valueOf(value1)) {
						MINData1 = Double.valueOf(value1);
						MINItem1 = "[" + String.valueOf(gyou) + "," + value1
								+ ",'" + namedata1 + value1 + "']";
						MINLabel1 = nowItem;
					}
				}
			}

			// データ２
			if (!value2.equals("")) {
				dataCnt2 = dataCnt2 + 1;
				if (dataCnt2 > 1) {
					data2 = data2 + ",";
				}
				// Series 2 and 3 items carry empty text; only series 1 has the flag marks.
				String nowItem = "[" + String.valueOf(gyou) + "," + value2
						+ ",'']";
				data2 = data2 + nowItem;

				if (UtilString.checkNum(value2)) {
					// 最大項目
					if (MAXData2 < Double.valueOf(value2)) {
						MAXData2 = Double.valueOf(value2);
						MAXItem2 = "[" + String.valueOf(gyou) + "," + value2
								+ ",'" + value2 + "']";
						MAXLabel2 = nowItem;
					}
					// 最小項目
					if (MINData2 > Double.valueOf(value2)) {
						MINData2 = Double.valueOf(value2);
						MINItem2 = "[" + String.valueOf(gyou) + "," + value2
								+ ",'" + value2 + "']";
						MINLabel2 = nowItem;
					}
				}
			}

			// データ３
			if (!value3.equals("")) {
				dataCnt3 = dataCnt3 + 1;
				if (dataCnt3 > 1) {
					data3 = data3 + ",";
				}
				String nowItem = "[" + String.valueOf(gyou) + "," + value3
						+ ",'']";
				data3 = data3 + nowItem;

				if (UtilString.checkNum(value3)) {
					// 最大項目
					if (MAXData3 < Double.valueOf(value3)) {
						MAXData3 = Double.valueOf(value3);
						MAXItem3 = "[" + String.valueOf(gyou) + "," + value3
								+ ",'" + value3 + "']";
						MAXLabel3 = nowItem;
					}
					// 最小項目
					if (MINData3 > Double.valueOf(value3)) {
						MINData3 = Double.valueOf(value3);
						MINItem3 = "[" + String.valueOf(gyou) + "," + value3
								+ ",'" + value3 + "']";
						MINLabel3 = nowItem;
					}
				}
			}

			// ラベル表示間隔
			int sufCount;
			// Label spacing depends on row count: 40 or more rows label every 8th, 28 or more
			// every 5th, and 14 or more every 3rd; fewer rows label all. With 30 rows, rows 5, 10
			// … 30 get dates and the rest get a blank ' '.
			if (LadyList.size() >= 40) {
				if ((gyou % 8) == 0) {
					sufCount = 1;
				} else {
					sufCount = 0;
				}
			} else if (LadyList.size() >= 28) {
				if ((gyou % 5) == 0) {
					sufCount = 1;
				} else {
					sufCount = 0;
				}
			} else if (LadyList.size() >= 14) {
				if ((gyou % 3) == 0) {
					sufCount = 1;
				} else {
					sufCount = 0;
				}
			} else {
				sufCount = 1;
			}

			// label出力（月が変わった時は月も表示）
			String hidukePre;
			int nowFromym = LadyRec.getFromy() * 10000 + LadyRec.getFromm();
			// The first row always differs from the initial 0, so the first visible label carries
			// "M/". The leading zero is removed, so "03/" becomes "3/" and a label reads like
			// "3/05".
			if (fromym != nowFromym) {
				hidukePre = LadyRec.getHiduke().substring(5, 7) + "/";
				if (hidukePre.substring(0, 1).equals("0")) {
					hidukePre = hidukePre.substring(1);
				}
			} else {
				hidukePre = "";
			}

			if (sufCount == 1) {
				String hiduke = LadyRec.getHiduke().substring(
						LadyRec.getHiduke().length() - 2);
				labeldata = labeldata + "'" + hidukePre + hiduke + "'";
				// fromym advances only when a label is actually emitted, so a month that begins on
				// a blank row gets its prefix on its first visible label.
				fromym = nowFromym;
			} else {
				labeldata = labeldata + "' '";
			}

			// The carry source is the value shown for this row, including an empty one.
			prevData1 = value1;
			prevData2 = value2;
		}

		// Each series is wrapped into its own array, so an unused series becomes "[]".
		data1 = "[" + data1 + "]";
		data2 = "[" + data2 + "]";
		data3 = "[" + data3 + "]";
		data4 = "[" + data4 + "]";

		if ((data1.equals("[]") || data1.equals(""))
				&& (data2.equals("[]") || data2.equals(""))
				&& (data3.equals("[]") || data3.equals(""))
				&& (data4.equals("[]") || data4.equals(""))) {

			// With every series empty, the page gets the "Y" flag and a single placeholder point
			// at x 1.
			pGraphObj.setDataEmpty("Y");
			data1 = "[" + "[1,0,'NO DATA']" + "]";
		} else {
			pGraphObj.setDataEmpty("");
		}
		// Four passes shift non-empty series down over empty slots. For example, with weight1
		// empty and weight2 and the goal present, weight2's data, name and extremes move to slot 1
		// and the goal moves to slot 2.
		if (pGraphObj.getDataEmpty().equals("")) {
			// データの無い系列を詰める
			for (int i = 0; i < 4; i++) {
				if (dataCnt1 == 0) {
					pGraphObj.setLabelKbn1(pGraphObj.getLabelKbn2());
					pGraphObj.setLabelKbn2(pGraphObj.getLabelKbn3());
					pGraphObj.setLabelKbn3(pGraphObj.getLabelKbn4());
					pGraphObj.setLabelKbn4("");

					data1 = data2;
					data2 = data3;
					data3 = data4;
					data4 = "";
					label1 = label2;
					label2 = label3;
					label3 = label4;

					dataCnt1 = dataCnt2;
					dataCnt2 = dataCnt3;
					dataCnt3 = dataCnt4;

					MAXItem1 = MAXItem2;
					MAXItem2 = MAXItem3;
					MAXItem3 = MAXItem4;
					MINItem1 = MINItem2;
					MINItem2 = MINItem3;
					MINItem3 = MINItem4;

					MAXLabel1 = MAXLabel2;
					MAXLabel2 = MAXLabel3;
					MAXLabel3 = MAXLabel4;
					MINLabel1 = MINLabel2;
					MINLabel2 = MINLabel3;
					MINLabel3 = MINLabel4;
				}

				if (dataCnt2 == 0) {
					pGraphObj.setLabelKbn2(pGraphObj.getLabelKbn3());
					pGraphObj.setLabelKbn3(pGraphObj.getLabelKbn4());
					pGraphObj.setLabelKbn4("");

					data2 = data3;
					data3 = data4;
					data4 = "";
					label2 = label3;
					label3 = label4;
					dataCnt2 = dataCnt3;
					dataCnt3 = dataCnt4;

					MAXItem2 = MAXItem3;
					MAXItem3 = MAXItem4;
					MINItem2 = MINItem3;
					MINItem3 = MINItem4;

					MAXLabel2 = MAXLabel3;
					MAXLabel3 = MAXLabel4;
					MINLabel2 = MINLabel3;
					MINLabel3 = MINLabel4;
				}

				if (dataCnt3 == 0) {
					pGraphObj.setLabelKbn3(pGraphObj.getLabelKbn4());
					pGraphObj.setLabelKbn4("");

					data3 = data4;
					label3 = label4;
					dataCnt3 = dataCnt4;

					MAXItem3 = MAXItem4;
					MINItem3 = MINItem4;

					MAXLabel3 = MAXLabel4;
					MINLabel3 = MINLabel4;
				}

				// Slot 4 is cleared after every pass, so a shifted-in slot is always empty.
				pGraphObj.setLabelKbn4("");
				data4 = "";
			}

			// Each remaining named series is appended to data1 with a comma. data1 becomes a
			// comma-separated list of series arrays, such as "[[1,58.2,'']],[[1,60,'']]".
			if (!label2.equals("")) {
				data1 = data1 + "," + data2;
				if (!label3.equals("")) {
					data1 = data1 + "," + data3;
					if (!label4.equals("")) {
						data1 = data1 + "," + data4;
					}
				} else {
					if (!label4.equals("")) {
						data1 = data1 + "," + data4;
					}
				}
			} else {
				if (!label3.equals("")) {
					data1 = data1 + "," + data3;
					if (!label4.equals("")) {
						data1 = data1 + "," + data4;
					}
				} else {
					if (!label4.equals("")) {
						data1 = data1 + "," + data4;
					}
				}
			}
		}

		// Closes the label array; it has one entry per row, including any dummy row.
		labeldata = labeldata + "]";

		// Newlines in the resource strings are removed so each name is one line of text for the
		// script.
		pGraphObj.setLabel1(label1.replaceAll("\n", ""));
		pGraphObj.setLabel2(label2.replaceAll("\n", ""));

		pGraphObj.setLabel3(label3.replaceAll("\n", ""));

		pGraphObj.setLabel4(label4.replaceAll("\n", ""));

		// 最大・最小値に値を表示する
		if ((dataCnt1 + dataCnt2 + dataCnt3 + dataCnt4) > 0) {
			// The replace runs on the joined data1, so each key must be found in the combined
			// text. When max and min are the same point, the min replace finds nothing after the
			// max replace.
			if (!MAXLabel1.equals("")) {
				data1 = data1.replace(MAXLabel1, MAXItem1);
				data1 = data1.replace(MINLabel1, MINItem1);
			}
			if (!MAXLabel2.equals("")) {
				data1 = data1.replace(MAXLabel2, MAXItem2);
				data1 = data1.replace(MINLabel2, MINItem2);
			}
			if (!MAXLabel3.equals("")) {
				data1 = data1.replace(MAXLabel3, MAXItem3);
				data1 = data1.replace(MINLabel3, MINItem3);
			}
			if (!MAXLabel4.equals("")) {
				data1 = data1.replace(MAXLabel4, MAXItem4);
				data1 = data1.replace(MINLabel4, MINItem4);
			}
		}

		// The page reads data and labels together; the series arrays and the label array both
		// follow row order.
		pGraphObj.setData(data1);
		pGraphObj.setLabel(labeldata);
	}

	// グラフデータ作成（旧形式）
	private void getItemDataOld(GraphObj pGraphObj) {
		// An object-literal builder. It produces "{items: [{label: '…', data:[v,v,…]},…]}" with
		// bare values and a label map {0:'…',1:'…'} keyed by 0-based row. Every row adds a value,
		// and a weight filter is absent from its query.
		int kubun = mNowGraph;

		mTmpcal = UtilString.toCalendar(year, month, 1, mTmpcal);
		// Uses a fixed US month format whatever the locale, and its week title keeps full date
		// strings.
		SimpleDateFormat sdf = new SimpleDateFormat("MMMMM yyyy", Locale.US);
		pGraphObj.setTitle("" + sdf.format(mTmpcal.getTime()));
		String selectFrom = UtilString.dateformat(year, this.month, 1);

		int maxDate = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);
		String selectTo = UtilString.dateformat(year, this.month, maxDate);

		switch (mNowGraphMonth) {
		case GRAPH_MONTH0:
			selectTo = UtilString.dateformat(year, this.month, day);
			mTmpcal.set(year, this.month - 1, day);
			// １週間前
			mTmpcal.add(Calendar.DATE, -6);
			selectFrom = UtilString.dateformat(mTmpcal.get(Calendar.YEAR),
					(mTmpcal.get(Calendar.MONTH) + 1),
					mTmpcal.get(Calendar.DAY_OF_MONTH));
			pGraphObj.setTitle(selectFrom + " - " + selectTo);
			break;
		case GRAPH_MONTH1:
			selectFrom = UtilString.dateformat(year, this.month, 1);
			break;
		case GRAPH_MONTH2:
			int wmonth;
			int wyear;
			if ((this.month - 2) < 1) {
				wmonth = 12 + (this.month - 2);
				wyear = year - 1;
			} else {
				wmonth = (this.month - 2);
				wyear = year;
			}
			selectFrom = UtilString.dateformat(wyear, wmonth, 1);
			pGraphObj.setTitle(wmonth + " - " + this.month);
			break;
		case GRAPH_MONTH3:
			if ((this.month - 5) < 1) {
				wmonth = 12 + (this.month - 5);
				wyear = year - 1;
			} else {
				wmonth = (this.month - 5);
				wyear = year;
			}
			selectFrom = UtilString.dateformat(wyear, wmonth, 1);
			pGraphObj.setTitle(wmonth + " - " + this.month);
			break;
		case GRAPH_MONTH4:
			if ((this.month - 11) < 1) {
				wmonth = 12 + (this.month - 11);
				wyear = year - 1;
			} else {
				wmonth = (this.month - 11);
				wyear = year;
			}
			selectFrom = UtilString.dateformat(wyear, wmonth, 1);
			pGraphObj.setTitle(wmonth + " - " + this.month);
			break;
		}

		String[] wheres = { selectFrom, selectTo };
		String where = "";
		where = where + "(hiduke >= ?";
		where = where + " and hiduke <= ?)";

		switch (mNowGraph) {
		case GRAPH_TEMP:
			where = where + " and taion > 0";
			break;
		case GRAPH_WEIGHT:
			break;
		case GRAPH_BODYFATPER:
			break;
		case GRAPH_KETUATU:
			break;
		}

		String setOrderBy = "hiduke,_id";
		// データ取得
		List<Lady> LadyList = mHandDao.list(where, wheres, setOrderBy);

		String data1 = "{";
		String data2 = "";
		String label1 = "";
		String label2 = "";
		switch (mNowGraph) {
		case GRAPH_TEMP:
			label1 = getText(R.string.temperature).toString();
			break;
		case GRAPH_WEIGHT:
			label1 = getText(R.string.weight2).toString() + "1";
			label2 = getText(R.string.weight2).toString() + "2";
			break;
		case GRAPH_BODYFATPER:
			break;
		case GRAPH_KETUATU:
			label1 = getText(R.string.ketuatu).toString() + "1";
			label2 = getText(R.string.ketuatu).toString() + "2";
			break;
		}

		data1 = data1 + "items: [";
		data1 = data1 + "{" + "label: '" + label1 + "　', data:[";
		data2 = data2 + "{" + "label: '" + label2 + " ', data: [";

		// データ無しダミー
		if (LadyList.size() == 0) {
			// With no rows, two dummy records at the range start and end give the axis two
			// entries.
			Lady LadyRec = new Lady();
			LadyRec.setHiduke(selectFrom);
			LadyList.add(LadyRec);
			LadyRec = new Lady();
			LadyRec.setHiduke(selectTo);
			LadyList.add(LadyRec);
		}

		// Starts at "0", so the first row never gets a month prefix. A prefix appears only when
		// the day number drops below the last labeled day, as when day 30 is followed by day 02.
		String hiduke = "0";
		String hidukePre;
		String labeldata = "{";
		int gyou = 0;
		String prevData1 = "";
		String prevData2 = "";
		for (Lady LadyRec : LadyList) {
			// The comma goes before every item but the first, and is added to both series whether
			// or not the second is used.
			if (gyou > 0) {
				data1 = data1 + ",";
				data2 = data2 + ",";
				labeldata = labeldata + ",";
			}
			switch (kubun) {
			case GRAPH_TEMP:
				// The same carry-forward as the newer builder, except a row whose carry is empty
				// still contributes its empty value.
				if (!UtilString.checkNum(LadyRec.getTaion())
						|| Double.valueOf(LadyRec.getTaion()) == 0
						|| Double.valueOf(LadyRec.getTaion()) > 1000) {
					LadyRec.setTaion(prevData1);
				}
				prevData1 = LadyRec.getTaion();
				data1 = data1 + LadyRec.getTaion();
				break;
			case GRAPH_WEIGHT:
				if (!UtilString.checkNum(LadyRec.getWeight1())
						|| Double.valueOf(LadyRec.getWeight1()) == 0) {
					LadyRec.setWeight1(prevData1);
				}
				prevData1 = LadyRec.getWeight1();
				if (!UtilString.checkNum(LadyRec.getWeight2())
						|| Double.valueOf(LadyRec.getWeight2()) == 0) {
					LadyRec.setWeight2(prevData2);
				}
				prevData2 = LadyRec.getWeight2();
				data1 = data1 + LadyRec.getWeight1();
				data2 = data2 + LadyRec.getWeight2();
				break;
			case GRAPH_BODYFATPER:
				break;
			case GRAPH_KETUATU:
				if (!UtilString.checkNum(LadyRec.getKetuatu1())
						|| Double.valueOf(LadyRec.getKetuatu1()) == 0) {
					LadyRec.setKetuatu1(prevData1);
				}
				prevData1 = LadyRec.getKetuatu1();
				if (!UtilString.checkNum(LadyRec.getKetuatu2())
						|| Double.valueOf(LadyRec.getKetuatu2()) == 0) {
					LadyRec.setKetuatu2(prevData2);
				}
				prevData2 = LadyRec.getKetuatu2();
				data1 = data1 + LadyRec.getKetuatu1();
				data2 = data2 + LadyRec.getKetuatu2();
				break;
			}

			// ラベル表示間隔
			int sufCount;
			// Thresholds here are strictly greater than 45, 30 and 15 rows, and gyou starts at 0,
			// so with 40 rows labels fall on rows 0, 5, 10 and so on.
			if (LadyList.size() > 45) {
				if ((gyou % 8) == 0) {
					sufCount = 1;
				} else {
					sufCount = 0;
				}
			} else if (LadyList.size() > 30) {
				if ((gyou % 5) == 0) {
					sufCount = 1;
				} else {
					sufCount = 0;
				}
			} else if (LadyList.size() > 15) {
				if ((gyou % 3) == 0) {
					sufCount = 1;
				} else {
					sufCount = 0;
				}
			} else {
				sufCount = 1;
			}

			// 日が戻った（月が変わった）時は月も表示
			String nowHiduke = LadyRec.getHiduke().substring(
					LadyRec.getHiduke().length() - 2);
			if (Integer.valueOf(hiduke) > Integer.valueOf(nowHiduke)) {
				hidukePre = LadyRec.getHiduke().substring(5, 7) + "/";
			} else {
				hidukePre = "";
			}
			if (sufCount == 1) {
				labeldata = labeldata + String.valueOf(gyou) + ":'"
						+ hidukePre + nowHiduke + "'";
				hiduke = nowHiduke;
			} else {
				labeldata = labeldata + String.valueOf(gyou) + ":''";
			}
			gyou = gyou + 1;
		}
		// Closes each series' data array and object. A blank second name then closes items and the
		// outer object at once; otherwise the second series is appended first.
		data1 = data1 + "]" + "}";
		data2 = data2 + "]" + "}";

		if (label2.equals("")) {
			data1 = data1 + "]" + "}";
		} else {
			data1 = data1 + "," + data2 + "]" + "}";
		}
		labeldata = labeldata + "}";

		pGraphObj.setLabel1(label1);
		pGraphObj.setLabel2(label2);
		pGraphObj.setData(data1);
		pGraphObj.setLabel(labeldata);

	}

	/**
	 * Central redraw. It first moves the anchor date according to pNumber, then rebinds the
	 * buttons, sizes the chart area, fills a new GraphObj and reloads the page with it. Every
	 * navigation path and onResume call it.
	 */
	public void setData(int pNumber) {
		// Any zoom is reset because the page is reloaded at scale 100 below.
		webviewzoom = 0;
		// Rebuilds mTmpcal from the original date string each time; the week branches then
		// overwrite its fields with the current anchor.
		mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);

		switch (pNumber) {
		// Year steps keep month and day unchanged and ignore the span mode.
		case NEXTCALNUM:
			year = year + 1;
			break;
		case PREVCALNUM:
			year = year - 1;
			break;
		case NEXTCAL:
			switch (mNowGraphMonth) {
			case GRAPH_MONTH0:
				// Week steps go through Calendar so day 28 of a 30-day month plus 7 lands on day 5
				// of the next month, carrying the year when needed.
				mTmpcal.set(year, month - 1, day);
				// 1週間先
				mTmpcal.add(Calendar.DAY_OF_MONTH, 7);
				year = mTmpcal.get(Calendar.YEAR);
				month = mTmpcal.get(Calendar.MONTH) + 1;
				day = mTmpcal.get(Calendar.DAY_OF_MONTH);
				break;
			case GRAPH_MONTH1:
			case GRAPH_MONTH2:
			case GRAPH_MONTH3:
			case GRAPH_MONTH4:
				// Month steps wrap by hand: month 12 plus 1 becomes month 1 of the next year, and
				// month 1 minus 1 becomes month 12 of the previous year. Day is left as is.
				month = month + 1;
				if (month >= 13) {
					year = year + 1;
					month = 1;
				}
				break;
			}
			break;
		case PREVCAL:
			switch (mNowGraphMonth) {
			case GRAPH_MONTH0:
				mTmpcal.set(year, month - 1, day);
				// 1週間戻り
				mTmpcal.add(Calendar.DAY_OF_MONTH, -7);
				year = mTmpcal.get(Calendar.YEAR);
				month = mTmpcal.get(Calendar.MONTH) + 1;
				day = mTmpcal.get(Calendar.DAY_OF_MONTH);
				break;
			case GRAPH_MONTH1:
			case GRAPH_MONTH2:
			case GRAPH_MONTH3:
			case GRAPH_MONTH4:
				month = month - 1;
				if (month <= 0) {
					year = year - 1;
					month = 12;
				}

				break;
			}
			break;
		}

		// The buttons live in the inflated page, so they are looked up in mViewNow on each call
		// and their listeners rebound.
		mBtnPrevDay = (Button) mViewNow.findViewById(R.id.BtnPrevDay);
		mBtnPrevDay.setOnClickListener(prevClickListener);

		mBtnNextDay = (Button) mViewNow.findViewById(R.id.BtnNextDay);
		mBtnNextDay.setOnClickListener(nextClickListener);

		mBtnZoomout = (Button) mViewNow.findViewById(R.id.BtnZoomout);
		mBtnZoomout.setOnClickListener(zoomClickListener);

		mBtnZoomin = (Button) mViewNow.findViewById(R.id.BtnZoomin);
		mBtnZoomin.setOnClickListener(zoomClickListener);

		mBtnChange = (Button) mViewNow.findViewById(R.id.BtnChange);
		mBtnChange.setOnClickListener(changeClickListener);
		// 体重のみグラフ切替ボタンを表示する
		if (mNowGraph == GRAPH_WEIGHT) {
			mBtnChange.setVisibility(View.VISIBLE);
		} else {
			mBtnChange.setVisibility(View.GONE);
		}

		mBtnChangeMonth = (Button) mViewNow.findViewById(R.id.BtnChangeMonth);
		mBtnChangeMonth.setOnClickListener(changeMonthClickListener);

		// The background reflects the span: the month0, month1, month3, month6 and month12 images
		// match 1 week, 1 month and 3, 6 and 12 months.
		switch (mNowGraphMonth) {
		case GRAPH_MONTH0:
			mBtnChangeMonth.setBackgroundResource(R.drawable.month0);
			break;
		case GRAPH_MONTH1:
			mBtnChangeMonth.setBackgroundResource(R.drawable.month1);
			break;
		case GRAPH_MONTH2:
			mBtnChangeMonth.setBackgroundResource(R.drawable.month3);
			break;
		case GRAPH_MONTH3:
			mBtnChangeMonth.setBackgroundResource(R.drawable.month6);
			break;
		case GRAPH_MONTH4:
			mBtnChangeMonth.setBackgroundResource(R.drawable.month12);
			break;
		}

		// Seconds followed by milliseconds, used only as a query value so that on older releases
		// each load requests a different URL.
		String random = String.valueOf(Calendar.getInstance().get(
				Calendar.SECOND))
				+ String.valueOf(Calendar.getInstance().get(
						Calendar.MILLISECOND));
		// A new Handler for GraphObj.setResult, created on the thread that calls setData.
		mHandler = new Handler();
		GraphObj graphObj = new GraphObj();
		// Configuration.ORIENTATION_LANDSCAPE 2
		// Configuration.ORIENTATION_PORTRAIT 1
		Configuration config = getResources().getConfiguration();
		mBtnPrevDay.setVisibility(View.VISIBLE);
		mBtnNextDay.setVisibility(View.VISIBLE);
		// ボタン位置
		int btnHight = 0;
		// Every listed orientation reads the same height; any other orientation leaves btnHight at
		// 0.
		switch (config.orientation) {
		case Configuration.ORIENTATION_PORTRAIT: // 1:縦向きの場合
			btnHight = mBtnPrevDay.getLayoutParams().height;
			break;
		case Configuration.ORIENTATION_LANDSCAPE: // 2:横向きの場合
			btnHight = mBtnPrevDay.getLayoutParams().height;
			break;
		case Configuration.ORIENTATION_SQUARE:
			btnHight = mBtnPrevDay.getLayoutParams().height;
			break;
		}
		// グラフ表示エリアのサイズ
		int wwidth = mviewWidth - 5 - 5;
		// The chart area is the inherited view size less a 5-pixel margin on each side
		// horizontally, and less twice the status bar, the button height and 2 vertically. With
		// height 800, bar 25 and button 60, that is 688.
		int whight = mviewHeight - (mStatusBarHeight * 2) - btnHight - 2;
		webview.getLayoutParams().height = whight;

		// The chart is drawn at 92% of the area: a width of 470 gives "432" and a height of 688
		// gives "632" after truncation.
		graphObj.setWidth(String.valueOf((int) (wwidth * 0.92)));
		graphObj.setHeight(String.valueOf((int) (whight * 0.92)));
		// Fills graphObj synchronously before the page loads, so its getters already hold data when
		// the script reads them.
		getItemData(graphObj);
		webview.setPadding(0, 0, 0, 0);
		webview.setInitialScale(100);
		webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// The interface is added before loadUrl, so the page loaded next sees this call's GraphObj
		// under the name "graph".
		webview.addJavascriptInterface(graphObj, "graph");
		if (bolNewV) {
			webview.loadUrl("file:///android_asset/graph.html");
		} else {
			webview.loadUrl("file:///android_asset/graph.html?sss=" + random);
		}
		webviewzoom = 0;
	}

	// オプション
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Adds one menu item with id 1, the id handled in onMenuItemSelected.
		menu.add(0, 1, 0, R.string.mail).setIcon(android.R.drawable.ic_menu_send);
		return true;
	}

	// オプション選択時
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);
		switch (item.getItemId()) {
		case 1:
			// スクリーンキャプチャして添付する
			View view = mViewNow.getRootView();
			// The root view's drawing cache is enabled just long enough to copy it into a Bitmap,
			// then disabled again.
			view.setDrawingCacheEnabled(true);
			Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
			view.setDrawingCacheEnabled(false);
			if (null != bitmap) {
				outputPicture(bitmap);
			}
			break;
		}

		return true;
	}

	// SDカードにスクリーンキャプチャ導出
	private void outputPicture(Bitmap bitmap) {
		try {
			// ディレクトリ作成
			new File(MainActivity.APPDIR).mkdirs();
			// Any earlier capture is deleted first, so the append-mode stream below writes into a
			// new file.
			File file = new File(MainActivity.SCREENFILE);
			if (file.exists()) { // 既にファイルがあれば削除する
				file.delete();
			}
			FileOutputStream fos = new FileOutputStream(MainActivity.SCREENFILE,
					true);
			// JPEG at quality 50. On IOException the stack trace is printed and no mail is
			// started.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		// メール添付を行う
		execMail();
	}

	// メール実行
	private void execMail() {
		Intent intent = new Intent(Intent.ACTION_SEND);

		intent.setType("image/jpg");
		intent.putExtra(Intent.EXTRA_STREAM,
				Uri.parse("file://" + MainActivity.SCREENFILE));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		startActivity(intent);
	}

}
