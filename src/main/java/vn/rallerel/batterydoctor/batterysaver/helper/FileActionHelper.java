/*
 * Implements the row menu of the file lists. Copy and cut only remember a file; paste then copies
 * or moves it. Rename, delete, zip, unzip, encrypt and decrypt act on the chosen file. Delete,
 * rename and the password prompts go through GeneralDialogCreation dialogs, and the disk work runs
 * on a new thread through runInBackground. After each background action, and after copy, cut, a
 * successful rename or a reported delete, the owner's onChanged callback runs so the list reloads.
 * heldFile and heldCut are the only state carried between calls, from copy or cut to paste.
 */
package vn.rallerel.batterydoctor.batterysaver.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import vn.rallerel.batterydoctor.batterysaver.R;
import vn.rallerel.batterydoctor.batterysaver.exceptions.CryptException;
import vn.rallerel.batterydoctor.batterysaver.interfaces.EncryptButtonAccessCallback;
import vn.rallerel.batterydoctor.batterysaver.interfaces.OnActionFileListener;
import vn.rallerel.batterydoctor.batterysaver.model.FileWithDetail;
import vn.rallerel.batterydoctor.batterysaver.view.GeneralDialogCreation;

/**
 * Carries out the row menu's file actions (copy/cut and paste, rename, delete, zip, unzip,
 * encrypt, decrypt) on disk, then runs onChanged on the main thread so the list reloads.
 */
public class FileActionHelper implements OnActionFileListener {
    /**
     * Suffix that encryption appends; decryption strips exactly this many characters from the
     * name.
     */
    public static final String CRYPT_SUFFIX = ".kfm";
    /**
     * Header written at the start of each encrypted file and compared on decryption.
     */
    private static final byte[] MAGIC = {'K', 'F', 'M', '1'};
    private Context context;
    private Runnable onChanged;
    /**
     * Set by copy or cut and cleared by paste.
     */
    private File heldFile;
    /**
     * True when the held file came from cut, so paste moves it instead of copying it.
     */
    private boolean heldCut;

    public FileActionHelper(Context context, Runnable onChanged) {
        this.context = context;
        this.onChanged = onChanged;
    }

    /**
     * The file kept by copy or cut until it is pasted, or null.
     */
    public File getHeldFile() {
        return heldFile;
    }

    @Override
    public void setItemCopyListener(FileWithDetail fileWithDetail) {
        heldFile = new File(fileWithDetail.getDesc());
        heldCut = false;
        // Reloads so the owner can show its paste button now that a file is held.
        onChanged.run();
    }

    @Override
    public void setItemCutListener(FileWithDetail fileWithDetail) {
        heldFile = new File(fileWithDetail.getDesc());
        heldCut = true;
        onChanged.run();
    }

    /**
     * Copies (or, after cut, moves) the held file into folder and forgets it.
     */
    public void paste(final File folder) {
        // The held state is captured and cleared before the thread starts, so a later copy or cut
        // cannot change what this paste uses.
        final File source = heldFile;
        final boolean cut = heldCut;
        heldFile = null;
        runInBackground(new Work() {
            @Override
            boolean run() throws IOException {
                // Refuses to paste a folder into itself or into one of its own subfolders. The
                // trailing "/" on both paths keeps similar names apart: pasting /a/b into /a/bc is
                // allowed, but into /a/b/c it is not.
                if ((folder.getCanonicalPath() + "/").startsWith(source.getCanonicalPath() + "/")) {
                    return false;
                }
                // A free name avoids overwriting; pasting into the file's own folder gives, for
                // example, "a (1).txt".
                File target = freeFile(folder, source.getName(), source.isDirectory());
                // A cut first tries renameTo, which moves the file in one step where the file
                // system allows; otherwise it falls back to copying and then deleting.
                if (cut && source.renameTo(target)) {
                    return true;
                }
                copy(source, target);
                // A copy succeeds once the data is copied; a cut also needs the source to be
                // deleted.
                return !cut || deleteRecursive(source);
            }
        });
    }

    @Override
    public void setOnDeleteListener(FileWithDetail fileWithDetail) {
        ArrayList<FileWithDetail> files = new ArrayList<>();
        files.add(fileWithDetail);
        // The dialog does the confirming and deleting; the list reloads only when it reports
        // success.
        GeneralDialogCreation.deleteFilesDialog(files, context, new GeneralDialogCreation.DeleteSuccess() {
            @Override
            public void onSuccess() {
                onChanged.run();
            }
        });
    }

    @Override
    public void setOnRenameListener(FileWithDetail fileWithDetail) {
        final File file = new File(fileWithDetail.getDesc());
        EditText editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setText(file.getName());
        GeneralDialogCreation.textDialog(context, R.string.rename, editText, new EncryptButtonAccessCallback() {
            @Override
            public void onButtonPressed(String name) {
                // The new name is trimmed and placed in the same folder. An existing name or a
                // failed rename shows a toast instead of reloading.
                File target = new File(file.getParentFile(), name.trim());
                if (!target.exists() && file.renameTo(target)) {
                    onChanged.run();
                } else {
                    Toast.makeText(context, R.string.failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void setOnCompressListener(FileWithDetail fileWithDetail) {
        final File source = new File(fileWithDetail.getDesc());
        runInBackground(new Work() {
            @Override
            boolean run() throws IOException {
                // The archive goes beside the source, named after it without its extension:
                // photos/ gives photos.zip, a.txt gives a.zip, and a (1).zip is used when that
                // name is taken.
                File zip = freeFile(source.getParentFile(), baseName(source) + ".zip", false);
                ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
                try {
                    // Entry names start with the source's own name, so unzipping recreates the
                    // folder itself and not just its contents.
                    zip(source, source.getName(), out);
                } finally {
                    out.close();
                }
                return true;
            }
        });
    }

    /**
     * Unzips a .zip, .jar or .apk into a new folder beside it named after it; other archives fail.
     */
    @Override
    public void setOnExtractListener(FileWithDetail fileWithDetail) {
        final File source = new File(fileWithDetail.getDesc());
        final String name = source.getName().toLowerCase();
        // Lower-casing the name lets A.ZIP pass as well.
        if (!(name.endsWith(".zip") || name.endsWith(".jar") || name.endsWith(".apk"))) {
            Toast.makeText(context, R.string.cannot_extract, Toast.LENGTH_SHORT).show();
            return;
        }
        runInBackground(new Work() {
            @Override
            boolean run() throws IOException {
                // x.zip unzips into a folder named x, or x (1) when x already exists.
                File folder = freeFile(source.getParentFile(), baseName(source), true);
                ZipInputStream in = new ZipInputStream(new FileInputStream(source));
                try {
                    ZipEntry entry;
                    while ((entry = in.getNextEntry()) != null) {
                        // Entry names are joined to the folder as stored, so a nested name like
                        // dir/file.txt lands in a subfolder.
                        File out = new File(folder, entry.getName());
                        if (entry.isDirectory()) {
                            out.mkdirs();
                        } else {
                            // Parent folders are made first, because a file entry can come before
                            // its folder entry, or without one.
                            out.getParentFile().mkdirs();
                            OutputStream os = new FileOutputStream(out);
                            try {
                                // pipe stops at the end of the current entry, because
                                // ZipInputStream reports end of stream at each entry's end.
                                pipe(in, os);
                            } finally {
                                os.close();
                            }
                        }
                    }
                } finally {
                    in.close();
                }
                return true;
            }
        });
    }

    @Override
    public void setOnEncryptListener(FileWithDetail fileWithDetail) {
        final File source = new File(fileWithDetail.getDesc());
        askPassword(R.string.encrypt, new EncryptButtonAccessCallback() {
            @Override
            public void onButtonPressed(final String password) {
                runInBackground(new Work() {
                    @Override
                    boolean run() throws IOException, CryptException {
                        // Appends the suffix, so a.txt becomes a.txt.kfm. The flag is false even
                        // for folders, so a taken name gives a.txt (1).kfm, or photos (1).kfm for
                        // a folder.
                        File target = freeFile(source.getParentFile(), source.getName() + CRYPT_SUFFIX, false);
                        crypt(source, target, password, true);
                        // The plain source is deleted only after encryption finished without
                        // throwing; the result then depends on that delete.
                        return deleteRecursive(source);
                    }
                });
            }
        });
    }

    /**
     * Decrypts a .kfm file or folder back beside it; with a wrong password nothing is written and
     * the .kfm stays.
     */
    @Override
    public void setOnDeccryptListener(FileWithDetail fileWithDetail) {
        final File source = new File(fileWithDetail.getDesc());
        askPassword(R.string.decrypt, new EncryptButtonAccessCallback() {
            @Override
            public void onButtonPressed(final String password) {
                runInBackground(new Work() {
                    @Override
                    boolean run() throws IOException, CryptException {
                        String name = source.getName();
                        // Strips the suffix, so a.txt.kfm gives a.txt, or a (1).txt when a.txt
                        // exists. A folder keeps its whole name as the base.
                        File target = freeFile(source.getParentFile(), name.substring(0, name.length() - CRYPT_SUFFIX.length()), source.isDirectory());
                        try {
                            crypt(source, target, password, false);
                        } catch (CryptException e) {
                            // Deletes whatever was already written for this target, including
                            // earlier files of a folder, then rethrows so the user sees the
                            // incorrect-password toast.
                            deleteRecursive(target);
                            throw e;
                        }
                        // The encrypted source is removed only after every file decrypted fully.
                        return deleteRecursive(source);
                    }
                });
            }
        });
    }

    private void askPassword(int title, EncryptButtonAccessCallback callback) {
        EditText editText = new EditText(context);
        editText.setHint(R.string.password);
        // The password is typed into a masked field.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        GeneralDialogCreation.textDialog(context, title, editText, callback);
    }

    /**
     * Unit of background work: it returns true on success and false on a plain failure, and throws
     * CryptException on a password problem.
     */
    private abstract static class Work {
        abstract boolean run() throws IOException, CryptException;
    }

    /**
     * Runs work on a worker thread; on the main thread it then tells a failure and reloads.
     */
    private void runInBackground(final Work work) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int message;
                try {
                    // A message of 0 stands for success and shows no toast.
                    message = work.run() ? 0 : R.string.failed;
                } catch (CryptException e) {
                    message = R.string.password_is_incorrect;
                } catch (IOException e) {
                    e.printStackTrace();
                    message = R.string.failed;
                }
                final int text = message;
                // Toasts and onChanged must run on the main thread, so the result is posted to the
                // main looper. onChanged runs after a failure too, so the list shows any partial
                // change.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (text != 0) {
                            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                        }
                        onChanged.run();
                    }
                });
            }
        }).start();
    }

    /**
     * name in folder or, when that is taken, "base (n).ext" (a folder's whole name is its base).
     */
    private static File freeFile(File folder, String name, boolean directory) {
        // For a file, the part from the last dot on stays at the end. A name whose only dot is its
        // first character, like .nomedia, has dot 0 and counts as all base. E.g. with a.txt and a
        // (1).txt taken, the result is a (2).txt; a folder named v1.2 becomes v1.2 (1).
        int dot = directory ? -1 : name.lastIndexOf('.');
        String base = dot <= 0 ? name : name.substring(0, dot);
        File file = new File(folder, name);
        for (int i = 1; file.exists(); i++) {
            // name.substring(base.length()) is the extension with its dot, or empty when the base
            // is the whole name.
            file = new File(folder, base + " (" + i + ")" + name.substring(base.length()));
        }
        return file;
    }

    private static String baseName(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Same rule as freeFile: folders and names whose only dot comes first keep their whole
        // name.
        return file.isDirectory() || dot <= 0 ? name : name.substring(0, dot);
    }

    private static void copy(File source, File target) throws IOException {
        if (source.isDirectory()) {
            // Failing to create a folder aborts the whole copy with an IOException; whatever was
            // copied before stays in place.
            if (!target.mkdirs()) {
                throw new IOException("cannot create " + target);
            }
            File[] children = source.listFiles();
            // listFiles returns null when the folder cannot be read, and that case is treated as
            // empty.
            for (File child : children == null ? new File[0] : children) {
                copy(child, new File(target, child.getName()));
            }
        } else {
            InputStream in = new FileInputStream(source);
            try {
                OutputStream out = new FileOutputStream(target);
                try {
                    pipe(in, out);
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        }
    }

    /**
     * Deletes file, a folder with its contents; true when it is gone.
     */
    public static boolean deleteRecursive(File file) {
        // listFiles is null for a plain file, so only folders recurse. A child that fails to
        // delete is skipped here, and it then keeps its folder from being deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        // Also true when the file was already missing.
        return file.delete() || !file.exists();
    }

    private static void pipe(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    private static void zip(File file, String entryName, ZipOutputStream out) throws IOException {
        if (file.isDirectory()) {
            // Folders get their own entry ending in "/", so empty folders survive in the archive.
            out.putNextEntry(new ZipEntry(entryName + "/"));
            out.closeEntry();
            File[] children = file.listFiles();
            for (File child : children == null ? new File[0] : children) {
                zip(child, entryName + "/" + child.getName(), out);
            }
        } else {
            out.putNextEntry(new ZipEntry(entryName));
            InputStream in = new FileInputStream(file);
            try {
                pipe(in, out);
            } finally {
                in.close();
            }
            out.closeEntry();
        }
    }

    /**
     * Encrypts (or decrypts) source into target; a folder becomes a folder of the same names.
     * Each file: "KFM1", 16-byte salt, 16-byte IV, SHA-256 check of the password key, then
     * AES-CBC data. A check that does not match throws CryptException before anything is written.
     */
    private static void crypt(File source, File target, String password, boolean encrypt) throws IOException, CryptException {
        if (source.isDirectory()) {
            if (!target.mkdirs()) {
                throw new IOException("cannot create " + target);
            }
            File[] children = source.listFiles();
            for (File child : children == null ? new File[0] : children) {
                crypt(child, new File(target, child.getName()), password, encrypt);
            }
            return;
        }
        DataInputStream in = new DataInputStream(new FileInputStream(source));
        OutputStream out = null;
        try {
            // The header is 68 bytes: 4 for the magic, 16 for the salt, 16 for the IV and 32 for
            // the SHA-256 check.
            byte[] magic = new byte[MAGIC.length], salt = new byte[16], iv = new byte[16], check = new byte[32];
            if (encrypt) {
                // A fresh random salt and IV for each file make the same file and password encrypt
                // to different bytes each time.
                SecureRandom random = new SecureRandom();
                random.nextBytes(salt);
                random.nextBytes(iv);
            } else {
                try {
                    // A file shorter than the 68-byte header counts as a wrong password, not as an
                    // I/O failure.
                    in.readFully(magic);
                    in.readFully(salt);
                    in.readFully(iv);
                    in.readFully(check);
                } catch (IOException e) {
                    throw new CryptException();
                }
            }
            // PBKDF2 yields 32 bytes: the first 16 form the AES-128 key, and the last 16 are
            // hashed into the stored check, so the check tests the password without storing the
            // key.
            byte[] derived = deriveKey(password, salt);
            byte[] expected = MessageDigest.getInstance("SHA-256").digest(Arrays.copyOfRange(derived, 16, 32));
            // Both the magic and the check are verified before target is opened, so a wrong
            // password writes nothing for this file.
            if (!encrypt && (!Arrays.equals(magic, MAGIC) || !Arrays.equals(check, expected))) {
                throw new CryptException();
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                    new SecretKeySpec(derived, 0, 16, "AES"), new IvParameterSpec(iv));
            // The target file is created only here, after every check has passed.
            out = new FileOutputStream(target);
            if (encrypt) {
                out.write(MAGIC);
                out.write(salt);
                out.write(iv);
                out.write(expected);
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                byte[] part = cipher.update(buffer, 0, read);
                // update can return null while it holds less than one block of data.
                if (part != null) {
                    out.write(part);
                }
            }
            // doFinal adds padding when encrypting and strips it when decrypting. Bad padding
            // raises a GeneralSecurityException, which becomes CryptException, and the decrypt
            // caller then deletes the partial target.
            out.write(cipher.doFinal());
        } catch (GeneralSecurityException e) {
            // Every crypto-provider error becomes CryptException, which the user sees as an
            // incorrect password.
            throw new CryptException();
        } finally {
            in.close();
            if (out != null) {
                out.close();
            }
        }
    }

    private static byte[] deriveKey(String password, byte[] salt) throws GeneralSecurityException {
        // 10000 iterations of HMAC-SHA1 with a 256-bit output. Changing any of these, or the salt
        // length, makes existing .kfm files impossible to decrypt.
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 10000, 256);
        return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
    }
}
