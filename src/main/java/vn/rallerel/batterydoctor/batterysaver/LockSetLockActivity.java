/*
 * Screen that sets up an app lock credential: a PIN, a text password or one of five pattern
 * styles, chosen by the integer "type" intent extra. onCreate inflates the layout and wires the
 * back image. It then calls initData, which reads the type and shows the matching title and input,
 * and initView, which attaches listeners to the PIN pad and every pattern view. Each finished
 * entry reaches checkPassword after a short delay; the first call keeps the value and the second
 * must match it. On a match the password, type and an enabled flag are written to Paper storage
 * and SetSecurityQuestionActivity opens; leaving through either back path returns "result" false.
 */
package vn.rallerel.batterydoctor.batterysaver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.reginald.patternlockview.PatternLockView;

import io.paperdb.Paper;

import vn.rallerel.batterydoctor.batterysaver.constant.Constans;
import vn.rallerel.batterydoctor.batterysaver.utils.CommonUtils;

public class LockSetLockActivity extends AppCompatActivity {
    LinearLayout layoutPincode;
    PinLockView pinLockView;
    PatternLockView patternLockView0;
    PatternLockView partnernLockView1;
    PatternLockView partnernLockView2;
    PatternLockView partnernLockView3;
    PatternLockView partnernLockView4;
    IndicatorDots indicatorDots;
    /**
     * True while the screen waits for the first entry; checkPassword flips it to false after that
     * entry and back to true after a mismatch.
     */
    private boolean isFirst = true;
    /**
     * First entry, kept only to compare with the second; cleared to null when they differ.
     */
    private String passwordValue;
    /**
     * Set from the intent by initData; picks the visible input and titles, and is saved together
     * with the password.
     */
    private int type;
    TextView tvTitle;
    ImageView imgBackground;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_set_lock);

        pinLockView = findViewById(R.id.pin_lock_view);
        indicatorDots = findViewById(R.id.indicator_dots);
        imgBackground = findViewById(R.id.imgBackground);

        patternLockView0 = findViewById(R.id.pattern_lock_view_0);
        partnernLockView1 = findViewById(R.id.pattern_lock_view_1);
        partnernLockView2 = findViewById(R.id.pattern_lock_view_2);
        partnernLockView3 = findViewById(R.id.pattern_lock_view_3);
        partnernLockView4 = findViewById(R.id.pattern_lock_view_4);
        partnernLockView1.setFinishTimeout(100);

        layoutPincode = findViewById(R.id.layoutPincode);
        tvTitle = findViewById(R.id.tv_title);
        ImageView imgBtnBack = findViewById(R.id.img_back);
        // The result code stays RESULT_OK on cancel, so the caller must read the "result" extra,
        // not the code, to learn that setup was abandoned.
        imgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("result", false);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        // initData runs first because it picks the visible input from the type; initView then
        // attaches listeners to all inputs, hidden ones included.
        initData();
        initView();
    }


    private void initView() {
        pinLockView.setPinLockListener(mPinLockListener);
        pinLockView.attachIndicatorDots(indicatorDots);

        // Each pattern view hands its finished pattern to checkPassword 200 ms later through a
        // Handler, which posts to the looper of the thread that creates it.
        patternLockView0.setCallBack(new PatternLockView.CallBack() {
            @Override
            public int onFinish(final PatternLockView.Password pass) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkPassword(pass.string);
                    }
                }, 200);
                return 1;
            }
        });

        // Same wiring as the first pattern view; only the view matching the type is made visible,
        // so only one of these callbacks is reached in practice.
        partnernLockView1.setCallBack(new PatternLockView.CallBack() {
            @Override
            public int onFinish(final PatternLockView.Password pass) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkPassword(pass.string);
                    }
                }, 200);
                return 1;
            }
        });

        partnernLockView2.setCallBack(new PatternLockView.CallBack() {
            @Override
            public int onFinish(final PatternLockView.Password pass) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkPassword(pass.string);
                    }
                }, 200);
                return 1;
            }
        });

        partnernLockView3.setCallBack(new PatternLockView.CallBack() {
            @Override
            public int onFinish(final PatternLockView.Password pass) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkPassword(pass.string);
                    }
                }, 200);
                return 1;
            }
        });

        partnernLockView4.setCallBack(new PatternLockView.CallBack() {
            @Override
            public int onFinish(final PatternLockView.Password pass) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkPassword(pass.string);
                    }
                }, 200);
                return 1;
            }
        });
    }

    private void initData() {
        // Without the extra, type keeps its field default rather than Constans.NONE.
        if (getIntent().hasExtra("type")) {
            type = getIntent().getIntExtra("type", Constans.NONE);
        }
        // finish() only schedules the close and does not return, so the title and input calls
        // below still run with this type.
        if (type == Constans.NONE) {
            finish();
        }
        showTitleFirst(type);
        showType(type);
    }

    /**
     * Prompt for the first entry; a type outside these cases leaves the layout's own title text.
     */
    private void showTitleFirst(int type) {
        switch (type) {
            case Constans.PIN_CODE:
                tvTitle.setText(R.string.title_pincode);
                break;
            case Constans.PASSWORD:
                tvTitle.setText(R.string.title_pass);
                break;
            case Constans.PATTERN_0:
            case Constans.PATTERN_1:
            case Constans.PATTERN_2:
            case Constans.PATTERN_3:
            case Constans.PATTERN_4:
                tvTitle.setText(R.string.title_pattern);
                break;
        }
    }

    /**
     * Prompt for the confirming entry, shown once the first entry is stored.
     */
    private void showTitleSecond(int type) {
        switch (type) {
            case Constans.PIN_CODE:
                tvTitle.setText(R.string.title_re_pincode);
                break;
            case Constans.PASSWORD:
                tvTitle.setText(R.string.title_re_pass);
                break;
            case Constans.PATTERN_0:
            case Constans.PATTERN_1:
            case Constans.PATTERN_2:
            case Constans.PATTERN_3:
            case Constans.PATTERN_4:
                tvTitle.setText(R.string.title_re_pattern);
                break;
        }
    }

    /**
     * PIN and pattern types hide the soft keyboard and reveal their own view. PASSWORD forces the
     * keyboard open and resizes the window around it, but makes no view visible here.
     */
    private void showType(int type) {
        switch (type) {
            case Constans.PIN_CODE:
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                layoutPincode.setVisibility(View.VISIBLE);
                break;
            case Constans.PASSWORD:
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                break;
            case Constans.PATTERN_0:
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                patternLockView0.setVisibility(View.VISIBLE);
                break;
            case Constans.PATTERN_1:
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                partnernLockView1.setVisibility(View.VISIBLE);
                break;
            case Constans.PATTERN_2:
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                partnernLockView2.setVisibility(View.VISIBLE);
                break;
            case Constans.PATTERN_3:
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                partnernLockView3.setVisibility(View.VISIBLE);
                break;
            case Constans.PATTERN_4:
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                partnernLockView4.setVisibility(View.VISIBLE);
                break;
        }
    }

    // First entry stores the password; the second entry must match it before it is saved.
    private void checkPassword(String pass) {

        // After the first entry every input is reset, whichever one is shown, so the same view is
        // empty for the confirmation.
        if (isFirst) {
            this.passwordValue = pass;
            showTitleSecond(type);
            pinLockView.resetPinLockView();
            patternLockView0.reset();
            partnernLockView1.reset();
            partnernLockView2.reset();
            partnernLockView3.reset();
            partnernLockView4.reset();
            isFirst = false;
        } else {
            // Example: entering 1234 and then 1234 saves the value; entering 1234 and then 1243
            // shows the mismatch message and starts over.
            if (pass.equals(this.passwordValue)) {
                showToast(getString(R.string.setup_success));

                // Three keys are written to the default Paper book: the credential, its kind and a
                // flag turning the lock on.
                Paper.book().write("password", passwordValue);
                Paper.book().write("type", type);
                Paper.book().write("enable_app_lock", true);
                // This screen finishes after the security-question screen starts, so back from
                // that screen does not return here; no result is set on this path.
                startActivity(new Intent(this, SetSecurityQuestionActivity.class));
                finish();
            } else {
                // On a mismatch the user gets a vibration, a message and the first-entry title.
                // Only the PIN pad and the first pattern view are reset here, unlike the
                // first-entry branch.
                CommonUtils.normalVibration(this);
                showToast(getString(R.string.not_match));
                showTitleFirst(type);
                passwordValue = null;
                isFirst = true;
                pinLockView.resetPinLockView();
                patternLockView0.reset();
            }
        }
    }

    /**
     * Vibrates lightly on every digit change and again on completion, then checks the full PIN 250
     * ms later.
     */
    private PinLockListener mPinLockListener = new PinLockListener() {
        @Override
        public void onComplete(final String pin) {
            CommonUtils.lightVibration(LockSetLockActivity.this);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkPassword(pin);
                }
            }, 250);
        }

        @Override
        public void onEmpty() {

        }

        @Override
        public void onPinChange(int pinLength, String intermediatePin) {
            CommonUtils.lightVibration(LockSetLockActivity.this);
        }
    };

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("result", false);
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }
}
