/*
 * Robolectric tests for FileManagerActivity's storage overview and its shortcut buttons. setUp
 * resets Pref and Paper, registers FakeMediaProvider, and gives the primary storage root 1000
 * blocks with 400 free through ShadowStatFs. The overview tests add media rows per table and poll
 * until the category sizes appear. One of them adds a second card through ShadowSecondCard and
 * checks that a later resume still sums the first card by its own root. The last test clicks each
 * shortcut, checks the screen it starts, then feeds an album result back and expects it to open
 * that album's images.
 */
package vn.rallerel.batterydoctor.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static vn.rallerel.batterydoctor.batterysaver.FileTestSupport.*;

import android.app.Activity;
import android.content.Intent;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import io.paperdb.Paper;
import vn.rallerel.batterydoctor.batterysaver.audiovideo.selectaudio.SelectAudioActivity;
import vn.rallerel.batterydoctor.batterysaver.audiovideo.selectdocument.SelectDocActivity;
import vn.rallerel.batterydoctor.batterysaver.audiovideo.selecvideo.SelectVideoActivity;
import vn.rallerel.batterydoctor.batterysaver.utils.Pref;

@RunWith(RobolectricTestRunner.class)
public class FileManagerActivityTest {
    private File root;

    @Before
    public void setUp() {
        Pref.init(RuntimeEnvironment.getApplication());
        Paper.book().destroy();
        Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
        root = storage();
        // 1000 total blocks with 400 free and 400 available leaves 600 used blocks, the figure the
        // first test expects.
        ShadowStatFs.registerStats(root, 1000, 400, 400);
    }

    private static ActivityController<FileManagerActivity> build() {
        return Robolectric.buildActivity(FileManagerActivity.class);
    }

    /**
     * Uses the same Formatter call on the application, so the expected strings carry the same
     * units as the screen.
     */
    private static String size(long bytes) {
        return Formatter.formatFileSize(RuntimeEnvironment.getApplication(), bytes);
    }

    /**
     * Polls through waitFor until the view's text equals the expected string, looking the view up
     * again on each check.
     */
    private static void waitForText(final Activity activity, final int id, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(((TextView) activity.findViewById(id)).getText().toString());
            }
        });
    }

    @Test
    public void overviewShowsTheSizesOfTheFilesOnStorage() throws Exception {
        FakeMediaProvider.add("audio", write(new File(root, "Music/a.mp3"), new byte[3000]));
        FakeMediaProvider.add("video", write(new File(root, "Movies/v.mp4"), new byte[5000]));
        FakeMediaProvider.add("images", write(new File(root, "DCIM/p.jpg"), new byte[7000]));
        FakeMediaProvider.add("files", write(new File(root, "Download/x.apk"), new byte[11000]));
        FakeMediaProvider.add("files", write(new File(root, "Documents/d.log"), new byte[13000]));
        FakeMediaProvider.add("files", write(new File(root, "Documents/e.pdf"), new byte[2000]));

        Activity activity = build().setup().get();
        // Only tv_Doc is waited for; once it shows 13000 bytes, the other totals are asserted
        // directly.
        waitForText(activity, R.id.tv_Doc, size(13000));
        assertEquals(size(3000), ((TextView) activity.findViewById(R.id.tv_Audio)).getText().toString());
        assertEquals(size(5000), ((TextView) activity.findViewById(R.id.tv_Video)).getText().toString());
        assertEquals(size(7000), ((TextView) activity.findViewById(R.id.tv_Image)).getText().toString());
        assertEquals(size(11000), ((TextView) activity.findViewById(R.id.tv_Apk)).getText().toString());
        // 600 used blocks times ShadowStatFs' block size.
        long used = 600L * ShadowStatFs.BLOCK_SIZE;
        assertEquals(size(used), ((TextView) activity.findViewById(R.id.tv_yisiyong)).getText().toString());
        // 39000 is 3000 + 5000 + 7000 + 11000 + 13000, the five totals shown above; e.pdf's 2000
        // bytes count in neither the documents total nor this sum.
        assertEquals(size(used - 39000), ((TextView) activity.findViewById(R.id.tv_Other)).getText().toString());
        // With only primary storage reported, the SD card view stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.cardview_sd).getVisibility());
    }

    /** A removable card beside the primary storage (Robolectric reports only the primary). */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class ShadowSecondCard extends ShadowContextImpl {
        /**
         * Set by the test before the activity is built.
         */
        static File card;

        @Implementation
        @Override
        protected File[] getExternalFilesDirs(String type) {
            // Returns the real primary entry first, then a files directory inside card.
            return new File[]{super.getExternalFilesDirs(type)[0], new File(card, "Android/data/files")};
        }
    }

    @Test
    @Config(shadows = ShadowSecondCard.class)
    public void laterResumesStillSumTheFirstCardByItsOwnRoot() throws Exception {
        // The card directory sits beside the primary root, with 1000 blocks of which 900 are free.
        File card = new File(root.getParentFile(), "card2");
        ShadowSecondCard.card = card;
        ShadowStatFs.registerStats(card, 1000, 900, 900);
        FakeMediaProvider.add("audio", write(new File(root, "Music/a.mp3"), new byte[3000]));
        FakeMediaProvider.add("audio", write(new File(card, "Music/b.mp3"), new byte[5000]));

        ActivityController<FileManagerActivity> controller = build().setup();
        Activity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cardview_sd).getVisibility());
        // The card's audio total counts only b.mp3 and the primary's counts only a.mp3, so each
        // card is summed from its own root.
        waitForText(activity, R.id.tv_Audio1, size(5000));
        assertEquals(size(3000), ((TextView) activity.findViewById(R.id.tv_Audio)).getText().toString());

        FakeMediaProvider.add("audio", write(new File(root, "Music/c.mp3"), new byte[1000]));
        controller.pause().resume();
        // After c.mp3 is added and the screen resumes, the primary total must be 3000 + 1000 =
        // 4000, which holds only if the resume still sums by the primary's root.
        waitForText(activity, R.id.tv_Audio, size(4000));
    }

    @Test
    public void buttonsOpenTheirListsAndAnAlbumOpensItsImages() {
        FileManagerActivity activity = build().setup().get();
        // buttons and screens are parallel arrays, so the i-th button must start the i-th
        // activity; four of them open FileActivity.
        int[] buttons = {R.id.tv_videos_tool, R.id.tv_Audio_tool, R.id.tv_documents_tool, R.id.tv_apks_tool,
                R.id.tv_archive_tool, R.id.tv_showquickaccess_pref_tool, R.id.tv_recent_tool, R.id.tv_bookmark,
                R.id.ll_file_store1};
        Class<?>[] screens = {SelectVideoActivity.class, SelectAudioActivity.class, SelectDocActivity.class,
                FileActivity.class, FileActivity.class, FileActivity.class, FileActivity.class,
                BookMarkActivity.class, FileStoreageActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }

        activity.findViewById(R.id.tv_image_tool).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectImageActivity.class.getName(), picker.getComponent().getClassName());
        // The result carries listImage and folderName the way a picked album does.
        Intent album = new Intent().putExtra("listImage", new ArrayList<>(Arrays.asList("/x/Camera/a.jpg")))
                .putExtra("folderName", "Camera");
        // Delivers the result to the activity as the answer to the picker launch captured above.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, album);
        Intent images = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListImageActivity.class.getName(), images.getComponent().getClassName());
        // The album's folder name is passed on to ListImageActivity.
        assertEquals("Camera", images.getStringExtra("folderName"));
    }
}
