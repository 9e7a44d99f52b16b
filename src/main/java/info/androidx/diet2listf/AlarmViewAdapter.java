/*
 * Turns a list of Osirase alarm records into list rows, each showing an icon, a title, an optional
 * content line and a one-line schedule summary. The constructor reads the 24-hour preference once,
 * so the alarm times in every row follow the setting as it was when the adapter was created.
 * getView builds the summary in a fixed order: weekdays, week numbers, month-end, month, numbered
 * days, then up to three alarm times. The adapter keeps its own reference to the list it was
 * given, and getCount, getItem, getPosition and remove work on that list directly, matching
 * records by rowid rather than by object identity.
 */
package info.androidx.diet2listf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import info.androidx.diet2listf.db.Osirase;
import info.androidx.diet2listf.db.OsiraseDao;
import info.androidx.diet2listf.util.UtilString;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AlarmViewAdapter extends ArrayAdapter<Osirase> {

	private LayoutInflater inflater;
	private ImageView imageviewEdit;

	/**
	 * The caller's list object itself, not a copy, so removals made through remove() below also
	 * change the caller's list.
	 */
	private List<Osirase> items;

	private Context mcontext;
	/**
	 * Reassigned on each getView call, so it only holds the record of the row bound most recently.
	 */
	private Osirase item;
	public static final int ACTIVITY_EDIT = 0;
	public static final String KEY_CATEGORI = "KEY_CATEGORI";
	public static final String KEY_ROWID = "KEY_ROWID";

	// DB取り扱い
	private OsiraseDao osiraseDao;

	private SharedPreferences sharedPreferences;
	

	// 処理対象日付
	private Calendar mTmpcal = Calendar.getInstance();
	private Calendar mTmpcal2 = Calendar.getInstance();

	private String mMode;
	private String mNowdate;

	// 24時間設定
    private boolean mIs24Hours;
	

	public AlarmViewAdapter(Context context, int textViewResourceId,
			List<Osirase> objects) {

		super(context, textViewResourceId, objects);

		mcontext = context;

		((Activity) mcontext).getWindowManager()
				.getDefaultDisplay();
		
		//共有変数
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		//24時間設定
		mIs24Hours = sharedPreferences.getBoolean("time24_key", true);

		osiraseDao = new OsiraseDao(context);

		items = objects;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The time part of the pattern is literal text, not pattern letters, so the result always
		// ends in "00:00:00" whatever the current time.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
		mNowdate = sdf.format(new Date());
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		// Reuses a recycled row when the list passes one in and inflates a new row only when
		// convertView is null.
		if (view == null)
			view = inflater.inflate(R.layout.alarmview_row, null);

		item = items.get(position);
		if (item != null) {


			//イメージボタン
			ImageView imgIcon = (ImageView) view.findViewById(R.id.imgLbl1);
			
			// A null or empty icon name falls back to the default alarm drawable; any other name
			// is looked up as a drawable resource in this package.
			if (item.getIcon() == null || item.getIcon().equals("")) {
				imgIcon.setBackgroundResource(R.drawable.alarm);
			}else{
				Resources res =  mcontext.getResources();
				// getIdentifier returns 0 when no drawable has this name, and
				// setBackgroundResource(0) shows no background image.
				int imgId = res.getIdentifier(item.getIcon(), "drawable", mcontext.getPackageName());
				imgIcon.setBackgroundResource(imgId);
			}
			

			TextView textCalen = (TextView) view.findViewById(R.id.TextviewCalen);
			TextView textContent = (TextView) view.findViewById(R.id.TextviewContent);
			TextView textContent2 = (TextView) view.findViewById(R.id.TextviewContent2);

			textCalen.setText(item.getTitle());
			
			//内容
			if (item.getContent().equals("")) {// 日付時刻のみの場合
				// Hides the content line when there is no content, so the row shows only the title
				// and the summary line.
				textContent.setVisibility(View.GONE);
			} else {
				textContent.setVisibility(View.VISIBLE);
			}
			textContent.setText(item.getContent());


			// Appends each flagged weekday label in Sunday-to-Saturday order; a field counts as
			// set only when it is exactly "Y".
			String sText = "";
			if (item.getSun().equals("Y")) {
				sText = sText + mcontext.getText(R.string.sun);
			}
			if (item.getMon().equals("Y")) {
				sText = sText + mcontext.getText(R.string.mon);
			}
			if (item.getTue().equals("Y")) {
				sText = sText + mcontext.getText(R.string.tue);
			}
			if (item.getWed().equals("Y")) {
				sText = sText + mcontext.getText(R.string.wed);
			}
			if (item.getThu().equals("Y")) {
				sText = sText + mcontext.getText(R.string.thu);
			}
			if (item.getFri().equals("Y")) {
				sText = sText + mcontext.getText(R.string.fri);
			}
			if (item.getSat().equals("Y")) {
				sText = sText + mcontext.getText(R.string.sat);
			}
			// Joins the flagged week numbers with commas, adding a comma only once the string is
			// non-empty; for example, week1 and week3 set gives "1,3", which is then added as "
			// 1,3" plus the week label.
			String sWeeks = "";
			if (item.getWeek1().equals("Y")) {
				sWeeks = sWeeks + "1";
			}
			if (item.getWeek2().equals("Y")) {
				if(!sWeeks.equals("")){sWeeks = sWeeks + ",";}
				sWeeks = sWeeks + "2";
			}
			if (item.getWeek3().equals("Y")) {
				if(!sWeeks.equals("")){sWeeks = sWeeks + ",";}
				sWeeks = sWeeks + "3";
			}
			if (item.getWeek4().equals("Y")) {
				if(!sWeeks.equals("")){sWeeks = sWeeks + ",";}
				sWeeks = sWeeks + "4";
			}
			if (item.getWeek5().equals("Y")) {
				if(!sWeeks.equals("")){sWeeks = sWeeks + ",";}
				sWeeks = sWeeks + "5";
			}
			if (item.getWeek6().equals("Y")) {
				if(!sWeeks.equals("")){sWeeks = sWeeks + ",";}
				sWeeks = sWeeks + "6";
			}
			if(!sWeeks.equals("")){
				sText = sText + " " + sWeeks + mcontext.getText(R.string.week);
			}
			
			if (item.getGetumatu().equals("Y")) {
				sText = sText + " " + mcontext.getText(R.string.getumatus);
			}
			
			if (!item.getTuki().equals("")) {
				sText = sText + " "  + item.getTuki() + mcontext.getText(R.string.siteimonth);
			}
			
			String sDays = "";
			// Days are stored as one "@"-separated string; only the parts that UtilString.checkNum
			// accepts are kept and joined with commas, so accepted parts 5 and 20 become " 5,20".
			String[] dayParts = item.getDays().split("@");
		    for(int i = 0 ; i < dayParts.length; i++){
		    	if (UtilString.checkNum(dayParts[i])) {
		    		if(!sDays.equals("")){sDays = sDays + ",";}
		    		sDays = sDays + dayParts[i];
		    	}
		    }
		    if(!sDays.equals("")){
				sText = sText + " " + sDays;
			}
		    // Always adds a space before the alarm-time section, even when no day text came before
		    // it.
		    sText = sText + " ";
			
			// Each of the three alarm slots adds its time only when its flag is "Y", formatted by
			// getHour12 using the 24-hour setting read in the constructor.
			if (item.getAlarma().equals("Y")) {
				sText = sText + " " + UtilString.getHour12(item.getJikana(),mIs24Hours);
			}
			if (item.getAlarmb().equals("Y")) {
				sText = sText + " " + UtilString.getHour12(item.getJikanb(),mIs24Hours);
			}
			if (item.getAlarmc().equals("Y")) {
				sText = sText + " " + UtilString.getHour12(item.getJikanc(),mIs24Hours) + " ";
			}

			textContent2.setText(sText);


		}


		return view;
	}

	private String getDateFormat(Osirase oMemo) {

		String sDate = "";

		return sDate;

	}

	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * Matches by rowid with equals, so a different object holding the same rowid is still found;
	 * returns -1 when no row matches.
	 */
	@Override
	public int getPosition(Osirase item) {
		int len = items.size();
		for (int i = 0; i < len; i++) {
			if (items.get(i).getRowid().equals(item.getRowid())) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Osirase getItem(int position) {
		return items.get(position);
	}

	/**
	 * Removes only the first record whose rowid matches; the break is needed because len is not
	 * updated after the list shrinks, so continuing the loop could read past the new end.
	 */
	@Override
	public void remove(Osirase item) {
		int len = items.size();
		for (int i = 0; i < len; i++) {
			if (items.get(i).getRowid().equals(item.getRowid())) {
				items.remove(i);
				break;
			}
		}
	}

}
