package vn.rallerel.batterydoctor.batterysaver.model;

import java.util.ArrayList;

/**
 * One group of the junk list (processes, cache, apk, temp or log files) with its entries and total.
 */
public class JunkGroup {
    public String mName;
    public ArrayList<JunkInfo> mChildren;
    public long mSize;
    public boolean check = true;
}
