package info.androidx.diet2listf.db;

import java.io.Serializable;

/**
 * Todo
 * 日付ごとの予定のレコード。お知らせ(Osirase)から作られたものは idmedicine にその ID を持つ
 */
public class Todo implements Serializable {
	/**
	 * DBのテーブル名
	 */
	public static final String TABLE_NAME = "todo";

	/**
	 * ID
	 */
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_IDMEDICINE = "idmedicine";
	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_CONTENT = "content";
	public static final String COLUMN_HIDUKE = "hiduke";
	public static final String COLUMN_JIKANFROM = "jikanfrom";
	public static final String COLUMN_JIKANTO = "jikanto";
	public static final String COLUMN_CHECKM = "checkm";
	public static final String COLUMN_COMMENTA = "commenta";
	public static final String COLUMN_CHECKA = "checka";
	public static final String COLUMN_JIKANA = "jikana";
	public static final String COLUMN_COMMENTB = "commentb";
	public static final String COLUMN_CHECKB = "checkb";
	public static final String COLUMN_JIKANB = "jikanb";
	public static final String COLUMN_COMMENTC = "commentc";
	public static final String COLUMN_CHECKC = "checkc";
	public static final String COLUMN_JIKANC = "jikanc";
	public static final String COLUMN_ICON = "icon";
	public static final String COLUMN_RHIDUKE = "rhiduke";
	public static final String COLUMN_RJIKAN = "rjikan";
	public static final String COLUMN_BACKID = "backid";

	private Long rowid;
	/**
	 * 元のお知らせ(Osirase)の ID。無ければ null（取得時は 0）
	 */
	private Long idmedicine;
	/**
	 * Date(String YYYY-MM-DD)
	 */
	private String hiduke;
	private String title;
	private String content;
	private String jikanFrom;
	private String jikanTo;
	private String checkm;
	private String commenta;
	private String checka;
	private String jikana;
	private String commentb;
	private String checkb;
	private String jikanb;
	private String commentc;
	private String checkc;
	private String jikanc;
	private String icon;
	private String rhiduke;
	private String rjikan;
	/**
	 * 画像ファイル名の番号。null は未採番
	 */
	private Long backid;

	/* 日付ロジック部分 setHiduke で設定 */
	private int hidukey;
	private int hidukem;
	private int hiduked;

	public Todo() {
		ini();
	}

	/**
	 * Every String field starts as "". rowid, idmedicine and backid stay null, so TodoDao.save
	 * inserts a new row.
	 */
	public void ini() {
		hiduke = "";
		title = "";
		content = "";
		jikanFrom = "";
		jikanTo = "";
		checkm = "";
		commenta = "";
		checka = "";
		jikana = "";
		commentb = "";
		checkb = "";
		jikanb = "";
		commentc = "";
		checkc = "";
		jikanc = "";
		icon = "";
		rhiduke = "";
		rjikan = "";
		hidukey = 0;
		hidukem = 0;
		hiduked = 0;
	}

	public Long getRowid() {
		return rowid;
	}

	public void setRowid(Long rowid) {
		this.rowid = rowid;
	}

	/**
	 * @return お知らせの ID。無い場合は 0
	 */
	public Long getIdmedicine() {
		if (idmedicine == null) {
			return 0L;
		}
		return idmedicine;
	}

	public void setIdmedicine(Long idmedicine) {
		this.idmedicine = idmedicine;
	}

	public String getHiduke() {
		// Like every String getter below, a null field is replaced by "" and kept, so after one
		// read the bean holds no null text there.
		if (hiduke == null) {
			hiduke = "";
		}
		return hiduke;
	}

	public void setHiduke(String puthiduke) {
		// puthiduke must be non-null: it is stored first and then its length is read.
		this.hiduke = puthiduke;
		// Same rule as Lady.setHiduke: "YYYY-MM-DD" fills year, month (1-12) and day; values of
		// 8 chars or fewer leave them unchanged.
		if (puthiduke.length() > 8) {
			// Fixed positions: "2013-04-05" gives 2013, then "04" is 4 and "05" is 5; a value
			// longer than 8 characters must be zero-padded to 10, since index 10 is read.
			hidukey = Integer.parseInt(puthiduke.substring(0, 4));
			hidukem = Integer.parseInt(puthiduke.substring(5, 7));
			hiduked = Integer.parseInt(puthiduke.substring(8, 10));
		}
	}

	/**
	 * 0 until setHiduke has been given a full date; ini resets it to 0.
	 */
	public int getHidukey() {
		return hidukey;
	}

	public int getHidukem() {
		return hidukem;
	}

	public int getHiduked() {
		return hiduked;
	}

	public Long getBackid() {
		return backid;
	}

	public void setBackid(Long backid) {
		this.backid = backid;
	}

	public String getTitle() {
		if (title == null) {
			title = "";
		}
		return title;
	}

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

	public String getCheckm() {
		if (checkm == null) {
			checkm = "";
		}
		return checkm;
	}

	public void setCheckm(String checkm) {
		this.checkm = checkm;
	}

	public String getCommenta() {
		if (commenta == null) {
			commenta = "";
		}
		return commenta;
	}

	public void setCommenta(String commenta) {
		this.commenta = commenta;
	}

	public String getChecka() {
		if (checka == null) {
			checka = "";
		}
		return checka;
	}

	public void setChecka(String checka) {
		this.checka = checka;
	}

	public String getJikana() {
		if (jikana == null) {
			jikana = "";
		}
		return jikana;
	}

	public void setJikana(String jikana) {
		this.jikana = jikana;
	}

	public String getCommentb() {
		if (commentb == null) {
			commentb = "";
		}
		return commentb;
	}

	public void setCommentb(String commentb) {
		this.commentb = commentb;
	}

	public String getCheckb() {
		if (checkb == null) {
			checkb = "";
		}
		return checkb;
	}

	public void setCheckb(String checkb) {
		this.checkb = checkb;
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

	public String getCommentc() {
		if (commentc == null) {
			commentc = "";
		}
		return commentc;
	}

	public void setCommentc(String commentc) {
		this.commentc = commentc;
	}

	public String getCheckc() {
		if (checkc == null) {
			checkc = "";
		}
		return checkc;
	}

	public void setCheckc(String checkc) {
		this.checkc = checkc;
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

	public String getIcon() {
		if (icon == null) {
			icon = "";
		}
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getRhiduke() {
		if (rhiduke == null) {
			rhiduke = "";
		}
		return rhiduke;
	}

	public void setRhiduke(String rhiduke) {
		this.rhiduke = rhiduke;
	}

	public String getRjikan() {
		if (rjikan == null) {
			rjikan = "";
		}
		return rjikan;
	}

	public void setRjikan(String rjikan) {
		this.rjikan = rjikan;
	}

}
