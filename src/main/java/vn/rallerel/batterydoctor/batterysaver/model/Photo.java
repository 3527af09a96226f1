/*
 * Serializable photo record filled through setters after the empty constructor. id, name and
 * mimetype can be written but not read through this class, while path, size and selected have both
 * getters and setters.
 */
package vn.rallerel.batterydoctor.batterysaver.model;

import java.io.Serializable;

/**
 * One photo from the media store: id, path, name, mime type, size in bytes and its selection mark.
 */
public class Photo implements Serializable {
    private long id;
    private String path;
    private String name;
    private String mimetype;
    private long size;
    /**
     * Defaults to false, so every new Photo starts unselected until setSelected changes it.
     */
    private boolean selected;

    public Photo() {
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMimetype(String mimetype) {
        this.mimetype = mimetype;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
