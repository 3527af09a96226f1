/*
 * Builds a static table from extension to type once, when the class loads. It then classifies a
 * path by looking up the extension that MimeTypes.getExtension extracts, and any extension not in
 * the table gives GENERIC. loadMimeIcon gives pictures and videos their own drawables and shows
 * the generic icon for every other type.
 */
package vn.rallerel.batterydoctor.batterysaver.model;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

import vn.rallerel.batterydoctor.batterysaver.R;
import vn.rallerel.batterydoctor.batterysaver.utils.MimeTypes;

/**
 * Sorts a path into a file type code by its extension and gives the icon for that type.
 */
public class Icons {
    /**
     * The type codes are plain ints used both as map values and as switch cases. GENERIC has no
     * extensions and serves only as the fallback.
     */
    public static final int VIDEO = 0, AUDIO = 1, PDF = 2, CODE = 3, TEXT = 4, COMPRESSED = 5,
            GENERIC = 6, APK = 7, PICTURE = 8, ENCRYPTED = 9;

    /**
     * Filled only by the static block below and only read afterwards.
     */
    private static final HashMap<String, Integer> sTypes = new HashMap<>();

    static {
        put(VIDEO, "mp4", "3gp", "mkv", "avi", "webm", "mov", "flv", "wmv", "m4v", "ts", "mpg", "mpeg");
        put(AUDIO, "mp3", "wav", "ogg", "m4a", "aac", "flac", "amr", "wma", "mid", "midi", "opus");
        put(PDF, "pdf");
        put(CODE, "java", "xml", "html", "htm", "js", "css", "json", "c", "cpp", "h", "py", "sh", "php", "kt");
        put(TEXT, "txt", "log", "md", "csv", "rtf", "doc", "docx", "odt", "xls", "xlsx", "ppt", "pptx");
        put(COMPRESSED, "zip", "rar", "7z", "tar", "gz", "tgz", "bz2", "xz", "jar");
        put(APK, "apk");
        put(PICTURE, "jpg", "jpeg", "png", "gif", "bmp", "webp", "heic");
        put(ENCRYPTED, "kfm");
    }

    /**
     * A later put of the same extension would replace the earlier type, so each extension should
     * appear in only one list.
     */
    private static void put(int type, String... extensions) {
        for (String extension : extensions) {
            sTypes.put(extension, type);
        }
    }

    public static int getTypeOfFile(String path) {
        // The lookup is an exact string match. If getExtension gives "mkv" the result is VIDEO
        // (0); an extension missing from the table gives GENERIC (6).
        Integer type = sTypes.get(MimeTypes.getExtension(path));
        return type == null ? GENERIC : type;
    }

    public static Drawable loadMimeIcon(String path, boolean grid, Resources res) {
        // Only PICTURE chooses between a grid drawable and a list drawable. Audio, PDF, APK and
        // every other type fall through to the generic icon.
        switch (getTypeOfFile(path)) {
            case PICTURE:
                return res.getDrawable(grid ? R.drawable.ic_doc_image_grid : R.drawable.ic_doc_image_dark);
            case VIDEO:
                return res.getDrawable(R.drawable.ic_doc_video_dark);
            default:
                return res.getDrawable(R.drawable.ic_doc_generic);
        }
    }
}
