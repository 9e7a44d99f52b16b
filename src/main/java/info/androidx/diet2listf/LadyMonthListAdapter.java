/*
 * Renders an expandable list whose group rows show plain strings and whose child rows show one
 * Lady record each as a formatted HTML memo. groups and children are parallel lists:
 * children.get(i) holds the records listed under groups.get(i), and every count and lookup indexes
 * both by the same group position. The constructor loads the screen size, the DAOs and the Osirase
 * notice list once. getChildView then calls getMemo for each row. getMemo joins icons, flags,
 * temperature, the notices for the record's day, weights and the escaped content into one HTML
 * string, which FuncApp.getFromHtml turns into text sized to the screen width.
 */
package info.androidx.diet2listf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import info.androidx.diet2listf.db.Lady;
import info.androidx.diet2listf.db.LadyDao;
import info.androidx.diet2listf.db.Osirase;
import info.androidx.diet2listf.db.OsiraseDao;
import info.androidx.diet2listf.db.Todo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LadyMonthListAdapter extends BaseExpandableListAdapter {
	private Context context;
	private ArrayList<String> groups;
	/**
	 * One inner list per group; its index must match the group's index in groups.
	 */
	private ArrayList<ArrayList<Lady>> children;
	private String strSmallPic;
	private Bitmap mBitmap;
	private BitmapFactory.Options mBmOp;
	private File file;
	private LadyDao mLadyDao;
	private OsiraseDao mOsiraseDao;
	private Lady mLady;
	/**
	 * Loaded only in the constructor, so notices saved while this adapter exists do not appear
	 * until a new adapter is built.
	 */
	private List<Osirase> mOsiraseList;
	private int mviewWidth = 0;
	private int mviewHeight = 0;

	public LadyMonthListAdapter(
			Context context,
			ArrayList<String> groups,
			ArrayList<ArrayList<Lady>> children
			) {
		super();
		this.context = context;
		this.groups = groups;
		this.children = children;
		//表示用ビットマップの画像サイズを配図イメージのサイズの半分とする(メモリのOutOfMemory対策)
		mBmOp = new BitmapFactory.Options();
		mBmOp.inSampleSize = 2;
		mBmOp.inPreferredConfig = Bitmap.Config.RGB_565;
        // The context must be an Activity, or this cast throws ClassCastException.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
		mviewWidth = display.getWidth();
		mviewHeight = display.getHeight();
		mLadyDao = new LadyDao(context);
		mOsiraseDao = new OsiraseDao(context);
		// Notices come sorted by jikanfrom, then title, then _id, so getListMemo receives them in
		// that order.
		mOsiraseList = mOsiraseDao.list(null, null, "jikanfrom,title,_id");
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Overwritten for each child drawn, so it holds only the most recently rendered record.
		mLady = (Lady) getChild(groupPosition, childPosition);
		// A recycled row already has the expandrow2 layout, so it is inflated only when there is
		// no view to reuse.
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.expandrow2, null);
		}
		TextView textViewMemo = (TextView) convertView
				.findViewById(R.id.TextviewMemo);
		textViewMemo.setText(getMemo(mLady));
		return convertView;
	}

	private CharSequence getMemo(Lady lady) {
		//**************
		//* メモの内容 *
		//**************
		String strMemo = "";
		// The flag fields are compared with "Y" by calling equals on them, so a record must never
		// return null for start, end, taion or sex.
		if(lady.getStart().equals("Y")){
			strMemo = strMemo + "<img src=\"circle4\"><font color=#F9764E>" + context.getText(R.string.pstart) + "</font><br>";
		}
		if(lady.getEnd().equals("Y")){
			strMemo = strMemo + "<img src=\"circle5\"><font color=#F9764E>" + context.getText(R.string.pend) + "</font><br>";
		}
		// An empty taion string means no temperature was recorded, so that line is left out of the
		// memo.
		if(!lady.getTaion().equals("")){
			strMemo = strMemo + "<img src=\"taionlist\">"
				+ "<font color=#F9764E>" + context.getText(R.string.temperature) + "</font>"
				+ ":" + lady.getTaion() + "<br>";
		}
		if(lady.getSex().equals("Y")){
			strMemo = strMemo + "<img src=\"heart\"><br>";
		}
		//オシラセ情報を追加する
		List<Todo> listOsirase = MainActivity.getListMemo(context, mOsiraseList, lady.getFromy(), lady.getFromm(), lady.getFromd());
		strMemo = strMemo + MainActivity.outListString(context, listOsirase);
		// Weights and content are added only for records that have a database row id.
		if(lady.getRowid() != null){
			if(!lady.getWeight1().equals("")){
				strMemo = strMemo + MainActivity.getWeightInfo(context, lady, 1) + "<br/>";
				strMemo = strMemo + "<img src=\"ladys_line\"/><br/>";
			}
			if(!lady.getWeight2().equals("")){
				strMemo = strMemo + MainActivity.getWeightInfo(context, lady, 2) + "<br/>";
				strMemo = strMemo + "<img src=\"ladys_line\"/><br/>";
			}
			if(!lady.getContent().equals("")){
				// Only the user's content is HTML-escaped, so characters such as < or & show as
				// text, while the fragments built here stay markup.
				strMemo = strMemo + "<img src=\"drawable/square2\"/>" + TextUtils.htmlEncode(lady.getContent()) + "<br/>";
			}
		}
		if(strMemo.equals("")){
		}
		// The screen width is passed along with the HTML to FuncApp.getFromHtml, which builds the
		// text shown in the memo view.
		return FuncApp.getFromHtml(context, strMemo, mviewWidth);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which is why hasStableIds returns false.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String group = (String) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.expandrow1, null);
		}

		TextView textHiduke = (TextView) convertView
				.findViewById(R.id.textHiduke);
		textHiduke.setText(group);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

}
