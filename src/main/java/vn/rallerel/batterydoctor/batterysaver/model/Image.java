package vn.rallerel.batterydoctor.batterysaver.model;

/**
 * One picture of an album, by its path.
 */
public class Image {
    private String path;

    public Image(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
