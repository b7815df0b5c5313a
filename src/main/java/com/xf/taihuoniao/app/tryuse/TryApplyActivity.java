/*
 * Collects a trial application for the item named by the "target_id" extra: a reason, WeChat and
 * QQ ids, and a shipping address. onCreate shows the waiting dialog and fetches the user's default
 * address. SelectAddressActivity can supply a different address through onActivityResult.
 * commitTryApply prefers that chosen address over the default and sends everything through
 * DataParser.tryApply. Replies reach mHandler, which fills the address views, toasts results, and
 * opens TryApplySucesssActivity when the application succeeds.
 */
package com.xf.taihuoniao.app.tryuse;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.xf.taihuoniao.app.base.BaseActivity;
import com.xf.taihuoniao.app.beans.AddressBean;
import com.xf.taihuoniao.app.beans.TryApplyBean;
import com.xf.taihuoniao.app.custom.GlobalTitleLayout;
import com.xf.taihuoniao.app.mainn.THNApplication;
import com.xf.taihuoniao.app.mytaihuoniao.R;
import com.xf.taihuoniao.app.network.NetworkManager;
import com.xf.taihuoniao.app.parser.DataParser;
import com.xf.taihuoniao.app.tools.StatusBarChange;
import com.xf.taihuoniao.app.utils.WaittingDialog;

public class TryApplyActivity extends BaseActivity implements View.OnClickListener {
    private GlobalTitleLayout titleLayout;
    private EditText reasonEditText, wechatEditText, qqEditText;
    private TextView noAddressTv, nameTv, addressTv, fullAddressTv, phoneTv;
    private ImageView moreImg;
    private Button commitBtn;
    private String target_id;
    /**
     * Address picked in SelectAddressActivity. When it is set, it wins over addressBean in
     * commitTryApply.
     */
    private AddressBean address;
    /**
     * Default address from getDefaultAddress. mHandler sets it to null when the reply has no
     * default, so a null value fails commitTryApply's address check unless a picked address
     * exists.
     */
    private AddressBean addressBean;
    private WaittingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_try_apply);
        initView();
        setData();
        // The dialog stays up while the default address loads. mHandler dismisses it on a 93 or
        // 999 reply.
        dialog.show();
        DataParser.getDefaultAddress(THNApplication.uuid, mHandler);
    }

    @Override
    protected void onDestroy() {
        cancelNet();
        super.onDestroy();
    }

    private void setData() {
        titleLayout.setTitle("试用申请");
        titleLayout.setRightShopCartButton(false);
        titleLayout.setRightSearchButton(false);

        moreImg.setOnClickListener(this);
        commitBtn.setOnClickListener(this);

        target_id = getIntent().getStringExtra("target_id");

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                cancelNet();
            }
        });
    }

    private void initView() {
        StatusBarChange.initWindow(this);
        titleLayout = (GlobalTitleLayout) findViewById(R.id.activity_try_apply_title);
        reasonEditText = (EditText) findViewById(R.id.activity_try_apply_edittext_reason);
        noAddressTv = (TextView) findViewById(R.id.activity_try_apply_noaddresstv);
        nameTv = (TextView) findViewById(R.id.activity_try_apply_name);
        addressTv = (TextView) findViewById(R.id.activity_try_apply_address);
        fullAddressTv = (TextView) findViewById(R.id.activity_try_apply_fulladdress);
        phoneTv = (TextView) findViewById(R.id.activity_try_apply_phone);
        moreImg = (ImageView) findViewById(R.id.activity_try_apply_moreimg);
        wechatEditText = (EditText) findViewById(R.id.activity_try_apply_edittext_wechat);
        qqEditText = (EditText) findViewById(R.id.activity_try_apply_edittext_qq);
        commitBtn = (Button) findViewById(R.id.activity_try_apply_commitbtn);
        dialog = new WaittingDialog(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_try_apply_moreimg:
                Intent intent = new Intent(TryApplyActivity.this, SelectAddressActivity.class);
                // 92 is passed as the request code, but onActivityResult checks only the result
                // code.
                startActivityForResult(intent, 92);
                break;
            case R.id.activity_try_apply_commitbtn:
                commitTryApply();
                break;
        }
    }

    private void commitTryApply() {
        // Uses the picked address if there is one, otherwise the default. For example, with
        // nothing picked and a reply whose has_default is "1", the default address is submitted.
        AddressBean add;
        if (address != null) {
            add = address;
        } else {
            add = addressBean;
        }
        // All three text fields must be non-empty and some address must be present. Text made only
        // of spaces passes, because length is checked without trimming.
        if (reasonEditText.getText().toString().length() == 0 || wechatEditText.getText().toString().length() == 0 || qqEditText.getText().toString().length() == 0 || add == null) {
            Toast.makeText(this, "请填写完整信息", Toast.LENGTH_SHORT).show();
            return;
        }
        dialog.show();
        // The request sends the province and city from getProvince and getCity. The views instead
        // show getProvince_name and getCity_name.
        DataParser.tryApply(THNApplication.uuid, target_id, add.getName(), add.getPhone(), add.getProvince(), add.getCity(), add.getAddress(), add.getZip(),
                wechatEditText.getText().toString(), qqEditText.getText().toString(), reasonEditText.getText().toString(), mHandler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 91 is handled, whatever the request code was. Other results, such as
        // RESULT_CANCELED after a back press, leave the current address as it was.
        switch (resultCode) {
            case 91:
                // When the extra is null, address becomes null and the default is fetched again,
                // so commit falls back to addressBean.
                address = (AddressBean) data.getSerializableExtra("addressBean");
                if (address != null) {
                    setAddressData(address);
                } else {
                    DataParser.getDefaultAddress(THNApplication.uuid, mHandler);
                }
                break;
        }
    }

    private void setAddressData(AddressBean address) {
        // Hides the no-address notice. Only a 93 reply without a default shows it again.
        noAddressTv.setVisibility(View.GONE);
        nameTv.setText(address.getName());
        addressTv.setText(address.getProvince_name() + "  " + address.getCity_name());
        fullAddressTv.setText(address.getAddress());
        phoneTv.setText(address.getPhone());
    }

    private void cancelNet() {
        // Cancels both request tags used by this screen.
        NetworkManager.getInstance().cancel("getDefaultAddress");
        NetworkManager.getInstance().cancel("tryApply");
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Reply to tryApply. Its message is always toasted, and only success opens
                // TryApplySucesssActivity with the same target_id. This activity stays open either
                // way.
                case 86:
                    dialog.dismiss();
                    TryApplyBean netTryApply = (TryApplyBean) msg.obj;
                    Toast.makeText(TryApplyActivity.this, netTryApply.getMessage(), Toast.LENGTH_SHORT).show();
                    if (netTryApply.isSuccess()) {
                        Intent intent = new Intent(TryApplyActivity.this, TryApplySucesssActivity.class);
                        intent.putExtra("target_id", target_id);
                        startActivity(intent);
                    }
                    break;
                case 999:
                    dialog.dismiss();
                    // A 999 reply from either request hides the dialog and shows the host_failure
                    // string.
                    Toast.makeText(TryApplyActivity.this, R.string.host_failure, Toast.LENGTH_SHORT).show();
                    break;
                case 93:
                    addressBean = (AddressBean) msg.obj;
                    dialog.dismiss();
                    // Reply to getDefaultAddress. An address counts as the default only when
                    // has_default is exactly "1"; a null bean or any other value shows the
                    // no-address notice.
                    if (addressBean == null || !"1".equals(addressBean.getHas_default())) {
                        noAddressTv.setVisibility(View.VISIBLE);
                        addressBean = null;// 没有默认地址：提交时按未填地址拒绝
                        Toast.makeText(TryApplyActivity.this, R.string.no_default_address, Toast.LENGTH_SHORT).show();
                    } else {
                        setAddressData(addressBean);
                    }
                    break;
            }
        }

        ;
    };

}
