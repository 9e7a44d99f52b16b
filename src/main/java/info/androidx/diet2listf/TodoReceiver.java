package info.androidx.diet2listf;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import info.androidx.diet2listf.db.Lady;
import info.androidx.diet2listf.db.LadyDao;
import info.androidx.diet2listf.db.Osirase;
import info.androidx.diet2listf.db.OsiraseDao;
import info.androidx.diet2listf.db.Todo;
import info.androidx.diet2listf.db.TodoDao;
import info.androidx.diet2listf.util.UtilEtc;
import info.androidx.diet2listf.util.UtilString;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class TodoReceiver extends BroadcastReceiver {
    private SharedPreferences sharedPreferences;
    private AudioManager audio;
    private MediaPlayer mp = null;

    private LadyDao mLadyDao;
    private OsiraseDao mOsiraseDao;
    private TodoDao mTodoDao;
    private Osirase mOsirase;
    private Todo mTodo;
    private List<Todo>mTodoList=new ArrayList<Todo>();
    private String mNowdate;
    private Calendar mNowcalen;
    /**
     * Vibration length in milliseconds for the short buzz that goes with the cycle-day notice.
     */
    private int mVibTime=30;
    /**
     * Taken when the receiver object is built; getListSelecedAllTask reads only its month length.
     */
    private Calendar mTmpcal= Calendar.getInstance();

    @Override
    public void onReceive(Context context, Intent intent) {
        sharedPreferences= PreferenceManager.getDefaultSharedPreferences(context);
        // Called before any FuncApp setting is read further down.
        FuncApp.getSharedPreferences(sharedPreferences,context);
        mLadyDao = new LadyDao(context);
        mTodoDao = new TodoDao(context);
        mOsiraseDao = new OsiraseDao(context);

        Calendar now = Calendar.getInstance();
        int cyear = now.get(Calendar.YEAR);
        int cmonth = (now.get(Calendar.MONTH) + 1);
        int cdate = now.get(Calendar.DATE);
        int chour = now.get(Calendar.HOUR_OF_DAY);
        int cminute = now.get(Calendar.MINUTE);
        String cycleMessage="";
        Boolean isNoticeHour=false;
        // The notice window depends on API level: on API 23 and up, hours 2 through 6 qualify (a
        // run at 01:30 does not); below that, only hours 6 and 7 do.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isNoticeHour=(chour>1&&chour<=6);
        }else{
            isNoticeHour=(chour==6||chour==7);
        }
        // isStart is evaluated only inside the window, so outside those hours no cycle lookup
        // happens at all.
        if (isNoticeHour&&isStart(cyear, cmonth, cdate)) {
            Vibrator vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
            if (FuncApp.mIsVibrate) {
                vibrator.vibrate(mVibTime);
            }
            // mBaseNotification is numeric (isStart compares it with 0), so this concatenates its
            // digits in front of the string resource text.
            cycleMessage =FuncApp.mBaseNotification+context.getText(R.string.nitigo).toString();

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = null;
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationChannel channle = null;
                channle = new NotificationChannel("diet2list", "diet2list", NotificationManager.IMPORTANCE_HIGH);
                channle.enableLights(true);
                channle.setLightColor(Color.RED);
                notificationManager.createNotificationChannel(channle);
                builder = new NotificationCompat.Builder(context.getApplicationContext(), channle.getId());
            }else{
                builder = new NotificationCompat.Builder(context.getApplicationContext());
            }
            Intent todointent = new Intent(context, MainActivity.class);
            // Packs the date and minute into one int as year*1000000 + month*10000 + day*100 +
            // minute. The hour is not part of it.
            int notificationId=1000000*cyear+10000*cmonth+100*cdate+cminute;
            todointent.putExtra(MainActivity.ALARM_ID, notificationId);
            // The type takes part in intent matching, so each id gets its own PendingIntent. With
            // flags 0, an existing match is reused as it is.
            todointent.setType(String.valueOf(notificationId));

            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, todointent, 0);
            builder.setContentIntent(pendingIntent);
            builder.setTicker(context.getText(R.string.app_name));
            builder.setSmallIcon(R.drawable.icon);
            builder.setContentTitle(context.getText(R.string.app_name));
            builder.setContentText(cycleMessage);
            builder.setWhen(System.currentTimeMillis());
            if (FuncApp.mAlermVibrator > 0) {
                long[] patern={0, FuncApp.mAlermVibrator * 1000};
                builder.setVibrate(patern);
            }
            builder.setAutoCancel(true);
            notificationManager.notify(notificationId, builder.build());

        }
        mNowcalen = Calendar.getInstance();
        mNowdate = UtilString.dateformat(String.valueOf(mNowcalen.get(Calendar.YEAR)) + "-" + String.valueOf(mNowcalen.get(Calendar.MONTH) + 1) + "-" + String.valueOf(mNowcalen.get(Calendar.DATE)));
        String pselect="hiduke = ?";
        mTodoList = mTodoDao.list(pselect, new String[]{mNowdate}, "hiduke,_id");
        Calendar nextcalen=Calendar.getInstance();
        // Next run = now + 6 hours, unless that crosses midnight. Example: at 20:00 the sum lands
        // on 02:00 tomorrow, the dates differ, and the run is pulled back to 23:59:59 today. At
        // 10:00 it stays at 16:00.
        nextcalen.add(Calendar.HOUR_OF_DAY, 6);
        if(mNowcalen.get(Calendar.DATE)!=nextcalen.get(Calendar.DATE)) {
            nextcalen.set(Calendar.YEAR,mNowcalen.get(Calendar.YEAR));
            nextcalen.set(Calendar.MONTH,mNowcalen.get(Calendar.MONTH));
            nextcalen.set(Calendar.DATE,mNowcalen.get(Calendar.DATE));
            nextcalen.set(Calendar.HOUR_OF_DAY, 23);
            nextcalen.set(Calendar.MINUTE, 59);
            nextcalen.set(Calendar.SECOND, 59);
        }
        // [nowTime, nextTime] is the window whose slots this run schedules; the next run starts
        // where this one ends.
        long nowTime=mNowcalen.getTimeInMillis();
        long nextTime=nextcalen.getTimeInMillis();

        Bundle extras = intent.getExtras();
        // With no extras only the self-rescheduling at the end happens. KEY selects a single-row
        // reminder; extras without KEY select the scan.
        if (extras != null) {
            if (extras.get("KEY") != null) {
                Long rowid = extras.getLong("KEY");
                if (extras.get("TODO") == null) {
                    String daytype = "";
                    if (extras.get("DAY") != null) {
                        daytype = extras.getString("DAY");
                    }
                    UtilEtc.logWrite("daytype:" + daytype);
                    mOsirase = mOsiraseDao.load(rowid);
                    // cycleMessage is empty unless the cycle notice fired earlier in this same run, in
                    // which case its text prefixes this message.
                    String message = cycleMessage+mOsirase.getTitle();
                    // Only the first content line is appended. Content of just "\n" splits into an
                    // empty array, which is why the length is checked.
                    String[] lines = mOsirase.getContent().split("\n");
                    if (lines.length > 0) {
                        message += " " + lines[0];
                    }
                    Boolean ichkflg=true;
                    if (mTodoList!=null){
                        for (Todo todo : mTodoList) {
                            if (mOsirase.getRowid().longValue() == todo.getIdmedicine().longValue() && todo.getChecka().equals("Y")) {
                                ichkflg=false;
                                UtilEtc.logWrite("false a todo:" + todo.getTitle());
                            }
                        }
                    }
                    if (ichkflg) {
                        // exeEcho blocks until its sound finishes, so here the notification
                        // appears only after the sound ends.
                        exeEcho(context);

                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        NotificationCompat.Builder builder = null;
                        if (Build.VERSION.SDK_INT >= 26) {
                            NotificationChannel channle = null;
                            // The channel id carries the slot, so slots 1 to 3 each get their own
                            // channel on API 26 and up.
                            channle = new NotificationChannel("diet2list" + daytype, "diet2list" + daytype, NotificationManager.IMPORTANCE_HIGH);
                            channle.enableLights(true);
                            channle.setLightColor(Color.RED);
                            notificationManager.createNotificationChannel(channle);
                            builder = new NotificationCompat.Builder(context.getApplicationContext(), channle.getId());
                        }else{
                            builder = new NotificationCompat.Builder(context.getApplicationContext());
                        }
                        Intent todointent = new Intent(context, MainActivity.class);
                        todointent.putExtra(MainActivity.ALARM_KEY, true);
                        // All three slots of one row share this id, so a later slot's notice
                        // replaces an earlier one still shown. A row id beyond int range makes
                        // Integer.valueOf throw NumberFormatException.
                        int notificationId=Integer.valueOf(String.valueOf(mOsirase.getRowid()));
                        todointent.putExtra(MainActivity.ALARM_ID, notificationId);
                        // Type and data both carry rowid plus slot, so each slot gets a distinct
                        // PendingIntent even with request code 0. FLAG_UPDATE_CURRENT replaces the
                        // extras of a matching one.
                        todointent.setType(String.valueOf(mOsirase.getRowid()) + daytype);
                        todointent.setData(Uri.parse("http://galleryapp/" + mOsirase.getRowid() + daytype));
                        todointent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, todointent, PendingIntent.FLAG_UPDATE_CURRENT);
                        builder.setContentIntent(pendingIntent);
                        builder.setTicker(context.getText(R.string.app_name));
                        builder.setSmallIcon(R.drawable.icon);
                        builder.setContentTitle(context.getText(R.string.app_name));
                        builder.setContentText(message);
                        builder.setWhen(System.currentTimeMillis());
                        if (FuncApp.mAlermVibrator > 0) {
                            long[] patern={0, FuncApp.mAlermVibrator * 1000};
                            builder.setVibrate(patern);
                        }
                        builder.setAutoCancel(true);
                        notificationManager.notify(notificationId, builder.build());
                    }
                } else {
                    mTodo = mTodoDao.load(rowid);
                    // The message can only be empty when hiduke and title are empty and the
                    // content yields no first line.
                    String message = mTodo.getHiduke() + mTodo.getTitle();
                    String[] lines = mTodo.getContent().split("\n");
                    if (lines.length > 0) {
                        message += " " + lines[0];
                    }
                    if (!message.equals("")) {
                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        NotificationCompat.Builder builder = null;
                        if (Build.VERSION.SDK_INT >= 26) {
                            NotificationChannel channle = null;
                            channle = new NotificationChannel("diet2list", "diet2list", NotificationManager.IMPORTANCE_HIGH);
                            channle.enableLights(true);
                            channle.setLightColor(Color.RED);
                            notificationManager.createNotificationChannel(channle);
                            builder = new NotificationCompat.Builder(context.getApplicationContext(), channle.getId());
                        } else {
                            builder = new NotificationCompat.Builder(context.getApplicationContext());
                        }
                        Intent todointent = new Intent(context, MainActivity.class);
                        todointent.putExtra(MainActivity.ALARM_KEY, true);
                        todointent.putExtra("1", mTodo.getHiduke());
                        int notificationId=Integer.valueOf(String.valueOf(mTodo.getRowid()));
                        todointent.putExtra(MainActivity.ALARM_ID, notificationId);
                        todointent.setType(String.valueOf(mTodo.getRowid()));
                        todointent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, todointent, PendingIntent.FLAG_UPDATE_CURRENT);
                        builder.setContentIntent(pendingIntent);
                        builder.setTicker(context.getText(R.string.app_name));
                        builder.setSmallIcon(R.drawable.icon);
                        builder.setContentTitle(context.getText(R.string.app_name));
                        builder.setContentText(message);
                        builder.setWhen(System.currentTimeMillis());
                        if (FuncApp.mAlermVibrator > 0) {
                            long[] patern={0, FuncApp.mAlermVibrator * 1000};
                            builder.setVibrate(patern);
                        }
                        builder.setAutoCancel(true);
                        notificationManager.notify(notificationId, builder.build());

                        // Unlike the Osirase branch, sound and vibration here follow the posted
                        // notification.
                        exeEcho(context);
                    }
                }

            } else {
                // 通知をかける各種処理
                // 設定されたデータ一覧取得
                List<Osirase> osiraseList = getListSelecedAllTask();
                // getListSelecedAllTask relies on mNowcalen, which was set above, before this
                // call.
                UtilEtc.logWrite("row:" + osiraseList.toString());
                for (int ik = 0; ik < osiraseList.size(); ik++) {
                    // Each row has three slots: ix 0, 1 and 2 read the a, b and c flag and time
                    // and are tagged with daystr "1", "2" and "3".
                    for (int ix = 0; ix < 3; ix++) {
                        String alarmflg = "";
                        String jikan = "";
                        String daystr = "";
                        if (ix == 0) {
                            Osirase osirase = osiraseList.get(ik);
                            alarmflg = osirase.getAlarma();
                            jikan = osirase.getJikana();
                            daystr = "1";
                        } else if (ix == 1) {
                            Osirase osirase = osiraseList.get(ik);
                            alarmflg = osirase.getAlarmb();
                            jikan = osirase.getJikanb();
                            daystr = "2";
                        } else if (ix == 2) {
                            Osirase osirase = osiraseList.get(ik);
                            alarmflg = osirase.getAlarmc();
                            jikan = osirase.getJikanc();
                            daystr = "3";
                        }
                        if (jikan.equals("")) {
                            // A slot with no time is treated as 00:00 today.
                            jikan = "00:00";
                        }
                        try {
                            boolean rtnflg = false;
                            Calendar slotCal = Calendar.getInstance();
                            if (alarmflg.equals("Y")) {
                                long slotTime=UtilString.toCalendar(mNowdate+" "+jikan, slotCal).getTimeInMillis();               //通知予定がきているかの判定
                                UtilEtc.logWrite(daystr + " medicine:" + osiraseList.get(ik).getTitle() + " " + mNowdate + " " + jikan);
                                // The test is inclusive at both ends. Example: a run at 09:00 has
                                // nextTime 15:00, so 12:30 is taken and 08:00 is not. A slot at
                                // exactly 15:00 is also taken by the next run, and the cancel
                                // below keeps that to one alarm.
                                if (nowTime<=slotTime&&nextTime>=slotTime){
                                    rtnflg = true;
                                    UtilEtc.logWrite("ok "+daystr+" osirase:" + osiraseList.get(ik).getTitle());
                                }
                            }
                            if (rtnflg) {
                                UtilEtc.logWrite("ok osirase:" + osiraseList.get(ik).getTitle());

                                Calendar calendar = Calendar.getInstance();				// CalenderクラスのgetInstance()を使う
                                // 未飲通知アラームの設定
                                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                                Context con = context.getApplicationContext();


                                // Type and data built from rowid plus daystr give each row and
                                // slot its own PendingIntent. KEY and DAY route the alarm to the
                                // Osirase branch above.
                                Intent ialarm=new Intent(con, TodoReceiver.class);
                                ialarm.setType(String.valueOf(osiraseList.get(ik).getRowid())+daystr);
                                ialarm.setData(Uri.parse("http://galleryapp/" + String.valueOf(osiraseList.get(ik).getRowid())+daystr));
                                ialarm.putExtra("KEY", osiraseList.get(ik).getRowid());
                                ialarm.putExtra("DAY", daystr);
                                PendingIntent exec = PendingIntent.getBroadcast(context.getApplicationContext(), 0, ialarm, PendingIntent.FLAG_UPDATE_CURRENT);

                                // Unlike the comparison above, this parse appends ":00" seconds to
                                // the time string.
                                Calendar wakeUpTime = UtilString.toCalendar(mNowdate+" "+jikan+":00", calendar);						// 次のアラーム日付設定
                                // Cancelling first drops any alarm already set for this same row
                                // and slot before the new time is set.
                                am.cancel(exec);
                                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                                    // On API 23 and up the alarm is exact and still fires in idle
                                    // (Doze) mode.
                                    am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, wakeUpTime.getTimeInMillis(), exec);
                                } else {
                                    am.set(AlarmManager.RTC_WAKEUP, wakeUpTime.getTimeInMillis(), exec);
                                }
                            }
                        } catch (Exception e) {
                            // A failure is logged and the loop moves on to the next slot, so one
                            // bad time string does not stop the rest.
                            Log.e("DEBUGTAG", "Exception", e);
                        }
                    }
                }
            }
        }

        Context con = context.getApplicationContext();
        Intent ipost=new Intent(con, TodoReceiver.class);
        // No KEY extra routes the next run to the scan branch. The type is no row id, so
        // FLAG_CANCEL_CURRENT replaces only the run's earlier PendingIntent, not a todo's reminder.
        ipost.setType("scan");
        PendingIntent pi = PendingIntent.getBroadcast(context.getApplicationContext(), 0, ipost, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pi);
        // As with the slot alarms, API 23 and up gets an exact alarm that also fires while idle.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextcalen.getTimeInMillis(), pi);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, nextcalen.getTimeInMillis(), pi);
        }
        int nextyear= nextcalen.get(Calendar.YEAR);
        int nextmonth= (nextcalen.get(Calendar.MONTH) + 1);
        int nextdate= nextcalen.get(Calendar.DATE);
        int nexthour= nextcalen.get(Calendar.HOUR_OF_DAY);
        int nextminute= nextcalen.get(Calendar.MINUTE);
        UtilEtc.logWrite("nextcalen:"+String.valueOf(nextyear)+" "+String.valueOf(nextmonth)+" "+String.valueOf(nextdate)+" "+String.valueOf(nexthour)+" "+String.valueOf(nextminute));


    } // onReceive

    /**
     * Returns true when today is exactly mBaseNotification days before the next predicted start.
     * It takes the latest start row on or before today, may recompute the average period, counts
     * days since that start, and wraps the count by the period when no later row and no usable end
     * row exist.
     */
    public boolean isStart(int cyear,int cmonth,int cdate) {
        long nowHidukeU = UtilString.getJuliusGetL(cyear, cmonth, cdate);
        String today = UtilString.dateformat(cyear, cmonth, cdate);
        String pselect = "hiduke <= '" + String.valueOf(today) + "'";
        pselect = pselect + " AND start = 'Y'";
        // The limit of 1 means ladylist holds at most the single latest start row.
        List<Lady> ladylist = mLadyDao.listLimit(pselect, "hiduke DESC", 1);

        // 直近の開始日から平均周期を算出
        if (FuncApp.mBaseHukisoku) {
            String pselect2 = "hiduke <= '" + String.valueOf(today) + "'";
            pselect2 = pselect2 + " AND start = 'Y'";
            List<Lady> ladylist2 = mLadyDao.listLimit(pselect2, "hiduke DESC", 8);
            if (ladylist2.size() > 0) {
                long val, sub;
                int loopcnt = ladylist2.size();
                long[] schcal = new long[loopcnt];
                int ix, iy = 0;
                for (int ik = 0; ik < ladylist2.size(); ik++) {
                    sub = UtilString.differenceDays(ladylist2.get(ik).getHidukeU(), nowHidukeU);
                    // Stops at the first row whose difference from today is positive, or once five
                    // dates are kept.
                    if (sub > 0 || iy >= 5) break;
                    schcal[iy] = ladylist2.get(ik).getHidukeU();
                    iy++;
                }
                if (iy >= 3) {
                    val = 0;
                    for (ix = 0; ix < loopcnt - 1; ix++) {
                        // Array slots past iy stay 0, and this check keeps them out of the sum.
                        if (schcal[ix + 1] > 0) {
                            val += UtilString.differenceDays(schcal[ix], schcal[ix + 1]);
                        }
                    }
                    // The cast applies to val before the division. Example: gaps that add up to 58
                    // with iy 3 give a period of 29.
                    FuncApp.mCalcPeriod = (int) val / (iy - 1);
                }
            }
        }
        Boolean isFuture=false;
        Lady startLady=null,endLady=null;
        int hidokucnt = 0;
        // Walks ladylist from its last element to its first. A row with a positive difference from
        // today sets isFuture and ends the walk if it is a start.
        for (int ix = ladylist.size() - 1; ix >= 0; ix--) {
            int idayPt = UtilString.differenceDays(ladylist.get(ix).getHidukeU(), nowHidukeU);
            if (idayPt <= 0) {
                if (ladylist.get(ix).getStart().equals("Y")) {
                    startLady = ladylist.get(ix);
                    endLady = null;
                    for (int iy = ladylist.size() - 1; iy >= 0; iy--) {
                        if (ladylist.get(iy).getEnd().equals("Y")) {
                            // An end row counts only if it lies 1 to 20 days from the start row.
                            int icnt = UtilString.differenceDays(ladylist.get(iy).getHidukeU(), startLady.getHidukeU());
                            if (icnt > 0 && icnt <= 20) {
                                endLady = ladylist.get(iy);
                                break;
                            }
                        }
                    }
                }
            } else {
                isFuture = true;
                if (ladylist.get(ix).getStart().equals("Y")) break;
            }
        }
        if (startLady != null){
            hidokucnt = UtilString.differenceDays(nowHidukeU, startLady.getHidukeU());
            int stendcnt=0;
            if (endLady != null) {
                stendcnt = UtilString.differenceDays(endLady.getHidukeU(), nowHidukeU);
            }
            int chkcnt=hidokucnt;       //予定日数の算出＝指定日X指定周期の日数
            // Without a future row, and with no end row or a negative end gap, the count wraps
            // into the current cycle. Example: period 28 and 30 days since start give chkcnt 2.
            if (isFuture!=true&&(endLady == null || stendcnt < 0)) {
                chkcnt = hidokucnt % (FuncApp.mCalcPeriod);
            }
            hidokucnt = chkcnt + 1;
            // hidokucnt is 1-based for today. Example: period 28 and mBaseNotification 3 match
            // when hidokucnt is 26, since 28 - 26 + 1 = 3.
            if (FuncApp.mBaseNotification > 0 && FuncApp.mCalcPeriod-hidokucnt+1==FuncApp.mBaseNotification){
                return true;
            }
        }
        return false;

    }
    /**
     * Vibrates for mAlermVibrator seconds, then, if a sound is chosen, plays it at mAlermVolume
     * with the ringer forced to normal. It blocks the calling thread until playback ends.
     */
    private void exeEcho(Context context) {
        if ( FuncApp.mAlermVibrator > 0 ) {
            Vibrator vibrator = (Vibrator)context.getSystemService(context.VIBRATOR_SERVICE);
            vibrator.vibrate(FuncApp.mAlermVibrator*1000);
        }
        if ( FuncApp.mSelectSound > 0 ) {
            int oldmode;
            int oldVolume;
            audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // The previous music volume is only saved under mAlermOldVolume; this method sets the
            // ringer mode back but not the volume.
            oldVolume=audio.getStreamVolume(AudioManager.STREAM_MUSIC);
            oldmode = audio.getRingerMode();
            audio.setRingerMode(audio.RINGER_MODE_NORMAL);
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, FuncApp.mAlermVolume, 0);
            // mSelectSound indexes mSoundIds; index 0 never reaches here because of the check
            // above.
            mp = MediaPlayer.create(context, SelectSoundActivity.mSoundIds[FuncApp.mSelectSound]);
            mp.start();
            SharedPreferences.Editor spEditor = sharedPreferences.edit();
            spEditor.putInt("mAlermOldVolume", oldVolume);
            spEditor.commit();
            // Polls every 500 ms until playback stops, so the receiver returns only after the
            // whole sound has played.
            while (mp.isPlaying()) {
                Log.d("music", "music is active");
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    Log.e("music", "interrupted waiting for music to stop");
                }
                Log.d("music", "done playing music");
            }
            mp.release();
            audio.setRingerMode(oldmode);
        }
    }


    /**
     * Returns the Osirase rows with at least one slot flag "Y" whose calendar rule, checked by
     * CalenUtil.chkCalen against today's date parts, matches today. If the DAO returns null, the
     * result is an empty list.
     */
    private List<Osirase> getListSelecedAllTask() {
        List<Osirase> rtn = new ArrayList<Osirase>();

        Calendar cal1 = mNowcalen;
        int cal1year = cal1.get(Calendar.YEAR);
        int cal1month = (cal1.get(Calendar.MONTH) + 1);
        int cal1day = cal1.get(Calendar.DATE);
        int cal1week = cal1.get(Calendar.DAY_OF_WEEK);
        int cal1weeks = cal1.get(Calendar.WEEK_OF_MONTH);
        // DAY_OF_WEEK_IN_MONTH counts repeats of the weekday (day 8 gives 2), while WEEK_OF_MONTH
        // depends on the calendar's first day of the week.
        int cal1weekm = cal1.get(Calendar.DAY_OF_WEEK_IN_MONTH);
        // The month length comes from mTmpcal, not from mNowcalen.
        int maxdays = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The three placeholders are bound to "Y", which selects rows with any slot switched on.
        String pselect="("+"alarma"+" = ?";
        pselect += " OR "+"alarmb"+" = ?";
        pselect += " OR "+"alarmc"+" = ?";
        pselect += ")";
        List<Osirase> list = mOsiraseDao.list(pselect,new String[]{"Y","Y","Y"},"title,_id");
        if (list != null) {
            for (Iterator<Osirase> it = list.iterator(); it.hasNext(); ) {
                Osirase osirase = it.next();
                if (CalenUtil.chkCalen(osirase,
                        cal1year,
                        cal1month,
                        cal1day,
                        cal1week,
                        cal1weeks,
                        cal1weekm,
                        maxdays
                )) rtn.add(osirase);
            }
        }
        return rtn;
    }


}
