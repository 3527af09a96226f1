/*
 * Callback with a confirm path that carries the password and a no-argument failure path.
 */
package vn.rallerel.batterydoctor.batterysaver.interfaces;

public interface DecryptButtonCallback {
    void confirm(String password);
    void failed();
}
