/*
 * Serializable file-list entry holding display text, a path, size as both text and long,
 * permissions, symlink, a timestamp with its formatted text, an icon and selection state. The
 * constructors fill it once, and the setters then change fields one by one without keeping derived
 * values in step. Its natural ordering treats every pair as equal, so list order comes from a
 * Comparator such as FileListSorter.
 */
package vn.rallerel.batterydoctor.batterysaver.model;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import java.io.File;
import java.io.Serializable;
import java.util.Calendar;

import vn.rallerel.batterydoctor.batterysaver.utils.Utils;

/**
 * isSelected starts false and mode starts as OpenMode.FILE. date starts at 0 and dateText starts as
 * an empty string.
 */
public class FileWithDetail implements Serializable, Comparable<FileWithDetail> {
    /**
     * desc holds the full path when the path constructor is used, and FileListSorter reads it as a
     * file path.
     */
    private String title, size, desc, symlink, permissions;
    private boolean header, isSelected = false, isDirectory;
    /**
     * Computed once when the class loads and passed to Utils.getDate for every dateText, so a
     * process that runs past a change of year keeps the old year.
     */
    private static final String CURRENT_YEAR = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    private long date = 0, longSize = 0;
    private String dateText = "";
    private Drawable icon;
    private OpenMode mode = OpenMode.FILE;

    public FileWithDetail() {
    }

    /**
     * Permissions and symlink are trimmed and date is trimmed to check it, so none of these may be
     * null; title, desc and size are stored as given.
     */
    public FileWithDetail(Drawable icon, String title, String desc, String permissions,
                          String symlink, String size, long longSize, boolean header, String date, boolean isDirectory) {
        this.icon = icon;
        this.title = title;
        this.desc = desc;
        this.permissions = permissions.trim();
        this.symlink = symlink.trim();
        this.size = size;
        this.header = header;
        this.longSize = longSize;
        this.isDirectory = isDirectory;
        // A blank date leaves date at 0 and dateText empty. A non-blank date must parse as a long
        // with no surrounding spaces, or Long.parseLong throws.
        if (!date.trim().equals("")) {
            this.date = Long.parseLong(date);
            this.dateText = Utils.getDate(this.date, CURRENT_YEAR);
        }
    }

    /**
     * Takes isDirectory before header, the reverse of the main constructor's order. The title is
     * the last path segment, so "/sdcard/Music/a.mp3" gives the title "a.mp3", and desc keeps the
     * full path.
     */
    public FileWithDetail(Drawable icon, String path, String permissions,
                          String symlink, String size, long longSize, boolean isDirectory, boolean header, String date) {
        this(icon, new File(path).getName(), path, permissions, symlink, size, longSize, header, date, isDirectory);
    }

    public static String getCurrentYear() {
        return CURRENT_YEAR;
    }

    public long getDate() {
        return date;
    }

    /**
     * Does not recompute dateText, so dateText keeps its earlier text.
     */
    public void setDate(long date) {
        this.date = date;
    }

    public String getDateText() {
        return dateText;
    }

    /**
     * Sets the shown text alone, and date stays as it was.
     */
    public void setDateText(String dateText) {
        this.dateText = dateText;
    }


    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public boolean isDirectory() {
        return isDirectory;
    }

    public void setDirectory(boolean directory) {
        isDirectory = directory;
    }

    public long getLongSize() {
        return longSize;
    }

    public void setLongSize(long longSize) {
        this.longSize = longSize;
    }

    public OpenMode getMode() {
        return mode;
    }

    public void setMode(OpenMode mode) {
        this.mode = mode;
    }

    public String getPermissions() {
        return permissions;
    }

    /**
     * Stores the value untrimmed, unlike the constructor.
     */
    public void setPermissions(String permissions) {
        this.permissions = permissions;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getSymlink() {
        return symlink;
    }

    /**
     * Stores the value untrimmed, unlike the constructor.
     */
    public void setSymlink(String symlink) {
        this.symlink = symlink;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public int compareTo(@NonNull FileWithDetail o) {
        return 0;
    }
}
