package info.androidx.diet2listf;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import info.androidx.diet2listf.db.Lady;
import info.androidx.diet2listf.db.LadyDao;
import info.androidx.diet2listf.db.LadyDetail;
import info.androidx.diet2listf.db.LadyDetailDao;
import info.androidx.diet2listf.db.Osirase;
import info.androidx.diet2listf.db.Todo;
import info.androidx.diet2listf.db.TodoDao;
import info.androidx.diet2listf.util.AbstractBaseActivity;
import info.androidx.diet2listf.util.UtilString;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends AbstractBaseActivity implements
		DialogCalcImple, DialogMarkImple {

	/** APPDIR **/
	public final static String APPDIR = Environment
	.getExternalStorageDirectory().getPath() + "/diet2list/";

	/** 数値フォーマット **/
	private static DecimalFormat df = new DecimalFormat("##,###.##");

	/** year **/
	private int year;
	/** month **/
	private int month;
	/** day **/
	private int day;

	/** 選択カレンダー **/
	private View mViewNow;
	/** mView_cal1 **/
	private View mViewcal1;
	/** mView_cal2 **/
	private View mViewcal2;

	/** 同じカレンダー状態 **/
	private boolean mModeTmp;

	/** 同じカレンダー状態 **/
	private boolean mMode;

	/** Lady データーアクセス **/
	private LadyDao mLadyDao;

    /** Lady データー **/
	private Lady mSeleLady;

	/** メモ **/
	private TextView mTextviewMemo;

	/** 数字 cal **/
	private Calendar mTmpcal = Calendar.getInstance();

	/** BOL ONE DAY DONE **/
	private boolean mBolOneDayDone;

	/**
	 * カレンダーデーター
	 */
	public void setData(int aCalNo) {
		// mMode is cleared while the view is rebuilt and restored at the end, so anything that
		// checks it during selectedTask and calcFields sees false.
		mModeTmp = mMode;
		mMode = false;
		// This loads the memo for the date as it was before the move. The second call below loads
		// it again once year and month have changed.
		selectedTask();
		// Code 9 redraws in place. Every other code swaps to the other calendar view, including
		// codes that leave the date unchanged.
		if (aCalNo != 9) {
			if (mViewNow == mViewcal1) {
				mViewNow = mViewcal2;
			} else {
				mViewNow = mViewcal1;
			}
		}

		if (aCalNo == 0) {
			year += 1;
		}
		if (aCalNo == 1) {
			year -= 1;
		}
		// Month moves wrap the year, for example month 12 plus one becomes month 1 of the next
		// year.
		if (aCalNo == 2) {
			month += 1;
			if (month >= 13) {
				year += 1;
				month = 1;
			}
		}

		// Going back wraps the same way, so month 1 minus one becomes month 12 of the previous
		// year.
		if (aCalNo == 4) {
			month -= 1;
			if (month <= 0) {
				year -= 1;
				month = 12;
			}
		}

		// The header only needs year and month, so day 1 is used and an out-of-range selected day
		// cannot affect it.
		mTmpcal = UtilString.toCalendar(year, month, 1, mTmpcal);
		String countryCode = getResources().getConfiguration().locale
		.getCountry();
		TextView textViewYear = (TextView) findViewById(R.id.txtYear);
		TextView textViewMonth = (TextView) findViewById(R.id.txtMonth);
		// A JP locale shows a numeric month with the 年 and 月 suffixes. Other locales show the full
		// month name from the default-locale formatter.
		if (countryCode.equals("JP")) {
			// 日本語
			textViewYear.setText(new SimpleDateFormat("yyyy").format(mTmpcal
					.getTime())
					+ "年");
			textViewMonth.setText(new SimpleDateFormat("M").format(mTmpcal
					.getTime())
					+ "月");
		} else {
			// 英語などその他言語
			textViewYear.setText(new SimpleDateFormat("yyyy").format(mTmpcal
					.getTime()));
			textViewMonth.setText(new SimpleDateFormat("MMMM").format(mTmpcal.getTime()));
		}
		textViewMonth.setTextColor(FuncApp.mCalendertitle_Fontcolor);
		textViewYear.setTextColor(FuncApp.mCalendertitle_Fontcolor);
		setTextSize(textViewMonth);
		setTextSize(textViewYear);
		calcFields();
		selectedTask();
		mMode = mModeTmp;
	}

	/**
	 * 選択したタスクを取得
	 */
	private List<Lady> getListSelecedAllTask(int aDay, boolean aBolOneDay,
			List<Lady> aListLady) {

		List<Lady> returnTask = new ArrayList<Lady>();
		String whereStrings = "";

		// ターゲットデーター
		String displayDate = UtilString.dateformat(year, month, aDay);

		// 今日の日付 選択日付
		mTmpcal = UtilString.toCalendar(year, month, aDay, mTmpcal);

		// --------------
		// 今日の 曜日を取得
		// --------------
		int nowDayYobi = 0;
		int week_num = 0;
		// If reading the date fields throws, the day is pulled back to the month's last day, for
		// example 31 in a 28-day month becomes 28. This also overwrites the field day, so the
		// selection itself moves.
		try {
			nowDayYobi = mTmpcal.get(Calendar.DAY_OF_WEEK);
			week_num = mTmpcal.get(Calendar.WEEK_OF_MONTH);
			mTmpcal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
		} catch (Exception e) {
			// 日付が月末を超える場合は末日に合わせる
			mTmpcal.set(year, month - 1, 1);
			day = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);
			aDay = day;
			displayDate = UtilString.dateformat(year, month, aDay);
			mTmpcal.set(year, month - 1, day);
			nowDayYobi = mTmpcal.get(Calendar.DAY_OF_WEEK);
			week_num = mTmpcal.get(Calendar.WEEK_OF_MONTH);
			mTmpcal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
		}

		// The calendar is rebuilt from the possibly clamped aDay before the month length is read.
		mTmpcal = UtilString.toCalendar(year, month, aDay, mTmpcal);

		// --------------
		// 今月の末日 を取得
		// --------------
		int intYear = year;
		int intMonth = month;

		int intDay = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);

		// --------------
		// listTask
		// --------------
		List<Lady> listTask = aListLady;
		// A caller-supplied list skips the query. Otherwise only rows whose hiduke equals the
		// formatted date are loaded, ordered by hiduke then _id.
		if (listTask == null) {
			whereStrings = "hiduke = ?";
			String whereArgs[] = { displayDate };

			listTask = mLadyDao.list(whereStrings, whereArgs, "hiduke,_id");
		}

		// mBolOneDayDone is true only while chkCalen runs over the list.
		mBolOneDayDone = true;

		// --------------
		// データー存在チェック
		// --------------
		for (int i = 0; i < listTask.size(); i++) {
			// カレンダー
			Boolean blnDisp = CalenUtil.chkCalen(listTask.get(i), intYear,
					intMonth, aDay, nowDayYobi, week_num, intDay);
			if (blnDisp) {
				returnTask.add(listTask.get(i));
			}
		}

		mBolOneDayDone = false;

		return returnTask;
	}

	/** selectedTask **/
    @SuppressWarnings("deprecation")
	public void selectedTask() {

        List<Lady> listTask = this.getListSelecedAllTask(day, true, null);

        // Only the first matching record is shown. With none, a new Lady is used, and the newmsg
        // text appears if it yields no HTML.
        if (listTask.size() > 0) {

            mSeleLady = listTask.get(0);
        } else {
            mSeleLady = new Lady();
        }

        mTextviewMemo.setTextColor(FuncApp.mCalendertitle_Fontcolor);

        String createHtml = "";

        if (!mSeleLady.getWeight1().equals("")) {
            createHtml += getWeightInfo(this, mSeleLady, 1);
            createHtml += "<br/>";
            createHtml += "<img src=\"ladys_line\"/>";
            createHtml += "<br/>";
        }

        if (!mSeleLady.getWeight2().equals("")) {

            createHtml += getWeightInfo(this, mSeleLady, 2);
            createHtml += "<br/>";
            createHtml += "<img src=\"ladys_line\"/>";
            createHtml += "<br/>";
        }

        if (!mSeleLady.getContent().equals("")) {
        	String str = mSeleLady.getContent();

            // With mIsMsgkaigyo on, newlines become breaks. The square2 bullet is added only to
            // single-line content.
            if (FuncApp.mIsMsgkaigyo) {

            	String[] ary = str.split("\n");

            	String replaceStr = str.replaceAll("\n", "<br/> ");

            	// 複数行チェック
            	if (ary.length > 1) {
            		createHtml += replaceStr;
            		createHtml += "<br/>";
            	} else {
            		createHtml += "<img src=\"drawable/square2\"/>";
            		createHtml += replaceStr;
            		createHtml += "<br/>";
            	}

            } else {
                createHtml += "<img src=\"drawable/square2\"/>";
        		createHtml += str;
        		createHtml += "<br/>";
            }
        }

        if (createHtml.equals("")) {
            createHtml += getText(R.string.newmsg);
        }

        // The built string is HTML with img tags, and FuncApp.getFromHtml renders it to the view
        // width.
        mTextviewMemo.setText(FuncApp.getFromHtml(this, createHtml, mviewWidth));
    }

	/** getWeightInfo **/
	public static String getWeightInfo(Context aContext, Lady aLady,
			int aBun) {

        LadyDetailDao detailDao = new LadyDetailDao(aContext);

		float value = 0;
		float bodyfat = 0;
		String bun = "";

		// aBun 1 is the morning reading and 2 is the night reading. Any other value uses getWeight
		// with the first body-fat value and no time icon.
		if (aBun == 1) {
			value = aLady.getWeight1f();
			bodyfat = aLady.getBodyfatperf();
			bun += "<img src=\"drawable/morning\"/>";
		} else if (aBun == 2) {
			value = aLady.getWeight2f();
			bodyfat = aLady.getBodyfatper2f();
			bun += "<img src=\"drawable/night\"/>";
		} else {
			value = aLady.getWeight();
			bodyfat = aLady.getBodyfatperf();
		}

        LadyDetail selectTargetTask = detailDao.sumGroup("shopid= ?",
                        new String[] { String.valueOf(aLady.getRowid()) });

        // カロリー
        float calorie = selectTargetTask.getCalorie();
        String sCalorie = "";
        // Calories and body fat are shown only when above zero, so a zero total adds nothing.
        if (calorie > 0) {
            sCalorie = "  " + df.format(calorie) + "kcal";
        }
		// BMI計算
		// 体重 / (身長 * 身長)
		double tmpHW = FuncApp.getKg(value) / ((FuncApp.getCm(FuncApp.mBaseHeight) / 100) * (FuncApp.getCm(FuncApp.mBaseHeight) / 100));
		// For example, 60 kg at 160 cm gives 60 / (1.6 * 1.6) = 23.4375, which df formats as
		// "23.44". df groups thousands and keeps at most two decimals, so 1234.5 prints as
		// "1,234.5".
		String bmi = df.format(tmpHW);

		String[] mark = MainActivity.getUpDownMark(aContext, aLady, value, aBun);
		String[] markBodyFat = getUpDownMarkBfp(aContext, aLady, bodyfat, aBun);
		String strBodyFat = "";
		if (bodyfat > 0) {
			strBodyFat = "  "
			+ df.format(bodyfat) + "%" + markBodyFat[1];
		}

		String ret = bun
		+ df.format(value) + FuncApp.mUnitofweight_name + mark[1] + strBodyFat
		+ "  BMI:" + bmi + sCalorie;

		// mark[0] names an image placed before the whole line, and mark[1] is text appended after
		// the weight.
		if (!mark[0].equals("")) {
			ret = "<img src=\"drawable/" + mark[0] + "\"/>" + ret;
		}

		return ret;
	}

	/**
	 * getListMemo
	 *
	 * @param aContext
	 * @param aListCuponData
	 * @param year
	 * @param month
	 * @param day
	 * @return 指定日の表示データー
	 */
	public static List<Todo> getListMemo(Context aContext,
			List<Osirase> aListCuponData, int year, int month, int day) {

		int week_num = 0;
		int nowDayYobi = 0;
		Calendar cal = Calendar.getInstance();
		TodoDao todoDao = new TodoDao(aContext);
		String displayDate = UtilString.dateformat(year, month, day);
		String whereStrings = "";

		// --------------
		// 今日の 曜日を取得
		// --------------
		int dayOfWeekInMonth = 0;
		// This clamps to the month end just as the instance method does, but only the local day
		// changes.
		cal = UtilString.toCalendar(year, month, day, cal);
		try {

			nowDayYobi = cal.get(Calendar.DAY_OF_WEEK);
			week_num = cal.get(Calendar.WEEK_OF_MONTH);
			dayOfWeekInMonth = cal.get(Calendar.DAY_OF_WEEK_IN_MONTH);

		} catch (Exception e) {

			// 日付が月末を超える場合は末日に合わせる
			cal.set(year, month - 1, 1);
			int tDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
			day = tDay;
			displayDate = UtilString.dateformat(year, month, day);
			cal.set(year, month - 1, tDay);
			nowDayYobi = cal.get(Calendar.DAY_OF_WEEK);
			week_num = cal.get(Calendar.WEEK_OF_MONTH);
			dayOfWeekInMonth = cal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
		}

		// --------------
		// 今月の末日を取得
		// --------------
		cal = UtilString.toCalendar(year, month, day, cal);
		int intDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

		// --------------
		// listTask
		// --------------
		whereStrings = "hiduke = ?";
		String whereArgs[] = { displayDate };
		List<Todo> listTask = todoDao.list(whereStrings, whereArgs,
				"hiduke,jikanfrom,_id");

		List<Todo> returnTask = new ArrayList<Todo>();

		// --------------
		// お知らせデーター
		// --------------
		if (aListCuponData != null) {
			for (Osirase cupondata : aListCuponData) {

				// カレンダー
				Boolean blnDisp = CalenUtil.chkCalen(cupondata, year, month, day, nowDayYobi, week_num,
						dayOfWeekInMonth, intDay);
				if (blnDisp) {
					// --------------
					// データー存在チェック
					// --------------
					Todo dispData = null;
					for (Todo taskdata : listTask) { // Todo
						if (taskdata.getIdmedicine().equals(
								cupondata.getRowid())) {
							dispData = taskdata;
							break;
						}
					}
					if (dispData == null) {
						dispData = new Todo();
						dispData.setTitle(cupondata.getTitle());
						dispData.setIdmedicine(cupondata.getRowid());
						dispData.setHiduke(displayDate);
						dispData.setJikanFrom(cupondata.getJikanFrom());
						dispData.setJikanTo(cupondata.getJikanTo());
						dispData.setIcon(cupondata.getIcon());
					}
					returnTask.add(dispData);
				}
			}
		}

		// --------------
		// フリーデーター
		// --------------
		if (listTask != null) {
			for (Todo taskdata : listTask) {
				if (taskdata.getHiduke().equals(displayDate)) {

					boolean mChk = false;
					if (aListCuponData != null) {
						for (Osirase cuponData : aListCuponData) {
							if (taskdata.getIdmedicine().equals(cuponData.getRowid())) {
								mChk = true;
								break;
							}
						}
					}

					if (!mChk) {
						returnTask.add(taskdata);
					}

				}
			}
		}

		return returnTask;
	}

	/** outHcheck **/
	public static String outHcheck(Lady aLady, Context ctx) {

		String str = "";

		if (!aLady.getKetuatu1().equals("")) {
			str += ctx.getText(R.string.ketuatu) + ":";
			str += aLady.getKetuatu1() + " / " + aLady.getKetuatu2();

			str += "&nbsp;&nbsp;";
		}

		// The weight part appears if either reading is set. With only the second set, the output
		// reads ": , value".
		String strWeight = aLady.getWeight1() + aLady.getWeight2();

		if (!strWeight.equals("")) {
			str += ctx.getText(R.string.weight2) + ":" + aLady.getWeight1();
			if (!aLady.getWeight2().equals("")) {
				str += " , " + aLady.getWeight2();
			}
			str += "&nbsp;&nbsp;";
		}

		String strBodyfatper = aLady.getBodyfatper() + aLady.getBodyfatper2();

        if (!strBodyfatper.equals("")) {
            str += ctx.getText(R.string.bodyfatper) + ":" + aLady.getBodyfatper();
            if (!aLady.getBodyfatper2().equals("")) {
                str += " , " + aLady.getBodyfatper2();
            }
            str += "&nbsp;&nbsp;";
        }

		// The flags are pipe-separated by position. Index 1 is a level handled by outSyojyoSub,
		// and the other positions show their label only for "1". Positions past 14 are ignored.
		String[] hchecks1 = aLady.getHcheck().split("\\|");
		for (int i = 0; i < hchecks1.length; i++) {
			if (i == 0) {
				if (hchecks1[i].equals("1")) {
					str += ctx.getText(R.string.hcheck1) + "&nbsp;&nbsp;";
				}
			} else if (i == 1) {
				str += outSyojyoSub(hchecks1[i], R.string.hcheck2, ctx);
			} else if (i == 2) {
				if (hchecks1[i].equals("1")) {
					str += ctx.getText(R.string.hcheck3) + "&nbsp;&nbsp;";
				}
			} else if (i == 3) {
				if (hchecks1[i].equals("1")) {
					str += ctx.getText(R.string.hcheck4) + "&nbsp;&nbsp;";
				}
			} else if (i == 4) {
				if (hchecks1[i].equals("1")) {
					str += ctx.getText(R.string.hcheck5) + "&nbsp;&nbsp;";
				}
			} else if (i == 5) {
				if (hchecks1[i].equals("1")) {
					str += ctx.getText(R.string.hcheck6) + "&nbsp;&nbsp;";
				}
			} else if (i == 6) {
				if (hchecks1[i].equals("1")) {
					str += ctx.getText(R.string.hcheck7) + "&nbsp;&nbsp;";
				}
			} else if (i == 7) {
				if (hchecks1[i].equals("1")) {
					str += ctx.getText(R.string.hcheck8) + "&nbsp;&nbsp;";
				}
			} else if (i == 8) {
				if (hchecks1[i].equals("1")) {
					str += ctx.getText(R.string.hcheck9) + "&nbsp;&nbsp;";
				}
			} else if (i == 9) {
				if (hchecks1[i].equals("1")) {
					str += ctx.getText(R.string.hcheck10) + "&nbsp;&nbsp;";
				}
			} else if (i == 10) {
				if (hchecks1[i].equals("1")) {
					str += ctx.getText(R.string.hcheck11) + "&nbsp;&nbsp;";
				}
			} else if (i == 11) {
				if (hchecks1[i].equals("1")) {
					str += ctx.getText(R.string.hcheck12) + "&nbsp;&nbsp;";
				}
			} else if (i == 12) {
				if (hchecks1[i].equals("1")) {
					str += ctx.getText(R.string.hcheck13) + "&nbsp;&nbsp;";
				}
			} else if (i == 13) {
				if (hchecks1[i].equals("1")) {
					str += ctx.getText(R.string.hcheck14) + "&nbsp;&nbsp;";
				}
			} else if (i == 14) {
				if (hchecks1[i].equals("1")) {
					str += ctx.getText(R.string.hcheck15) + "&nbsp;&nbsp;";
				}
			}
		}
		// Newlines are flattened so the result stays on one line.
		str = str.replaceAll("\n", " ");

		return str;
	}

	/** outSyojyo **/
	public static String outSyojyo(Lady aLady, Context ctx) {

		String str = "";

		// Only the first ten pipe-separated positions map to labels. Later ones are dropped.
		String[] hchecks1 = aLady.getSyojyo().split("\\|");
		for (int i = 0; i < hchecks1.length; i++) {
			if (i == 0) {
				str += outSyojyoSub(hchecks1[i], R.string.syojyo1, ctx);
			} else if (i == 1) {
				str += outSyojyoSub(hchecks1[i], R.string.syojyo2, ctx);
			} else if (i == 2) {
				str += outSyojyoSub(hchecks1[i], R.string.syojyo3, ctx);
			} else if (i == 3) {
				str += outSyojyoSub(hchecks1[i], R.string.syojyo4, ctx);
			} else if (i == 4) {
				str += outSyojyoSub(hchecks1[i], R.string.syojyo5, ctx);
			} else if (i == 5) {
				str += outSyojyoSub(hchecks1[i], R.string.syojyo6, ctx);
			} else if (i == 6) {
				str += outSyojyoSub(hchecks1[i], R.string.syojyo7, ctx);
			} else if (i == 7) {
				str += outSyojyoSub(hchecks1[i], R.string.syojyo8, ctx);
			} else if (i == 8) {
				str += outSyojyoSub(hchecks1[i], R.string.syojyo9, ctx);
			} else if (i == 9) {
				str += outSyojyoSub(hchecks1[i], R.string.syojyo10, ctx);
			}
		}

		str = str.replaceAll("\n", " ");

		return str;
	}

	/** outSyojyoSub **/
	public static String outSyojyoSub(String aGetSyojyo, int resource,
			Context ctx) {
		String ret = "";
		// Only levels "1" to "3" produce text. Any other value, including empty, yields an empty
		// string.
		if (aGetSyojyo.equals("1")) {
			ret = ctx.getText(resource) + ":1" + "&nbsp;&nbsp;";
		} else if (aGetSyojyo.equals("2")) {
			ret = ctx.getText(resource) + ":2" + "&nbsp;&nbsp;";
		} else if (aGetSyojyo.equals("3")) {
			ret = ctx.getText(resource) + ":3" + "&nbsp;&nbsp;";
		}
		return ret;
	}

	/** outListString **/
	public static String outListString(Context aContext, List<Todo> listTask) {

		String retHtml = "";
		String lastHtml = "";

		int imgCount = 0;

		if (listTask.size() > 0) {
			for (Todo t : listTask) {
				lastHtml = "";
				imgCount = 0;

				// --------------------------------
				// id
				// --------------------------------
				if (t.getIcon().equals("")) {
					if (t.getIdmedicine() > 0) {
						lastHtml += "<img src=\"alarm" + "\">";
					} else {
						lastHtml += "<img src=\"" + mMonthId[FuncApp.mImage_key][t.getHidukem() - 1][0]  + "\">";
					}
				} else {

					lastHtml += "<img src=\"" + t.getIcon() + "\">";
				}

				if (t.getCheckm().equals("Y")) {
					lastHtml += "<img src=\"" + "check_ons" + "\">";
				}

				lastHtml += t.getTitle();

				if (!t.getJikanFrom().equals("")) {
					// lastHtml already holds an img tag at this point, so the break before the
					// time is always added.
					if (!lastHtml.equals("")) {
						// 時間表示
						lastHtml += "<br>";
					}
					lastHtml += t.getJikanFrom();
				}
				if (!t.getJikanTo().equals("")) {
					lastHtml += " - " + t.getJikanTo();
				}

				// 備考 1行目
				String[] ary2 = t.getContent().split("\n");

				// Only the first content line is shown. Content made only of newlines splits to an
				// empty array, so the whole content is used instead.
				if (!t.getContent().equals("")) {
					if (t.getJikanFrom().equals("")) {
						lastHtml += "<br>";
					}
					if (ary2.length > 0) {
						lastHtml += " " + ary2[0];
					} else {
						lastHtml += " " + t.getContent();
					}
				}

				// Thumbnails are read from APPDIR named by backid plus a1s.jpg or a2s.jpg.
				File file1 = new File(MainActivity.APPDIR + t.getBackid()
						+ "a1s.jpg");
				if (file1.exists()) {
					lastHtml += "<br>";
					lastHtml += "<img src=\"" + MainActivity.APPDIR + t.getBackid()
					+ "a1s.jpg\">";
				} else {
					imgCount++;
				}

				File file2 = new File(MainActivity.APPDIR + t.getBackid()
						+ "a2s.jpg");
				// When the first image is present the second follows on the same line after a
				// space. Otherwise it starts a new line.
				if (file2.exists()) {
					if (imgCount < 1) {
						lastHtml += "&nbsp;";
					} else {
						lastHtml += "<br>";
					}
					lastHtml += "<img src=\"" + MainActivity.APPDIR + t.getBackid()
					+ "a2s.jpg\">";
				}

				// Every entry ends with a break, a ladys_line separator and another break.
				retHtml += lastHtml;
				retHtml += "<br>";
				retHtml += "<img src=\"ladys_line\">";
				retHtml += "<br>";

			}
		}
		return retHtml;
	}

	/**
	 * @return kibunStr
	 **/
	public static String outKibunString(Lady aLady) {
		String str = "";
		String[] kibuns1 = aLady.getKibun().split("\\|");
		// Each pipe-separated value from "1" to "10" adds the matching smile image in order, and
		// repeated values repeat the image. Other values add nothing.
		for (int i = 0; i < kibuns1.length; i++) {
			if (kibuns1[i].equals("1")) {
				str += "<img src=\"smile1" + "\">";
			}
			if (kibuns1[i].equals("2")) {
				str += "<img src=\"smile2" + "\">";
			}
			if (kibuns1[i].equals("3")) {
				str += "<img src=\"smile3" + "\">";
			}
			if (kibuns1[i].equals("4")) {
				str += "<img src=\"smile4" + "\">";
			}
			if (kibuns1[i].equals("5")) {
				str += "<img src=\"smile5" + "\">";
			}
			if (kibuns1[i].equals("6")) {
				str += "<img src=\"smile6" + "\">";
			}
			if (kibuns1[i].equals("7")) {
				str += "<img src=\"smile7" + "\">";
			}
			if (kibuns1[i].equals("8")) {
				str += "<img src=\"smile8" + "\">";
			}
			if (kibuns1[i].equals("9")) {
				str += "<img src=\"smile9" + "\">";
			}
			if (kibuns1[i].equals("10")) {
				str += "<img src=\"smile10" + "\">";
			}
		}
		return str;
	}

}
