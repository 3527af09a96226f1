/*
 * One no-argument success() callback for an encrypt flow.
 */
package vn.rallerel.batterydoctor.batterysaver.interfaces;

public interface EncryptSuccessCallback {
    void success();
}
