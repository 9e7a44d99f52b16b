package info.androidx.diet2listf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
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
import info.androidx.diet2listf.util.AbstractBaseActivity;
import info.androidx.diet2listf.util.RecodeDateTime;
import info.androidx.diet2listf.util.UtilEtc;
import info.androidx.diet2listf.util.UtilString;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LadyEditActivity extends AbstractBaseActivity implements DialogCalcImple {

	/**
	 * Intent extra key used both for a Long row id, sent to this screen and to several child
	 * screens, and for a whole LadyDetail object passed to DietDetailActivity.
	 */
	public final static String KEY_ROWID = "KEY_ROWID";
	/**
	 * Intent extra key for the date string; onCreate looks at it only when KEY_ROWID is absent.
	 */
	public final static String KEY_HIDUKE = "KEY_HIDUKE";

	/**
	 * Mode codes handed to DialogCalc and received back in execCalc, where they pick the field
	 * that takes the entered value.
	 */
	static public final int NUM_SUMPRICE = 0;
	static public final int NUM_WEIGHT1 = 2;
	static public final int NUM_WEIGHT2 = 3;
	static public final int NUM_BODYFATPER1 = 4;
	static public final int NUM_BODYFATPER2 = 5;

	static public final int REQUEST_EDIT = 0;
	private static final int LIST_ID = 5;
	// 画像の最大縦横幅
	static public final int mCompresssize = 80;

	private Lady mLady;
	private LadyDetail mLadyDetail;

	private LadyDao mLadyDao;
	private LadyDetailDao mLadyDetailDao;

	private OsiraseDao mOsiraseDao;
	private List<Osirase> mOsiraseList;
	private TodoDao mTodoDao;

	/**
	 * Row id taken from the KEY_ROWID extra; it stays null when the screen is opened by date or
	 * without extras.
	 */
	private Long mrowid;
	private int mPosition = -1;

	private CheckBox mCheckBoxStart;
	private CheckBox mCheckBoxEnd;
	private CheckBox mCheckBoxSex;

	private ImageView mBtnNew;
	private Button mBtnSyojyo;
	private Button mBtnKibun;
	private Button mBtnHcheck;
	private Button mBtnWeight1;
	private Button mBtnWeight2;
	private Button mBtnBodyfatper1;
	private Button mBtnBodyfatper2;

	private TextView mTxttodaysum;
	private TextView mTextViewSum;
	private TextView mTextViewGeneral;
	private TextView mTextViewGoal;
	private TextView mTextviewBmr;

	private EditText mEditTextContent;
	private DatePicker mDatePicker;
	/**
	 * df keeps up to two decimals with grouping, so 1234.567 becomes "1,234.57"; df2 drops
	 * decimals, so 1689.6 becomes "1,690".
	 */
	private DecimalFormat df = new DecimalFormat("##,###.##");
	private DecimalFormat df2 = new DecimalFormat("##,###");

	// 基準日
	private String mHiduke = "";
	private TextView mTextviewEmpty;

	private ArrayAdapter<LadyDetail> mDietAdapter;
	private ListView mListTaskView;

	private TextView mTextviewSyojyo;
	private TextView mTextviewKibun;
	private TextView mTextviewHcheck;
	private LinearLayout mLinearLine;

	private ArrayAdapter<Todo> mAdapter;

	private Bitmap mBitmap;
	private Uri mImageUri;
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();

	private Dialog mDialog;
	/**
	 * Scratch calendar shared by setTitleEx and getListSelecedAllTask; both hand it to
	 * UtilString.toCalendar before reading a date from it.
	 */
	private Calendar mTmpcal = Calendar.getInstance();
	private int mLine = 0;
	private TableLayout mTabilecontents;

	private SharedPreferences sharedPreferences;

	/**
	 * Chooses the record in three ways. A KEY_ROWID extra loads that row, finishing the screen if
	 * it no longer exists, together with the first LadyDetail linked by shopid. A KEY_HIDUKE
	 * extra, or no extras with today's date, takes the first record for that date or saves a new
	 * one. Views and listeners are bound before outDisp runs, since it writes into them, and the
	 * text-size pass comes last.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard from opening by itself when the window appears.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.handedit);
		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(LadyEditActivity.this);

		// 初期値読み込み
		FuncApp.getSharedPreferences(sharedPreferences, this);

		mrowid = null;
		// Today's date built with a 1-based month (Calendar.MONTH counts from 0, hence +1); it is
		// used when no extra names a date.
		mHiduke = UtilString.dateformat(Calendar.getInstance().get(
				Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1,
				Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

		mLadyDetail = new LadyDetail();

		mLadyDao = new LadyDao(LadyEditActivity.this);
		mLadyDetailDao = new LadyDetailDao(LadyEditActivity.this);
		mOsiraseDao = new OsiraseDao(LadyEditActivity.this);
		mTodoDao = new TodoDao(LadyEditActivity.this);

		mCheckBoxStart = (CheckBox) findViewById(R.id.CheckBoxStart);
		mCheckBoxEnd = (CheckBox) findViewById(R.id.CheckBoxEnd);
		mCheckBoxSex = (CheckBox) findViewById(R.id.CheckBoxSex);

		mCheckBoxStart.setOnClickListener(checkClickListener);
		mCheckBoxEnd.setOnClickListener(checkClickListener);
		mCheckBoxSex.setOnClickListener(checkClickListener);

		mBtnNew = (ImageView) findViewById(R.id.btnadd);
		mBtnNew.setOnClickListener(newClickListener);
		mBtnWeight1 = (Button) findViewById(R.id.BtnWeight);
		mBtnWeight1.setOnClickListener(numberClickListener);
		mBtnWeight2 = (Button) findViewById(R.id.BtnWeight2);
		mBtnWeight2.setOnClickListener(numberClickListener);
		mBtnBodyfatper1 = (Button) findViewById(R.id.BtnBodyfatper1);
		mBtnBodyfatper1.setOnClickListener(numberClickListener);
		mBtnBodyfatper2 = (Button) findViewById(R.id.BtnBodyfatper2);
		mBtnBodyfatper2.setOnClickListener(numberClickListener);
		mBtnSyojyo = (Button) findViewById(R.id.BtnSyojyo);
		mBtnSyojyo.setOnClickListener(syojyoClickListener);
		mBtnKibun = (Button) findViewById(R.id.BtnKibun);
		mBtnKibun.setOnClickListener(kibunClickListener);
		mBtnHcheck = (Button) findViewById(R.id.BtnHcheck);
		mBtnHcheck.setOnClickListener(hcheckClickListener);
		findViewById(R.id.BtnMemo).setOnClickListener(memoClickListener);
		findViewById(R.id.BtnTodo).setOnClickListener(todoClickListener);
		findViewById(R.id.BtnMedicine).setOnClickListener(medicineClickListener);
		findViewById(R.id.BtnRepeat).setOnClickListener(repeatClickListener);

		mEditTextContent = (EditText) findViewById(R.id.EditTextContent);

		List<Lady> list;

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.get(KEY_ROWID) != null) {
				mrowid = extras.getLong(KEY_ROWID);

				// 更新
				mLady = mLadyDao.load(mrowid);
				if (mLady == null) {
					finish();
					return;
				}
				mHiduke = mLady.getHiduke();
				// Only the first detail row is kept in mLadyDetail; when there is none, the empty
				// detail is tied to this record through its diet id.
				List<LadyDetail> detailList = mLadyDetailDao.list("shopid= ?",
						new String[] { String.valueOf(mLady.getRowid()) });
				if (detailList.size() > 0) {
					mLadyDetail = detailList.get(0);
				} else {
					mLadyDetail.setDietid(mLady.getRowid());
				}
			} else if (extras.get(KEY_HIDUKE) != null) {
				mHiduke = extras.getString(KEY_HIDUKE);
				list = mLadyDao.list("hiduke = ?", new String[] { mHiduke },
						"hiduke");
				// The first match for the date is reused; otherwise a new record is saved at once,
				// and the DAO's returned object replaces mLady so a row id is there for later
				// saves and child screens.
				if (list.size() > 0) {
					mLady = list.get(0);
				} else {
					mLady = new Lady();
					mLady.setHiduke(mHiduke);
					mLady = mLadyDao.save(mLady);
				}
			}
		} else {
			// 日付選択
			list = mLadyDao.list("hiduke = ?", new String[] { mHiduke },
					"hiduke,_id");
			// Same find-or-create as the KEY_HIDUKE branch, but for today's date.
			if (list.size() > 0) {
				mLady = list.get(0);
			} else {
				mLady = new Lady();
				mLady.setHiduke(mHiduke);
				mLady = mLadyDao.save(mLady);
			}
		}

		mListTaskView = (ListView) findViewById(R.id.ListView01);
		// With an empty adapter the list shows TextviewEmpty, which also starts a new detail entry
		// when tapped.
		mListTaskView.setEmptyView(findViewById(R.id.TextviewEmpty));
		mListTaskView.setOnItemClickListener(listOnItemClickListener);

		mTextviewEmpty = (TextView) findViewById(R.id.TextviewEmpty);
		mTextviewEmpty.setOnClickListener(newClickListener);

		mTxttodaysum = (TextView)findViewById(R.id.txttodaysum);
		mTextViewSum = (TextView) findViewById(R.id.TextviewSumTitle);
		mTextViewGeneral = (TextView) findViewById(R.id.TextviewGeneral);
		mTextViewGoal = (TextView) findViewById(R.id.TextviewGoal);
		mTextviewBmr = (TextView) findViewById(R.id.TextviewBmr);

		setTitleEx();

		outDisp();

		mTabilecontents = (TableLayout) findViewById(R.id.tabilecontents);
		TableRow tablerow;
		View view;
		// Walks each TableRow and applies setTextSize to its cells, going down at most two
		// LinearLayout levels; views nested deeper are not visited.
		for (int i = 0; i < mTabilecontents.getChildCount(); i++) {
			if (mTabilecontents.getChildAt(i) instanceof TableRow) {
				tablerow = (TableRow) mTabilecontents.getChildAt(i);
				for (int j = 0; j < tablerow.getChildCount(); j++) {
					if (tablerow.getChildAt(j) instanceof LinearLayout) {
						LinearLayout linearLayout = (LinearLayout) tablerow
								.getChildAt(j);
						for (int k = 0; k < linearLayout.getChildCount(); k++) {
							if (linearLayout.getChildAt(k) instanceof LinearLayout) {
								LinearLayout linearLayout2 = (LinearLayout) linearLayout
										.getChildAt(k);
								for (int l = 0; l < linearLayout2
										.getChildCount(); l++) {
									view = linearLayout2.getChildAt(l);
									setTextSize(view);
								}
							} else {
								view = linearLayout.getChildAt(k);
								setTextSize(view);
							}
						}
					} else {
						view = tablerow.getChildAt(j);
						setTextSize(view);
					}
				}
			}
		}

	}

	private void setTitleEx() {
		// The title gets the record's formatted date only when that date is non-empty; otherwise
		// the title is left as it was.
		if (!mLady.getHiduke().equals("")) {
			setTitle(getString(R.string.app_name)
					+ " "
					+ RecodeDateTime.toStaticStringNotime(UtilString
							.toCalendar(mLady.getHiduke(), mTmpcal)
							.getTimeInMillis()));
		}
	}

	private void outDisp() {
		RelativeLayout linearList = (RelativeLayout) findViewById(R.id.linearList);

		mEditTextContent.setText(mLady.getContent());

		// Weights and body-fat are stored as strings; only values that UtilString.checkNum accepts
		// are parsed and reformatted, so "65.50" shows as "65.5", and anything else leaves the
		// button blank.
		if (true == UtilString.checkNum(mLady.getWeight1())) {
			mBtnWeight1.setText(df.format(Float.valueOf(mLady.getWeight1())));
		} else {
			mBtnWeight1.setText("");
		}
		if (true == UtilString.checkNum(mLady.getWeight2())) {
			mBtnWeight2.setText(df.format(Float.valueOf(mLady.getWeight2())));
		} else {
			mBtnWeight2.setText("");
		}

		if (true == UtilString.checkNum(mLady.getBodyfatper())) {
			mBtnBodyfatper1.setText(df
					.format(Float.valueOf(mLady.getBodyfatper())));
		} else {
			mBtnBodyfatper1.setText("");
		}

		if (true == UtilString.checkNum(mLady.getBodyfatper2())) {
			mBtnBodyfatper2.setText(df.format(Float.valueOf(mLady
					.getBodyfatper2())));
		} else {
			mBtnBodyfatper2.setText("");
		}

		// Flags are stored as "Y"/"N" strings; any value other than "Y" shows as unchecked.
		if (mLady.getStart().equals("Y")) {
			mCheckBoxStart.setChecked(true);
		} else {
			mCheckBoxStart.setChecked(false);
		}

		if (mLady.getEnd().equals("Y")) {
			mCheckBoxEnd.setChecked(true);
		} else {
			mCheckBoxEnd.setChecked(false);
		}

		if (mLady.getSex().equals("Y")) {
			mCheckBoxSex.setChecked(true);
		} else {
			mCheckBoxSex.setChecked(false);
		}
		mLady.getRowid();
		List<LadyDetail> list = mLadyDetailDao.list("shopid= ?",
				new String[] { String.valueOf(mLady.getRowid()) }, "jikan");

		mDietAdapter = new DietAdapter(LadyEditActivity.this, R.layout.diet_row,
				list);

		// Calorie total over the rows just listed; rows of 320 and 450.5 give "770.5kcal" after
		// df.
		float sum = 0;
		for (LadyDetail diet : list) {
			sum += diet.getCalorie();
		}
		mTextViewSum.setText(getText(R.string.sum) + " "
				+ df.format(sum) + "kcal");

		// general is (h/100)² × 22, with h the value from FuncApp.getCm. For h = 160 that is 2.56
		// × 22 = 56.32, and the ×25 and ×30 range is 1408 to 1689.6, shown by df2 as "1,408 -
		// 1,690".
		double general = ((FuncApp.getCm(FuncApp.mBaseHeight) / 100.0 * FuncApp
				.getCm(FuncApp.mBaseHeight)) / 100.0) * 22.0;
		String weight;
		// Unit setting "0" shows the computed value as is; any other setting converts it with
		// FuncApp.getLbfromKg before formatting.
		if (FuncApp.mUnitofweight.equals("0")) {
			weight = df.format(general);
		} else {
			weight = df.format(FuncApp.getLbfromKg(general));
		}
		double amount = general * 25;
		double amount2 = general * 30;

		// The goal kcal range comes from the configured base weight times 25 and 30, passed
		// through FuncApp.getKg, while the goal weight itself is shown unconverted with the unit
		// name.
		double amountold = FuncApp.getKg(FuncApp.mBaseWeight * 25);
		double amount2old = FuncApp.getKg(FuncApp.mBaseWeight * 30);

		List<String> bodyfatperRange = FuncApp.getBodyfatperStandard();
		String bodyfatper = "";
		// The standard body-fat line is added only when FuncApp returns exactly two bounds and the
		// first is non-empty.
		if (bodyfatperRange.size() == 2 && !bodyfatperRange.get(0).equals("")) {
			bodyfatper = "\n" + getText(R.string.bodyfatper) + " "
					+ getText(R.string.averages) + "- "
					+ bodyfatperRange.get(0);
			bodyfatper += "  " + getText(R.string.averages) + "+ "
					+ bodyfatperRange.get(1);
		}

		mTextViewGeneral.setText(getText(R.string.averages) + " " + weight
				+ FuncApp.mUnitofweight_name + "  " + df2.format(amount) + " - "
				+ df2.format(amount2) + "kcal" + bodyfatper);

		String bodyfatper2 = "";
		// Goal body-fat is appended only for positive values, so 0 leaves it out.
		if (FuncApp.mBaseBodyfatperg > 0) {
			bodyfatper2 = " " + df.format(FuncApp.mBaseBodyfatperg) + "%";
		}

		mTextViewGoal.setText(getText(R.string.goal) + " "
				+ df.format(FuncApp.mBaseWeight) + FuncApp.mUnitofweight_name
				+ "  " + df2.format(amountold) + " - "
				+ df2.format(amount2old) + "kcal" + bodyfatper2);

		// A BMR that rounds to "0" under df2 is hidden instead of shown as "BMR:0kcal".
		String bmr = df2.format(FuncApp.getBmr(mLady.getWeight()));
		if (bmr.equals("0")) {
			bmr = "";
		} else {
			bmr = "BMR:" + bmr + "kcal";
		}
		mTextviewBmr.setText(bmr);

		// With no entries the count label is cleared.
		if (mDietAdapter != null && mDietAdapter.getCount() > 0) {
			mTxttodaysum
					.setText(String.valueOf(mDietAdapter.getCount()) + " "
							+ getText(R.string.note));
		} else {
			mTxttodaysum.setText("");
		}
		mListTaskView.setAdapter(mDietAdapter);
		mListTaskView.setOnItemClickListener(listOnItemClickListener);
	}

	private List<Todo> getListSelecedAllTask(int day, boolean update,
			List<Todo> saveTodoList) {
		Todo todo;

		int year = mLady.getFromy();
		int month = mLady.getFromm();

		String date = UtilString.dateformat(year, month, day);

		List<Todo> taskrows = new ArrayList<Todo>();

		// Every Osirase is loaded on each call; the date filter is applied item by item through
		// chkCalen.
		mOsiraseList = mOsiraseDao.list(null, null, "jikanfrom,title,_id");

		mTmpcal = UtilString.toCalendar(year, month, day, mTmpcal);
		int weekNumber;
		int weekday;
		int weekdayOfMonth;
		// If reading the calendar fields throws, the day is treated as past the month's end and
		// clamped to its last day, so day 31 of month 4 becomes 30; date and the weekday fields
		// are then recomputed from it.
		try {
			weekday = mTmpcal.get(Calendar.DAY_OF_WEEK);
			weekNumber = mTmpcal.get(Calendar.WEEK_OF_MONTH);
			weekdayOfMonth = mTmpcal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
		} catch (Exception e) {
			// 手動で修正入力時に末日より大きい数の場合
			mTmpcal.set(year, month - 1, 1);
			// 末日
			day = mTmpcal.getActualMaximum(Calendar.DATE);
			date = UtilString.dateformat(year, month, day);
			mTmpcal.set(year, month - 1, day);

			weekday = mTmpcal.get(Calendar.DAY_OF_WEEK);
			weekNumber = mTmpcal.get(Calendar.WEEK_OF_MONTH);
			weekdayOfMonth = mTmpcal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
		}

		// この月の末日
		mTmpcal = UtilString.toCalendar(year, month, day, mTmpcal);
		// lastday is the number of days in the month, 30 for month 4, and is passed to chkCalen
		// along with the weekday data.
		int lastday = mTmpcal.getActualMaximum(Calendar.DATE);

		if (saveTodoList == null) {
			saveTodoList = mTodoDao.list("hiduke = ?", new String[] { date },
					"hiduke,jikanfrom,_id");
		}

		if (mOsiraseList != null) {
			boolean check = true;
			for (Osirase osirase : mOsiraseList) {
				check = CalenUtil.chkCalen(osirase, year, month, day,
						weekday, weekNumber, weekdayOfMonth, lastday);

				if (check == true) {
					// 一覧に未登録
					todo = new Todo();
					todo.setTitle(osirase.getTitle());
					todo.setIdmedicine(osirase.getRowid());
					todo.setHiduke(date);
					todo.setJikanFrom(osirase.getJikanFrom());
					todo.setJikanTo(osirase.getJikanTo());
					todo.setIcon(osirase.getIcon());

					// チェック情報あれば読み込み
					for (Todo chkTodo : saveTodoList) {
						if (chkTodo.getIdmedicine().equals(osirase.getRowid())) {
							todo = chkTodo;
							break;
						}
					}
					taskrows.add(todo);
				}
			}
		}

		if (saveTodoList != null) {
			boolean flag;
			for (Todo savedTodo : saveTodoList) {
				if (savedTodo.getHiduke().equals(date)) {
					flag = false;
					if (mOsiraseList != null) {
						for (Osirase osirase : mOsiraseList) {
							if (savedTodo.getIdmedicine()
									.equals(osirase.getRowid())) {
								// 一覧にあれば、先にいれてるのでcontinue
								flag = true;
								break;
							}
						}
					}
					if (flag == false) {
						// 一覧にない
						taskrows.add(savedTodo);
					}
				}
			}
		}

		return taskrows;
	}

	// ひと言皿クリック
	private View.OnClickListener kibunClickListener = new View.OnClickListener() {
		// Saves first, so the stored record holds the current flags and note before
		// FeelEditActivity opens with its row id; REQUEST_EDIT makes the return reload and redraw
		// the record.
		public void onClick(View v) {
			UtilEtc.exeVibrator(LadyEditActivity.this,
					FuncApp.mIsVibrate);
			save();

			Intent intent = new Intent(LadyEditActivity.this,
					FeelEditActivity.class);
			intent.putExtra(KEY_ROWID, mLady.getRowid());

			startActivityForResult(intent, REQUEST_EDIT);
		}
	};
	// コンディション選択
	private View.OnClickListener syojyoClickListener = new View.OnClickListener() {
		// Same save-then-open pattern for ConditionEditActivity; the REQUEST_EDIT result redraws
		// from the reloaded record.
		public void onClick(View v) {
			UtilEtc.exeVibrator(LadyEditActivity.this,
					FuncApp.mIsVibrate);
			save();

			Intent intent = new Intent(LadyEditActivity.this,
					ConditionEditActivity.class);
			intent.putExtra(KEY_ROWID, mLady.getRowid());

			startActivityForResult(intent, REQUEST_EDIT);
		}
	};
	// 健康診断書アイコン
	private View.OnClickListener hcheckClickListener = new View.OnClickListener() {
		// Same save-then-open pattern for HcheckEditActivity, given the record's row id.
		public void onClick(View v) {
			UtilEtc.exeVibrator(LadyEditActivity.this,
					FuncApp.mIsVibrate);
			save();

			Intent intent = new Intent(LadyEditActivity.this,
					HcheckEditActivity.class);
			intent.putExtra(KEY_ROWID, mLady.getRowid());
			startActivityForResult(intent, REQUEST_EDIT);
		}
	};

	// 服薬選択
	private View.OnClickListener medicineClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(LadyEditActivity.this,
					FuncApp.mIsVibrate);
			save();

			Intent intent = new Intent(LadyEditActivity.this,
					MedicineEditActivity.class);
			startActivityForResult(intent, LIST_ID);
		}
	};

	// メモ追加
	private View.OnClickListener memoClickListener = new View.OnClickListener() {
		// Unlike the other launchers, this one does not call save(). It passes a date built from
		// the record's from-year, from-month and from-day instead of its stored date string, and
		// sends no row id.
		public void onClick(View v) {
			UtilEtc.exeVibrator(LadyEditActivity.this,
					FuncApp.mIsVibrate);

			Intent intent = new Intent(LadyEditActivity.this,
					TodoEditActivity.class);

			String date = UtilString.dateformat(mLady.getFromy(),
					mLady.getFromm(), mLady.getFromd());

			intent.putExtra(KEY_HIDUKE, date);
			startActivityForResult(intent, LIST_ID);
		}
	};

	// タスク追加
	private View.OnClickListener todoClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(LadyEditActivity.this,
					FuncApp.mIsVibrate);
			save();

			Intent intent = new Intent(LadyEditActivity.this,
					TodoEditActivity.class);
			intent.putExtra(KEY_ROWID, mLady.getRowid());
			intent.putExtra(KEY_HIDUKE, mLady.getHiduke());

			startActivityForResult(intent, LIST_ID);
		}
	};

	// リピートタスク
	private View.OnClickListener repeatClickListener = new View.OnClickListener() {
		// Opens AlarmViewActivity with the row id and date after saving; its result is also
		// handled as LIST_ID.
		public void onClick(View v) {
			UtilEtc.exeVibrator(LadyEditActivity.this,
					FuncApp.mIsVibrate);
			save();

			Intent intent = new Intent(LadyEditActivity.this,
					AlarmViewActivity.class);

			intent.putExtra(KEY_ROWID, mLady.getRowid());
			intent.putExtra(KEY_HIDUKE, mLady.getHiduke());
			startActivityForResult(intent, LIST_ID);
		}
	};

	// 追加ボタン押下
	private View.OnClickListener newClickListener = new View.OnClickListener() {
		// The record is saved first so that a new one gets a row id. The blank LadyDetail carries
		// that id as its diet id, and the detail object itself travels under KEY_ROWID.
		public void onClick(View v) {
			UtilEtc.exeVibrator(LadyEditActivity.this,
					FuncApp.mIsVibrate);

			mLady = mLadyDao.save(mLady);

			Intent intent = new Intent(LadyEditActivity.this,
					DietDetailActivity.class);
			LadyDetail dietDetail = new LadyDetail();
			dietDetail.setDietid(mLady.getRowid());
			intent.putExtra(KEY_ROWID, dietDetail);
			startActivityForResult(intent, REQUEST_EDIT);
		}
	};

	private View.OnClickListener checkClickListener = new View.OnClickListener() {
		// Each checkbox tap persists the whole screen state at once, not only the tapped flag.
		public void onClick(View v) {
			UtilEtc.exeVibrator(LadyEditActivity.this,
					FuncApp.mIsVibrate);
			// データーベースに保存
			save();
		}
	};

	// ダイアログを閉じる
	private View.OnClickListener cancelDialogClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			mDialog.dismiss();
		}
	};

	// 数字入力処理時の処理
	private View.OnClickListener numberClickListener = new View.OnClickListener() {
		// Each number button opens DialogCalc with the stored value, or blank if it is not
		// numeric, plus its mode code; the entered value comes back through execCalc, not here.
		public void onClick(View v) {
			String value = "";

			if (v == mBtnWeight1) {
				UtilEtc.exeVibrator(LadyEditActivity.this,
						FuncApp.mIsVibrate);
				if (true == UtilString.checkNum(mLady.getWeight1())) {
					value = df.format(Float.valueOf(mLady.getWeight1()));
				}
				new DialogCalc(LadyEditActivity.this, value, NUM_WEIGHT1,
						false, getText(R.string.weight2).toString() + " "
								+ getText(R.string.daya).toString()).show();
			}
			if (v == mBtnWeight2) {
				UtilEtc.exeVibrator(LadyEditActivity.this,
						FuncApp.mIsVibrate);
				if (true == UtilString.checkNum(mLady.getWeight2())) {
					value = df.format(Float.valueOf(mLady.getWeight2()));
				}
				new DialogCalc(LadyEditActivity.this, value, NUM_WEIGHT2,
						false, getText(R.string.weight2).toString() + " "
								+ getText(R.string.dayc).toString()).show();
			}
			if (v == mBtnBodyfatper1) {
				UtilEtc.exeVibrator(LadyEditActivity.this,
						FuncApp.mIsVibrate);
				if (true == UtilString.checkNum(mLady.getBodyfatper())) {
					value = df.format(Float.valueOf(mLady.getBodyfatper()));
				}
				new DialogCalc(LadyEditActivity.this, value, NUM_BODYFATPER1,
						false, getText(R.string.bodyfatper).toString() + " "
								+ getText(R.string.daya).toString()).show();
			}
			if (v == mBtnBodyfatper2) {
				UtilEtc.exeVibrator(LadyEditActivity.this,
						FuncApp.mIsVibrate);
				if (true == UtilString.checkNum(mLady.getBodyfatper2())) {
					value = df.format(Float.valueOf(mLady.getBodyfatper2()));
				}
				new DialogCalc(LadyEditActivity.this, value, NUM_BODYFATPER2,
						false, getText(R.string.bodyfatper).toString() + " "
								+ getText(R.string.dayc).toString()).show();
			}

		}
	};

	/**
	 * A row opens a different screen depending on which adapter the list shows. For LadyDetail
	 * rows, the chosen detail is kept in mLadyDetail and sent whole under KEY_ROWID.
	 */
	private AdapterView.OnItemClickListener listOnItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> av, View v, int position,
				long id) {
			// After a todo screen the list holds the day's todos: a row opens its todo.
			if (av.getAdapter() == mAdapter) {
				Intent intent = new Intent(LadyEditActivity.this, TodoEditActivity.class);
				intent.putExtra(TodoEditActivity.KEY_TODO, mAdapter.getItem(position));
				startActivityForResult(intent, LIST_ID);
				return;
			}
			// 選択
			mLadyDetail = mDietAdapter.getItem(position);

			UtilEtc.exeVibrator(LadyEditActivity.this,
					FuncApp.mIsVibrate);
			// アクティビティー起動
			Intent intent = new Intent(LadyEditActivity.this,
					DietDetailActivity.class);
			intent.putExtra(KEY_ROWID, mLadyDetail);

			startActivityForResult(intent, REQUEST_EDIT);
		}
	};

	// 数字入力結果
	public void execCalc(String value, String slash, int mode) {
		// Takes the DialogCalc result. "0" becomes an empty string so entering zero blanks the
		// field; the value is then normalised by UtilString.setDecimal for its kind, shown on the
		// button and saved at once. A mode with no matching branch changes nothing.
		if (value.equals("0")) {
			value = "";
		}
		if (mode == NUM_WEIGHT1) {
			value = UtilString.setDecimal(UtilString.DECIMAIL_WEIGHT, value,
					LadyEditActivity.this);
			mBtnWeight1.setText(value);
			mLady.setWeight1(value);
			mLady = mLadyDao.save(mLady);
		}
		if (mode == NUM_WEIGHT2) {
			value = UtilString.setDecimal(UtilString.DECIMAIL_WEIGHT, value,
					LadyEditActivity.this);
			mBtnWeight2.setText(value);
			mLady.setWeight2(value);
			mLady = mLadyDao.save(mLady);
		}
		if (mode == NUM_BODYFATPER1) {
			value = UtilString.setDecimal(UtilString.DECIMAIL_BODYFAT, value,
					LadyEditActivity.this);
			mBtnBodyfatper1.setText(value);
			mLady.setBodyfatper(value);
			mLady = mLadyDao.save(mLady);
		}
		if (mode == NUM_BODYFATPER2) {
			value = UtilString.setDecimal(UtilString.DECIMAIL_BODYFAT, value,
					LadyEditActivity.this);
			mBtnBodyfatper2.setText(value);
			mLady.setBodyfatper2(value);
			mLady = mLadyDao.save(mLady);
		}
	}

	// ボタン実行結果
	public void backCalc(int mode) {

	}

	/**
	 * 戻るボタン
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		// On a back-key press (ACTION_DOWN only, so once per press) the screen is saved. A record
		// whose checkEmpty is true and that has no LadyDetail rows is deleted, and the event still
		// goes on to super.dispatchKeyEvent.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				save();
				// 新規作成 未入力の場合、レコード削除
				if (mLady.checkEmpty()) {
					List<LadyDetail> list = mLadyDetailDao.list("shopid= ?",
							new String[] { String.valueOf(mLady.getRowid()) });
					if (list.size() == 0) {
						mLadyDao.delete(mLady);
					}
				}
			}
			break;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Reloads the record by row id first, so values written to the row since, such as weights from
	 * execCalc, are kept; then it lays the three flags and the note text over it and saves. If the
	 * row is gone, a new record for mHiduke is built, and the DAO's returned object becomes mLady.
	 */
	private void save() {
		UtilEtc.exeVibrator(LadyEditActivity.this, FuncApp.mIsVibrate);
		mLady = mLadyDao.load(mLady.getRowid());
		if (mLady == null) {
			mLady = new Lady();
			mLady.setHiduke(mHiduke);
		}

		if (mCheckBoxStart.isChecked()) {
			mLady.setStart("Y");
		} else {
			mLady.setStart("N");
		}
		if (mCheckBoxEnd.isChecked()) {
			mLady.setEnd("Y");
		} else {
			mLady.setEnd("N");
		}
		if (mCheckBoxSex.isChecked()) {
			mLady.setSex("Y");
		} else {
			mLady.setSex("N");
		}
		mLady.setContent(mEditTextContent.getText().toString());
		mLady = mLadyDao.save(mLady);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		List<Todo> saveList;

		switch (requestCode) {
		case REQUEST_EDIT:
			List<Lady> list = mLadyDao
					.list("hiduke = ?", new String[] { mLady.getHiduke() },
							"hiduke,_id");
			if (list.size() > 0) {
				mLady = list.get(0);
			}
			outDisp();

			break;
		case LIST_ID:// メモorタスク追加時

			saveList = null;
			saveList = this.getListSelecedAllTask(mLady.getFromd(), true,
					saveList);
			// リスト
			mAdapter = new TodoListAdapter(LadyEditActivity.this,
					R.layout.mainlist_row, saveList);
			mListTaskView.setAdapter(mAdapter);
			break;
		}
	}

	/**
	 * 画面回転時の修正
	 */
	public void onSaveInstanceState(Bundle outState) {
		// Makes sure a record exists and writes it through save() so it has a row id, then stores
		// that id, or -1 when there is none, together with the date for onRestoreInstanceState.
		if (mLady == null) {
			mLady = new Lady();
			mLady.setHiduke(mHiduke);
		}
		// ちょっと不安だがとりあえず登録
		save();

		if (mLady != null && mLady.getRowid() != null) {
			outState.putLong("rowid", mLady.getRowid());
		} else {
			outState.putLong("rowid", -1);
		}
		outState.putString("hiduke", mHiduke);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mHiduke = savedInstanceState.getString("hiduke");
		long rowId = savedInstanceState.getLong("rowid");
		if (rowId >= 0) {
			mLady = mLadyDao.load(rowId);
		} else {
			// ちょっと不安だが、強制作成 -> 管理画面に残す
			mLady = new Lady();
			mLady.setHiduke(mHiduke);
		}
		outDisp();

	}

	/**
	 * 終了処理
	 */
	public void onDestroy() {
		super.onDestroy();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds no items of its own; returning true lets the menu be displayed.
		super.onCreateOptionsMenu(menu);
		return true;
	}

	/** Handles item selections */
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Reports every selection as handled after passing it to the base class.
		super.onMenuItemSelected(featureId, item);
		item.getItemId();
		return true;
	}

}
