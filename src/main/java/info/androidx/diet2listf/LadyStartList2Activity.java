/*
 * Lists every period-start record (start = 'Y'), newest first, each with its end date and cycle
 * length. onCreate loads preferences, wires the two buttons and the row click, and stores the
 * optional KEY_HIDUKE date. It then calls outList, which runs setList. For each start row, setList
 * looks up the first later end row and the first later start row, and stores the results in the
 * row's extetion and ret1 fields for LadyStartList2Adapter to display. Both buttons start a new
 * screen with the stored date and finish this one. A row tap opens LadyEditActivity for that
 * record's row id.
 */
package info.androidx.diet2listf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import info.androidx.diet2listf.db.Lady;
import info.androidx.diet2listf.db.LadyDao;
import info.androidx.diet2listf.util.UtilEtc;
import info.androidx.diet2listf.util.UtilString;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class LadyStartList2Activity extends Activity {
	//----- SharedPreferencesの変数設定 ------------------------------------
	private SharedPreferences sharedPreferences;
	private LadyDao mLadyDao;
	/**
	 * Gate checked by outList; it is set to 0 in onCreate, so the list is built once on creation.
	 */
	private int mListNum = 0;
	private ListView mListView01;
	private Button mBtnMemoList;
	private EditText mEditTextTag;
	private Dialog mDialog;
	private String mSeekWord;
	private ImageView mImageHelp;
	private ImageView mImageApp;
	private ArrayList<Lady> groupData;
	private Calendar mTmpcal = Calendar.getInstance();
	private Lady mLady;
	private LadyStartList2Adapter mExpAdapter;
	private String mHiduke;
	private static final String KEY1 = "GROUP";
	private static final String KEY2 = "CHILD";
	/**
	 * Static, so it keeps the display of the most recently created instance.
	 */
	private static Display mDisplay;
	public static final String KEY_HIDUKE = "KEY_HIDUKE";

	// Called when the activity is first created.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.handstartlist2);
		//画面サイズの取得
        mDisplay = getWindowManager().
                getDefaultDisplay();
        // SharedPreference の取得
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        FuncApp.getSharedPreferences(sharedPreferences, this);
		mListNum = 0;
		mLadyDao = new LadyDao(this);
		mSeekWord = "";
		LinearLayout layoutMain = (LinearLayout)findViewById(R.id.main);
		RelativeLayout mBtnSeiri = (RelativeLayout)findViewById(R.id.BtnSeirir);
		mBtnSeiri.setOnClickListener(seiriClickListener);
		RelativeLayout mBtnMemoDetai = (RelativeLayout)findViewById(R.id.BtnMemo);
		mBtnMemoDetai.setOnClickListener(memolistClickListener);
		mListView01 = (ListView) findViewById(R.id.ListView01);
		mListView01.setEmptyView(findViewById(R.id.TextviewEmpty));
		mListView01.setOnItemClickListener(listOnItemClickListener);
		mHiduke = "";
        //日付の情報を取得する
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The date is taken only when the extra is present and non-empty; otherwise mHiduke
            // stays "".
            if (extras.get(KEY_HIDUKE) != null && !extras.getString(KEY_HIDUKE).equals("")) {
                mHiduke = extras.getString(KEY_HIDUKE);
            	// KEY_HIDUKE must hold at least four characters, or substring throws. The reopen
            	// button sends "" when this screen had no date, which counts as no date.
            	mNengetu = mHiduke.substring(0, 4);
            	// mTmpcal is rebuilt from the date string, using the current calendar as the base
            	// passed in.
            	mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);
                SimpleDateFormat sdf = new SimpleDateFormat("MMMMM yyyy", Locale.US);
            } 
        }
		outList();
	}
	private String mNengetu;

	/**
	 * Starts a fresh copy of this screen with the same date and finishes the current one, so the
	 * list is rebuilt without stacking a second instance on the back stack.
	 */
	private View.OnClickListener seiriClickListener = new View.OnClickListener() {
		public void onClick(View v) {
            UtilEtc.exeVibrator(LadyStartList2Activity.this, FuncApp.mIsVibrate);
			Intent i = new Intent(LadyStartList2Activity.this, LadyStartList2Activity.class);
			i.putExtra(LadyStartList2Activity.KEY_HIDUKE, mHiduke);
			startActivity(i);
			finish();
		}
	};
	/**
	 * Passes the date on to LadyMonthListActivity and closes this list.
	 */
	private View.OnClickListener memolistClickListener = new View.OnClickListener() {
		public void onClick(View v) {
            UtilEtc.exeVibrator(LadyStartList2Activity.this, FuncApp.mIsVibrate);
			Intent i = new Intent(LadyStartList2Activity.this, LadyMonthListActivity.class);
			i.putExtra(LadyStartList2Activity.KEY_HIDUKE, mHiduke);
			startActivity(i);
			finish();
		}
	};

	/**
	 * The position indexes the adapter's items directly, the same list setList built.
	 */
	private AdapterView.OnItemClickListener listOnItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            UtilEtc.exeVibrator(LadyStartList2Activity.this, FuncApp.mIsVibrate);
			Lady lady = mExpAdapter.getItem(position);
			Intent intent = new Intent(LadyStartList2Activity.this, LadyEditActivity.class);
			intent.putExtra(LadyStartList2Adapter.KEY_ROWID, lady.getRowid());
			startActivity(intent);
		}
	};

	public void outList(){
		// Nothing else in this class changes mListNum, so outList always rebuilds here.
		if(mListNum == 0){
			setList();
		}
	}

	public void setList(){
		groupData = new ArrayList<Lady>();
		// Start rows come newest first, and that order is kept in groupData and on screen.
		List<Lady> lstFirst = mLadyDao.list("start = 'Y'", null, "hiduke DESC");
		for(Lady ld: lstFirst){
			// The start's date is quoted into the SQL as a literal. Sorted by ascending hiduke
			// with a limit of 1, this returns the earliest end row after this start.
			String selection = "end = 'Y' and hiduke > '" + ld.getHiduke() + "'";
			List<Lady> lstEnd = mLadyDao.listLimit(selection, "hiduke", 1);
			if(lstEnd.size() > 0){
				// extetion holds the matched end date, or "" when no later end exists; the adapter
				// shows it as is.
				ld.setExtetion(lstEnd.get(0).getHiduke());
			}else{
				ld.setExtetion("");
			}
			// The same query pattern, this time for the next later start row, gives the following
			// cycle's start.
			String selection2 = "start = 'Y' and hiduke > '" + ld.getHiduke() + "'";
			List<Lady> lstFirst2 = mLadyDao.listLimit(selection2, "hiduke", 1);
			if(lstFirst2.size() > 0){
				// ret1 is the day count from this start to the next start. It stays 0 for the
				// newest start, because no later start exists, and the adapter shows 0 as "-".
				ld.setRet1(UtilString.differenceDays(lstFirst2.get(0).getHiduke(), ld.getHiduke()));
			}else{
				ld.setRet1(0);
			}
			groupData.add(ld);
		}
		// The adapter is rebuilt on each call to setList, replacing the previous list contents.
		mExpAdapter = new LadyStartList2Adapter(this, R.layout.handstartlist2_row, groupData);
	    mListView01.setAdapter(mExpAdapter);
	}

	private View.OnClickListener imageAppClickListener = new View.OnClickListener() {
		public void onClick(View v) {
            UtilEtc.exeVibrator(LadyStartList2Activity.this, FuncApp.mIsVibrate);
		}
	};

	/**
	 * Vibrates as the preference allows, then opens the help screen.
	 */
	private View.OnClickListener imageHelpClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			//バイブのセット
            UtilEtc.exeVibrator(LadyStartList2Activity.this, FuncApp.mIsVibrate);
			// ヘルプ画面へリンクさせる
			Intent intentHelp = new Intent(LadyStartList2Activity.this, HelpActivity.class);
			startActivity(intentHelp);
		}
	};
}
