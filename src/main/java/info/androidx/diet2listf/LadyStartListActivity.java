/*
 * Shows period-start records grouped by date in an ExpandableListView. By default the list covers
 * dates that begin with the first four characters of the KEY_HIDUKE extra; after a search from the
 * options menu, it covers records whose content contains the search word. setList runs
 * listHidukeGroup to get the distinct dates, then a per-date child query, and builds the parallel
 * groupData and childData lists for LadyStartListAdapter. The open/close image toggles mIsOpen and
 * expands or collapses every group. A child tap opens LadyListActivity with the record's row id,
 * and the memo button opens LadyMonthListActivity with the date.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;

import info.androidx.diet2listf.db.Lady;
import info.androidx.diet2listf.db.LadyDao;
import info.androidx.diet2listf.db.LadyDetail;
import info.androidx.diet2listf.db.LadyDetailDao;
import info.androidx.diet2listf.util.UtilEtc;
import info.androidx.diet2listf.util.UtilString;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LadyStartListActivity extends Activity {
	//----- SharedPreferencesの変数設定 ------------------------------------
	private SharedPreferences sharedPreferences;
	private LadyDao mLadyDao;
	private LadyDetailDao mLadyDetailDao;
	private int mListNum = 0;
	private Button mBtnMemoList;
	private EditText mEditTextTag;
	private Dialog mDialog;
	private String mSeekWord;
	private ExpandableListView mExapandlistView;
	private ExpandableListAdapter mExpAdapter;
	private ArrayList<String> groupData;
	private ArrayList<ArrayList<Lady>> childData;
	private Calendar mTmpcal = Calendar.getInstance();
	private Lady mLady;
	private LadyDetail mLadyDetail;
	private String mHiduke;
	private String mNengetu;
	private static final String KEY1 = "GROUP";
	private static final String KEY2 = "CHILD";
	private static Display mDisplay;
	private ImageView mBtnOpenclose;
	/**
	 * True while the list is fully expanded; it also decides which icon the toggle shows.
	 */
	private boolean mIsOpen = false;
	public static final String KEY_HIDUKE = "KEY_HIDUKE";

	// Called when the activity is first created.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.handstartlist);
		//画面サイズの取得
        mDisplay = getWindowManager().
                getDefaultDisplay();
        // SharedPreference の取得
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        FuncApp.getSharedPreferences(sharedPreferences, this);
		mListNum = 0;
		mLadyDao = new LadyDao(this);
		mLadyDetailDao = new LadyDetailDao(this);
		mSeekWord = "";
		mIsOpen = false;
		LinearLayout layoutMain = (LinearLayout)findViewById(R.id.main);
		mExapandlistView = (ExpandableListView) findViewById(R.id.ExpandableListView);
		mExapandlistView.setEmptyView(findViewById(R.id.TextviewEmpty));
		mBtnMemoList = (Button)findViewById(R.id.BtnMemolist);
		mBtnMemoList.setOnClickListener(memolistClickListener);
		mBtnOpenclose = (ImageView)findViewById(R.id.BtnOpenclose);
		mBtnOpenclose.setOnClickListener(opencloseClickListener);
		mHiduke = "";
        //日付の情報を取得する
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.get(KEY_HIDUKE) != null) {
                mHiduke = extras.getString(KEY_HIDUKE);
            	// These first four characters become the prefix of the LIKE filter in setList when
            	// no search word is set.
            	mNengetu = mHiduke.substring(0, 4);
            	mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);
                SimpleDateFormat sdf = new SimpleDateFormat("MMMMM yyyy");
                // The button label joins the full month name and year of the passed date with the
                // memo list caption.
                mBtnMemoList.setText(sdf.format(mTmpcal.getTime()) + " " + getText(R.string.memolist));
            } 
        }
		outList();
	}

	private View.OnClickListener opencloseClickListener = new View.OnClickListener() {
		public void onClick(View v) {
            UtilEtc.exeVibrator(LadyStartListActivity.this, FuncApp.mIsVibrate);
			// Flips the flag, then applies it to the icon and to every group at once.
			mIsOpen = (mIsOpen == false)? true: false;
			setOpenclose();
		}
	};

	private View.OnClickListener memolistClickListener = new View.OnClickListener() {
		public void onClick(View v) {
            UtilEtc.exeVibrator(LadyStartListActivity.this, FuncApp.mIsVibrate);
			Intent i = new Intent(LadyStartListActivity.this, LadyMonthListActivity.class);
			i.putExtra(LadyStartListActivity.KEY_HIDUKE, mHiduke);
			startActivity(i);
		}
	};

	/**
	 * Uses mExpAdapter, which onCreate sets through outList before any click can arrive.
	 */
	private void setOpenclose(){
		if(mIsOpen){
			// Set Open Image
			mBtnOpenclose.setImageResource(R.drawable.shrink);
			// Only groups that are not already expanded are expanded, and the collapse branch does
			// the same check the other way round.
			for(int i=0; i < mExpAdapter.getGroupCount(); i++){
				if (!mExapandlistView.isGroupExpanded(i)) {
					mExapandlistView.expandGroup(i);
				}
			}
		}else{
			// Set Close Image
			mBtnOpenclose.setImageResource(R.drawable.expand);
			for(int i=0; i < mExpAdapter.getGroupCount(); i++){
				if (mExapandlistView.isGroupExpanded(i)) {
					mExapandlistView.collapseGroup(i);
				}
			}
		}
	}

	public void outList(){
		if(mListNum == 0){
			setList();
		}
	}

	public void setList(){
		LinearLayout layoutFoot = (LinearLayout)findViewById(R.id.linearFoot);
		groupData = new ArrayList<String>();
		childData = new ArrayList<ArrayList<Lady>>();
		// 検索語の単一引用符をエスケープする
		String seekWord = mSeekWord.replace("'", "''");
		String selection = "";
		// A non-empty search word replaces the date prefix, so search results can come from any
		// date.
		if(!mSeekWord.equals("")){
			selection = "start = 'Y' AND "
			+ "content like '%" + seekWord + "%'";
		}else{
			selection = "start = 'Y' AND "
			+ "hiduke like '" + mNengetu + "%'";
		}
		// Returns one row per distinct hiduke among start rows, newest first; each row becomes a
		// group header.
		List<Lady> lstHiduke = mLadyDao.listHidukeGroup(selection, "hiduke DESC");
		for(int i = 0; i < lstHiduke.size(); i++){
			groupData.add(lstHiduke.get(i).getHiduke());
			if(!mSeekWord.equals("")){
				// The child query filters only by date, plus content in search mode, so a group
				// lists every record on that day, not only start rows.
				selection = "hiduke = ? AND "
				+ "content like '%" + seekWord + "%'";
			}else{
				selection = "hiduke = ?";
			}
			// The date is bound as a query argument, while the search word is placed straight into
			// the SQL text.
			String[] selargs = new String[]{lstHiduke.get(i).getHiduke()};
			List<Lady> lstDaylist = mLadyDao.list(selection, selargs, "title");
			ArrayList<Lady> childRows = new ArrayList<Lady>();
			// Copied into an ArrayList because the adapter takes nested ArrayLists.
			for(int j = 0 ;j < lstDaylist.size(); j++){
				childRows.add(lstDaylist.get(j));
			}
			childData.add(childRows);
		}
		mExpAdapter = new LadyStartListAdapter(this, groupData, childData);
	    mExapandlistView.setAdapter(mExpAdapter);
	    // The click listener is set again on each rebuild, so search results stay clickable.
	    mExapandlistView.setOnChildClickListener(childClickListener);
	}

	public ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            UtilEtc.exeVibrator(LadyStartListActivity.this, FuncApp.mIsVibrate);
			Lady lady = (Lady) mExpAdapter.getChild(groupPosition, childPosition);
            Intent intent = new Intent(LadyStartListActivity.this, LadyListActivity.class);
            // The key string equals LadyStartList2Adapter.KEY_ROWID, which is the name the other
            // screens read the row id under.
            intent.putExtra("KEY_ROWID", lady.getRowid());
			startActivityForResult(intent, 0);
			// Returning false leaves the click unconsumed, so the list view's default handling
			// still runs.
			return false;
		}
	};

	private View.OnClickListener seekDialogClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// An empty search word puts the list back on the date-prefix filter in setList.
			mSeekWord = mEditTextTag.getText().toString();
			setList();
			mDialog.dismiss();
		}
	};

	private View.OnClickListener cancelDialogClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			mDialog.dismiss();
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item id 0 is the one onMenuItemSelected checks to open the search dialog.
		menu.add(0, 0, 0, R.string.todosearch);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int id, MenuItem item) {
		super.onMenuItemSelected(id, item);
		if(item.getItemId() == 0){
			mDialog = new Dialog(LadyStartListActivity.this);
			mDialog.setContentView(R.layout.dialogtag);
			mDialog.setTitle(R.string.tagtitle);
			//タイトル行のバックカラー
			TableRow rowTitle = (TableRow)mDialog.findViewById(R.id.TableRowTitle);
			// The dialog's title row is colored with the app's main background color from FuncApp.
			rowTitle.setBackgroundColor(FuncApp.mBuyMainBackColor);
			mEditTextTag = (EditText)mDialog.findViewById(R.id.EditTextTag);
	        Button btnRegist = (Button)mDialog.findViewById(R.id.BtnRegist);
	        btnRegist.setText(R.string.todosearch);
	        Button btnCancel = (Button)mDialog.findViewById(R.id.BtnCancel);
	        // The register button is relabeled as search; it runs setList with the new word and
	        // closes the dialog.
	        btnRegist.setOnClickListener(seekDialogClickListener);
	        btnCancel.setOnClickListener(cancelDialogClickListener);
			mDialog.show();
		}
		return true;
	}
}
