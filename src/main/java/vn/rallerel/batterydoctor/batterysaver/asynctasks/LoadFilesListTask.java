/*
 * Builds a list of FileWithDetail entries on a background thread and hands it to an
 * OnAsyncTaskFinished listener when done. In CUSTOM mode the last path segment is parsed as a
 * category number, which picks one lister. The listers use MediaStore queries for media, APKs,
 * large and recent files, the stored history list, or a recursive walk of external storage
 * filtered by file extension. In FILE mode RootHelper enumerates the directory at path and each
 * entry it reports is wrapped. Every lister converts files through createListParcelables, and the
 * walk-based listers share the foundFiles buffer, which must be emptied after each use.
 */
package vn.rallerel.batterydoctor.batterysaver.asynctasks;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import vn.rallerel.batterydoctor.batterysaver.R;
import vn.rallerel.batterydoctor.batterysaver.database.UtilsHandler;
import vn.rallerel.batterydoctor.batterysaver.helper.RootHelper;
import vn.rallerel.batterydoctor.batterysaver.interfaces.GetModeCallBack;
import vn.rallerel.batterydoctor.batterysaver.interfaces.OnAsyncTaskFinished;
import vn.rallerel.batterydoctor.batterysaver.interfaces.OnFileFound;
import vn.rallerel.batterydoctor.batterysaver.model.FileWithDetail;
import vn.rallerel.batterydoctor.batterysaver.model.HybridFileParcelable;
import vn.rallerel.batterydoctor.batterysaver.model.Icons;
import vn.rallerel.batterydoctor.batterysaver.model.OpenMode;
import vn.rallerel.batterydoctor.batterysaver.utils.DataUtils;

/**
 * One instance serves one run, since an AsyncTask can be executed only once. foundFiles and
 * lockBitmapDrawable are per-instance state reused by the listers during that run.
 */
public class LoadFilesListTask extends AsyncTask<Void, Void, ArrayList<FileWithDetail>> {
    /** The documents of type 1 (mode 3); the storage overview counts the same set. */
    public static final String[] DOC = {".asm", ".text/x-asm", ".def", ".in", ".rc", ".list", ".log", ".pl", ".prop", ".properties", ".rc", ".msg", ".odt", ".pages", ".rtf", ".wpd", ".wps"};
    private String path;
    private OnAsyncTaskFinished listener;
    /**
     * Chooses the branch in doInBackground. In the FILE branch, OpenModeCallBack is passed to
     * RootHelper and can overwrite this field while the listing runs.
     */
    private OpenMode openmode;
    private Context context;
    private DataUtils dataUtils = DataUtils.getInstance();
    private Drawable lockBitmapDrawable = null;
    /**
     * Accumulator filled by recursionFile. Each walk-based lister copies it into its own list and
     * then clears it, so the next lister in the same instance starts from empty.
     */
    private ArrayList<FileWithDetail> foundFiles = new ArrayList<>();

    /**
     * path is a directory for FILE mode, or ends in a category number for CUSTOM mode. context
     * supplies the content resolver and the drawable resources.
     */
    public LoadFilesListTask(Context context, String path, OpenMode openmode, OnAsyncTaskFinished listener) {
        this.path = path;
        this.context = context;
        this.listener = listener;
        this.openmode = openmode;
    }


    @Override
    protected ArrayList<FileWithDetail> doInBackground(Void... params) {
        final ArrayList<FileWithDetail> finalList = new ArrayList<>();
        // Any OpenMode other than CUSTOM and FILE falls through and yields an empty list. A null
        // openmode throws NullPointerException at this switch.
        switch (openmode) {
            case CUSTOM:
                String modePath = path;
                // Takes the text after the last slash, e.g. "/3" gives "3" and "docs/17" gives
                // "17". A path with no slash is used whole.
                if (path.contains("/")) {
                    modePath = path.substring(path.lastIndexOf('/') + 1, path.length());
                }
                // An empty segment, as from a trailing slash, defaults to 5, the history list.
                // Non-numeric text makes parseInt throw NumberFormatException, which propagates
                // out of doInBackground.
                int mode = TextUtils.isEmpty(modePath) ? 5 : Integer.parseInt(modePath);
                switch (mode) {
                    case 0: // images
                        return listImages();
                    case 1: // videos
                        return listVideos();
                    case 2: // audio
                        return listaudio();
                    case 3: // listDocs
                        return listDocsMore();
                    case 17: // large files
                        return listAllFile();
                    case 10: // apks
                        // Mode 10 always returns an empty list.
                        return listApks1();
                    case 11: // xls
                        return listDocsXLS();
                    case 12: // pdf
                        return listDocsPDF();
                    case 13: // txt
                        return listDocsTXT();
                    case 14: // xml
                        return listDocsXML();
                    case 15: // html
                        return listDocsHTML();
                    case 16: // word
                        return listDocsWord();
                    case 4: // apks
                        return listApks();
                    case 5: // recent
                        return listRecent();
                    case 6: // recently modified files
                        return listRecentFiles();
                    case 7:// compress
                        return listCompress();
                    default:
                        // Numbers with no case, such as 8, 9 or 18, end up here.
                        throw new IllegalStateException();
                }
            case FILE:
                //local储存
                RootHelper.getFiles(path, false, false, new OpenModeCallBack(), new OnFileFound() {
                    @Override
                    public void onFileFound(HybridFileParcelable baseFile) {
                        FileWithDetail fileWithDetail = createListParcelables(baseFile);
                        if (fileWithDetail != null) finalList.add(fileWithDetail);
                    }
                });
                return finalList;
        }


        return finalList;
    }

    @Override
    protected void onPostExecute(ArrayList<FileWithDetail> fileWithDetails) {
        super.onPostExecute(fileWithDetails);
        // Runs on the main thread after doInBackground returns. The list handed on may be empty,
        // but none of the listers returns null.
        listener.onAsyncTaskFinished(fileWithDetails);
    }

    /**
     * 封装普通files
     */
    private FileWithDetail createListParcelables(HybridFileParcelable baseFile) {
        // Directories and files of unknown size keep an empty size text and a byte count of 0.
        String size = "";
        long longSize = 0;
        Drawable image;
        if (baseFile.isDirectory()) {
            // The lock icon is loaded once per task and reused for every folder whose name ends
            // with .kfm.
            if (lockBitmapDrawable == null) {
                lockBitmapDrawable = context.getResources().getDrawable(R.drawable.ic_folder_lock_white_36dp);
            }
            // A folder drawable is fetched for every directory, then replaced by the cached lock
            // icon when the name ends with .kfm.
            image = context.getResources().getDrawable(R.drawable.ic_grid_folder_new);
            if (baseFile.getName().endsWith(".kfm")) image = lockBitmapDrawable;
        } else {
            try {
                // getSize() of -1 marks an unknown size and leaves the defaults. Otherwise the raw
                // byte count is kept and also formatted for display with units such as kB or MB.
                if (baseFile.getSize() != -1) {
                    longSize = baseFile.getSize();
                    size = Formatter.formatFileSize(context, longSize);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Regular files get an icon chosen from their path.
            image = Icons.loadMimeIcon(baseFile.getPath(), false, context.getResources());
        }
        // The eighth argument is always false here. The date is stored as its decimal text through
        // concatenation with an empty string.
        FileWithDetail fileWithDetail = new FileWithDetail(
                image,
                baseFile.getPath(),
                baseFile.getPermission(),
                baseFile.getLink(),
                size,
                longSize,
                baseFile.isDirectory(),
                false,
                baseFile.getDate() + ""
        );
        // Carries the base file's mode over to the result.
        fileWithDetail.setMode(baseFile.getMode());
        return fileWithDetail;
    }

    private ArrayList<FileWithDetail> listImages() {
        final ArrayList<FileWithDetail> finalList = new ArrayList<>();
        // Only the DATA column (the absolute path) is requested from the external images table,
        // with no filter or sort, so the order is whatever the provider returns.
        final Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Files.FileColumns.DATA},
                null, null, null);

        // A null cursor, zero rows, or a failed move to the first row skips the loop. A non-null
        // cursor is still closed below.
        if (!(cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst())) {
            do {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                // Each row's path becomes a base file, and a null result skips that row.
                HybridFileParcelable baseFile = RootHelper.generateBaseFile(new File(path), false);
                if (baseFile != null) {
                    FileWithDetail fileWithDetail = createListParcelables(baseFile);
                    if (fileWithDetail != null) finalList.add(fileWithDetail);
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        return finalList;
    }

    private ArrayList<FileWithDetail> listVideos() {
        final ArrayList<FileWithDetail> finalList = new ArrayList<>();
        // Same flow as listImages, against the external video table.
        final Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Files.FileColumns.DATA},
                null, null, null);

        if (!(cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst())) {
            do {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                HybridFileParcelable baseFile = RootHelper.generateBaseFile(new File(path), false);
                if (baseFile != null) {
                    FileWithDetail fileWithDetail = createListParcelables(baseFile);
                    if (fileWithDetail != null) finalList.add(fileWithDetail);
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        return finalList;
    }

    private ArrayList<FileWithDetail> listaudio() {
        final String[] columns = new String[]{MediaStore.Files.FileColumns.DATA};
        // Same flow as listImages, against the external audio table.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, null);
        final ArrayList<FileWithDetail> finalList = new ArrayList<>();

        if (!(cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst())) {
            do {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                HybridFileParcelable baseFile = RootHelper.generateBaseFile(new File(path), false);
                if (baseFile != null) {
                    FileWithDetail fileWithDetail = createListParcelables(baseFile);
                    if (fileWithDetail != null) finalList.add(fileWithDetail);
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        return finalList;
    }

    private ArrayList<FileWithDetail> listDocsMore() {
        final String[] columns = new String[]{MediaStore.Files.FileColumns.DATA};
        // The query over all external files serves only as a gate. When it has at least one row,
        // the method walks the external storage root instead of reading the rows.
        final Cursor cursor = context.getContentResolver().query(
                MediaStore.Files.getContentUri("external"), columns,
                null, null, null);
        final ArrayList<FileWithDetail> finalList = new ArrayList<>();

        if (!(cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst())) {
            if (Environment.getExternalStorageDirectory() != null) {
                // Type 1 selects the DOC extension list in panduan.
                recursionFile(Environment.getExternalStorageDirectory(), 1);
            }
            // Copy, then clear the shared buffer, so later walks in this task do not inherit these
            // entries.
            finalList.addAll(foundFiles);
            foundFiles.clear();
        }
        if (cursor != null) cursor.close();
        // Keeps the first 200 entries in walk order. For example, 250 found removes indices 249
        // down to 200, and removing from the end avoids shifting the remaining elements.
        if (finalList.size() > 200) {
            for (int i = finalList.size() - 1; i >= 200; i--) {
                finalList.remove(i);
            }
        }
        return finalList;
    }

    /**
     * Same gate, walk and 200-entry cap as listDocsMore, with type 2 (.xls, .xlsx, .xlsm).
     */
    private ArrayList<FileWithDetail> listDocsXLS() {
        final String[] columns = new String[]{MediaStore.Files.FileColumns.DATA};
        final Cursor cursor = context.getContentResolver().query(
                MediaStore.Files.getContentUri("external"), columns,
                null, null, null);
        final ArrayList<FileWithDetail> finalList = new ArrayList<>();

        if (!(cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst())) {
            if (Environment.getExternalStorageDirectory() != null) {
                recursionFile(Environment.getExternalStorageDirectory(), 2);
            }
            finalList.addAll(foundFiles);
            foundFiles.clear();
        }
        if (cursor != null) cursor.close();
        if (finalList.size() > 200) {
            for (int i = finalList.size() - 1; i >= 200; i--) {
                finalList.remove(i);
            }
        }
        return finalList;
    }

    /**
     * Same gate, walk and cap, with type 3 (.pdf).
     */
    private ArrayList<FileWithDetail> listDocsPDF() {
        final String[] columns = new String[]{MediaStore.Files.FileColumns.DATA};
        final Cursor cursor = context.getContentResolver().query(
                MediaStore.Files.getContentUri("external"), columns,
                null, null, null);
        final ArrayList<FileWithDetail> finalList = new ArrayList<>();

        if (!(cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst())) {
            if (Environment.getExternalStorageDirectory() != null) {
                recursionFile(Environment.getExternalStorageDirectory(), 3);
            }
            finalList.addAll(foundFiles);
            foundFiles.clear();
        }
        if (cursor != null) cursor.close();
        if (finalList.size() > 200) {
            for (int i = finalList.size() - 1; i >= 200; i--) {
                finalList.remove(i);
            }
        }
        return finalList;
    }

    /**
     * Same gate, walk and cap, with type 4 (.txt).
     */
    private ArrayList<FileWithDetail> listDocsTXT() {
        final String[] columns = new String[]{MediaStore.Files.FileColumns.DATA};
        final Cursor cursor = context.getContentResolver().query(
                MediaStore.Files.getContentUri("external"), columns,
                null, null, null);
        final ArrayList<FileWithDetail> finalList = new ArrayList<>();

        if (!(cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst())) {
            if (Environment.getExternalStorageDirectory() != null) {
                recursionFile(Environment.getExternalStorageDirectory(), 4);
            }
            finalList.addAll(foundFiles);
            foundFiles.clear();
        }
        if (cursor != null) cursor.close();
        if (finalList.size() > 200) {
            for (int i = finalList.size() - 1; i >= 200; i--) {
                finalList.remove(i);
            }
        }
        return finalList;
    }

    /**
     * Same gate, walk and cap, with type 5 (.xml).
     */
    private ArrayList<FileWithDetail> listDocsXML() {
        final String[] columns = new String[]{MediaStore.Files.FileColumns.DATA};
        final Cursor cursor = context.getContentResolver().query(
                MediaStore.Files.getContentUri("external"), columns,
                null, null, null);
        final ArrayList<FileWithDetail> finalList = new ArrayList<>();

        if (!(cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst())) {
            if (Environment.getExternalStorageDirectory() != null) {
                recursionFile(Environment.getExternalStorageDirectory(), 5);
            }
            finalList.addAll(foundFiles);
            foundFiles.clear();
        }
        if (cursor != null) cursor.close();
        if (finalList.size() > 200) {
            for (int i = finalList.size() - 1; i >= 200; i--) {
                finalList.remove(i);
            }
        }
        return finalList;
    }

    /**
     * Same gate, walk and cap, with type 6. Only the exact .html suffix matches, so .htm names are
     * left out.
     */
    private ArrayList<FileWithDetail> listDocsHTML() {
        final String[] columns = new String[]{MediaStore.Files.FileColumns.DATA};
        final Cursor cursor = context.getContentResolver().query(
                MediaStore.Files.getContentUri("external"), columns,
                null, null, null);
        final ArrayList<FileWithDetail> finalList = new ArrayList<>();

        if (!(cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst())) {
            if (Environment.getExternalStorageDirectory() != null) {
                recursionFile(Environment.getExternalStorageDirectory(), 6);
            }
            finalList.addAll(foundFiles);
            foundFiles.clear();
        }
        if (cursor != null) cursor.close();
        if (finalList.size() > 200) {
            for (int i = finalList.size() - 1; i >= 200; i--) {
                finalList.remove(i);
            }
        }
        return finalList;
    }

    /**
     * Same gate, walk and cap, with type 7 (.doc, .docx).
     */
    private ArrayList<FileWithDetail> listDocsWord() {
        final String[] columns = new String[]{MediaStore.Files.FileColumns.DATA};
        final Cursor cursor = context.getContentResolver().query(
                MediaStore.Files.getContentUri("external"), columns,
                null, null, null);
        final ArrayList<FileWithDetail> finalList = new ArrayList<>();

        if (!(cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst())) {
            if (Environment.getExternalStorageDirectory() != null) {
                recursionFile(Environment.getExternalStorageDirectory(), 7);
            }
            finalList.addAll(foundFiles);
            foundFiles.clear();
        }
        if (cursor != null) cursor.close();
        if (finalList.size() > 200) {
            for (int i = finalList.size() - 1; i >= 200; i--) {
                finalList.remove(i);
            }
        }
        return finalList;
    }

    //循环遍历该手机上所有文件
    private ArrayList<FileWithDetail> recursionFile(File file, int type) {
        // Depth-first walk. listFiles returns null for unreadable paths, which ends that branch.
        // Matches go into foundFiles and the return value is always null, so callers read the
        // buffer instead.
        final File[] children = file.listFiles();
        if (children != null) {
            for (File f : children) {
                if (f.isDirectory()) {
                    recursionFile(f, type);
                } else {
                    if (panduan(f, type)) {
                        // The absolute path is rebuilt into a new File before conversion, and a
                        // null base file is dropped.
                        HybridFileParcelable baseFile = RootHelper.generateBaseFile(new File(f.getAbsolutePath()), false);
                        if (baseFile != null) {
                            FileWithDetail fileWithDetail = createListParcelables(baseFile);
                            if (fileWithDetail != null) foundFiles.add(fileWithDetail);
                        }
                    }
                }
            }
        }
        return null;
    }

    //判断所有数据类型的要做标示
    private boolean panduan(File file, int type) {
        // Type codes: 0 archives, 1 the DOC list, 2 spreadsheets, 3 PDF, 4 text, 5 XML, 6 HTML, 7
        // Word; any other type returns false. Every check is a case-sensitive suffix match on the
        // name, so "Report.PDF" fails type 3.
        boolean flag = false;
        switch (type) {
            case 0:
                // .jar names count as archives here.
                if (file.getName().endsWith(".zip") || file.getName().endsWith(".rar") || file.getName().endsWith(".7z") || file.getName().endsWith(".jar")) {
                    flag = true;
                }
                break;
            case 1:
                for (String extension : DOC) {
                    if (file.getName().endsWith(extension)) {
                        flag = true;
                        break;
                    }
                }
                break;
            case 2:
                // ".xls" does not match "a.xlsx", so each longer suffix needs its own entry.
                final String[] DOXLS = {".xls", ".xlsx", ".xlsm"};
                for (String extension : DOXLS) {
                    if (file.getName().endsWith(extension)) {
                        flag = true;
                        break;
                    }
                }
                break;
            case 3:
                final String[] DOPDF = {".pdf"};
                for (String extension : DOPDF) {
                    if (file.getName().endsWith(extension)) {
                        flag = true;
                        break;
                    }
                }
                break;
            case 4:
                final String[] DOTXT = {".txt"};
                for (String extension : DOTXT) {
                    if (file.getName().endsWith(extension)) {
                        flag = true;
                        break;
                    }
                }
                break;
            case 5:
                final String[] DOXML = {".xml"};
                for (String extension : DOXML) {
                    if (file.getName().endsWith(extension)) {
                        flag = true;
                        break;
                    }
                }
                break;
            case 6:
                final String[] DOHTML = {".html"};
                for (String extension : DOHTML) {
                    if (file.getName().endsWith(extension)) {
                        flag = true;
                        break;
                    }
                }
                break;
            case 7:
                final String[] DOWORD = {".doc", ".docx"};
                for (String extension : DOWORD) {
                    if (file.getName().endsWith(extension)) {
                        flag = true;
                        break;
                    }
                }
                break;
        }
        return flag;
    }

    /**
     * Reached from mode 7. It walks with type 0 and uses the same gate and 200-entry cap as the
     * document listers.
     */
    private ArrayList<FileWithDetail> listCompress() {
        final String[] columns = new String[]{MediaStore.Files.FileColumns.DATA};
        final Cursor cursor = context.getContentResolver().query(
                MediaStore.Files.getContentUri("external"), columns,
                null, null, null);
        final ArrayList<FileWithDetail> finalList = new ArrayList<>();

        if (!(cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst())) {
            if (Environment.getExternalStorageDirectory() != null) {
                recursionFile(Environment.getExternalStorageDirectory(), 0);
            }
            finalList.addAll(foundFiles);
            foundFiles.clear();
        }
        if (cursor != null) cursor.close();
        if (finalList.size() > 200) {
            for (int i = finalList.size() - 1; i >= 200; i--) {
                finalList.remove(i);
            }
        }
        return finalList;
    }

    private ArrayList<FileWithDetail> listApks() {
        final String[] projection = new String[]{MediaStore.Files.FileColumns.DATA};
        final ArrayList<FileWithDetail> finalList = new ArrayList<>();
        // Reads every external file row and keeps paths ending in .apk (case-sensitive). There is
        // no cap on the count.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Files.getContentUri("external"), projection,
                null, null, null);

        // A null or empty cursor is closed and an empty list returned before the do-while, which
        // needs a row already selected.
        if (cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst()) {
            if (cursor != null) cursor.close();
            return finalList;
        }
        do {
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
            // Rows with no stored path are skipped.
            if (path != null && path.endsWith(".apk")) {
                HybridFileParcelable baseFile = RootHelper.generateBaseFile(new File(path), false);
                if (baseFile != null) {
                    FileWithDetail fileWithDetail = createListParcelables(baseFile);
                    if (fileWithDetail != null) finalList.add(fileWithDetail);
                }
            }
        } while (cursor.moveToNext());
        if (cursor != null) cursor.close();
        return finalList;
    }

    private ArrayList<FileWithDetail> listApks1() {
        final ArrayList<FileWithDetail> finalList = new ArrayList<>();
        return finalList;
    }

    private ArrayList<FileWithDetail> listRecent() {
        // History paths come from UtilsHandler in their stored order. The root "/" entry is
        // skipped, as are directories, SMB entries and paths that yield no base file.
        ArrayList<String> files = new UtilsHandler(context).getHistoryList();
        ArrayList<FileWithDetail> finalList = new ArrayList<>();
        for (String file : files) {
            if (!file.equals("/")) {
                HybridFileParcelable baseFile = RootHelper.generateBaseFile(new File(file), false);
                if (baseFile != null && !baseFile.isSmb() && !baseFile.isDirectory()) {
                    FileWithDetail fileWithDetail = createListParcelables(baseFile);
                    if (fileWithDetail != null) finalList.add(fileWithDetail);
                }
            }
        }
        return finalList;
    }

    private ArrayList<FileWithDetail> listRecentFiles() {
        final ArrayList<FileWithDetail> finalList = new ArrayList<>();
        final ArrayList<String> rootDirs = new ArrayList<>();

        String[] columns = new String[]{MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DATE_MODIFIED};
        Calendar cal = Calendar.getInstance();
        // Calendar is lenient, so on day 1 of a year subtracting 2 rolls back into the previous
        // year. The time of day is kept, putting the cutoff two calendar days before now.
        cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) - 2);
        Date date = cal.getTime();
        // DATE_MODIFIED is requested but never read. The modification time comes from the file
        // system instead.
        Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), columns, null, null, null);

        // A null cursor returns an empty list with nothing to close.
        if (cursor == null) {
            return finalList;
        } else if (cursor.getCount() <= 0 || !cursor.moveToFirst()) {
            cursor.close();
            if (finalList.size() > 200) {
                for (int i = finalList.size() - 1; i >= 200; i--) {
                    finalList.remove(i);
                }
            }
            return finalList;
        }
        do {
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                // skip files modified before the cutoff (two days ago)
                int compare = date.compareTo(new Date(file.lastModified()));
                // Date.compareTo returns 1 when the cutoff is later than the file's time. A
                // missing file reports lastModified 0 and is skipped this way, while a file
                // modified exactly at the cutoff is kept.
                if (compare == 1) continue;
                // Directories are excluded even when recently modified.
                if (file.isDirectory())
                    continue;
                HybridFileParcelable baseFile = RootHelper.generateBaseFile(new File(path), false);
                if (baseFile != null) {
                    FileWithDetail fileWithDetail = createListParcelables(baseFile);
                    if (fileWithDetail != null) finalList.add(fileWithDetail);
                }
            }
        } while (cursor.moveToNext());
        cursor.close();
        // Keeps the first 200 matches in provider order.
        if (finalList.size() > 200) {
            for (int i = finalList.size() - 1; i >= 200; i--) {
                finalList.remove(i);
            }
        }
        return finalList;
    }

    /**
     * 获取大于6MB的所有文件
     */
    private ArrayList<FileWithDetail> listAllFile() {
        ArrayList<FileWithDetail> finalList = new ArrayList<>();
        // No direction is given, so SQL sorts ascending and the oldest large files come first.
        String sortOrder = MediaStore.Files.FileColumns.DATE_MODIFIED;
        // 6291456 bytes is 6 × 1024 × 1024. The provider filters on its stored _size value, not on
        // the file on disk.
        String selection = "_size > 6291456";
        String[] columns = new String[]{MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE};
        Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), columns, selection, null, sortOrder);

        if (cursor == null) {
            return finalList;
        } else if (cursor.getCount() <= 0 || !cursor.moveToFirst()) {
            if (cursor != null) cursor.close();
            return finalList;
        }
        do {
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
            // The stored size is read here and checked again below against the same threshold.
            long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE));
            if (path != null) {
                HybridFileParcelable baseFile = RootHelper.generateBaseFile(new File(path), false);
                if (baseFile != null) {
                    FileWithDetail fileWithDetail = createListParcelables(baseFile);
                    // A row passes only while the provider's size exceeds the threshold. The
                    // file's current size on disk plays no part in this check.
                    if (fileWithDetail != null && size > 6291456) {
                        // Each accepted path is logged at error level under the "file.scanner"
                        // tag.
                        Log.e("file.scanner", "path: " + path);
                        finalList.add(fileWithDetail);
                    }
                }
            }
        } while (cursor.moveToNext());
        if (cursor != null) cursor.close();
        // The total is logged, and this lister applies no 200-entry cap.
        Log.e("file.scanner", "listAllFile: " + finalList.size());
        return finalList;


    }


    /**
     * An inner (non-static) class, so it can write the enclosing task's openmode. It is handed to
     * RootHelper.getFiles in the FILE branch.
     */
    class OpenModeCallBack implements GetModeCallBack {
        @Override
        public void getMode(OpenMode mode) {
            openmode = mode;
        }
    }

}
