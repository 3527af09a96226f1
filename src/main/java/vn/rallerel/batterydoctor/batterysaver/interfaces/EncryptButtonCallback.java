/*
 * No-argument button-press callback, unlike the password-carrying access variant.
 */
package vn.rallerel.batterydoctor.batterysaver.interfaces;

public interface EncryptButtonCallback {
    void onButtonPressed();
}
