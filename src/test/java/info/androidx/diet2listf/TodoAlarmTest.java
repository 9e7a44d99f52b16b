package info.androidx.diet2listf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;

import info.androidx.diet2listf.db.Lady;
import info.androidx.diet2listf.db.LadyDao;
import info.androidx.diet2listf.db.Osirase;
import info.androidx.diet2listf.db.OsiraseDao;
import info.androidx.diet2listf.db.Todo;
import info.androidx.diet2listf.db.TodoDao;
import info.androidx.diet2listf.util.UtilString;

/**
 * Todos, recurring notices and alarms (issue 7), each job driven as the app runs it: the screens are started with
 * the intents LadyEditActivity builds, alarms are read from the AlarmManager and fired by calling
 * TodoReceiver.onReceive with the intent that was armed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TodoAlarmTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Shadows of the system services every activity and receiver here posts through, so scheduled
     * alarms and notifications can be inspected afterwards.
     */
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
    private final ShadowNotificationManager notes = shadowOf(app.getSystemService(NotificationManager.class));
    /**
     * Kept because clockAt changes the JVM-wide default zone, which would otherwise carry into
     * later tests.
     */
    private TimeZone zone;

    @Before
    public void setUp() throws Exception {
        zone = TimeZone.getDefault();
        FileProviderRoots.forget();
        // Photos and the crop file are written under MainActivity.APPDIR, so the directory must
        // exist before any editor saves a picture.
        new File(MainActivity.APPDIR).mkdirs();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /** Moves the default time zone so that the local clock, which the receiver reads, shows hh:mm now. */
    private Calendar clockAt(int hh, int mm) {
        // Minutes since UTC midnight, 0 to 1439.
        long utc = System.currentTimeMillis() / 60000 % 1440;
        // floorMod keeps the needed offset in 0..1439 even when the target time is earlier in the
        // day than UTC.
        long off = Math.floorMod(hh * 60 + mm - utc, 1440);
        // Folds the offset into -720..719. Example: UTC 22:00 (1320) with target 03:30 (210) gives
        // floorMod(-1110, 1440) = 330, kept as +05:30; UTC 02:00 (120) with target 23:00 (1380)
        // gives 1260, folded to -180, that is GMT-03:00.
        if (off >= 720) {
            off -= 1440;
        }
        // The minutes are kept in the zone id so a target such as 09:30 lands on the minute, and
        // Calendar.getInstance then reads the moved clock.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", off < 0 ? "-" : "+",
                Math.abs(off) / 60, Math.abs(off) % 60)));
        return Calendar.getInstance();
    }

    private static String day(Calendar c, int add) {
        // The calendar is cloned so the caller's value is not shifted; the result has the same
        // format as stored hiduke strings.
        Calendar d = (Calendar) c.clone();
        d.add(Calendar.DATE, add);
        return UtilString.dateformat(d.get(Calendar.YEAR), d.get(Calendar.MONTH) + 1, d.get(Calendar.DATE));
    }

    private static long at(String hiduke, String jikan) {
        // Read in the current default zone, so after clockAt it gives the same epoch millis the
        // app computes for that date and time.
        return UtilString.toCalendar(hiduke + " " + jikan + ":00", Calendar.getInstance()).getTimeInMillis();
    }

    /** The day's record, as MainActivity opens it, with its list rebuilt as on return from an editor (LIST_ID). */
    private ListView daysList(String hiduke) {
        LadyEditActivity day = Robolectric.buildActivity(LadyEditActivity.class,
                new Intent(app, LadyEditActivity.class).putExtra(LadyEditActivity.KEY_HIDUKE, hiduke)).setup().get();
        // Request code 5 with RESULT_OK rebuilds the list directly after setup, so rows saved
        // since then show without starting an editor.
        day.onActivityResult(5, Activity.RESULT_OK, null);
        return day.findViewById(R.id.ListView01);
    }

    private static String row(ListView list, int i) {
        // Builds the row through the adapter with no recycled view and reads its memo text as the
        // list would show it.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.TextviewMemo)).getText().toString();
    }

    private void back(Activity a) {
        // Only the key-down event is sent; the tests rely on it alone to leave the editor and
        // store its row.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private ShadowAlarmManager.ScheduledAlarm armed(String extraKey, Object value) {
        // Returns the first alarm whose saved intent carries value under extraKey, or null, which
        // the tests use to prove a cancel. Because equals compares boxed values, a rowid must be
        // passed as Long, not int.
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            if (i.getExtras() != null && value.equals(i.getExtras().get(extraKey))) {
                return a;
            }
        }
        return null;
    }

    /** An AlarmManager delivery: the armed intent with the alarm count the system adds. */
    private static Intent fired(ShadowAlarmManager.ScheduledAlarm a) {
        // The saved intent is copied, so adding the count leaves the one the shadow holds
        // unchanged.
        return new Intent(shadowOf(a.operation).getSavedIntent()).putExtra(Intent.EXTRA_ALARM_COUNT, 1);
    }

    private static String text(Notification n) {
        // Throws when the notification has no text, which fails the test.
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private static void pick(Dialog picker) {
        ((AlertDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the button posted, such as the picker's listener and the dismissal,
        // before the test reads any state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The editor's menu dialog (1 reminder, 2 change date) with a date picked in it. */
    private static Dialog menuDialogWithDate(TodoEditActivity edit, int item, int y, int m, int d) {
        // Item 1 opens the reminder dialog and item 2 the change-date dialog; either one becomes
        // the latest dialog.
        shadowOf(edit).clickMenuItem(item);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.BtnHiduke).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based as in Calendar, so (2024, 3, 10) means April 10.
        date.updateDate(y, m, d);
        pick(date);
        return dialog;
    }

    private Osirase notice(String title, String jikana) {
        Osirase o = new Osirase();
        o.setTitle(title);
        o.setContent("after lunch\nwith water");
        o.setSun("Y"); o.setMon("Y"); o.setTue("Y"); o.setWed("Y"); o.setThu("Y"); o.setFri("Y"); o.setSat("Y");
        o.setAlarma("Y");
        o.setJikana(jikana);
        // Every weekday is on and slot a is armed at jikana; save returns the stored row, whose
        // rowid the alarms carry under KEY.
        return new OsiraseDao(app).save(o);
    }

    // Job 1 -----------------------------------------------------------------------------------------------------

    @Test
    public void aMemoIsStoredOnBackAndShownInTheDaysList() {
        // the day's memo button
        Intent memo = new Intent(app, TodoEditActivity.class).putExtra(LadyEditActivity.KEY_HIDUKE, "2024-03-05");
        TodoEditActivity edit = Robolectric.buildActivity(TodoEditActivity.class, memo).setup().get();
        ((EditText) edit.findViewById(R.id.EditTextTitle)).setText("Dentist");
        ((EditText) edit.findViewById(R.id.EditContent)).setText("bring the card");
        // imageCheck marks the memo done, which is stored as checkm "Y".
        edit.findViewById(R.id.imageCheck).performClick();
        back(edit);

        // All rows dated 2024-03-05, ordered by _id.
        List<Todo> stored = new TodoDao(app).list("hiduke = ?", new String[] { "2024-03-05" }, "_id");
        assertEquals(1, stored.size());
        assertEquals("Dentist", stored.get(0).getTitle());
        assertEquals("bring the card", stored.get(0).getContent());
        assertEquals("Y", stored.get(0).getCheckm());

        ListView list = daysList("2024-03-05");
        assertTrue(list.getAdapter() instanceof TodoListAdapter);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(row(list, 0).contains("Dentist"));
        // tapping the row opens that todo
        list.performItemClick(null, 0, 0);
        // The started activity is read from the list's own context, the LadyEditActivity that
        // daysList built.
        Intent open = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(TodoEditActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Dentist", ((Todo) open.getSerializableExtra(TodoEditActivity.KEY_TODO)).getTitle());
        // Another day's list must not show the memo.
        assertEquals(0, daysList("2024-03-06").getAdapter().getCount());
        // the calendar memo, week view and month list read the day the same way
        assertEquals("Dentist", MainActivity.getListMemo(app, new ArrayList<Osirase>(), 2024, 3, 5).get(0).getTitle());
    }

    @Test
    public void theNextButtonMovesATodoADayAndTheDateDialogCopiesIt() {
        // the day's todo button
        Intent todo = new Intent(app, TodoEditActivity.class).putExtra(LadyEditActivity.KEY_ROWID, 1L)
                .putExtra(LadyEditActivity.KEY_HIDUKE, "2024-03-31");
        TodoEditActivity edit = Robolectric.buildActivity(TodoEditActivity.class, todo).setup().get();
        ((EditText) edit.findViewById(R.id.EditTextTitle)).setText("Pay rent");
        // The move asks for confirmation first; after the positive button the date crosses the
        // month end, 2024-03-31 to 2024-04-01.
        edit.findViewById(R.id.BtnNextMove).performClick();
        pick(ShadowDialog.getLatestDialog());
        TodoDao dao = new TodoDao(app);
        assertEquals("2024-04-01", dao.list(null, null, "_id").get(0).getHiduke());

        // change date: pick the 10th, then copy
        Dialog change = menuDialogWithDate(edit, 2, 2024, 3, 10);
        // The copy is taken after the date was picked, so it is stored under April 10.
        change.findViewById(R.id.BtnCopy).performClick();
        List<Todo> rows = dao.list(null, null, "_id");
        assertEquals(2, rows.size());
        // the original goes back under the date the screen opened with, the copy is a new row
        assertEquals("2024-03-31", rows.get(0).getHiduke());
        assertEquals("2024-04-10", rows.get(1).getHiduke());
        assertEquals("Pay rent", rows.get(1).getTitle());
        // Each row keeps its own backid, which names its photo files, so the copy does not share
        // the original's pictures.
        assertNotEquals(rows.get(0).getBackid(), rows.get(1).getBackid());
    }

    @Test
    public void aPhotoSlotTakesAPictureThatTurnsCropsGoesWithTheMailAndIsDeleted() throws Exception {
        long backid = new TodoDao(app).getMaxId() + 1L;
        Intent memo = new Intent(app, TodoEditActivity.class).putExtra(LadyEditActivity.KEY_HIDUKE, "2024-03-05");
        TodoEditActivity edit = Robolectric.buildActivity(TodoEditActivity.class, memo).setup().get();
        ((EditText) edit.findViewById(R.id.EditTextTitle)).setText("Receipt");

        edit.findViewById(R.id.imgPhoto1).performClick();
        Dialog slot = ShadowDialog.getLatestDialog();
        slot.findViewById(R.id.BtnPicture).performClick();
        Intent gallery = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // The gallery's answer: a 600x400 JPEG registered under a content uri with the shadow
        // resolver and returned as the result's data.
        Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Uri picture = Uri.parse("content://media/external/images/1");
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(picture,
                () -> new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picture));

        // Slot 1 is stored as APPDIR + backid + "a1.jpg", with a small copy "a1s.jpg" beside it;
        // inJustDecodeBounds reads only the size.
        String photo = MainActivity.APPDIR + backid + "a1.jpg";
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo, o);
        assertEquals(600, o.outWidth);
        assertTrue(new File(MainActivity.APPDIR + backid + "a1s.jpg").exists());

        // Turning right swaps the sides: 600x400 becomes 400x600.
        slot.findViewById(R.id.BtnRotationR).performClick();
        BitmapFactory.decodeFile(photo, o);
        assertEquals(400, o.outWidth);
        assertEquals(600, o.outHeight);

        // the crop activity writes the trimmed picture and answers request 9998
        try (FileOutputStream out = new FileOutputStream(MainActivity.APPDIR + MainActivity.TRIMFILE)) {
            Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // On the result of request 9998 the editor takes the 300x150 TRIMFILE as the photo and
        // remakes the small copy, 50 pixels wide.
        edit.onActivityResult(9998, Activity.RESULT_OK, null);
        BitmapFactory.decodeFile(photo, o);
        assertEquals(300, o.outWidth);
        assertEquals(150, o.outHeight);
        BitmapFactory.decodeFile(MainActivity.APPDIR + backid + "a1s.jpg", o);
        assertEquals(50, o.outWidth);

        // Menu item 3 starts the send intent.
        shadowOf(edit).clickMenuItem(3);
        // as sent to another app
        Parcel parcel = Parcel.obtain();
        // The parcel round trip checks that every extra survives the way another app would receive
        // it.
        shadowOf(edit).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent mail = Intent.CREATOR.createFromParcel(parcel);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals("Receipt", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        ArrayList<Uri> streams = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, streams.size());
        // Android 7+: the app's FileProvider hands out the picture, readable by the mail app
        assertEquals("info.androidx.diet2listf.fileprovider", streams.get(0).getAuthority());
        assertTrue((mail.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        BitmapFactory.decodeStream(app.getContentResolver().openInputStream(streams.get(0)), null, o);
        assertEquals(300, o.outWidth);

        // After confirmation, deleting removes the row and the photo file and finishes the editor.
        edit.findViewById(R.id.BtnDelete).performClick();
        pick(ShadowDialog.getLatestDialog());
        assertEquals(0, new TodoDao(app).list(null, null, "_id").size());
        assertFalse(new File(photo).exists());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void aNewMemoKeepsItsDateAndPhotoNamesWhenTheScreenIsRecreated() {
        // Taken before the editor opens, as the backid the new row must get.
        long backid = new TodoDao(app).getMaxId() + 1L;
        Intent memo = new Intent(app, TodoEditActivity.class).putExtra(LadyEditActivity.KEY_HIDUKE, "2024-03-05");
        // nothing typed yet, so pausing stores no row; then the screen turns
        TodoEditActivity edit = Robolectric.buildActivity(TodoEditActivity.class, memo).setup().recreate().get();
        ((EditText) edit.findViewById(R.id.EditTextTitle)).setText("Dentist");
        back(edit);

        Todo stored = new TodoDao(app).list(null, null, "_id").get(0);
        assertEquals("2024-03-05", stored.getHiduke());
        // The recreated screen has to reuse the date and backid from before, or the row would go
        // under another date and point at other photo names.
        assertEquals(Long.valueOf(backid), stored.getBackid());
    }

    // Job 2 -----------------------------------------------------------------------------------------------------

    @Test
    public void aNoticeIsAddedListedOpenedShownOnItsDaysAndDeleted() {
        // the day's repeat button
        Intent repeat = new Intent(app, AlarmViewActivity.class).putExtra(LadyEditActivity.KEY_ROWID, 1L)
                .putExtra(LadyEditActivity.KEY_HIDUKE, "2024-03-04");
        AlarmViewActivity notices = Robolectric.buildActivity(AlarmViewActivity.class, repeat).setup().get();
        // BtnAdd starts the notice editor for a result; the editor is built straight from that
        // intent.
        notices.findViewById(R.id.BtnAdd).performClick();
        Intent add = shadowOf(notices).getNextStartedActivityForResult().intent;
        MedicineEditActivity edit = Robolectric.buildActivity(MedicineEditActivity.class, add).setup().get();
        ((EditText) edit.findViewById(R.id.EditTextTitle)).setText("Vitamin");
        ((CheckBox) edit.findViewById(R.id.CheckBoxMon)).setChecked(true);
        ((CheckBox) edit.findViewById(R.id.CheckBoxWeek2)).setChecked(true);
        ((EditText) edit.findViewById(R.id.EditTextDays)).setText("20, 31");
        back(edit);
        // The result is delivered by hand so the notice list reloads with the new row.
        shadowOf(notices).receiveResult(add, Activity.RESULT_OK, null);

        ListView list = notices.findViewById(R.id.ListView01);
        assertEquals(1, list.getAdapter().getCount());
        Osirase stored = (Osirase) list.getAdapter().getItem(0);
        assertEquals("Vitamin", stored.getTitle());
        assertEquals("20@31", stored.getDays());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent open = shadowOf(notices).getNextStartedActivityForResult().intent;
        // Opening a row passes that notice's rowid under AlarmViewAdapter.KEY_ROWID.
        assertEquals(stored.getRowid(), (Long) open.getLongExtra(AlarmViewAdapter.KEY_ROWID, -1));

        // Monday the 4th lies in week 2 of March 2024, the 11th in week 3; the 20th is listed
        ListView monday = daysList("2024-03-04");
        assertEquals(1, monday.getAdapter().getCount());
        assertTrue(row(monday, 0).contains("Vitamin"));
        assertEquals(stored.getRowid(), ((Todo) monday.getAdapter().getItem(0)).getIdmedicine());
        assertEquals(0, daysList("2024-03-11").getAdapter().getCount());
        List<Osirase> all = new OsiraseDao(app).list(null, null, "_id");
        // The typed day 20 is listed for the notice while day 19 is not.
        assertEquals(1, MainActivity.getListMemo(app, all, 2024, 3, 20).size());
        assertEquals(0, MainActivity.getListMemo(app, all, 2024, 3, 19).size());

        // Reopened from the row's intent, the editor shows the stored fields before deleting.
        MedicineEditActivity again = Robolectric.buildActivity(MedicineEditActivity.class, open).setup().get();
        assertEquals("Vitamin", ((EditText) again.findViewById(R.id.EditTextTitle)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.CheckBoxMon)).isChecked());
        again.findViewById(R.id.BtnDelete).performClick();
        pick(ShadowDialog.getLatestDialog());
        assertTrue(again.isFinishing());
        assertEquals(0, new OsiraseDao(app).list(null, null, "_id").size());
    }

    @Test
    public void cancelInTheDateDialogsKeepsTheDateAndTheReminder() {
        Intent memo = new Intent(app, TodoEditActivity.class).putExtra(LadyEditActivity.KEY_HIDUKE, "2024-03-05");
        TodoEditActivity edit = Robolectric.buildActivity(TodoEditActivity.class, memo).setup().get();
        ((EditText) edit.findViewById(R.id.EditTextTitle)).setText("Dentist");
        // change date: pick the 25th, then Cancel
        Dialog change = menuDialogWithDate(edit, 2, 2024, 2, 25);
        change.findViewById(R.id.BtnCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // reminder: pick a date (its time defaults to now), then leave with Back
        Dialog reminder = menuDialogWithDate(edit, 1, 2099, 0, 1);
        reminder.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        back(edit);

        Todo stored = new TodoDao(app).list(null, null, "_id").get(0);
        assertEquals("2024-03-05", stored.getHiduke());
        assertEquals("", stored.getRhiduke());
        assertEquals("", stored.getRjikan());
    }

    // Job 4 -----------------------------------------------------------------------------------------------------

    @Test
    public void theReminderIsArmedAtItsTimeAndItsNotificationOpensToday() {
        Calendar now = Calendar.getInstance();
        String tomorrow = day(now, 1);
        Intent memo = new Intent(app, TodoEditActivity.class).putExtra(LadyEditActivity.KEY_HIDUKE, tomorrow);
        TodoEditActivity edit = Robolectric.buildActivity(TodoEditActivity.class, memo).setup().get();
        ((EditText) edit.findViewById(R.id.EditTextTitle)).setText("Dentist");
        ((EditText) edit.findViewById(R.id.EditContent)).setText("bring the card\nand the form");
        back(edit);

        // The picker gets tomorrow's year, zero-based month and day just as the Calendar holds
        // them.
        Calendar t = UtilString.toCalendar(tomorrow, Calendar.getInstance());
        Dialog reminder = menuDialogWithDate(edit, 1, t.get(Calendar.YEAR), t.get(Calendar.MONTH), t.get(Calendar.DATE));
        reminder.findViewById(R.id.BtnJikan).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        pick(time);
        reminder.findViewById(R.id.BtnRegist).performClick();

        Todo todo = new TodoDao(app).list(null, null, "_id").get(0);
        ShadowAlarmManager.ScheduledAlarm alarm = armed("KEY", todo.getRowid());
        assertEquals(at(tomorrow, "09:30"), alarm.triggerAtTime);

        new TodoReceiver().onReceive(app, fired(alarm));
        Notification n = notes.getNotification(todo.getRowid().intValue());
        assertEquals("diet2list", n.getChannelId());
        assertEquals(R.drawable.icon, n.getSmallIcon().getResId());
        // The text is date, title and only the first content line: "and the form" is left out.
        assertEquals(tomorrow + "Dentist bring the card", text(n));
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("0", false));

        // setAlarm (after the settings screen) arms the todos still to come at their own time
        PendingIntent own = alarm.operation;
        // Cancelled before and after MainActivity starts, so the alarm found next can only come
        // from setAlarm.
        app.getSystemService(AlarmManager.class).cancel(own);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        app.getSystemService(AlarmManager.class).cancel(own);
        main.setAlarm();
        assertEquals(at(tomorrow, "09:30"), armed("KEY", todo.getRowid()).triggerAtTime);
        // the periodic run re-arms itself under its own intent: todo 1 keeps its reminder
        assertEquals(Long.valueOf(1), todo.getRowid());
        // An intent without KEY is the periodic run, which must leave rowid 1's reminder armed at
        // 09:30.
        new TodoReceiver().onReceive(app, new Intent(app, TodoReceiver.class));
        assertEquals(at(tomorrow, "09:30"), armed("KEY", todo.getRowid()).triggerAtTime);

        // a past date cancels it
        reminder = menuDialogWithDate(edit, 1, now.get(Calendar.YEAR) - 1, 0, 1);
        reminder.findViewById(R.id.BtnRegist).performClick();
        assertNull(armed("KEY", todo.getRowid()));

        // so does deleting the todo: its alarm would find no row
        reminder = menuDialogWithDate(edit, 1, t.get(Calendar.YEAR), t.get(Calendar.MONTH), t.get(Calendar.DATE));
        reminder.findViewById(R.id.BtnRegist).performClick();
        assertNotNull(armed("KEY", todo.getRowid()));
        edit.findViewById(R.id.BtnDelete).performClick();
        pick(ShadowDialog.getLatestDialog());
        assertNull(armed("KEY", todo.getRowid()));
    }

    // Job 5 -----------------------------------------------------------------------------------------------------

    @Test
    public void theRunArmsASlotAlarmAtItsTimeWhichNotifiesUnlessTheDaysTodoIsDone() {
        // Local time is moved to 09:30 so the slot times below fall at known distances from now.
        Calendar now = clockAt(9, 30);
        String today = day(now, 0);
        Osirase o = notice("Vitamin", "10:30");
        o.setAlarmb("Y");
        o.setJikanb("18:00");
        o = new OsiraseDao(app).save(o);

        // the periodic run, as setAlarm's repeating alarm delivers it
        new TodoReceiver().onReceive(app, new Intent(app, TodoReceiver.class).putExtra(Intent.EXTRA_ALARM_COUNT, 1));
        ShadowAlarmManager.ScheduledAlarm slot = armed("KEY", o.getRowid());
        // Slot a's alarm carries DAY "1"; DAY "2" is looked for below as slot b's.
        assertEquals("1", shadowOf(slot.operation).getSavedIntent().getStringExtra("DAY"));
        // At 09:30, 10:30 is one hour ahead and falls inside the six-hour window; 18:00 is eight
        // and a half hours ahead, so it is not armed yet.
        assertEquals(at(today, "10:30"), slot.triggerAtTime);
        assertNull(armed("DAY", "2"));   // 18:00 lies beyond the next six hours
        // the run re-arms itself six hours on
        boolean rearmed = false;
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            // The run's own alarm is told apart by its intent type "scan"; its trigger must be now
            // plus 21,600,000 ms, within a minute.
            if ("scan".equals(shadowOf(a.operation).getSavedIntent().getType())) {
                rearmed = Math.abs(a.triggerAtTime - now.getTimeInMillis() - 6 * 3600000L) < 60000;
            }
        }
        assertTrue(rearmed);

        new TodoReceiver().onReceive(app, fired(slot));
        Notification n = notes.getNotification(o.getRowid().intValue());
        // Title plus only the first content line: "after lunch", not "with water".
        assertEquals("Vitamin after lunch", text(n));
        assertEquals("diet2list1", n.getChannelId());

        // that day's todo of the notice checked done keeps it quiet
        app.getSystemService(NotificationManager.class).cancelAll();
        Todo done = new Todo();
        done.setIdmedicine(o.getRowid());
        done.setHiduke(today);
        done.setTitle("Vitamin");
        done.setChecka("Y");
        new TodoDao(app).save(done);
        new TodoReceiver().onReceive(app, fired(slot));
        assertEquals(0, notes.size());
    }

    // Job 6 -----------------------------------------------------------------------------------------------------

    private Lady startedDaysAgo(Lady start, int days) {
        // The same Lady object saved again updates its row, as the single-row check below shows.
        start.setHiduke(day(Calendar.getInstance(), -days));
        start.setStart("Y");
        return new LadyDao(app).save(start);
    }

    @Test
    public void thePeriodNoticeComesNDaysBeforeTheStartBetweenTwoAndSixAndBootReArmsTheRun() {
        // The notice day is set to 3 days before the next start.
        prefs.edit().putString("notification_key", "3").commit();
        // period 28: 25 days after the last start is 3 days before the next
        clockAt(3, 30);
        Lady start = startedDaysAgo(new Lady(), 25);
        new TodoReceiver().onReceive(app, new Intent(app, TodoReceiver.class));
        assertEquals(1, notes.size());
        Notification n = notes.getAllNotifications().get(0);
        assertEquals("3" + app.getString(R.string.nitigo), text(n));
        assertEquals("diet2list", n.getChannelId());

        app.getSystemService(NotificationManager.class).cancelAll();
        // Same distance to the start but at 10:30, outside the hours the test name gives, so
        // nothing is posted.
        clockAt(10, 30);
        start = startedDaysAgo(start, 25);
        new TodoReceiver().onReceive(app, new Intent(app, TodoReceiver.class));
        assertEquals(0, notes.size());

        clockAt(3, 30);
        // 24 days ago is 4 days before the next start, not 3, so no notice.
        startedDaysAgo(start, 24);
        assertEquals(1, new LadyDao(app).list().size());
        new TodoReceiver().onReceive(app, new Intent(app, TodoReceiver.class));
        assertEquals(0, notes.size());

        // after a restart the run is armed again, only with a notice day set
        long boot = System.currentTimeMillis();
        new OnBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowAlarmManager.ScheduledAlarm run = alarms.peekNextScheduledAlarm();
        assertEquals(TodoReceiver.class.getName(), shadowOf(run.operation).getSavedIntent().getComponent().getClassName());
        // The run is armed about 55 seconds after boot, within 5 seconds.
        assertTrue(Math.abs(run.triggerAtTime - boot - 55000) < 5000);
        // With notice day "0", booting arms nothing more, so the alarm count stays the same.
        prefs.edit().putString("notification_key", "0").commit();
        int before = alarms.getScheduledAlarms().size();
        new OnBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(before, alarms.getScheduledAlarms().size());
    }

    // Job 7 -----------------------------------------------------------------------------------------------------

    @Test
    public void aChosenSoundIsStoredAndANoticeAlarmPlaysItAtTheAlarmVolumeAndVibrates() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every source reports 1000 ms long with no preparation delay, so playback can reach its
        // end on the shadow clock.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Player shadows are collected in the order they are created: the preview first, the
        // alarm's last.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        // opened from the settings screen (pref.xml)
        SelectSoundActivity select = Robolectric.buildActivity(SelectSoundActivity.class).setup().get();
        ListView list = select.findViewById(R.id.ListView01);
        assertEquals(SelectSoundActivity.mSoundIds.length, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        // The choice is stored as its list position, the string "2".
        assertEquals("2", prefs.getString("selectsound_key", ""));
        assertEquals((int) SelectSoundActivity.mSoundIds[2], players.get(0).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        // Alarm volume 5 and vibrator setting 2, read by the receiver when the slot fires.
        prefs.edit().putString("alermvolume_key", "5").putString("alermvibrator_key", "2").commit();
        Osirase o = notice("Vitamin", "10:30");
        Intent slot = new Intent(app, TodoReceiver.class).putExtra("KEY", o.getRowid()).putExtra("DAY", "1")
                .putExtra(Intent.EXTRA_ALARM_COUNT, 1);
        // the receiver waits until the sound has played: run it aside while the main looper plays the sound
        Thread receiver = new Thread(() -> new TodoReceiver().onReceive(app, slot));
        receiver.start();
        while (receiver.isAlive()) {
            // Each 500 ms step of the main looper moves playback toward its 1000 ms end; join(100)
            // lets the receiver thread return once it is done.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            receiver.join(100);
        }
        ShadowMediaPlayer played = players.get(players.size() - 1);
        assertEquals((int) SelectSoundActivity.mSoundIds[2], played.getSourceResId());
        // played to its end before the player was let go
        assertEquals(1000, played.getCurrentPositionRaw());
        // The alarm volume setting is applied to STREAM_MUSIC.
        assertEquals(5, app.getSystemService(AudioManager.class).getStreamVolume(AudioManager.STREAM_MUSIC));
        // Vibrator setting 2 gives a 2000 ms vibration.
        assertEquals(2000, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
        assertEquals(1, notes.size());
    }
}
