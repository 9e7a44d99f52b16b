/*
 * Holds one boolean, calen, written through setCalen.
 */
package info.androidx.diet2listf;

/**
 * カレンダーのセルのタグ
 */
public class TagBean {

    private boolean calen;

    public void setCalen(boolean calen) {
        this.calen = calen;
    }
}
