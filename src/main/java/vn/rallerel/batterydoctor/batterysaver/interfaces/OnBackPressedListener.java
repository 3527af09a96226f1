/*
 * Back-press hook that an implementing component can handle itself.
 */
package vn.rallerel.batterydoctor.batterysaver.interfaces;

public interface OnBackPressedListener {
    void onBackPressed();
}
