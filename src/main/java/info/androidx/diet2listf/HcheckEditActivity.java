/*
 * Edits the health-check fields of one Lady record: six numeric readings entered through
 * DialogCalc, and fifteen radio groups stored together as one pipe-separated string. onCreate
 * loads the record named by the KEY_ROWID extra, fills the widgets through outHcheck, then loads
 * or creates the matching LadyDetail, sets the title and pictures, and sizes the table text. After
 * that, every radio change and every value sent back to execCalc is saved at once through
 * LadyDao.save, and mLady is replaced by the returned object. The mIsRadioUpdate flag stays false
 * while onCreate fills the radio groups, so those programmatic checks do not trigger saves.
 */
package info.androidx.diet2listf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import info.androidx.diet2listf.db.Lady;
import info.androidx.diet2listf.db.LadyDao;
import info.androidx.diet2listf.db.LadyDetail;
import info.androidx.diet2listf.db.LadyDetailDao;
import info.androidx.diet2listf.util.AbstractBaseActivity;
import info.androidx.diet2listf.util.RecodeDateTime;
import info.androidx.diet2listf.util.UtilEtc;
import info.androidx.diet2listf.util.UtilImage;
import info.androidx.diet2listf.util.UtilString;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Implements DialogCalcImple so that DialogCalc can hand the entered text back through execCalc,
 * tagged with one of the NUM_* mode codes.
 */
public class HcheckEditActivity extends AbstractBaseActivity implements DialogCalcImple {

	///////////////////////////////////////////////////////////////////////////
	// final
	///////////////////////////////////////////////////////////////////////////
	// クラス
	public static final String KEY_ROWID = "KEY_ROWID";
	public static final String KEY_HIDUKE = "KEY_HIDUKE";

	// リクエスト
	public static final int REQUEST_EDIT = 0; // （編集）

	public static final int mCompresssize = 80;

	// Dialog用
	public static final int NUM_KETUATU1 = 0;
	/**
	 * With NUM_KETUATU1 above, these six distinct codes are passed to DialogCalc by
	 * numberClickListener and compared in execCalc to pick which button and Lady field receive the
	 * value.
	 */
	public static final int NUM_KETUATU2 = 1;
	public static final int NUM_WEIGHT1 = 2;
	public static final int NUM_WEIGHT2 = 3;
	public static final int NUM_BODYFATPER1 = 4;
	public static final int NUM_BODYFATPER2 = 5;

	///////////////////////////////////////////////////////////////////////////
	// メンバ変数
	///////////////////////////////////////////////////////////////////////////
	private Lady mLady;
	/**
	 * Set in onCreate to the first LadyDetail whose shopid equals the Lady rowid, or to a newly
	 * saved one when none exists.
	 */
	private LadyDetail mLadyDetail;

	/**
	 * Reused by setTitleEx as the Calendar that UtilString.toCalendar fills from the stored date
	 * string.
	 */
	private Calendar mTmpcal = Calendar.getInstance();

	private LadyDao mLadyDao;
	private LadyDetailDao mLadyDetailDao;

	/**
	 * Stays null unless the starting Intent carries KEY_ROWID.
	 */
	private Long mrowid;

	private ImageView mImgMonth;
	private ImageView mImgFootl;
	private ImageView mImgContent;
	private ImageView mImgHeadr;

	private Button btnKetuatu1;
	private Button btnKetuatu2;
	private Button btnWeight1;
	private Button btnWeight2;
	private Button btnBodyfatper1;
	private Button btnBodyfatper2;

	private RadioGroup radioHcheck1;
	private RadioGroup radioHcheck2;
	private RadioGroup radioHcheck3;
	private RadioGroup radioHcheck4;
	private RadioGroup radioHcheck5;
	private RadioGroup radioHcheck6;
	private RadioGroup radioHcheck7;
	private RadioGroup radioHcheck8;
	private RadioGroup radioHcheck9;
	private RadioGroup radioHcheck10;
	private RadioGroup radioHcheck11;
	private RadioGroup radioHcheck12;
	private RadioGroup radioHcheck13;
	private RadioGroup radioHcheck14;
	private RadioGroup radioHcheck15;

	private DatePicker mDatePicker;

	// 画像関連
	private Uri mImageUri;
	/**
	 * One options object is shared by every decode in setMonthPic; inPreferredConfig is set on it
	 * just before each decode.
	 */
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();
	/**
	 * Holds the most recently decoded picture, which is also the bitmap shown in the ImageView.
	 */
	private Bitmap mBitmap;

	private TableLayout mTabilecontents;

	private int mPosition = -1;
	private int mLine = 0;
	/**
	 * While false, checkChangeedListener ignores changes. onCreate keeps it false until outHcheck
	 * has set all radio groups, then sets it true.
	 */
	private boolean mIsRadioUpdate = false;
	private Dialog mDialog;

	// 数値表示用フォーマット
	private DecimalFormat df = new DecimalFormat("##,###.##");

	private SharedPreferences sharedPreferences;

	///////////////////////////////////////////////////////////////////////////
	// 画面生成
	///////////////////////////////////////////////////////////////////////////
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.hcheck);

		// Runs before any FuncApp field is read below, including the vibrate flag and the image
		// keys used by outHcheck and setTitleEx.
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// 環境情報を取得する
		FuncApp.getSharedPreferences(sharedPreferences, this);

		// フィールドを空にする
		mrowid = null;
		// Starts as a blank object so the no-detail branch below can fill in the owning id and
		// save it.
		mLadyDetail = new LadyDetail();

		mLadyDao = new LadyDao(this);

		mLadyDetailDao = new LadyDetailDao(this);

		btnKetuatu1 = (Button) findViewById(R.id.BtnKetuatu1);
		btnKetuatu1.setOnClickListener(numberClickListener);
		btnKetuatu2 = (Button) findViewById(R.id.BtnKetuatu2);
		btnKetuatu2.setOnClickListener(numberClickListener);

		btnWeight1 = (Button) findViewById(R.id.BtnWeight);
		btnWeight1.setOnClickListener(numberClickListener);
		btnWeight2 = (Button) findViewById(R.id.BtnWeight2);
		btnWeight2.setOnClickListener(numberClickListener);
		btnBodyfatper1 = (Button) findViewById(R.id.BtnBodyfatper1);
		btnBodyfatper1.setOnClickListener(numberClickListener);
		btnBodyfatper2 = (Button) findViewById(R.id.BtnBodyfatper2);
		btnBodyfatper2.setOnClickListener(numberClickListener);

		radioHcheck1 = (RadioGroup) findViewById(R.id.radioHcheck1);
		radioHcheck2 = (RadioGroup) findViewById(R.id.radioHcheck2);
		radioHcheck3 = (RadioGroup) findViewById(R.id.radioHcheck3);
		radioHcheck4 = (RadioGroup) findViewById(R.id.radioHcheck4);
		radioHcheck5 = (RadioGroup) findViewById(R.id.radioHcheck5);
		radioHcheck6 = (RadioGroup) findViewById(R.id.radioHcheck6);
		radioHcheck7 = (RadioGroup) findViewById(R.id.radioHcheck7);
		radioHcheck8 = (RadioGroup) findViewById(R.id.radioHcheck8);
		radioHcheck9 = (RadioGroup) findViewById(R.id.radioHcheck9);
		radioHcheck10 = (RadioGroup) findViewById(R.id.radioHcheck10);
		radioHcheck11 = (RadioGroup) findViewById(R.id.radioHcheck11);
		radioHcheck12 = (RadioGroup) findViewById(R.id.radioHcheck12);
		radioHcheck13 = (RadioGroup) findViewById(R.id.radioHcheck13);
		radioHcheck14 = (RadioGroup) findViewById(R.id.radioHcheck14);
		radioHcheck15 = (RadioGroup) findViewById(R.id.radioHcheck15);

		// Cleared before the listeners are attached, so outHcheck's check() calls do not write the
		// record back while it is still being shown.
		mIsRadioUpdate = false;

		radioHcheck1.setOnCheckedChangeListener(checkChangeedListener);
		radioHcheck2.setOnCheckedChangeListener(checkChangeedListener);
		radioHcheck3.setOnCheckedChangeListener(checkChangeedListener);
		radioHcheck4.setOnCheckedChangeListener(checkChangeedListener);
		radioHcheck5.setOnCheckedChangeListener(checkChangeedListener);
		radioHcheck6.setOnCheckedChangeListener(checkChangeedListener);
		radioHcheck7.setOnCheckedChangeListener(checkChangeedListener);
		radioHcheck8.setOnCheckedChangeListener(checkChangeedListener);
		radioHcheck9.setOnCheckedChangeListener(checkChangeedListener);
		radioHcheck10.setOnCheckedChangeListener(checkChangeedListener);
		radioHcheck11.setOnCheckedChangeListener(checkChangeedListener);
		radioHcheck12.setOnCheckedChangeListener(checkChangeedListener);
		radioHcheck13.setOnCheckedChangeListener(checkChangeedListener);
		radioHcheck14.setOnCheckedChangeListener(checkChangeedListener);
		radioHcheck15.setOnCheckedChangeListener(checkChangeedListener);

		mImgMonth = (ImageView) findViewById(R.id.imgMonth);
		mImgContent = (ImageView) findViewById(R.id.imgContent);
		mImgHeadr = (ImageView) findViewById(R.id.imgheadr);
		mImgFootl = (ImageView) findViewById(R.id.imgfootl);

		// Intentから値を取得
		Bundle extras = getIntent().getExtras();
		// Without a row id in the extras, a new Lady is saved immediately and outHcheck() is not
		// called, so the buttons and radio groups keep their layout state.
		if (extras != null) {
			// Checks that the key is present, because getLong returns 0 when it is missing and
			// that would be taken as a row id.
			if (extras.get(KEY_ROWID) != null) {
				mrowid = extras.getLong(KEY_ROWID);
				// The buttons and radio groups must already be assigned above, because outHcheck
				// writes into them straight away.
				mLady = mLadyDao.load(mrowid);
				// 表示
				outHcheck();

				// ヘルス詳細データを読み込む
				String whereClause = "shopid= ?";
				// The query matches the detail table's shopid column against the Lady rowid. A
				// detail created below gets the same rowid through setDietid.
				String[] selectionArgs = {String.valueOf(mLady.getRowid())};
				List<LadyDetail> detailList = mLadyDetailDao.list(whereClause, selectionArgs);
				if (detailList.size() > 0) {
					// ある場合
					mLadyDetail = detailList.get(0);
				} else {
					// ない場合
					mLadyDetail.setDietid(mLady.getRowid());
					// The object returned by save() replaces the local one, the same pattern used
					// for every save in this class.
					mLadyDetail = mLadyDetailDao.save(mLadyDetail);
				}
			}
		}
		// Reached with mLady still null when no row id was supplied; the new record is saved at
		// once so that later saves update this record.
		if (mLady == null) {
			mLady = new Lady();
			mLady = mLadyDao.save(mLady);
		}

		// Needs a non-null mLady, so it must come after the block above.
		setTitleEx();

		// テーブル
		mTabilecontents = (TableLayout) findViewById(R.id.tabilecontents);
		// フォントサイズを設定する
		for (int iii = 0; iii < mTabilecontents.getChildCount(); iii++) {
			// trかどうか判断する
			if (mTabilecontents.getChildAt(iii) instanceof TableRow) {
				// Only TableRow children are scanned. Each direct child of a row, or each child of
				// a LinearLayout inside a row, is passed to setTextSize; anything nested deeper is
				// left unchanged.
				TableRow itemTableRow = (TableRow) mTabilecontents.getChildAt(iii);
				// タブ内の要素を解析する
				for (int jjj = 0; jjj < itemTableRow.getChildCount(); jjj++) {
					// テーブルの数だけみていく
					// 次の階層が存在するかチェックする
					if (itemTableRow.getChildAt(jjj) instanceof LinearLayout) {
						LinearLayout wktable = (LinearLayout) itemTableRow.getChildAt(jjj);
						for (int kkk = 0; kkk < wktable.getChildCount(); kkk++) {
							setTextSize(wktable.getChildAt(kkk));
						}
					} else {
						setTextSize(itemTableRow.getChildAt(jjj));
					}
				}
			}
		}
		// From this point on, each user change to any radio group is saved.
		mIsRadioUpdate = true;
	}

	///////////////////////////////////////////////////////////////////////////
	// リスナー
	///////////////////////////////////////////////////////////////////////////
	// ラジオボタン押下処理
	private RadioGroup.OnCheckedChangeListener checkChangeedListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Skips the programmatic checks made by outHcheck during onCreate, which run while the
			// flag is still false.
			if (mIsRadioUpdate) {
				// 確定のバイブレーション
				UtilEtc.exeVibrator(HcheckEditActivity.this, FuncApp.mIsVibrate);
				// Rebuilds the whole string from all fifteen groups in fixed order, each token
				// ending in "|". For example, group 1 on radiobtn11, group 2 on radiobtn13 and the
				// rest on other buttons gives "1|3|0|0|0|0|0|0|0|0|0|0|0|0|0|".
				String wkval = "";
				wkval += getHcheckString(radioHcheck1);
				wkval += getHcheckString(radioHcheck2);
				wkval += getHcheckString(radioHcheck3);
				wkval += getHcheckString(radioHcheck4);
				wkval += getHcheckString(radioHcheck5);
				wkval += getHcheckString(radioHcheck6);
				wkval += getHcheckString(radioHcheck7);
				wkval += getHcheckString(radioHcheck8);
				wkval += getHcheckString(radioHcheck9);
				wkval += getHcheckString(radioHcheck10);
				wkval += getHcheckString(radioHcheck11);
				wkval += getHcheckString(radioHcheck12);
				wkval += getHcheckString(radioHcheck13);
				wkval += getHcheckString(radioHcheck14);
				wkval += getHcheckString(radioHcheck15);
				mLady.setHcheck(wkval);
				// A change to any one group rewrites the entire stored string, not just its own
				// token.
				mLady = mLadyDao.save(mLady);
			}
		}
	};

	/**
	 * Maps a group's checked button to one digit plus "|". Group 2 codes radiobtn11 to radiobtn13
	 * as 1 to 3. In every other group only radiobtn11 gives "1". Any other button, or no selection
	 * (id -1), gives "0".
	 */
	private String getHcheckString(RadioGroup radioGroup) {
		String rcOkng = "0";
		int rdo = radioGroup.getCheckedRadioButtonId();
		if (radioGroup == radioHcheck2) {
			if (rdo == R.id.radiobtn11) {
				rcOkng = "1";
			} else if (rdo == R.id.radiobtn12) {
				rcOkng = "2";
			} else if (rdo == R.id.radiobtn13) {
				rcOkng = "3";
			}
		} else {
			if (rdo == R.id.radiobtn11) {
				rcOkng = "1";
			}
		}
		return rcOkng + "|";
	}

	// 数値入力ボタン押下処理
	private View.OnClickListener numberClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Stays empty when the stored value is not numeric, so the dialog opens blank for that
			// field.
			String hozonStr = "";
			if (view == btnKetuatu1) {
				// 確定のバイブレーション
				UtilEtc.exeVibrator(HcheckEditActivity.this, FuncApp.mIsVibrate);
				if (UtilString.checkNum(mLady.getKetuatu1())) {
					// The "##,###.##" pattern keeps at most two decimals and drops trailing zeros,
					// so a stored "65.456" opens as 65.46 and "60.0" opens as 60.
					hozonStr = df.format(Float.valueOf(mLady.getKetuatu1()));
				}
				// The mode code passed here is how execCalc later knows which field the entered
				// value belongs to.
				new DialogCalc(HcheckEditActivity.this, hozonStr, NUM_KETUATU1).show();
			}
			if (view == btnKetuatu2) {
				// 確定のバイブレーション
				UtilEtc.exeVibrator(HcheckEditActivity.this, FuncApp.mIsVibrate);
				if (UtilString.checkNum(mLady.getKetuatu2())) {
					hozonStr = df.format(Float.valueOf(mLady.getKetuatu2()));
				}
				new DialogCalc(HcheckEditActivity.this, hozonStr, NUM_KETUATU2).show();
			}
			if (view == btnWeight1) {
				// 確定のバイブレーション
				UtilEtc.exeVibrator(HcheckEditActivity.this, FuncApp.mIsVibrate);
				if (UtilString.checkNum(mLady.getWeight1())) {
					hozonStr = df.format(Float.valueOf(mLady.getWeight1()));
				}
				new DialogCalc(HcheckEditActivity.this, hozonStr, NUM_WEIGHT1).show();
			}
			if (view == btnWeight2) {
				// 確定のバイブレーション
				UtilEtc.exeVibrator(HcheckEditActivity.this, FuncApp.mIsVibrate);
				if (UtilString.checkNum(mLady.getWeight2())) {
					hozonStr = df.format(Float.valueOf(mLady.getWeight2()));
				}
				new DialogCalc(HcheckEditActivity.this, hozonStr, NUM_WEIGHT2).show();
			}
			if (view == btnBodyfatper1) {
				// 確定のバイブレーション
				UtilEtc.exeVibrator(HcheckEditActivity.this, FuncApp.mIsVibrate);
				if (UtilString.checkNum(mLady.getBodyfatper())) {
					hozonStr = df.format(Float.valueOf(mLady.getBodyfatper()));
				}
				new DialogCalc(HcheckEditActivity.this, hozonStr, NUM_BODYFATPER1).show();
			}
			if (view == btnBodyfatper2) {
				// 確定のバイブレーション
				UtilEtc.exeVibrator(HcheckEditActivity.this, FuncApp.mIsVibrate);
				if (UtilString.checkNum(mLady.getBodyfatper2())) {
					hozonStr = df.format(Float.valueOf(mLady.getBodyfatper2()));
				}
				new DialogCalc(HcheckEditActivity.this, hozonStr, NUM_BODYFATPER2).show();
			}
		}
	};

	///////////////////////////////////////////////////////////////////////////
	// privateメソッド
	///////////////////////////////////////////////////////////////////////////

	///////////////////////////////////////////////////////////////////////////
	// 保存値を画面に反映する
	// 引　数：なし
	// 戻り値：なし
	///////////////////////////////////////////////////////////////////////////
	private void outHcheck() {
		// The background drawable is looked up by name from the MainActivity.mImageBack row chosen
		// by FuncApp.mBackImage_key, column 0.
		LinearLayout linearline = (LinearLayout) findViewById(R.id.linearline);
		linearline.setBackgroundResource(this.getResources().getIdentifier(MainActivity.mImageBack[FuncApp.mBackImage_key][0], "drawable",
				this.getPackageName()));

		// Each button shows its stored value in the same format the dialog uses, or a blank when
		// the value is empty or not numeric.
		if (UtilString.checkNum(mLady.getKetuatu1())) {
			btnKetuatu1.setText(df.format(Float.valueOf(mLady.getKetuatu1())));
		} else {
			btnKetuatu1.setText("");
		}
		if (UtilString.checkNum(mLady.getKetuatu2())) {
			btnKetuatu2.setText(df.format(Float.valueOf(mLady.getKetuatu2())));
		} else {
			btnKetuatu2.setText("");
		}
		if (UtilString.checkNum(mLady.getWeight1())) {
			btnWeight1.setText(df.format(Float.valueOf(mLady.getWeight1())));
		} else {
			btnWeight1.setText("");
		}
		if (UtilString.checkNum(mLady.getWeight2())) {
			btnWeight2.setText(df.format(Float.valueOf(mLady.getWeight2())));
		} else {
			btnWeight2.setText("");
		}
		if (UtilString.checkNum(mLady.getBodyfatper())) {
			btnBodyfatper1.setText(df.format(Float.valueOf(mLady.getBodyfatper())));
		} else {
			btnBodyfatper1.setText("");
		}
		if (UtilString.checkNum(mLady.getBodyfatper2())) {
			btnBodyfatper2.setText(df.format(Float.valueOf(mLady.getBodyfatper2())));
		} else {
			btnBodyfatper2.setText("");
		}
		// 体チェック
		radioHcheck1.check(R.id.radiobtn12);
		// All groups are first reset to their defaults (radiobtn12, or radiobtn10 for group 2). A
		// token that is missing or not one of the coded digits then leaves its group at the
		// default.
		radioHcheck2.check(R.id.radiobtn10);
		radioHcheck3.check(R.id.radiobtn12);
		radioHcheck4.check(R.id.radiobtn12);
		radioHcheck5.check(R.id.radiobtn12);
		radioHcheck6.check(R.id.radiobtn12);
		radioHcheck7.check(R.id.radiobtn12);
		radioHcheck8.check(R.id.radiobtn12);
		radioHcheck9.check(R.id.radiobtn12);
		radioHcheck10.check(R.id.radiobtn12);
		radioHcheck11.check(R.id.radiobtn12);
		radioHcheck12.check(R.id.radiobtn12);
		radioHcheck13.check(R.id.radiobtn12);
		radioHcheck14.check(R.id.radiobtn12);
		radioHcheck15.check(R.id.radiobtn12);
		// "|"区切りの保存値を各ラジオボタンに反映する
		String[] nanyou = mLady.getHcheck().split("\\|");
		// split drops trailing empty strings, so the final "|" adds no extra token. A string with
		// fewer than fifteen tokens leaves the later groups at their defaults, and tokens past the
		// fifteenth match no branch.
		for (int iii = 0; iii < nanyou.length; iii++) {
			if (iii == 0) {
				if (nanyou[iii].equals("1"))
					radioHcheck1.check(R.id.radiobtn11);
			} else if (iii == 1) {
				if (nanyou[iii].equals("1"))
					radioHcheck2.check(R.id.radiobtn11);
				else if (nanyou[iii].equals("2"))
					radioHcheck2.check(R.id.radiobtn12);
				else if (nanyou[iii].equals("3"))
					radioHcheck2.check(R.id.radiobtn13);
			} else if (iii == 2) {
				if (nanyou[iii].equals("1"))
					radioHcheck3.check(R.id.radiobtn11);
			} else if (iii == 3) {
				if (nanyou[iii].equals("1"))
					radioHcheck4.check(R.id.radiobtn11);
			} else if (iii == 4) {
				if (nanyou[iii].equals("1"))
					radioHcheck5.check(R.id.radiobtn11);
			} else if (iii == 5) {
				if (nanyou[iii].equals("1"))
					radioHcheck6.check(R.id.radiobtn11);
			} else if (iii == 6) {
				if (nanyou[iii].equals("1"))
					radioHcheck7.check(R.id.radiobtn11);
			} else if (iii == 7) {
				if (nanyou[iii].equals("1"))
					radioHcheck8.check(R.id.radiobtn11);
			} else if (iii == 8) {
				if (nanyou[iii].equals("1"))
					radioHcheck9.check(R.id.radiobtn11);
			} else if (iii == 9) {
				if (nanyou[iii].equals("1"))
					radioHcheck10.check(R.id.radiobtn11);
			} else if (iii == 10) {
				if (nanyou[iii].equals("1"))
					radioHcheck11.check(R.id.radiobtn11);
			} else if (iii == 11) {
				if (nanyou[iii].equals("1"))
					radioHcheck12.check(R.id.radiobtn11);
			} else if (iii == 12) {
				if (nanyou[iii].equals("1"))
					radioHcheck13.check(R.id.radiobtn11);
			} else if (iii == 13) {
				if (nanyou[iii].equals("1"))
					radioHcheck14.check(R.id.radiobtn11);
			} else if (iii == 14) {
				if (nanyou[iii].equals("1"))
					radioHcheck15.check(R.id.radiobtn11);
			}
		}// イタレーション
	}

	///////////////////////////////////////////////////////////////////////////
	// 引　数：なし
	// 戻り値：なし
	///////////////////////////////////////////////////////////////////////////
	private void setTitleEx() {

		// With an empty date, the title and all four pictures keep whatever the layout gives them.
		if (!mLady.getHiduke().equals("")) {
			TextView txtTitle = (TextView) findViewById(R.id.txttitle);
			// The stored date string is parsed into mTmpcal and shown as a date without a time.
			txtTitle.setText(RecodeDateTime.toStaticStringNotime(UtilString.toCalendar(mLady.getHiduke(), mTmpcal).getTimeInMillis()));
			// 月ごとの画像を表示
			setMonthPic(mImgMonth);
			// 顔の画像を表示
			setMonthPic(mImgContent);
			// ヘッダーとフッターに記事画像を表示する
			mImgHeadr.setImageResource(this.getResources().getIdentifier(MainActivity.mImageDwId[FuncApp.mImage_key], "drawable", this.getPackageName()));
			// The header and footer both show the same drawable, named in MainActivity.mImageDwId
			// at FuncApp.mImage_key.
			mImgFootl.setImageResource(this.getResources().getIdentifier(MainActivity.mImageDwId[FuncApp.mImage_key], "drawable", this.getPackageName()));
		}

	}

	///////////////////////////////////////////////////////////////////////////
	// publicメソッド
	///////////////////////////////////////////////////////////////////////////
	// キーを取得する
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back key押下判定
		switch (event.getKeyCode()) {
		// The back key, like every other key, goes on to the default dispatch below; this branch
		// changes nothing.
		case KeyEvent.KEYCODE_BACK:
			event.getAction();
			break;
		default:
			break;
		}
		return super.dispatchKeyEvent(event);
	}

	///////////////////////////////////////////////////////////////////////////
	// オーバーライド　メソッド
	///////////////////////////////////////////////////////////////////////////
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void backCalc(int position) {
	}

	@Override
	public void execCalc(String srcText, String slash, int mode) {
		// A result of "0" is stored as an empty string, so entering zero clears the field and
		// outHcheck later shows it blank.
		String value = srcText;
		if (value.equals("0"))
			value = "";
		// mode is one of the NUM_* constants passed to DialogCalc in numberClickListener. Each branch
		// updates the button and saves at once, keeping the object returned by save().
		if (mode == NUM_KETUATU1) {
			btnKetuatu1.setText(value);
			mLady.setKetuatu1(value);
			mLady = mLadyDao.save(mLady);

		}
		if (NUM_KETUATU2 == mode) {
			btnKetuatu2.setText(value);
			mLady.setKetuatu2(value);
			mLady = mLadyDao.save(mLady);
		}
		if (NUM_WEIGHT1 == mode) {
			btnWeight1.setText(value);
			mLady.setWeight1(value);
			mLady = mLadyDao.save(mLady);
		}
		if (NUM_WEIGHT2 == mode) {
			btnWeight2.setText(value);
			mLady.setWeight2(value);
			mLady = mLadyDao.save(mLady);
		}
		if (NUM_BODYFATPER1 == mode) {
			btnBodyfatper1.setText(value);
			mLady.setBodyfatper(value);
			mLady = mLadyDao.save(mLady);
		}
		if (NUM_BODYFATPER2 == mode) {
			btnBodyfatper2.setText(value);
			mLady.setBodyfatper2(value);
			mLady = mLadyDao.save(mLady);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	///////////////////////////////////////////////////////////////////////////
	// 画像セット
	///////////////////////////////////////////////////////////////////////////
	private void setMonthPic(ImageView imageView) {
		String fileName = "";
		// Builds a file path from APPDIR and column 0 of the month row, plus "m" for the month
		// picture or "f" for the face picture. getFromm is 1-based, so a value of 3 uses row index
		// 2.
		if (imageView == mImgMonth) {
			fileName = MainActivity.APPDIR + MainActivity.mMonthId[FuncApp.mImage_key][mLady.getFromm() - 1][0] + "m" + ".jpg";
		} else if (imageView == mImgContent) {
			fileName = MainActivity.APPDIR + MainActivity.mMonthId[FuncApp.mImage_key][mLady.getFromm() - 1][0] + "f" + ".jpg";
		}
		// 保存してある画像を反映するための処理
		if (new File(fileName).exists()) {
			try {
				// androidにのみ存在するオプション
				mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
				// Decodes through UtilImage with sample-size argument 2 and the shared options
				// object.
				mBitmap = UtilImage.sampleSizeOpenBitmap(fileName, 2, mOpts);
				imageView.setImageBitmap(mBitmap);
			} catch (Exception e) {
				// A failed decode is only logged, so the view keeps the image it already had.
				Log.e("error -- ", e.toString(), e);
			}
		} else {
			if (imageView == mImgMonth) {
				// With no saved file, the bundled drawable is used instead: column 0 of the month
				// row for the month picture and column 1 for the face picture, while both file
				// names above use column 0.
				mImgMonth.setImageResource(this.getResources().getIdentifier(MainActivity.mMonthId[FuncApp.mImage_key][mLady.getFromm() - 1][0], "drawable", this.getPackageName()));
			} else if (imageView == mImgContent) {
				mImgContent.setImageResource(this.getResources().getIdentifier(MainActivity.mMonthId[FuncApp.mImage_key][mLady.getFromm() - 1][1], "drawable", this.getPackageName()));
			}
		}
	}

	///////////////////////////////////////////////////////////////////////////
	// メニュー処理
	///////////////////////////////////////////////////////////////////////////
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// The item id is read but not used. True is returned after the superclass has handled the
		// item.
		super.onMenuItemSelected(featureId, item);
		item.getItemId();
		return true;
	}

}
