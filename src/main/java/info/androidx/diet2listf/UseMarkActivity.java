/*
 * Lets the user choose which marks stay in use. A grid lists every name in
 * SelectMarkAdapter.mThumbIds, and the adapter's mHideImageList holds the names switched off.
 * Tapping a cell toggles its name and repaints only that cell, while the two select buttons
 * replace the whole list and redraw the grid. Register joins the list into FuncApp.mNouseMark,
 * saves it under the "nousemark" preference and closes the screen. UseMarkAdapter reads
 * FuncApp.mNouseMark when it is built, so the saved choice appears the next time the grid opens.
 */
package info.androidx.diet2listf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import info.androidx.diet2listf.util.UtilEtc;

import java.util.ArrayList;
import java.util.List;

/**
 * 印の使用管理
 *
 */
public class UseMarkActivity extends Activity implements AdapterView.OnItemClickListener {

	static final int REQUEST_OK = 1;

    /**
     * Application context held statically while the activity lives, and cleared in onDestroy.
     */
    private static Context mContext = null;
	private Button mBtnRegist;
	private Button mBtnSelectAll;
	private Button mBtnSelectNoAll;

	private UseMarkAdapter mUseMarkAdapter;

    private SharedPreferences sharedPreferences;	

	/*
	* (非 Javadoc)
	* @see android.app.Activity#onCreate(android.os.Bundle)
	*/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usegallary);
		
	    mContext = this.getApplicationContext() ;

	    mBtnSelectAll= (Button)findViewById(R.id.BtnSelectAll);
		mBtnSelectAll.setOnClickListener(selectClickListener);
	    mBtnSelectNoAll= (Button)findViewById(R.id.BtnSelectNoAll);
		mBtnSelectNoAll.setOnClickListener(selectClickListener);

	    mBtnRegist= (Button)findViewById(R.id.BtnRegist);
		mBtnRegist.setOnClickListener(registClickListener);

		GridView gridview = (GridView) findViewById(R.id.gridview);
        gridview.setOnItemClickListener(this);
        mUseMarkAdapter = new UseMarkAdapter(this);
        gridview.setAdapter(mUseMarkAdapter);
        
	}

	
	/* (非 Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		boolean isHide = false;
		List<String> hideImageArray = new ArrayList<String>();
		// Breaking right after the remove stops this for-each from going on over a list it has
		// just changed, which would throw ConcurrentModificationException.
		for (String hideImage : mUseMarkAdapter.mHideImageList)
		{
			if (hideImage.equals(SelectMarkAdapter.mThumbIds[position])){
				isHide = true;
				mUseMarkAdapter.mHideImageList.remove(hideImage);
				view.setBackgroundColor(Color.parseColor(UseMarkAdapter.USE_COLOR));
				break;
			}
		}
		// No match means the mark was in use, so it joins the hidden list; a match has already
		// restored the white background above.
		if (isHide == false)
		{
			// 使用していなければ背景色を暗くする
			view.setBackgroundColor(Color.parseColor(UseMarkAdapter.NOUSE_COLOR));
			mUseMarkAdapter.mHideImageList.add(SelectMarkAdapter.mThumbIds[position]);
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Shows the "TEXT" extra as a toast only when a REQUEST_OK launch returns RESULT_OK.
		if (requestCode == REQUEST_OK) {
			if (resultCode == RESULT_OK) {
				Toast t = Toast.makeText(this, data.getStringExtra("TEXT"), Toast.LENGTH_SHORT);
				t.show();
			}
		}
	}	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mContext = null;
	}
	
	 /**
     * 登録ボタンがクリックされた際の処理
     */
    private View.OnClickListener registClickListener = new View.OnClickListener() {
        public void onClick(final View v) {

        	UtilEtc.exeVibrator(UseMarkActivity.this, FuncApp.mIsVibrate);

        	sharedPreferences = PreferenceManager.getDefaultSharedPreferences(UseMarkActivity.this);

        	final SharedPreferences.Editor e = sharedPreferences.edit();
        	
        	// Adds a comma before every name after the first: ["a","b"] gives "a,b". An empty list
        	// saves "", which the adapter's constructor reads back as no hidden marks.
        	String nousemark = "";
    		for (String hideImage : mUseMarkAdapter.mHideImageList)
    		{
    			if (nousemark.equals("") == false)
    			{
    				nousemark += ",";
    			}
    			nousemark += hideImage;
    		}
    		FuncApp.mNouseMark = nousemark;
    		e.putString("nousemark", FuncApp.mNouseMark);

    		// commit writes synchronously, so the preference is stored before finish closes the
    		// screen.
    		e.commit();
    		
    		finish();
        }
    };
    
    /**
     * 全選択・全解除ボタンがクリックされた際の処理
     */
    private View.OnClickListener selectClickListener = new View.OnClickListener() {
        public void onClick(final View v) {

        	UtilEtc.exeVibrator(UseMarkActivity.this, FuncApp.mIsVibrate);

        	// 全解除
        	if (v == mBtnSelectNoAll){
        		// Clearing all hides every mark by filling a new list with each name in mThumbIds,
        		// while selecting all replaces it with an empty list. Either way,
        		// notifyDataSetChanged then makes getView repaint each cell from the new list.
        		mUseMarkAdapter.mHideImageList = new ArrayList<String>();
        		for (int i = 0; i < SelectMarkAdapter.mThumbIds.length; i++){
        			mUseMarkAdapter.mHideImageList.add(SelectMarkAdapter.mThumbIds[i]);
        		}
        	}
        	
        	// 全選択
        	if (v == mBtnSelectAll){
        		mUseMarkAdapter.mHideImageList = new ArrayList<String>();
        	}
        	
      		mUseMarkAdapter.notifyDataSetChanged();
    		
    		
        }
    };
}
