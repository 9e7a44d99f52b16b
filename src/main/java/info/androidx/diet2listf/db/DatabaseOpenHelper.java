/*
 * Creates and upgrades the app's SQLite database file through Android's SQLiteOpenHelper. The
 * helper calls onCreate when the file does not exist yet, and calls onUpgrade when the version
 * stored in the file is lower than the one passed to the constructor. onCreate issues every create
 * table and create index statement for a fresh install inside one transaction. onUpgrade brings a
 * version 1 file up to version 2 by adding only what that version lacked. The daymemo and holiday
 * definitions take their table and column names from the DayMemo and Holiday constants, so those
 * classes and this schema must change together; the other tables use literal names.
 */
package info.androidx.diet2listf.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseOpenHelper extends SQLiteOpenHelper {

    /**
     * File name of the database in the app's database directory; changing it makes the app open a
     * new, empty database instead of the existing one.
     */
    public static final String DB_NAME = "DIET2LIST.db";

    public DatabaseOpenHelper(Context context) {
        // The last argument is the schema version; SQLiteOpenHelper compares it with the version
        // stored in the file, so a schema change that existing installs must receive needs this
        // number raised and a matching branch in onUpgrade. Passing null selects the default
        // cursor factory.
        super(context, DB_NAME, null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // All statements below share one transaction: if any execSQL throws, the finally block
        // ends the transaction without it being marked successful, so SQLite rolls back and leaves
        // no half-built schema.
        db.beginTransaction();
        try {
			// Column order matters: DayMemoDao.getRecord reads results by position, from 0 for the
			// id to 8 for mark2id, so inserting or reordering a column here shifts every value it
			// reads.
			StringBuilder sb1 = new StringBuilder();
			sb1.append("create table ");
			sb1.append(DayMemo.TABLE_NAME);
			sb1.append(" (");
			sb1.append(DayMemo.COLUMN_ID + " integer primary key autoincrement not null,");
			sb1.append(DayMemo.COLUMN_TITLE + " text,");
			sb1.append(DayMemo.COLUMN_CONTENT + " text,");
			sb1.append(DayMemo.COLUMN_HIDUKE + " text,");
			sb1.append(DayMemo.COLUMN_CHECK + " text,");
			sb1.append(DayMemo.COLUMN_MARK  + " text,");
			sb1.append(DayMemo.COLUMN_MARK2 + " text,");
			sb1.append(DayMemo.COLUMN_MARKID + " text,");
			sb1.append(DayMemo.COLUMN_MARK2ID + " text");
			sb1.append(")");
			db.execSQL(sb1.toString());

			// Every medicine column except _id and sortno is declared text, so values written to
			// the weekday, week, alarm and time columns are kept in string form even when they
			// look numeric.
			StringBuilder sb2 = new StringBuilder();
			sb2.append("create table ");
			sb2.append("medicine");
			sb2.append(" (");
			sb2.append("_id integer primary key autoincrement not null,");
			sb2.append("title text,");
			sb2.append("content text,");
			sb2.append("hidukefrom text,");
			sb2.append("hiduketo text,");
			sb2.append("sun text,");
			sb2.append("mon text,");
			sb2.append("tue text,");
			sb2.append("wed text,");
			sb2.append("thu text,");
			sb2.append("fri text,");
			sb2.append("sat text,");
			sb2.append("sortno integer,");
			sb2.append("icon text,");
			sb2.append("filepath text,");
			sb2.append("btday text,");
			sb2.append("btyear text,");
			sb2.append("shiteibi text,");
			sb2.append("getumatu text,");
			sb2.append("week1 text,");
			sb2.append("week2 text,");
			sb2.append("week3 text,");
			sb2.append("week4 text,");
			sb2.append("week5 text,");
			sb2.append("week6 text,");
			sb2.append("alarma text,");
			sb2.append("alarmb text,");
			sb2.append("alarmc text,");
			sb2.append("jikana text,");
			sb2.append("jikanb text,");
			sb2.append("jikanc text,");
			sb2.append("daya text,");
			sb2.append("dayb text,");
			sb2.append("dayc text,");
			sb2.append("eata text,");
			sb2.append("eatb text,");
			sb2.append("eatc text,");
			sb2.append("tonpuku text");
			sb2.append(")");
			db.execSQL(sb2.toString());

			// Shares most of the medicine columns but adds jikanfrom, jikanto, weekkbn, days and
			// tuki, drops tonpuku, and ends with an integer backid.
			StringBuilder sb3 = new StringBuilder();
			sb3.append("create table ");
			sb3.append("osirase");
			sb3.append(" (");
			sb3.append("_id integer primary key autoincrement not null,");
			sb3.append("title text,");
			sb3.append("content text,");
			sb3.append("hidukefrom text,");
			sb3.append("hiduketo text,");
			sb3.append("jikanfrom text,");
			sb3.append("jikanto text,");
			sb3.append("sun text,");
			sb3.append("mon text,");
			sb3.append("tue text,");
			sb3.append("wed text,");
			sb3.append("thu text,");
			sb3.append("fri text,");
			sb3.append("sat text,");
			sb3.append("sortno integer,");
			sb3.append("icon text,");
			sb3.append("filepath text,");
			sb3.append("btday text,");
			sb3.append("btyear text,");
			sb3.append("shiteibi text,");
			sb3.append("getumatu text,");
			sb3.append("weekkbn text,");
			sb3.append("week1 text,");
			sb3.append("week2 text,");
			sb3.append("week3 text,");
			sb3.append("week4 text,");
			sb3.append("week5 text,");
			sb3.append("week6 text,");
			sb3.append("alarma text,");
			sb3.append("alarmb text,");
			sb3.append("alarmc text,");
			sb3.append("jikana text,");
			sb3.append("jikanb text,");
			sb3.append("jikanc text,");
			sb3.append("daya text,");
			sb3.append("dayb text,");
			sb3.append("dayc text,");
			sb3.append("eata text,");
			sb3.append("eatb text,");
			sb3.append("eatc text,");
			sb3.append("days text,");
			sb3.append("tuki text,");
			sb3.append("backid integer");
			sb3.append(")");
			db.execSQL(sb3.toString());

			// The comment, check and time columns come in three parallel a, b and c groups, each
			// group holding one slot's values.
			StringBuilder sb4 = new StringBuilder();
			sb4.append("create table ");
			sb4.append("todo");
			sb4.append(" (");
			sb4.append("_id integer primary key autoincrement not null,");
			sb4.append("idmedicine text,");
			sb4.append("title text,");
			sb4.append("content text,");
			sb4.append("hiduke text,");
			sb4.append("jikanfrom text,");
			sb4.append("jikanto text,");
			sb4.append("checkm text,");
			sb4.append("commenta text,");
			sb4.append("checka text,");
			sb4.append("jikana text,");
			sb4.append("commentb text,");
			sb4.append("checkb text,");
			sb4.append("jikanb text,");
			sb4.append("commentc text,");
			sb4.append("checkc text,");
			sb4.append("jikanc text,");
			sb4.append("icon text,");
			sb4.append("rhiduke text,");
			sb4.append("rjikan text,");
			sb4.append("backid integer");
			sb4.append(")");
			db.execSQL(sb4.toString());

			// weight is the only real column here; weight1, weight2, bmi and the body-fat columns
			// are text and keep whatever string form is written to them.
			StringBuilder sb5 = new StringBuilder();
			sb5.append("create table ");
			sb5.append("lady");
			sb5.append(" (");
			sb5.append("_id integer primary key autoincrement not null,");
			sb5.append("title text,");
			sb5.append("content text,");
			sb5.append("hiduke text,");
			sb5.append("checka text,");
			sb5.append("start text,");
			sb5.append("end text,");
			sb5.append("taion text,");
			sb5.append("syojyo text,");
			sb5.append("kibun text,");
			sb5.append("hcheck text,");
			sb5.append("sex text,");
			sb5.append("ketuatu1 text,");
			sb5.append("ketuatu2 text,");
			sb5.append("weight real,");
			sb5.append("weight1 text,");
			sb5.append("weight2 text,");
			sb5.append("bmi text,");
			sb5.append("bmi2 text,");
			sb5.append("bodyfatper text,");
			sb5.append("bodyfatper2 text");
			sb5.append(")");
			db.execSQL(sb5.toString());

			// Built from Holiday's constants so that the entity class and the table agree; index3
			// below covers locale and hiduke together.
			StringBuilder sb6 = new StringBuilder();
			sb6.append("create table ");
			sb6.append(Holiday.TABLE_NAME);
			sb6.append(" (");
			sb6.append(Holiday.COLUMN_ID + " integer primary key autoincrement not null,");
			sb6.append(Holiday.COLUMN_LOCALE + " text,");
			sb6.append(Holiday.COLUMN_HIDUKE + " text,");
			sb6.append(Holiday.COLUMN_CONTENT + " text");
			sb6.append(")");
			db.execSQL(sb6.toString());

			// calorie is real, and shopid is an integer column that index4 below covers for
			// lookups filtered by that column.
			StringBuilder sb7 = new StringBuilder();
			sb7.append("create table ");
			sb7.append("ladydetail");
			sb7.append(" (");
			sb7.append("_id integer primary key autoincrement not null,");
			sb7.append("shopid integer,");
			sb7.append("name text,");
			sb7.append("jikan text,");
			sb7.append("calorie real,");
			sb7.append("picid integer");
			sb7.append(")");
			db.execSQL(sb7.toString());

			// Identical to the definition onUpgrade creates; the two must stay the same so that
			// upgraded and fresh installs end with one schema.
			StringBuilder sb8 = new StringBuilder();
			sb8.append("create table ");
			sb8.append("iconhistory");
			sb8.append(" (");
			sb8.append("_id integer primary key autoincrement not null,");
			sb8.append("markid text,");
			sb8.append("hidukei integer");
			sb8.append(")");
			db.execSQL(sb8.toString());

			// Indexes are created only after all tables exist, since create index fails on a table
			// that is not there yet.
			StringBuilder index1 = new StringBuilder();
			index1.append("create index ");
			index1.append("daymemohiduke");
			index1.append(" on ");
			index1.append(DayMemo.TABLE_NAME);
			index1.append(" (");
			index1.append(DayMemo.COLUMN_HIDUKE);
			index1.append(")");
			db.execSQL(index1.toString());
			StringBuilder index2 = new StringBuilder();
			index2.append("create index ");
			index2.append("buyhiduke");
			index2.append(" on ");
			index2.append("lady");
			index2.append(" (");
			index2.append("hiduke");
			index2.append(")");
			db.execSQL(index2.toString());
			StringBuilder index3 = new StringBuilder();
			index3.append("create index ");
			index3.append("holidayhiduke");
			index3.append(" on ");
			index3.append(Holiday.TABLE_NAME);
			index3.append(" (");
			// Composite index with locale first, so it serves queries filtering on locale alone or
			// on locale and hiduke together.
			index3.append(Holiday.COLUMN_LOCALE + "," + Holiday.COLUMN_HIDUKE);
			index3.append(")");
			db.execSQL(index3.toString());
			StringBuilder index4 = new StringBuilder();
			index4.append("create index ");
			index4.append("ladydetaildietid");
			index4.append(" on ");
			index4.append("ladydetail");
			index4.append(" (");
			index4.append("shopid");
			index4.append(")");
			db.execSQL(index4.toString());

			// A second index over the same pair in the opposite order, so a filter on hidukei
			// alone and a filter on markid alone can each use an index whose leading column it
			// matches.
			StringBuilder index5 = new StringBuilder();
			index5.append("create index ");
			index5.append("hidukemark");
			index5.append(" on ");
			index5.append("iconhistory");
			index5.append(" (");
			index5.append("hidukei,markid");
			index5.append(")");
			db.execSQL(index5.toString());

			StringBuilder index6 = new StringBuilder();
			index6.append("create index ");
			index6.append("markhiduke");
			index6.append(" on ");
			index6.append("iconhistory");
			index6.append(" (");
			index6.append("markid,hidukei");
			index6.append(")");
			db.execSQL(index6.toString());

			// Reached only when every statement above succeeded; endTransaction commits only if
			// this call was made.
			db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

	/**
	 * Each if block applies the changes for one older version, so a jump across several versions
	 * runs every block it passes. A file at version 1 gets iconhistory and both of its indexes
	 * exactly as onCreate defines them. A file already at version 2 skips the block, and no
	 * existing table is dropped or altered.
	 */
	@Override
    public void onUpgrade(SQLiteDatabase db, int oldversion, int version) {

		// Databases from version 1 lack the icon history table and its indexes
		if(oldversion <= 1){
			StringBuilder sb1 = new StringBuilder();
			sb1.append("create table ");
			sb1.append("iconhistory");
			sb1.append(" (");
			sb1.append("_id integer primary key autoincrement not null,");
			sb1.append("markid text,");
			sb1.append("hidukei integer");
			sb1.append(")");
			db.execSQL(sb1.toString());
			StringBuilder index1 = new StringBuilder();
			index1.append("create index ");
			index1.append("hidukemark");
			index1.append(" on ");
			index1.append("iconhistory");
			index1.append(" (");
			index1.append("hidukei,markid");
			index1.append(")");
			db.execSQL(index1.toString());

			StringBuilder index2 = new StringBuilder();
			index2.append("create index ");
			index2.append("markhiduke");
			index2.append(" on ");
			index2.append("iconhistory");
			index2.append(" (");
			index2.append("markid,hidukei");
			index2.append(")");
			db.execSQL(index2.toString());
		}

    }
}
