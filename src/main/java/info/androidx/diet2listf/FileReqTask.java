package info.androidx.diet2listf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import au.com.bytecode.opencsv.CSVReader;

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

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.List;

/**
 * doInBackground ignores the String params. Progress is published as the running row count, and
 * the Boolean result is true whenever doInBackground returns normally, because each reader only
 * logs its own I/O failures.
 */
public class FileReqTask extends AsyncTask<String, Integer, Boolean> {

    public static String TAG = "FileReqTask";

    public static String LOADFILEDAYMEMO = "";
    public static String LOADFILELADY = "";
    public static String LOADFILELADYDETAIL = "";
    public static String LOADFILETODO = "";
    public static String LOADFILEOSIRASE = "";
    public static String LOADFILEITEM = "";
    public static String LOADFILEHOLIDAY = "";

    /**
     * This must be a MainActivity: onPostExecute casts it, and it also serves as the Context for
     * every DAO and the dialog.
     */
    private Activity mActivity = null;

    /**
     * Stays null when the main path is empty, because onPreExecute then returns before creating
     * it; onProgressUpdate and onPostExecute check for null for that reason.
     */
    private ProgressDialog mProgressDialog = null;
    /**
     * One DAO per imported table, each built from the activity in the constructor and used only
     * from the reader methods on the background thread.
     */
    private LadyDao mLadyDao;
    private LadyDetailDao mLadyDetailDao;
    private HolidayDao mHolidayDao;
    private DayMemoDao mDayMemoDao;
    private TodoDao mTodoDao;
    private OsiraseDao mOsiraseDao;

    // 2:lady取込 3:diet取込 それ以外:通常の取込
    private int mSyubetu;

    /**
     * Holds two different values in turn: the total line count that onPreExecute sets as the
     * dialog's maximum, then the running row counter that doInBackground resets to 0 and every
     * reader increments.
     */
    private int mFileRecs;

    /**
     * Reader that onCancelled closes when it is set.
     */
    private BufferedReader mBr;

    public FileReqTask(Activity _a, int _syubetu) {
        mActivity = _a;
        mSyubetu = _syubetu;
        mLadyDao = new LadyDao(mActivity);
        mLadyDetailDao = new LadyDetailDao(mActivity);
        mHolidayDao = new HolidayDao(mActivity);
        mDayMemoDao = new DayMemoDao(mActivity);
        mTodoDao = new TodoDao(mActivity);
        mOsiraseDao = new OsiraseDao(mActivity);

        if (mSyubetu == 2) {
            LOADFILELADY = MainActivity.L_LOADFILELADY;
            LOADFILELADYDETAIL = MainActivity.L_LOADFILELADYDETAIL;
            LOADFILETODO = "";
            LOADFILEOSIRASE = "";
            LOADFILEHOLIDAY = MainActivity.L_LOADFILEHOLIDAY;
            LOADFILEDAYMEMO = MainActivity.L_LOADFILEDAYMEMO;
            LOADFILEITEM = MainActivity.L_LOADFILEITEM;
        } else if (mSyubetu == 3) {
            LOADFILELADY = MainActivity.D_LOADFILEDIET;
            LOADFILELADYDETAIL = MainActivity.D_LOADFILEDIETDETAIL;
            LOADFILETODO = "";
            LOADFILEOSIRASE = "";
            LOADFILEHOLIDAY = MainActivity.D_LOADFILEHOLIDAY;
            LOADFILEDAYMEMO = MainActivity.D_LOADFILEDAYMEMO;
            LOADFILEITEM = MainActivity.D_LOADFILEITEM;
        } else {
            LOADFILELADY = MainActivity.LOADFILELADY;
            LOADFILELADYDETAIL = MainActivity.LOADFILELADYDETAIL;
            LOADFILETODO = MainActivity.LOADFILETODO;
            LOADFILEOSIRASE = MainActivity.LOADFILEOSIRASE;
            LOADFILEHOLIDAY = MainActivity.LOADFILEHOLIDAY;
            LOADFILEDAYMEMO = MainActivity.LOADFILEDAYMEMO;
            LOADFILEITEM = MainActivity.LOADFILEITEM;
        }

    }

    /**
     * Closes mBr when it is set and then lets AsyncTask finish the cancellation.
     */
    @Override
    protected void onCancelled() {
        // Any exception from close is swallowed, so super.onCancelled still runs.
        try {
            if (mBr != null) {
                mBr.close();
            }
        } catch (Exception e) {
        }
        super.onCancelled();
    }

    /**
     * Runs on the UI thread before doInBackground. It shows the dialog and sizes its bar by
     * counting raw lines of the lady, lady-detail, holiday and day-memo files.
     */
    @Override
    protected void onPreExecute() {
        // With no main file, no dialog is created and no counting is done, even if other paths are
        // set.
        if (LOADFILELADY.equals("")) {
            return;
        }

        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setIndeterminate(true);
        if (mSyubetu == 2) {
            mProgressDialog.setMessage(mActivity.getText(R.string.importlmsg));
        } else if (mSyubetu == 3) {
            mProgressDialog.setMessage(mActivity.getText(R.string.importdmsg));
        } else {
            mProgressDialog.setMessage(mActivity.getText(R.string.importing));
        }

        // The indeterminate flag set above is switched off again here, so the dialog ends up as a
        // determinate horizontal bar.
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.show();

        try {
            // Header lines are counted as well. The readers also increment mFileRecs on their
            // header row before skipping it, so a file of one header and 100 rows adds 101 here
            // and reaches 101 in progress.
            if (UtilFile.existsFile(LOADFILELADY)) {
                File file = new File(LOADFILELADY);
                BufferedReader br = new BufferedReader(new FileReader(file));
                // The only reset in this method. The later blocks add to the same total, and a
                // file that does not exist adds nothing.
                mFileRecs = 0;
                String line = null;
                while ((line = br.readLine()) != null) {
                    mFileRecs = mFileRecs + 1;
                }
                br.close();
            }
            // The detail file is counted even though no reader in doInBackground opens
            // LOADFILELADYDETAIL.
            if (UtilFile.existsFile(LOADFILELADYDETAIL)) {
                File file = new File(LOADFILELADYDETAIL);
                BufferedReader br = new BufferedReader(new FileReader(file));
                String line = null;
                while ((line = br.readLine()) != null) {
                    mFileRecs = mFileRecs + 1;
                }
                br.close();
            }

            if (UtilFile.existsFile(FileReqTask.LOADFILEHOLIDAY)) {
                File file = new File(FileReqTask.LOADFILEHOLIDAY);
                BufferedReader br = new BufferedReader(new FileReader(file));
                String line = null;
                while ((line = br.readLine()) != null) {
                    mFileRecs = mFileRecs + 1;
                }
                br.close();
            }
            if (UtilFile.existsFile(FileReqTask.LOADFILEDAYMEMO)) {
                File file = new File(FileReqTask.LOADFILEDAYMEMO);
                BufferedReader br = new BufferedReader(new FileReader(file));
                String line = null;
                while ((line = br.readLine()) != null) {
                    mFileRecs = mFileRecs + 1;
                }
                br.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        mProgressDialog.setMax(mFileRecs);

    }

    /**
     * Runs the readers in a fixed order on the background thread. Each reader catches its own file
     * and I/O errors, so one bad file does not stop the next.
     */
    @Override
    protected Boolean doInBackground(String... params) {
        boolean ret = false;

        // One running count is shared by all readers in call order (holiday, memo, the main file,
        // then notices and todos), so the progress values depend on this order.
        mFileRecs = 0;
        // Holidays and day memos are imported in every mode, before the main file.
        readHolidayCsv();
        readDayMemoCsv();
        if (mSyubetu == 2) {
            readCsvLady();
        } else if (mSyubetu == 3) {
            readCsvDiet();
        } else {
            readCsv();
            // お知らせを先に (the todo rows link to the notices by their backid)
            readOsiraseCsv();
            readTodoCsv();
        }

        // Set regardless of what the readers did, since their failures are only logged.
        ret = true;

        return ret;
    }

    /**
     * Runs on the UI thread for each publishProgress call; values[0] is the running mFileRecs.
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        if (mProgressDialog != null) {
            mProgressDialog.setProgress(values[0]);
        }
    }

    /**
     * Runs on the UI thread after doInBackground. It closes the dialog, if one was shown, and then
     * calls back into the activity.
     */
    @Override
    protected void onPostExecute(Boolean result) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }

        // The activity passed to the constructor must be a MainActivity, or this cast throws
        // ClassCastException.
        MainActivity ma = (MainActivity) mActivity;
        ma.selectedTask();
        ma.setData(9);
    }

    private Todo setTodo(Todo todo, int i, String s) {
        // Every column passes through replaceCsvtoDb before any check, so the numeric tests see
        // the converted text.
        s = UtilString.replaceCsvtoDb(s);
        switch (i) {
            case 1:
                if (UtilString.checkNum(s)) {
                    todo.setIdmedicine(Long.valueOf(s));
                }
                break;
            case 2:
                todo.setTitle(s);
                break;
            case 3:
                todo.setContent(s);
                break;
            case 4:
                todo.setHiduke(UtilString.dateformat(s));
                break;
            case 5:
                todo.setJikanFrom(s);
                break;
            case 6:
                todo.setJikanTo(s);
                break;
            case 7:
                todo.setCheckm(s);
                break;
            case 8:
                todo.setCommenta(s);
                break;
            case 9:
                todo.setChecka(s);
                break;
            case 10:
                todo.setJikana(s);
                break;
            case 11:
                todo.setCommentb(s);
                break;
            case 12:
                todo.setCheckb(s);
                break;
            case 13:
                todo.setJikanb(s);
                break;
            case 14:
                todo.setCommentc(s);
                break;
            case 15:
                todo.setCheckc(s);
                break;
            case 16:
                todo.setJikanc(s);
                break;
            case 17:
                todo.setIcon(s);
                break;
            case 18:
                todo.setRhiduke(s);
                break;
            case 19:
                todo.setRjikan(s);
                break;
            case 20:
                if (UtilString.checkNum(s)) {
                    todo.setBackid(Long.valueOf(s));
                }
                break;
        }
        return todo;
    }

    private void readTodoCsv() {
        if (LOADFILETODO.equals("")) {
            return;
        }
        try {
            // ファイルの指定
            CSVReader reader = new CSVReader(
                    new FileReader(LOADFILETODO), '\t');
            // 1行ずつCSVファイルを読み込む
            String[] cols;
            // i counts rows only to recognise the header (i == 1), while mFileRecs keeps the count
            // across all files.
            int i = 0;
            while ((cols = reader.readNext()) != null) {
                mFileRecs = mFileRecs + 1;
                i = i + 1;
                if (i <= 1) {
                    // 項目行
                } else {
                    // Published before the row is stored, so the bar reaches a row's count as soon
                    // as that row starts.
                    publishProgress(mFileRecs);
                    // 一行を表すクラスを生成
                    Todo item = new Todo();

                    int j = 0;
                    for (String col : cols) {
                        item = setTodo(item, j, col);
                        j = j + 1;
                    }

                    String w = "";
                    w = w + "backid=?";
                    String[] l_whereArgs = {String.valueOf(item.getIdmedicine())};
                    List<Osirase> os;
                    os = mOsiraseDao.list(w, l_whereArgs);
                    // When no notice has that backid, idmedicine keeps the value read from the
                    // file.
                    if (os.size() > 0) {
                        item.setIdmedicine(os.get(0).getRowid());
                    }

                    w = "";
                    w = w + "hiduke = ?";
                    w = w + " AND title = ?";
                    w = w + " AND content = ?";
                    String[] l_whereArgs2 = {item.getHiduke(), item.getTitle(), item.getContent()};
                    List<Todo> al;
                    al = mTodoDao.list(w, l_whereArgs2, null);
                    if (al.size() > 0) {
                        item.setRowid(al.get(0).getRowid());
                    }
                    mTodoDao.save(item);
                }
            }
            // Reached only when reading succeeds; the catch blocks log the failure and leave the
            // reader unclosed.
            reader.close();
        } catch (FileNotFoundException e) {
            Log.e("DEBUGTAG", "FileNotFoundException", e);
        } catch (IOException e) {
            Log.e("DEBUGTAG", "IOException", e);
        }
    }

    /**
     * Maps a general-mode parent row by column position. This layout has the numeric weight at
     * column 14, so every later field sits one column after its place in setLadyLady.
     */
    private Lady setLady(Lady lady, int i, String s) {
        s = UtilString.replaceCsvtoDb(s);
        switch (i) {
            case 1:
                lady.setTitle(s);
                break;
            case 2:
                lady.setContent(s);
                break;
            case 3:
                lady.setHiduke(UtilString.dateformat(s));
                break;
            case 4:
                lady.setChecka(s);
                break;
            case 5:
                lady.setStart(s);
                break;
            case 6:
                lady.setEnd(s);
                break;
            case 7:
                lady.setTaion(s);
                break;
            case 8:
                lady.setSyojyo(s);
                break;
            case 9:
                lady.setKibun(s);
                break;
            case 10:
                lady.setHcheck(s);
                break;
            case 11:
                lady.setSex(s);
                break;
            case 12:
                lady.setKetuatu1(s);
                break;
            case 13:
                lady.setKetuatu2(s);
                break;
            case 14:
                // Weight is stored as a float only when the text is numeric; otherwise the Lady
                // keeps its default weight.
                if (UtilString.checkNum(s)) {
                    lady.setWeight(Float.valueOf(s));
                }
                break;
            case 15:
                lady.setWeight1(s);
                break;
            case 16:
                lady.setWeight2(s);
                break;
            case 17:
                lady.setBmi(s);
                break;
            case 18:
                lady.setBmi2(s);
                break;
            case 19:
                lady.setBodyfatper(s);
                break;
            case 20:
                lady.setBodyfatper2(s);
                break;
        }
        return lady;
    }

    /**
     * Maps a detail row, shared by all three main-file readers. Column 0 is an id and is ignored.
     * Non-numeric text gives calorie 0 and picid -1 rather than leaving those fields unset.
     */
    private LadyDetail setLadyDetail(LadyDetail fitdetail, int i, String s) {
        s = UtilString.replaceCsvtoDb(s);
        switch (i) {
            case 0:
                // id
            {
            }
            break;
            case 1:
                fitdetail.setName(s);
                break;
            case 2:
                fitdetail.setJikan(s);
                break;
            case 3:
                if (UtilString.checkNum(s)) {
                    fitdetail.setCalorie(Float.valueOf(s));
                } else {
                    fitdetail.setCalorie(0f);
                }
                break;
            case 4:
                if (UtilString.checkNum(s)) {
                    fitdetail.setPicid(Long.valueOf(s));
                } else {
                    fitdetail.setPicid(-1L);
                }
                break;
        }
        return fitdetail;
    }

    /**
     * Mode 2 parent-row layout: the same as setLady up to column 13, but without the float weight
     * column, so for example column 14 is weight1 here while setLady reads it as weight.
     */
    private Lady setLadyLady(Lady lady, int i, String s) {
        s = UtilString.replaceCsvtoDb(s);
        switch (i) {
            case 1:
                lady.setTitle(s);
                break;
            case 2:
                lady.setContent(s);
                break;
            case 3:
                lady.setHiduke(UtilString.dateformat(s));
                break;
            case 4:
                lady.setChecka(s);
                break;
            case 5:
                lady.setStart(s);
                break;
            case 6:
                lady.setEnd(s);
                break;
            case 7:
                lady.setTaion(s);
                break;
            case 8:
                lady.setSyojyo(s);
                break;
            case 9:
                lady.setKibun(s);
                break;
            case 10:
                lady.setHcheck(s);
                break;
            case 11:
                lady.setSex(s);
                break;
            case 12:
                lady.setKetuatu1(s);
                break;
            case 13:
                lady.setKetuatu2(s);
                break;
            case 14:
                lady.setWeight1(s);
                break;
            case 15:
                lady.setWeight2(s);
                break;
            case 16:
                lady.setBmi(s);
                break;
            case 17:
                lady.setBmi2(s);
                break;
            case 18:
                lady.setBodyfatper(s);
                break;
            case 19:
                lady.setBodyfatper2(s);
                break;
        }
        return lady;
    }

    /**
     * Mode 3 parent-row layout: only title, content, date, weight1 and the two body-fat fields at
     * columns 1 to 6; every other column is ignored.
     */
    private Lady setLadyDiet(Lady lady, int i, String s) {
        s = UtilString.replaceCsvtoDb(s);
        switch (i) {
            case 1:
                lady.setTitle(s);
                break;
            case 2:
                lady.setContent(s);
                break;
            case 3:
                lady.setHiduke(UtilString.dateformat(s));
                break;
            case 4:
                lady.setWeight1(s);
                break;
            case 5:
                lady.setBodyfatper(s);
                break;
            case 6:
                lady.setBodyfatper2(s);
                break;
        }
        return lady;
    }

    /**
     * Imports the general-mode main file, in which parent rows and their detail rows are
     * interleaved. Each parent row is matched to an existing row by date, saved, and its old
     * details are cleared; the detail rows that follow are saved under that parent's rowid.
     */
    private void readCsv() {

        if (LOADFILELADY.equals("")) {
            return;
        }
        try {
            // ファイルの指定
            CSVReader reader = new CSVReader(
                    new FileReader(LOADFILELADY), '\t');
            // 1行ずつCSVファイルを読み込む
            String[] cols;
            // Stays 0 until the first parent row is saved, so detail rows that come before any
            // parent are saved with dietid 0.
            long lastid = 0;

            int i = 0;
            while ((cols = reader.readNext()) != null) {
                mFileRecs = mFileRecs + 1;
                i = i + 1;
                if (i <= 1) {
                    // 項目行
                } else {
                    publishProgress(mFileRecs);
                    // 一行を表すクラスを生成
                    Lady lady = new Lady();
                    LadyDetail fitdetail = new LadyDetail();
                    boolean flgLady = false;

                    int j = 0;
                    for (String col : cols) {
                        // Only the exact text "1" marks a parent row; any other first column,
                        // including an empty one, makes the row a detail row of the last parent.
                        if (j == 0) {
                            // ladyから始まったものはフラグをつける
                            if (col.equals("1")) {
                                flgLady = true;
                            } else {
                                flgLady = false;
                                // ladyidを設定するのを忘れずに
                                fitdetail.setDietid(lastid);
                            }
                            // j still advances past the flag column, so the mapping methods
                            // receive file column indexes starting at 1.
                            j = j + 1;
                            continue;
                        }

                        if (flgLady) {
                            lady = setLady(lady, j, col);
                        } else {
                            fitdetail = setLadyDetail(fitdetail, j, col);
                        }

                        j = j + 1;
                    }

                    // A date already present reuses that row's rowid, so the file's row takes the
                    // place of the stored one for that date.
                    if (flgLady) {
                        String[] l_whereArgs = {lady.getHiduke()};
                        List<Lady> al;
                        al = mLadyDao.list("hiduke=?", l_whereArgs);
                        if (al.size() > 0) {
                            lady.setRowid(al.get(0).getRowid());
                        }
                        Lady rLady = mLadyDao.save(lady);

                        // detailはクリア
                        mLadyDetailDao.delete(rLady);

                        // For example, rows flagged 1, 0, 0, 1, 0 whose parents save as rowids 5
                        // and 6 give the first two detail rows dietid 5 and the last one dietid 6.
                        lastid = rLady.getRowid();
                    } else {
                        // The detail's dietid was set from lastid when its flag column was read.
                        mLadyDetailDao.save(fitdetail);
                    }
                }
            }
            reader.close();
        } catch (FileNotFoundException e) {
            Log.e("DEBUGTAG", "FileNotFoundException", e);
        } catch (IOException e) {
            Log.e("DEBUGTAG", "IOException", e);
        }
    }

    /**
     * Same flow as readCsv, but parent rows use the mode 2 layout, and stored weights take
     * priority over the imported ones.
     */
    private void readCsvLady() {

        if (LOADFILELADY.equals("")) {
            return;
        }
        try {
            // ファイルの指定
            CSVReader reader = new CSVReader(
                    new FileReader(LOADFILELADY), '\t');
            // 1行ずつCSVファイルを読み込む
            String[] cols;
            long lastid = 0;

            int i = 0;
            while ((cols = reader.readNext()) != null) {
                mFileRecs = mFileRecs + 1;
                i = i + 1;
                if (i <= 1) {
                    // 項目行
                } else {
                    publishProgress(mFileRecs);
                    // 一行を表すクラスを生成
                    Lady lady = new Lady();
                    LadyDetail fitdetail = new LadyDetail();
                    boolean flgLady = false;

                    int j = 0;
                    for (String col : cols) {
                        if (j == 0) {
                            // ladyから始まったものはフラグをつける
                            if (col.equals("1")) {
                                flgLady = true;
                            } else {
                                flgLady = false;
                                // ladyidを設定するのを忘れずに
                                fitdetail.setDietid(lastid);
                            }
                            j = j + 1;
                            continue;
                        }

                        if (flgLady) {
                            lady = setLadyLady(lady, j, col);
                        } else {
                            fitdetail = setLadyDetail(fitdetail, j, col);
                        }

                        j = j + 1;
                    }

                    if (flgLady) {
                        String[] l_whereArgs = {lady.getHiduke()};
                        List<Lady> al;
                        al = mLadyDao.list("hiduke=?", l_whereArgs);
                        if (al.size() > 0) {
                            lady.setRowid(al.get(0).getRowid());
                            // For a date that already exists, a non-empty stored weight1 or
                            // weight2 overwrites the value just read from the file. An empty
                            // stored value lets the imported one through.
                            if (!al.get(0).getWeight1().equals("")) {
                                lady.setWeight1(al.get(0).getWeight1());
                            }
                            if (!al.get(0).getWeight2().equals("")) {
                                lady.setWeight2(al.get(0).getWeight2());
                            }
                        }
                        Lady rLady = mLadyDao.save(lady);

                        // detailはクリア
                        mLadyDetailDao.delete(rLady);

                        lastid = rLady.getRowid();
                    } else {
                        mLadyDetailDao.save(fitdetail);
                    }
                }
            }
            reader.close();
        } catch (FileNotFoundException e) {
            Log.e("DEBUGTAG", "FileNotFoundException", e);
        } catch (IOException e) {
            Log.e("DEBUGTAG", "IOException", e);
        }
    }

    /**
     * Mode 3 import of the diet file. Parent rows update only the weight and body-fat fields of an
     * existing date, and each detail row also restores its photo file into MainActivity.APPDIR.
     */
    private void readCsvDiet() {

        if (LOADFILELADY.equals("")) {
            return;
        }
        try {
            long lastid = 0;
            // ファイルの指定
            CSVReader reader = new CSVReader(
                    new FileReader(LOADFILELADY), '\t');
            // 1行ずつCSVファイルを読み込む
            String[] cols;

            int i = 0;
            while ((cols = reader.readNext()) != null) {
                mFileRecs = mFileRecs + 1;
                i = i + 1;
                if (i <= 1) {
                    // 項目行
                } else {
                    publishProgress(mFileRecs);
                    // 一行を表すクラスを生成
                    Lady lady = new Lady();
                    LadyDetail fitdetail = new LadyDetail();
                    boolean flgLady = false;

                    int j = 0;
                    for (String col : cols) {
                        if (j == 0) {
                            // ladyから始まったものはフラグをつける
                            if (col.equals("1")) {
                                flgLady = true;
                            } else {
                                flgLady = false;
                                // ladyidを設定するのを忘れずに
                                fitdetail.setDietid(lastid);
                            }
                            j = j + 1;
                            continue;
                        }

                        if (flgLady) {
                            lady = setLadyDiet(lady, j, col);
                        } else {
                            fitdetail = setLadyDetail(fitdetail, j, col);
                        }

                        j = j + 1;
                    }

                    if (flgLady) {

                        // 同じ日付が既にあればその行に体重・体脂肪だけを反映する
                        String[] l_whereArgs = {lady.getHiduke()};
                        List<Lady> al;
                        al = mLadyDao.list("hiduke=?", l_whereArgs);
                        // When the date is new, the imported Lady is saved whole. When it exists,
                        // the stored row is saved with only the three copied fields changed, and
                        // the file's title and content are dropped.
                        Lady tmpLady = lady;
                        if (al.size() > 0) {
                            tmpLady = al.get(0);
                            tmpLady.setWeight1(lady.getWeight1());
                            tmpLady.setBodyfatper(lady.getBodyfatper());
                            tmpLady.setBodyfatper2(lady.getBodyfatper2());
                        }
                        Lady rLady = mLadyDao.save(tmpLady);

                        // detailはクリア
                        mLadyDetailDao.delete(rLady);

                        lastid = rLady.getRowid();
                    } else {
                        // The saved detail is used for the photo name, so FuncApp.getPicnum
                        // receives the row as it was saved.
                        LadyDetail rFitdetail = mLadyDetailDao.save(fitdetail);

                        // 写真を復元する

                        // s付きの画像があればコピー
                        if (UtilFile.existsFile(
                                MainActivity.D_APPDIR + FuncApp.getPicnum(rFitdetail)
                                        + "s.jpg")) {
                            // An image named with an "s" suffix in D_APPDIR is copied to the same
                            // name without the suffix in APPDIR.
                            UtilFile.copyFile(
                                    MainActivity.D_APPDIR + FuncApp.getPicnum(rFitdetail)
                                            + "s.jpg",
                                    MainActivity.APPDIR + FuncApp.getPicnum(rFitdetail)
                                            + ".jpg");
                            UtilFile.copyFile(
                                    MainActivity.D_APPDIR + FuncApp.getPicnum(rFitdetail)
                                            + "s.jpg",
                                    MainActivity.APPDIR + FuncApp.getPicnum(rFitdetail)
                                            + ".jpg");
                        }
                        // s無しの画像があれば上書き
                        if (UtilFile.existsFile(
                                MainActivity.D_APPDIR + FuncApp.getPicnum(rFitdetail)
                                        + ".jpg")) {
                            // Copied after the "s" image, so when both files exist the plain image
                            // overwrites the one copied above.
                            UtilFile.copyFile(
                                    MainActivity.D_APPDIR + FuncApp.getPicnum(rFitdetail)
                                            + ".jpg",
                                    MainActivity.APPDIR + FuncApp.getPicnum(rFitdetail)
                                            + ".jpg");
                        }
                    }
                }
            }
            reader.close();
        } catch (FileNotFoundException e) {
            Log.e("DEBUGTAG", "FileNotFoundException", e);
        } catch (IOException e) {
            Log.e("DEBUGTAG", "IOException", e);
        }
    }

    /**
     * Imports holidays in every mode. Each row is matched by locale and date to an existing
     * holiday whose rowid is reused before save.
     */
    private void readHolidayCsv() {

        if (LOADFILEHOLIDAY.equals("")) {
            return;
        }
        try {
            // ファイルの指定
            CSVReader reader = new CSVReader(
                    new FileReader(LOADFILEHOLIDAY), '\t');
            // 1行ずつCSVファイルを読み込む
            String[] cols;

            int i = 0;
            while ((cols = reader.readNext()) != null) {
                mFileRecs = mFileRecs + 1;
                i = i + 1;
                if (i <= 1) {
                    // 項目行
                } else {
                    publishProgress(mFileRecs);
                    // 一行を表すクラスを生成
                    Holiday fiholiday = new Holiday();
                    int j = 0;
                    for (String col : cols) {
                        col = col.replaceAll("@r@", "\n");
                        switch (j) {
                            case 0:
                                // id
                            {
                            }
                            break;
                            case 1:
                                fiholiday.setLocale(col);
                                break;
                            case 2:
                                fiholiday.setHiduke(UtilString.dateformat(col));
                                break;
                            case 3:
                                fiholiday.setContent(col);
                                break;
                        }

                        j = j + 1;
                    }

                    // Locale and date together form the key, so the same date can hold one holiday
                    // per locale.
                    String w = "locale = ?";
                    w = w + " and hiduke = ?";
                    String[] l_whereArgs = {fiholiday.getLocale(), fiholiday.getHiduke()};
                    // sort未使用のためnull
                    List<Holiday> holidays = mHolidayDao.list(w, l_whereArgs, null);
                    if (holidays.size() > 0) {
                        fiholiday.setRowid(holidays.get(0).getRowid());
                    }

                    mHolidayDao.save(fiholiday);

                }
            }
            reader.close();
        } catch (FileNotFoundException e) {
            Log.e("DEBUGTAG", "FileNotFoundException", e);
        } catch (IOException e) {
            Log.e("DEBUGTAG", "IOException", e);
        }
    }

    /**
     * Imports day memos in every mode, resolving the two mark columns differently for modes 2 and
     * 3, and saves one memo per date.
     */
    private void readDayMemoCsv() {

        if (LOADFILEDAYMEMO.equals("")) {
            return;
        }
        try {
            // ファイルの指定
            CSVReader reader = new CSVReader(
                    new FileReader(LOADFILEDAYMEMO), '\t');
            // 1行ずつCSVファイルを読み込む
            String[] cols;

            int i = 0;
            while ((cols = reader.readNext()) != null) {
                mFileRecs = mFileRecs + 1;
                i = i + 1;
                if (i <= 1) {
                    // 項目行
                } else {
                    publishProgress(mFileRecs);
                    // 一行を表すクラスを生成
                    DayMemo daymemo = new DayMemo();
                    int j = 0;
                    for (String col : cols) {
                        col = col.replaceAll("@r@", "\n");
                        switch (j) {
                            case 0:
                                // id
                            {
                            }
                            break;
                            case 1:
                                daymemo.setTitle(col);
                                break;
                            case 2:
                                daymemo.setContent(col);
                                break;
                            case 3:
                                daymemo.setHiduke(UtilString.dateformat(col));
                                break;
                            case 4:
                                daymemo.setChecka(col);
                                break;
                            case 5:
                                daymemo.setMark(col);
                                break;
                            case 6:
                                daymemo.setMark2(col);
                                break;
                            case 7:
                                daymemo.setMarkid(col);
                                break;
                            case 8:
                                daymemo.setMark2id(col);
                                break;
                        }

                        j = j + 1;
                    }
                    // In mode 2 a numeric markid replaces the mark with
                    // SelectMarkAdapter.mThumbIds at that index. If the lookup throws, for example
                    // because the index is outside the array, or if markid is not numeric, the
                    // mark is cleared to empty.
                    if (mSyubetu == 2) {
                        if (!daymemo.getMarkid().equals("")) {
                            if (UtilString.checkNum(daymemo.getMarkid())) {
                                try {
                                    daymemo.setMark(
                                            SelectMarkAdapter.mThumbIds[Integer
                                                    .valueOf(daymemo.getMarkid())]);
                                } catch (Exception e) {
                                    daymemo.setMark("");
                                }
                            } else {
                                daymemo.setMark("");
                            }
                        } else {
                            // With no markid, a non-empty mark from the file is converted back to
                            // its key name through getMarkname; when nothing matches, the mark
                            // becomes empty.
                            if (!daymemo.getMark().equals("")) {
                                daymemo.setMark(getMarkname(daymemo.getMark()));
                            }
                        }
                        // mark2 follows the same id rule, but when mark2id is empty the file's
                        // mark2 is kept unchanged, because there is no name fallback for it.
                        if (!daymemo.getMark2id().equals("")) {
                            if (UtilString.checkNum(daymemo.getMark2id())) {
                                try {
                                    daymemo.setMark2(
                                            SelectMarkAdapter.mThumbIds[Integer
                                                    .valueOf(daymemo.getMark2id())]);
                                } catch (Exception e) {
                                    daymemo.setMark2("");
                                }
                            } else {
                                daymemo.setMark2("");
                            }
                        }
                    }
                    // Mode 3 repeats the mode 2 rules but falls back to the diet mark table. In
                    // every other mode both marks are stored exactly as read.
                    if (mSyubetu == 3) {
                        if (!daymemo.getMarkid().equals("")) {
                            if (UtilString.checkNum(daymemo.getMarkid())) {
                                try {
                                    daymemo.setMark(
                                            SelectMarkAdapter.mThumbIds[Integer
                                                    .valueOf(daymemo.getMarkid())]);
                                } catch (Exception e) {
                                    daymemo.setMark("");
                                }
                            } else {
                                daymemo.setMark("");
                            }
                        } else {
                            if (!daymemo.getMark().equals("")) {
                                daymemo.setMark(getDietMarkname(daymemo.getMark()));
                            }
                        }
                        if (!daymemo.getMark2id().equals("")) {
                            if (UtilString.checkNum(daymemo.getMark2id())) {
                                try {
                                    daymemo.setMark2(
                                            SelectMarkAdapter.mThumbIds[Integer
                                                    .valueOf(daymemo.getMark2id())]);
                                } catch (Exception e) {
                                    daymemo.setMark2("");
                                }
                            } else {
                                daymemo.setMark2("");
                            }
                        }
                    }

                    // The date alone is the key, so an imported memo takes the rowid of an
                    // existing memo for that date.
                    String[] l_whereArgs = {daymemo.getHiduke()};
                    // sort未使用のためnull
                    List<DayMemo> daymemos = mDayMemoDao.list("hiduke = ?", l_whereArgs, null);
                    if (daymemos.size() > 0) {
                        daymemo.setRowid(daymemos.get(0).getRowid());
                    }

                    mDayMemoDao.save(daymemo);
                }
            }
            reader.close();
        } catch (FileNotFoundException e) {
            Log.e("DEBUGTAG", "FileNotFoundException", e);
        } catch (IOException e) {
            Log.e("DEBUGTAG", "IOException", e);
        }
    }

    /**
     * Reverse lookup in ConstApp.idrawable.drawdic: it returns the first key whose value, turned
     * into text, equals s, or an empty string when none does. If several keys share that value,
     * the one returned depends on the enumeration order.
     */
    private String getMarkname(String s) {
        String ret = "";
        Enumeration<String> e = ConstApp.idrawable.drawdic.keys();
        while (e.hasMoreElements()) {
            String k = e.nextElement();
            // String.valueOf makes the comparison work whatever the value type is. A value v
            // matches when the column text equals String.valueOf(v).
            if (String.valueOf(ConstApp.idrawable.drawdic.get(k)).equals(s)) {
                ret = k;
                break;
            }
        }
        return ret;
    }

    /**
     * The same reverse lookup as getMarkname, but over ConstApp.ddrawable.drawdic, which mode 3
     * day memos use.
     */
    private String getDietMarkname(String s) {
        String ret = "";
        Enumeration<String> e = ConstApp.ddrawable.drawdic.keys();
        while (e.hasMoreElements()) {
            String k = e.nextElement();
            if (String.valueOf(ConstApp.ddrawable.drawdic.get(k)).equals(s)) {
                ret = k;
                break;
            }
        }
        return ret;
    }

    private void readOsiraseCsv() {

        if (LOADFILEOSIRASE.equals("")) {
            return;
        }
        try {
            // ファイルの指定

            CSVReader reader = new CSVReader(
                    new FileReader(LOADFILEOSIRASE), '\t');

            String[] cols;
            int i = 0;
            while ((cols = reader.readNext()) != null) {
                mFileRecs = mFileRecs + 1;
                i = i + 1;
                if (i <= 1) {
                    // 項目行
                } else {
                    publishProgress(mFileRecs);
                    // 一行を表すクラスを生成
                    Osirase item = new Osirase();

                    int j = 0;
                    for (String col : cols) {
                        // Column 0 passes through this conversion but matches no case below, so
                        // the exported id is not written to the notice.
                        col = UtilString.replaceCsvtoDb(col);

                        switch (j) {
                            case 1:
                                item.setTitle(col);
                                break;
                            case 2:
                                item.setContent(col);
                                break;
                            case 3:
                                item.setHidukeFrom(UtilString.dateformat(col));
                                break;
                            case 4:
                                item.setHidukeTo(UtilString.dateformat(col));
                                break;
                            case 5:
                                item.setJikanFrom(col);
                                break;
                            case 6:
                                item.setJikanTo(col);
                                break;
                            case 7:
                                item.setSun(col);
                                break;
                            case 8:
                                item.setMon(col);
                                break;
                            case 9:
                                item.setTue(col);
                                break;
                            case 10:
                                item.setWed(col);
                                break;
                            case 11:
                                item.setThu(col);
                                break;
                            case 12:
                                item.setFri(col);
                                break;
                            case 13:
                                item.setSat(col);
                                break;
                            case 14:
                                // Sort is set only from numeric text; other values leave the
                                // Notice's default order.
                                if (UtilString.checkNum(col)) {
                                    item.setSort(Integer.valueOf(col));
                                }
                                break;
                            case 15:
                                item.setIcon(col);
                                break;
                            case 16:
                                item.setFilepath(col);
                                break;
                            case 17:
                                item.setBtday(col);
                                break;
                            case 18:
                                item.setBtyear(col);
                                break;
                            case 19:
                                item.setShiteibi(col);
                                break;
                            case 20:
                                item.setGetumatu(col);
                                break;
                            case 21:
                                item.setWeekkbn(col);
                                break;
                            case 22:
                                item.setWeek1(col);
                                break;
                            case 23:
                                item.setWeek2(col);
                                break;
                            case 24:
                                item.setWeek3(col);
                                break;
                            case 25:
                                item.setWeek4(col);
                                break;
                            case 26:
                                item.setWeek5(col);
                                break;
                            case 27:
                                item.setWeek6(col);
                                break;
                            case 28:
                                item.setAlarma(col);
                                break;
                            case 29:
                                item.setAlarmb(col);
                                break;
                            case 30:
                                item.setAlarmc(col);
                                break;
                            case 31:
                                item.setJikana(col);
                                break;
                            case 32:
                                item.setJikanb(col);
                                break;
                            case 33:
                                item.setJikanc(col);
                                break;
                            case 34:
                                item.setDaya(col);
                                break;
                            case 35:
                                item.setDayb(col);
                                break;
                            case 36:
                                item.setDayc(col);
                                break;
                            case 37:
                                item.setEata(col);
                                break;
                            case 38:
                                item.setEatb(col);
                                break;
                            case 39:
                                item.setEatc(col);
                                break;
                            case 40:
                                item.setDays(col);
                                break;
                            case 41:
                                item.setTuki(col);
                                break;
                            case 42:
                                if (UtilString.checkNum(col)) {
                                    item.setBackid(Long.valueOf(col));
                                }
                                break;
                        }
                        j = j + 1;

                    }

                    // Start date, title and content form the match key. A notice with the same
                    // three values reuses the existing rowid.
                    String w = "";
                    w = w + "hidukefrom = ?";
                    w = w + " AND title = ?";
                    w = w + " AND content = ?";
                    String[] args = {item.getHidukeFrom(), item.getTitle(), item.getContent()};
                    // sort未使用のためnull
                    List<Osirase> al;
                    al = mOsiraseDao.list(w, args, null);
                    if (al.size() > 0) {
                        item.setRowid(al.get(0).getRowid());
                    }

                    // Saved one row at a time, so rows stored before a read failure stay in the
                    // database.
                    mOsiraseDao.save(item);
                }
            }
            reader.close();
        } catch (FileNotFoundException e) {
            Log.e("DEBUGTAG", "FileNotFoundException", e);
        } catch (IOException e) {
            Log.e("DEBUGTAG", "IOException", e);
        }
    }
}
