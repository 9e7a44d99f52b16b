/*
 * Holds one row of the "lady" table, a single daily entry made of a title, content, a date string
 * and health readings, most kept as text. The constructor calls ini so that every text field
 * starts as "" and every number as 0. setHiduke splits the date into year, month and day and
 * derives a day number from them. setWeight1 and setWeight2 recompute the float weight from the
 * two text weights. checkEmpty tests whether any field has been filled in, and toString gives
 * either the title alone or the title, content and date joined together.
 */
package info.androidx.diet2listf.db;

import info.androidx.diet2listf.util.UtilString;

import java.io.Serializable;

/**
 * Lady
 * １日１記事用のレコード
 */
public class Lady implements Serializable {
	/**
	 * DBのテーブル名
	 */
	public static final String TABLE_NAME = "lady";

	/**
	 * ID
	 */
	public static final String COLUMN_ID = "_id";
	/**
	 * Each column constant is paired with a _NAME label; the two differ only for id ("calenid"),
	 * hiduke ("date") and check ("check"), and are the same for every other column.
	 */
	public static final String COLUMN_ID_NAME = "calenid";
	/** TITLE **/
	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_TITLE_NAME = "title";

	/** CONTENT **/
	public static final String COLUMN_CONTENT = "content";
	public static final String COLUMN_CONTENT_NAME = "content";

	/**
	 * Date(String YYYY-MM-DD)のカラム<br />
	 */
	public static final String COLUMN_HIDUKE = "hiduke";
	public static final String COLUMN_HIDUKE_NAME = "date";

	/**
	 * 変更有無フラグ
	 */
	public static final String COLUMN_CHECK = "checka";
	public static final String COLUMN_CHECK_NAME = "check";

	public static final String COLUMN_START = "start";
	public static final String COLUMN_START_NAME = "start";

	public static final String COLUMN_END = "end";
	public static final String COLUMN_END_NAME = "end";

	/**
	 * 体温
	 */
	public static final String COLUMN_TAION = "taion";
	public static final String COLUMN_TAION_NAME = "taion";

	/**
	 * 気分
	 */
	public static final String COLUMN_KIBUN = "kibun";
	public static final String COLUMN_KIBUN_NAME = "kibun";

	/**
	 * 症状
	 */
	public static final String COLUMN_SYOJYO = "syojyo";
	public static final String COLUMN_SYOJYO_NAME = "syojyo";

	/**
	 * 血糖値
	 */
	public static final String COLUMN_HCHECK = "hcheck";
	public static final String COLUMN_HCHECK_NAME = "hcheck";

	/**
	 * 血圧値１　上血圧
	 */
	public static final String COLUMN_KATUATU1 = "ketuatu1";
	public static final String COLUMN_KATUATU1_NAME = "ketuatu1";

	/**
	 * 血圧値２　下血圧
	 */
	public static final String COLUMN_KATUATU2 = "ketuatu2";
	public static final String COLUMN_KATUATU2_NAME = "ketuatu2";

	/**
	 * 性別
	 */
	public static final String COLUMN_SEX = "sex";
	public static final String COLUMN_SEX_NAME = "sex";

	/**
	 * 体重
	 */
	public static final String COLUMN_WEIGHT = "weight";
	public static final String COLUMN_WEIGHT_NAME = "weight";

	/**
	 * 体重1
	 */
	public static final String COLUMN_WEIGHT1 = "weight1";
	public static final String COLUMN_WEIGHT1_NAME = "weight1";

	/**
	 * 体重2
	 */
	public static final String COLUMN_WEIGHT2 = "weight2";
	public static final String COLUMN_WEIGHT2_NAME = "weight2";

	/**
	 * BMI
	 */
	public static final String COLUMN_BMI = "bmi";
	public static final String COLUMN_BMI_NAME = "bmi";

	/**
	 * BMI2
	 */
	public static final String COLUMN_BMI2 = "bmi2";
	public static final String COLUMN_BMI2_NAME = "bmi2";

	/**
	 * 体脂肪率1
	 */
	public static final String COLUMN_BODYFATPER = "bodyfatper";
	public static final String COLUMN_BODYFATPER_NAME = "bodyfatper";

	/**
	 * 体脂肪率2
	 */
	public static final String COLUMN_BODYFATPER2 = "bodyfatper2";
	public static final String COLUMN_BODYFATPER2_NAME = "bodyfatper2";

	/**
	 * checkEmpty compares start, end and sex against YESNO_YES, so any other value, including N or
	 * U, counts as unset there.
	 */
	public static final String YESNO_YES = "Y";
	public static final String YESNO_NO = "N";
	public static final String YESNO_UN = "U";

	private Long rowid;
	private String title;
	private String content;
	private String hiduke;
	private String checka;
	private String start;
	private String end;
	private String taion;

	/**
	 * 症状
	 */
	private String syojyo;

	/**
	 * 気持ち
	 */
	private String kibun;

	/**
	 * 血糖値
	 */
	private String hcheck;
	private String sex;
	private String ketuatu1;// 上腕圧
	private String ketuatu2; // 下腕圧
	/**
	 * Not set from a column of its own on load: setWeight1 and setWeight2 overwrite it with
	 * weight2 when that parses above 0, otherwise with weight1.
	 */
	private float weight;
	private String weight1;
	private String weight2;
	private float weightf;
	private float weight2f;
	private String bmi;
	private String bmi2;
	private String bodyfatper; // 体脂肪率
	private String bodyfatper2; // 体脂肪率2

	/**
	 * 拡張のための項目
	 */
	private String extetion;
	private String extetion2;

	/* 日付ロジック部分 */
	private long hidukeu;
	/**
	 * The from* fields and hidukeu are filled only by setHiduke; the to* fields change only
	 * through their own setters.
	 */
	private int fromy;
	private int fromm;
	private int fromd;
	private int toy;
	private int tom;
	private int tod;

	/* 予備領域 */
	private int ret1;
	private int ret2;
	private int ret3;

	/**
	 * ini does not touch this flag, so it keeps Java's default false until setTostringLong(true)
	 * is called, and toString returns just the title.
	 */
	private boolean istostringLong;

	public Lady() {
		ini();
	}

	/**
	 * Resets every text field to "" and every number to 0, but leaves rowid and istostringLong
	 * unchanged. checkEmpty calls equals on the fields directly, so it relies on these non-null
	 * defaults.
	 */
	public void ini() {
		title = "";
		content = "";
		hiduke = "";
		checka = "";
		start = "";
		end = "";
		taion = "";
		syojyo = "";
		kibun = "";
		hcheck = "";
		sex = "";
		ketuatu1 = "";
		ketuatu2 = "";
		weight = 0f;
		weight1 = "";
		weight2 = "";
		bmi = "";
		bmi2 = "";
		bodyfatper = "";
		bodyfatper2 = "";
		weightf = 0f;
		weight2f = 0f;
		extetion = "";
		extetion2 = "";

		fromy = 0;
		fromm = 0;
		fromd = 0;
		toy = 0;
		tom = 0;
		tod = 0;
		hidukeu = 0;
		ret1 = 0;
		ret2 = 0;
		ret3 = 0;
	}

	/**
	 * toStringにcontentとhidukeを含めるかどうかを設定する
	 * 
	 * @param istostringLong
	 *            true なら title・content・hiduke をつなげる
	 */
	public void setTostringLong(boolean istostringLong) {
		this.istostringLong = istostringLong;
	}

	public Long getRowid() {
		return rowid;
	}

	public void setRowid(Long rowid) {
		this.rowid = rowid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Like most getters here, this turns a stored null into "" and keeps it. getTitle, getTaion,
	 * getSyojyo, getKibun, getSex and getHcheck are the exception: they return null as it was
	 * stored.
	 */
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

	/**
	 * Stores the text and, for values longer than 8 characters, reads a YYYY-MM-DD layout:
	 * characters 0 to 3 give the year, 5 to 6 the month and 8 to 9 the day. The text is always
	 * stored, but the length() call needs a non-null argument.
	 */
	public void setHiduke(String puthiduke) {
		this.hiduke = puthiduke;
		// A value of 8 characters or fewer, including "", leaves the from* fields and hidukeu as
		// they were. A longer value that is not in this layout throws NumberFormatException or
		// StringIndexOutOfBoundsException.
		if (puthiduke.length() > 8) {
			fromy = Integer.parseInt(puthiduke.substring(0, 4));
			fromm = Integer.parseInt(puthiduke.substring(5, 7));
			fromd = Integer.parseInt(puthiduke.substring(8, 10));
			hidukeu = UtilString.getJuliusGetL(fromy, fromm, fromd);
		}
	}

	public String getChecka() {
		if (checka == null) {
			checka = "";
		}
		return checka;
	}

	public void setChecka(String check) {
		this.checka = check;
	}

	public String getStart() {
		if (start == null) {
			start = "";
		}
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		if (end == null) {
			end = "";
		}
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getTaion() {
		return taion;
	}

	public void setTaion(String taion) {
		this.taion = taion;
	}

	/**
	 * 症状を取得します。<BR>
	 * 
	 * @return 症状
	 */
	public String getSyojyo() {
		return syojyo;
	}

	/**
	 * 症状を設定します。<BR>
	 * 
	 * @param syojyo
	 *            設定する 症状
	 */
	public void setSyojyo(String syojyo) {
		this.syojyo = syojyo;
	}

	/**
	 * 気持ちを取得します。<BR>
	 * 
	 * @return 気持ち
	 */
	public String getKibun() {
		return kibun;
	}

	/**
	 * 気持ちを設定します。<BR>
	 * 
	 * @param kibun
	 *            設定する 気持ち
	 */
	public void setKibun(String kibun) {
		this.kibun = kibun;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getHcheck() {
		return hcheck;
	}

	public void setHcheck(String syokuji) {
		this.hcheck = syokuji;
	}

	public String getKetuatu1() {
		if (ketuatu1 == null) {
			ketuatu1 = "";
		}
		return ketuatu1;
	}

	public void setKetuatu1(String ue) {
		this.ketuatu1 = ue;
	}

	public String getKetuatu2() {
		if (ketuatu2 == null) {
			ketuatu2 = "";
		}
		return ketuatu2;
	}

	public void setKetuatu2(String ge) {
		this.ketuatu2 = ge;
	}

	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public String getWeight1() {
		if (weight1 == null) {
			weight1 = "";
		}
		return weight1;
	}

	/**
	 * Turns "" into "0" before parsing. Text that UtilString.checkNum rejects yields 0f instead of
	 * an exception, so the result is 0f whenever the text is missing or not numeric.
	 */
	public float getWeight1f() {
		String wei1 = getWeight1();
		if (wei1.equals("")) {
			wei1 = "0";
		}

		if (UtilString.checkNum(wei1)) {
			return Float.valueOf(wei1).floatValue();
		} else {
			return 0f;
		}
	}

	/**
	 * weight2 takes priority over weight1. With weight1 "60.5" and weight2 "", weight becomes
	 * 60.5; a later setWeight2("59") changes it to 59. Because both setters recompute weight,
	 * their order does not matter, but each setter overwrites any value set earlier through
	 * setWeight.
	 */
	public void setWeight1(String weight1) {
		this.weight1 = weight1;

		if (getWeight2f() > 0) {
			setWeight(getWeight2f());
		} else {
			setWeight(getWeight1f());
		}
	}

	public String getWeight2() {
		if (weight2 == null) {
			weight2 = "";
		}
		return weight2;
	}

	public float getWeight2f() {
		String wei2 = getWeight2();
		if (wei2.equals("")) {
			wei2 = "0";
		}

		if (UtilString.checkNum(wei2)) {
			return Float.valueOf(wei2).floatValue();
		} else {
			return 0f;
		}
	}

	public void setWeight2(String weight2) {
		this.weight2 = weight2;

		if (getWeight2f() > 0) {
			setWeight(getWeight2f());
		} else {
			setWeight(getWeight1f());
		}
	}

	public String getBmi() {
		if (bmi == null) {
			bmi = "";
		}
		return bmi;
	}

	public void setBmi(String bmi) {
		this.bmi = bmi;
	}

	public String getBmi2() {
		if (bmi2 == null) {
			bmi2 = "";
		}
		return bmi2;
	}

	public void setBmi2(String bmi) {
		this.bmi2 = bmi;
	}

	public String getBodyfatper() {
		if (bodyfatper == null) {
			bodyfatper = "";
		}
		return bodyfatper;
	}

	/**
	 * Parses the same way as getWeight1f: "" or any text that checkNum rejects gives 0f.
	 */
	public float getBodyfatperf() {
		String bodyfat1 = getBodyfatper();
		if (bodyfat1.equals("")) {
			bodyfat1 = "0";
		}

		if (UtilString.checkNum(bodyfat1)) {
			return Float.valueOf(bodyfat1).floatValue();
		} else {
			return 0f;
		}
	}

	public void setBodyfatper(String bodyfatper) {
		this.bodyfatper = bodyfatper;
	}

	public String getBodyfatper2() {
		if (bodyfatper2 == null) {
			bodyfatper2 = "";
		}
		return bodyfatper2;
	}

	public float getBodyfatper2f() {
		String bodyfat2 = getBodyfatper2();
		if (bodyfat2.equals("")) {
			bodyfat2 = "0";
		}

		if (UtilString.checkNum(bodyfat2)) {
			return Float.valueOf(bodyfat2).floatValue();
		} else {
			return 0f;
		}
	}

	public void setBodyfatper2(String bodyfatper2) {
		this.bodyfatper2 = bodyfatper2;
	}

	public String getExtetion() {
		if (extetion == null) {
			extetion = "";
		}
		return extetion;
	}

	public void setExtetion(String extetion) {
		this.extetion = extetion;
	}

	public String getExtetion2() {
		if (extetion2 == null) {
			extetion2 = "";
		}
		return extetion2;
	}

	public void setExtetion2(String extetion2) {
		this.extetion2 = extetion2;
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
	 * hidukeから求めた通日値
	 * 
	 * @return 通日値
	 */
	public long getHidukeU() {
		return hidukeu;
	}

	public int getRet1() {
		return ret1;
	}

	public void setRet1(int ret1) {
		this.ret1 = ret1;
	}

	public int getRet2() {
		return ret2;
	}

	public void setRet2(int ret2) {
		this.ret2 = ret2;
	}

	public int getRet3() {
		return ret3;
	}

	public void setRet3(int ret3) {
		this.ret3 = ret3;
	}

	/**
	 * toStringを指定可能に roidはつかわない
	 */
	@Override
	public String toString() {
		// The parts are joined with no separator, so title "a", content "b" and hiduke "c" give
		// "abc".
		StringBuilder bu = new StringBuilder();
		if (istostringLong) {
			// 指定すれば、title・content・hidukeをつなげる
			bu.append(getTitle());
			bu.append(getContent());
			bu.append(getHiduke());
		} else {
			bu.append(getTitle());
		}

		return bu.toString();
	}

	/**
	 * 空判定　全項目のチェック
	 * 
	 * @return 全項目が空なら true
	 */
	public boolean checkEmpty() {
		// Evaluation stops at the first filled field, and the result is true only when every field
		// tested is empty. Text fields must equal "", while start, end and sex only need to differ
		// from "Y". A stored null in any field tested reaches equals and throws
		// NullPointerException.
		boolean ret = false;
		ret = title.equals("");
		if (ret) {
			ret = content.equals("");
		}

		if (ret) {
			ret = checka.equals("");
		}

		if (ret) {
			ret = !start.equals(YESNO_YES);
		}
		if (ret) {
			ret = !end.equals(YESNO_YES);
		}
		if (ret) {
			ret = taion.equals("");
		}

		if (ret) {
			ret = syojyo.equals("");
		}
		if (ret) {
			ret = kibun.equals("");
		}
		if (ret) {
			ret = hcheck.equals("");
		}

		if (ret) {
			ret = !sex.equals(YESNO_YES);
		}
		if (ret) {
			ret = ketuatu1.equals("");
		}
		if (ret) {
			ret = ketuatu2.equals("");
		}
		// The float weight is not tested; weight1 and weight2 cover it, since weight is derived
		// from them.
		if (ret) {
			ret = weight1.equals("");
		}
		if (ret) {
			ret = weight2.equals("");
		}
		if (ret) {
			ret = bmi.equals("");
		}
		if (ret) {
			ret = bmi2.equals("");
		}
		if (ret) {
			ret = bodyfatper.equals("");
		}
		if (ret) {
			ret = bodyfatper2.equals("");
		}

		return ret;
	}

}
