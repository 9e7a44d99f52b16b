/*
 * Stores and reads Holiday rows through a DatabaseOpenHelper that each DAO creates for itself.
 * save turns the bean into ContentValues with setValue, inserts or updates, then re-reads the row
 * with load. load and list both turn cursor rows into beans with getRecord. Every method gets the
 * database from the helper and closes it in finally, so nothing stays open between calls.
 */
package info.androidx.diet2listf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/*
 * dao class HolidayDao
 * data control
 */
public class HolidayDao {

	/**
	 * Helper関連
	 */
	private DatabaseOpenHelper helper = null;

	/**
	 * コンストラクタ
	 * 
	 * @param context
	 */
	public HolidayDao(Context context) {
		helper = new DatabaseOpenHelper(context);
	}

	/**
	 * _id is left out, so an update never changes the key and an insert leaves the id to the
	 * database.
	 */
	public ContentValues setValue(Holiday d) {
		ContentValues values = new ContentValues();

		values.put(Holiday.COLUMN_LOCALE, d.getLocale());
		values.put(Holiday.COLUMN_HIDUKE, d.getHiduke());
		values.put(Holiday.COLUMN_CONTENT, d.getContent());

		return values;
	}

	/**
	 * bean Daoメソッド - データ作成
	 * 
	 * @param holiday
	 * @return
	 */
	public Holiday save(Holiday holiday) {
		// A null rowid means insert; otherwise the row with that _id is updated. The record is
		// then re-read so the caller gets what was stored.
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			ContentValues values = setValue(holiday);
			Long rowid = holiday.getRowid();
			if (rowid == null) {
				// insert returns -1 on failure, so load then finds no row and save returns null.
				rowid = db.insert(Holiday.TABLE_NAME, null, values);
			} else {
				db.update(Holiday.TABLE_NAME, values, Holiday.COLUMN_ID
						+ "=?", new String[] { String.valueOf(rowid) });
			}
			return load(rowid);
		} finally {
			db.close();
		}
	}

	/**
	 * bean Daoメソッド - データ読込み
	 * 
	 * @param rowid
	 * @return 見つからなければ null
	 */
	public Holiday load(Long rowid) {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			// A null rowid becomes the string "null", which matches no _id, so the result is null.
			Cursor cursor = db.query(Holiday.TABLE_NAME, null,
					Holiday.COLUMN_ID + "=?",
					new String[] { String.valueOf(rowid) }, null, null, null);
			cursor.moveToFirst();
			Holiday holiday = null;
			// moveToFirst on an empty cursor leaves it after the last row, which is how a missing
			// row is detected.
			if (!cursor.isAfterLast()) {
				holiday = getRecord(cursor);
			}
			cursor.close();
			return holiday;
		} finally {
			db.close();
		}
	}

	/**
	 * bean Daoメソッド - 指定の DBリストデータ読込み（日付順）
	 * 
	 * @param selection
	 * @param selectionArgs
	 */
	public List<Holiday> list(String selection, String[] selectionArgs) {
		return list(selection, selectionArgs, null);
	}

	/**
	 * bean Daoメソッド - 指定の DBリストデータ読込み
	 * 
	 * @param selection
	 * @param selectionArgs
	 * @param order
	 *            null なら hiduke 順
	 */
	public List<Holiday> list(String selection, String[] selectionArgs,
			String order) {
		SQLiteDatabase db = helper.getReadableDatabase();
		if (order == null) {
			order = Holiday.COLUMN_HIDUKE;
		}
		List<Holiday> list = new ArrayList<Holiday>();
		try {
			// A null selection returns every row; selectionArgs fill the ? marks in order.
			Cursor cursor = db.query(Holiday.TABLE_NAME, null, selection,
					selectionArgs, null, null, order);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				list.add(getRecord(cursor));
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
			// Any failure is logged and the rows read so far are returned, so callers get an empty
			// or partial list instead of an exception.
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}
		return list;
	}

	/**
	 * 共通のRecord設定
	 * 
	 * @param cursor
	 * @return
	 */
	private Holiday getRecord(Cursor cursor) {
		// Columns are read by position in the create order: 0 _id, 1 locale, 2 hiduke, 3 content.
		Holiday rec = new Holiday();
		rec.setRowid(cursor.getLong(0));
		rec.setLocale(cursor.getString(1));
		rec.setHiduke(cursor.getString(2));
		rec.setContent(cursor.getString(3));

		return rec;
	}

}
