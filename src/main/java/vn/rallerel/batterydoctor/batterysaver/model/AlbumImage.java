package vn.rallerel.batterydoctor.batterysaver.model;

import java.util.ArrayList;

/**
 * An image album (media-store bucket): its name and its pictures, newest first.
 */
public class AlbumImage {
    private String name;
    private ArrayList<Image> images = new ArrayList<>();

    public AlbumImage(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Image> getImages() {
        return images;
    }
}
