/*
 * Empty marker interface that view contracts such as JunkView extend.
 */
package vn.rallerel.batterydoctor.batterysaver.interfaces;

public interface BaseView {
}
