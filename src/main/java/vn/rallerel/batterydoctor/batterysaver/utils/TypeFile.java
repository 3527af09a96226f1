package vn.rallerel.batterydoctor.batterysaver.utils;

/**
 * File categories the file manager lists; name() travels as the "TYPEFILE" extra.
 */
public enum TypeFile {
    doc, video, archive, recently, apk, audio, recent
}
