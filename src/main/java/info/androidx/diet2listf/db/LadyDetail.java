/*
 * Bean for one ladydetail row, tied to its Lady through dietid, which is stored in the shopid
 * column. LadyDetailDao fills it by column position and writes it back through the COLUMN_
 * constants; the text getters never return null.
 */
package info.androidx.diet2listf.db;

import java.io.Serializable;

/**
 * LadyDetail
 * １日の記事(Lady)に付く明細（食事など）のレコード
 */
public class LadyDetail implements Serializable {
	/**
	 * DBのテーブル名
	 */
	public static final String TABLE_NAME = "ladydetail";

	/**
	 * ID
	 */
	public static final String COLUMN_ID = "_id";
	/**
	 * 親の Lady の ID。カラム名は shopid のまま
	 */
	public static final String COLUMN_DIETID = "shopid";
	public static final String COLUMN_NAME = "name";
	/**
	 * 時刻(String HH:mm)
	 */
	public static final String COLUMN_JIKAN = "jikan";
	public static final String COLUMN_CALORIE = "calorie";
	/**
	 * 写真番号
	 */
	public static final String COLUMN_PICID = "picid";

	private Long rowid;
	/**
	 * Null when the column is NULL; LadyDetailDao.getRecord leaves it unset instead of reading a
	 * number.
	 */
	private Long dietid;
	private String name;
	private String jikan;
	/**
	 * Kept as a float so fractional values survive; LadyDetailDao.sumGroup adds these up per
	 * dietid.
	 */
	private float calorie;
	/**
	 * null or below 0 means no picture number has been given yet.
	 */
	private Long picid;

	public LadyDetail() {
		ini();
	}

	/**
	 * Every String field starts as "". rowid, dietid and picid stay null, so LadyDao-style save
	 * inserts a new row.
	 */
	public void ini() {
		name = "";
		jikan = "";
		calorie = 0f;
	}

	public Long getRowid() {
		return rowid;
	}

	public void setRowid(Long rowid) {
		this.rowid = rowid;
	}

	public Long getDietid() {
		return dietid;
	}

	public void setDietid(Long dietid) {
		this.dietid = dietid;
	}

	public String getName() {
		// A null name, whether set directly or read from a NULL column, becomes "" and is stored
		// back.
		if (name == null) {
			name = "";
		}
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getJikan() {
		if (jikan == null) {
			jikan = "";
		}
		return jikan;
	}

	public void setJikan(String jikan) {
		this.jikan = jikan;
	}

	public float getCalorie() {
		return calorie;
	}

	public void setCalorie(float calorie) {
		this.calorie = calorie;
	}

	public Long getPicid() {
		return picid;
	}

	public void setPicid(Long picid) {
		this.picid = picid;
	}

}
