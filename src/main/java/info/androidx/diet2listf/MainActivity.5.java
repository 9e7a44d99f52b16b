package info.androidx.diet2listf;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import info.androidx.diet2listf.db.DayMemo;
import info.androidx.diet2listf.db.DayMemoDao;
import info.androidx.diet2listf.db.Holiday;
import info.androidx.diet2listf.db.Lady;
import info.androidx.diet2listf.db.LadyDao;
import info.androidx.diet2listf.db.LadyDetail;
import info.androidx.diet2listf.db.LadyDetailDao;
import info.androidx.diet2listf.util.AbstractBaseActivity;
import info.androidx.diet2listf.util.CoverFlow;
import info.androidx.diet2listf.util.RecodeDateTime;
import info.androidx.diet2listf.util.UtilString;
import info.androidx.library.date.Syukujitu;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends AbstractBaseActivity implements DialogCalcImple, DialogMarkImple {

	  /**
	   * Ends in "/" because picture file names are appended directly.
	   */
	  public static final String APPDIR = Environment.getExternalStorageDirectory().getPath()
		      + "/diet2list/";

	public static final int YOTEICOLOR = Color.parseColor("#AEEF9A");
	public static final int JISSAICOLOR = Color.parseColor("#ff99ff");

	/**
	 * Groups thousands and keeps up to two decimals, e.g. 36.50 becomes "36.5".
	 */
	private static DecimalFormat df = new DecimalFormat("##,###.##");
    
    private List<DayMemo> mDayMemolist;
	private List<Holiday> mHolidayList;
	private CoverFlow mGallery;

	private int day;
	private int month;
	private int year;
	
	private int mTodaYear;
	private int mTodaMonth;
	private int mTodaDay;

	private TextView mSeleCalone;
	private Calendar mTmpcal = Calendar.getInstance();

	
	private TextView mTxttodotitle;

	private boolean mMode;
	
	private boolean mBolOneDayDone;
	
	private LadyDao mLadyDao;
	private LadyDetailDao mLadyDetailDao;

	protected ImageAdapter mImageAdapter;

	private DayMemoDao mDayMemoDao;
	private String mMarkId;
	private String mMarkPos="";
	
	private int mMarkMode = 1;

	private List<Lady> mPreSeiriStartList;

	private List<Lady> mNextSeiriList;
	private List<Lady> mPreSeiriList;

    public boolean setToday(TextView t, String hiduke, int year,int month, int day,int week,boolean flipbln) {
    	final RelativeLayout v = (RelativeLayout) t.getParent();

    	final TextView w = (TextView) ((View) t.getParent()).findViewById(R.id.calday);
    	
		// 基準の色
		w.setBackgroundResource(0);

		w.setTypeface(Typeface.DEFAULT);

		boolean bln = false;
		
		try {
        
        // An empty or null date is a padding cell and gets only the plain colour.
        if (hiduke == null || hiduke.equals("")) {
        	// 無視
        	w.setTextColor(FuncApp.mFontNoColor);
        } else {
    		w.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));

    		if (week == 0) {
    			//日曜日
    			w.setTextColor(FuncApp.mFontSunColor);
    			
    		} else if (week == 6) {
    			//土曜日
    			w.setTextColor(FuncApp.mFontSatColor);
    		} else {
    			// 通常時
    			w.setTextColor(FuncApp.mFontNoColor);
    		}

    		// The first memo matching the date supplies the marks.
    		if (mDayMemolist != null) {
    			for (DayMemo h : mDayMemolist) {
    				if (h.getHiduke().equals(hiduke)) {
    					setMark(t, h);
    					break;
    				}
    			}
    		}
    		
    		if (mHolidayList != null) {
    			// 祝日の場合
    			for (Holiday h : mHolidayList) {
        			// A holiday overrides the weekday colour set above.
        			if (h.getHiduke().equals(hiduke)) {
    					w.setTextColor(FuncApp.mFontSunColor);
    				}
    			}
    		}

    		boolean jikkai = false;

    		// Only the real current date gets the "now" background.
    		if (mTodaYear != year || mTodaMonth != month || mTodaDay != day) {

    			// 今日ではない
    			jikkai = false;

    		} else {
    			w.setBackgroundResource(R.drawable.now);
    			jikkai = true;
    		}

    		// Only the day number is compared, so the selection is expected within the displayed
    		// month.
    		if (flipbln && day == this.day) {
    			

        		RecodeDateTime.setFormat(this);
        		final Calendar calendar = UtilString.toCalendar(year, month, day, mTmpcal);
        		mTxttodotitle.setText(RecodeDateTime.toStaticStringNotime(calendar.getTimeInMillis()));

        		// 祝日の場合
    			String s = Syukujitu.getSyukuName(this,hiduke);
    			if (!s.equals("")) {
    				mTxttodotitle.setText(mTxttodotitle.getText().toString() + " " +s);
    			}

    			
    			w.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));

    			if (jikkai) {
    		
    				w.setTextColor(FuncApp.mFontTodayNowSeleColor);
    			} else {
    				w.setTextColor(FuncApp.mFontTodayNowColor);
    			}

    			mSeleCalone = t;
    			
                String dateString = UtilString.dateformat(year, month , day);
    			// 写真の取込み
                List<Lady> hair;
                String where2 = "hiduke = ?";
    			String[] seInitArg = {dateString};
    			hair = mLadyDao.list(where2, seInitArg, null);

    			// Only the first record for the date supplies the pictures.
    			if (hair.size() > 0) {

    				// 記録がある場合
    				Long num = hair.get(0).getRowid();

    				where2 = "shopid = ?";;
    				seInitArg = new String[] {String.valueOf(num)};
    				List<LadyDetail> materials = mLadyDetailDao.list(where2, seInitArg, "jikan");
    		        List<LadyDetail> materials2 = new ArrayList<LadyDetail>();

    		        for (int i=0;i<materials.size();i++) {
              		  
    		        	String name = APPDIR + FuncApp.getPicnum(materials.get(i)) + ".jpg";
      		          // Only details whose picture file exists under APPDIR are handed to the
      		          // gallery.
      		          if (new File(name).exists()) {
      		        	  // 有効
      		        	  materials2.add(materials.get(i));
      		          }
      		      }
    		        
                mImageAdapter = new ImageAdapter(this,
            		  materials2, dateString);
    			} else {
    				// 記録がない場合
                    mImageAdapter = new ImageAdapter(this,
                    		  new ArrayList<LadyDetail>(), dateString);

    			}
                mGallery.setAdapter(mImageAdapter);

                bln = true;
    		} else {
    			// Cells other than the selected day stop here, so mark toggling below only ever
    			// touches the selected day.
    			return false;
    		}
    		
    		if (mMode) {
    			
        		DayMemo h = new DayMemo();
        		final String[] smMemoInitArg = { hiduke };
        		List<DayMemo> hairs = mDayMemoDao.list("hiduke = ?",
        				smMemoInitArg, "hiduke");

        		if (hairs.size() > 0) {
        			h = hairs.get(0);

        			// Tapping with the same mark clears it, and a different mark replaces it. Mode
        			// 1 edits the main mark, any other value edits the auxiliary one.
        			if (mMarkMode == 1) {
        				// 通常マークの場合
        				if (h.getMark().equals("")) {
        					h.setMark(mMarkId);
        				} else if (h.getMark().equals(mMarkId)) {
        					// 同じ場合
        					h.setMark("");
        				} else {
        					h.setMark(mMarkId);
        				}

        			} else {
        				// 補助マークの場合
        				if (h.getMark2().equals("")) {
        					h.setMark2(mMarkId);
        				} else if (h.getMark2().equals(mMarkId)) {
        					// 同じ場合
        					h.setMark2("");
        				} else {
        					h.setMark2(mMarkId);
        				}

        			}
        			
        			// A row left with neither mark is deleted instead of saved empty. h becomes
        			// null so setMark clears both icons.
        			if (h.getMark().equals("") && h.getMark2().equals("")) {
        				
        				mDayMemoDao.delete(h);
        				h = null;
        			} else {
        				h = mDayMemoDao.save(h);

        				// 通常はこちら
        				saveHistory(mMarkPos);

        			}
        		} else {
        			h.setHiduke(hiduke);
        			if (mMarkMode == 1) {
        				h.setMark(mMarkId);
        			} else {
        				h.setMark2(mMarkId);
        			}

        			h = mDayMemoDao.save(h);

        			// 通常はこちら
        			saveHistory(mMarkPos);

        		}
                
        		// Reloads the displayed month's memos so cells drawn afterwards show the change.
        		// Calendar months are 0-based, hence month - 1.
        		final String firstday = UtilString.dateformat(this.year, this.month, 1);

            	this.mTmpcal.set(this.year, this.month - 1, 1);
            	final int endday = this.mTmpcal.getActualMaximum(Calendar.DATE);
            	String endString = UtilString.dateformat(this.year, this.month , endday);
            	
        		String where2 = "(hiduke >= ?" +
                " and hiduke <= ?)";
                String[] minitArgs = {firstday, endString};
               	this.mDayMemolist = mDayMemoDao.list(where2, minitArgs, "hiduke");
            	setMark(t, h);
    		}
        }

			} catch (Exception e) {
				// Any failure is only logged, and the value reached so far is returned.
				Log.v("aaa",e.toString());
				
			}
    	return bln;
    }
    
    // 日付セルのマーク表示
	private void setMark(TextView t, DayMemo h) {
		try {

		final ImageView ivr = (ImageView) ((View) t.getParent()).findViewById(R.id.calcellimgrt);
		final ImageView ivr2 = (ImageView) ((View) t.getParent()).findViewById(R.id.calcellimgrm);
		
		
		// Both mark icons are cleared first so a recycled cell never keeps an old mark.
		ivr.setImageResource(0);
		ivr2.setImageResource(0);

		if (h != null) {

			h.getContent().equals("");

			// マークもあり
			if (!h.getMark().equals("")) {

				// The stored mark is a drawable name resolved at runtime. An unknown name yields
				// 0.
				int id = getResources().getIdentifier(h.getMark(),
						"drawable", getPackageName());
				ivr.setImageResource(id);

			}

			// マークもあり
			if (!h.getMark2().equals("")) {

				int id = getResources().getIdentifier(h.getMark2(),
						"drawable", getPackageName());
				ivr2.setImageResource(id);

			}

		}
		
		} catch (Exception e) {
			Log.v("aaa",e.toString());
			
		}
	}

	public void setCalenColor(TextView t, String hiduke, 
			Lady workData, int year, int month, int day, int end, int fukusa, int naisa, int week) {
		// 基準の色
		TagBean bean = new TagBean();

		
		RelativeLayout v = (RelativeLayout) ((View) t.getParent());
		v.setBackgroundResource(R.drawable.oneback);
		
		
    	final ImageView iv = (ImageView) ((View) t.getParent()).findViewById(R.id.calcellimg);
    	final ImageView iv2 = (ImageView) ((View) t.getParent()).findViewById(R.id.calcellimglt);
    	final ImageView iv3 = (ImageView) ((View) t.getParent()).findViewById(R.id.calcellimgrt);

    	final TextView tvlt = (TextView) ((View) t.getParent()).findViewById(R.id.calcelllt);
    	final TextView tvrb = (TextView) ((View) t.getParent()).findViewById(R.id.calcellrb);

    	if (tvlt != null) {
    		tvlt.setText("");
        	tvlt.setBackgroundColor(0);
        	tvlt.setBackgroundResource(0);

        	tvrb.setText("");
    		iv3.setImageResource(0);
    	}


    	if (mBolOneDayDone) {
    		iv.setImageResource(R.drawable.checka);
    	} else {
    		iv.setImageResource(0);
    		
    	}
    	
    	iv2.setImageResource(0);
    	final ImageView iv3a = (ImageView) ((View) t.getParent()).findViewById(R.id.calcellimg3);
	    	iv3a.setImageResource(0);

		ImageView iv4 = (ImageView) ((View) t.getParent()).findViewById(R.id.calcellimg2);
		iv4.setImageResource(0);
		
		ImageView iv5 = (ImageView) ((View) t.getParent()).findViewById(R.id.calcellimgmm);
		iv5.setImageResource(0);
		
		final ImageView iv6 = (ImageView) ((View) t.getParent()).findViewById(R.id.calcellimgrm);
    	iv6.setImageResource(0);
    	
		final ImageView iv7 = (ImageView) ((View) t.getParent()).findViewById(R.id.calcellimgrb);
    	iv7.setImageResource(0);
    	
		t.setBackgroundResource(0);

		t.setTag(bean);
		
		// Padding cells outside the month get only the empty colour. They have already been
		// cleared above and skip all cycle logic.
		if (hiduke == null) {
			
			t.setBackgroundColor(FuncApp.mNoColor);
			return;
		} else {

			t.setBackgroundColor(FuncApp.mNoTodoColor);
		}

		// A row without a rowid is a predicted entry. Icon setting values 0 and anything outside 1
		// to 4 both show the default mark.
		if (workData != null && workData.getRowid() == null) {

			// 予定のときのみ
			int irei = FuncApp.mYoteiIcon;
			int nzukuriImageId = 0;
			if (irei == 0) {
				nzukuriImageId = R.drawable.mark;

			} else if (irei == 1) {
				nzukuriImageId = R.drawable.mark3;

			} else if (irei == 2) {
				nzukuriImageId = R.drawable.mark1;
				
			} else if (irei == 3) {
				nzukuriImageId = R.drawable.mark10;

			} else if (irei == 4) {
				nzukuriImageId = R.drawable.mark4;
			} else {
				nzukuriImageId = R.drawable.mark;
			}

			iv.setImageResource(nzukuriImageId);
		}

		if (workData != null) {
			// The heart replaces whichever icon was set on iv before.
			if (workData.getSex().equals("Y")) {
				// ハートあり
				iv.setImageResource(R.drawable.heart);
			}

	    	
			if (UtilString.checkNum(workData.getTaion())) {
		  		// A stored value of zero is shown as a blank cell, not as "0".
		  		if (Float.valueOf(workData.getTaion()) == 0.0f) {
		  	    	tvrb.setText("");
		  		}else {
		  			tvrb.setText(df.format(Float.valueOf(workData.getTaion())));
		  		}
	    	} else {
		    	tvrb.setText("");
	    	}

	    	if (workData.getWeight() > 0) {
	    		
	    		String idd0 = getUpDownMark(this, workData,  workData.getWeight(), 0)[0];
	    		iv4.setImageResource(this.getResources().getIdentifier(idd0,
	    	    "drawable", this.getPackageName()));
	    	}
		  		
		}
		
		// 計算の場合
		long targetid = UtilString.getJuliusGetL(year, month, day);
		
		int target;

		
		// 平均日数を割り出す（生理チェック開始済の場合のみ）
		if (FuncApp.mBaseHukisoku && mPreSeiriStartList.size() > 0) {
			int findcount = 0;
			long[] data = new long[mPreSeiriStartList.size()];
			for (int i = 0; i < mPreSeiriStartList.size(); i++) {
				if (UtilString.differenceDays(mPreSeiriStartList.get(i).getHidukeU(), targetid) > 0) {
					break;
				}

				if (findcount >= 5) {
					// 5つまで有効
					break;
				}
				data[findcount] = mPreSeiriStartList.get(i).getHidukeU();

				findcount++;
			}

			// At least three starts give two gaps. The integer division truncates, so gaps summing
			// to 57 over 2 give a period of 28.
			if (findcount >= 3) {
				// 3つ以上あればチェックする
				int total = 0;
				// Slots from findcount on stay 0, so the > 0 check skips pairs past the collected
				// starts.
				for (int i = 0; i < data.length - 1; i++) {

					if (data[i + 1] > 0) {
						total = total + UtilString.differenceDays(data[i], data[i + 1]);
					}
				}

				FuncApp.mCalcPeriod = total / (findcount - 1);

			}
		}
		
		target = FuncApp.mCalcNumberofdays;

		// その翌月以降に平均的な日程を過ぎている日はないかチェック
		boolean hit = false;

		if (mNextSeiriList.size() > 0) {

			hit = true;
		} else {
			
			// 最新順
			for (int i = mNextSeiriList.size() - 1; i >= 0; i--) {

				// 先の日付あり
				if (UtilString.differenceDays(mNextSeiriList.get(i).getHidukeU(), targetid) > 0) {
					hit = true;
				}
			}

		}


		Lady susumuData = null;
		Lady susumuFinishData = null;
		Lady nextStartData = null;
		int jikkaiColor = 0;

		if (mPreSeiriList.size() > 0) {

			// 最新順
			for (int j = mPreSeiriList.size() - 1; j >= 0; j--) {

				int soutaitime = UtilString.differenceDays(mPreSeiriList.get(j).getHidukeU(), targetid);

				// A record after the target day sets hit. The first later start found becomes the
				// next start, and the walk stops there.
				if (soutaitime > 0) {
					// 先の日付
					hit = true;

					if (mPreSeiriList.get(j).getStart().equals("Y")) {
						// 次の始まり
						nextStartData = mPreSeiriList.get(j);
						break;
					}

				} else {

					// A record falling on this very day marks the cell as an actual day.
					if (soutaitime == 0) {
						jikkaiColor = JISSAICOLOR;
					}

					if (mPreSeiriList.get(j).getStart().equals("Y")) {

						// 始まり
						susumuData = mPreSeiriList.get(j);
						susumuFinishData = null;

						// 最近
						for (int i = mPreSeiriList.size() - 1; i >= 0; i--) {

							if (mPreSeiriList.get(i).getEnd()
									.equals("Y")) {
								// 終わり

								int diff = UtilString.differenceDays(mPreSeiriList.get(i).getHidukeU(), susumuData.getHidukeU());

								// An end counts for this start only if it lies 1 to 20 days after
								// it. Otherwise susumuFinishData stays null and the period is
								// treated as open.
								if (diff > 0 && diff <= 20) {
									// 開始から20日以内の終わり
									susumuFinishData = mPreSeiriList.get(i);

									break;
								}

							}
						}
					}
				}
			}

		}

		int stargettimeK;

		if (susumuData != null) {

			int stargettime = UtilString.differenceDays(targetid, susumuData.getHidukeU());
			int ftargettime = susumuFinishData != null
					? UtilString.differenceDays(susumuFinishData.getHidukeU(), targetid) : 0;

			if (!hit && (susumuFinishData == null || ftargettime < 0)) {
				// 進行中のみ
				stargettimeK = stargettime % FuncApp.mCalcPeriod + 1;
			} else {
				// When a later record exists or the period has ended, the plain count from the
				// start day is shown.
				stargettimeK = stargettime + 1;
			}

			String sukasuu = String.valueOf(stargettimeK);

			tvlt.setText(sukasuu);

			// 開始日以降の場合
			if (stargettime >= 0) {

				if (susumuFinishData != null) {

					// 終わり以前の場合
					if (UtilString.differenceDays(targetid, susumuFinishData.getHidukeU()) <= 0) {

						jikkaiColor = JISSAICOLOR;
					} else if (stargettime / FuncApp.mCalcPeriod > 0
							&& stargettimeK >= 1 && stargettimeK <= target) {
						// 予定のみ未消化
						jikkaiColor = YOTEICOLOR;
					}

				} else if (hiduke.equals(susumuData.getHiduke())) {
					// 終わりが未設定

					jikkaiColor = JISSAICOLOR;
				} else if (jikkaiColor == 0 && stargettimeK >= 1 && stargettimeK <= target) {

					jikkaiColor = YOTEICOLOR;
				}
			}
		} else {
			stargettimeK = 0;
		}

		if (jikkaiColor != 0) {

			// The predicted colour is dropped whenever a later record exists, so predictions only
			// run past the newest record.
			if (jikkaiColor == YOTEICOLOR && hit) {
				// 先の日付がある場合は予定を表示しない
				jikkaiColor = 0;
			}

			if (jikkaiColor != 0) {
				if (jikkaiColor == YOTEICOLOR) {
					tvlt.setBackgroundResource(R.drawable.yotei);
				} else if (jikkaiColor == JISSAICOLOR) {
					tvlt.setBackgroundResource(R.drawable.jissai);
				}
			}
		}

		if (susumuData != null && jikkaiColor == 0) {

			int hairan = 0;

			if (nextStartData == null) {
				// 次の始まりがない場合は平均日数で計算
				hairan = FuncApp.mCalcPeriod - stargettimeK + 1;
			} else {
				// 次の始まりまでの日数
				hairan = UtilString.differenceDays(nextStartData.getHidukeU(), targetid);
			}


			// With mCalcHairan 14, a value of 14 shows the flower and 11 to 13 show the circle.
			// Values 15 to 20 show the circle only when the recorded end is already past or no end
			// exists.
			if (hairan == FuncApp.mCalcHairan) {
				iv5.setImageResource(R.drawable.flower3);

			} else if (hairan < FuncApp.mCalcHairan && FuncApp.mCalcHairan - hairan <= 3) {
				iv5.setImageResource(R.drawable.circle5);

			} else if (hairan > FuncApp.mCalcHairan && hairan - FuncApp.mCalcHairan < 7) {

				// 排卵予定日が過ぎている
				if (susumuFinishData != null) {
					if (UtilString.differenceDays(targetid, susumuFinishData.getHidukeU()) > 0) {
						iv5.setImageResource(R.drawable.circle5);
					}
				} else {
					iv5.setImageResource(R.drawable.circle5);
				}
			}
		}

		bean.setCalen(false);
		t.setTag(bean);
		

		
	// Runs last so the today and selected-day styling overrides the colours set here.
	setToday(t, hiduke, year,month, day,week,true);
	
	}

}
