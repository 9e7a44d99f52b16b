/*
 * An AsyncTask that restores app data from a zip file while a spinner that can't be cancelled is
 * shown. The background step looks in the zip for a diet2list or .diet2list directory. If one is
 * found, it moves the existing copy on external storage to a "back" directory, unpacks the zip,
 * sets gallerydisp_key based on which directory was found, reloads FuncApp's settings and runs
 * UtilCipher.recoverFile. The zip is then deleted whether or not a directory was found.
 * onPostExecute reopens the database, re-inits MainActivity, dismisses the dialog, and shows an
 * error alert when nothing was found or an exception occurred.
 */
package info.androidx.diet2listf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import info.androidx.diet2listf.db.DatabaseOpenHelper;
import info.androidx.diet2listf.db.HolidayDao;
import info.androidx.diet2listf.util.UtilCipher;
import info.androidx.diet2listf.util.UtilFile;
import info.androidx.diet2listf.util.UtilZip;

import java.io.File;

/**
 * NetRecover Task
 * 
 */
public class NetRecoverTask  extends AsyncTask<String, Integer, Boolean> {
	
	public static final String TAG = "NetBackupTask";
	
    private Activity 		mActivity = null;
    private	ProgressDialog	mProgressDialog = null;
    private	String			mFilename = "";
    /**
     * Written on the background thread and read in onPostExecute; it stays "" when no directory
     * was found or an exception came before assignment, and either case triggers the error alert.
     */
    private	String			mCheckdir = "";
    
    /**
     * constractor
     * 
     * @param activity
     * @param filename
     */
    public NetRecoverTask(Activity activity,String filename) {
    	
        mActivity = activity;
        //復帰ファイル
        mFilename = filename;
        
    }
    
    /**
     * キャンセル時 
     */
    protected void onCancelled() {
        super.onCancelled();
    }
    
    /**
     * BackGround前の処理
     */
    protected void onPreExecute() {
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setIndeterminate(false); // 確定モード
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // スピナー
        mProgressDialog.setMessage(mActivity.getText(R.string.exeing));
        mProgressDialog.setCancelable(false); // キャンセル不可
        
        mProgressDialog.show();
    }
    
    /**
     * BackGround処理
     * 
     * @param sParam 未使用
     * @return 例外で中断したときfalse
     */
    @Override
    protected Boolean doInBackground(String... sParam) {
    	
    	try{
			//zipの中身を確認して復帰対象のディレクトリ名を取得
			//対象が無い場合は空文字
			mCheckdir = UtilZip.unzipCheckFile(mFilename,"diet2list",".diet2list");
			
			if(!mCheckdir.equals("")){
				
				//データベース処理
				HolidayDao wDao = new HolidayDao(mActivity);
				wDao.list("_id = 0", null);
	    		
				//DBを閉じてからですよ。
				DatabaseOpenHelper helper = new DatabaseOpenHelper(mActivity);
				try {
					// A failure while closing is ignored so the restore continues.
					helper.close();
				} catch (Exception e) {
				}
				
				//現在のデータディレクトリ
				File datadir = new File( Environment.getExternalStorageDirectory().getPath() +"/"+ mCheckdir +"/");
				
				//既存のデータをbackへ退避
				if(datadir.exists()){
					// The old back directory is deleted first, so only one backup is kept and the
					// rename target is free.
					UtilFile.deleteDirectory( Environment.getExternalStorageDirectory().getPath() +"/"+ mCheckdir +"back" );
					datadir.renameTo(new File(Environment.getExternalStorageDirectory().getPath() +"/"+ mCheckdir +"back/"));
				}
				
				//zipを展開する
				UtilZip.unzipFile(mFilename,Environment.getExternalStorageDirectory().getPath());
				
				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
		        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
				//ディレクトリ名によってgallerydisp_keyを設定する
				if (mCheckdir.equals("diet2list")) {
					//有効にする
					sharedPreferencesEditor.putBoolean("gallerydisp_key", true);
					
				} else {
					//無効にする
					sharedPreferencesEditor.putBoolean("gallerydisp_key", false);
					
				}
				// commit() writes synchronously before FuncApp.getSharedPreferences reads the
				// preferences, so the new gallerydisp_key value is in place for that read.
				sharedPreferencesEditor.commit();
				
				FuncApp.getSharedPreferences(sharedPreferences, mActivity);
				
				//ファイルを復帰
				UtilCipher.recoverFile(mActivity);
			
			}
			
			//ファイル削除
			UtilFile.deleteFile(mFilename);
			
    	}catch( Exception e ){
    		//例外処理            
    		Log.e("DEBUGTAG", "Exception", e);
    		// Any exception, including one from deleting the zip, makes the result false, which
    		// leads to the error alert.
    		return false;
    	}
    	
        return true;
    }
    
    /**
     * 途中経過
     * 
     * @param progress 進捗
     */
    protected void onProgressUpdate(Integer... progress) {
        mProgressDialog.setProgress(progress[0]);
    }
    
    /**
     * 終了時
     * 
     * @param result 処理結果
     */
    protected void onPostExecute(Boolean result) {
    	
    	// Errors while recreating the database are ignored, so the dialog is still dismissed and
    	// the result still reported.
    	try{

    		//新しい共通DBを作り直す
   	        DatabaseOpenHelper helper = new DatabaseOpenHelper(mActivity);
    		SQLiteDatabase db = helper.getWritableDatabase();
    		db.close();
   	        //使いおわったらクローズ
   	        helper.close();
    		
    	}catch(Exception e){
    		
    	}
        
        // init() runs only when the starting activity is a MainActivity.
        if (this.mActivity instanceof MainActivity) ((MainActivity) this.mActivity).init();
    	
        mProgressDialog.dismiss();   
        
        //エラー表示
    	if (mCheckdir.equals("") || !result) {
    		// Only failures show a dialog; a successful restore ends silently after the spinner
    		// closes.
    		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.mActivity);
			
    		alertDialog.setTitle(R.string.netrecover);
    		alertDialog.setMessage(R.string.msgerrnetrecover);
    		
    	 	alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
    	        public void onClick(DialogInterface dialog, int which) {
    	        	
    	            // OKボタンクリック処理
	
    	        }
    	    });
    	    alertDialog.create().show();
        }
    }
}
