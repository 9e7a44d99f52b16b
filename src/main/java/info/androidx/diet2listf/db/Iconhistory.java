/*
 * Bean for an iconhistory row that IconhistoryDao fills and saves; rowid stays null until the row
 * is stored, and the text field is never handed out as null.
 */
package info.androidx.diet2listf.db;

/**
 * Iconhistory
 * マークを使った履歴（マークIDと最後に使った日時）
 */
public class Iconhistory {
	/**
	 * DBのテーブル名
	 */
	public static final String TABLE_NAME = "iconhistory";

	/**
	 * ID
	 */
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_MARKID = "markid";
	/**
	 * 使った日時（ミリ秒）
	 */
	public static final String COLUMN_HIDUKEI = "hidukei";

	private Long rowid;
	private String markid;
	private long hidukei;

	public Iconhistory() {
		ini();
	}

	public void ini() {
		markid = "";
		hidukei = 0;
	}

	public Long getRowid() {
		return rowid;
	}

	public void setRowid(Long rowid) {
		this.rowid = rowid;
	}

	public String getMarkid() {
		// A null, as a cursor gives for a NULL column, is turned into "" and kept.
		if (markid == null) {
			markid = "";
		}
		return markid;
	}

	public void setMarkid(String markid) {
		this.markid = markid;
	}

	public long getHidukei() {
		return hidukei;
	}

	public void setHidukei(long hidukei) {
		this.hidukei = hidukei;
	}

}
