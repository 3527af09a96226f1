package vn.rallerel.batterydoctor.batterysaver.model;

import java.util.ArrayList;

/**
 * An image album (media-store bucket): its bucket id, its name and its pictures, newest first.
 */
public class AlbumImage {
    private long id;
    private String name;
    private ArrayList<Image> images = new ArrayList<>();

    public AlbumImage(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Image> getImages() {
        return images;
    }
}
