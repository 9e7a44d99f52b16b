/*
 * onCreate loads the notice once, or creates a blank Osirase, and outInfo copies it into the
 * widgets. The date and time pickers and the icon dialog write straight into mOsirase and redraw
 * their button. The text fields and check boxes are read only when save runs. save is triggered by
 * the back key; delete writes right after confirmation and closes the screen. Both report
 * RESULT_OK to the caller.
 */
package info.androidx.diet2listf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TimePicker;

import info.androidx.diet2listf.db.Osirase;
import info.androidx.diet2listf.db.OsiraseDao;
import info.androidx.diet2listf.util.UtilEtc;
import info.androidx.diet2listf.util.UtilString;

import java.util.Calendar;

/**
 * Edits one recurring notice (table osirase): title, content, from/to dates, from/to times, the
 * days it falls on (weekdays in weeks 1-6, month end, days of the month, a month), three alarm
 * slots and an icon. Started with no extras for a new notice, or with KEY_ROWID = the osirase row
 * id. Back stores the row; delete removes it after a confirm.
 */
public class MedicineEditActivity extends Activity implements DialogMarkImple {
	/** Intentで受け渡すKEY */
	public static final String KEY_ROWID = "KEY_ROWID";

	/**
	 * Every handler edits this object in place; save copies the remaining widgets into it.
	 */
	private OsiraseDao mOsiraseDao;
	private Osirase mOsirase;
	private SharedPreferences sharedPreferences;
	// 24時間設定
	private boolean mIs24Hours;

	private ImageView mImgIcon;
	private EditText mEditTextTitle;
	private EditText mEditTextContent;
	private EditText mEditTextDays;
	private EditText mEditTextTuki;
	private Button mBtnDelete;
	private Button mBtnHidukefrom;
	private Button mBtnHiduketo;
	private Button mBtnJikanfrom;
	private Button mBtnJikanto;
	private Button mBtnJikana;
	private Button mBtnJikanb;
	private Button mBtnJikanc;
	private Button mBtnHidukefromClear;
	private Button mBtnHiduketoClear;
	private Button mBtnJikanfromClear;
	private Button mBtnJikantoClear;
	private CheckBox mCheckBoxAlarma;
	private CheckBox mCheckBoxAlarmb;
	private CheckBox mCheckBoxAlarmc;
	private CheckBox mCheckBoxGetumatu;
	/** Sunday first, as the sun..sat columns. */
	private CheckBox[] mCheckBoxWeekday = new CheckBox[7];
	/** Weeks 1 to 6, as the week1..week6 columns. */
	private CheckBox[] mCheckBoxWeek = new CheckBox[6];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.medicineedit);

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Loads the shared settings so that FuncApp.mIsVibrate is current for every click handler
		// here.
		FuncApp.getSharedPreferences(sharedPreferences, this);
		// Read before outInfo, which formats all five times with it; the default is 24-hour.
		mIs24Hours = sharedPreferences.getBoolean("time24_key", true);

		mOsiraseDao = new OsiraseDao(this);

		mImgIcon = (ImageView) findViewById(R.id.ImgIcon);
		mImgIcon.setOnClickListener(iconClickListener);
		((Button) findViewById(R.id.BtnIconClear))
				.setOnClickListener(iconClearClickListener);
		mEditTextTitle = (EditText) findViewById(R.id.EditTextTitle);
		mEditTextContent = (EditText) findViewById(R.id.EditTextContent);
		mEditTextDays = (EditText) findViewById(R.id.EditTextDays);
		mEditTextTuki = (EditText) findViewById(R.id.EditTextTuki);
		mBtnDelete = (Button) findViewById(R.id.BtnDelete);
		mBtnDelete.setOnClickListener(deleteClickListener);

		mBtnHidukefrom = (Button) findViewById(R.id.BtnHidukefrom);
		mBtnHidukefrom.setOnClickListener(hidukeClickListener);
		mBtnHiduketo = (Button) findViewById(R.id.BtnHiduketo);
		mBtnHiduketo.setOnClickListener(hidukeClickListener);
		mBtnJikanfrom = (Button) findViewById(R.id.BtnJikanfrom);
		mBtnJikanfrom.setOnClickListener(jikanClickListener);
		mBtnJikanto = (Button) findViewById(R.id.BtnJikanto);
		mBtnJikanto.setOnClickListener(jikanClickListener);
		mBtnJikana = (Button) findViewById(R.id.BtnJikana);
		mBtnJikana.setOnClickListener(jikanClickListener);
		mBtnJikanb = (Button) findViewById(R.id.BtnJikanb);
		mBtnJikanb.setOnClickListener(jikanClickListener);
		mBtnJikanc = (Button) findViewById(R.id.BtnJikanc);
		mBtnJikanc.setOnClickListener(jikanClickListener);
		mBtnHidukefromClear = (Button) findViewById(R.id.BtnHidukefromClear);
		mBtnHidukefromClear.setOnClickListener(clearClickListener);
		mBtnHiduketoClear = (Button) findViewById(R.id.BtnHiduketoClear);
		mBtnHiduketoClear.setOnClickListener(clearClickListener);
		mBtnJikanfromClear = (Button) findViewById(R.id.BtnJikanfromClear);
		mBtnJikanfromClear.setOnClickListener(clearClickListener);
		mBtnJikantoClear = (Button) findViewById(R.id.BtnJikantoClear);
		mBtnJikantoClear.setOnClickListener(clearClickListener);

		mCheckBoxAlarma = (CheckBox) findViewById(R.id.CheckBoxAlarma);
		mCheckBoxAlarmb = (CheckBox) findViewById(R.id.CheckBoxAlarmb);
		mCheckBoxAlarmc = (CheckBox) findViewById(R.id.CheckBoxAlarmc);
		mCheckBoxGetumatu = (CheckBox) findViewById(R.id.CheckBoxGetumatu);
		mCheckBoxWeekday[0] = (CheckBox) findViewById(R.id.CheckBoxSun);
		mCheckBoxWeekday[1] = (CheckBox) findViewById(R.id.CheckBoxMon);
		mCheckBoxWeekday[2] = (CheckBox) findViewById(R.id.CheckBoxTue);
		mCheckBoxWeekday[3] = (CheckBox) findViewById(R.id.CheckBoxWed);
		mCheckBoxWeekday[4] = (CheckBox) findViewById(R.id.CheckBoxThu);
		mCheckBoxWeekday[5] = (CheckBox) findViewById(R.id.CheckBoxFri);
		mCheckBoxWeekday[6] = (CheckBox) findViewById(R.id.CheckBoxSat);
		mCheckBoxWeek[0] = (CheckBox) findViewById(R.id.CheckBoxWeek1);
		mCheckBoxWeek[1] = (CheckBox) findViewById(R.id.CheckBoxWeek2);
		mCheckBoxWeek[2] = (CheckBox) findViewById(R.id.CheckBoxWeek3);
		mCheckBoxWeek[3] = (CheckBox) findViewById(R.id.CheckBoxWeek4);
		mCheckBoxWeek[4] = (CheckBox) findViewById(R.id.CheckBoxWeek5);
		mCheckBoxWeek[5] = (CheckBox) findViewById(R.id.CheckBoxWeek6);

		mOsirase = null;
		Bundle extras = getIntent().getExtras();
		// extras.get is checked because getLong returns 0 for a missing key.
		if (extras != null && extras.get(KEY_ROWID) != null) {
			// A row id that loads nothing falls through to a new notice below.
			mOsirase = mOsiraseDao.load(extras.getLong(KEY_ROWID));
		}
		// 新規
		if (mOsirase == null) {
			mOsirase = new Osirase();
		}
		// Only a stored notice can be deleted.
		mBtnDelete.setEnabled(mOsirase.getRowid() != null);

		// Must come after mOsirase is set, because outInfo reads every field of it.
		outInfo();
	}

	/**
	 * 画面表示する。
	 */
	private void outInfo() {
		mEditTextTitle.setText(mOsirase.getTitle());
		mEditTextContent.setText(mOsirase.getContent());
		outIcon();
		setHiduke(mBtnHidukefrom, mOsirase.getHidukeFrom());
		setHiduke(mBtnHiduketo, mOsirase.getHidukeTo());
		// Times are stored as "HH:mm" text and shown through UtilString.getHour12 in the 12- or
		// 24-hour style.
		mBtnJikanfrom.setText(UtilString.getHour12(mOsirase.getJikanFrom(), mIs24Hours));
		mBtnJikanto.setText(UtilString.getHour12(mOsirase.getJikanTo(), mIs24Hours));
		mBtnJikana.setText(UtilString.getHour12(mOsirase.getJikana(), mIs24Hours));
		mBtnJikanb.setText(UtilString.getHour12(mOsirase.getJikanb(), mIs24Hours));
		mBtnJikanc.setText(UtilString.getHour12(mOsirase.getJikanc(), mIs24Hours));
		// Flags are "Y"/"N" strings; anything other than "Y" shows as unchecked.
		mCheckBoxAlarma.setChecked(mOsirase.getAlarma().equals("Y"));
		mCheckBoxAlarmb.setChecked(mOsirase.getAlarmb().equals("Y"));
		mCheckBoxAlarmc.setChecked(mOsirase.getAlarmc().equals("Y"));

		mCheckBoxWeekday[0].setChecked(mOsirase.getSun().equals("Y"));
		mCheckBoxWeekday[1].setChecked(mOsirase.getMon().equals("Y"));
		mCheckBoxWeekday[2].setChecked(mOsirase.getTue().equals("Y"));
		mCheckBoxWeekday[3].setChecked(mOsirase.getWed().equals("Y"));
		mCheckBoxWeekday[4].setChecked(mOsirase.getThu().equals("Y"));
		mCheckBoxWeekday[5].setChecked(mOsirase.getFri().equals("Y"));
		mCheckBoxWeekday[6].setChecked(mOsirase.getSat().equals("Y"));
		mCheckBoxWeek[0].setChecked(mOsirase.getWeek1().equals("Y"));
		mCheckBoxWeek[1].setChecked(mOsirase.getWeek2().equals("Y"));
		mCheckBoxWeek[2].setChecked(mOsirase.getWeek3().equals("Y"));
		mCheckBoxWeek[3].setChecked(mOsirase.getWeek4().equals("Y"));
		mCheckBoxWeek[4].setChecked(mOsirase.getWeek5().equals("Y"));
		mCheckBoxWeek[5].setChecked(mOsirase.getWeek6().equals("Y"));
		mCheckBoxGetumatu.setChecked(mOsirase.getGetumatu().equals("Y"));

		// Days are stored "@"-separated and shown comma-separated.
		mEditTextDays.setText(mOsirase.getDays().replace("@", ","));
		mEditTextTuki.setText(mOsirase.getTuki());
	}

	private void outIcon() {
		// No icon shows the default alarm drawable, as the notice list does.
		if (mOsirase.getIcon().equals("")) {
			mImgIcon.setImageResource(R.drawable.alarm);
		} else {
			// The icon string is a drawable resource name, resolved at run time with
			// getIdentifier.
			mImgIcon.setImageResource(getResources().getIdentifier(
					mOsirase.getIcon(), "drawable", getPackageName()));
		}
	}

	private void setHiduke(Button btnDate, String strDate) {
		if (strDate.equals("")) {
			btnDate.setText("");
		} else {
			// A stored date is parsed with UtilString.toCalendar and shown in the device's short
			// date format.
			Calendar calendar = UtilString.toCalendar(strDate, Calendar.getInstance());
			btnDate.setText(DateFormat.getDateFormat(this).format(calendar.getTime()));
		}
	}

	private String getFlag(CheckBox checkBox) {
		// Converts a check box into the "Y"/"N" flag the osirase columns use.
		return checkBox.isChecked() ? "Y" : "N";
	}

	/**
	 * Stores the screen into table osirase. A new notice with neither title nor content is not
	 * stored.
	 */
	private void save() {
		mOsirase.setTitle(mEditTextTitle.getText().toString());
		mOsirase.setContent(mEditTextContent.getText().toString());
		// A new notice with nothing typed returns before setResult, so the caller gets the
		// activity's default result rather than RESULT_OK.
		if (mOsirase.getRowid() == null && mOsirase.getTitle().equals("")
				&& mOsirase.getContent().equals("")) {
			return;
		}
		mOsirase.setSun(getFlag(mCheckBoxWeekday[0]));
		mOsirase.setMon(getFlag(mCheckBoxWeekday[1]));
		mOsirase.setTue(getFlag(mCheckBoxWeekday[2]));
		mOsirase.setWed(getFlag(mCheckBoxWeekday[3]));
		mOsirase.setThu(getFlag(mCheckBoxWeekday[4]));
		mOsirase.setFri(getFlag(mCheckBoxWeekday[5]));
		mOsirase.setSat(getFlag(mCheckBoxWeekday[6]));
		mOsirase.setWeek1(getFlag(mCheckBoxWeek[0]));
		mOsirase.setWeek2(getFlag(mCheckBoxWeek[1]));
		mOsirase.setWeek3(getFlag(mCheckBoxWeek[2]));
		mOsirase.setWeek4(getFlag(mCheckBoxWeek[3]));
		mOsirase.setWeek5(getFlag(mCheckBoxWeek[4]));
		mOsirase.setWeek6(getFlag(mCheckBoxWeek[5]));
		mOsirase.setGetumatu(getFlag(mCheckBoxGetumatu));
		// An alarm slot is on only with a time to ring at.
		mOsirase.setAlarma(mCheckBoxAlarma.isChecked() && !mOsirase.getJikana().equals("") ? "Y" : "N");
		mOsirase.setAlarmb(mCheckBoxAlarmb.isChecked() && !mOsirase.getJikanb().equals("") ? "Y" : "N");
		mOsirase.setAlarmc(mCheckBoxAlarmc.isChecked() && !mOsirase.getJikanc().equals("") ? "Y" : "N");

		// "1, 15,31" is stored as "1@15@31".
		String days = "";
		// Any run of non-digits is a separator, so spaces, commas or other marks all work. A
		// leading separator yields an empty first piece, which is skipped.
		for (String day : mEditTextDays.getText().toString().split("[^0-9]+")) {
			if (!day.equals("")) {
				if (!days.equals("")) {
					days += "@";
				}
				days += day;
			}
		}
		mOsirase.setDays(days);
		// The month field is stored as typed, only trimmed.
		mOsirase.setTuki(mEditTextTuki.getText().toString().trim());

		// Keeps the returned object, so a later save or delete in this session acts on the stored
		// row.
		mOsirase = mOsiraseDao.save(mOsirase);
		// Marks the result RESULT_OK; the screen still closes through the normal back key
		// handling.
		setResult(RESULT_OK, new Intent());
	}

	// アイコン選択
	private View.OnClickListener iconClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(MedicineEditActivity.this, FuncApp.mIsVibrate);
			// DialogMark reports the chosen name back through execMark on this activity.
			new DialogMark(MedicineEditActivity.this, 0).show();
		}
	};

	// マーク選択結果
	public void execMark(String selectedItemId, int intRet) {
		// Stores the chosen drawable name and redraws the icon; it is saved with everything else
		// on back.
		mOsirase.setIcon(selectedItemId);
		outIcon();
	}

	private View.OnClickListener iconClearClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(MedicineEditActivity.this, FuncApp.mIsVibrate);
			// An empty icon means the default alarm drawable, as outIcon shows.
			mOsirase.setIcon("");
			outIcon();
		}
	};

	// 日付
	private View.OnClickListener hidukeClickListener = new View.OnClickListener() {
		public void onClick(final View seleView) {
			UtilEtc.exeVibrator(MedicineEditActivity.this, FuncApp.mIsVibrate);
			// Both date buttons share this listener; the clicked view decides which field is read
			// now and written on set.
			String strDate = seleView == mBtnHidukefrom ? mOsirase.getHidukeFrom()
					: mOsirase.getHidukeTo();
			Calendar cal = Calendar.getInstance();
			// An empty date opens the picker on today.
			if (!strDate.equals("")) {
				cal = UtilString.toCalendar(strDate, cal);
			}
			new DatePickerDialog(MedicineEditActivity.this,
					new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							// DatePicker months are 0-based, hence the + 1 before formatting; the
							// picker is opened with Calendar.MONTH, which is 0-based as well.
							String strHiduke = UtilString.dateformat(year,
									monthOfYear + 1, dayOfMonth);
							if (seleView == mBtnHidukefrom) {
								mOsirase.setHidukeFrom(strHiduke);
							} else {
								mOsirase.setHidukeTo(strHiduke);
							}
							setHiduke((Button) seleView, strHiduke);
						}
					}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
					cal.get(Calendar.DAY_OF_MONTH)).show();
		}
	};

	// 時刻
	private View.OnClickListener jikanClickListener = new View.OnClickListener() {
		public void onClick(final View seleView) {
			UtilEtc.exeVibrator(MedicineEditActivity.this, FuncApp.mIsVibrate);
			String strwk;
			// All five time buttons share this listener. The same chain of view checks picks the
			// field on open and on set, and any view not matched earlier is the third alarm slot.
			if (seleView == mBtnJikanfrom) {
				strwk = mOsirase.getJikanFrom();
			} else if (seleView == mBtnJikanto) {
				strwk = mOsirase.getJikanTo();
			} else if (seleView == mBtnJikana) {
				strwk = mOsirase.getJikana();
			} else if (seleView == mBtnJikanb) {
				strwk = mOsirase.getJikanb();
			} else {
				strwk = mOsirase.getJikanc();
			}
			// A stored "HH:mm" opens the picker on it, else on the current time.
			Calendar cal = Calendar.getInstance();
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			int minute = cal.get(Calendar.MINUTE);
			String[] strx = strwk.split(":");
			// Only a value with exactly one ":" is used; an empty string splits into one piece and
			// keeps the current time.
			if (strx.length == 2) {
				hour = Integer.valueOf(strx[0]);
				minute = Integer.valueOf(strx[1]);
			}
			new TimePickerDialog(MedicineEditActivity.this,
					new TimePickerDialog.OnTimeSetListener() {
						public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
							// Stored as UtilString.pad of the hour and the minute joined by ":",
							// the form the split above reads back.
							String jikan = UtilString.pad(hourOfDay) + ":"
									+ UtilString.pad(minute);
							if (seleView == mBtnJikanfrom) {
								mOsirase.setJikanFrom(jikan);
							} else if (seleView == mBtnJikanto) {
								mOsirase.setJikanTo(jikan);
							} else if (seleView == mBtnJikana) {
								mOsirase.setJikana(jikan);
							} else if (seleView == mBtnJikanb) {
								mOsirase.setJikanb(jikan);
							} else {
								mOsirase.setJikanc(jikan);
							}
							((Button) seleView).setText(UtilString.getHour12(jikan, mIs24Hours));
						}
					}, hour, minute, mIs24Hours).show();
		}
	};

	private View.OnClickListener clearClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			UtilEtc.exeVibrator(MedicineEditActivity.this, FuncApp.mIsVibrate);
			// Only the from/to dates and times have clear buttons. The three alarm times stay as
			// set, and save switches an alarm off only when its time is empty.
			if (view == mBtnHidukefromClear) {
				mOsirase.setHidukeFrom("");
				mBtnHidukefrom.setText("");
			} else if (view == mBtnHiduketoClear) {
				mOsirase.setHidukeTo("");
				mBtnHiduketo.setText("");
			} else if (view == mBtnJikanfromClear) {
				mOsirase.setJikanFrom("");
				mBtnJikanfrom.setText("");
			} else if (view == mBtnJikantoClear) {
				mOsirase.setJikanTo("");
				mBtnJikanto.setText("");
			}
		}
	};

	// 削除
	private View.OnClickListener deleteClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(MedicineEditActivity.this, FuncApp.mIsVibrate);
			AlertDialog.Builder ad = new AlertDialog.Builder(MedicineEditActivity.this);
			ad.setTitle(R.string.app_name);
			ad.setMessage(R.string.deleteMsg);
			ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Delete is reachable only for a stored row, since the button is disabled for
					// new notices.
					mOsiraseDao.delete(mOsirase);
					setResult(RESULT_OK, new Intent());
					// Finishing here bypasses the back key, so save does not run after a delete.
					finish();
				}
			});
			ad.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					return;
				}
			});
			ad.create().show();
		}
	};

	/**
	 * 戻るボタンで保存
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only ACTION_DOWN saves, so one press stores once. super still receives the event, so
		// normal back handling closes the screen after the save.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			save();
		}
		return super.dispatchKeyEvent(event);
	}
}
