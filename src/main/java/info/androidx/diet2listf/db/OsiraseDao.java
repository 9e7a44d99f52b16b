/*
 * Reads and writes Osirase records in Osirase.TABLE_NAME through a DatabaseOpenHelper that each
 * DAO builds for itself. setValue turns a bean into ContentValues for save, and getRecord turns
 * the current cursor row back into a bean for load and list, so the two must cover the same
 * columns. Every public method opens its own database from the helper and closes it in finally, so
 * no connection is held between calls. save ends by calling load, so the bean it returns is the
 * row as read back, not the one passed in.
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
 * dao class OsiraseDao
 * data control
 */
public class OsiraseDao {

	/**
	 * Helper関連
	 */
	private DatabaseOpenHelper helper = null;

	/**
	 * コンストラクタ
	 * 
	 * @param context
	 */
	public OsiraseDao(Context context) {
		// Each DAO has its own helper, and no database is opened until a method asks the helper
		// for one.
		helper = new DatabaseOpenHelper(context);
	}

	/**
	 * _id is left out, so an update never changes the key and an insert leaves the id to the
	 * database.
	 */
	public ContentValues setValue(Osirase d) {
		ContentValues values = new ContentValues();

		// Every column but _id is written on each save, so an update replaces the whole row, not
		// just the fields that changed.
		values.put(Osirase.COLUMN_TITLE, d.getTitle());
		values.put(Osirase.COLUMN_CONTENT, d.getContent());
		values.put(Osirase.COLUMN_HIDUKEFROM, d.getHidukeFrom());
		values.put(Osirase.COLUMN_HIDUKETO, d.getHidukeTo());
		values.put(Osirase.COLUMN_JIKANFROM, d.getJikanFrom());
		values.put(Osirase.COLUMN_JIKANTO, d.getJikanTo());
		values.put(Osirase.COLUMN_SUN, d.getSun());
		values.put(Osirase.COLUMN_MON, d.getMon());
		values.put(Osirase.COLUMN_TUE, d.getTue());
		values.put(Osirase.COLUMN_WED, d.getWed());
		values.put(Osirase.COLUMN_THU, d.getThu());
		values.put(Osirase.COLUMN_FRI, d.getFri());
		values.put(Osirase.COLUMN_SAT, d.getSat());
		values.put(Osirase.COLUMN_SORT, d.getSort());
		values.put(Osirase.COLUMN_ICON, d.getIcon());
		values.put(Osirase.COLUMN_FILEPATH, d.getFilepath());
		values.put(Osirase.COLUMN_BTDAY, d.getBtday());
		values.put(Osirase.COLUMN_BTYEAR, d.getBtyear());
		values.put(Osirase.COLUMN_SHITEIBI, d.getShiteibi());
		values.put(Osirase.COLUMN_GETUMATU, d.getGetumatu());
		values.put(Osirase.COLUMN_WEEKKBN, d.getWeekkbn());
		values.put(Osirase.COLUMN_WEEK1, d.getWeek1());
		values.put(Osirase.COLUMN_WEEK2, d.getWeek2());
		values.put(Osirase.COLUMN_WEEK3, d.getWeek3());
		values.put(Osirase.COLUMN_WEEK4, d.getWeek4());
		values.put(Osirase.COLUMN_WEEK5, d.getWeek5());
		values.put(Osirase.COLUMN_WEEK6, d.getWeek6());
		values.put(Osirase.COLUMN_ALARMA, d.getAlarma());
		values.put(Osirase.COLUMN_ALARMB, d.getAlarmb());
		values.put(Osirase.COLUMN_ALARMC, d.getAlarmc());
		values.put(Osirase.COLUMN_JIKANA, d.getJikana());
		values.put(Osirase.COLUMN_JIKANB, d.getJikanb());
		values.put(Osirase.COLUMN_JIKANC, d.getJikanc());
		values.put(Osirase.COLUMN_DAYA, d.getDaya());
		values.put(Osirase.COLUMN_DAYB, d.getDayb());
		values.put(Osirase.COLUMN_DAYC, d.getDayc());
		values.put(Osirase.COLUMN_EATA, d.getEata());
		values.put(Osirase.COLUMN_EATB, d.getEatb());
		values.put(Osirase.COLUMN_EATC, d.getEatc());
		values.put(Osirase.COLUMN_DAYS, d.getDays());
		values.put(Osirase.COLUMN_TUKI, d.getTuki());
		values.put(Osirase.COLUMN_BACKID, d.getBackid());

		return values;
	}

	/**
	 * bean Daoメソッド - データ作成
	 * 
	 * @param osirase
	 * @return
	 */
	public Osirase save(Osirase osirase) {
		// A null rowid means insert; otherwise the row with that _id is updated. The record is
		// then re-read so the caller gets what was stored.
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			ContentValues values = setValue(osirase);
			Long rowid = osirase.getRowid();
			if (rowid == null) {
				// insert returns the new _id, or -1 if the row could not be written; load(-1) then
				// finds nothing and save returns null.
				rowid = db.insert(Osirase.TABLE_NAME, null, values);
			} else {
				// An _id that matches no row updates nothing, and the load that follows returns
				// null.
				db.update(Osirase.TABLE_NAME, values, Osirase.COLUMN_ID + "=?",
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
	 * @param osirase
	 */
	public void delete(Osirase osirase) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			// A record with a null rowid becomes the argument "null", which matches no _id, so
			// deleting an unsaved record removes nothing.
			db.delete(Osirase.TABLE_NAME, Osirase.COLUMN_ID + "=?",
					new String[] { String.valueOf(osirase.getRowid()) });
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
	public Osirase load(Long rowid) {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			Cursor cursor = db.query(Osirase.TABLE_NAME, null, Osirase.COLUMN_ID
					+ "=?", new String[] { String.valueOf(rowid) }, null, null,
					null);
			// On an empty result moveToFirst leaves the cursor after the last row, which the
			// isAfterLast test catches; load(null) queries for "null" and so also returns null.
			cursor.moveToFirst();
			Osirase osirase = null;
			if (!cursor.isAfterLast()) {
				osirase = getRecord(cursor);
			}
			cursor.close();
			return osirase;
		} finally {
			db.close();
		}
	}

	/**
	 * bean Daoメソッド - 指定の DBリストデータ読込み（開始日順）
	 * 
	 * @param selection
	 * @param selectionArgs
	 */
	public List<Osirase> list(String selection, String[] selectionArgs) {
		// No order is passed, so the three-argument list falls back to hidukefrom then _id; a null
		// selection lists every row.
		return list(selection, selectionArgs, null);
	}

	/**
	 * bean Daoメソッド - 指定の DBリストデータ読込み
	 * 
	 * @param selection
	 * @param selectionArgs
	 * @param order
	 *            null なら hidukefrom,_id 順（このテーブルに hiduke は無い）
	 */
	public List<Osirase> list(String selection, String[] selectionArgs,
			String order) {
		SQLiteDatabase db = helper.getReadableDatabase();
		if (order == null) {
			// _id breaks ties between records with the same start date, so their order stays the
			// same from call to call.
			order = Osirase.COLUMN_HIDUKEFROM + "," + Osirase.COLUMN_ID;
		}
		List<Osirase> list = new ArrayList<Osirase>();
		try {
			Cursor cursor = db.query(Osirase.TABLE_NAME, null, selection,
					selectionArgs, null, null, order);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				list.add(getRecord(cursor));
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
			// A failing query is logged, not thrown: the caller gets the rows read before the
			// failure, or an empty list if there were none, but never null.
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
	private Osirase getRecord(Cursor cursor) {
		// Columns are read by position in the create order (0 = _id, 14 = sortno, 42 = backid).
		Osirase rec = new Osirase();
		rec.setRowid(cursor.getLong(0));
		rec.setTitle(cursor.getString(1));
		rec.setContent(cursor.getString(2));
		rec.setHidukeFrom(cursor.getString(3));
		rec.setHidukeTo(cursor.getString(4));
		rec.setJikanFrom(cursor.getString(5));
		rec.setJikanTo(cursor.getString(6));
		rec.setSun(cursor.getString(7));
		rec.setMon(cursor.getString(8));
		rec.setTue(cursor.getString(9));
		rec.setWed(cursor.getString(10));
		rec.setThu(cursor.getString(11));
		rec.setFri(cursor.getString(12));
		rec.setSat(cursor.getString(13));
		// sortno and backid are set only when the column holds a value, so a NULL keeps whatever a
		// new Osirase starts with instead of becoming the 0 that getInt or getLong would give.
		if (!cursor.isNull(14)) {
			rec.setSort(cursor.getInt(14));
		}
		rec.setIcon(cursor.getString(15));
		rec.setFilepath(cursor.getString(16));
		rec.setBtday(cursor.getString(17));
		rec.setBtyear(cursor.getString(18));
		rec.setShiteibi(cursor.getString(19));
		rec.setGetumatu(cursor.getString(20));
		rec.setWeekkbn(cursor.getString(21));
		rec.setWeek1(cursor.getString(22));
		rec.setWeek2(cursor.getString(23));
		rec.setWeek3(cursor.getString(24));
		rec.setWeek4(cursor.getString(25));
		rec.setWeek5(cursor.getString(26));
		rec.setWeek6(cursor.getString(27));
		rec.setAlarma(cursor.getString(28));
		rec.setAlarmb(cursor.getString(29));
		rec.setAlarmc(cursor.getString(30));
		rec.setJikana(cursor.getString(31));
		rec.setJikanb(cursor.getString(32));
		rec.setJikanc(cursor.getString(33));
		rec.setDaya(cursor.getString(34));
		rec.setDayb(cursor.getString(35));
		rec.setDayc(cursor.getString(36));
		rec.setEata(cursor.getString(37));
		rec.setEatb(cursor.getString(38));
		rec.setEatc(cursor.getString(39));
		rec.setDays(cursor.getString(40));
		rec.setTuki(cursor.getString(41));
		if (!cursor.isNull(42)) {
			rec.setBackid(cursor.getLong(42));
		}

		return rec;
	}

}
