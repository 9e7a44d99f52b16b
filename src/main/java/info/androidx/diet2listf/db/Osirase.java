/*
 * Bean for one row of the osirase table: a title and content, date and time ranges, and many
 * setting fields, all held as Strings, plus the numeric rowid, sort and backid. Each COLUMN_
 * constant gives the column name for the field of the same name. ini sets every String to "", and
 * every getter turns a null back into "", so readers can compare with equals without null checks.
 * Because it is Serializable, a whole instance can be passed wherever Java serialization is used.
 */
package info.androidx.diet2listf.db;

import java.io.Serializable;

/**
 * Osirase
 * 繰り返しのお知らせ（期間・曜日・週・日・月・アラーム）の定義
 */
public class Osirase implements Serializable {
	/**
	 * DBのテーブル名
	 */
	public static final String TABLE_NAME = "osirase";

	/**
	 * ID
	 */
	public static final String COLUMN_ID = "_id";
	/**
	 * These are the column names used when reading and writing this table; renaming one here
	 * changes the SQL that uses it, so each must match the created table.
	 */
	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_CONTENT = "content";
	public static final String COLUMN_HIDUKEFROM = "hidukefrom";
	public static final String COLUMN_HIDUKETO = "hiduketo";
	public static final String COLUMN_JIKANFROM = "jikanfrom";
	public static final String COLUMN_JIKANTO = "jikanto";
	/**
	 * sun to sat are seven parallel columns, one field each, read and written as text.
	 */
	public static final String COLUMN_SUN = "sun";
	public static final String COLUMN_MON = "mon";
	public static final String COLUMN_TUE = "tue";
	public static final String COLUMN_WED = "wed";
	public static final String COLUMN_THU = "thu";
	public static final String COLUMN_FRI = "fri";
	public static final String COLUMN_SAT = "sat";
	/**
	 * The one column whose name differs from its field: sortno holds the field sort.
	 */
	public static final String COLUMN_SORT = "sortno";
	public static final String COLUMN_ICON = "icon";
	public static final String COLUMN_FILEPATH = "filepath";
	public static final String COLUMN_BTDAY = "btday";
	public static final String COLUMN_BTYEAR = "btyear";
	public static final String COLUMN_SHITEIBI = "shiteibi";
	public static final String COLUMN_GETUMATU = "getumatu";
	public static final String COLUMN_WEEKKBN = "weekkbn";
	/**
	 * week1 to week6 are six parallel text columns, each with a matching field.
	 */
	public static final String COLUMN_WEEK1 = "week1";
	public static final String COLUMN_WEEK2 = "week2";
	public static final String COLUMN_WEEK3 = "week3";
	public static final String COLUMN_WEEK4 = "week4";
	public static final String COLUMN_WEEK5 = "week5";
	public static final String COLUMN_WEEK6 = "week6";
	/**
	 * alarma to alarmc, jikana to jikanc, daya to dayc and eata to eatc form three parallel sets,
	 * one per suffix a, b and c.
	 */
	public static final String COLUMN_ALARMA = "alarma";
	public static final String COLUMN_ALARMB = "alarmb";
	public static final String COLUMN_ALARMC = "alarmc";
	public static final String COLUMN_JIKANA = "jikana";
	public static final String COLUMN_JIKANB = "jikanb";
	public static final String COLUMN_JIKANC = "jikanc";
	public static final String COLUMN_DAYA = "daya";
	public static final String COLUMN_DAYB = "dayb";
	public static final String COLUMN_DAYC = "dayc";
	public static final String COLUMN_EATA = "eata";
	public static final String COLUMN_EATB = "eatb";
	public static final String COLUMN_EATC = "eatc";
	public static final String COLUMN_DAYS = "days";
	public static final String COLUMN_TUKI = "tuki";
	/**
	 * Holds the numeric backid; with _id and sortno it is one of the three fields that are not
	 * text.
	 */
	public static final String COLUMN_BACKID = "backid";

	/**
	 * Long rather than long, so "not stored yet" can be null.
	 */
	private Long rowid;
	private String title;
	private String content;
	/**
	 * Dates and times are kept as text exactly as given; this class does not parse or check them.
	 */
	private String hidukeFrom;
	private String hidukeTo;
	private String jikanFrom;
	private String jikanTo;
	private String sun;
	private String mon;
	private String tue;
	private String wed;
	private String thu;
	private String fri;
	private String sat;
	private String icon;
	private String filepath;
	private String btday;
	private String btyear;
	private String shiteibi;
	private String getumatu;
	private String weekkbn;
	private String week1;
	private String week2;
	private String week3;
	private String week4;
	private String week5;
	private String week6;
	private String alarma;
	private String alarmb;
	private String alarmc;
	private String jikana;
	private String jikanb;
	private String jikanc;
	private String daya;
	private String dayb;
	private String dayc;
	private String eata;
	private String eatb;
	private String eatc;
	private String days;
	private String tuki;
	/**
	 * 並び順。カラム名は sortno
	 */
	private Integer sort;
	/**
	 * A nullable Long that ini never sets, so a new instance has no backid until setBackid is
	 * called.
	 */
	private Long backid;

	/**
	 * The no-argument constructor calls ini, so a fresh instance never has a null String field.
	 */
	public Osirase() {
		ini();
	}

	/**
	 * Every String field starts as "". rowid, sort and backid stay null, so OsiraseDao.save
	 * inserts a new row.
	 */
	public void ini() {
		// The order here follows the field declarations; a new String field needs a line here, or
		// it stays null until its getter runs.
		title = "";
		content = "";
		hidukeFrom = "";
		hidukeTo = "";
		jikanFrom = "";
		jikanTo = "";
		sun = "";
		mon = "";
		tue = "";
		wed = "";
		thu = "";
		fri = "";
		sat = "";
		icon = "";
		filepath = "";
		btday = "";
		btyear = "";
		shiteibi = "";
		getumatu = "";
		weekkbn = "";
		week1 = "";
		week2 = "";
		week3 = "";
		week4 = "";
		week5 = "";
		week6 = "";
		alarma = "";
		alarmb = "";
		alarmc = "";
		jikana = "";
		jikanb = "";
		jikanc = "";
		daya = "";
		dayb = "";
		dayc = "";
		eata = "";
		eatb = "";
		eatc = "";
		days = "";
		tuki = "";
	}

	public Long getRowid() {
		return rowid;
	}

	public void setRowid(Long rowid) {
		this.rowid = rowid;
	}

	/**
	 * Can return null, unlike the String getters, because sort is an Integer that ini never sets;
	 * unboxing it needs a check first.
	 */
	public Integer getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}

	/**
	 * May be null; unboxing it to long without a check throws NullPointerException.
	 */
	public Long getBackid() {
		return backid;
	}

	public void setBackid(Long backid) {
		this.backid = backid;
	}

	public String getTitle() {
		// The getter writes "" back into the field, so a null seen here is gone for later reads
		// and for serialization too.
		if (title == null) {
			title = "";
		}
		return title;
	}

	/**
	 * Setters store null as given; only the getters replace it.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		if (content == null) {
			content = "";
		}
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getHidukeFrom() {
		// An unset date reads as "", which is what a check against "" sees.
		if (hidukeFrom == null) {
			hidukeFrom = "";
		}
		return hidukeFrom;
	}

	public void setHidukeFrom(String hidukeFrom) {
		this.hidukeFrom = hidukeFrom;
	}

	public String getHidukeTo() {
		if (hidukeTo == null) {
			hidukeTo = "";
		}
		return hidukeTo;
	}

	public void setHidukeTo(String hidukeTo) {
		this.hidukeTo = hidukeTo;
	}

	public String getJikanFrom() {
		if (jikanFrom == null) {
			jikanFrom = "";
		}
		return jikanFrom;
	}

	public void setJikanFrom(String jikanFrom) {
		this.jikanFrom = jikanFrom;
	}

	public String getJikanTo() {
		if (jikanTo == null) {
			jikanTo = "";
		}
		return jikanTo;
	}

	public void setJikanTo(String jikanTo) {
		this.jikanTo = jikanTo;
	}

	/**
	 * sun to sat share this getter form; each returns the field or "", never null.
	 */
	public String getSun() {
		if (sun == null) {
			sun = "";
		}
		return sun;
	}

	public void setSun(String sun) {
		this.sun = sun;
	}

	public String getMon() {
		if (mon == null) {
			mon = "";
		}
		return mon;
	}

	public void setMon(String mon) {
		this.mon = mon;
	}

	public String getTue() {
		if (tue == null) {
			tue = "";
		}
		return tue;
	}

	public void setTue(String tue) {
		this.tue = tue;
	}

	public String getWed() {
		if (wed == null) {
			wed = "";
		}
		return wed;
	}

	public void setWed(String wed) {
		this.wed = wed;
	}

	public String getThu() {
		if (thu == null) {
			thu = "";
		}
		return thu;
	}

	public void setThu(String thu) {
		this.thu = thu;
	}

	public String getFri() {
		if (fri == null) {
			fri = "";
		}
		return fri;
	}

	public void setFri(String fri) {
		this.fri = fri;
	}

	public String getSat() {
		if (sat == null) {
			sat = "";
		}
		return sat;
	}

	public void setSat(String sat) {
		this.sat = sat;
	}

	public String getIcon() {
		if (icon == null) {
			icon = "";
		}
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * filepath is plain text here; nothing in this class checks that it names a file.
	 */
	public String getFilepath() {
		if (filepath == null) {
			filepath = "";
		}
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	/**
	 * btday and btyear are text fields with the same null-to-"" rule.
	 */
	public String getBtday() {
		if (btday == null) {
			btday = "";
		}
		return btday;
	}

	public void setBtday(String btday) {
		this.btday = btday;
	}

	public String getBtyear() {
		if (btyear == null) {
			btyear = "";
		}
		return btyear;
	}

	public void setBtyear(String btyear) {
		this.btyear = btyear;
	}

	public String getShiteibi() {
		if (shiteibi == null) {
			shiteibi = "";
		}
		return shiteibi;
	}

	public void setShiteibi(String shiteibi) {
		this.shiteibi = shiteibi;
	}

	/**
	 * getumatu, weekkbn and shiteibi are single text settings; this class stores them without
	 * checking any value.
	 */
	public String getGetumatu() {
		if (getumatu == null) {
			getumatu = "";
		}
		return getumatu;
	}

	public void setGetumatu(String getumatu) {
		this.getumatu = getumatu;
	}

	public String getWeekkbn() {
		if (weekkbn == null) {
			weekkbn = "";
		}
		return weekkbn;
	}

	public void setWeekkbn(String weekkbn) {
		this.weekkbn = weekkbn;
	}

	public String getWeek1() {
		if (week1 == null) {
			week1 = "";
		}
		return week1;
	}

	public void setWeek1(String week1) {
		this.week1 = week1;
	}

	public String getWeek2() {
		if (week2 == null) {
			week2 = "";
		}
		return week2;
	}

	public void setWeek2(String week2) {
		this.week2 = week2;
	}

	public String getWeek3() {
		if (week3 == null) {
			week3 = "";
		}
		return week3;
	}

	public void setWeek3(String week3) {
		this.week3 = week3;
	}

	public String getWeek4() {
		if (week4 == null) {
			week4 = "";
		}
		return week4;
	}

	public void setWeek4(String week4) {
		this.week4 = week4;
	}

	public String getWeek5() {
		if (week5 == null) {
			week5 = "";
		}
		return week5;
	}

	public void setWeek5(String week5) {
		this.week5 = week5;
	}

	public String getWeek6() {
		if (week6 == null) {
			week6 = "";
		}
		return week6;
	}

	public void setWeek6(String week6) {
		this.week6 = week6;
	}

	/**
	 * The a, b and c getters below follow the same rule, so each of the three sets reads as ""
	 * when unset.
	 */
	public String getAlarma() {
		if (alarma == null) {
			alarma = "";
		}
		return alarma;
	}

	public void setAlarma(String alarma) {
		this.alarma = alarma;
	}

	public String getAlarmb() {
		if (alarmb == null) {
			alarmb = "";
		}
		return alarmb;
	}

	public void setAlarmb(String alarmb) {
		this.alarmb = alarmb;
	}

	public String getAlarmc() {
		if (alarmc == null) {
			alarmc = "";
		}
		return alarmc;
	}

	public void setAlarmc(String alarmc) {
		this.alarmc = alarmc;
	}

	/**
	 * jikana to jikanc line up with alarma to alarmc by suffix only; this class does not link
	 * them.
	 */
	public String getJikana() {
		if (jikana == null) {
			jikana = "";
		}
		return jikana;
	}

	public void setJikana(String jikana) {
		this.jikana = jikana;
	}

	public String getJikanb() {
		if (jikanb == null) {
			jikanb = "";
		}
		return jikanb;
	}

	public void setJikanb(String jikanb) {
		this.jikanb = jikanb;
	}

	public String getJikanc() {
		if (jikanc == null) {
			jikanc = "";
		}
		return jikanc;
	}

	public void setJikanc(String jikanc) {
		this.jikanc = jikanc;
	}

	public String getDaya() {
		if (daya == null) {
			daya = "";
		}
		return daya;
	}

	public void setDaya(String daya) {
		this.daya = daya;
	}

	public String getDayb() {
		if (dayb == null) {
			dayb = "";
		}
		return dayb;
	}

	public void setDayb(String dayb) {
		this.dayb = dayb;
	}

	public String getDayc() {
		if (dayc == null) {
			dayc = "";
		}
		return dayc;
	}

	public void setDayc(String dayc) {
		this.dayc = dayc;
	}

	public String getEata() {
		if (eata == null) {
			eata = "";
		}
		return eata;
	}

	public void setEata(String eata) {
		this.eata = eata;
	}

	public String getEatb() {
		if (eatb == null) {
			eatb = "";
		}
		return eatb;
	}

	public void setEatb(String eatb) {
		this.eatb = eatb;
	}

	public String getEatc() {
		if (eatc == null) {
			eatc = "";
		}
		return eatc;
	}

	public void setEatc(String eatc) {
		this.eatc = eatc;
	}

	/**
	 * days and tuki end the list and follow the same null-to-"" rule.
	 */
	public String getDays() {
		if (days == null) {
			days = "";
		}
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public String getTuki() {
		if (tuki == null) {
			tuki = "";
		}
		return tuki;
	}

	public void setTuki(String tuki) {
		this.tuki = tuki;
	}

}
