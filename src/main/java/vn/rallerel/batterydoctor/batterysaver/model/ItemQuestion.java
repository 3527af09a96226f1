/*
 * Key and value string pair in public fields.
 */
package vn.rallerel.batterydoctor.batterysaver.model;

public class ItemQuestion {
    public String key;
    public String value;
}
