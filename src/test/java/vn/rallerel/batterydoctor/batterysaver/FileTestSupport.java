/*
 * Holds the static steps the file manager tests share: writing and reading files under the
 * emulated external storage, idling the main looper until worker results are posted, and finding
 * rows of recycler_view by the text of their firstline view. Row lookups depend on the
 * RecyclerView having been laid out, which titles does at a fixed size, and waitForRows calls
 * titles on every poll. The menu and dialog helpers find the newest window or dialog and idle the
 * looper after clicking, so the work a click posts runs before the test asserts.
 */
package vn.rallerel.batterydoctor.batterysaver;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Shared steps of the file manager tests: files on the emulated storage, waiting for worker
 * threads, and clicking rows, row menus and dialogs.
 */
public class FileTestSupport {

    public static File storage() {
        File root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        return root;
    }

    public static File write(File file, byte[] bytes) throws IOException {
        // Creates missing parent folders, so a path such as Docs/inner.txt can be written in one
        // call; an existing file is overwritten.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
        return file;
    }

    public static byte[] read(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    /** Idles the main looper until the condition holds (worker threads post their results). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 1000 rounds with a 10 ms sleep each, about ten seconds, before fail; the looper is
        // idled before each check so results posted by worker threads are delivered first.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    public static RecyclerView list(View root) {
        return root.findViewById(R.id.recycler_view);
    }

    /** Titles of the rows the list shows. */
    public static ArrayList<String> titles(RecyclerView recyclerView) {
        // Measuring and laying out at 1080 by 10000 pixels makes the RecyclerView bind its rows
        // without a real window, and the tall height lets every row a test creates become a child
        // in one pass.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 10000);
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            titles.add(((TextView) recyclerView.getChildAt(i).findViewById(R.id.firstline)).getText().toString());
        }
        return titles;
    }

    public static View row(RecyclerView recyclerView, String title) {
        // Searches only the current children, so it relies on an earlier titles or waitForRows
        // call having laid the list out; the failure message calls titles, which lays it out
        // again.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View row = recyclerView.getChildAt(i);
            if (((TextView) row.findViewById(R.id.firstline)).getText().toString().equals(title)) {
                return row;
            }
        }
        throw new AssertionError("no row " + title + " in " + titles(recyclerView));
    }

    public static void waitForRows(final RecyclerView recyclerView, final String... expected) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ArrayList<String> titles = titles(recyclerView);
                // Passes once every expected title is present; extra rows do not make it fail,
                // which is why callers check the count separately.
                for (String title : expected) {
                    if (!titles.contains(title)) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /** Whether the row's icon is the lock that marks an encrypted file. */
    public static boolean showsLock(View row) {
        Drawable icon = ((ImageView) row.findViewById(R.id.generic_icon)).getDrawable();
        Bitmap lock = BitmapFactory.decodeResource(row.getResources(), R.drawable.ic_file_lock_white_36dp);
        // Compares pixels with the decoded lock drawable; an icon that is null or not a
        // BitmapDrawable gives false.
        return icon instanceof BitmapDrawable && ((BitmapDrawable) icon).getBitmap().sameAs(lock);
    }

    /** Whether the row shows the file's extension as text in place of an icon. */
    public static boolean showsExtension(View row, String extension) {
        // True only when the text matches and the ImageView holds no drawable at all.
        return ((TextView) row.findViewById(R.id.generictext)).getText().toString().equals(extension)
                && ((ImageView) row.findViewById(R.id.generic_icon)).getDrawable() == null;
    }

    /** Opens the row's menu (its "more" button) and clicks the item with that id. */
    public static void rowMenu(RecyclerView recyclerView, String title, int itemId) {
        row(recyclerView, title).findViewById(R.id.properties).performClick();
        popupMenuClick(itemId);
    }

    /** Clicks an item of the popup menu shown last (support PopupMenu lists its items in a ListView). */
    public static void popupMenuClick(int itemId) {
        // Idling first lets the popup window opened by the row click be attached before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
        // The last view root name is taken as the popup, the window added most recently.
        ListView listView = findListView(WindowManagerGlobal.getInstance().getRootView(names[names.length - 1]));
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            if (((MenuItem) listView.getAdapter().getItem(i)).getItemId() == itemId) {
                // Clicks by adapter position with no row view; idling afterwards runs what the
                // menu action posted.
                listView.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("menu item not shown");
    }

    private static ListView findListView(View view) {
        // Depth-first search that returns the first ListView found, or null when the tree holds
        // none.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findListView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types text into the last dialog's field (if given) and presses its positive button. */
    public static void confirmDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails unless the latest dialog is still showing, so a dialog already dismissed is never
        // clicked.
        assertTrue(dialog.isShowing());
        // A null text skips the field; the positive button is then read off the dialog as a
        // support AlertDialog.
        if (text != null) {
            EditText editText = findEditText(dialog.getWindow().getDecorView());
            editText.setText(text);
        }
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
