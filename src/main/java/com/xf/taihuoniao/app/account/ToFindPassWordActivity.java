package com.xf.taihuoniao.app.account;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.EditText;

import com.xf.taihuoniao.app.mytaihuoniao.R;

public class ToFindPassWordActivity extends AppCompatActivity {
    private EditText editPhoneNum;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_to_find_pass_word);
    }
}
