/*
 * Callbacks that a numeric-input dialog uses to return and run its value.
 */
package info.androidx.diet2listf;

public interface DialogCalcImple {
	/*
	 * 数値入力ﾀﾞｲｱﾛｸﾞの戻り
	 */
	public void backCalc(int clinum);
	/*
	 * 数値入力ﾀﾞｲｱﾛｸﾞの実行関数
	 */
	public void execCalc(String ret,String slash,int clinum);
}
