/*
 * Holds a path, an icon resource id and a size in public fields that the getters also expose.
 */
package vn.rallerel.batterydoctor.batterysaver.model;

public class FileBean {
    public String path;
    public int iconId;

    public long size;

    public String getPath() {
        return path;
    }

    public int getIconId() {
        return iconId;
    }

    public long getSize() {
        return size;
    }

    public FileBean(String path, int iconId, long size) {
        this.path = path;
        this.iconId = iconId;
        this.size = size;
    }

    /**
     * Prints path and iconId only and leaves size out.
     */
    @Override
    public String toString() {
        return "FileBean{" +
                "path='" + path + '\'' +
                ", iconId=" + iconId +
                '}';
    }
}
