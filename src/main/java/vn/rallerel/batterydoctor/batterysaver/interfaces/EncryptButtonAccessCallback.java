/*
 * Button callback that hands over the entered password string.
 */
package vn.rallerel.batterydoctor.batterysaver.interfaces;

public interface EncryptButtonAccessCallback {
    void onButtonPressed(String password);
}
