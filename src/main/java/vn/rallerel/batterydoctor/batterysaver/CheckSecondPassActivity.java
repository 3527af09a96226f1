/*
 * Handles a password reset through a stored security question. The question key, read with Paper,
 * chooses the question text and either a date picker for "key0" or a text field for the answer. On
 * Finish the answer is built from the visible input and compared with the stored answer. A match
 * sets the stored lock type to Constans.NONE and replaces this screen with
 * SelectLockTypeMainActivity. A mismatch shows a failure toast and keeps the user here.
 */
package vn.rallerel.batterydoctor.batterysaver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import io.paperdb.Paper;

import vn.rallerel.batterydoctor.batterysaver.constant.Constans;
import vn.rallerel.batterydoctor.batterysaver.model.ItemQuestion;
import vn.rallerel.batterydoctor.batterysaver.utils.TimeUtils;

public class CheckSecondPassActivity extends AppCompatActivity {
    private static final int REQUEST_SET_PASS = 182;

    Context mcontext;
    TextView tv_question;
    DatePicker dpBirthday;
    EditText etAnswer;
    Button btnFinish;
    /**
     * Set only on a correct answer. processBack() checks it but does nothing either way.
     */
    boolean isCorrectAnswer = false;
    private int iPosition = 0;
    AppCompatActivity mActivity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_second_pass);
        tv_question = (TextView) findViewById(R.id.tv_question);
        dpBirthday = (DatePicker) findViewById(R.id.dp_answer);
        etAnswer = (EditText) findViewById(R.id.et_answer);
        btnFinish = (Button) findViewById(R.id.btnFinish);
        // Both inputs start hidden. The question lookup below reveals one, and if no question
        // matches, both stay hidden.
        dpBirthday.setVisibility(View.GONE);
        etAnswer.setVisibility(View.GONE);
        mcontext = this;
        mActivity = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.reset_password));
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sreAnswer = "";
                // The key is read again on each click, so the answer format always follows the
                // stored question.
                String key = Paper.book().read("KEY_QUESTION", "");
                if (key.equals("key0")) {
                    int day = dpBirthday.getDayOfMonth();
                    // DatePicker months are 0-based, and the value is passed to TimeUtils
                    // unchanged. The stored answer must therefore have been built the same way.
                    int month = dpBirthday.getMonth();
                    int year = dpBirthday.getYear();
                    sreAnswer = TimeUtils.getConvertTime2String(year, month, day);
                } else {
                    sreAnswer = etAnswer.getText().toString();
                }

                String rightAnswer = Paper.book().read("KEY_ANSWER");
                // The answer must match the stored string exactly, with case and spaces
                // significant. With no stored answer nothing matches.
                if (sreAnswer.equals(rightAnswer)) {
                    isCorrectAnswer = true;
                    // Storing Constans.NONE before starting the next screen means the stored lock
                    // type is already cleared when that screen opens. finish() removes this screen
                    // from the back stack.
                    Paper.book().write("type", Constans.NONE);
                    Intent intent = new Intent(mcontext, SelectLockTypeMainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(mcontext, getString(R.string.authen_failed), Toast.LENGTH_SHORT).show();
                }
            }
        });
        String sreKey = Paper.book().read("KEY_QUESTION", "");
        if (!"".equals(sreKey)) {
            // Walks the question list until the first key match. With no match, tv_question keeps
            // its layout text.
            for (ItemQuestion item : Constans.getArrQuestions(mcontext)) {
                if (item.key.equals(sreKey)) {
                    tv_question.setText(item.value);
                    if (item.key.equals("key0")) {
                        dpBirthday.setVisibility(View.VISIBLE);
                    } else {
                        etAnswer.setVisibility(View.VISIBLE);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // onPause and back both call processBack(), so any work added there runs on either exit.
        processBack();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        processBack();
        super.onBackPressed();
    }

    private void processBack() {
        if (isCorrectAnswer) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
