package vn.rallerel.batterydoctor.batterysaver.model;

/**
 * One video from the media store: id, path, display name and size in bytes.
 */
public class Video {
    private long id;
    private String path;
    private String name;
    private long size;

    public Video() {
    }

    public Video(String path, long size) {
        this.path = path;
        this.size = size;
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

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
