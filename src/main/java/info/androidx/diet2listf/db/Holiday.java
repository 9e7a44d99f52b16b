/*
 * Holds one holiday row together with the table and column-name constants that DatabaseOpenHelper
 * uses to create that table. Its getters for content and date turn a null into an empty string.
 */
package info.androidx.diet2listf.db;

import android.provider.BaseColumns;

import java.io.Serializable;

public class Holiday implements Serializable  {

    public static final String TABLE_NAME = "holiday";
    public static final String COLUMN_ID = BaseColumns._ID;
    public static final String COLUMN_LOCALE = "locale";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_HIDUKE = "hiduke";
    /**
     * These *_NAME labels are not table columns; the id and date map to calenid and date rather
     * than _id and hiduke.
     */
    public static final String COLUMN_ID_NAME = "calenid";
    public static final String COLUMN_LOCALE_NAME = "locale";
    public static final String COLUMN_CONTENT_NAME = "content";
    public static final String COLUMN_HIDUKE_NAME = "date";

    private Long rowid = null;
    private String locale = null;
    private String content = null;
    private String hiduke = null;

	public Holiday() {
        ini();
	}

	public void ini() {
        locale = "";
        content = "";
		hiduke = "";
	}

	public Long getRowid() {
        return rowid;
    }

    public void setRowid(Long rowid) {
        this.rowid = rowid;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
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

    public String getHiduke() {
		if (hiduke == null) {
			hiduke = "";
		}
        return hiduke;
    }

    public void setHiduke(String hiduke) {
        this.hiduke = hiduke;
    }

	/**
	 * Concatenates locale, content and date with no separator, so the parts cannot be split back
	 * out; a null locale appends the text "null".
	 */
	public String toString() {
    	StringBuilder sb = new StringBuilder();
        sb.append(this.getLocale());
		sb.append(this.getContent());
        sb.append(this.getHiduke());
		return sb.toString();
    }
}
