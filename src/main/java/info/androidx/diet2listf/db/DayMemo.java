/*
 * Holds one row of the daymemo table along with the column-name constants used to build SQL and
 * ContentValues for it. It also keeps year, month and day numbers parsed out of the date text. The
 * getters for content, the date and the four mark fields turn a null into an empty string.
 * setHiduke fills the from-year, from-month and from-day whenever it receives a long enough date
 * string.
 */
package info.androidx.diet2listf.db;

import android.provider.BaseColumns;

public class DayMemo {
    public static final String TABLE_NAME = "daymemo";
    public static final String COLUMN_ID = BaseColumns._ID;
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_HIDUKE = "hiduke";
    public static final String COLUMN_CHECK = "checka";
    public static final String COLUMN_MARK = "mark";
    public static final String COLUMN_MARK2 = "mark2";
    public static final String COLUMN_MARKID = "markid";
    public static final String COLUMN_MARK2ID = "mark2id";
    /**
     * The *_NAME constants are a second set of labels, not table columns; for the id, date and
     * check they differ from the column names (calenid, date, check instead of _id, hiduke,
     * checka).
     */
    public static final String COLUMN_ID_NAME = "calenid";
    public static final String COLUMN_TITLE_NAME = "title";
    public static final String COLUMN_CONTENT_NAME = "content";
    public static final String COLUMN_HIDUKE_NAME = "date";
    public static final String COLUMN_CHECK_NAME = "check";
    public static final String COLUMN_MARK_NAME = "mark";
    public static final String COLUMN_MARK2_NAME = "mark2";
    public static final String COLUMN_MARKID_NAME = "markid";
    public static final String COLUMN_MARK2ID_NAME = "mark2id";

    /**
     * Stays null until a row is read or saved; DayMemoDao.save uses null to choose insert over
     * update.
     */
    private Long rowid = null;
    private String title = null;
    private String content = null;
    private String hiduke = null;
    private String checka = null;
    private String mark = null;
    private String mark2 = null;
    private String markid = null;
    private String mark2id = null;
    private String extetion = null;

    /**
     * The from parts are filled by setHiduke; the to parts change only through their own setters
     * or ini.
     */
    private int fromy;
    private int fromm;
    private int fromd;
    private int toy;
    private int tom;
    private int tod;

    /**
     * Selects the toString format; false by default, which gives only the title.
     */
    private boolean istostringLong = false;

    public DayMemo(){
    	ini();
    }
    /**
     * Resets the text fields to empty strings and all six date parts to zero, leaving rowid and
     * the toString flag unchanged.
     */
    public void ini(){
    	title = "";
    	content = "";
    	hiduke = "";
    	checka = "";
    	mark = "";
    	mark2 = "";

    	markid = "";
    	mark2id = "";
		extetion = "";

        fromy = 0;
        fromm = 0;
        fromd = 0;
        toy = 0;
        tom = 0;
        tod = 0;
    }

    public void setTostringLong(boolean is){
    	istostringLong = is;
    }

    public Long getRowid() {
        return rowid;
    }

    public void setRowid(Long rowid) {
        this.rowid = rowid;
    }

    /**
     * Unlike getContent and the mark getters, this returns null if setTitle was given null;
     * getChecka behaves the same way.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
    	if(content == null){
    		content = "";
    	}
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHiduke() {
        if(hiduke == null){
        	hiduke = "";
        }
        return hiduke;
    }

    /**
     * Parses only when the text is longer than 8 characters: the year from characters 0-3, the
     * month from 5-6 and the day from 8-9, skipping whatever sits at positions 4 and 7; month text
     * "05" becomes 5. Shorter values leave the from fields as they were. The value must not be
     * null, because length() is called on it. A long value must be at least 10 characters with
     * digits in those positions, or substring or parseInt throws.
     */
    public void setHiduke(String hiduke) {
        this.hiduke = hiduke;
        if(hiduke.length() > 8){
        	this.fromy = Integer.parseInt(hiduke.substring(0, 4));
        	this.fromm = Integer.parseInt(hiduke.substring(5, 7));
	        this.fromd = Integer.parseInt(hiduke.substring(8, 10));
        }
    }

    public String getChecka() {
        return checka;
    }

    public void setChecka(String checka) {
        this.checka = checka;
    }

    public String getMark() {
    	if(mark == null){
    		mark = "";
    	}
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getMark2() {
    	if(mark2 == null){
    		mark2 = "";
    	}
        return mark2;
    }

    public void setMark2(String mark2) {
        this.mark2 = mark2;
    }

    public String getMarkid() {
    	if(markid == null){
    		markid = "";
    	}
        return markid;
    }

    public void setMarkid(String markid) {
    	this.markid = markid;
    }

    public String getMark2id() {
    	if(mark2id == null){
    		mark2id = "";
    	}
        return mark2id;
    }

    public void setMark2id(String mark2id) {
    	this.mark2id = mark2id;
    }

    public String getExtetion() {
        return extetion;
    }

    public void setExtetion(String extetion) {
        this.extetion = extetion;
    }

	public int getFromy() {
		return fromy;
	}
	public void setFromy(int fromy) {
		this.fromy = fromy;
	}
	public int getFromm() {
		return fromm;
	}
	public void setFromm(int fromm) {
		this.fromm = fromm;
	}
	public int getFromd() {
		return fromd;
	}
	public void setFromd(int fromd) {
		this.fromd = fromd;
	}
	public int getToy() {
		return toy;
	}
	public void setToy(int toy) {
		this.toy = toy;
	}
	public int getTom() {
		return tom;
	}
	public void setTom(int tom) {
		this.tom = tom;
	}
	public int getTod() {
		return tod;
	}
	public void setTod(int tod) {
		this.tod = tod;
	}

	/**
	 * The long form joins title, content and date with no separator; content and date never
	 * contribute null, but a null title appends the text "null".
	 */
	public String toString(){
    	StringBuilder sb = new StringBuilder();
    	if(istostringLong){
	    	sb.append(this.getTitle());
    		sb.append(this.getContent());
    		sb.append(this.getHiduke());
    	}else{
    		sb.append(this.getTitle());
    	}
		return sb.toString();
    }
}
