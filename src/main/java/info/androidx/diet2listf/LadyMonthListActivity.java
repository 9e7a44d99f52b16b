/*
 * Shows one month as an expandable list with one group per day that has a Lady record, optionally
 * filtered by a search word, or a memo from MainActivity.getListMemo. Each group holds exactly one
 * child Lady. The month comes from the KEY_HIDUKE extra; the previous and next buttons move it by
 * a month, and the search dialog sets mSeekWord; each of these rebuilds the list through setList.
 * setList ends by calling setOpenclose, so the expand or collapse choice survives every rebuild.
 * Tapping a child opens LadyListActivity with that child's row id.
 */
package info.androidx.diet2listf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import info.androidx.diet2listf.db.Lady;
import info.androidx.diet2listf.db.LadyDao;
import info.androidx.diet2listf.db.LadyDetail;
import info.androidx.diet2listf.db.LadyDetailDao;
import info.androidx.diet2listf.db.Osirase;
import info.androidx.diet2listf.db.OsiraseDao;
import info.androidx.diet2listf.db.Todo;
import info.androidx.diet2listf.db.TodoDao;
import info.androidx.diet2listf.util.UtilEtc;
import info.androidx.diet2listf.util.UtilString;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

//体重管理一覧
public class LadyMonthListActivity extends Activity{
	
	/**
	 * Extra holding a date string with the year in characters 0–3, the month in 5–6 and the day in
	 * 8–9; the first seven characters form mNengetu.
	 */
	public static final String KEY_HIDUKE = "KEY_HIDUKE";
	
	private static final String KEY1 = "GROUP";
	private static final String KEY2 = "CHILD";
		
	private static final int	BOOK_ID=Menu.FIRST ;

	private ImageView	mBtnOpenclose;
	private ImageView	mBtnBook;
	
	private EditText mEditTextTag	;

	private TextView 	mTextEmpty;

	private ArrayList<ArrayList<Lady>> childData;
	private ArrayList<String> groupData;
	private ExpandableListAdapter mExpAdapter;
	private ExpandableListView mExapandlistView;
	
	private LadyDao mLadyDao;
	private TodoDao mTodoDao;
	
	private OsiraseDao mOsiraseDao;
	private List<Osirase>	mOsirase_list;
	
	
	private String	mSeekWord	;

	private Lady	mLady;
	
	private LadyDetailDao mLadyDetailDao;
	private LadyDetail	mLadyDetail;
	
	/**
	 * outList builds the list only while this is 0; onCreate resets it to 0.
	 */
	private int mListNum=0;
	private int  year ;
	private int month;
	private int day;
	private String mNengetu;
	
	private ImageView	mBtnPrevDay;
	private ImageView	mBtnNextDay;
	private Dialog mDialog;
	
	private SharedPreferences sharedPreferences;
	private String mHiduke;
	
	private static Display mDisplay;	
	
	/**
	 * Shared by the toggle button and setOpenclose; it is not reset by setList, so a rebuilt list
	 * keeps the current state.
	 */
	private boolean	mIsOpen	=false;
	private Calendar mTmpcal	=Calendar.getInstance();

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.handmonthlist);
		mDisplay = getWindowManager().getDefaultDisplay();
		sharedPreferences	= PreferenceManager.getDefaultSharedPreferences(this);
		FuncApp.getSharedPreferences(sharedPreferences,this);
		
		mListNum=0;

		//DAOの生成
		mLadyDao = new LadyDao(this);
		mLadyDetailDao = new LadyDetailDao(this);

		mOsiraseDao = new OsiraseDao(this);
		mTodoDao = new TodoDao(this);
		mSeekWord	="";
		
		LinearLayout	mMainLinearlayout		= (LinearLayout)findViewById(R.id.main);
		LinearLayout	mLinearlayoutBottom	= (LinearLayout)findViewById(R.id.linearFoot);
		// The footer background is looked up by drawable name from column 1 of the
		// MainActivity.mImageBack row chosen by FuncApp.mBackImage_key.
		mLinearlayoutBottom.setBackgroundResource(getResources().getIdentifier( MainActivity.mImageBack[FuncApp.mBackImage_key][1],"drawable",getPackageName()) );
			
		
		RelativeLayout BtnSeiri = (RelativeLayout)findViewById(R.id.BtnSeirir);
		BtnSeiri.setOnClickListener(seiriClickListener);
		RelativeLayout BtnMemoList = (RelativeLayout)findViewById(R.id.BtnMemo);
		BtnMemoList.setOnClickListener(memolistClickListener);
		mBtnOpenclose = (ImageView)findViewById(R.id.BtnFit);
		mBtnOpenclose.setOnClickListener(opencloseClickListener);
		mBtnPrevDay= (ImageView)findViewById(R.id.BtnPrevDay);
		mBtnPrevDay.setOnClickListener(prevClickListener);
		mBtnNextDay= (ImageView)findViewById(R.id.BtnNextDay);
		mBtnNextDay.setOnClickListener(nextClickListener);
		
		
		mExapandlistView =  (ExpandableListView)findViewById(R.id.ExpandableListView);
		mExapandlistView.setGroupIndicator(getResources().getDrawable(R.drawable.zzexpandlist));
		mExapandlistView.setEmptyView(findViewById(R.id.TextviewEmpty));
		
		mTextEmpty = (TextView)findViewById(R.id.TextviewEmpty);

		mBtnBook	= (ImageView)findViewById(R.id.BtnBook);
		mBtnBook.setOnClickListener(bookClickListener);
		
		mHiduke="";
		
		Bundle bundle = getIntent().getExtras();
		// Without this extra, mHiduke stays empty and year, month and day keep their default of 0.
		if ( ( bundle != null ) && ( bundle.get(KEY_HIDUKE) != null )){
			mHiduke=bundle.getString(KEY_HIDUKE);
			mNengetu	=mHiduke.substring(0, 7);
			year  = Integer.parseInt(mHiduke.substring(0, 4));
			month = Integer.parseInt(mHiduke.substring(5, 7));  
			day   = Integer.parseInt(mHiduke.substring(8, 10));
		}
		
		outList();
	}

	/**
	 * 開く・閉じるのセット
	 */
	private void setOpenclose(){
		// Requires mExpAdapter, so it can only run after setList has created the adapter; it
		// expands or collapses every group to match mIsOpen and swaps the button icon.
		if ( mIsOpen == true){
			mBtnOpenclose.setImageResource(R.drawable.shrink);
			for (int i = 0; i < mExpAdapter.getGroupCount(); i++) {
				if (!mExapandlistView.isGroupExpanded(i)) {
					mExapandlistView.expandGroup(i);
				}
			}
		}else{
			mBtnOpenclose.setImageResource(R.drawable.expand);
			for (int i = 0; i < mExpAdapter.getGroupCount(); i++) {
				if (mExapandlistView.isGroupExpanded(i)) {
					mExapandlistView.collapseGroup(i);
				}
			}
			
		}
				
		
	}
	
	
	/**
	 *　整理ボタン処理
	 */
	private OnClickListener seiriClickListener = new OnClickListener(){
		public void onClick(View v){
			UtilEtc.exeVibrator(LadyMonthListActivity.this,FuncApp.mIsVibrate);
			// Opens LadyStartList2Activity for the same date and closes this screen.
			Intent intent	= new Intent(LadyMonthListActivity.this,LadyStartList2Activity.class);
			intent.putExtra(KEY_HIDUKE, mHiduke);
			startActivity(intent);
			LadyMonthListActivity.this.finish();
		}
	};
	
	/**
	 *　メモリストボタン処理
	 */
	private OnClickListener memolistClickListener = new OnClickListener(){
		public void onClick(View v){
			UtilEtc.exeVibrator(LadyMonthListActivity.this,FuncApp.mIsVibrate);
			// Restarts this same activity for the current date; the new instance starts with an
			// empty search word and collapsed groups.
			Intent intent	= new Intent(LadyMonthListActivity.this,LadyMonthListActivity.class);
			intent.putExtra(KEY_HIDUKE, mHiduke);
			startActivity(intent);
			LadyMonthListActivity.this.finish();
		}
	};

	
	/**
	 *　カレンダー 次へボタン処理
	 */
	private OnClickListener nextClickListener = new OnClickListener(){
		public void onClick(View v){
			UtilEtc.exeVibrator(LadyMonthListActivity.this,FuncApp.mIsVibrate);
			// Parses mHiduke into the reusable calendar and moves it by one month. Calendar clamps
			// the day when the target month is shorter, so day 31 moved into a 30-day month
			// becomes day 30.
			mTmpcal=UtilString.toCalendar(mHiduke, mTmpcal);
			mTmpcal.add(Calendar.MONTH, 1);
			year=mTmpcal.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, hence the +1 before formatting.
			month=mTmpcal.get(Calendar.MONTH)+1;
			day=mTmpcal.get(Calendar.DAY_OF_MONTH);
			mHiduke=UtilString.dateformat(year,month,day);
			mNengetu	=mHiduke.substring(0, 7);
			setList();
		}
	};
	
	/**
	 *　カレンダー 前へボタン処理
	 */
	private OnClickListener prevClickListener = new OnClickListener(){
		public void onClick(View v){
			UtilEtc.exeVibrator(LadyMonthListActivity.this,FuncApp.mIsVibrate);
			mTmpcal=UtilString.toCalendar(mHiduke, mTmpcal);
			// Going back from month 1 rolls the year down, and a day such as 31 is clamped to the
			// last day of the earlier month.
			mTmpcal.add(Calendar.MONTH, - 1);
			year=mTmpcal.get(Calendar.YEAR);
			month=mTmpcal.get(Calendar.MONTH)+1;
			day=mTmpcal.get(Calendar.DAY_OF_MONTH);
			mHiduke=UtilString.dateformat(year,month,day);
			mNengetu	=mHiduke.substring(0, 7);
			setList();
		}
	};

	/**
	 *　開く閉じるクリック処理
	 */
	private OnClickListener opencloseClickListener = new OnClickListener(){
		public void onClick(View v){
			UtilEtc.exeVibrator(LadyMonthListActivity.this,FuncApp.mIsVibrate);
			// Flips the shared flag and reapplies it to every group.
			mIsOpen=!mIsOpen;
			setOpenclose();
		}
	};

	/**
	 *　手帳クリック処理
	 */
	private OnClickListener bookClickListener = new OnClickListener(){
		public void onClick(View v){
			UtilEtc.exeVibrator(LadyMonthListActivity.this,FuncApp.mIsVibrate);
			
			Intent intent	= new Intent(LadyMonthListActivity.this,BookViewActivity.class);
			// The date is rebuilt from the year, month and day fields rather than from mHiduke.
			intent.putExtra(KEY_HIDUKE, UtilString.dateformat(year,month,day));
			startActivityForResult(intent,BOOK_ID);
		}
	};

	
	/**
	 *リストの表示
	 */
	
	public void outList(){
		if ( mListNum == 0 ){
			setList();
		}
	}
	
	/**
	 * エキスパンドリストの表示
	 */
	public void setList(){
		// Each call discards the old group and child lists and builds a new adapter, so the
		// displayed month always matches year and month.
		Calendar cal=Calendar.getInstance();
		groupData	 = new ArrayList<String>();
		childData	 = new ArrayList<ArrayList<Lady>>();
		// The empty-view text names the month being shown.
		mTextEmpty .setText(mNengetu + " " + getText(R.string.empty).toString());
		
		//ＤＢから読み込み
		String	mDbSeek="";
		if ( mSeekWord.equals("") == false ){
			mDbSeek = "content like '%" + mSeekWord + "%'";
		}
		mDbSeek = "content like '%" + mSeekWord + "%'";

		//月ごとの日付一覧
		mOsirase_list	= mOsiraseDao.list(null,null, "jikanfrom,title,_id");

		Calendar calTemp = Calendar.getInstance();
		// Clearing the calendar and setting day 1 makes getActualMaximum return the month's
		// length; for example, month 2 of a leap year gives 29. The month - 1 converts to
		// Calendar's zero-based month.
		calTemp.clear();
		calTemp.set(year, month -1, 1);
		int maxday = calTemp.getActualMaximum(Calendar.DATE);
		for (int i = 1; i<= maxday ; i++)	{
			cal=UtilString.toCalendar(year, month, i, cal);
			int youbi ;
			int syuu;
			int global_syuu01;
			
			try{
				youbi = cal.get(Calendar.DAY_OF_WEEK);
				syuu = cal.get(Calendar.WEEK_OF_MONTH);
				global_syuu01 = cal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
			}catch(Exception e){
				youbi = cal.get(Calendar.DAY_OF_WEEK);
				syuu = cal.get(Calendar.WEEK_OF_MONTH);
				global_syuu01 = cal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
			}
			String hiduke_s=UtilString.dateformat(year,month,i);

			//テキストデータ
			String	strSql	= "hiduke = ?";		
			String strSelectionArgs[]	={hiduke_s};
			// A search word adds a second bound argument wrapped in % so that content matches
			// anywhere in the text; the word is passed as a selection argument, not spliced into
			// the SQL.
			if (( mSeekWord.equals("") == false ) ){
				strSql = "hiduke = ?";
				strSql += " AND " ;
				strSql += "content like ?";
				strSelectionArgs = new String[]{hiduke_s, "%" + mSeekWord + "%"};
			}

			List<Lady> list = mLadyDao.list(strSql,strSelectionArgs,"hiduke");
			// Only the first record of the day becomes the group's child.
			if ( list.size() >0 ){
				groupData.add(hiduke_s);
				ArrayList<Lady> lsdApp = new ArrayList<Lady>();
				lsdApp.add(list.get(0));
				childData.add(lsdApp);
			}else{
				//表示できるメモがあるときのみ表示する
				List<Todo> time_list = MainActivity.getListMemo(this, mOsirase_list,year, month, i);
				
				if (time_list.size() >0){
					groupData.add(hiduke_s);
					ArrayList<Lady> lsdApp = new ArrayList<Lady>();
					// For memo-only days, the child is a new Lady whose only set field is the
					// hiduke copied from the first memo.
					Lady mLady=new Lady();
					mLady.setHiduke(time_list.get(0).getHiduke());

					lsdApp.add(mLady);
					childData.add(lsdApp);
				}
			}
			
		}
		
		mExpAdapter = new LadyMonthListAdapter(this,groupData,childData);

		//GUIアップデート
		mExapandlistView.setAdapter(mExpAdapter);
		mExapandlistView.setOnChildClickListener(childClickListener);	
		
		// Reapplies mIsOpen because the new adapter starts with all groups collapsed.
		setOpenclose();

	}

	/**
	 * 子リスト選択のリスナー
	 */
	public OnChildClickListener childClickListener
		= new OnChildClickListener(){
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
					int childPosition, long id) {
				UtilEtc.exeVibrator(LadyMonthListActivity.this,FuncApp.mIsVibrate);
				// The child's row id goes out under the same "KEY_ROWID" key that LadyListAdapter
				// declares.
				Lady	mLady = (Lady)mExpAdapter.getChild(groupPosition, childPosition);
				//ここで表示
				Intent intent = new Intent(LadyMonthListActivity.this,LadyListActivity.class);
				intent.putExtra("KEY_ROWID", mLady.getRowid());
				startActivityForResult(intent,0);
				return false;
			}
		};
	private OnClickListener seekDialogClickListener = new OnClickListener(){
		public void onClick(View v){
			// An empty entry makes the search word empty again, which drops the content filter on
			// the next rebuild.
			mSeekWord=mEditTextTag.getText().toString();
			setList();
			mDialog.dismiss();
		}
	};
	
	private OnClickListener cancelDialogClickListener = new OnClickListener(){
		public void onClick(View v){
			mDialog.dismiss();
		}
	};


	
	@Override
	 public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Registers a single item with id 0, which onMenuItemSelected handles as the search
		// dialog.
		menu.add(0, 0, 0, R.string.todosearch);
		return true;
	}
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);
		switch(item.getItemId()){
		case 0 :
			// A new dialog is created on every selection, and mDialog and mEditTextTag are
			// reassigned, so the dialog listeners always act on the dialog currently shown.
			mDialog = new Dialog(this);
			mDialog.setContentView(R.layout.dialogtag);
		    mDialog.setTitle(R.string.tagtitle);

		    TableRow mTableRowTitle = (TableRow)mDialog.findViewById(R.id.TableRowTitle);
			mTableRowTitle.setBackgroundColor(FuncApp.mBuyMainBackColor);

		    mEditTextTag = (EditText)mDialog.findViewById(R.id.EditTextTag);
			Button OKButton	= (Button)mDialog.findViewById(R.id.BtnRegist);
			OKButton.setText(R.string.todosearch);
			Button CancelButton	= (Button)mDialog.findViewById(R.id.BtnCancel);
			OKButton.setOnClickListener(seekDialogClickListener);
			CancelButton.setOnClickListener(cancelDialogClickListener);
			
			mDialog.show();
			break;
		default:
			break;
		
		}
		return true;
	}

}
