/*
 * Shows the start rows built by LadyStartList2Activity.setList, one row each with the start date,
 * the end date from extetion, and the ret1 day count, or "-" when that count is not positive.
 * getPosition and remove find items by row id instead of by object identity: two items match when
 * their row ids are equal or both null, and only the first match counts. getItemId returns the row
 * id itself. KEY_ROWID is the extra key the activity uses to pass that id to the edit screen.
 */
package info.androidx.diet2listf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import info.androidx.diet2listf.db.Lady;
import info.androidx.diet2listf.db.LadyDao;

import java.util.List;

public class LadyStartList2Adapter extends ArrayAdapter<Lady> {
	public static final String KEY_ROWID = "KEY_ROWID";
	public static final int ACTIVITY_EDIT=0;
    private SharedPreferences sharedPreferences;
    private LayoutInflater inflater;
    private List<Lady> items;
	private LadyDao mLadyDao;
	private Lady mLady;
	private Context mcontext;
	private int mviewWidth = 0;
	private int mviewHeight = 0;

	/**
	 * The context must be an Activity, because the constructor casts it to reach the window
	 * manager.
	 */
	public LadyStartList2Adapter(Context context, int textViewResourceId,
            List<Lady> objects) {
        super(context, textViewResourceId,objects);
        mcontext = context;
		// 画面サイズの取得
        Display display = ((Activity) mcontext).getWindowManager().getDefaultDisplay();
		mviewWidth = display.getWidth();
		mviewHeight = display.getHeight();
        // SharedPreference の取得
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mcontext);
        FuncApp.getSharedPreferences(sharedPreferences, mcontext);
      	mLadyDao = new LadyDao(mcontext);
        // The same list given to super is kept here, and every override reads and changes this
        // list.
        items = objects;
        inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.handstartlist2_row, null);
        }
        // Overwritten on each getView call, so it refers only to the row last drawn.
        mLady = items.get(position);
        if (mLady != null) {
            TextView text1 = (TextView) view.findViewById(R.id.TextviewStart);
            TextView text2 = (TextView) view.findViewById(R.id.TextviewEnd);
            TextView text3 = (TextView) view.findViewById(R.id.TextviewKikan);
			text1.setText(mLady.getHiduke());
        	text2.setText(mLady.getExtetion());
            // The activity sets ret1 to 0 when no later start exists, so such rows show "-"
            // instead of a number.
            if(mLady.getRet1() > 0){
            	text3.setText(String.valueOf(mLady.getRet1()));
            }else{
            	text3.setText("-");
            }
        }
        return view;
    }

	@Override
	public int getCount() {
		return items.size();
	}
	@Override
	public int getPosition(Lady item) {
        int position = -1;
        for (int i=0;i<items.size();i++) {
            Long rowid = items.get(i).getRowid();
            // Row ids are matched with null treated as a value: two unsaved items with null ids
            // count as the same item. The loop stops at the first hit and otherwise returns -1.
            if (rowid != null ? rowid.equals(item.getRowid()) : item.getRowid() == null) {
                position=i;
                break;
            }
        }
        return position;
	}
	@Override
	public void remove(Lady item) {
        for (int i=0;i<items.size();i++) {
            Long rowid = items.get(i).getRowid();
            // Only the first item with a matching row id is removed, using the same matching rule
            // as getPosition.
            if (rowid != null ? rowid.equals(item.getRowid()) : item.getRowid() == null) {
                items.remove(i);
                break;
            }
        }
	}
	@Override
	public Lady getItem(int position) {
		return items.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The Long row id is unboxed here, so every item must have a non-null row id.
		return items.get(position).getRowid();
	}
}
