package vn.rallerel.batterydoctor.batterysaver;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import io.paperdb.Paper;

import java.util.ArrayList;

import vn.rallerel.batterydoctor.batterysaver.constant.Constans;
import vn.rallerel.batterydoctor.batterysaver.model.ItemQuestion;
import vn.rallerel.batterydoctor.batterysaver.utils.TimeUtils;

/**
 * Stores a security question and its answer, asked later to reset a forgotten lock.
 */
public class SetSecurityQuestionActivity extends AppCompatActivity {
    Spinner spQuestion;
    DatePicker dpAnswer;
    EditText etAnswer;
    private ArrayList<ItemQuestion> arrQuestions;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_security_question);
        spQuestion = (Spinner) findViewById(R.id.sp_question);
        dpAnswer = (DatePicker) findViewById(R.id.dp_answer);
        etAnswer = (EditText) findViewById(R.id.et_answer);
        Button btnSave = (Button) findViewById(R.id.btnSave);

        arrQuestions = Constans.getArrQuestions(this);
        ArrayList<String> questions = new ArrayList<>();
        for (ItemQuestion item : arrQuestions) {
            questions.add(item.value);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, questions);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spQuestion.setAdapter(adapter);
        spQuestion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The "key0" question is answered with a date, the others with text.
                boolean isDate = arrQuestions.get(position).key.equals("key0");
                dpAnswer.setVisibility(isDate ? View.VISIBLE : View.GONE);
                etAnswer.setVisibility(isDate ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String key = arrQuestions.get(spQuestion.getSelectedItemPosition()).key;
                String answer;
                if (key.equals("key0")) {
                    answer = TimeUtils.getConvertTime2String(dpAnswer.getYear(), dpAnswer.getMonth(), dpAnswer.getDayOfMonth());
                } else {
                    answer = etAnswer.getText().toString();
                }
                Paper.book().write("KEY_QUESTION", key);
                Paper.book().write("KEY_ANSWER", answer);
                finish();
            }
        });
    }
}
