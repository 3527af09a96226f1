package vn.rallerel.batterydoctor.batterysaver.utils;

/**
 * File name helpers for the file lists.
 */
public class MimeTypes {

    /**
     * The lower-case text after the last dot of the name, or "" when the name has no dot.
     */
    public static String getExtension(String fileName) {
        String name = fileName.substring(fileName.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }
}
