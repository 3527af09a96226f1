package vn.rallerel.batterydoctor.batterysaver;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import vn.rallerel.batterydoctor.batterysaver.constant.Constans;

/**
 * Lets the user pick a PIN or one of the pattern locks, then opens the screen that sets it.
 */
public class SelectLockTypeMainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_lock_type);

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        View.OnClickListener onTypeClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_type_pincode:
                        openSetLock(Constans.PIN_CODE);
                        break;
                    case R.id.btn_type_pattern_0:
                        openSetLock(Constans.PATTERN_0);
                        break;
                    case R.id.btn_type_pattern_1:
                        openSetLock(Constans.PATTERN_1);
                        break;
                    case R.id.btn_type_pattern_2:
                        openSetLock(Constans.PATTERN_2);
                        break;
                    case R.id.btn_type_pattern_3:
                        openSetLock(Constans.PATTERN_3);
                        break;
                    case R.id.btn_type_pattern_4:
                        openSetLock(Constans.PATTERN_4);
                        break;
                }
            }
        };
        findViewById(R.id.btn_type_pincode).setOnClickListener(onTypeClick);
        findViewById(R.id.btn_type_pattern_0).setOnClickListener(onTypeClick);
        findViewById(R.id.btn_type_pattern_1).setOnClickListener(onTypeClick);
        findViewById(R.id.btn_type_pattern_2).setOnClickListener(onTypeClick);
        findViewById(R.id.btn_type_pattern_3).setOnClickListener(onTypeClick);
        findViewById(R.id.btn_type_pattern_4).setOnClickListener(onTypeClick);
    }

    private void openSetLock(int type) {
        Intent intent = new Intent(this, LockSetLockActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
        finish();
    }
}
