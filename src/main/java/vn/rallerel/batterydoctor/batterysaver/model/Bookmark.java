package vn.rallerel.batterydoctor.batterysaver.model;

/**
 * A bookmarked folder: the name shown and its path.
 */
public class Bookmark {
    private String title;
    private String url;

    public Bookmark(String title, String path) {
        this.title = title;
        this.url = path;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
