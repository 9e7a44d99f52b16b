package info.androidx.diet2listf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/*
 * dao class TodoDao
 * data control
 */
public class TodoDao {

	/**
	 * Helper関連
	 */
	private DatabaseOpenHelper helper = null;

	/**
	 * コンストラクタ
	 * 
	 * @param context
	 */
	public TodoDao(Context context) {
		// The helper belongs to this DAO, and nothing is opened until a method asks it for a
		// database.
		helper = new DatabaseOpenHelper(context);
	}

	/**
	 * _id is left out, so an update never changes the key and an insert leaves the id to the
	 * database. An unset idmedicine is stored as 0.
	 */
	public ContentValues setValue(Todo d) {
		ContentValues values = new ContentValues();

		// All columns but _id are written on each save, so an update replaces the whole row.
		values.put(Todo.COLUMN_IDMEDICINE, d.getIdmedicine());
		values.put(Todo.COLUMN_TITLE, d.getTitle());
		values.put(Todo.COLUMN_CONTENT, d.getContent());
		values.put(Todo.COLUMN_HIDUKE, d.getHiduke());
		values.put(Todo.COLUMN_JIKANFROM, d.getJikanFrom());
		values.put(Todo.COLUMN_JIKANTO, d.getJikanTo());
		values.put(Todo.COLUMN_CHECKM, d.getCheckm());
		values.put(Todo.COLUMN_COMMENTA, d.getCommenta());
		values.put(Todo.COLUMN_CHECKA, d.getChecka());
		values.put(Todo.COLUMN_JIKANA, d.getJikana());
		values.put(Todo.COLUMN_COMMENTB, d.getCommentb());
		values.put(Todo.COLUMN_CHECKB, d.getCheckb());
		values.put(Todo.COLUMN_JIKANB, d.getJikanb());
		values.put(Todo.COLUMN_COMMENTC, d.getCommentc());
		values.put(Todo.COLUMN_CHECKC, d.getCheckc());
		values.put(Todo.COLUMN_JIKANC, d.getJikanc());
		values.put(Todo.COLUMN_ICON, d.getIcon());
		values.put(Todo.COLUMN_RHIDUKE, d.getRhiduke());
		values.put(Todo.COLUMN_RJIKAN, d.getRjikan());
		values.put(Todo.COLUMN_BACKID, d.getBackid());

		return values;
	}

	/**
	 * bean Daoメソッド - データ作成
	 * 
	 * @param todo
	 * @return
	 */
	public Todo save(Todo todo) {
		// A null rowid means insert; otherwise the row with that _id is updated. The record is
		// then re-read so the caller gets what was stored.
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			ContentValues values = setValue(todo);
			Long rowid = todo.getRowid();
			if (rowid == null) {
				// insert gives -1 on failure, and load(-1) then finds no row, so save returns
				// null; it also returns null after updating an _id that no longer exists.
				rowid = db.insert(Todo.TABLE_NAME, null, values);
			} else {
				db.update(Todo.TABLE_NAME, values, Todo.COLUMN_ID + "=?",
						new String[] { String.valueOf(rowid) });
			}
			return load(rowid);
		} finally {
			db.close();
		}
	}

	/**
	 * bean Daoメソッド - データ削除
	 * 
	 * @param todo
	 */
	public void delete(Todo todo) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.delete(Todo.TABLE_NAME, Todo.COLUMN_ID + "=?",
					new String[] { String.valueOf(todo.getRowid()) });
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
	public Todo load(Long rowid) {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			Cursor cursor = db.query(Todo.TABLE_NAME, null, Todo.COLUMN_ID
					+ "=?", new String[] { String.valueOf(rowid) }, null, null,
					null);
			// An empty result leaves the cursor after the last row, so the not-found case returns
			// null without calling getRecord.
			cursor.moveToFirst();
			Todo todo = null;
			if (!cursor.isAfterLast()) {
				todo = getRecord(cursor);
			}
			cursor.close();
			return todo;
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
	 *            null なら hiduke 順
	 */
	public List<Todo> list(String selection, String[] selectionArgs,
			String order) {
		SQLiteDatabase db = helper.getReadableDatabase();
		if (order == null) {
			// Dates stored as zero-padded "YYYY-MM-DD" sort as text in date order, e.g.
			// "2013-04-05" before "2013-11-01"; entries on the same day come back in no set order.
			order = Todo.COLUMN_HIDUKE;
		}
		List<Todo> list = new ArrayList<Todo>();
		try {
			Cursor cursor = db.query(Todo.TABLE_NAME, null, selection,
					selectionArgs, null, null, order);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				list.add(getRecord(cursor));
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
			// Errors are logged instead of thrown, so the result is never null but may be empty or
			// hold only the rows read before the failure.
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}
		return list;
	}

	/**
	 * 画像番号(backid)を決めるための最大値。_id と backid の大きい方（空なら 0）なので、+1 すれば
	 * 取り込んだ予定の画像番号とも重ならない。
	 * 
	 * @return
	 */
	public long getMaxId() {
		SQLiteDatabase db = helper.getReadableDatabase();
		long maxid = 0;
		try {
			Cursor cursor = db.query(Todo.TABLE_NAME, new String[] {
					"max(" + Todo.COLUMN_ID + ")",
					"max(" + Todo.COLUMN_BACKID + ")" }, null, null, null, null,
					null);
			// An aggregate query always yields one row; with an empty table or an all-NULL backid,
			// getLong reads the NULL maximum as 0. E.g. max _id 12 and max backid 30 give 30.
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				maxid = Math.max(cursor.getLong(0), cursor.getLong(1));
			}
			cursor.close();
		} finally {
			db.close();
		}
		return maxid;
	}

	/**
	 * 共通のRecord設定
	 * 
	 * @param cursor
	 * @return
	 */
	private Todo getRecord(Cursor cursor) {
		// Columns are read by position in the create order (0 = _id, 1 = idmedicine, 4 = hiduke,
		// 20 = backid). idmedicine is a text column; getLong gives 0 for NULL.
		Todo rec = new Todo();
		rec.setRowid(cursor.getLong(0));
		rec.setIdmedicine(cursor.getLong(1));
		rec.setTitle(cursor.getString(2));
		rec.setContent(cursor.getString(3));
		rec.setHiduke(cursor.getString(4));
		rec.setJikanFrom(cursor.getString(5));
		rec.setJikanTo(cursor.getString(6));
		rec.setCheckm(cursor.getString(7));
		rec.setCommenta(cursor.getString(8));
		rec.setChecka(cursor.getString(9));
		rec.setJikana(cursor.getString(10));
		rec.setCommentb(cursor.getString(11));
		rec.setCheckb(cursor.getString(12));
		rec.setJikanb(cursor.getString(13));
		rec.setCommentc(cursor.getString(14));
		rec.setCheckc(cursor.getString(15));
		rec.setJikanc(cursor.getString(16));
		rec.setIcon(cursor.getString(17));
		rec.setRhiduke(cursor.getString(18));
		rec.setRjikan(cursor.getString(19));
		if (!cursor.isNull(20)) {
			rec.setBackid(cursor.getLong(20));
		}

		return rec;
	}

}
