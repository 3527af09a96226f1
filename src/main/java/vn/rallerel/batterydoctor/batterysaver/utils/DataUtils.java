/*
 * Keeps bookmarks under one Paper key; each change reads the whole list, edits it and writes it
 * all back.
 */
package vn.rallerel.batterydoctor.batterysaver.utils;

import java.util.ArrayList;

import io.paperdb.Paper;
import vn.rallerel.batterydoctor.batterysaver.model.Bookmark;

/**
 * The app's bookmark list, kept in Paper's default book so it lasts across starts.
 */
public class DataUtils {
    private static final String KEY_BOOKMARKS = "bookmarks";
    private static DataUtils sInstance;

    /**
     * Lazily created and synchronized so every caller gets the same instance; the instance holds
     * no data of its own.
     */
    public static synchronized DataUtils getInstance() {
        if (sInstance == null) {
            sInstance = new DataUtils();
        }
        return sInstance;
    }

    public ArrayList<Bookmark> getBooks() {
        // Each call returns a fresh copy read from storage, or an empty list when nothing is
        // stored. Edits to it are kept only if written back.
        return Paper.book().read(KEY_BOOKMARKS, new ArrayList<Bookmark>());
    }

    public void addBook(Bookmark bookmark) {
        ArrayList<Bookmark> books = getBooks();
        books.add(bookmark);
        Paper.book().write(KEY_BOOKMARKS, books);
    }

    public void renameBook(int position, String title) {
        ArrayList<Bookmark> books = getBooks();
        // position must be in 0..size-1, or an IndexOutOfBoundsException is thrown. The entry is
        // replaced by a new Bookmark that keeps the URL.
        books.set(position, new Bookmark(title, books.get(position).getUrl()));
        Paper.book().write(KEY_BOOKMARKS, books);
    }

    /**
     * Removes the first entry with the same title and path.
     */
    public void removeBook(Bookmark bookmark) {
        ArrayList<Bookmark> books = getBooks();
        for (int i = 0; i < books.size(); i++) {
            // Only the first match is removed, so a duplicate stays. The list is written back even
            // when nothing matched.
            if (books.get(i).getTitle().equals(bookmark.getTitle()) && books.get(i).getUrl().equals(bookmark.getUrl())) {
                books.remove(i);
                break;
            }
        }
        Paper.book().write(KEY_BOOKMARKS, books);
    }
}
