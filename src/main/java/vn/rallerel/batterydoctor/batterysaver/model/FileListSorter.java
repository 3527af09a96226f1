/*
 * Comparator for FileWithDetail lists, configured by three int settings. It can first split
 * directories from files, then compare by the chosen key: name, date, size or extension. The key
 * result is multiplied by asc, so 1 keeps ascending order and -1 reverses it. The directory split
 * returns before asc is applied, so reversing never moves folders across files.
 */
package vn.rallerel.batterydoctor.batterysaver.model;

import java.io.File;
import java.util.Comparator;

public class FileListSorter implements Comparator<FileWithDetail> {
    /**
     * asc multiplies each key comparison. dirsOnTop 0 puts directories first, 1 puts them last,
     * and any other value mixes them. sort 0 to 3 picks name, date, size or extension, and any
     * other value makes every pair equal.
     */
    private int asc = 1;
    private int dirsOnTop = 0;
    private int sort = 0;

    public FileListSorter(int dirsOnTop, int sort, int asc) {
        this.dirsOnTop = dirsOnTop;
        this.asc = asc;
        this.sort = sort;
    }

    private boolean isDirectory(FileWithDetail fileWithDetail) {
        return fileWithDetail.isDirectory();
    }

    @Override
    public int compare(FileWithDetail a, FileWithDetail b) {
        if (dirsOnTop == 0) {
            // directories before files
            if (isDirectory(a) && !isDirectory(b)) {
                return -1;
            } else if (isDirectory(b) && !isDirectory(a)) {
                return 1;
            }
        } else if (dirsOnTop == 1) {
            // directories after files
            if (isDirectory(a) && !isDirectory(b)) {
                return 1;
            } else if (isDirectory(b) && !isDirectory(a)) {
                return -1;
            }
        }
        int comparison = 0;
        if (sort == 0) {
            // sort by name
            comparison = a.getTitle().compareToIgnoreCase(b.getTitle());
            return comparison * asc;
        } else if (sort == 1) {
            // sort by date
            comparison = Long.valueOf(a.getDate()).compareTo(Long.valueOf(b.getDate()));
            return comparison * asc;
        } else if (sort == 2) {
            // sort by size
            if (isExistingFile(a.getDesc()) && isExistingFile(b.getDesc())) {
                comparison = Long.valueOf(a.getLongSize()).compareTo(
                        Long.valueOf(b.getLongSize()));
                return comparison * asc;
            }
            // Folders and missing paths have no size: they sort as the smallest, by name among
            // themselves, so every pair keeps one order in either direction.
            if (isExistingFile(a.getDesc()) != isExistingFile(b.getDesc())) {
                return (isExistingFile(a.getDesc()) ? 1 : -1) * asc;
            }
            String name1 = a.getTitle();
            String name2 = b.getTitle();
            comparison = name1.compareToIgnoreCase(name2);
            return comparison * asc;
        } else if (sort == 3) {
            // sort by type
            if (!a.isDirectory() && !b.isDirectory()) {
                // Extensions compare without regard to case because getExtension lowercases them,
                // and equal extensions fall back to the name.
                String extensionA = getExtension(a.getTitle());
                String extensionB = getExtension(b.getTitle());
                comparison = extensionA.compareTo(extensionB) * asc;
                if (comparison == 0)
                    comparison = a.getTitle().compareToIgnoreCase(b.getTitle())
                            * asc;
            } else {
                // sort by name
                comparison = a.getTitle().compareToIgnoreCase(b.getTitle()) * asc;
            }
            return comparison;
        }
        return 0;
    }

    private boolean isExistingFile(String path) {
        return new File(path).exists() && !new File(path).isDirectory();
    }

    /**
     * Takes the text after the last dot, or the whole name when there is no dot, so "Photo.JPG"
     * gives "jpg" and "README" gives "readme".
     */
    private static String getExtension(String name) {
        name = name.substring(name.lastIndexOf(".") + 1);
        return name.toLowerCase();
    }
}
