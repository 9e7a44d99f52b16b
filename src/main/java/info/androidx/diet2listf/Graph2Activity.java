/*
 * Draws a scrollable chart of one recorded measure over a span of about one, three, six or twelve
 * months ending at a chosen month, and can mail a JPEG snapshot of it. onResume and every button
 * go through setData, which shifts year and month and then calls getItemData. getItemData queries
 * LadyDao for the span and walks backward day by day from the last point. It fills days without a
 * record with values from the day processed just before, then hands the list to a new GraphView
 * placed beside a DivisionView scale. The click listeners share and change the year, month,
 * mNowGraph, mNowGraphMonth and mIsFit fields before each redraw, and the options menu writes the
 * mGraphmain bitmap to MainActivity.SCREENFILE before starting a send intent.
 */
package info.androidx.diet2listf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.androidx.diet2listf.db.Lady;
import info.androidx.diet2listf.db.LadyDao;
import info.androidx.diet2listf.util.UtilEtc;
import info.androidx.diet2listf.util.UtilString;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class Graph2Activity extends Activity {
	private ViewFlipperExt mFlipper;
	private int webviewzoom = 0;
	private LinearLayout mGraphmain;
	private Handler mHandler;
	/**
	 * mNowGraph holds one of these four values; getItemData picks the title from it, and
	 * changeClickListener only swaps between GRAPH_WEIGHT and GRAPH_BODYFATPER.
	 */
	public static final int GRAPH_TEMP      = 1;
	public static final int GRAPH_WEIGHT    = 2;
	public static final int GRAPH_BODYFATPER= 3;
	public static final int GRAPH_KETUATU   = 4;
	/**
	 * Span codes for mNowGraphMonth: MONTH1 shows about one month, MONTH2 three, MONTH3 six and
	 * MONTH4 twelve, matching the month1, month3, month6 and month12 button images and the months
	 * subtracted in getItemData.
	 */
	public static final int GRAPH_MONTH1 = 1;
	public static final int GRAPH_MONTH2 = 2;
	public static final int GRAPH_MONTH3 = 3;
	public static final int GRAPH_MONTH4 = 4;
	private int mNowGraph = GRAPH_WEIGHT;
	private int mNowGraphMonth = GRAPH_MONTH1;
	public static boolean bolNewV; // Honeycomb以上で trueになる
	/**
	 * INICAL matches none of the direction codes tested in setData, so setData(INICAL) redraws
	 * without moving year or month.
	 */
	public static final int INICAL = 9;
	private DateFormat dfyyyymmdd = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Direction codes for setData: the NUM pair moves a whole year and NEXTCAL and PREVCAL move
	 * one month; NOWCAL is never tested there, so it acts like INICAL.
	 */
	private static final int NEXTCALNUM = 0;
	private static final int PREVCALNUM = 1;
	private static final int NEXTCAL = 2;
	private static final int NOWCAL  = 3;
	private static final int PREVCAL = 4;
	private Button mBtnChange;
	private Button mBtnChangeMonth;
	private Display mDisplay;
	private LadyDao mLadyDao;
	private int mStatusBarHeight;
	private int mBtmbtnHeight;
	/**
	 * One Calendar shared by all instances and used as scratch by the UtilString.toCalendar calls;
	 * each use refills or replaces it before reading.
	 */
	private static Calendar mTmpcal;
	
	public static final String KEY_HIDUKE = "KEY_HIDUKE";			// 表示する日付
	public static final String KEY_STATUS = "KEY_STATUS";			// StatusBarの高さ
	public static final String KEY_BTMBTN = "KEY_BTMBTN";			// 画面下のボタン領域の高さ
	public static final String KEY_SYUBETU = "KEY_SYUBETU";			// グラフ種別
	/**
	 * Date string from the KEY_HIDUKE extra, or empty when none was passed.
	 */
	private String mHiduke;
	private int mTodaYear;
	private int mTodaMonth;
	private int mTodaDay;
	private boolean mIsFit = false;
	private ImageView mBtnFit;
	private ImageView mBtnPrevDay;
	private ImageView mBtnNextDay;
	private float lastTouchX;
	private float lastTouchY;
	private RightHorizontalScrollView mRightHorizontalScrollView;
	private TextView mTxtTitle;
	private TextView mTxtSubTitle;
	
	/**
	 * The displayed month, with month counted from 1; setData moves it and getItemData reads it.
	 */
	private int year;
	private int month;
	private int day;
	
	static {
		// Parses the first three characters of the release string, so "3.2.1" gives 3.2 and sets
		// bolNewV true, while "2.2.1" gives 2.2 and false. When those characters fail
		// UtilString.checkNum, API level 9 or above counts as 2.3, which still leaves bolNewV
		// false.
		float flVer = 0;
		int apiLevel = android.os.Build.VERSION.SDK_INT;
		String strTmp = android.os.Build.VERSION.RELEASE;
		if (strTmp.length() >= 3 ) {
			strTmp = strTmp.substring(0, 3);
			if (UtilString.checkNum(strTmp)) {
				flVer = Float.valueOf(strTmp).floatValue();
			} else {
				if (apiLevel >= 9 ) {
					flVer = 2.3f;
				}
			}
		} else {
			// Strings shorter than three characters are used whole, so "5" gives 5.0; a non-number
			// leaves 0 and bolNewV false.
			if (UtilString.checkNum(strTmp)) {
				flVer = Float.valueOf(strTmp).floatValue();
			}		
		}
		if (flVer >= 3.0f) {
			bolNewV = true;
		} else {
			bolNewV = false;
		}
		mTmpcal = Calendar.getInstance();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //タイトルバーを表示しない場合。
        setContentView(R.layout.graph2);
        
		//画面の横幅を取得
        mDisplay = getWindowManager().getDefaultDisplay();
		mLadyDao = new LadyDao(this);
		mHiduke = "";
		// Defaults to today's date; Calendar months start at zero, hence the +1 here and
		// elsewhere.
		year  = Calendar.getInstance().get(Calendar.YEAR);
		month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		day   = Calendar.getInstance().get(Calendar.DATE);
		mStatusBarHeight = 0;
		mBtmbtnHeight = 0;
		//受け取り
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.get(KEY_HIDUKE) != null) {
				mHiduke = extras.getString(KEY_HIDUKE);
				// A KEY_HIDUKE extra replaces today's date with the passed one as the displayed
				// month.
				mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);
				year  = mTmpcal.get(Calendar.YEAR);
				month = mTmpcal.get(Calendar.MONTH) + 1;
				day   = mTmpcal.get(Calendar.DATE);
			}
			if (extras.get(KEY_STATUS) != null) {
				mStatusBarHeight = extras.getInt(KEY_STATUS);
			}
			if (extras.get(KEY_BTMBTN) != null) {
				mBtmbtnHeight = extras.getInt(KEY_BTMBTN);
			}
			// KEY_SYUBETU chooses which GRAPH_ type is drawn; without it the weight chart is
			// shown.
			if (extras.get(KEY_SYUBETU) != null) {
				mNowGraph = extras.getInt(KEY_SYUBETU);
			}
		}
		
		mGraphmain = (LinearLayout)findViewById(R.id.graphmain);
		mTxtTitle = (TextView)findViewById(R.id.TxtTitle);
		mTxtSubTitle = (TextView)findViewById(R.id.TxtSubTitle);
		mBtnFit = (ImageView)findViewById(R.id.BtnFit);
		mBtnFit.setOnClickListener(fitClickListener);
		mBtnPrevDay = (ImageView)findViewById(R.id.BtnPrevDay);
		mBtnPrevDay.setOnClickListener(moveClickListener);
		mBtnNextDay = (ImageView)findViewById(R.id.BtnNextDay);
		mBtnNextDay.setOnClickListener(moveClickListener);
		mTodaYear = Calendar.getInstance().get(Calendar.YEAR);
		mTodaMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
		mTodaDay = Calendar.getInstance().get(Calendar.DATE);
		
		mBtnChange = (Button)findViewById(R.id.BtnChange);
		// Only a chart started as weight shows the switch button, and since changeClickListener
		// toggles between weight and body-fat, it stays visible after switching.
		if (mNowGraph == GRAPH_WEIGHT) {
			mBtnChange.setVisibility(View.VISIBLE);
		} else {
			mBtnChange.setVisibility(View.INVISIBLE);
		}
	}
	// 表示のたびにグラフを描画し直す
	@Override
	public void onResume() {
	    super.onResume();
	    // INICAL leaves year and month as they are, so returning to the screen redraws the same
	    // span with fresh data.
	    setData(INICAL);
	}

	//描画データを取得してグラフ表示する
	private void getItemData() {
		// Starting values for filled-in days before any record is met; they stay 0 unless the
		// starting-point record holds numbers.
		float taion = 0;
		float ketuatu1 = 0;
		float ketuatu2 = 0;
		float weight1 = 0;
		float weight2 = 0;
		float bodyfatper = 0;
		float bodyfatper2 = 0;
		
		//グラフ種別
		String strTitle = "";
		switch (mNowGraph) {
		case GRAPH_WEIGHT:
			strTitle = getText(R.string.weight).toString();
			break;
		case GRAPH_BODYFATPER:
			strTitle = getText(R.string.bodyfatper).toString();
			break;
		case GRAPH_TEMP:
			strTitle = getText(R.string.temperature).toString();
			break;
		case GRAPH_KETUATU:
			strTitle = getText(R.string.ketuatu).toString();
			break;
		}
		
	    Locale locale = getResources().getConfiguration().locale; //ロケールの設定情報オブジェクトを取得
	    String country = locale.getCountry(); //日本の設定だと JP

		// hikae is the first and hikaea the last day queried; hikaea is always the last day of the
		// displayed month, taken from getActualMaximum, e.g. 29 for a leap February.
		String hikae = UtilString.dateformat(year,month,1);
		mTmpcal = UtilString.toCalendar(year, month, 1, mTmpcal);
		int maxDd = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);
		String hikaea = UtilString.dateformat(year,month,maxDd);
		
		// Each span subtracts months and wraps into the previous year when the result falls below
		// 1: for MONTH3 with month 3, 3 - 5 is -2, so the start becomes month 10 of the prior year
		// and the title reads "10 - 3".
		switch (mNowGraphMonth) {
		case GRAPH_MONTH4:
			if ((month - 11) < 1) {
				hikae = UtilString.dateformat(year-1,month+12-11,1);
				mTxtTitle.setText(String.valueOf(month + 12 - 11) + " - " + String.valueOf(month));
			} else {
				hikae = UtilString.dateformat(year, month-11,1);
				mTxtTitle.setText(String.valueOf(month - 11) + " - " + String.valueOf(month));
			}
			break;
		case GRAPH_MONTH3:
			if ((month - 5) < 1) {
				hikae = UtilString.dateformat(year-1,month+12-5,1);
				mTxtTitle.setText(String.valueOf(month + 12 - 5) + " - " + String.valueOf(month));
			} else {
				hikae = UtilString.dateformat(year, month-5,1);
				mTxtTitle.setText(String.valueOf(month - 5) + " - " + String.valueOf(month));
			}
			break;
		case GRAPH_MONTH2:
			if ((month - 2) < 1) {
				hikae = UtilString.dateformat(year-1,month+12-2,1);
				mTxtTitle.setText(String.valueOf(month + 12 - 2) + " - " + String.valueOf(month));
			} else {
				hikae = UtilString.dateformat(year, month-2,1);
				mTxtTitle.setText(String.valueOf(month - 2) + " - " + String.valueOf(month));
			}
			break;
		// The one-month title formats the first of the displayed month, in Japanese style when the
		// locale country is JP. The query still starts at the first of the previous month, with
		// month 1 wrapping to month 12 of the prior year, and the day loop below trims the span.
		case GRAPH_MONTH1:
			hikae = UtilString.dateformat(year,month,1);
			mTmpcal = UtilString.toCalendar(year, month, 1, mTmpcal);
			SimpleDateFormat sdf;
			if (country.equals("JP")) {
				sdf = new SimpleDateFormat("yyyy年MM月",Locale.JAPAN);
			} else {
				sdf = new SimpleDateFormat("MMMMM yyyy",Locale.US);
			}

		if ((month - 1) < 1) {
			hikae = UtilString.dateformat(year-1,month+12-1,1);
			mTxtTitle.setText(sdf.format(mTmpcal.getTime()));
		} else {
			hikae = UtilString.dateformat(year, month-1,1);
			mTxtTitle.setText(sdf.format(mTmpcal.getTime()));
		}
			break;
		default:
			mTxtTitle.setText("");
			break;
		}
		
		//表示期間のデータを取得
		String strSQL = "(hiduke >= ?" +
				" and hiduke <= ?)";
		// Records from hikae through hikaea, sorted by hiduke then _id, so the last element is the
		// latest record in range.
		String[] param_list = {hikae, hikaea};
		List<Lady> list = mLadyDao.list(strSQL, param_list, "hiduke,_id");

		//表示月の２か月先
		int nextY = year;
		// The cutoff for the start and end queries is the first of the month two ahead: month 11
		// gives 13, which wraps to month 1 of the next year.
		int nextM = month + 2;
		if (nextM >= 13) {
			nextY += 1; // 年を1加算
			nextM = nextM - 12;
		}
		String pureNowNextDate = UtilString.dateformat(nextY, nextM, 1); //xxxx-xx-xx形式
		
		//開始日、終了日のデータを取得する
		String strSQL_Next = "hiduke <= '" + pureNowNextDate + "'";
		String strSQL_100 = strSQL_Next + " AND (start = 'Y'" + " OR " +
				"end = 'Y')";
		String strSQL_80 = strSQL_Next + " AND start = 'Y'";
		List<Lady> nextdata = null;
		List<Lady> nextdata_100 = null;
		List<Lady> nextdata_80 = null;
		// The 100 latest start-or-end records and the 80 latest start records up to that cutoff,
		// plus the first start-or-end record after the displayed month, feed FuncApp.getSeiri for
		// each day.
		nextdata_100 = mLadyDao.listLimit(strSQL_100, "hiduke DESC", 100);
		nextdata_80 = mLadyDao.listLimit(strSQL_80, "hiduke DESC", 80);
		//表示期間より後の最初の開始日または終了日
		strSQL_Next = "hiduke > '" + hikaea + "'";
		nextdata = mLadyDao.listLimit(strSQL_Next + " AND (start = 'Y'" + " OR " +
				"end = 'Y')", "hiduke", 1);

		Calendar calwa;
		
		//グラフに渡す日ごとのデータ
		List<Lady> sousadatas = new ArrayList<Lady>();
		Lady sousadata = null;
		Lady datas = null;
		
		// The walk starts at the latest record when it falls in the displayed month, otherwise at
		// hikaea with a zero-filled placeholder; getFromm counts from 1, so 1 is subtracted for
		// Calendar.set.
		if (list.size() > 0) {
			calwa = Calendar.getInstance();
			calwa.set(list.get(list.size() - 1).getFromy(), (list.get(list.size()
					- 1).getFromm()  - 1), list.get(list.size() - 1).getFromd());				
			// 最終日が指定月でないならば
			if ((calwa.get(Calendar.MONTH) + 1) != (month)) {
				mTmpcal = Calendar.getInstance();
				calwa = UtilString.toCalendar(hikaea, mTmpcal);	//表示期間中の最終ポイント

				//新規
				datas = new Lady();
				datas.setWeight1("0");
				datas.setWeight2("0");
				datas.setBodyfatper("0");
				datas.setBodyfatper2("0");
				datas.setTaion("0");
				datas.setKetuatu1("0");
				datas.setKetuatu2("0");
			} else {
				datas = list.get(list.size() - 1);
			}
		} else {
			mTmpcal = Calendar.getInstance();
			calwa = UtilString.toCalendar(hikaea, mTmpcal);	//表示期間中の最終ポイント
	
			//新規
			datas = new Lady();
			datas.setWeight1("0");
			datas.setWeight2("0");
			datas.setBodyfatper("0");
			datas.setBodyfatper2("0");
			datas.setTaion("0");
			datas.setKetuatu1("0");
			datas.setKetuatu2("0");
		}

		//開始点の日
		int startDd = calwa.get(Calendar.DATE);
	    //体温＆体重＆体脂肪率＆血圧の初期値
		if (UtilString.checkNum(datas.getTaion())) {
			taion = Float.valueOf(datas.getTaion()).floatValue();
		}
		if (UtilString.checkNum(datas.getWeight1())) {
			weight1 = Float.valueOf(datas.getWeight1()).floatValue();
		}
		if (UtilString.checkNum(datas.getWeight2())) {
			weight2 = Float.valueOf(datas.getWeight2()).floatValue();
		}
		if (UtilString.checkNum(datas.getBodyfatper())) {
			bodyfatper = Float.valueOf(datas.getBodyfatper()).floatValue();
		}
		if (UtilString.checkNum(datas.getBodyfatper2())) {
			bodyfatper2 = Float.valueOf(datas.getBodyfatper2()).floatValue();
		}
		if (UtilString.checkNum(datas.getKetuatu1())) {
			ketuatu1 = Float.valueOf(datas.getKetuatu1()).floatValue();
		}
		if (UtilString.checkNum(datas.getKetuatu2())) {
			ketuatu2 = Float.valueOf(datas.getKetuatu2()).floatValue();
		}
		//直前に処理した日のデータ
		Lady yesterdata = null;

		//最終ポイントから１日ずつさかのぼる
		for (int iLoop = 0; iLoop < 365; iLoop++)
		{
			int yy = calwa.get(Calendar.YEAR);
			int mm = calwa.get(Calendar.MONTH) + 1;
			int dd = calwa.get(Calendar.DATE);
			// endM adds 12 once the walk has crossed into the previous year, so month 2 against mm
			// 12 gives 14 - 12 = 2 months back.
			int endM = month;
			if (endM < mm ) {
				endM += 12;
			}

			int cycleDay,dayColor,hairanMark;
			int[] seiri;
			// getSeiri returns three ints, kept on each point as ret1, ret2 and ret3.
			seiri= FuncApp.getSeiri(yy ,mm, dd, nextdata_80, nextdata, nextdata_100);
			cycleDay = seiri[0];
			dayColor = seiri[1];
			hairanMark = seiri[2];

			//表示期間を過ぎたら終了
			boolean bolEnd = false;
			// A span ends when the month distance reaches its length: for MONTH2 with month 3,
			// reaching month 12 of the prior year gives 15 - 12 = 3 and stops, leaving months 1 to
			// 3.
			switch (mNowGraphMonth) {
			case GRAPH_MONTH4:
				if (endM - mm >= 12 ) {
					bolEnd = true;
				}
				break;
			case GRAPH_MONTH3:
				if (endM - mm >= 6 ) {
					bolEnd = true;
				}
				break;
			case GRAPH_MONTH2:
				if (endM - mm >= 3 ) {
					bolEnd = true;
				}
				break;
			// Starting on the month's last day, the walk stops on leaving the month. Starting
			// earlier, e.g. on day 20, it runs on into the previous month down to day 21 and stops
			// at day 20. No more than 31 points are ever made.
			case GRAPH_MONTH1:
				if (maxDd == startDd) {
					if (month != mm) {
						bolEnd = true;
					}
				} else if (dd <= startDd) {
					if (month != mm) {
						bolEnd = true;
					}
				}
				if (iLoop > 30) { bolEnd = true; }		// 最初の日から　30 件以上のデータを作らない
				break;
			default:
				break;
			}
			if (bolEnd) {
				break;
			}
			String strPrint = UtilString.dateformat(yy, mm, dd);

			// Looks up the stored record for this day; the first record with that hiduke is used.
			boolean bolStatus = false;
			Iterator<Lady> bf = list.iterator();
			while (bf.hasNext()) {
				Lady bfdata = bf.next();
				if (bfdata.getHiduke().equals(strPrint)) {
					bolStatus = true;
					//本日のリストに、最新の判定をセットする
					bfdata.setRet1(cycleDay);
					bfdata.setRet2(dayColor);
					bfdata.setRet3(hairanMark);
					// On the weight or body-fat chart, a record with both fields blank takes the
					// later day's first value into both fields, or its second value when only the
					// first is blank, and its row id is cleared.
					if (yesterdata != null) {
						if ((mNowGraph == GRAPH_WEIGHT) &&
								(bfdata.getWeight1().equals("")) && (bfdata.getWeight2().equals(""))) {
							if (yesterdata.getWeight2().equals("")) {
								bfdata.setWeight1(yesterdata.getWeight1());
								bfdata.setWeight2(yesterdata.getWeight1());
							}
							if ((yesterdata.getWeight1().equals("")) && (!yesterdata.getWeight2().equals(""))) {
								bfdata.setWeight1(yesterdata.getWeight2());
								bfdata.setWeight2(yesterdata.getWeight2());
							}
							if ((!yesterdata.getWeight1().equals("")) && (!yesterdata.getWeight2().equals(""))) {
								bfdata.setWeight1(yesterdata.getWeight1());
								bfdata.setWeight2(yesterdata.getWeight1());
							}
							bfdata.setRowid(null);
						}
						if ((mNowGraph == GRAPH_BODYFATPER) &&
								(bfdata.getBodyfatper().equals("")) && (bfdata.getBodyfatper2().equals(""))) {
							if (yesterdata.getBodyfatper2().equals("")) {
								bfdata.setBodyfatper(yesterdata.getBodyfatper());
								bfdata.setBodyfatper2(yesterdata.getBodyfatper());
							}
							if ((yesterdata.getBodyfatper().equals("")) && (!yesterdata.getBodyfatper2().equals(""))) {
								bfdata.setBodyfatper(yesterdata.getBodyfatper2());
								bfdata.setBodyfatper2(yesterdata.getBodyfatper2());
							}
							if ((!yesterdata.getBodyfatper().equals("")) && (!yesterdata.getBodyfatper2().equals(""))) {
								bfdata.setBodyfatper(yesterdata.getBodyfatper());
								bfdata.setBodyfatper2(yesterdata.getBodyfatper());
							}
							bfdata.setRowid(null);
						}
					}
					// The record joins the graph list in walk order and becomes the carry source
					// for the next, earlier day.
					sousadatas.add(bfdata);
					yesterdata = bfdata;
					break;
				}
			}
			// 記録がない日は補完データを作成する
			if (!bolStatus) {
				sousadata = new Lady();
				sousadata.setRet1(cycleDay);
				sousadata.setRet2(dayColor);
				sousadata.setRet3(hairanMark);
				sousadata.setHiduke(strPrint);
				
				if (yesterdata == null) {
					sousadata.setWeight1(String.valueOf(weight1));
					sousadata.setWeight2(String.valueOf(weight2));
					sousadata.setBodyfatper(String.valueOf(bodyfatper));
					sousadata.setBodyfatper2(String.valueOf(bodyfatper2));
					sousadata.setTaion(String.valueOf(taion));
					sousadata.setKetuatu1(String.valueOf(ketuatu1));
					sousadata.setKetuatu2(String.valueOf(ketuatu2));
				} else {
					if (yesterdata.getWeight1().equals("")) {
						sousadata.setWeight1(yesterdata.getWeight2());
						sousadata.setWeight2(yesterdata.getWeight2());
					} else {
						sousadata.setWeight1(yesterdata.getWeight1());
						sousadata.setWeight2(yesterdata.getWeight1());
					}
					if (yesterdata.getBodyfatper().equals("")) {
						sousadata.setBodyfatper(yesterdata.getBodyfatper2());
						sousadata.setBodyfatper2(yesterdata.getBodyfatper2());
					} else {
						sousadata.setBodyfatper(yesterdata.getBodyfatper());
						sousadata.setBodyfatper2(yesterdata.getBodyfatper());
					}
					sousadata.setTaion(yesterdata.getTaion());
					sousadata.setKetuatu1("0");
					sousadata.setKetuatu2("0");
				}
				sousadatas.add(sousadata);
			}
			calwa.add(Calendar.DATE, -1); // 前日へ
		}
		
		mRightHorizontalScrollView = (RightHorizontalScrollView)findViewById(R.id.rightHorizontalScrollView);
				
		DivisionView divview = (DivisionView)findViewById(R.id.div_view);
		// The graph gets the screen width left after the DivisionView scale, and the scale is
		// given the max and min that GraphView computed, so both show the same range.
		GraphView view = new GraphView(this, 
				sousadatas,
				mDisplay.getWidth() - divview.getLayoutParams().width,
				mIsFit,
				mNowGraphMonth,
				mNowGraph,
				mBtnChange);
		divview.setNowGraph(mNowGraph);
		divview.setRange(view.getMaxWeight(),view.getMinWeight());
		divview.invalidate();
				
	    LinearLayout layout = (LinearLayout)findViewById(R.id.graph_view);
	    // Old views are removed first, so each redraw leaves exactly one GraphView in the layout.
	    layout.removeAllViews();
	    layout.addView(view);
	    
		//サブタイトルに平均表示
		if (mNowGraph == GRAPH_KETUATU) {
			DecimalFormat deci = new DecimalFormat("#,###.##");
			String strHeikin1 = deci.format(view.getHeikin1());
			String strHeikin2 = deci.format(view.getHeikin2());
		    mTxtSubTitle.setText(strTitle + " " + getText(R.string.heikin) + ":" +
		    		strHeikin1 + "/" + strHeikin2);
		} else {
		    DecimalFormat deci = new DecimalFormat("#,###.##");
		    String setString = deci.format(view.getHeikin());
		    mTxtSubTitle.setText(strTitle + " " + getText(R.string.heikin) + ":" + setString);
		}
				
        // Posted so the scroll runs after the new graph is laid out; scrolling to the right edge
        // shows the newest day first.
        mRightHorizontalScrollView.post(new Runnable() {
            @Override
            public void run() {
                // 横の一番右からはじめる
            	mRightHorizontalScrollView.fullScroll(View.FOCUS_RIGHT);
            }
        });
	}
	//表示する年月を移動してグラフを描画する
	public void setData(int direction) {
		// PREVCAL from month 1 wraps to month 12 of the previous year, and NEXTCAL from month 12
		// wraps to month 1 of the next; any code not tested below, such as INICAL, only redraws.
		webviewzoom = 0;
		mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);
		if (direction == NEXTCALNUM) {
			year += 1;
		}
		if (direction == PREVCALNUM ) {
			year -= 1;
		}
		if (direction == NEXTCAL) {
			month += 1;
			if (month >= 13) {
				year += 1; // 年を1加算
				month = 1;
			}
		}
		if (direction == PREVCAL) {
			month -= 1;
			if (month <= 0) {
				year -= 1;	// 年を1減算
				month = 12;
			}
		}
		getItemData();

		// The listeners and the span button image are set after every redraw, and the image shows
		// the current span.
		mBtnChange.setOnClickListener(changeClickListener);

		mBtnChangeMonth = (Button)findViewById(R.id.BtnChangeMonth);
		mBtnChangeMonth.setOnClickListener(changeMonthClickListener);
		switch (mNowGraphMonth) {
		case GRAPH_MONTH4:
			mBtnChangeMonth.setBackgroundResource(R.drawable.month12);
			break;
		case GRAPH_MONTH3:
			mBtnChangeMonth.setBackgroundResource(R.drawable.month6);
			break;
		case GRAPH_MONTH2:
			mBtnChangeMonth.setBackgroundResource(R.drawable.month3);
			break;
		case GRAPH_MONTH1:
			mBtnChangeMonth.setBackgroundResource(R.drawable.month1);
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        // Id 1 is the only item added, and it is the one onMenuItemSelected acts on.
        menu.add(Menu.NONE, 1, Menu.NONE, R.string.mail).setIcon(android.R.drawable.ic_menu_send);
		return true;
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);
	    int itemId = item.getItemId();
	    switch (itemId) {
	    case 1: //これ以外無
	    	//メール送信
			//グラフ画面のビットマップを取得
			View graphmain = mGraphmain;
			// The cache bitmap is copied before caching is turned off, because disabling the
			// drawing cache releases the bitmap it returned.
			graphmain.setDrawingCacheEnabled(true);
			Bitmap viewBmp = Bitmap.createBitmap(graphmain.getDrawingCache());
			graphmain.setDrawingCacheEnabled(false);
		    if (viewBmp != null) { //取り出し成功
				outputPicture(viewBmp);
		    }
	    }
		return true;
	}
		
	private void outputPicture(Bitmap viewBmp ) {
	    try {
	    	//用意
    		File f = new java.io.File(MainActivity.APPDIR);
    		//無ければ作成
    		f.mkdirs();
    		//すでにあれば削除
	    	f = new java.io.File(MainActivity.SCREENFILE);
    		// Any old snapshot is deleted first, so opening the stream in append mode below still
    		// writes a fresh file.
    		if ( f.exists()) {
    			f.delete();
    		}
			FileOutputStream outStream = new FileOutputStream(MainActivity.SCREENFILE, true);
			//jpgファイルとして保存
			viewBmp.compress(Bitmap.CompressFormat.JPEG, 50, outStream);
			outStream.close();
		} catch (IOException e) {
			// On a write failure the mailer is not started.
			e.printStackTrace();
			return;
		}
		//メーラーの起動
		execMail();
	}
		
	private void execMail() {
		// The send intent points at the saved snapshot by a file URI and starts the chosen
		// activity in a new task.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/jpg");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + MainActivity.SCREENFILE ));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
	}

	/**
	 * Toggles mIsFit, which is passed to GraphView, swaps the button icon to match and redraws the
	 * same span.
	 */
	private View.OnClickListener fitClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(Graph2Activity.this, FuncApp.mIsVibrate);
			// 伸縮を反転する
			mIsFit = !(mIsFit);
			if (mIsFit) {
				mBtnFit.setImageResource(R.drawable.shrink);
			} else {
				mBtnFit.setImageResource(R.drawable.expand);
			}
			setData(INICAL);
		}
	};
	/**
	 * The previous and next buttons move the displayed month by one through setData.
	 */
	private View.OnClickListener moveClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(Graph2Activity.this, FuncApp.mIsVibrate);
			// １か月移動する
			if (v == mBtnPrevDay) {
				setData(PREVCAL);
			} else if (v == mBtnNextDay) {
				setData(NEXTCAL);
			}
		}
	};
	/**
	 * Only weight and body-fat swap with each other; other chart types keep their type and just
	 * redraw.
	 */
	private View.OnClickListener changeClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(Graph2Activity.this, FuncApp.mIsVibrate);
			switch (mNowGraph) {
			case GRAPH_WEIGHT:
				mNowGraph = GRAPH_BODYFATPER;
				break;
			case GRAPH_BODYFATPER:
				mNowGraph = GRAPH_WEIGHT;
				break;
			default:
				break;
			}
			setData(INICAL);
		}
	};

	/**
	 * Cycles the span from MONTH1 to MONTH2, MONTH3, MONTH4 and back to MONTH1, then redraws.
	 */
	private View.OnClickListener changeMonthClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(Graph2Activity.this, FuncApp.mIsVibrate);
			switch (mNowGraphMonth) {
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
				mNowGraphMonth = GRAPH_MONTH1;
				break;
			}

			setData(INICAL);
		}
	};
}
