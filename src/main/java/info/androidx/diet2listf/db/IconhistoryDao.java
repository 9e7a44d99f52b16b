/*
 * Stores and reads Iconhistory rows through its own DatabaseOpenHelper. save writes the bean with
 * setValue, inserting when rowid is null and updating otherwise, then re-reads the row through
 * load. load and list map cursor rows with getRecord. Each call gets the database from the helper
 * and closes it in finally.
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
 * dao class IconhistoryDao
 * data control
 */
public class IconhistoryDao {

	/**
	 * Helper関連
	 */
	private DatabaseOpenHelper helper = null;

	/**
	 * コンストラクタ
	 * 
	 * @param context
	 */
	public IconhistoryDao(Context context) {
		helper = new DatabaseOpenHelper(context);
	}

	/**
	 * _id is left out, so an update never changes the key and an insert leaves the id to the
	 * database.
	 */
	public ContentValues setValue(Iconhistory d) {
		ContentValues values = new ContentValues();

		values.put(Iconhistory.COLUMN_MARKID, d.getMarkid());
		values.put(Iconhistory.COLUMN_HIDUKEI, d.getHidukei());

		return values;
	}

	/**
	 * bean Daoメソッド - データ作成
	 * 
	 * @param iconhistory
	 * @return
	 */
	public Iconhistory save(Iconhistory iconhistory) {
		// A null rowid means insert; otherwise the row with that _id is updated. The record is
		// then re-read so the caller gets what was stored.
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			ContentValues values = setValue(iconhistory);
			Long rowid = iconhistory.getRowid();
			if (rowid == null) {
				// insert gives -1 on failure, which load then cannot find, so save returns null.
				rowid = db.insert(Iconhistory.TABLE_NAME, null, values);
			} else {
				db.update(Iconhistory.TABLE_NAME, values, Iconhistory.COLUMN_ID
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
	public Iconhistory load(Long rowid) {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			// A null rowid is sent as the text "null" and matches nothing, so null is returned.
			Cursor cursor = db.query(Iconhistory.TABLE_NAME, null,
					Iconhistory.COLUMN_ID + "=?",
					new String[] { String.valueOf(rowid) }, null, null, null);
			cursor.moveToFirst();
			Iconhistory iconhistory = null;
			if (!cursor.isAfterLast()) {
				iconhistory = getRecord(cursor);
			}
			cursor.close();
			return iconhistory;
		} finally {
			db.close();
		}
	}

	/**
	 * bean Daoメソッド - 指定の DBリストデータ読込み
	 * 
	 * @param selection
	 * @param selectionArgs
	 * @param order
	 *            null なら hidukei 順（このテーブルに hiduke は無い）
	 */
	public List<Iconhistory> list(String selection, String[] selectionArgs,
			String order) {
		SQLiteDatabase db = helper.getReadableDatabase();
		if (order == null) {
			// The default is hidukei ascending, so the least recently used mark comes first; order
			// is used as an SQL ORDER BY clause, so for example "hidukei desc" lists the newest
			// first.
			order = Iconhistory.COLUMN_HIDUKEI;
		}
		List<Iconhistory> list = new ArrayList<Iconhistory>();
		try {
			// There is no two-argument form here, so callers pass null to get the default order.
			Cursor cursor = db.query(Iconhistory.TABLE_NAME, null, selection,
					selectionArgs, null, null, order);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				list.add(getRecord(cursor));
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
			// Errors are logged and whatever was read before them is returned; nothing is thrown.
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
	private Iconhistory getRecord(Cursor cursor) {
		// Columns are read by position in the create order: 0 _id, 1 markid, 2 hidukei.
		Iconhistory rec = new Iconhistory();
		rec.setRowid(cursor.getLong(0));
		rec.setMarkid(cursor.getString(1));
		// hidukei is read with getLong because it holds milliseconds, which can exceed an int.
		rec.setHidukei(cursor.getLong(2));

		return rec;
	}

}
