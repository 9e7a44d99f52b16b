package info.androidx.diet2listf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import au.com.bytecode.opencsv.CSVWriter;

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

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

/**
 * Background exporter: writes the tab-separated files that FileReqTask (mode 0) reads back, to
 * APPDIR. Every file starts with a header line; line breaks inside a text are written as "@r@".
 * The files already there are first copied to their BACKFILE* names.
 */
public class FileWriteReqTask extends AsyncTask<String, Integer, Boolean> {

    public static String TAG = "FileWriteReqTask";

    private Activity mActivity = null;

    /**
     * Created in onPreExecute and dismissed on finish or cancel; it is null before the task
     * starts.
     */
    private ProgressDialog mProgressDialog = null;
    private LadyDao mLadyDao;
    private LadyDetailDao mLadyDetailDao;
    private HolidayDao mHolidayDao;
    private DayMemoDao mDayMemoDao;
    private TodoDao mTodoDao;
    private OsiraseDao mOsiraseDao;

    /**
     * mFileRecs counts the top-level rows written so far and mMaxRecs is their total. Lady detail
     * rows are not counted, so progress follows days, not lines.
     */
    private int mFileRecs;
    private int mMaxRecs;

    /**
     * The DAOs are built here, on the thread that creates the task, and are then used from the
     * background thread.
     */
    public FileWriteReqTask(Activity _a) {
        mActivity = _a;
        mLadyDao = new LadyDao(mActivity);
        mLadyDetailDao = new LadyDetailDao(mActivity);
        mHolidayDao = new HolidayDao(mActivity);
        mDayMemoDao = new DayMemoDao(mActivity);
        mTodoDao = new TodoDao(mActivity);
        mOsiraseDao = new OsiraseDao(mActivity);
    }

    @Override
    protected void onCancelled() {
        if (mProgressDialog != null) {
            // This keeps the dialog from staying on screen, since AsyncTask does not call
            // onPostExecute after a cancel.
            mProgressDialog.dismiss();
        }
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setMessage(mActivity.getText(R.string.exeing));
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.show();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        boolean ret = true;

        // Creates APPDIR and any missing parents. backFile runs before any writer opens, because
        // FileWriter truncates the old export.
        new File(MainActivity.APPDIR).mkdirs();
        // 既存ファイルを退避
        backFile(MainActivity.LOADFILEHOLIDAY, MainActivity.BACKFILEHOLIDAY);
        backFile(MainActivity.LOADFILEDAYMEMO, MainActivity.BACKFILEDAYMEMO);
        backFile(MainActivity.LOADFILELADY, MainActivity.BACKFILELADY);
        backFile(MainActivity.LOADFILETODO, MainActivity.BACKFILETODO);
        backFile(MainActivity.LOADFILEOSIRASE, MainActivity.BACKFILEOSIRASE);

        List<Holiday> holidays = mHolidayDao.list(null, null, Holiday.COLUMN_HIDUKE);
        List<DayMemo> daymemos = mDayMemoDao.list(null, null, null);
        List<Lady> ladys = mLadyDao.list(null, null, null);
        List<Todo> todos = mTodoDao.list(null, null, "hiduke,_id");
        List<Osirase> osirases = mOsiraseDao.list(null, null, "_id");
        // The total comes from lists that are all loaded up front, so the dialog's maximum is
        // known before the first row is written.
        mFileRecs = 0;
        mMaxRecs = holidays.size() + daymemos.size() + ladys.size() + todos.size() + osirases.size();

        // The files are written in a fixed order. An IOException in one leaves the later files as
        // they were, with their backups beside them.
        try {
            writeHoliday(holidays);
            writeDayMemo(daymemos);
            writeLady(ladys);
            writeTodo(todos);
            writeOsirase(osirases);
        } catch (IOException e) {
            // ret set to false is the only failure signal; backup errors never reach here.
            Log.e("DEBUGTAG", "IOException", e);
            ret = false;
        }

        return ret;
    }

    /**
     * values[0] rows written, values[1] all rows
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        if (mProgressDialog != null) {
            // Runs on the UI thread. setMax is sent on every update because the total is known
            // only inside doInBackground.
            mProgressDialog.setMax(values[1]);
            mProgressDialog.setProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    private void backFile(String loadfile, String backfile) {
        // Only existing files are copied; a copy error is logged and does not stop the export.
        if (UtilFile.existsFile(loadfile)) {
            try {
                UtilFile.copyFile(loadfile, backfile);
            } catch (Exception e) {
                Log.e("DEBUGTAG", "Exception", e);
            }
        }
    }

    private void countUp() {
        mFileRecs = mFileRecs + 1;
        // publishProgress hands (written, total) to onProgressUpdate on the UI thread, for example
        // (3, 120) after the third of 120 rows.
        publishProgress(mFileRecs, mMaxRecs);
    }

    private CSVWriter openWriter(String path) throws IOException {
        // Fields are separated by tabs and wrapped in double quotes, with a backslash as the
        // escape character for quotes inside a field.
        return new CSVWriter(new FileWriter(path), '\t', '"', '\\');
    }

    /**
     * holiday.txt: id, locale, date, content
     */
    private void writeHoliday(List<Holiday> list) throws IOException {
        // Each writer is closed in finally, so the file is released even when a row fails; close
        // also flushes the rows still buffered.
        CSVWriter writer = openWriter(MainActivity.LOADFILEHOLIDAY);
        try {
            // 項目行
            writer.writeNext(new String[] {Holiday.COLUMN_ID_NAME, Holiday.COLUMN_LOCALE_NAME,
                    Holiday.COLUMN_HIDUKE_NAME, Holiday.COLUMN_CONTENT_NAME});
            for (Holiday item : list) {
                writer.writeNext(new String[] {str(item.getRowid()), csv(item.getLocale()),
                        csv(item.getHiduke()), csv(item.getContent())});
                countUp();
            }
        } finally {
            writer.close();
        }
    }

    /**
     * daymemo.txt: id, title, content, date, check, mark, mark2, markid, mark2id
     */
    private void writeDayMemo(List<DayMemo> list) throws IOException {
        CSVWriter writer = openWriter(MainActivity.LOADFILEDAYMEMO);
        try {
            // 項目行
            writer.writeNext(new String[] {DayMemo.COLUMN_ID_NAME, DayMemo.COLUMN_TITLE_NAME,
                    DayMemo.COLUMN_CONTENT_NAME, DayMemo.COLUMN_HIDUKE_NAME, DayMemo.COLUMN_CHECK_NAME,
                    DayMemo.COLUMN_MARK_NAME, DayMemo.COLUMN_MARK2_NAME, DayMemo.COLUMN_MARKID_NAME,
                    DayMemo.COLUMN_MARK2ID_NAME});
            for (DayMemo item : list) {
                writer.writeNext(new String[] {str(item.getRowid()), csv(item.getTitle()),
                        csv(item.getContent()), csv(item.getHiduke()), csv(item.getChecka()),
                        csv(item.getMark()), csv(item.getMark2()), csv(item.getMarkid()),
                        csv(item.getMark2id())});
                countUp();
            }
        } finally {
            writer.close();
        }
    }

    /**
     * lady.txt: a day row (flag "1") followed by its detail rows (flag "2": name, jikan, calorie,
     * picid)
     */
    private void writeLady(List<Lady> list) throws IOException {
        CSVWriter writer = openWriter(MainActivity.LOADFILELADY);
        try {
            // 項目行
            writer.writeNext(new String[] {Lady.COLUMN_ID_NAME, Lady.COLUMN_TITLE_NAME,
                    Lady.COLUMN_CONTENT_NAME, Lady.COLUMN_HIDUKE_NAME, Lady.COLUMN_CHECK_NAME,
                    Lady.COLUMN_START_NAME, Lady.COLUMN_END_NAME, Lady.COLUMN_TAION_NAME,
                    Lady.COLUMN_SYOJYO_NAME, Lady.COLUMN_KIBUN_NAME, Lady.COLUMN_HCHECK_NAME,
                    Lady.COLUMN_SEX_NAME, Lady.COLUMN_KATUATU1_NAME, Lady.COLUMN_KATUATU2_NAME,
                    Lady.COLUMN_WEIGHT_NAME, Lady.COLUMN_WEIGHT1_NAME, Lady.COLUMN_WEIGHT2_NAME,
                    Lady.COLUMN_BMI_NAME, Lady.COLUMN_BMI2_NAME, Lady.COLUMN_BODYFATPER_NAME,
                    Lady.COLUMN_BODYFATPER2_NAME});
            for (Lady item : list) {
                // The first field holds the row-type flag "1" in the id column, which marks this
                // as a day row rather than one of its detail rows.
                writer.writeNext(new String[] {"1", csv(item.getTitle()), csv(item.getContent()),
                        csv(item.getHiduke()), csv(item.getChecka()), csv(item.getStart()),
                        csv(item.getEnd()), csv(item.getTaion()), csv(item.getSyojyo()),
                        csv(item.getKibun()), csv(item.getHcheck()), csv(item.getSex()),
                        csv(item.getKetuatu1()), csv(item.getKetuatu2()),
                        String.valueOf(item.getWeight()), csv(item.getWeight1()),
                        csv(item.getWeight2()), csv(item.getBmi()), csv(item.getBmi2()),
                        csv(item.getBodyfatper()), csv(item.getBodyfatper2())});
                // The detail rows are those whose shopid equals this record's rowid, sorted by
                // jikan, and each one is written right after its own day row.
                List<LadyDetail> details = mLadyDetailDao.list("shopid = ?",
                        new String[] {String.valueOf(item.getRowid())}, "jikan");
                for (LadyDetail detail : details) {
                    writer.writeNext(new String[] {"2", csv(detail.getName()), csv(detail.getJikan()),
                            str(detail.getCalorie()), str(detail.getPicid())});
                }
                // countUp runs once per day, after that day's detail rows.
                countUp();
            }
        } finally {
            writer.close();
        }
    }

    /**
     * todo.txt: the todo table's columns; column 1 (idmedicine) is its notice's id
     */
    private void writeTodo(List<Todo> list) throws IOException {
        CSVWriter writer = openWriter(MainActivity.LOADFILETODO);
        try {
            // 項目行
            writer.writeNext(new String[] {"_id", "idmedicine", "title", "content", "hiduke",
                    "jikanfrom", "jikanto", "checkm", "commenta", "checka", "jikana", "commentb",
                    "checkb", "jikanb", "commentc", "checkc", "jikanc", "icon", "rhiduke", "rjikan",
                    "backid"});
            for (Todo item : list) {
                writer.writeNext(new String[] {str(item.getRowid()), str(item.getIdmedicine()),
                        csv(item.getTitle()), csv(item.getContent()), csv(item.getHiduke()),
                        csv(item.getJikanFrom()), csv(item.getJikanTo()), csv(item.getCheckm()),
                        csv(item.getCommenta()), csv(item.getChecka()), csv(item.getJikana()),
                        csv(item.getCommentb()), csv(item.getCheckb()), csv(item.getJikanb()),
                        csv(item.getCommentc()), csv(item.getCheckc()), csv(item.getJikanc()),
                        csv(item.getIcon()), csv(item.getRhiduke()), csv(item.getRjikan()),
                        str(item.getBackid())});
                countUp();
            }
        } finally {
            writer.close();
        }
    }

    /**
     * osirase.txt: the osirase table's columns; the last one (backid) is the row's own id, by
     * which the todo import links its todos again
     */
    private void writeOsirase(List<Osirase> list) throws IOException {
        CSVWriter writer = openWriter(MainActivity.LOADFILEOSIRASE);
        try {
            // 項目行
            writer.writeNext(new String[] {"_id", "title", "content", "hidukefrom", "hiduketo",
                    "jikanfrom", "jikanto", "sun", "mon", "tue", "wed", "thu", "fri", "sat",
                    "sortno", "icon", "filepath", "btday", "btyear", "shiteibi", "getumatu",
                    "weekkbn", "week1", "week2", "week3", "week4", "week5", "week6", "alarma",
                    "alarmb", "alarmc", "jikana", "jikanb", "jikanc", "daya", "dayb", "dayc",
                    "eata", "eatb", "eatc", "days", "tuki", "backid"});
            for (Osirase item : list) {
                writer.writeNext(new String[] {str(item.getRowid()), csv(item.getTitle()),
                        csv(item.getContent()), csv(item.getHidukeFrom()), csv(item.getHidukeTo()),
                        csv(item.getJikanFrom()), csv(item.getJikanTo()), csv(item.getSun()),
                        csv(item.getMon()), csv(item.getTue()), csv(item.getWed()),
                        csv(item.getThu()), csv(item.getFri()), csv(item.getSat()),
                        str(item.getSort()), csv(item.getIcon()), csv(item.getFilepath()),
                        csv(item.getBtday()), csv(item.getBtyear()), csv(item.getShiteibi()),
                        csv(item.getGetumatu()), csv(item.getWeekkbn()), csv(item.getWeek1()),
                        csv(item.getWeek2()), csv(item.getWeek3()), csv(item.getWeek4()),
                        csv(item.getWeek5()), csv(item.getWeek6()), csv(item.getAlarma()),
                        csv(item.getAlarmb()), csv(item.getAlarmc()), csv(item.getJikana()),
                        csv(item.getJikanb()), csv(item.getJikanc()), csv(item.getDaya()),
                        csv(item.getDayb()), csv(item.getDayc()), csv(item.getEata()),
                        csv(item.getEatb()), csv(item.getEatc()), csv(item.getDays()),
                        csv(item.getTuki()), str(item.getRowid())});
                countUp();
            }
        } finally {
            writer.close();
        }
    }

    /**
     * 改行は@r@ (UtilString.replaceCsvtoDb undoes it)
     */
    private String csv(String s) {
        if (s == null) {
            return "";
        }
        // The \r\n alternative comes first, so a Windows line break becomes one marker: "a\r\nb"
        // gives "a@r@b", not "a@r@@r@b". A null text becomes an empty field.
        return s.replaceAll("\r\n|\r|\n", "@r@");
    }

    /**
     * Returns "" for null instead of String.valueOf's "null", so missing numbers are exported as
     * empty fields.
     */
    private String str(Object o) {
        if (o == null) {
            return "";
        }
        return String.valueOf(o);
    }
}
