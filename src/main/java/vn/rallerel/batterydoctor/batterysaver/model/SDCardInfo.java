/*
 * Two public long fields, total and free, with no unit set here.
 */
package vn.rallerel.batterydoctor.batterysaver.model;

public class SDCardInfo {
    public long total;
    public long free;
}
