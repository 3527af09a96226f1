/*
 * Exercises the image picker and the screens it leads to (album grid, large photos, duplicates and
 * full-screen preview) against a fake media provider registered under the "media" authority. Each
 * test writes real files under the storage root and adds a matching images row, so the screens see
 * the same set on disk and in the media store. Deletions are checked in both places. Screens are
 * built from the intents the previous screen started, and results go back with receiveResult.
 * Helpers lay out RecyclerViews by hand and poll with waitFor wherever a result arrives after
 * setup.
 */
package vn.rallerel.batterydoctor.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.rallerel.batterydoctor.batterysaver.FileTestSupport.*;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Callable;

import io.paperdb.Paper;
import vn.rallerel.batterydoctor.batterysaver.model.Photo;
import vn.rallerel.batterydoctor.batterysaver.utils.Pref;

@RunWith(RobolectricTestRunner.class)
public class SelectImageActivityTest {
    private File root;

    @Before
    public void setUp() {
        Pref.init(RuntimeEnvironment.getApplication());
        Paper.book().destroy();
        // Routes content queries for the "media" authority to FakeMediaProvider, whose rows the
        // tests add and count.
        Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
        root = storage();
    }

    /** The picker as FileManagerActivity's image button opens it (for a result). */
    private static SelectImageActivity startPicker() {
        return Robolectric.buildActivity(SelectImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectImageActivity.class)).setup().get();
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Writes the file and adds it to the fake provider's images table, keeping disk and media
     * store in step; a path made with new File alone exists in neither.
     */
    private File image(String path, byte[] bytes) throws Exception {
        File file = write(new File(root, path), bytes);
        FakeMediaProvider.add("images", file);
        return file;
    }

    /**
     * A RecyclerView has no children until it is measured and laid out; a 1080 by 10000 pixel
     * frame is tall enough for the few tiles these tests create, so each position gets a view
     * holder.
     */
    private static RecyclerView layout(RecyclerView recyclerView) {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 10000);
        return recyclerView;
    }

    private static View tile(RecyclerView grid, int position) {
        // Lays out first, since findViewHolderForAdapterPosition returns null for an item with no
        // bound holder.
        return layout(grid).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imgPicture);
    }

    private static Intent waitForStart(final Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes the intent it returns, so the polled value is
                // kept in a one-slot array instead of being read a second time.
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /** Long press selects the first tile, the delete bar asks, DELETE confirms. */
    private static void deleteFirst(Activity activity, RecyclerView grid) {
        // A long press selects the first tile; idling the main looper after the confirmation runs
        // whatever it posted before the test checks files and adapters.
        tile(grid, 0).performLongClick();
        activity.findViewById(R.id.rel_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static HashSet<String> paths(ArrayList<Photo> photos) {
        // A set of paths, so comparisons ignore list order.
        HashSet<String> paths = new HashSet<>();
        for (Photo photo : photos) {
            paths.add(photo.getPath());
        }
        return paths;
    }

    private static Intent previewIntent(int position, File... files) {
        // Builds the extras PreviewActivity reads: the Photo list under "listImage" and the index
        // to open under "position"; the files need not exist.
        ArrayList<Photo> photos = new ArrayList<>();
        for (File file : files) {
            Photo photo = new Photo();
            photo.setPath(file.getPath());
            photos.add(photo);
        }
        return new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
                .putExtra("listImage", photos).putExtra("position", position);
    }

    private static void deleteShown(final PreviewActivity preview, final int left) throws Exception {
        preview.findViewById(R.id.action_delete).performClick();
        confirmDialog(null);
        // Waits until the pager holds exactly left pages, since the page count drops only once the
        // deletion has gone through.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ViewPager) preview.findViewById(R.id.viewPager)).getAdapter().getCount() == left;
            }
        });
    }

    /** Taps share and returns the name of the file the share intent carries. */
    private static String shared(PreviewActivity preview) {
        preview.findViewById(R.id.action_share).performClick();
        // Share starts a chooser; the intent it wraps under EXTRA_INTENT carries the file's Uri as
        // EXTRA_STREAM, whose last segment is the file name.
        Intent send = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        return ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment();
    }

    @Test
    public void albumsAreListedAndATapReturnsTheAlbumsImages() throws Exception {
        File a = image("DCIM/Camera/a.jpg", new byte[10]);
        File b = image("DCIM/Camera/b.jpg", new byte[20]);
        // c sits in a different folder that has the same last name, Camera.
        File c = image("Pictures/Camera/c.png", new byte[30]);

        final SelectImageActivity picker = startPicker();
        final RecyclerView albums = picker.findViewById(R.id.recycler_view);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return albums.getAdapter().getItemCount() == 2;
            }
        });
        // Two folders of the same name stay two albums, each with its own images.
        for (int i = 0; i < 2; i++) {
            // Each click sets a fresh result on the same picker, so each pass reads the album just
            // tapped; album order is not fixed, hence either image set is accepted.
            layout(albums).getChildAt(i).performClick();
            Intent result = shadowOf(picker).getResultIntent();
            assertEquals("Camera", result.getStringExtra("folderName"));
            HashSet<String> images = new HashSet<>(result.getStringArrayListExtra("listImage"));
            assertTrue(images.toString(), images.equals(new HashSet<>(Arrays.asList(a.getPath(), b.getPath())))
                    || images.equals(new HashSet<>(Arrays.asList(c.getPath()))));
        }
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void anAlbumsGridPreviewsATappedImageAndAnswersOkOnBack() throws Exception {
        File a = image("DCIM/Camera/a.jpg", new byte[10]);
        File b = image("DCIM/Camera/b.jpg", new byte[20]);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListImageActivity.class);
        intent.putStringArrayListExtra("listImage", new ArrayList<>(Arrays.asList(a.getPath(), b.getPath())));
        intent.putExtra("folderName", "Camera");

        ListImageActivity album = start(ListImageActivity.class, intent);
        // The "folderName" extra becomes the action bar title.
        assertEquals("Camera", album.getSupportActionBar().getTitle());
        RecyclerView grid = album.findViewById(R.id.recycle_large);
        assertEquals(2, layout(grid).getChildCount());

        // Tapping the second tile opens the preview at that index, 1.
        tile(grid, 1).performClick();
        Intent preview = shadowOf(album).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        PreviewActivity previewActivity = start(PreviewActivity.class, preview);
        assertEquals(1, ((ViewPager) previewActivity.findViewById(R.id.viewPager)).getCurrentItem());

        album.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
    }

    @Test
    public void largePhotosAreFoundAndDeletedWithTheirMediaStoreRow() throws Exception {
        // 3 * 1024 * 1024 + 1 = 3145729 bytes, just over 3 MiB, is listed as large, while the
        // 100-byte image is not.
        File big = image("DCIM/Camera/big.jpg", new byte[3 * 1024 * 1024 + 1]);
        File small = image("DCIM/Camera/small.jpg", new byte[100]);

        SelectImageActivity picker = startPicker();
        picker.findViewById(R.id.tv_large_image).performClick();
        Intent intent = waitForStart(picker);
        assertEquals(LargeImageActivity.class.getName(), intent.getComponent().getClassName());
        LargeImageActivity large = start(LargeImageActivity.class, intent);
        RecyclerView grid = large.findViewById(R.id.recycle_large);
        assertEquals(1, layout(grid).getChildCount());

        // Deleting must remove both the file and its provider row, taking the rows from 2 to 1 and
        // the grid to empty.
        deleteFirst(large, grid);
        assertFalse(big.exists());
        assertTrue(small.exists());
        assertEquals(1, FakeMediaProvider.rows.size());
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void onlyIdenticalPhotosAreDuplicatesAndOneCanBeDeleted() throws Exception {
        File a = image("DCIM/Camera/a.jpg", new byte[]{1, 2, 3, 4});
        File b = image("Pictures/b.jpg", new byte[]{1, 2, 3, 4});
        // c has a's length but a different last byte, and d differs in length, so only a and b,
        // with equal bytes, form the duplicate set.
        image("Pictures/c.jpg", new byte[]{1, 2, 3, 5});
        image("Pictures/d.jpg", new byte[]{9});

        SelectImageActivity picker = startPicker();
        picker.findViewById(R.id.tv_duplicate_image).performClick();
        Intent intent = waitForStart(picker);
        assertEquals(DuplicateImageActivity.class.getName(), intent.getComponent().getClassName());
        // The duplicates reach the next screen as a serialized Photo list under "duplicateImages".
        assertEquals(new HashSet<>(Arrays.asList(a.getPath(), b.getPath())),
                paths((ArrayList<Photo>) intent.getSerializableExtra("duplicateImages")));

        DuplicateImageActivity duplicates = start(DuplicateImageActivity.class, intent);
        RecyclerView grid = duplicates.findViewById(R.id.recycle_duplicate);
        deleteFirst(duplicates, grid);
        // Exactly one of the pair remains: one deleted row takes the provider from 4 to 3 rows and
        // the grid from 2 to 1.
        assertNotEquals(a.exists(), b.exists());
        assertEquals(3, FakeMediaProvider.rows.size());
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void previewSharesShowsInfoAndDeletesReturningTheShorterList() throws Exception {
        File a = image("DCIM/Camera/a.jpg", new byte[10]);
        File b = image("DCIM/Camera/b.jpg", new byte[20]);
        ArrayList<Photo> photos = new ArrayList<>();
        for (File file : new File[]{a, b}) {
            Photo photo = new Photo();
            photo.setPath(file.getPath());
            photos.add(photo);
        }
        // Here LargeImageActivity gets its own "largeImages" list instead of being opened through
        // the picker.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LargeImageActivity.class);
        intent.putExtra("largeImages", photos);
        LargeImageActivity large = start(LargeImageActivity.class, intent);
        RecyclerView grid = large.findViewById(R.id.recycle_large);
        tile(grid, 0).performClick();
        Intent previewIntent = shadowOf(large).getNextStartedActivity();
        final PreviewActivity preview = start(PreviewActivity.class, previewIntent);

        preview.findViewById(R.id.action_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(preview).getNextStartedActivity().getAction());
        preview.findViewById(R.id.action_infor).performClick();
        // Info shows a dialog, not an activity; it is dismissed before the delete dialog opens.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        preview.findViewById(R.id.action_delete).performClick();
        confirmDialog(null);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ViewPager) preview.findViewById(R.id.viewPager)).getAdapter().getCount() == 1;
            }
        });
        // Deleting at position 0 removes a; back then returns the shorter list under "listImage".
        assertFalse(a.exists());
        preview.onBackPressed();
        Intent result = shadowOf(preview).getResultIntent();
        ArrayList<Photo> left = (ArrayList<Photo>) result.getSerializableExtra("listImage");
        assertEquals(new HashSet<>(Arrays.asList(b.getPath())), paths(left));

        // Handing that result back to the large screen makes its grid drop to the one image left.
        shadowOf(large).receiveResult(previewIntent, Activity.RESULT_OK, result);
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void previewWithMissingPathsSharesAndDeletesTheTappedImageAndReturnsTheRest() throws Exception {
        // gone is never written, so it has a path but no file and no provider row.
        File gone = new File(root, "DCIM/Camera/gone.jpg");
        File a = image("DCIM/Camera/a.jpg", new byte[10]);
        File b = image("DCIM/Camera/b.jpg", new byte[20]);
        // With b at 0 and the missing path at 1, opening at 1 shares b.jpg, so the missing path
        // gets no page of its own.
        assertEquals("b.jpg", shared(start(PreviewActivity.class, previewIntent(1, b, gone))));
        PreviewActivity preview = start(PreviewActivity.class, previewIntent(1, gone, a, b));

        assertEquals("a.jpg", shared(preview));
        // Of three paths only a and b have pages, so one deletion leaves 1 page; the image shared
        // and deleted is the one at position 1.
        deleteShown(preview, 1);
        assertFalse(a.exists());
        assertTrue(b.exists());
        preview.onBackPressed();
        ArrayList<Photo> left = (ArrayList<Photo>) shadowOf(preview).getResultIntent().getSerializableExtra("listImage");
        // The returned list still holds the missing path next to b; only the deleted image is
        // dropped.
        assertEquals(new HashSet<>(Arrays.asList(gone.getPath(), b.getPath())), paths(left));
    }

    @Test
    public void shareAndInfoDoNothingOnceEveryImageIsDeleted() throws Exception {
        // A single image, deleted straight away, leaves the pager empty.
        PreviewActivity preview = start(PreviewActivity.class, previewIntent(0, image("DCIM/Camera/a.jpg", new byte[10])));
        deleteShown(preview, 0);
        preview.findViewById(R.id.action_share).performClick();
        preview.findViewById(R.id.action_infor).performClick();
        // With no page left, share starts nothing.
        assertNull(shadowOf(preview).getNextStartedActivity());
    }

    @Test
    public void anAlbumLeftWithOneImageShowsNoThumbnailOfItsDeletedImage() throws Exception {
        // Both images sit in DCIM/Camera and so form one album, whose tile fills image2 while the
        // album holds two images.
        File big = image("DCIM/Camera/big.jpg", new byte[3 * 1024 * 1024 + 1]);
        image("DCIM/Camera/small.jpg", new byte[100]);

        final SelectImageActivity picker = startPicker();
        final RecyclerView albums = picker.findViewById(R.id.recycler_view);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return albums.getAdapter().getItemCount() == 1;
            }
        });
        assertNotNull(((ImageView) layout(albums).getChildAt(0).findViewById(R.id.image2)).getDrawable());

        picker.findViewById(R.id.tv_large_image).performClick();
        Intent intent = waitForStart(picker);
        LargeImageActivity large = start(LargeImageActivity.class, intent);
        deleteFirst(large, (RecyclerView) large.findViewById(R.id.recycle_large));
        assertFalse(big.exists());
        // Returning RESULT_OK to the picker makes it reload its albums; the progress view turning
        // GONE marks the reload as done.
        shadowOf(picker).receiveResult(intent, Activity.RESULT_OK, new Intent());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return picker.findViewById(R.id.progress).getVisibility() == View.GONE;
            }
        });
        // With one image left, the album tile must not keep a thumbnail of the deleted file in
        // image2.
        assertNull(((ImageView) layout(albums).getChildAt(0).findViewById(R.id.image2)).getDrawable());
    }
}
