/*
 * Holds the app's shared string keys, notification ids, size thresholds, lock-type codes and
 * request codes, plus a lazily built list of security questions. Nearly every member is static, so
 * other classes reference them without an instance. getArrQuestions builds the question list from
 * string resources on its first call and reuses it afterwards. Two static fields hold a shared
 * Vibrator and MediaPlayer, both null until other code assigns them.
 */
package vn.rallerel.batterydoctor.batterysaver.constant;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import java.util.ArrayList;

import vn.rallerel.batterydoctor.batterysaver.R;
import vn.rallerel.batterydoctor.batterysaver.model.ItemMenuMain;
import vn.rallerel.batterydoctor.batterysaver.model.ItemQuestion;

public class Constans {

    /**
     * Each string key here equals its own constant name, so a stored value reads the same as the
     * identifier that wrote it.
     */
    public final static String PHONEBOOST = "PHONEBOOST";
    public final static String BATTERYSAVER = "BATTERYSAVER";
    public final static String CHECKJUNKFILE = "CHECKJUNKFILE";
    public final static String CHIBAOPINDAY1Lan = "CHIBAOPINDAY1Lan";

    /**
     * The five values all differ; NotificationManager replaces a posted notification that has the
     * same id, so equal ids would overwrite each other.
     */
    public final static int NOTIFICATION_THONGTINPIN = 688;
    public final static int NOTIFICATION_NHIETDO = 68;
    public final static int NOTIFICATION_SACNHANH = 6868;
    public final static int NOTIFICATION_BAOPINDAY = 686;
    public final static int NOTIFICATION_BAOTROM = 124;
    public final static String GIOSD = "GIOSD";//gio su dung
    public final static String GIOSAC = "GIOSAC";
    public final static String PHUTSD = "PHUTSD";
    public final static String PHUTSAC = "PHUTSAC";
    public final static String TOTAL_DEVICE = "TOTAL_DEVICE";
    public final static String TOTAL_TIME = "TOTAL_TIME";
    public final static String START_PHANTRAMSACPIN = "START_PHANTRAMSACPIN";
    public final static String STOP_PHANTRAMSACPIN = "STOP_PHANTRAMSACPIN";
    public final static String CHE_DO_TIET_KIEM = "CHE_DO_TIET_KIEM";
    public final static String DATANGTHOIGIANSAC = "DATANGTHOIGIANSAC";
    public final static String TONG_GIO_SAC = "TONG_GIO_SAC";
    public final static String IP = "IP";
    public final static String SETTING_BAT_TAT_WIFI = "SETTING_BAT_TAT_WIFI";
    public final static String SETTING_BAOTROM = "SETTING_BAOTROM";
    public final static String SETTING_BAOPINDAY = "SETTING_BAOPINDAY";
    public final static String SETTING_SHOW_NOTI = "SETTING_SHOW_NOTI";


    /**
     * Each pattern starts with the SQL LIKE wildcard %, so inside a LIKE clause it matches any
     * value ending in jpg, png or jpeg.
     */
    public static final String[] TYPE_IMAGE = {"%jpg", "%png", "%jpeg"};
    /**
     * Byte thresholds held as int: 6 MiB = 6,291,456, 3 MiB = 3,145,728, 1 MiB = 1,048,576 and 5
     * MiB = 5,242,880. The video threshold is the cutoff VideoLargeLoaderRunnable compares each
     * size against.
     */
    public static final int SIZE_LARGR_FILE_ALL = 6 * 1024 * 1024;
    public static final int SIZE_LARGR_FILE_PHOTO = 3 * 1024 * 1024;
    public static final int SIZE_LARGR_FILE_AUDIO = 1 * 1024 * 1024;
    public static final int SIZE_LARGR_FILE_VIDEO = 5 * 1024 * 1024;
    /**
     * Integer codes for lock types. PATTERN_0 to PATTERN_4 run consecutively from 4 to 8, so
     * subtracting PATTERN_0 gives a 0-based index; for example, PATTERN_3 - PATTERN_0 = 3.
     */
    public static final int NONE = 0;
    public static final int PIN_CODE = 1;
    public static final int PASSWORD = 2;
    public static final int PATTERN_0 = 4;
    public static final int PATTERN_1 = 5;
    public static final int PATTERN_2 = 6;
    public static final int PATTERN_3 = 7;
    public static final int PATTERN_4 = 8;

    public static final String LASTTIME_COOLER = "LASTTIME_COOLER";
    public static final String RANDOM_DOCTOR_MEMORY = "RANDOM_DOCTOR_MEMORY";
    public static final String ENABLE_LOCK_APP = "enable_app_lock";

    /**
     * Codes 432 to 439 are all different, so a handler can tell which request a result belongs to.
     * They are static but not final and can be reassigned at runtime.
     */
    public static int REQUEST_CODE_DUPLICATE_IMAGE_BACK = 433;
    public static int REQUEST_CODE_DUPLICATE_IMAGE = 434;
    public static int REQUEST_CODE_LARGE_IMAGE_BACK = 435;
    public static int REQUEST_CODE_LARGE_IMAGE = 436;
    public static int REQUEST_CODE_LIST_IMAGE = 437;
    public static int REQUEST_CODE_SELECT_IMAGE = 438;
    public static int REQUEST_CODE_BOOK_MARK = 439;
    public static int REQUEST_CODE_PREVIEW_IMAGE = 432;
    public final static String TYPE = "type";
    public final static String KEY_ENABLE_FINGER = "enable_finger";
    public final static String PHONE_COOLER_RANDOM = "PHONE_COOLER_RANDOM";
    public final static String PHONE_COOLER_NOTI_ENABLE = "PHONE_COOLER_NOTI_ENABLE";
    public final static String PHONE_COOLER_COOL_DOWN = "PHONE_COOLER_COOL_DOWN";


    public final static String KEY_QUESTION = "KEY_QUESTION";
    public final static String KEY_ANSWER = "KEY_ANSWER";

    /**
     * "_id" matches the row-id column name that Android's cursor adapters expect.
     */
    public static final String COLUMN_ID = "_id";
    public static final String IS_LOCK = "lock_status";
    public static final String IS_DISPLAY = "display";
    public static final String KEY_BACKGROUND = "background_new";

    public static final String privacy = "privacy";
    public static final String template = "template";
    public static final String time1 = "time1";
    public static final String time2 = "time2";
    public static final String KEY_RAM = "KEY_RAM";
    public static final String NAME_BACKGROUND_DEFAULT = "background";
    private static ArrayList<ItemMenuMain> arrBackground;
    /**
     * Unlike the rest of the class, these are instance fields, so each Constans object has its own
     * total and value.
     */
    public long total;
    public float value;
    public final static String ENABLE_LOCK = "enable_lock";
    public final static String KEY_INSTALLED_APPS = "installed_apps";
    public static final String rb_auto_kill = "rb_auto_kill";
    public static final String KEY_BACKGROUND_IMAGE = "background_image";
    public static final String PASSWORD_VALUE = "password";
    public static final String APP_LOCK = "app_lock";
    public final static String KEY_IS_SHOW_FLASH = "show_flash";
    public final static String KEY_IS_SHOW_CAMERA = "show_cam";
    private static ArrayList<ItemQuestion> arrQuestions;
    /**
     * Shared process-wide through static fields; both start null, so readers need a null check
     * until another part of the app assigns them.
     */
    public static Vibrator vibrator = null;
    public static MediaPlayer player = null;

    /**
     * Builds the list on the first call and returns the same cached instance on every later call,
     * so the context is used only once. Strings resolve in that first context's locale. The list
     * holds eleven entries in order: keys key0 through key9, then key_cus, each value taken from
     * the matching string resource. All callers share the one list, so any change a caller makes
     * is seen by later callers.
     */
    public static ArrayList<ItemQuestion> getArrQuestions(Context context) {
        if (arrQuestions == null) {
            arrQuestions = new ArrayList<>();
            // A new ItemQuestion is created before each add; reusing one object would put the same
            // entry in the list eleven times, all holding the last values set.
            ItemQuestion itemQuestion = new ItemQuestion();
            itemQuestion.key = "key0";
            itemQuestion.value = context.getString(R.string.question0);
            arrQuestions.add(itemQuestion);

            itemQuestion = new ItemQuestion();
            itemQuestion.key = "key1";
            itemQuestion.value = context.getString(R.string.question1);
            arrQuestions.add(itemQuestion);

            itemQuestion = new ItemQuestion();
            itemQuestion.key = "key2";
            itemQuestion.value = context.getString(R.string.question2);
            arrQuestions.add(itemQuestion);

            itemQuestion = new ItemQuestion();
            itemQuestion.key = "key3";
            itemQuestion.value = context.getString(R.string.question3);
            arrQuestions.add(itemQuestion);

            itemQuestion = new ItemQuestion();
            itemQuestion.key = "key4";
            itemQuestion.value = context.getString(R.string.question4);
            arrQuestions.add(itemQuestion);

            itemQuestion = new ItemQuestion();
            itemQuestion.key = "key5";
            itemQuestion.value = context.getString(R.string.question5);
            arrQuestions.add(itemQuestion);

            itemQuestion = new ItemQuestion();
            itemQuestion.key = "key6";
            itemQuestion.value = context.getString(R.string.question6);
            arrQuestions.add(itemQuestion);

            itemQuestion = new ItemQuestion();
            itemQuestion.key = "key7";
            itemQuestion.value = context.getString(R.string.question7);
            arrQuestions.add(itemQuestion);

            itemQuestion = new ItemQuestion();
            itemQuestion.key = "key8";
            itemQuestion.value = context.getString(R.string.question8);
            arrQuestions.add(itemQuestion);

            itemQuestion = new ItemQuestion();
            itemQuestion.key = "key9";
            itemQuestion.value = context.getString(R.string.question9);
            arrQuestions.add(itemQuestion);

            itemQuestion = new ItemQuestion();
            itemQuestion.key = "key_cus";
            itemQuestion.value = context.getString(R.string.question_cus);
            arrQuestions.add(itemQuestion);

        }
        return arrQuestions;
    }
}
