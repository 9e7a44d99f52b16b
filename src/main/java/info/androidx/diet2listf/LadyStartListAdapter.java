/*
 * Backs a two-level expandable list: each group is a date string and each child is a Lady record
 * for that date. Child rows show HTML built by getMemo, and tapping a child returns that record's
 * hiduke to the calling activity with RESULT_OK, then finishes it. Each time a group row is bound,
 * it queries the database; if that date is a start or end day, the row shows the day count back to
 * the latest earlier start day. The notice list is loaded once in the constructor and shared by
 * all child rows. The context must be an Activity, because the display size and finish() are taken
 * from it.
 */
package info.androidx.diet2listf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import info.androidx.diet2listf.util.UtilEtc;
import info.androidx.diet2listf.util.UtilString;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LadyStartListAdapter extends BaseExpandableListAdapter{
	
	private Context		context;
	private	Lady			mLady;
	
	private LadyDao		mLadyDao;
	private List<Osirase>	mOsiraseList;
	private OsiraseDao	mOsiraseDao;
	
	private ArrayList<String>			groups;
	private ArrayList<ArrayList<Lady>>	children;
	
	//イメージデータ用
	private	 	String			strSmallPic;
	private	 	File			file;
	private	 	Bitmap			mBitmap;
	private	 	BitmapFactory.Options mBmOp;
	/**
	 * Only mviewWidth is used in this class, as the render width passed to FuncApp.getFromHtml for
	 * every child memo.
	 */
	private int  mviewWidth = 0,mviewHeight = 0;
	
	public LadyStartListAdapter(Context context,ArrayList<String> groups,ArrayList<ArrayList<Lady>> children){
		this.context  = context;
		this.groups	 = groups;
		this.children = children;
		
		this.mBmOp = new BitmapFactory.Options();
		mBmOp.inSampleSize = 2;
		mBmOp.inPreferredConfig = Bitmap.Config.RGB_565;
		
		//画面サイズ取得
		Display mdisplay = ((Activity) this.context).getWindowManager().getDefaultDisplay();
		mviewWidth = mdisplay.getWidth();	//横幅
		mviewHeight = mdisplay.getHeight();//縦幅
		
		//db
		this.mLadyDao = new LadyDao(this.context);
		// The notice list is read right after this, ordered by jikanfrom, title, then _id, and
		// reused for every row, so notices added later appear only in a newly built adapter.
		this.mOsiraseDao = new OsiraseDao(this.context);
		
		//お知らせリストを予め取得しておく
		mOsiraseList = mOsiraseDao.list(null, null, "jikanfrom,title,_id");
	}
	
	// 子どもの要素を返す
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}
	
	// 子どもの要素IDを返す
	public long getChildId(int groupPosition, int childPosition) {
		// The id is the child's position within its group, not a database id; getGroupId likewise
		// returns the group position.
		return childPosition;
	}
	
	// 表示直前に呼び出される
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		
		// mLady is one shared field overwritten on every bind, so the click listener re-reads the
		// child from its captured positions instead of trusting mLady at click time.
		mLady = (Lady) getChild(groupPosition, childPosition);
		
		View v = convertView;
		if (v == null) {
			// 子供の要素表示
			LayoutInflater inflater =
				(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflation happens only when no recycled view is passed in; a reused view keeps its
			// layout and only gets new text and a new listener.
			v = inflater.inflate(R.layout.expandrow2, null);
		}
		final TextView tv = (TextView) v.findViewById(R.id.TextviewMemo);
		tv.setText(getMemo(mLady));
		
		//クリックリスナ
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// クリックされたアイテムを取得
				mLady = (Lady) getChild(groupPosition, childPosition);
				
				//振動させる
				UtilEtc.exeVibrator(context,FuncApp.mIsVibrate);
				
				/////////////////////////////////////////
				//選択した日付を結果として返して画面を閉じる
				Intent intent = new Intent(context, info.androidx.diet2listf.MainActivity.class);
				// The date goes back under KEY_HIDUKE through setResult, so whichever activity
				// started this one for a result receives it after finish().
				intent.putExtra("KEY_HIDUKE", mLady.getHiduke());
				((Activity) context).setResult(Activity.RESULT_OK,intent);
				((Activity) context).finish();
			}
		});
		
		return v;
	}
	
	/**
	 * Builds one HTML string in a fixed order: start/end markers, temperature, heart, notices for
	 * the record's from-date, then (only when getRowid() is non-null) weights and content. If
	 * nothing is appended, the newmsg text is shown instead.
	 */
	private CharSequence getMemo(Lady lady){

		String str = "";
		
		//不調期間
		if(lady.getStart().equals("Y"))	str += "<img src=\"circle4\">"+"<font color=#F9764E>"+context.getText(R.string.pstart)+"</font><br>";
		if(lady.getEnd().equals("Y"))		str += "<img src=\"circle5\">"+"<font color=#F9764E>"+context.getText(R.string.pend)+"</font><br>";
		
		//体温
		if(!lady.getTaion().equals("")){
			String tTaion	= lady.getTaion();
			str +=  "<img src=\"taionlist\">"+"<font color=#F9764E>"+context.getText(R.string.temperature)+"</font>"+":"+tTaion+"<br>";
		}

		//有効の場合
		if( lady.getSex().equals("Y") ){
			str += "<img src=\"heart\">"+"<br>";
		}
		
		//お知らせがあるか判断
		List listOsirase = MainActivity.getListMemo(context, mOsiraseList,lady.getFromy(), lady.getFromm(), lady.getFromd());
		str += MainActivity.outListString(context, listOsirase);
		
		if(lady.getRowid() != null){
			
			//体重
			if(!lady.getWeight1().equals("")){
				
				//値を取得
				String tWeight = "";
				
				// The weight text comes from MainActivity.getWeightInfo with index 1, or 2 for the
				// second weight, and each weight is followed by a divider image.
				tWeight	= MainActivity.getWeightInfo(context,lady,1);
				
				str += tWeight + "<br/>";
				str += "<img src=\"ladys_line\"/>"+"<br/>";
			}
			
			//体重2
			if(!lady.getWeight2().equals("")){
				
				//値を取得
				String tWeight = "";
				
				tWeight	= MainActivity.getWeightInfo(context,lady,2);
				
				str += tWeight + "<br/>";
				str += "<img src=\"ladys_line\"/>"+"<br/>";
			}
			
			if(!lady.getContent().equals("")){
				str += "<img src=\"drawable/square2\"/>"+lady.getContent()+"<br/>";
			}
		}
		
		if(str.equals("")){
			str += context.getText(R.string.newmsg);
		}
		
		// The HTML is rendered at the full display width.
		return FuncApp.getFromHtml(context,str,mviewWidth);
	}
	
	// 表示直前に呼び出される.
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		String hiduke = (String) getGroup(groupPosition);
		View v = convertView;
		if (v == null) {
			// 親の要素表示
			LayoutInflater inflater =
				(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.expandrow1, null);
		}

		final TextView tv_hiduke = (TextView) v.findViewById(R.id.textHiduke);
		tv_hiduke.setText(hiduke);

		final TextView tv_group = (TextView) v.findViewById(R.id.textgroup);
		
		//クエリで処理
		String where = "hiduke = ?";
		String[] whereargs = {hiduke};
		// Runs a query on every group bind; only the first record returned for this date decides
		// which branch applies.
		List<Lady> tList = this.mLadyDao.list(where, whereargs, "hiduke");
		
		String tStr = "";
		
		if(tList.size() > 0){
			
			// The earlier start day is found by a string comparison on hiduke, so the count relies
			// on hiduke strings sorting in date order; with no earlier start day, tStr stays
			// empty.
			if( tList.get(0).getStart().equals("Y") ){
				//前回の開始日からの日数を計算
				
				//クエリで処理
				where = "hiduke < '"+hiduke+"'"; 
				where += " AND start = 'Y'";
					
				List<Lady> tList2 = this.mLadyDao.listLimit(where,"hiduke DESC",1);
				
				if( tList2.size() > 0){
					//日付の差から日数を求める
					int dpCo = UtilString.differenceDays(hiduke,tList2.get(0).getHiduke());
					
					tStr = String.valueOf(dpCo);
				}
			}
			else if( tList.get(0).getEnd().equals("Y") ){
				//前回の開始日からの日数を計算
				
				//クエリで処理
				where = "hiduke < '"+hiduke+"'"; 
				where += " AND start = 'Y'";
					
				List<Lady> tList2 = this.mLadyDao.listLimit(where,"hiduke DESC",1);
				
				if( tList2.size() > 0){
					//日付の差から日数を求める
					int dpCo = UtilString.differenceDays(hiduke,tList2.get(0).getHiduke());
					
					tStr = String.valueOf(dpCo);
				}
			}
		}
		
		// The text is set even when empty, which clears a count left over in a recycled view.
		tv_group.setText(tStr);
		
		return v;
	}
	
	// 子どもの要素数を返す
	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	// 親のリストを返す
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}
	
	// 親のリスト数を返す
	public int getGroupCount() {
		return groups.size();
	}
	
	// 親の要素IDを返す
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	
	// すべての子供が選択できるか true
	public boolean areAllItemsEnabled() {
		return true;
	}
	
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	public boolean hasStableIds() {
		return true;
	}
}
