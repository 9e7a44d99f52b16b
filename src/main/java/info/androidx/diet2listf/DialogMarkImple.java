package info.androidx.diet2listf;

/**
 * Receives the result of DialogMark. intRet is the value given to the DialogMark constructor,
 * returned unchanged.
 */
public interface DialogMarkImple {

    /**
     * マーク選択処理
     * @param selectedItemId 選択されたアイテムID
     * @param intRet 呼び出し元との通信用キー
     */
    void execMark(String selectedItemId, int intRet);

}
