/*
 * Builds AlertDialogs for the file screens from FileWithDetail items, using getDesc() as the
 * file's path. Deletion asks for confirmation, runs on a background thread, then reports back on
 * the main thread through DeleteSuccess or a toast. The text and properties dialogs only show data
 * or pass typed text to a callback.
 */
package vn.rallerel.batterydoctor.batterysaver.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import vn.rallerel.batterydoctor.batterysaver.R;
import vn.rallerel.batterydoctor.batterysaver.helper.FileActionHelper;
import vn.rallerel.batterydoctor.batterysaver.interfaces.EncryptButtonAccessCallback;
import vn.rallerel.batterydoctor.batterysaver.model.FileWithDetail;

/**
 * The file screens' shared dialogs: confirm-and-delete files, text entry, and a file's properties.
 */
public class GeneralDialogCreation {

    /**
     * Called on the main thread only when deleting every file reported success.
     */
    public interface DeleteSuccess {
        void onSuccess();
    }

    /**
     * After confirmation deletes each file (folders with their contents) and its media store row
     * off the main thread; onSuccess runs on the main thread when every file is gone.
     */
    public static void deleteFilesDialog(final ArrayList<FileWithDetail> files, final Context context,
                                         final DeleteSuccess deleteSuccess) {
        // The message is formatted with the number of selected files, and Cancel just closes the
        // dialog.
        new AlertDialog.Builder(context)
                .setTitle(R.string.delete)
                .setMessage(context.getString(R.string.delete_confirm, files.size()))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deleting files and folder trees can take long, so it runs on a new
                        // thread instead of the UI thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                boolean deleted = true;
                                for (FileWithDetail file : files) {
                                    // The &= keeps the loop going after a failure, so every file
                                    // is tried, while a single false result makes the whole run
                                    // count as failed.
                                    deleted &= FileActionHelper.deleteRecursive(new File(file.getDesc()));
                                    try {
                                        // Removes the file's row from the external media store by
                                        // matching its path in the DATA column. The result of this
                                        // step does not affect the success flag.
                                        context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                                                MediaStore.MediaColumns.DATA + "=?", new String[]{file.getDesc()});
                                    } catch (SecurityException e) {
                                        // The media store may refuse rows of other apps; the file itself is gone.
                                        e.printStackTrace();
                                    }
                                }
                                // Copied into a final local because the anonymous Runnable below
                                // can capture only final variables.
                                final boolean success = deleted;
                                // Posting to the main looper lets the callback touch views and
                                // show a Toast, which must happen on the UI thread.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (success) {
                                            deleteSuccess.onSuccess();
                                        } else {
                                            Toast.makeText(context, R.string.failed, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        }).start();
                    }
                })
                .show();
    }

    /**
     * A dialog around editText; OK hands its text to onOk.
     */
    public static void textDialog(Context context, int title, final EditText editText, final EncryptButtonAccessCallback onOk) {
        // This EditText instance becomes the dialog's view, so it must not already have a parent.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(editText)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is read only when OK is pressed; Cancel passes nothing to the
                        // callback.
                        onOk.onButtonPressed(editText.getText().toString());
                    }
                })
                .show();
    }

    /**
     * For folders, the size line shows the number of direct children instead of a byte size. A
     * folder whose list() returns null counts as 0 items. perms is shown exactly as given.
     */
    public static void showPropertiesDialogWithPermissions(FileWithDetail file, String perms, Context context, boolean isRoot) {
        String size = file.getSize();
        if (file.isDirectory()) {
            String[] children = new File(file.getDesc()).list();
            size = context.getString(R.string.items, children == null ? 0 : children.length);
        }
        String message = context.getString(R.string.name) + ": " + file.getTitle() + "\n"
                + context.getString(R.string.path) + ": " + file.getDesc() + "\n"
                + context.getString(R.string.size) + ": " + size + "\n"
                + context.getString(R.string.date) + ": " + file.getDateText() + "\n"
                + context.getString(R.string.permissions) + ": " + perms;
        new AlertDialog.Builder(context)
                .setTitle(R.string.properties)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
