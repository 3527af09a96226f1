/*
 * Plain record of a file or folder as RootHelper.generateBaseFile builds it. The name and the smb
 * check are worked out from the path on each call.
 */
package vn.rallerel.batterydoctor.batterysaver.model;

/**
 * One file or folder as read from disk: path, permission text, date, size and open mode.
 */
public class HybridFileParcelable {
    private String path;
    private String permission;
    /**
     * No method of this class sets link, so it stays empty.
     */
    private String link = "";
    private long date;
    private long size;
    private boolean isDirectory;
    /**
     * Every instance reports FILE, because no setter exists.
     */
    private OpenMode mode = OpenMode.FILE;

    public HybridFileParcelable(String path, String permission, long date, long size, boolean isDirectory) {
        this.path = path;
        this.permission = permission;
        this.date = date;
        this.size = size;
        this.isDirectory = isDirectory;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        // Returns the text after the last '/', so "/sdcard/a.txt" gives "a.txt". A path without
        // '/' comes back whole, since lastIndexOf gives -1.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPermission() {
        return permission;
    }

    public String getLink() {
        return link;
    }

    public long getDate() {
        return date;
    }

    public long getSize() {
        return size;
    }

    public boolean isDirectory() {
        return isDirectory;
    }

    public OpenMode getMode() {
        return mode;
    }

    public boolean isSmb() {
        return path.startsWith("smb:/");
    }
}
