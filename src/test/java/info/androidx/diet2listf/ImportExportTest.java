/*
 * Robolectric tests that drive MainActivity's data jobs through its own menus and dialogs and then
 * check the database, the files on storage and the calendar view. The DAO fields and clearTables
 * work on the database the started activity reads, and the tests seed rows and tab-separated files
 * through them before starting it. setUp empties the app's folders and makes AsyncTasks run
 * inline. Each test starts the activity, picks a menu item, confirms the dialogs that follow,
 * idling the main looper after each click so the next dialog or result exists, and then asserts.
 * The order is always seed, start, choose, confirm, check.
 */
package info.androidx.diet2listf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import info.androidx.diet2listf.db.DatabaseOpenHelper;
import info.androidx.diet2listf.db.DayMemo;
import info.androidx.diet2listf.db.DayMemoDao;
import info.androidx.diet2listf.db.Holiday;
import info.androidx.diet2listf.db.HolidayDao;
import info.androidx.diet2listf.db.Lady;
import info.androidx.diet2listf.db.LadyDao;
import info.androidx.diet2listf.db.LadyDetail;
import info.androidx.diet2listf.db.LadyDetailDao;
import info.androidx.diet2listf.db.Osirase;
import info.androidx.diet2listf.db.OsiraseDao;
import info.androidx.diet2listf.db.Todo;
import info.androidx.diet2listf.db.TodoDao;
import info.androidx.diet2listf.util.UtilFile;
import info.androidx.diet2listf.util.UtilString;

/**
 * Issue 10: the data jobs of MainActivity's menu and start (export, import, the older apps' files, the net backup
 * zip and its restore, the copies kept on leaving, the version copies, the storage copy). AsyncTasks run their
 * background work at once on this thread; their results are delivered by idling the main looper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ImportExportTest {
    /**
     * The DAOs are all built on the application context, and the tests rely on their rows being
     * the ones the started activity shows and exports.
     */
    private final android.content.Context ctx = RuntimeEnvironment.getApplication();
    private final LadyDao ladys = new LadyDao(ctx);
    private final LadyDetailDao details = new LadyDetailDao(ctx);
    private final DayMemoDao memos = new DayMemoDao(ctx);
    private final HolidayDao holidays = new HolidayDao(ctx);
    private final OsiraseDao notices = new OsiraseDao(ctx);
    private final TodoDao todos = new TodoDao(ctx);
    /**
     * Calendar months count from zero, so one is added before formatting; the seeded day rows use
     * this date so the calendar's opening view shows them.
     */
    private final String today = UtilString.dateformat(Calendar.getInstance().get(Calendar.YEAR),
            Calendar.getInstance().get(Calendar.MONTH) + 1, Calendar.getInstance().get(Calendar.DATE));
    /**
     * The net backup writes this zip and each start renews it; tests read its entries or delete it
     * to see whether it gets written again.
     */
    private final File zip = new File(MainActivity.ZIPDIR + "diet2list.zip");

    @Before
    public void setUp() throws Exception {
        FileProviderRoots.forget();
        // Without this executor the background half of each task would wait in a queue, and idling
        // the looper alone would not produce results.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // APPDIR and ZIPDIR were fixed when MainActivity was first loaded in this JVM: the storage root is that one
        ShadowEnvironment.setExternalStorageDirectory(new File(MainActivity.ZIPDIR).toPath());
        // Besides the app folder, this clears both older apps' folders and the folder a restore
        // leaves behind, so no test sees another test's files; the zip is removed too and the app
        // folder is recreated empty.
        for (String dir : new String[] {MainActivity.APPDIR, MainActivity.L_APPDIR, MainActivity.D_APPDIR,
                MainActivity.ZIPDIR + "diet2listback"}) {
            UtilFile.deleteDirectory(dir);
        }
        zip.delete();
        new File(MainActivity.APPDIR).mkdirs();
    }

    private static void idle() {
        // Runs everything posted to the main looper, which is where task results arrive and the
        // dialogs they open get shown.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the calendar as on a later start (not the first run). */
    private ActivityController<MainActivity> start(Intent intent) {
        // A stored old version code makes setup take the later-start path; the reinstall test
        // clears the preferences and builds the activity itself because this helper would set the
        // key again.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putInt("oldversioncode_key", 1).commit();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return c;
    }

    private MainActivity start() {
        return start(new Intent(ctx, MainActivity.class)).get();
    }

    /** Chooses a menu item as the options menu offers it. */
    private static void menu(MainActivity a, int id) {
        // The item is looked up in a menu filled by the activity's own onCreateOptionsMenu, so a
        // missing id fails the assertNotNull with the id in its message instead of dispatching
        // null.
        Menu m = new RoboMenu(a);
        a.onCreateOptionsMenu(m);
        MenuItem item = m.findItem(id);
        assertNotNull("menu item " + id, item);
        a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        idle();
    }

    private static void ok(AlertDialog d) {
        // The idle matters: the dialog or task a click starts only appears after the looper runs,
        // and the next getLatestAlertDialog would otherwise return the old dialog.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Menu "impexp": picks a line of the list, OK, then OK on the confirm that follows (all but the backup). */
    private static void impexp(MainActivity a, int which) {
        menu(a, 6);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        if (which != 4) {  // 4 is checked at first
            shadowOf(d).clickOnItem(which);
        }
        ok(d);
        // Only lines other than 4 get a second OK, because the backup line opens no confirm of its
        // own.
        if (which != 4) {
            ok(ShadowAlertDialog.getLatestAlertDialog());
        }
    }

    private static void write(String path, String... lines) throws Exception {
        // Parent folders are made first, since the older apps' folders are deleted in setUp, and
        // every line ends with a newline, so writing "fresh" reads back as "fresh\n".
        new File(path).getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(path)) {
            for (String line : lines) {
                w.write(line + "\n");
            }
        }
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
    }

    private static void clearTables() {
        // Only rows are deleted and the schema stays, so the activity and the DAOs keep working on
        // the same tables.
        SQLiteDatabase db = new DatabaseOpenHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        for (String t : new String[] {"lady", "ladydetail", "daymemo", "holiday", "osirase", "todo"}) {
            db.delete(t, null, null);
        }
        db.close();
    }

    private Lady day(String hiduke, String content) {
        // The title "0" matches the day rows in the test files, where day rows carry 0 in that
        // column and detail rows do not.
        Lady l = new Lady();
        l.setHiduke(hiduke);
        l.setTitle("0");
        l.setContent(content);
        // save returns the stored row, and its rowid is what the detail rows point to.
        return ladys.save(l);
    }

    private List<Lady> days(String hiduke) {
        return ladys.list("hiduke=?", new String[] {hiduke});
    }

    private List<LadyDetail> detailsOf(Lady l) {
        // Detail rows point to their day through the shopid column holding the day's rowid, and
        // are ordered by time so lists can be compared by position.
        return details.list("shopid = ?", new String[] {String.valueOf(l.getRowid())}, "jikan");
    }

    private static String memoText(MainActivity a) {
        // The memo text view is how the tests check that the calendar shows a day after an import
        // or a restore.
        return ((TextView) a.findViewById(R.id.TextviewMemo)).getText().toString();
    }

    private static List<String> entries(File zipfile) throws Exception {
        List<String> names = new ArrayList<String>();
        // The ZipFile is closed by try-with-resources, so later tests can delete or rewrite the
        // same zip.
        try (ZipFile z = new ZipFile(zipfile)) {
            for (ZipEntry e : Collections.list(z.entries())) {
                names.add(e.getName());
            }
        }
        return names;
    }

    // ---- 1, 2: export, then import into an empty database

    private int value = 10;

    /** Gives each text column of a row its own value (a number, which every reader of a column takes). */
    private <T> T filled(T row) throws Exception {
        // getMethods has no fixed order, so which column gets which number can change between
        // runs; only the fact that every value is distinct and numeric matters, and the explicit
        // setters that follow overwrite some of them.
        for (Method m : row.getClass().getMethods()) {
            if (m.getName().startsWith("set") && Arrays.equals(m.getParameterTypes(), new Class<?>[] {String.class})) {
                m.invoke(row, String.valueOf(value++));
            }
        }
        return row;
    }

    /** The rows read back have every column the rows read before had, but for the ids the import gives anew. */
    private static void assertSameRows(List<?> before, List<?> after) throws Exception {
        // Rows are compared by position, so both lists must come back in the same order; the
        // lookahead skips the ids that the import renumbers, and getClass.
        assertEquals(before.size(), after.size());
        for (int i = 0; i < before.size(); i++) {
            for (Method m : before.get(i).getClass().getMethods()) {
                if (m.getParameterCount() == 0
                        && m.getName().matches("get(?!Rowid|Idmedicine|Backid|Dietid|Class).*")) {
                    assertEquals(m.getName(), m.invoke(before.get(i)), m.invoke(after.get(i)));
                }
            }
        }
    }

    @Test
    public void exportThenImportIntoAnEmptyDatabaseGivesTheSameData() throws Exception {
        Lady l = filled(new Lady());
        l.setHiduke(today);
        l.setContent("rice day\nsecond line");
        l = ladys.save(l);
        // The second meal carries picid -1 and a non-integral calorie, so both the "no photo"
        // value and float columns get a round trip.
        for (String[] meal : new String[][] {{"rice", "08:00", "250.0", "7"}, {"soup", "19:00", "80.0", "-1"}}) {
            LadyDetail d = new LadyDetail();
            d.setDietid(l.getRowid());
            d.setName(meal[0]);
            d.setJikan(meal[1]);
            d.setCalorie(Float.valueOf(meal[2]));
            d.setPicid(Long.valueOf(meal[3]));
            details.save(d);
        }
        DayMemo m = filled(new DayMemo());
        m.setHiduke(today);
        m.setMark("dmark3");
        memos.save(m);
        Holiday h = filled(new Holiday());
        h.setHiduke("2024-05-03");
        h.setContent("Constitution\nDay");
        holidays.save(h);
        Osirase o = filled(new Osirase());
        o.setSort(3);
        o.setHidukeFrom(today);
        o.setHidukeTo(today);
        o = notices.save(o);
        Todo t = filled(new Todo());
        t.setIdmedicine(o.getRowid());
        t.setHiduke(today);
        todos.save(t);
        // The snapshot is taken before the export so the import is compared against exactly what
        // was saved.
        List<?>[] before = {ladys.list(null, null, null), detailsOf(l), memos.list(null, null, null),
                holidays.list(null, null, null), notices.list(null, null, null), todos.list(null, null, null)};
        // The export must move an existing lady file to BACKFILELADY before overwriting it; the
        // first assertion after the export checks that.
        write(MainActivity.LOADFILELADY, "an earlier export");

        MainActivity a = start();
        impexp(a, 1);

        assertEquals("an earlier export\n", read(MainActivity.BACKFILELADY));
        String lady = read(MainActivity.LOADFILELADY);
        // Line breaks inside a value are written as "@r@", so each row stays on one line of the
        // file.
        assertTrue(lady, lady.contains("rice day@r@second line"));
        for (String f : new String[] {MainActivity.LOADFILEHOLIDAY, MainActivity.LOADFILEDAYMEMO,
                MainActivity.LOADFILETODO, MainActivity.LOADFILEOSIRASE}) {
            assertEquals(f, 2, read(f).split("\n").length);  // header line and one row
        }

        // After this point the database holds only what the import brings back, apart from the
        // extra notice saved just below.
        clearTables();
        Osirase other = new Osirase();
        other.setTitle("another notice");
        notices.save(other);  // the imported notice gets another id than in the export
        impexp(a, 0);

        List<Lady> back = days(today);
        assertEquals("rice day\nsecond line", back.get(0).getContent());
        // The notice is found by title because the extra notice is there too.
        Osirase notice = notices.list("title = ?", new String[] {o.getTitle()}, null).get(0);
        assertNotEquals(o.getRowid(), notice.getRowid());
        List<?>[] after = {back, detailsOf(back.get(0)), memos.list(null, null, null),
                holidays.list(null, null, null), Collections.singletonList(notice), todos.list(null, null, null)};
        for (int i = 0; i < before.length; i++) {
            assertSameRows(before[i], after[i]);
        }
        assertEquals(notice.getRowid(), todos.list(null, null, null).get(0).getIdmedicine());
        // The import also refreshes the view, so the imported day's content appears in the memo
        // text.
        assertTrue(memoText(a), memoText(a).contains("rice day"));  // the calendar shows the imported day
    }

    // ---- 3: the two older apps' files

    @Test
    public void importsTheOlderAppsFiles() throws Exception {
        // ladycalen: no numeric weight column, marks as an index into mThumbIds
        write(MainActivity.L_LOADFILELADY, "calenid\ttitle\tcontent\tdate",
                "1\t0\tpill taken\t2023/4/5\t\tY\t\t36.5\t\t\t\t\t\t\t55.0\t\t\t\t21.0\t",
                "2\tbread\t07:30\t180\t");
        write(MainActivity.L_LOADFILEDAYMEMO, "calenid\ttitle\tcontent\tdate\tcheck\tmark\tmark2\tmarkid\tmark2id",
                "1\t\t\t2023-04-05\t\t\t\t2\t40000",
                "2\t\t\t2023-04-07\t\t2130837572\t\t\t");  // no markid: the old app's drawable number
        // The row with calenid 2 is a detail of the day row before it, so bread becomes that day's
        // first detail.
        write(MainActivity.L_LOADFILEHOLIDAY, "calenid\tlocale\tdate\tcontent", "1\tja\t2023-04-29\tShowa");
        MainActivity a = start();
        impexp(a, 2);

        Lady l = days("2023-04-05").get(0);
        assertEquals("pill taken", l.getContent());
        assertEquals("Y", l.getStart());
        assertEquals("36.5", l.getTaion());
        assertEquals("55.0", l.getWeight1());
        assertEquals("21.0", l.getBodyfatper());
        assertEquals("bread", detailsOf(l).get(0).getName());
        DayMemo m = memos.list("hiduke = ?", new String[] {"2023-04-05"}, null).get(0);
        // markid 2 indexes SelectMarkAdapter.mThumbIds, while mark2id 40000 lies past the list and
        // gives an empty mark.
        assertEquals(SelectMarkAdapter.mThumbIds[2], m.getMark());
        assertEquals("", m.getMark2());  // an index past the list clears the mark
        assertEquals("dmark1", memos.list("hiduke = ?", new String[] {"2023-04-07"}, null).get(0).getMark());
        assertEquals("Showa", holidays.list("hiduke = ?", new String[] {"2023-04-29"}, null).get(0).getContent());

        // dietlist: a date already present keeps its record, only the weight columns are taken; photos are copied
        write(MainActivity.D_LOADFILEDIET, "calenid\ttitle\tcontent\tdate\tweight\tfat\tfat2",
                "1\tdiet\tignored\t2023-04-05\t54.0\t20.5\t",
                "2\tsalad\t12:00\t90\t12");
        // The salad's last column, 12, names the photo 12.jpg, which the import copies from the
        // dietlist folder into the app folder.
        write(MainActivity.D_APPDIR + "12.jpg", "photo");
        // no markid: the mark is the old app's drawable number, named again through ConstApp.ddrawable
        write(MainActivity.D_LOADFILEDAYMEMO, "calenid\ttitle\tcontent\tdate\tcheck\tmark\tmark2\tmarkid\tmark2id",
                "1\t\t\t2023-04-06\t\t2130837557\t\t\t");
        impexp(a, 3);

        List<Lady> ls = days("2023-04-05");
        assertEquals(1, ls.size());
        assertEquals("pill taken", ls.get(0).getContent());
        assertEquals("54.0", ls.get(0).getWeight1());
        assertEquals("20.5", ls.get(0).getBodyfatper());
        List<LadyDetail> ds = detailsOf(ls.get(0));
        assertEquals(1, ds.size());
        assertEquals("salad", ds.get(0).getName());
        assertEquals("photo\n", read(MainActivity.APPDIR + "12.jpg"));
        assertEquals("dmark12", memos.list("hiduke = ?", new String[] {"2023-04-06"}, null).get(0).getMark());
    }

    // ---- the readers' rules

    @Test
    public void readersSkipEachHeaderTurnAtRIntoLineBreaksAndKeepDetailsBeforeADayApart() throws Exception {
        // The date 2024-1-1 gets zero padding to 2024-01-01, and "@r@" in the content becomes a
        // line break.
        write(MainActivity.LOADFILEHOLIDAY, "calenid\tlocale\tdate\tcontent", "1\tja\t2024-1-1\tNew@r@Year");
        write(MainActivity.LOADFILEDAYMEMO, "calenid\ttitle\tcontent\tdate\tcheck\tmark\tmark2\tmarkid\tmark2id",
                "1\tm\tfirst@r@second\t2024-01-02\t\tdmark5\t\t\t");
        // The first detail row comes before any day row, so it is saved with shopid 0; "x" and "y"
        // are not numbers and come back as calorie 0 and picid -1.
        write(MainActivity.LOADFILELADY, "calenid\ttitle\tcontent\tdate",
                "2\torphan\t06:00\tx\ty",
                "1\t0\ta@r@b\t2024-01-02",
                "2\tegg\t07:00\t90\t");
        // Header-only files import no rows, which the last two checks confirm.
        write(MainActivity.LOADFILEOSIRASE, "_id\ttitle\tcontent\thidukefrom");
        write(MainActivity.LOADFILETODO, "_id\tidmedicine\ttitle\tcontent\thiduke");
        MainActivity a = start();
        // On the second run the holiday, memo and day are matched by date and updated rather than
        // duplicated, and the day's detail is replaced, while the orphan is added again, giving
        // two.
        for (int run = 0; run < 2; run++) {  // a second import updates the same rows and replaces the details
            impexp(a, 0);
        }

        List<Holiday> hs = holidays.list(null, null, null);
        assertEquals(1, hs.size());
        assertEquals("2024-01-01", hs.get(0).getHiduke());
        assertEquals("New\nYear", hs.get(0).getContent());
        List<DayMemo> ms = memos.list(null, null, null);
        assertEquals(1, ms.size());
        assertEquals("first\nsecond", ms.get(0).getContent());
        assertEquals("dmark5", ms.get(0).getMark());
        List<Lady> ls = ladys.list(null, null, null);
        assertEquals(1, ls.size());
        assertEquals("a\nb", ls.get(0).getContent());
        assertEquals(1, detailsOf(ls.get(0)).size());
        List<LadyDetail> orphans = details.list("shopid = ?", new String[] {"0"}, null);
        assertEquals(2, orphans.size());  // one per run: a detail row before any day row belongs to no day
        assertEquals(0f, orphans.get(0).getCalorie(), 0f);
        assertEquals(Long.valueOf(-1), orphans.get(0).getPicid());
        assertEquals(0, notices.list(null, null, null).size());
        assertEquals(0, todos.list(null, null, null).size());
    }

    // ---- 4: net backup

    @Test
    public void netBackupZipsTheFolderTheDatabaseAndTheMarkerAndOffersIt() throws Exception {
        day(today, "kept");
        write(MainActivity.APPDIR + "5.jpg", "photo");
        MainActivity a = start();
        // On a start with no zip present the backup is written without asking anything, so no
        // chooser is among the started activities.
        assertTrue("the start writes the first backup", zip.exists());
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_CHOOSER, i.getAction());  // it asks nothing
        }
        zip.delete();

        // The backup line runs without a confirm, then offers the zip through a chooser wrapping
        // ACTION_SEND with the zip's file Uri as the stream.
        impexp(a, 4);

        List<String> names = entries(zip);
        // Entries sit under the diet2list folder: the database, the marker file and each photo in
        // the app folder.
        assertTrue(names.toString(), names.containsAll(java.util.Arrays.asList(
                "diet2list/DIET2LIST.db", "diet2list/.diet2list", "diet2list/5.jpg")));
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(zip), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void theStartRenewsABackupOlderThanADayOnly() throws Exception {
        // A zip younger than a day is left as it is, so its text content survives the start.
        write(zip.getPath(), "fresh");
        start();
        assertEquals("fresh\n", read(zip.getPath()));
        // 25 hours is past the one-day limit, so the next start writes a real backup, which has
        // the marker entry.
        zip.setLastModified(System.currentTimeMillis() - 25L * 60 * 60 * 1000);
        start();
        assertTrue(entries(zip).contains("diet2list/.diet2list"));
    }

    // ---- 5: restoring a received backup

    @Test
    public void aReceivedBackupIsRestoredAfterTheConfirm() throws Exception {
        day(today, "in the backup");
        // The first start writes a genuine backup; its bytes become the received attachment, and
        // the tables are emptied so the restore is what brings the day back.
        MainActivity first = start();  // the start writes the zip
        byte[] bytes = Files.readAllBytes(zip.toPath());
        zip.delete();
        clearTables();
        first.finish();

        Uri uri = Uri.parse("content://mail/attachment/1");
        // The content Uri is served by the shadow resolver, so the start reads the attachment
        // through the ContentResolver rather than from a path.
        shadowOf(ctx.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes));
        Intent view = new Intent(Intent.ACTION_VIEW, uri);
        MainActivity a = start(view).get();
        // The attachment is copied to the atache file before the confirm, and the database is left
        // alone until OK.
        assertTrue(new File(MainActivity.ZIPDIR + "atache").exists());
        assertEquals(0, days(today).size());
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getText(R.string.msgnetrecover), shadowOf(confirm).getMessage());
        ok(confirm);

        assertEquals(1, days(today).size());
        assertTrue(memoText(a), memoText(a).contains("in the backup"));
        // After the restore the temporary copy is removed and the replaced app folder is kept as
        // diet2listback.
        assertFalse(new File(MainActivity.ZIPDIR + "atache").exists());
        assertTrue(new File(MainActivity.ZIPDIR + "diet2listback").isDirectory());  // the folder it replaced
    }

    @Test
    public void aZipWithoutTheMarkerIsRefusedAndChangesNothing() throws Exception {
        day(today, "mine");
        File other = new File(MainActivity.ZIPDIR + "other.zip");
        // The zip has a database entry but no marker file, which is what makes it refused.
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(other))) {
            z.putNextEntry(new ZipEntry("diet2list/DIET2LIST.db"));
            z.write("not a database".getBytes());
            z.closeEntry();
        }
        write(MainActivity.APPDIR + "lady.txt", "mine");
        MainActivity a = start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(other))).get();
        // This OK answers the restore confirm; the refusal comes only after it.
        ok(ShadowAlertDialog.getLatestAlertDialog());

        AlertDialog err = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getText(R.string.msgerrnetrecover), shadowOf(err).getMessage());
        // Neither the database nor the app folder changes, and no diet2listback is made, so the
        // marker is checked before anything is replaced.
        assertEquals("mine", days(today).get(0).getContent());
        assertEquals("mine\n", read(MainActivity.APPDIR + "lady.txt"));
        assertFalse(new File(MainActivity.ZIPDIR + "diet2listback").exists());
    }

    @Test
    public void aBackupCutOffInTheMiddleIsReportedAsNotRestored() throws Exception {
        // Random data with a fixed seed does not compress, so the zip is a little over 64 KiB and
        // halving it cuts inside the database entry while the marker entry stays whole.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(bytes)) {
            z.putNextEntry(new ZipEntry("diet2list/.diet2list"));
            z.closeEntry();
            z.putNextEntry(new ZipEntry("diet2list/DIET2LIST.db"));
            byte[] db = new byte[64 * 1024];
            new Random(1).nextBytes(db);
            z.write(db);
            z.closeEntry();
        }
        File cut = new File(MainActivity.ZIPDIR + "cut.zip");
        Files.write(cut.toPath(), Arrays.copyOf(bytes.toByteArray(), bytes.size() / 2));  // a download that broke off
        // The file Uri points straight at the truncated zip; the restore confirm is accepted and
        // the failure comes after.
        MainActivity a = start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(cut))).get();
        ok(ShadowAlertDialog.getLatestAlertDialog());

        AlertDialog err = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getText(R.string.msgerrnetrecover), shadowOf(err).getMessage());
    }

    // ---- 6: the copies kept by the app and the recovery dialog

    private void recover(MainActivity a, int radio) {
        // Item 8 opens the recovery dialog; the radio button picks which copy to restore, BtnOk
        // confirms the choice and a last alert confirms again.
        menu(a, 8);
        Dialog d = ShadowDialog.getLatestDialog();
        ((RadioGroup) d.findViewById(R.id.radioRecover)).check(radio);
        d.findViewById(R.id.BtnOk).performClick();
        idle();
        ok(ShadowAlertDialog.getLatestAlertDialog());
    }

    private static void setWeight(String v) {
        // After storing the value, FuncApp is made to read the preferences again, so its static
        // state matches what is stored; the recovery checks FuncApp.mBaseWeight this way.
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        p.edit().putString("baseweight_key", v).commit();
        FuncApp.getSharedPreferences(p, RuntimeEnvironment.getApplication());
    }

    @Test
    public void leavingKeepsACopyThatTheRecoveryBringsBack() throws Exception {
        day(today, "before leaving");
        setWeight("58");
        ActivityController<MainActivity> c = start(new Intent(ctx, MainActivity.class));
        // Pausing and stopping writes the database copy and the preferences copy both in the app's
        // private files folder and in the app folder.
        c.pause().stop();
        for (String dir : new String[] {ctx.getFilesDir() + "/", MainActivity.APPDIR}) {
            assertTrue(dir, new File(dir + "DIET2LIST.db-BEF").exists());
            assertTrue(dir, new File(dir + "DIET2LIST.db-PREF").exists());
        }
        c.restart().resume();
        idle();
        MainActivity a = c.get();
        // The data is emptied and the weight changed to 70 after the copies exist, so the recovery
        // has to put back both the day row and the 58.
        clearTables();
        setWeight("70");

        // The first radio restores the copies written on leaving, and beforehand saves the current
        // state as the -PRE copy.
        recover(a, R.id.radioRecover1);

        assertEquals(1, days(today).size());
        assertEquals(58f, FuncApp.mBaseWeight, 0f);
        assertEquals("58", PreferenceManager.getDefaultSharedPreferences(ctx).getString("baseweight_key", ""));
        assertTrue(new File(MainActivity.APPDIR + "DIET2LIST.db-PRE").exists());  // the state before it
        assertTrue(memoText(a), memoText(a).contains("before leaving"));
    }

    @Test
    public void eachVersionKeepsItsCopyAndTheRecoveryRestoresIt() throws Exception {
        day(today, "version one");
        ActivityController<MainActivity> c = start(new Intent(ctx, MainActivity.class));
        // Destroying the first activity leaves the database at its last state for the next start
        // to copy.
        c.pause().stop().destroy();
        MainActivity a = start();  // versionCode 1: the copy of the last state is kept for it
        File copy = new File(MainActivity.APPDIR + "DIET2LIST.db-1");
        assertTrue(copy.exists());
        clearTables();

        // The second radio restores the copy kept for a version, here the one named -1.
        recover(a, R.id.radioRecover2);

        List<Lady> ls = days(today);
        assertEquals(1, ls.size());
        assertEquals("version one", ls.get(0).getContent());
    }

    @Test
    public void theFirstStartAfterAReinstallOffersTheCopyInTheFolder() throws Exception {
        day(today, "before reinstall");
        ActivityController<MainActivity> c = start(new Intent(ctx, MainActivity.class));
        c.pause().stop().destroy();
        clearTables();
        // With preferences cleared the next start is taken as a first run, and it finds the
        // database copy left in the app folder.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().clear().commit();

        // The activity is built here because start() would store a version code and skip the
        // first-run path.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getText(R.string.recoveryreinstall), shadowOf(offer).getMessage());
        ok(offer);
        assertEquals(1, days(today).size());
    }

    // ---- 7: the storage card copy

    @Test
    public void copiesTheFolderToTheCardAndBack() throws Exception {
        // the app's folder on a removable card: <card>/Android/data/<package>
        File card = Files.createTempDirectory("card").toFile();
        // The card is simulated: a temporary folder as the public directory, and the first
        // external files directory marked removable.
        ShadowEnvironment.setExternalStoragePublicDirectory(card.toPath());
        ShadowEnvironment.setExternalStorageRemovable(ctx.getExternalFilesDirs(null)[0], true);
        write(MainActivity.APPDIR + "lady.txt", "to the card");
        MainActivity a = start();

        // Item 7 asks for the direction: the positive button copies to the card and the negative
        // one copies back, each followed by a confirm.
        menu(a, 7);
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        choice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();  // to the card
        idle();
        ok(ShadowAlertDialog.getLatestAlertDialog());
        File onCard = new File(card, "diet2list/lady.txt");
        assertEquals("to the card\n", read(onCard.getPath()));

        // Changing the card copy shows that copying back overwrites the app folder's file.
        write(onCard.getPath(), "from the card");
        menu(a, 7);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();  // back
        idle();
        ok(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("from the card\n", read(MainActivity.APPDIR + "lady.txt"));
    }

    @Test
    public void withoutACardTheCopySaysSo() throws Exception {
        write(MainActivity.APPDIR + "lady.txt", "stays");
        MainActivity a = start();
        menu(a, 7);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ok(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("No SD card", ShadowToast.getTextOfLatestToast());
    }
}
