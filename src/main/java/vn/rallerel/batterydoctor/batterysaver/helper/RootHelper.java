/*
 * Turns java.io.File entries into HybridFileParcelable records, one folder level at a time, and
 * hands each record to a callback as soon as it is built.
 */
package vn.rallerel.batterydoctor.batterysaver.helper;

import java.io.File;

import vn.rallerel.batterydoctor.batterysaver.interfaces.GetModeCallBack;
import vn.rallerel.batterydoctor.batterysaver.interfaces.OnFileFound;
import vn.rallerel.batterydoctor.batterysaver.model.HybridFileParcelable;
import vn.rallerel.batterydoctor.batterysaver.model.OpenMode;

/**
 * Reads files and folder contents from disk (no root access) as HybridFileParcelable records.
 */
public class RootHelper {

    public static HybridFileParcelable generateBaseFile(File file, boolean showHidden) {
        // A missing file, or a hidden one when showHidden is false, gives null, which getFiles
        // skips.
        if (!file.exists() || (file.isHidden() && !showHidden)) {
            return null;
        }
        // Builds four characters: the type, then read, write and execute as this process sees
        // them. A readable, writable folder gives "drw-".
        String permission = (file.isDirectory() ? "d" : "-") + (file.canRead() ? "r" : "-")
                + (file.canWrite() ? "w" : "-") + (file.canExecute() ? "x" : "-");
        // Folders get a size of -1, not a byte count.
        long size = file.isDirectory() ? -1 : file.length();
        return new HybridFileParcelable(file.getPath(), permission, file.lastModified(), size, file.isDirectory());
    }

    public static void getFiles(String path, boolean root, boolean showHidden, GetModeCallBack getModeCallBack,
                                OnFileFound fileCallback) {
        // The mode is reported before listing, even when the folder turns out to be unreadable.
        getModeCallBack.getMode(OpenMode.FILE);
        File[] files = new File(path).listFiles();
        // listFiles returns null for a non-folder or an I/O error, and then no file callback
        // fires.
        if (files == null) {
            return;
        }
        for (File file : files) {
            HybridFileParcelable baseFile = generateBaseFile(file, showHidden);
            if (baseFile != null) {
                fileCallback.onFileFound(baseFile);
            }
        }
    }
}
