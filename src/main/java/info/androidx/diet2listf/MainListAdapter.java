/*
 * An ArrayAdapter that draws each Lady as one HTML TextView with the same sections as the
 * expandable list's child rows. Weights use the record's own extension strings, and content is
 * HTML-escaped. The five-argument constructor can turn off the newmsg placeholder for empty days
 * and halve the render width for a week layout. getPosition and remove match by identity or by an
 * equal non-null rowid, working directly on the list passed in. The context must be an Activity
 * for the display lookup.
 */
package info.androidx.diet2listf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import info.androidx.diet2listf.db.Lady;
import info.androidx.diet2listf.db.LadyDao;
import info.androidx.diet2listf.db.LadyDetailDao;
import info.androidx.diet2listf.db.Osirase;
import info.androidx.diet2listf.db.OsiraseDao;

import java.io.File;
import java.util.List;

public class MainListAdapter extends ArrayAdapter<Lady> {
	
    private LayoutInflater inflater;
    /**
     * This is the same list handed to ArrayAdapter; getCount, getItem, getPosition and remove all
     * read or change it directly.
     */
    private List<Lady> items;
    
	//画面モード
	private String mMode;
    
    private ImageView imageviewEdit;
    /**
     * Overwritten by each getView call, so it holds only the row bound most recently.
     */
    private Lady item;

    private LadyDao mLadyDao;	
	private LadyDetailDao mLadyDetailDao;
	
	private List<Osirase>	mOsiraseList;
	private OsiraseDao	mOsiraseDao;
	
	public static final String KEY_ROWID = "KEY_ROWID";
	public static final String KEY_CATEGORI = "KEY_CATEGORI";
	public static final int ACTIVITY_EDIT = 0;
	
	//イメージデータ用
	private	 	String			strSmallPic;
	private	 	File			file;
	private	 	Bitmap			mBitmap;
	private	 	BitmapFactory.Options mOpts = new BitmapFactory.Options();
	private	 	int  mviewWidth = 0,mviewHeight = 0;
	
	private Context mcontext;

	//シェアプリファレンス
	private SharedPreferences	sharedPreferences;
	private	boolean				mIs24Hours;
	private Configuration mConfig;
	
	private	BitmapFactory.Options mBmOp;//メモリ上限対策
	/**
	 * These are the defaults used by the three-argument constructor: placeholder shown and full
	 * width.
	 */
	private boolean		mIsNewmsg=true;
	private boolean		mIsWeek=false;

    public MainListAdapter(Context context, int textViewResourceId, List<Lady> items) {
        super(context, textViewResourceId, items);
        
        mcontext = context;
        
		//画面サイズ取得
		Display mdisplay = ((Activity) mcontext).getWindowManager().getDefaultDisplay();
		mviewWidth = mdisplay.getWidth();	//横幅
		mviewHeight = mdisplay.getHeight();//縦幅

		mConfig = context.getResources().getConfiguration();
		
		//シェアプリファレンス
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mcontext);
		mIs24Hours	= sharedPreferences.getBoolean("time24_key",true);
		
		this.mBmOp = new BitmapFactory.Options();
        mBmOp.inSampleSize = 2;
        mBmOp.inPreferredConfig = Bitmap.Config.RGB_565;

		this.mLadyDao = new LadyDao(this.mcontext);
		this.mLadyDetailDao = new LadyDetailDao(this.mcontext);
		this.mOsiraseDao = new OsiraseDao(this.mcontext);
		
		//お知らせリストを予め取得しておく
		mOsiraseList = mOsiraseDao.list(null, null, "jikanfrom,title,_id");

        this.items = items;
        
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    
    	//mIsWeek 週間表示かの判定用　true:週間表示(幅を半分にする)
    public MainListAdapter(Context context, int textViewResourceId, List<Lady> items , boolean mIsNewmsg ,boolean mIsWeek) {
        super(context, textViewResourceId, items);
        
        mcontext = context;
        
      	// Apart from storing these two flags, this constructor does the same setup as the
      	// three-argument one.
      	this.mIsNewmsg = mIsNewmsg;
      	this.mIsWeek = mIsWeek;
        
      	//画面サイズ取得
      	Display mdisplay = ((Activity) mcontext).getWindowManager().getDefaultDisplay();
      	mviewWidth = mdisplay.getWidth();	//横幅
      	mviewHeight = mdisplay.getHeight();//縦幅

      	mConfig = context.getResources().getConfiguration();
      	
      	//シェアプリファレンス
      	sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mcontext);
      	mIs24Hours	= sharedPreferences.getBoolean("time24_key",true);
      	
      	this.mBmOp = new BitmapFactory.Options();
        mBmOp.inSampleSize = 2;
        mBmOp.inPreferredConfig = Bitmap.Config.RGB_565;

      	this.mLadyDao = new LadyDao(this.mcontext);
      	this.mLadyDetailDao = new LadyDetailDao(this.mcontext);
      	this.mOsiraseDao = new OsiraseDao(this.mcontext);
      	
      	//お知らせリストを予め取得しておく
      	mOsiraseList = mOsiraseDao.list(null, null, "jikanfrom,title,_id");
        
        this.items = items;
        
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    /**
     * ここから画面の表示設定を行う
     */
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null)  {
            v = inflater.inflate(R.layout.mainlist_row, null);
        }
        item = items.get(position);
        
        final TextView tv = (TextView)v.findViewById(R.id.TextviewMemo);
        tv.setText(getMemo(item));
        
        return v;
    }

	/**
	 * getMemo changes the record itself: a temperature or weight of "0" is replaced with "" on rq,
	 * so after display the Lady object no longer holds "0".
	 */
	private CharSequence getMemo(Lady rq){
    	
    	String retMemo="";

		//不調期間
		if(rq.getStart().equals("Y"))	retMemo += "<img src=\"circle4\">"+"<font color=#F9764E>"+mcontext.getText(R.string.pstart)+"</font><br/>";
		if(rq.getEnd().equals("Y"))		retMemo += "<img src=\"circle5\">"+"<font color=#F9764E>"+mcontext.getText(R.string.pend)+"</font><br/>";
		
		//体温
		if(rq.getTaion().equals("0"))	rq.setTaion("");
		if(!rq.getTaion().equals("")){
			retMemo +=  "<img src=\"taionlist\">"+"<font color=#F9764E>"+mcontext.getText(R.string.temperature)+"</font>"+":"+rq.getTaion()+"<br/>";
		}

		//有効の場合
		if( rq.getSex().equals("Y") ){
			retMemo += "<img src=\"heart\">"+"<br/>";
		}
		
		//お知らせがあるか判断
		List todoList = MainActivity.getListMemo(mcontext, mOsiraseList,rq.getFromy(), rq.getFromm(), rq.getFromd());
		retMemo += MainActivity.outListString(mcontext, todoList);
		
		if(rq.getRowid() != null){
			
			//体重
			if(rq.getWeight1().equals("0"))	rq.setWeight1("");
			if(!rq.getWeight1().equals("")){
				// The weight text is taken from getExtetion (getExtetion2 for the second weight),
				// not from the raw weight value.
				retMemo += rq.getExtetion() + "<br/>";
				retMemo += "<img src=\"ladys_line\"/>"+"<br/>";
			}
			
			//体重2
			if(rq.getWeight2().equals("0"))	rq.setWeight2("");
			if(!rq.getWeight2().equals("")){
				retMemo += rq.getExtetion2() + "<br/>";
				retMemo += "<img src=\"ladys_line\"/>"+"<br/>";
			}

			if(!rq.getContent().equals("")){
				// The content is escaped so characters such as < or & show literally instead of
				// being read as markup by getFromHtml.
				retMemo += "<img src=\"drawable/square2\"/>"+TextUtils.htmlEncode(rq.getContent())+"<br/>";
			}
		}
		
		// When mIsNewmsg is false, an empty day renders as an empty string.
		if(mIsNewmsg){
			if(retMemo.equals("")){
				retMemo += mcontext.getText(R.string.newmsg);
			}
		}
		
		CharSequence returnStr;
		// In week mode the width is halved; for example, a 1080-pixel-wide display renders the
		// memo at 540 pixels.
		if(mIsWeek){
			returnStr = FuncApp.getFromHtml(mcontext,retMemo,mviewWidth/2);
		}
		else{
			returnStr = FuncApp.getFromHtml(mcontext,retMemo,mviewWidth);
		}

		return returnStr;
	}

    @Override
    public int getCount() {
    	return this.items.size();
    }

    @Override
    public int getPosition(Lady item) {
        for (int i=0; i<items.size(); i++) {
            // Because && binds tighter than ||, an entry matches if it is the same object, or if
            // item has a non-null rowid equal to the entry's. Records with a null rowid match only
            // by identity, and -1 means no match.
            if (items.get(i) == item || item.getRowid() != null && item.getRowid().equals(items.get(i).getRowid())) {           	
            	return i;
            }
        }
        return -1;
    }

    @Override
    public void remove(Lady obj) {
        // 対象削除
        for (int i=0; i<items.size(); i++) {
            if (items.get(i) == obj || obj.getRowid() != null && obj.getRowid().equals(items.get(i).getRowid())) {            	
            	// Only the first match is removed; the break stops the loop before the shifted
            	// indices are read.
            	items.remove(i);
            	break;
            }
        }
    }
    
    @Override
    public Lady getItem(int pos) {
        return items.get(pos);
    }
    
 
}
