/*
 * Sends user feedback. The commit button requires non-blank content, then shows the waiting dialog
 * and starts DataParser.feedbackParser with the content and the optional contact text. mHandler
 * closes the dialog on any reply and shows the server's message for code 47, finishing the screen
 * only when that result succeeded; code 999 shows the host-failure toast.
 */
package com.xf.taihuoniao.app.account.set;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sytetor.common.StringUtils;
import com.xf.taihuoniao.app.base.BaseActivity;
import com.xf.taihuoniao.app.beans.AccountResult;
import com.xf.taihuoniao.app.custom.GlobalTitleLayout;
import com.xf.taihuoniao.app.mainn.THNApplication;
import com.xf.taihuoniao.app.mytaihuoniao.R;
import com.xf.taihuoniao.app.parser.DataParser;
import com.xf.taihuoniao.app.tools.StatusBarChange;
import com.xf.taihuoniao.app.utils.WaittingDialog;

/**
 * 意见反馈：内容和联系方式
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
	private EditText mContent;
	private EditText mContact;
	private WaittingDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarChange.initWindow(this);
		setContentView(R.layout.activity_feedback);
		GlobalTitleLayout title = (GlobalTitleLayout) findViewById(R.id.title_feedback);
		title.setTitle("意见反馈");
		title.setRightSearchButton(false);
		title.setRightShopCartButton(false);
		mDialog = new WaittingDialog(this);
		mContent = (EditText) findViewById(R.id.et_content_feedback);
		mContact = (EditText) findViewById(R.id.et_contact_feedback);
		findViewById(R.id.bt_commit_feedback).setOnClickListener(this);
	}

	/**
	 * Only the commit button is registered, so every click here is a submit; the contact text is
	 * sent as typed, even when empty.
	 */
	@Override
	public void onClick(View v) {
		String content = mContent.getText().toString();
		if (StringUtils.isEmpty(content)) {
			Toast.makeText(this, "反馈内容不能为空", Toast.LENGTH_SHORT).show();
		} else {
			mDialog.show();
			DataParser.feedbackParser(THNApplication.uuid, mHandler, content, mContact.getText().toString());
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mDialog.dismiss();
			switch (msg.what) {
			case 47: //提交反馈
				AccountResult result = (AccountResult) msg.obj;
				// The server message is shown for both success and failure. On failure the screen
				// stays open with the typed text, so it can be sent again.
				Toast.makeText(FeedbackActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				if (result.isSuccess()) {
					finish();
				}
				break;
			case 999:
				Toast.makeText(FeedbackActivity.this, R.string.host_failure, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
