/*
 * Reads and writes daymemo rows, turning DayMemo objects into ContentValues for insert and update
 * and turning cursor rows back into DayMemo objects through getRecord. Each public method opens
 * the database from this DAO's helper and closes it in a finally block, so no connection stays
 * open between calls. save chooses between insert and update from the row id and then re-reads the
 * stored row. The load and list variants differ in filter, ordering, and whether query errors are
 * logged or thrown. The grouped listings return one DayMemo per distinct title or date with only
 * that field set.
 */
package info.androidx.diet2listf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DayMemoDao {

    private DatabaseOpenHelper helper = null;


    public DayMemoDao(Context context) {
        helper = new DatabaseOpenHelper(context);
    }

    /**
     * Leaves out the id so that insert lets SQLite assign it and update never changes it; getters
     * supply empty strings for a null content, date or mark, while title and checka are written as
     * given.
     */
    public ContentValues setValue (DayMemo daymemo) {
        ContentValues values;
        values = new ContentValues();
        values.put(DayMemo.COLUMN_TITLE, daymemo.getTitle());
        values.put(DayMemo.COLUMN_CONTENT, daymemo.getContent());
        values.put(DayMemo.COLUMN_HIDUKE, daymemo.getHiduke());
        values.put(DayMemo.COLUMN_CHECK, daymemo.getChecka());
        values.put(DayMemo.COLUMN_MARK, daymemo.getMark());
        values.put(DayMemo.COLUMN_MARK2, daymemo.getMark2());
        values.put(DayMemo.COLUMN_MARKID, daymemo.getMarkid());
        values.put(DayMemo.COLUMN_MARK2ID, daymemo.getMark2id());

        return values;
    }

	public String getDirectInsert(DayMemo daymemo) {
        // The statement built here is not used; a fixed statement is returned
        StringBuilder sd = new StringBuilder();
        sd.append("insert into ").append(DayMemo.TABLE_NAME).append("(");
        sd.append(DayMemo.COLUMN_ID + ",");
        sd.append(DayMemo.COLUMN_TITLE + ",");
        sd.append(DayMemo.COLUMN_CONTENT + ",");
        sd.append(DayMemo.COLUMN_HIDUKE + ",");
        sd.append(DayMemo.COLUMN_MARK + ",");
        sd.append(DayMemo.COLUMN_CHECK + ",");
        sd.append(DayMemo.COLUMN_MARK2 + ",");
        sd.append(DayMemo.COLUMN_MARKID + ",");
        sd.append(DayMemo.COLUMN_MARK2ID);
        sd.append(") VALUES (");
        sd.append(daymemo.getRowid() + ",");
        sd.append("'" + daymemo.getTitle() + "',");
        sd.append("'" + daymemo.getContent() + "',");
        sd.append("'" + daymemo.getHiduke() + "',");
        sd.append("'" + daymemo.getChecka() + "',");
        sd.append("'" + daymemo.getMark() + "',");
        sd.append("'" + daymemo.getMark2() + "',");
        sd.append("'" + daymemo.getMarkid() + "',");
        sd.append("'" + daymemo.getMark2id() + "'");
        sd.append(")");

        return "insert into dayMemoder (_id,title) values (99,'aaa')";
	}

    /**
     * With a null row id the row is inserted, and rowid becomes the id that insert returns; that
     * id is -1 if the insert fails, so load finds nothing and null comes back. Otherwise the row
     * with that id is updated. Either way the result is read back through load, so it carries
     * exactly what the table now holds, including the generated id.
     */
    public DayMemo save(DayMemo daymemo) {
        SQLiteDatabase db = helper.getWritableDatabase();

        try {
            ContentValues values = setValue(daymemo);

        	Long rowid = daymemo.getRowid();
            if (rowid == null) {
            	rowid = db.insert(DayMemo.TABLE_NAME, null, values);
            } else {
                // If no row has this id, the update changes nothing and load then returns null.
                db.update(DayMemo.TABLE_NAME, values, DayMemo.COLUMN_ID + "=?", new String[] { String.valueOf(rowid) } );
            }

            return load(rowid);

        } finally {
            db.close();
        }
    }

    /**
     * Removes the row whose _id matches the memo's row id; a memo never saved has a null id, whose
     * text form "null" matches no integer id, so nothing is deleted.
     */
    public void delete(DayMemo daymemo) {
        SQLiteDatabase db = helper.getWritableDatabase();

        try {
        	db.delete(
        			DayMemo.TABLE_NAME,
	        		DayMemo.COLUMN_ID + "=?",
	                new String[] { String.valueOf(daymemo.getRowid()) }
	        );
        } finally {
            db.close();
        }
    }

    /**
     * Returns null when no row matches; the loop breaks after the first row, so at most one record
     * is read.
     */
    public DayMemo load(Long rowid) {
        SQLiteDatabase db = helper.getReadableDatabase();

        DayMemo daymemo = null;

        try {
            Cursor c = db.query(
            	DayMemo.TABLE_NAME,
                null,
                DayMemo.COLUMN_ID + "=?",
                new String[] { String.valueOf(rowid)},
                null,
                null,
                null
            );
            // On an empty result moveToFirst fails and isAfterLast is already true, so the loop
            // body never runs.
            c.moveToFirst();

            while (!c.isAfterLast()) {
            	daymemo = getRecord(c);
                break;
            }
            c.close();
        } finally {
            db.close();
        }

        return daymemo;
    }

    /**
     * Filters with a caller-supplied where clause and ? arguments and returns the first matching
     * row; with no ORDER BY, which row comes first when several match is not fixed. Unlike
     * load(Long), a miss or a query error yields a new empty DayMemo with a null rowid, never
     * null. Errors are logged, not thrown.
     */
    public DayMemo load(String stwhere, String [] wherearg) {
        SQLiteDatabase db = helper.getReadableDatabase();

        DayMemo daymemo = new DayMemo();

        Cursor c = null;
        try {
            c = db.query(
                    DayMemo.TABLE_NAME,
                    null,
                    stwhere,
                    wherearg,
                    null,
                    null,
                    null
            );



            c.moveToFirst();

            while (!c.isAfterLast()) {
            	daymemo = getRecord(c);
                break;
            }
        } catch (Exception e) {
              Log.e("error -- ", e.toString(), e);
        } finally {
            if (c != null) {
                c.close();
            }
            db.close();
        }

        return daymemo;
    }

    /**
     * Returns every row ordered by _id; an exception from the query propagates after the finally
     * block closes the database.
     */
    public List<DayMemo> list() {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<DayMemo> ret = new ArrayList<DayMemo>();
        try {
            Cursor c = db.query(
            		DayMemo.TABLE_NAME,
                null,
                null,
                null,
                null,
                null,
                DayMemo.COLUMN_ID
            );

            c.moveToFirst();

            while (!c.isAfterLast()) {
            	DayMemo daymemo = new DayMemo();
            	daymemo = getRecord(c);
            	ret.add(daymemo);
                c.moveToNext();
            }

            c.close();
        } finally {
            db.close();
        }

        return ret;
    }

    /**
     * Filters like load(String, String[]) but returns all matches sorted by the hiduke text, which
     * gives date order only when every date uses the same zero-padded layout. On error the error
     * is logged and the rows read so far are returned.
     */
    public List<DayMemo> list(String stwhere, String [] wherearg) {
        SQLiteDatabase db = helper.getReadableDatabase();

        List<DayMemo> ret = new ArrayList<DayMemo>();

        Cursor c = null;
        try {
            c = db.query(
                    DayMemo.TABLE_NAME,
                    null,
                    stwhere,
                    wherearg,
                    null,
                    null,
                    DayMemo.COLUMN_HIDUKE
            );

            c.moveToFirst();

            while (!c.isAfterLast()) {
            	DayMemo daymemo = new DayMemo();
            	daymemo = getRecord(c);
            	ret.add(daymemo);
                c.moveToNext();
            }
        } catch (Exception e) {
              Log.e("error -- ", e.toString(), e);
        } finally {
            if (c != null) {
                c.close();
            }
            db.close();
        }

        return ret;
    }

    /**
     * stsort is passed as raw ORDER BY text, such as "title desc" or "hiduke, _id"; null falls
     * back to hiduke.
     */
    public List<DayMemo> list(String stwhere, String [] wherearg, String stsort) {
        SQLiteDatabase db = helper.getReadableDatabase();

        if(stsort == null){
        	stsort = DayMemo.COLUMN_HIDUKE;
        }

        List<DayMemo> ret = new ArrayList<DayMemo>();

        Cursor c = null;
        try {
            c = db.query(
                    DayMemo.TABLE_NAME,
                    null,
                    stwhere,
                    wherearg,
                    null,
                    null,
                    stsort
            );

            c.moveToFirst();

            while (!c.isAfterLast()) {
            	DayMemo daymemo = new DayMemo();
            	daymemo = getRecord(c);
            	ret.add(daymemo);
                c.moveToNext();
            }
        } catch (Exception e) {
              Log.e("error -- ", e.toString(), e);
        } finally {
            if (c != null) {
                c.close();
            }
            db.close();
        }

        return ret;
    }

    /**
     * Returns one DayMemo per distinct title, in title order, after applying stwhere. stwhere
     * takes no ? arguments, so any values must be written into it. count(*) is selected, but
     * getRecTitle reads only column 0, so the count is not kept.
     */
    public List<DayMemo> listTitleGroup(String stwhere) {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<DayMemo> ret = new ArrayList<DayMemo>();
        try {
            Cursor c = db.query(
                	DayMemo.TABLE_NAME,
	                new String[] {DayMemo.COLUMN_TITLE ,"count(*)"},
	                stwhere,
	                null,
	                DayMemo.COLUMN_TITLE,
	                null,
	                DayMemo.COLUMN_TITLE
            );

            c.moveToFirst();

            while (!c.isAfterLast()) {
            	DayMemo daymemo = new DayMemo();
            	daymemo = getRecTitle(c);
            	ret.add(daymemo);
                c.moveToNext();
            }

            c.close();
        } finally {
            db.close();
        }

        return ret;
    }

    /**
     * Groups by date the same way; each result goes through setHiduke, so a date longer than 8
     * characters also fills the from-year, month and day.
     */
    public List<DayMemo> listHidukeGroup(String stwhere) {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<DayMemo> ret = new ArrayList<DayMemo>();
        try {
            Cursor c = db.query(
                	DayMemo.TABLE_NAME,
	                new String[] {DayMemo.COLUMN_HIDUKE ,"count(*)"},
	                stwhere,
	                null,
	                DayMemo.COLUMN_HIDUKE,
	                null,
	                DayMemo.COLUMN_HIDUKE
            );

            c.moveToFirst();

            while (!c.isAfterLast()) {
            	DayMemo daymemo = new DayMemo();
            	daymemo = getRecHiduke(c);
            	ret.add(daymemo);
                c.moveToNext();
            }

            c.close();
        } finally {
            db.close();
        }

        return ret;
    }

	private DayMemo getRecTitle(Cursor c){
    	DayMemo daymemo = new DayMemo();
    	daymemo.setTitle(c.getString(0));
		return daymemo;
	}
	private DayMemo getRecHiduke(Cursor c){
    	DayMemo daymemo = new DayMemo();
    	daymemo.setHiduke(c.getString(0));
		return daymemo;
	}
	/**
	 * Reads by position, which relies on a query over all columns returning them in the table's
	 * declared order: _id, title, content, hiduke, checka, mark, mark2, markid, mark2id.
	 */
	private DayMemo getRecord(Cursor c){
    	DayMemo daymemo = new DayMemo();
    	daymemo.setRowid(c.getLong(0));
    	daymemo.setTitle(c.getString(1));
    	daymemo.setContent(c.getString(2));
    	daymemo.setHiduke(c.getString(3));
    	daymemo.setChecka(c.getString(4));
    	daymemo.setMark(c.getString(5));
    	daymemo.setMark2(c.getString(6));
    	daymemo.setMarkid(c.getString(7));
    	daymemo.setMark2id(c.getString(8));

		return daymemo;
	}

}
