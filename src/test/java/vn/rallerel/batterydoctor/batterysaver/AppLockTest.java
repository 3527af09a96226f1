/*
 * Drives the app-lock screens under Robolectric and checks what they leave in the Paper store. The
 * flows covered are choosing a lock type, entering a PIN or pattern twice, picking a security
 * question, locking an app from the list, unlocking on the lock screen that LockService starts,
 * the lockout after wrong input, and the forgotten-password check. Each test starts from an empty
 * Paper book and cleared static fields. It then builds each activity from the intent the previous
 * screen started, so a flow is followed screen by screen. Input goes through the real views:
 * typePin clicks keypad buttons by label, draw touches pattern cells, and foreground adds a usage
 * event that LockService.checkData reads.
 */
package vn.rallerel.batterydoctor.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.reginald.patternlockview.PatternLockView;

import io.paperdb.Paper;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import vn.rallerel.batterydoctor.batterysaver.constant.Constans;
import vn.rallerel.batterydoctor.batterysaver.services.AntitheftService;
import vn.rallerel.batterydoctor.batterysaver.services.LockService;
import vn.rallerel.batterydoctor.batterysaver.utils.Pref;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
    /**
     * Package that the lock tests treat as the protected app: setLock puts it on the app_lock
     * list, and openLockScreen brings it to the front.
     */
    private static final String LOCKED = "com.example.locked";
    private Application app;

    /**
     * Pref is given the application before any activity reads it. Destroying the Paper book
     * removes any password, type, lock list or question written by an earlier test. Both static
     * fields are cleared so that an earlier value, such as the vibrator set in the unlock test,
     * cannot reach the next test.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Pref.init(app);
        Paper.book().destroy();
        LockService.appRunningLock = null;
        Constans.vibrator = null;
    }

    /**
     * First-time setup with nothing stored. AppLockerActivity at once starts
     * SelectLockTypeMainActivity, and choosing PIN passes type PIN_CODE and finishes the type
     * screen. The first PIN switches the title to the re-enter prompt. The matching second PIN
     * writes password, type and enable_app_lock, then starts the security-question screen.
     */
    @Test
    public void appLockTileAsksForALockThenSetsPinTwiceAndAnAnswer() {
        Activity locker = Robolectric.buildActivity(AppLockerActivity.class).setup().get();
        Intent selectType = shadowOf(locker).getNextStartedActivity();
        assertEquals(SelectLockTypeMainActivity.class.getName(), selectType.getComponent().getClassName());

        Activity typeScreen = Robolectric.buildActivity(SelectLockTypeMainActivity.class, selectType).setup().get();
        typeScreen.findViewById(R.id.btn_type_pincode).performClick();
        Intent setLock = shadowOf(typeScreen).getNextStartedActivity();
        assertEquals(Constans.PIN_CODE, setLock.getIntExtra("type", 0));
        assertTrue(typeScreen.isFinishing());

        Activity lockSet = Robolectric.buildActivity(LockSetLockActivity.class, setLock).setup().get();
        typePin(lockSet, "1234");
        assertEquals(app.getString(R.string.title_re_pincode), ((TextView) lockSet.findViewById(R.id.tv_title)).getText().toString());
        typePin(lockSet, "1234");
        assertEquals("1234", Paper.book().read("password"));
        assertEquals(Integer.valueOf(Constans.PIN_CODE), Paper.book().read("type"));
        assertEquals(Boolean.TRUE, Paper.book().read("enable_app_lock"));

        Intent question = shadowOf(lockSet).getNextStartedActivity();
        Activity questionScreen = Robolectric.buildActivity(SetSecurityQuestionActivity.class, question).setup().get();
        ((Spinner) questionScreen.findViewById(R.id.sp_question)).setSelection(1);
        // Idle so the spinner's selection change is delivered before the answer field's visibility
        // is checked.
        idle(0);
        EditText answer = questionScreen.findViewById(R.id.et_answer);
        assertEquals(View.VISIBLE, answer.getVisibility());
        answer.setText("Rex");
        questionScreen.findViewById(R.id.btnSave).performClick();
        // The question is stored by key: spinner position 1 is saved as key1, and the answer is
        // saved exactly as typed.
        assertEquals("key1", Paper.book().read("KEY_QUESTION"));
        assertEquals("Rex", Paper.book().read("KEY_ANSWER"));
        assertTrue(questionScreen.isFinishing());
    }

    /**
     * A confirmation that differs from the first PIN must store nothing and start no screen. It
     * shows the not_match toast and puts the title back to the first-entry prompt, so the user
     * enters the PIN again from the start.
     */
    @Test
    public void secondPinThatDiffersSavesNothingAndStartsOver() {
        Intent intent = new Intent(app, LockSetLockActivity.class).putExtra("type", Constans.PIN_CODE);
        Activity lockSet = Robolectric.buildActivity(LockSetLockActivity.class, intent).setup().get();
        typePin(lockSet, "1234");
        typePin(lockSet, "5678");
        assertNull(Paper.book().read("password"));
        // Reading with a NONE default returns NONE only when no type was written, so this proves
        // the mismatch stored no type.
        assertEquals(Constans.NONE, (int) Paper.book().read("type", Constans.NONE));
        assertNull(shadowOf(lockSet).getNextStartedActivity());
        assertEquals(app.getString(R.string.not_match), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.title_pincode), ((TextView) lockSet.findViewById(R.id.tv_title)).getText().toString());
    }

    /**
     * The type is written first so AppLockerActivity shows its app list instead of redirecting to
     * the lock-type screen; the null next-activity assert checks this. The package installed with
     * a launcher activity must appear as the first row, and toggling its switch locks it.
     */
    @Test
    public void choosingAnAppFromTheListLocksIt() {
        Paper.book().write("type", Constans.PIN_CODE);
        installLauncherApp(LOCKED, "Locked App");
        new LockService();

        Activity locker = Robolectric.buildActivity(AppLockerActivity.class).setup().get();
        assertNull(shadowOf(locker).getNextStartedActivity());
        ListView list = locker.findViewById(R.id.listviewApps);
        // The rows appear after setup, so the loop idles in 10 ms steps for up to five real
        // seconds. If no row ever appears, getChildAt(0) returns null and the test fails on the
        // next line.
        long end = System.currentTimeMillis() + 5000;
        while (list.getChildCount() == 0 && System.currentTimeMillis() < end) {
            idle(10);
        }
        View row = list.getChildAt(0);
        assertEquals("Locked App", ((TextView) row.findViewById(R.id.tvAppName)).getText().toString());
        ((SwitchCompat) row.findViewById(R.id.swLock)).performClick();
        // Toggling the switch must write app_lock with exactly one entry, the installed package.
        ArrayList<String> locked = Paper.book().read("app_lock");
        assertEquals(1, locked.size());
        assertEquals(LOCKED, locked.get(0));
    }

    /**
     * A correct PIN finishes the lock screen and marks the running-app record as authenticated and
     * no longer showing. It also clears the static vibrator and stops AntitheftService.
     * Afterwards, checkData must not lock again while nothing new comes to the front, nor when a
     * launcher comes to the front. It must start the lock screen again once the locked package
     * returns to the front.
     */
    @Test
    public void rightPinUnlocksTheAppUntilItIsLeft() {
        setLock(Constans.PIN_CODE, "1234");
        // A real vibrator handle is stored so the test can see the unlock path set it back to
        // null.
        Constans.vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        LockService lockService = new LockService();

        Activity lockScreen = openLockScreen(lockService);
        typePin(lockScreen, "1234");
        assertTrue(lockScreen.isFinishing());
        assertTrue(LockService.appRunningLock.isAuthen);
        assertFalse(LockService.appRunningLock.isShowLockScreen);
        assertNull(Constans.vibrator);
        // getNextStoppedService reports the service that was stopped through the application
        // context.
        assertEquals(AntitheftService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        lockService.checkData(app);
        assertNull(shadowOf(app).getNextStartedActivity());

        foreground("com.example.launcher");
        lockService.checkData(app);
        assertNull(shadowOf(app).getNextStartedActivity());
        foreground(LOCKED);
        lockService.checkData(app);
        assertNotNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * The qualifiers give a 360x640 dp screen, so the button placement is checked at phone size. A
     * wrong PIN keeps the screen open and unauthenticated, shows the incorrect-password text and
     * vibrates for 300 ms. It also reveals the forgot-password button, which starts
     * CheckSecondPassActivity.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void wrongPinShowsTheErrorVibratesAndOffersForgotPassword() {
        setLock(Constans.PIN_CODE, "1234");
        Activity lockScreen = openLockScreen(new LockService());
        typePin(lockScreen, "9999");
        assertFalse(lockScreen.isFinishing());
        assertFalse(LockService.appRunningLock.isAuthen);
        TextView error = lockScreen.findViewById(R.id.tv_passincorrect);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(app.getString(R.string.password_is_incorrect), error.getText().toString());
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(300, shadowOf(vibrator).getMilliseconds());

        Button forgot = lockScreen.findViewById(R.id.btn_forgot_password);
        assertEquals(View.VISIBLE, forgot.getVisibility());
        // On a phone-sized screen the PIN pad leaves the button inside the window, where it can be tapped.
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        forgot.getLocationInWindow(at);
        // at[1] is the button's top in window coordinates, so top plus height is its bottom edge.
        // A zero height also fails, which catches a collapsed button.
        assertTrue(forgot.getHeight() > 0 && at[1] + forgot.getHeight() <= lockScreen.getWindow().getDecorView().getHeight());
        forgot.performClick();
        assertEquals(CheckSecondPassActivity.class.getName(),
                shadowOf(lockScreen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Five draws of cells 0, 1, 2 miss the stored 0-1-2-5 and start the lockout. While it lasts, a
     * correct draw must be ignored, both before and after rotating to landscape. Only after the
     * looper clock moves on 30 seconds does the correct pattern finish the screen.
     */
    @Test
    public void fifthWrongPatternDisablesTheInputsUntilTheCountdownEnds() {
        setLock(Constans.PATTERN_0, "[0-1-2-5]");
        foreground(LOCKED);
        // The lock-screen intent comes from LockService seeing the locked package in front. The
        // controller is kept so that a configuration change can be applied to the same activity
        // later.
        new LockService().checkData(app);
        ActivityController<AppLockProtectedActivity> controller = Robolectric.buildActivity(
                AppLockProtectedActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        Activity lockScreen = controller.get();
        // Idle so the pattern view is laid out. draw computes touch points from the view's width
        // and height, so a zero size would put every touch at the corner.
        idle(0);
        for (int i = 0; i < 5; i++) {
            draw((PatternLockView) lockScreen.findViewById(R.id.pattern_lock_view_0), 0, 1, 2);
        }
        draw((PatternLockView) lockScreen.findViewById(R.id.pattern_lock_view_0), 0, 1, 2, 5);
        assertFalse(lockScreen.isFinishing());

        // Turning the phone inflates the inputs again; they stay disabled.
        Configuration turned = new Configuration(app.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(turned);
        idle(0);
        draw((PatternLockView) lockScreen.findViewById(R.id.pattern_lock_view_0), 0, 1, 2, 5);
        assertFalse(lockScreen.isFinishing());

        // Advance the looper clock past the countdown so the inputs accept a pattern again.
        idle(30000);
        draw((PatternLockView) lockScreen.findViewById(R.id.pattern_lock_view_0), 0, 1, 2, 5);
        assertTrue(lockScreen.isFinishing());
    }

    /**
     * Sets a pattern through the lock-type screen. Two matching draws of cells 0, 1, 2, 5 store
     * the string [0-1-2-5] with type PATTERN_0. The same draw on the lock screen then
     * authenticates the locked app.
     */
    @Test
    public void patternFromTheLockTypeScreenUnlocks() {
        Activity typeScreen = Robolectric.buildActivity(SelectLockTypeMainActivity.class).setup().get();
        typeScreen.findViewById(R.id.btn_type_pattern_0).performClick();
        Intent setLock = shadowOf(typeScreen).getNextStartedActivity();
        assertEquals(Constans.PATTERN_0, setLock.getIntExtra("type", 0));

        Activity lockSet = Robolectric.buildActivity(LockSetLockActivity.class, setLock).setup().get();
        idle(0);
        draw((PatternLockView) lockSet.findViewById(R.id.pattern_lock_view_0), 0, 1, 2, 5);
        draw((PatternLockView) lockSet.findViewById(R.id.pattern_lock_view_0), 0, 1, 2, 5);
        assertEquals("[0-1-2-5]", Paper.book().read("password"));
        assertEquals(Integer.valueOf(Constans.PATTERN_0), Paper.book().read("type"));

        // The setup flow locks no app, so the package is added to app_lock directly before the
        // lock screen is requested.
        Paper.book().write("app_lock", listOf(LOCKED));
        Activity lockScreen = openLockScreen(new LockService());
        idle(0);
        PatternLockView pattern = lockScreen.findViewById(R.id.pattern_lock_view_0);
        assertEquals(View.VISIBLE, pattern.getVisibility());
        draw(pattern, 0, 1, 2, 5);
        assertTrue(lockScreen.isFinishing());
        assertTrue(LockService.appRunningLock.isAuthen);
    }

    /**
     * With the spinner left at its default, saving stores key0, whose answer is taken from the
     * date picker. CheckSecondPassActivity then shows question0 with a visible date picker.
     * Entering the same date resets type to NONE, starts the lock-type screen and finishes.
     */
    @Test
    public void rightDateAnswerResetsTheLock() {
        setLock(Constans.PIN_CODE, "1234");
        Activity questionScreen = Robolectric.buildActivity(SetSecurityQuestionActivity.class).setup().get();
        idle(0);
        ((DatePicker) questionScreen.findViewById(R.id.dp_answer)).updateDate(1990, 4, 17);
        questionScreen.findViewById(R.id.btnSave).performClick();
        assertEquals("key0", Paper.book().read("KEY_QUESTION"));

        Activity check = Robolectric.buildActivity(CheckSecondPassActivity.class).setup().get();
        assertEquals(app.getString(R.string.question0), ((TextView) check.findViewById(R.id.tv_question)).getText().toString());
        DatePicker date = check.findViewById(R.id.dp_answer);
        assertEquals(View.VISIBLE, date.getVisibility());
        date.updateDate(1990, 4, 17);
        check.findViewById(R.id.btnFinish).performClick();
        assertEquals(Constans.NONE, (int) Paper.book().read("type", -1));
        assertEquals(SelectLockTypeMainActivity.class.getName(),
                shadowOf(check).getNextStartedActivity().getComponent().getClassName());
        assertTrue(check.isFinishing());
    }

    /**
     * A text answer that differs from the stored one leaves the PIN type in place, starts nothing
     * and shows the authen_failed toast.
     */
    @Test
    public void wrongAnswerKeepsTheLock() {
        setLock(Constans.PIN_CODE, "1234");
        Paper.book().write("KEY_QUESTION", "key1");
        Paper.book().write("KEY_ANSWER", "Rex");
        Activity check = Robolectric.buildActivity(CheckSecondPassActivity.class).setup().get();
        ((EditText) check.findViewById(R.id.et_answer)).setText("Max");
        check.findViewById(R.id.btnFinish).performClick();
        assertEquals(Constans.PIN_CODE, (int) Paper.book().read("type", -1));
        assertNull(shadowOf(check).getNextStartedActivity());
        assertEquals(app.getString(R.string.authen_failed), ShadowToast.getTextOfLatestToast());
    }

    /**
     * With no stored question or answer, pressing finish with an empty field must not count as a
     * match, so the type stays PIN_CODE.
     */
    @Test
    public void emptyAnswerWithNoStoredQuestionKeepsTheLock() {
        setLock(Constans.PIN_CODE, "1234");
        Activity check = Robolectric.buildActivity(CheckSecondPassActivity.class).setup().get();
        check.findViewById(R.id.btnFinish).performClick();
        assertEquals(Constans.PIN_CODE, (int) Paper.book().read("type", -1));
        assertNull(shadowOf(check).getNextStartedActivity());
    }

    /**
     * Writes the three keys the lock screen reads: the lock type, the password in the form stored
     * for that type, and a locked list holding one package.
     */
    private void setLock(int type, String password) {
        Paper.book().write("type", type);
        Paper.book().write("password", password);
        Paper.book().write("app_lock", listOf(LOCKED));
    }

    /**
     * app_lock is written and read back as an ArrayList of package names.
     */
    private static ArrayList<String> listOf(String pkg) {
        ArrayList<String> list = new ArrayList<>();
        list.add(pkg);
        return list;
    }

    /** Brings the locked app to the front and opens the lock screen LockService asks for. */
    private Activity openLockScreen(LockService lockService) {
        foreground(LOCKED);
        lockService.checkData(app);
        // This takes the one activity that checkData started. If checkData started none, the null
        // intent fails the test at getComponent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AppLockProtectedActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AppLockProtectedActivity.class, intent).setup().get();
    }

    /**
     * Each call adds a MOVE_TO_FOREGROUND event stamped with the current time, and the events
     * accumulate in the shadow. The unlock test relies on the newest event deciding which package
     * is in front.
     */
    private void foreground(String pkg) {
        UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usm).addEvent(pkg, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
    }

    /**
     * Installs a labelled package and registers a MAIN/LAUNCHER filter on its .Main activity, so a
     * query for launcher activities returns it.
     */
    private void installLauncherApp(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // addIntentFilterForActivity declares a checked exception. It is rethrown as an
        // AssertionError so the helper needs no throws clause and a failure still fails the test.
        try {
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Clicks the keypad button labelled with each digit in turn, then idles 300 ms so work posted
     * after the last digit runs. A digit with no matching button makes findButton return null, and
     * the click throws.
     */
    private static void typePin(Activity activity, String pin) {
        View pad = activity.findViewById(R.id.pin_lock_view);
        for (char digit : pin.toCharArray()) {
            findButton(pad, String.valueOf(digit)).performClick();
        }
        idle(300);
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * Button whose text equals the label, or null if none matches.
     */
    private static Button findButton(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Maps each cell index of a 3x3 grid to the centre of its cell: the column is n % 3 and the
     * row is n / 3, each plus half a cell. For example, node 5 on a 300x300 view gives x = 2.5 *
     * 100 = 250 and y = 1.5 * 100 = 150. The first point is sent as DOWN, the rest as MOVE, and
     * all share one timestamp.
     */
    private static void draw(PatternLockView view, int... nodes) {
        long now = SystemClock.uptimeMillis();
        float x = 0, y = 0;
        for (int i = 0; i < nodes.length; i++) {
            x = (nodes[i] % 3 + 0.5f) * view.getWidth() / 3;
            y = (nodes[i] / 3 + 0.5f) * view.getHeight() / 3;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // x and y still hold the last node's centre, so the gesture ends on that node; with no
        // nodes it ends at 0,0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle(300);
    }

    /**
     * Moves the paused main looper's clock forward by ms and runs the tasks due by then; passing 0
     * runs only what is already due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
