package vn.rallerel.batterydoctor.batterysaver.model;

/**
 * One audio file from the media store: its path and size in bytes.
 */
public class Music {
    private String path;
    private long size;

    public Music(String path, long size) {
        this.path = path;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }
}
