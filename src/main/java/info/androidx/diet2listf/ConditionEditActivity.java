/*
 * Shows and edits ten three-choice condition ratings for one Lady record, stored in its syojyo
 * field as a pipe-separated string. onCreate binds the ten radio groups and loads the record named
 * by the KEY_ROWID extra, or saves a new empty one. For a loaded record, outContition restores the
 * selections from the stored string, and a LadyDetail row for it is fetched or created. The
 * mIsRadioUpdate flag stays false during setup, so the restore never writes back. After setup,
 * each change re-encodes all ten groups with getSyojyoString and saves the record at once, while
 * setTitleEx and setMonthPic fill the date title and month images when the record has a date.
 */
package info.androidx.diet2listf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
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
import java.util.Calendar;
import java.util.List;

public class ConditionEditActivity extends AbstractBaseActivity implements
		DialogCalcImple {
	/** Intentで受け渡すKEY */
	public static final String KEY_ROWID = "KEY_ROWID";
	public static final String KEY_HIDUKE = "KEY_HIDUKE";

	public static final int NUM_SUMPRICE = 0;
	public static final int REQUEST_EDIT = 0;

	public final static int mCompresssize = 80;
	/**
	 * Row id from the KEY_ROWID extra; it stays null when the activity starts without one, even
	 * after insert mode saves a new record.
	 */
	private Long mrowid;
	private Dialog mDialog;
	private TableLayout mTabilecontents;
	private SharedPreferences sharedPreferences;
	private LadyDao mLadyDao;
	private LadyDetailDao mLadyDetailDao;
	private Lady mLady;
	private LadyDetail mLadyDetail;
	private Calendar mTmpcal = Calendar.getInstance();
	private int mPosition = -1;
	private int mLine = 0;
	/**
	 * Gate for the radio listener: false while onCreate checks buttons in code, true afterwards,
	 * so only user changes are saved.
	 */
	private boolean mIsRadioUpdate = false;
	private DatePicker mDatePicker;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.conditionedit);

		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Later steps read FuncApp.mImage_key, FuncApp.mBackImage_key and FuncApp.mIsVibrate.
		FuncApp.getSharedPreferences(sharedPreferences, this);

		mrowid = null;

		mLadyDetail = new LadyDetail();
		mLadyDao = new LadyDao(this);
		mLadyDetailDao = new LadyDetailDao(this);
		radioSyojyo1 = (RadioGroup) findViewById(R.id.radioSyojyo1);
		radioSyojyo2 = (RadioGroup) findViewById(R.id.radioSyojyo2);
		radioSyojyo3 = (RadioGroup) findViewById(R.id.radioSyojyo3);
		radioSyojyo4 = (RadioGroup) findViewById(R.id.radioSyojyo4);
		radioSyojyo5 = (RadioGroup) findViewById(R.id.radioSyojyo5);
		radioSyojyo6 = (RadioGroup) findViewById(R.id.radioSyojyo6);
		radioSyojyo7 = (RadioGroup) findViewById(R.id.radioSyojyo7);
		radioSyojyo8 = (RadioGroup) findViewById(R.id.radioSyojyo8);
		radioSyojyo9 = (RadioGroup) findViewById(R.id.radioSyojyo9);
		radioSyojyo10 = (RadioGroup) findViewById(R.id.radioSyojyo10);
		// Cleared before the listeners are attached and before outContition checks buttons, so
		// restoring a record does not trigger saves.
		mIsRadioUpdate = false;
		radioSyojyo1.setOnCheckedChangeListener(checkChangeedListener);
		radioSyojyo2.setOnCheckedChangeListener(checkChangeedListener);
		radioSyojyo3.setOnCheckedChangeListener(checkChangeedListener);
		radioSyojyo4.setOnCheckedChangeListener(checkChangeedListener);
		radioSyojyo5.setOnCheckedChangeListener(checkChangeedListener);
		radioSyojyo6.setOnCheckedChangeListener(checkChangeedListener);
		radioSyojyo7.setOnCheckedChangeListener(checkChangeedListener);
		radioSyojyo8.setOnCheckedChangeListener(checkChangeedListener);
		radioSyojyo9.setOnCheckedChangeListener(checkChangeedListener);
		radioSyojyo10.setOnCheckedChangeListener(checkChangeedListener);
		mImgMonth = (ImageView) findViewById(R.id.imgMonth);
		mImgContent = (ImageView) findViewById(R.id.imgContent);
		mImgHeadr = (ImageView) findViewById(R.id.imgheadr);
		mImgFootl = (ImageView) findViewById(R.id.imgfootl);

		// 呼出し側から取得したrowidをもとに指定のデータを取得
		{
			// Get the task ID from the incoming Intent
			Bundle extras = getIntent().getExtras();

			// updatemode
			if (extras != null) {
				// Get the task
				if (extras.get(KEY_ROWID) != null) {
					mrowid = extras.getLong(KEY_ROWID);
					mLady = mLadyDao.load(mrowid);

					// Must run after the ten radio groups are bound, because it checks buttons in
					// each of them.
					outContition();

					// LadyDetail rows whose shopid equals this record's row id; the first match is
					// used, and if there is none a new detail linked through setDietid is saved
					// and kept.
					StringBuilder whereClause = new StringBuilder(
							"shopid= ?");
					String[] selectionArgs = { String.valueOf(mLady.getRowid()) };
					List<LadyDetail> detailList = mLadyDetailDao.list(
							whereClause.toString(), selectionArgs);
					if (detailList.size() > 0) {
						mLadyDetail = detailList.get(0);
					} else {
						mLadyDetail.setDietid(mLady.getRowid());
						mLadyDetail = mLadyDetailDao.save(mLadyDetail);
					}
				}
			}
			if (mLady == null) {
				// insertmode
				mLady = new Lady();
				// Insert mode (no row id in the extras): an empty Lady is saved at once, so each
				// later radio change updates that same row. The saved object replaces the new one.
				mLady = mLadyDao.save(mLady);
			}
		}

		// Runs in both modes, after mLady is set, since it reads the record's date and month.
		setTitleEx();

		// 文字サイズ設定
		mTabilecontents = (TableLayout) findViewById(R.id.tabilecontents);
		// Applies the text size one level deep: a LinearLayout cell has each of its children
		// sized, while any other cell is sized directly.
		for (int k = 0; k < mTabilecontents.getChildCount(); k++) {
			if (mTabilecontents.getChildAt(k) instanceof TableRow) {
				TableRow row = (TableRow) mTabilecontents.getChildAt(k);
				for (int i = 0; i < row.getChildCount(); i++) {
					if (row.getChildAt(i) instanceof LinearLayout) {
						LinearLayout col = (LinearLayout) row.getChildAt(i);
						for(int j=0;j< col.getChildCount();j++){
							setTextSize(col.getChildAt(j));
						}
					} else {
						setTextSize(row.getChildAt(i));
					}
				}
			}
		}
		// Setup is done; from here on every radio change is written to the database.
		mIsRadioUpdate = true;
	}

	/**
	 * Each change rebuilds the whole string from all ten groups rather than patching one slot.
	 * Example: group 1 on radiobtn12 and the rest on radiobtn10 gives "2|0|0|0|0|0|0|0|0|0|".
	 */
	private RadioGroup.OnCheckedChangeListener checkChangeedListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// ラジオボタンのチェックが変更されたら呼ばれる
			if (mIsRadioUpdate) {
				UtilEtc.exeVibrator(ConditionEditActivity.this,
						FuncApp.mIsVibrate);
				String wkSyojyo = new String();
				wkSyojyo += getSyojyoString(radioSyojyo1);
				wkSyojyo += getSyojyoString(radioSyojyo2);
				wkSyojyo += getSyojyoString(radioSyojyo3);
				wkSyojyo += getSyojyoString(radioSyojyo4);
				wkSyojyo += getSyojyoString(radioSyojyo5);
				wkSyojyo += getSyojyoString(radioSyojyo6);
				wkSyojyo += getSyojyoString(radioSyojyo7);
				wkSyojyo += getSyojyoString(radioSyojyo8);
				wkSyojyo += getSyojyoString(radioSyojyo9);
				wkSyojyo += getSyojyoString(radioSyojyo10);

				mLady.setSyojyo(wkSyojyo);
				// The object returned by save replaces mLady, so the next change saves that same
				// row again.
				mLady = mLadyDao.save(mLady);
			}
		}
	};

	private RadioGroup radioSyojyo1;
	private RadioGroup radioSyojyo2;
	private RadioGroup radioSyojyo3;
	private RadioGroup radioSyojyo4;
	private RadioGroup radioSyojyo5;
	private RadioGroup radioSyojyo6;
	private RadioGroup radioSyojyo7;
	private RadioGroup radioSyojyo8;
	private RadioGroup radioSyojyo9;
	private RadioGroup radioSyojyo10;
	private ImageView mImgMonth;
	private ImageView mImgContent;
	private ImageView mImgHeadr;
	private ImageView mImgFootl;
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();
	private Bitmap mBitmap;
	private Uri mImageUri;
	/**
	 * Maps radiobtn11, radiobtn12 and radiobtn13 to "1", "2" and "3"; radiobtn10, any other id or
	 * no selection (-1) gives "0". Each code ends with "|", so ten groups always make a
	 * 20-character string with a trailing pipe.
	 */
	private String getSyojyoString(RadioGroup radiopart) {
		String syojyo;
		switch (radiopart.getCheckedRadioButtonId()) {
		case R.id.radiobtn11:
			syojyo = "1";
			break;
		case R.id.radiobtn12:
			syojyo = "2";
			break;
		case R.id.radiobtn13:
			syojyo = "3";
			break;
		default:
			syojyo = "0";
			break;
		}
		return syojyo + "|";
	}

	/**
	 * Sets the screen background, then restores each group's selection from its position in the
	 * stored syojyo string.
	 */
	private void outContition
			() {
		LinearLayout linr      = (LinearLayout) findViewById(R.id.linearline);
		Resources    resources = this.getResources();

		// The background drawable is looked up by name from
		// MainActivity.mImageBack[FuncApp.mBackImage_key][0].
		linr.setBackgroundResource(resources.getIdentifier(
				MainActivity.mImageBack[FuncApp.mBackImage_key][0], //
				"drawable", this.getPackageName()));
		// All groups are reset to radiobtn10 first, so a group whose code is "0", unrecognised or
		// absent shows that button.
		radioSyojyo1.check(R.id.radiobtn10);
		radioSyojyo2.check(R.id.radiobtn10);
		radioSyojyo3.check(R.id.radiobtn10);
		radioSyojyo4.check(R.id.radiobtn10);
		radioSyojyo5.check(R.id.radiobtn10);
		radioSyojyo6.check(R.id.radiobtn10);
		radioSyojyo7.check(R.id.radiobtn10);
		radioSyojyo8.check(R.id.radiobtn10);
		radioSyojyo9.check(R.id.radiobtn10);
		radioSyojyo10.check(R.id.radiobtn10);
		// The pipe is escaped because split takes a regex. Java's split drops trailing empty
		// strings, so "1|0|3|" yields ["1","0","3"]; groups 4 to 10 then keep radiobtn10, and
		// entries past index 9 are ignored.
		String[] syojyo = mLady.getSyojyo().split("\\|");
		for (int i = 0; i < syojyo.length; i++) {
			if (i == 0) {
				if (syojyo[i].equals("1")) {
					radioSyojyo1.check(R.id.radiobtn11);

				} else if (syojyo[i].equals("2")) {
					radioSyojyo1.check(R.id.radiobtn12);

				} else if (syojyo[i].equals("3")) {
					radioSyojyo1.check(R.id.radiobtn13);
				}
			} else if (i == 1) {
				if (syojyo[i].equals("1")) {
					radioSyojyo2.check(R.id.radiobtn11);

				} else if (syojyo[i].equals("2")) {
					radioSyojyo2.check(R.id.radiobtn12);

				} else if (syojyo[i].equals("3")) {
					radioSyojyo2.check(R.id.radiobtn13);
				}
			} else if (i == 2) {
				if (syojyo[i].equals("1")) {
					radioSyojyo3.check(R.id.radiobtn11);

				} else if (syojyo[i].equals("2")) {
					radioSyojyo3.check(R.id.radiobtn12);

				} else if (syojyo[i].equals("3")) {
					radioSyojyo3.check(R.id.radiobtn13);
				}
			} else if (i == 3) {
				if (syojyo[i].equals("1")) {
					radioSyojyo4.check(R.id.radiobtn11);

				} else if (syojyo[i].equals("2")) {
					radioSyojyo4.check(R.id.radiobtn12);

				} else if (syojyo[i].equals("3")) {
					radioSyojyo4.check(R.id.radiobtn13);
				}
			} else if (i == 4) {
				if (syojyo[i].equals("1")) {
					radioSyojyo5.check(R.id.radiobtn11);

				} else if (syojyo[i].equals("2")) {
					radioSyojyo5.check(R.id.radiobtn12);

				} else if (syojyo[i].equals("3")) {
					radioSyojyo5.check(R.id.radiobtn13);
				}
			} else if (i == 5) {
				if (syojyo[i].equals("1")) {
					radioSyojyo6.check(R.id.radiobtn11);

				} else if (syojyo[i].equals("2")) {
					radioSyojyo6.check(R.id.radiobtn12);

				} else if (syojyo[i].equals("3")) {
					radioSyojyo6.check(R.id.radiobtn13);
				}
			} else if (i == 6) {
				if (syojyo[i].equals("1")) {
					radioSyojyo7.check(R.id.radiobtn11);

				} else if (syojyo[i].equals("2")) {
					radioSyojyo7.check(R.id.radiobtn12);

				} else if (syojyo[i].equals("3")) {
					radioSyojyo7.check(R.id.radiobtn13);
				}
			} else if (i == 7) {
				if (syojyo[i].equals("1")) {
					radioSyojyo8.check(R.id.radiobtn11);

				} else if (syojyo[i].equals("2")) {
					radioSyojyo8.check(R.id.radiobtn12);

				} else if (syojyo[i].equals("3")) {
					radioSyojyo8.check(R.id.radiobtn13);
				}
			} else if (i == 8) {
				if (syojyo[i].equals("1")) {
					radioSyojyo9.check(R.id.radiobtn11);

				} else if (syojyo[i].equals("2")) {
					radioSyojyo9.check(R.id.radiobtn12);

				} else if (syojyo[i].equals("3")) {
					radioSyojyo9.check(R.id.radiobtn13);
				}
			} else if (i == 9) {
				if (syojyo[i].equals("1")) {
					radioSyojyo10.check(R.id.radiobtn11);
				} else if (syojyo[i].equals("2")) {
					radioSyojyo10.check(R.id.radiobtn12);
				} else if (syojyo[i].equals("3")) {
					radioSyojyo10.check(R.id.radiobtn13);
				}
			}
		}
	}

	/**
	 * Only when the record has a non-empty date: the title shows that date without the time,
	 * parsed through the reused mTmpcal, and the month and header/footer images are set. Header
	 * and footer both get the drawable named by MainActivity.mImageDwId[FuncApp.mImage_key].
	 */
	private void setTitleEx() {
		if (!mLady.getHiduke().equals("")) {
			TextView title = (TextView) findViewById(R.id.txttitle);
			title.setText(RecodeDateTime.toStaticStringNotime(UtilString.toCalendar(
					mLady.getHiduke(), mTmpcal).getTimeInMillis()));

			setMonthPic(mImgMonth);
			setMonthPic(mImgContent);
			mImgHeadr.setImageResource(getResources()
					.getIdentifier(
							MainActivity.mImageDwId[FuncApp.mImage_key], //
							"drawable", this.getPackageName()));

			mImgFootl.setImageResource(getResources()
					.getIdentifier(
							MainActivity.mImageDwId[FuncApp.mImage_key], //
							"drawable", this.getPackageName()));

		}

	}


	/**
	 * Prefers a JPEG under MainActivity.APPDIR named from mMonthId[mImage_key][fromm - 1][0] plus
	 * "m.jpg" for mImgMonth or "f.jpg" for mImgContent. getFromm() is used as a 1-based index, so
	 * a value of 1 selects row 0. When the file is missing, the bundled drawable is used instead:
	 * column 0 for mImgMonth and column 1 for mImgContent. Any other view keeps an empty name,
	 * matches no file and gets no image.
	 */
	private void setMonthPic(ImageView imageView) {
		String fileName = "";
		if (imageView == mImgMonth) {
			fileName = MainActivity.APPDIR
					+ MainActivity.mMonthId[FuncApp.mImage_key][mLady
							.getFromm() - 1][0] + "m.jpg";
		} else if (imageView == mImgContent) {
			fileName = MainActivity.APPDIR
					+ MainActivity.mMonthId[FuncApp.mImage_key][mLady
							.getFromm() - 1][0] + "f.jpg";
		}

		File file = new File(fileName);
		if (file.exists()) {
			try {
				// RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, which halves the
				// memory of the decoded bitmap.
				mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
				mBitmap = UtilImage.sampleSizeOpenBitmap(fileName, 2, mOpts);
				imageView.setImageBitmap(mBitmap);
			} catch (Exception ex) {
				Log.e("error -- ", ex.toString(), ex);
			}
		} else {
			if (imageView == mImgMonth) {
				imageView.setImageResource(getResources()
						.getIdentifier(
								MainActivity.mMonthId[FuncApp.mImage_key][mLady
										.getFromm() - 1][0], //
								"drawable", this.getPackageName()));

			} else if (imageView == mImgContent) {
				imageView.setImageResource(getResources()
						.getIdentifier(
								MainActivity.mMonthId[FuncApp.mImage_key][mLady
										.getFromm() - 1][1], //
								"drawable", this.getPackageName()));
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
		}
		return super.dispatchKeyEvent(event);
	}

	/*
	 * 呼び出したアクティビティからの結果を受け取る
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}


	/*
	 * アクティビティ終了処理
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/*
	 * オプションメニューを表示した時に呼ばれる
	 *
	 * @see
	 * android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	// メニュー項目が選択された時に呼ばれる
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// No menu items are handled; the method always returns true.
		super.onMenuItemSelected(featureId, item);
		switch (item.getItemId()) {
		}
		return true;
	}

	/**
	 * Both DialogCalcImple callbacks have empty bodies here.
	 */
	@Override
	public void backCalc(int id) {
	}

	@Override
	public void execCalc(String ret, String slash, int clinum) {
	}
}
