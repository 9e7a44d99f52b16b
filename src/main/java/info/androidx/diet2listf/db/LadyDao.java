/*
 * Reads and writes Lady rows in the "lady" table through DatabaseOpenHelper. Each public query
 * method gets a database from the helper and closes it in finally, so no connection is held
 * between calls. Rows come back through getRecord, which maps columns by position. setValue
 * supplies the same columns, in the same order, for save. Some methods catch exceptions, log them
 * and return an empty list or a blank Lady. load(Long), list(), listTitleGroup and listHidukeGroup
 * let exceptions propagate.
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
 * dao class LadyDao 
 * data control
 */
public class LadyDao {

	/**
	 * Helper関連
	 */
	private DatabaseOpenHelper helper = null;
	private SQLiteDatabase mReadDb; // 検索するためDBオブジェクト

	/**
	 * コンストラクタ
	 * 
	 * @param context
	 */
	public LadyDao(Context context) {
		// The helper is created once per DAO, and every method takes its database from it.
		helper = new DatabaseOpenHelper(context);
	}

	/**
	 * Maps every field except rowid to its column, so save never writes _id. The null-to-""
	 * getters send "" where a field was null; title, taion, syojyo, kibun, hcheck and sex go in as
	 * stored, which may be null.
	 */
	public ContentValues setValue(Lady d) {
		ContentValues values = new ContentValues();

		values.put(Lady.COLUMN_TITLE, d.getTitle());
		values.put(Lady.COLUMN_CONTENT, d.getContent());
		values.put(Lady.COLUMN_HIDUKE, d.getHiduke());
		values.put(Lady.COLUMN_CHECK, d.getChecka());
		values.put(Lady.COLUMN_START, d.getStart());
		values.put(Lady.COLUMN_END, d.getEnd());
		values.put(Lady.COLUMN_TAION, d.getTaion());
		values.put(Lady.COLUMN_SYOJYO, d.getSyojyo());
		values.put(Lady.COLUMN_KIBUN, d.getKibun());
		values.put(Lady.COLUMN_HCHECK, d.getHcheck());
		values.put(Lady.COLUMN_SEX, d.getSex());
		values.put(Lady.COLUMN_KATUATU1, d.getKetuatu1());
		values.put(Lady.COLUMN_KATUATU2, d.getKetuatu2());

		// weight is stored as a float, derived from weight1 and weight2 by the Lady setters.
		values.put(Lady.COLUMN_WEIGHT, d.getWeight());
		values.put(Lady.COLUMN_WEIGHT1, d.getWeight1());
		values.put(Lady.COLUMN_WEIGHT2, d.getWeight2());
		values.put(Lady.COLUMN_BMI, d.getBmi());
		values.put(Lady.COLUMN_BMI2, d.getBmi2());
		values.put(Lady.COLUMN_BODYFATPER, d.getBodyfatper());
		values.put(Lady.COLUMN_BODYFATPER2, d.getBodyfatper2());

		return values;
	}

	/**
	 * insert文を組み立てるが、返すのは固定のinsert文
	 * 
	 * @param lady
	 *            対象レコード
	 * @return insert文
	 */
	public String getDirectInsert(Lady lady) {
		StringBuilder bin = new StringBuilder();

		// 変数項目
		bin.append("insert into " + Lady.TABLE_NAME + "(");

		bin.append("_id,");
		bin.append(Lady.COLUMN_TITLE + ",");
		bin.append(Lady.COLUMN_CONTENT + ",");
		bin.append(Lady.COLUMN_HIDUKE + ",");
		bin.append(Lady.COLUMN_CHECK + ",");
		bin.append(Lady.COLUMN_START + ",");
		bin.append(Lady.COLUMN_END + ",");
		bin.append(Lady.COLUMN_TAION + ",");
		bin.append(Lady.COLUMN_SYOJYO + ",");
		bin.append(Lady.COLUMN_KIBUN + ",");
		bin.append(Lady.COLUMN_HCHECK + ",");
		bin.append(Lady.COLUMN_SEX + ",");
		bin.append(Lady.COLUMN_KATUATU1 + ",");
		bin.append(Lady.COLUMN_KATUATU2 + ",");

		bin.append(Lady.COLUMN_WEIGHT + ",");
		bin.append(Lady.COLUMN_WEIGHT1 + ",");
		bin.append(Lady.COLUMN_WEIGHT2 + ",");
		bin.append(Lady.COLUMN_BMI + ",");
		bin.append(Lady.COLUMN_BMI2 + "");
		bin.append(Lady.COLUMN_BODYFATPER + ",");
		bin.append(Lady.COLUMN_BODYFATPER2 + ",");
		bin.append(") VALUES (");

		bin.append(lady.getRowid() + ",");
		bin.append("'" + lady.getTitle() + "',");
		bin.append("'" + lady.getContent() + "',");
		bin.append("'" + lady.getHiduke() + "',");
		bin.append("'" + lady.getChecka() + "',");
		bin.append("'" + lady.getStart() + "',");
		bin.append("'" + lady.getEnd() + "',");
		bin.append("'" + lady.getTaion() + "',");
		bin.append("'" + lady.getSyojyo() + "',");
		bin.append("'" + lady.getKibun() + "',");
		bin.append("'" + lady.getHcheck() + "',");
		bin.append("'" + lady.getSex() + "',");
		bin.append("'" + lady.getKetuatu1() + "',");
		bin.append("'" + lady.getKetuatu2() + "',");

		bin.append("'" + String.valueOf(lady.getWeight()) + "',");
		bin.append("'" + lady.getWeight1() + "',");
		bin.append("'" + lady.getWeight2() + "',");
		bin.append("'" + lady.getBmi() + "',");
		bin.append("'" + lady.getBmi2() + "',");

		bin.append("'" + lady.getBodyfatper() + "',");
		bin.append("'" + lady.getBodyfatper2() + "'");
		bin.append(")");

		String bud = bin.toString();

		bud = "insert into buyder (_id,title) values (99,'aaa')";
		return bud;
	}

	/**
	 * bean Daoメソッド - データ作成
	 * 
	 * @param lady
	 * @return
	 */
	public Lady save(Lady lady) {
		// A null rowid means a new row, so the record is inserted; otherwise the row with that _id
		// is updated. Either way the row is read back through load, so the caller gets what the
		// database holds rather than the object it passed in.
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			ContentValues values = setValue(lady);
			Long rowid = lady.getRowid();
			if (rowid == null) {
				// SQLiteDatabase.insert returns -1 on failure; load(-1) then finds no row and save
				// returns null.
				rowid = db.insert(Lady.TABLE_NAME, null, values);
			} else {
				db.update(Lady.TABLE_NAME, values, Lady.COLUMN_ID + "=?",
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
	 * @param lady
	 */
	public void delete(Lady lady) {
		// The rowid becomes the query argument as text; a null rowid becomes "null".
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.delete(Lady.TABLE_NAME, Lady.COLUMN_ID + "=?",
					new String[] { String.valueOf(lady.getRowid()) });
		} finally {
			db.close();
		}
	}

	/**
	 * bean Daoメソッド - データ読込み
	 * 
	 * @param rowid
	 * @return
	 */
	public Lady load(Long rowid) {
		// Returns null when no row has this _id, unlike load(String, String[]), which returns a
		// blank Lady in that case.
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			Cursor cursor = db.query(Lady.TABLE_NAME, null, Lady.COLUMN_ID
					+ "=?", new String[] { String.valueOf(rowid) }, null, null,
					null);
			// moveToFirst on an empty cursor leaves it after the last row, so isAfterLast is the
			// empty-result test.
			cursor.moveToFirst();
			Lady lady = null;
			if (!cursor.isAfterLast()) {
				lady = getRecord(cursor);
			}
			cursor.close();
			return lady;
		} finally {
			db.close();
		}
	}

	/**
	 * bean Daoメソッド - 指定の DBのデータ読込み
	 * 
	 * @param selection
	 * @param selectionArgs
	 */
	public Lady load(String selection, String[] selectionArgs) {
		// Only the first matching row is used. With no match or an error, the result is a new Lady
		// with the blank values set by ini.
		SQLiteDatabase db = helper.getReadableDatabase();
		Lady note = new Lady();
		try {
			Cursor cursor = db.query(Lady.TABLE_NAME, null, selection,
					selectionArgs, null, null, null);
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				note = getRecord(cursor);
			}
			cursor.close();
		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}
		return note;
	}

	/**
	 * bean Daoメソッド - 全データ読込み
	 */
	public List<Lady> list() {
		// Every row, ordered by _id.
		SQLiteDatabase db = helper.getReadableDatabase();
		List<Lady> list = new ArrayList<Lady>();
		try {
			Cursor cursor = db.query(Lady.TABLE_NAME, null, null, null, null,
					null, Lady.COLUMN_ID);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				list.add(getRecord(cursor));
				cursor.moveToNext();
			}
			cursor.close();
		} finally {
			db.close();
		}
		return list;
	}

	/**
	 * bean Daoメソッド - 指定の DBリストデータ読込み
	 * 
	 * @param selection
	 * @param selectionArgs
	 */
	public List<Lady> list(String selection, String[] selectionArgs) {
		// Sorted by hiduke; with zero-padded YYYY-MM-DD text, string order is date order. Errors
		// are logged, and the rows gathered so far are returned.
		SQLiteDatabase db = helper.getReadableDatabase();
		List<Lady> list = new ArrayList<Lady>();
		try {
			Cursor cursor = db.query(Lady.TABLE_NAME, null, selection,
					selectionArgs, null, null, Lady.COLUMN_HIDUKE);

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				list.add(getRecord(cursor));
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}
		return list;
	}

	/**
	 * bean Daoメソッド - 指定の DBリストデータ読込み
	 * 
	 * @param selection
	 * @param selectionArgs
	 * @param order
	 */
	public List<Lady> list(String selection, String[] selectionArgs,
			String order) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// A null order falls back to hiduke; an empty string is passed to query unchanged.
		if (order == null) {

			order = Lady.COLUMN_HIDUKE;
		}
		List<Lady> list = new ArrayList<Lady>();
		try {
			Cursor cursor = db.query(Lady.TABLE_NAME, null, selection,
					selectionArgs, null, null, order);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				list.add(getRecord(cursor));
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}
		return list;
	}

	/**
	 * Tableの LIMIT値指定した結果を取得させる
	 * 
	 * @param selection
	 * @param order
	 * @param limits
	 * @return
	 */
	public List<Lady> listLimit(String selection, String order, int limits) {
		// Builds raw SQL with selection and order inserted as written, because rawQuery gets no
		// arguments. For example, listLimit(null, null, 5) runs "select *  from lady ORDER BY
		// hiduke limit 5;". A null selection gives no WHERE clause.
		SQLiteDatabase db = helper.getReadableDatabase();
		String limitselects = "select * " + " from " + Lady.TABLE_NAME;
		if (selection != null) {
			limitselects = limitselects + " WHERE " + selection;
		}
		if (order == null) {
			limitselects = limitselects + " ORDER BY " + Lady.COLUMN_HIDUKE;
		} else {
			limitselects = limitselects + " ORDER BY " + order;
		}
		limitselects = limitselects + " limit " + String.valueOf(limits) + ";";

		List<Lady> list = new ArrayList<Lady>();
		try {
			Cursor cursor = db.rawQuery(limitselects,
					null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				list.add(getRecord(cursor));
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}
		return list;
	}

	/**
	 * DBクローズ
	 */
	public void closeDb() {
		if (mReadDb != null) {
			mReadDb.close();
		}
	}

	/**
	 * LIMIT値指定を 1 のみ返す 指定データの取得 order は 直列の書き方あり
	 * 
	 * @param selection
	 * @param order
	 * @return
	 */
	public List<Lady> listOne(String selection, String order) {
		// Same SQL as listLimit with the limit fixed at 1, so the list holds zero or one Lady.
		SQLiteDatabase db = helper.getReadableDatabase();
		String limitselects = "select * " + " from " + Lady.TABLE_NAME;
		if (selection != null) {
			limitselects = limitselects + " WHERE " + selection;
		}
		if (order == null) {
			limitselects = limitselects + " ORDER BY " + Lady.COLUMN_HIDUKE + "";
		} else {
			limitselects = limitselects + " ORDER BY " + order;
		}
		limitselects = limitselects + " limit " + "1" + ";";

		List<Lady> list = new ArrayList<Lady>();
		try {
			Cursor cursor = db.rawQuery(limitselects,
					null);
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				list.add(getRecord(cursor));
				cursor.moveToNext();
			}
			cursor.close();

		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}

		return list;
	}

	/**
	 * TITLEグルーピング専用
	 * 
	 * @param selection
	 *            title = 'xxx' など
	 * @return
	 */
	public List<Lady> listTitleGroup(String selection) {
		// Groups by title and sorts by title. Each result carries only its title, read from column
		// 0; every other field keeps the blank values from ini.
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			String[] columns = { Lady.COLUMN_TITLE, "count(*)" };
			Cursor cursor = db.query(Lady.TABLE_NAME, columns, selection, null,
					Lady.COLUMN_TITLE, null, Lady.COLUMN_TITLE);
			List<Lady> list = new ArrayList<Lady>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				list.add(getRecTitle(cursor));
				cursor.moveToNext();
			}
			cursor.close();
			return list;
		} finally {
			db.close();
		}
	}

	/**
	 * hidukeグルーピング専用
	 * 
	 * @param selection
	 *            hiduke = 'xxx' などが入る
	 * @param order
	 *            null または空なら hiduke 順
	 * @return
	 */
	public List<Lady> listHidukeGroup(String selection, String order) {
		// Both null and "" order fall back to hiduke, and rows are grouped by hiduke.
		SQLiteDatabase db = helper.getReadableDatabase();
		if (order == null || order.equals("")) {
			order = Lady.COLUMN_HIDUKE;
		}

		try {
			String[] columns = { Lady.COLUMN_HIDUKE, "count(*)" };
			Cursor cursor = db.query(Lady.TABLE_NAME, columns, selection, null,
					Lady.COLUMN_HIDUKE, null, order);
			List<Lady> list = new ArrayList<Lady>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				list.add(getRecHiduke(cursor));
				cursor.moveToNext();
			}
			cursor.close();
			return list;

		} finally {
			db.close();
		}
	}

	/**
	 * タイトルのみ設定
	 * 
	 * @param cursor
	 * @return
	 */
	private Lady getRecTitle(Cursor cursor) {
		Lady rec = new Lady();
		rec.setTitle(cursor.getString(0));
		return rec;
	}

	/**
	 * 日付のみ設定
	 * 
	 * @param cursor
	 * @return
	 */
	private Lady getRecHiduke(Cursor cursor) {
		Lady rec = new Lady();
		// Going through setHiduke means a grouped date longer than 8 characters also fills fromy,
		// fromm, fromd and hidukeu.
		rec.setHiduke(cursor.getString(0));
		return rec;
	}

	/**
	 * 共通のRecord設定
	 * 
	 * @param cursor
	 * @return
	 */
	private Lady getRecord(Cursor cursor) {
		// Reads columns by index, so the table's column order must be _id, title, content, hiduke,
		// checka, start, end, taion, syojyo, kibun, hcheck, sex, ketuatu1, ketuatu2, weight,
		// weight1, weight2, bmi, bmi2, bodyfatper, bodyfatper2. This matches setValue, and callers
		// of listLimit and listOne rely on it because those methods use select *.
		Lady rec = new Lady();
		rec.setRowid(cursor.getLong(0));
		rec.setTitle(cursor.getString(1));
		rec.setContent(cursor.getString(2));
		rec.setHiduke(cursor.getString(3));
		rec.setChecka(cursor.getString(4));
		rec.setStart(cursor.getString(5));
		rec.setEnd(cursor.getString(6));
		rec.setTaion(cursor.getString(7));
		rec.setSyojyo(cursor.getString(8));
		rec.setKibun(cursor.getString(9));
		rec.setHcheck(cursor.getString(10));

		rec.setSex(cursor.getString(11));
		rec.setKetuatu1(cursor.getString(12));
		rec.setKetuatu2(cursor.getString(13));

		// The stored weight is set first but then replaced, because setWeight1 and setWeight2 each
		// recompute it from the two text weights.
		rec.setWeight(cursor.getFloat(14));
		rec.setWeight1(cursor.getString(15));
		rec.setWeight2(cursor.getString(16));
		rec.setBmi(cursor.getString(17));
		rec.setBmi2(cursor.getString(18));
		rec.setBodyfatper(cursor.getString(19));
		rec.setBodyfatper2(cursor.getString(20));

		return rec;
	}

}
