/*
 * Generic progress callback whose type parameter sets the value's form.
 */
package vn.rallerel.batterydoctor.batterysaver.interfaces;

public interface OnProgressUpdate<T> {
    void onUpdate(T percent);
}
