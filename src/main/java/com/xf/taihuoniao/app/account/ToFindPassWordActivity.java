/*
 * Lets a user reset a forgotten password from a phone number, a verification code and a new
 * password. Both buttons share one click listener that validates the fields and sends either a
 * code request or a reset request through DataParser, passing mHandler and the app uuid. Replies
 * come back to mHandler, which dismisses the waiting dialog, shows the returned message and closes
 * the screen only after a successful reset.
 */
package com.xf.taihuoniao.app.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.sytetor.common.StringUtils;
import com.xf.taihuoniao.app.beans.AccountResult;
import com.xf.taihuoniao.app.custom.GlobalTitleLayout;
import com.xf.taihuoniao.app.mainn.THNApplication;
import com.xf.taihuoniao.app.mytaihuoniao.R;
import com.xf.taihuoniao.app.parser.DataParser;
import com.xf.taihuoniao.app.utils.WaittingDialog;

public class ToFindPassWordActivity extends AppCompatActivity {
    private EditText editPhoneNum;
    private EditText mVerifyCode;
    private EditText mNewPassWord;
    private WaittingDialog mDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent-status flag lets the layout draw beneath the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_to_find_pass_word);
        GlobalTitleLayout title = (GlobalTitleLayout) findViewById(R.id.title_find_password);
        title.setTitle("找回密码");
        title.setRightSearchButton(false);
        title.setRightShopCartButton(false);
        mDialog = new WaittingDialog(this);
        editPhoneNum = (EditText) findViewById(R.id.et_phone_find_password);
        mVerifyCode = (EditText) findViewById(R.id.et_verify_code_find_password);
        mNewPassWord = (EditText) findViewById(R.id.et_new_password_find_password);
        findViewById(R.id.bt_get_code_find_password).setOnClickListener(mClick);
        findViewById(R.id.bt_confirm_find_password).setOnClickListener(mClick);
    }

    /**
     * Field initializers run when the activity is constructed, before onCreate, so mClick and
     * mHandler already exist when the buttons get their listener.
     */
    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String phone = editPhoneNum.getText().toString();
            String verifyCode = mVerifyCode.getText().toString();
            String newPassWord = mNewPassWord.getText().toString();
            // The phone check comes first for both buttons, while the code request skips the other
            // two checks: with a phone entered and the code empty, get-code sends a request but
            // confirm toasts that the code is empty.
            if (StringUtils.isEmpty(phone)) {
                Toast.makeText(ToFindPassWordActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            } else if (v.getId() == R.id.bt_get_code_find_password) {
                DataParser.verifyCodeParser(THNApplication.uuid, mHandler, phone);
            } else if (StringUtils.isEmpty(verifyCode)) {
                Toast.makeText(ToFindPassWordActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            } else if (StringUtils.isEmpty(newPassWord)) {
                Toast.makeText(ToFindPassWordActivity.this, "新密码不能为空", Toast.LENGTH_SHORT).show();
            } else {
                // Only the reset request shows the dialog, yet the handler dismisses it for every
                // reply.
                mDialog.show();
                DataParser.findPasswordParser(THNApplication.uuid, mHandler, phone, verifyCode, newPassWord);
            }
        }
    };

    /**
     * Built without a Looper argument, the handler uses the creating thread's looper, here the
     * main thread, so it may touch views and toasts.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mDialog.dismiss();
            switch (msg.what) {
                case 41: //获取验证码
                case 44: //找回密码
                    // Both cases expect msg.obj to hold an AccountResult.
                    AccountResult result = (AccountResult) msg.obj;
                    Toast.makeText(ToFindPassWordActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                    // A successful code request only toasts and keeps the screen open for the code
                    // to be typed in.
                    if (msg.what == 44 && result.isSuccess()) {
                        finish();
                    }
                    break;
                // This case shows the host_failure string resource instead of a server message.
                case 999:
                    Toast.makeText(ToFindPassWordActivity.this, R.string.host_failure, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
