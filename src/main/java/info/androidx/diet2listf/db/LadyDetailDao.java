/*
 * Stores and reads LadyDetail rows through its own DatabaseOpenHelper and adds queries over them:
 * deleting all details of a Lady, finding the highest id used to pick the next picture number, and
 * totalling calories per parent. save writes through setValue, then re-reads the row with load;
 * load and list map rows with getRecord. Every method gets the database from the helper and closes
 * it in finally, so no handle is kept between calls.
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
 * dao class LadyDetailDao
 * data control
 */
public class LadyDetailDao {

	/**
	 * Helper関連
	 */
	private DatabaseOpenHelper helper = null;

	/**
	 * コンストラクタ
	 * 
	 * @param context
	 */
	public LadyDetailDao(Context context) {
		helper = new DatabaseOpenHelper(context);
	}

	/**
	 * _id is left out, so an update never changes the key and an insert leaves the id to the
	 * database.
	 */
	public ContentValues setValue(LadyDetail d) {
		ContentValues values = new ContentValues();

		// put with a null Long stores NULL, so a detail without a parent or a picture keeps those
		// columns empty.
		values.put(LadyDetail.COLUMN_DIETID, d.getDietid());
		values.put(LadyDetail.COLUMN_NAME, d.getName());
		values.put(LadyDetail.COLUMN_JIKAN, d.getJikan());
		values.put(LadyDetail.COLUMN_CALORIE, d.getCalorie());
		values.put(LadyDetail.COLUMN_PICID, d.getPicid());

		return values;
	}

	/**
	 * bean Daoメソッド - データ作成
	 * 
	 * @param detail
	 * @return
	 */
	public LadyDetail save(LadyDetail detail) {
		// A null rowid means insert; otherwise the row with that _id is updated. The record is
		// then re-read so the caller gets what was stored.
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			ContentValues values = setValue(detail);
			Long rowid = detail.getRowid();
			if (rowid == null) {
				// insert returns -1 on failure; load then finds nothing and save returns null.
				rowid = db.insert(LadyDetail.TABLE_NAME, null, values);
			} else {
				db.update(LadyDetail.TABLE_NAME, values, LadyDetail.COLUMN_ID
						+ "=?", new String[] { String.valueOf(rowid) });
			}
			return load(rowid);
		} finally {
			db.close();
		}
	}

	/**
	 * bean Daoメソッド - データ削除
	 * 
	 * @param detail
	 */
	public void delete(LadyDetail detail) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			// A detail whose rowid is null is matched against the text "null", so nothing is
			// deleted.
			db.delete(LadyDetail.TABLE_NAME, LadyDetail.COLUMN_ID + "=?",
					new String[] { String.valueOf(detail.getRowid()) });
		} finally {
			db.close();
		}
	}

	/**
	 * その日(Lady)の明細をすべて削除
	 * 
	 * @param lady
	 */
	public void delete(Lady lady) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			// Removes every detail whose shopid equals the Lady's rowid; the Lady row itself is
			// untouched here.
			db.delete(LadyDetail.TABLE_NAME, LadyDetail.COLUMN_DIETID + "=?",
					new String[] { String.valueOf(lady.getRowid()) });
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
	public LadyDetail load(Long rowid) {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			Cursor cursor = db.query(LadyDetail.TABLE_NAME, null,
					LadyDetail.COLUMN_ID + "=?",
					new String[] { String.valueOf(rowid) }, null, null, null);
			cursor.moveToFirst();
			LadyDetail detail = null;
			if (!cursor.isAfterLast()) {
				detail = getRecord(cursor);
			}
			cursor.close();
			return detail;
		} finally {
			db.close();
		}
	}

	/**
	 * bean Daoメソッド - 指定の DBリストデータ読込み（時刻順）
	 * 
	 * @param selection
	 * @param selectionArgs
	 */
	public List<LadyDetail> list(String selection, String[] selectionArgs) {
		return list(selection, selectionArgs, null);
	}

	/**
	 * bean Daoメソッド - 指定の DBリストデータ読込み
	 * 
	 * @param selection
	 * @param selectionArgs
	 * @param order
	 *            null なら jikan,_id 順（このテーブルに hiduke は無い）
	 */
	public List<LadyDetail> list(String selection, String[] selectionArgs,
			String order) {
		SQLiteDatabase db = helper.getReadableDatabase();
		if (order == null) {
			// jikan is HH:mm text, so string order is time order when hours are zero-padded, for
			// example "08:30" before "12:00". Rows with the same time fall back to _id order, and
			// empty times sort first.
			order = LadyDetail.COLUMN_JIKAN + "," + LadyDetail.COLUMN_ID;
		}
		List<LadyDetail> list = new ArrayList<LadyDetail>();
		try {
			Cursor cursor = db.query(LadyDetail.TABLE_NAME, null, selection,
					selectionArgs, null, null, order);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				list.add(getRecord(cursor));
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
			// Failures are logged and the rows read so far are returned instead of being thrown.
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}
		return list;
	}

	/**
	 * 写真番号を決めるための最大値。_id と picid の大きい方（空なら 0）なので、+1 すれば
	 * 取り込んだ明細の写真番号とも重ならない。
	 * 
	 * @return
	 */
	public long getMaxId() {
		SQLiteDatabase db = helper.getReadableDatabase();
		long maxid = 0;
		try {
			Cursor cursor = db.query(LadyDetail.TABLE_NAME, new String[] {
					"max(" + LadyDetail.COLUMN_ID + ")",
					"max(" + LadyDetail.COLUMN_PICID + ")" }, null, null, null,
					null, null);
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				// Example: a max _id of 12 and a max picid of 15 give 15, so the next picture
				// number is 16.
				maxid = Math.max(cursor.getLong(0), cursor.getLong(1));
			}
			cursor.close();
		} finally {
			db.close();
		}
		return maxid;
	}

	/**
	 * カロリー合計。該当する明細が無くても null ではなく calorie 0 の明細を返す
	 * 
	 * @param selection
	 *            shopid= ? など
	 * @param selectionArgs
	 * @return
	 */
	public LadyDetail sumGroup(String selection, String[] selectionArgs) {
		SQLiteDatabase db = helper.getReadableDatabase();
		LadyDetail rec = new LadyDetail();
		try {
			String[] columns = { LadyDetail.COLUMN_DIETID,
					"sum(" + LadyDetail.COLUMN_CALORIE + ")" };
			// Rows are grouped by shopid and only the first group the cursor returns is used, so
			// the selection must narrow the rows to one parent for the total to mean that parent.
			Cursor cursor = db.query(LadyDetail.TABLE_NAME, columns, selection,
					selectionArgs, LadyDetail.COLUMN_DIETID, null, null);
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				rec.setDietid(cursor.getLong(0));
				// Example: details with calories 200, 350.5 and 0 under one shopid give 550.5.
				rec.setCalorie(cursor.getFloat(1));
			}
			cursor.close();
		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}
		// With no matching rows, rec keeps dietid null and calorie 0 from ini.
		return rec;
	}

	/**
	 * 共通のRecord設定
	 * 
	 * @param cursor
	 * @return
	 */
	private LadyDetail getRecord(Cursor cursor) {
		// Columns are read by position in the create order: 0 _id, 1 shopid, 2 name, 3 jikan,
		// 4 calorie, 5 picid.
		LadyDetail rec = new LadyDetail();
		rec.setRowid(cursor.getLong(0));
		// The isNull checks keep a NULL parent or picture as a null Long instead of whatever
		// number getLong gives for NULL.
		if (!cursor.isNull(1)) {
			rec.setDietid(cursor.getLong(1));
		}
		rec.setName(cursor.getString(2));
		rec.setJikan(cursor.getString(3));
		rec.setCalorie(cursor.getFloat(4));
		if (!cursor.isNull(5)) {
			rec.setPicid(cursor.getLong(5));
		}

		return rec;
	}

}
