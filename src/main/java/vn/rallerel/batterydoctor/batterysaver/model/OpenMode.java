package vn.rallerel.batterydoctor.batterysaver.model;

/**
 * How a listing is read: a real folder on disk (FILE) or a numbered file category (CUSTOM).
 */
public enum OpenMode {
    FILE,
    CUSTOM
}
