package info.androidx.diet2listf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Calendar;

/**
 * 目覚ましを起動させるためのリスナ
 *
 */
public class OnBootReceiver extends BroadcastReceiver {
    /*
     * 6時間(ミリ秒)
     */
    public static final int PERIOD = 1000 * 60 * 60 * 6;  // 6hr
    
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v("aaa", "start1");

		//シェアプリファレンス
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);			
		// Runs before mBaseNotification is checked, so the check sees values reloaded from the
		// default preferences.
		FuncApp.getSharedPreferences(sharedPreferences,context);
        
        if(FuncApp.mBaseNotification > 0){
        Log.v("aaa", "start2");
	        Intent myIntent = new Intent(context, TodoReceiver.class);
	        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, myIntent, PendingIntent.FLAG_CANCEL_CURRENT);
	
	        Calendar cal = Calendar.getInstance();
	
	        cal.setTimeInMillis(System.currentTimeMillis());
	        // For example, a broadcast received at 08:00:00 sets the alarm for 08:00:55.
	        cal.add(Calendar.SECOND, 55);
	
	        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	
	        //バージョンが23以上であれば指定された時刻、アプリの状態に関わらず確実に待機中のサービスを実行する。
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	            // On API 23 and later the alarm is exact and may fire in Doze idle; older versions
	            // use set(), which from API 19 may be delivered inexactly.
	            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
	        }else {
	            am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
	        }
        }
    }

}
