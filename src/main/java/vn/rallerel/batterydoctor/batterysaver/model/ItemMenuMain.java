/*
 * Public-field holder for one menu entry's background, icon, texts and id.
 */
package vn.rallerel.batterydoctor.batterysaver.model;

public class ItemMenuMain {
    public int iBackground;
    public int idiCon;
    public String sItemName;
    public String sItemDescription;
    public String sItemID;
}
