/*
 * Mutable holder of payment request fields: appid, mch_id, nonce_str, partner_id, prepay_id,
 * time_stamp, sign, new_sign and the return values. Every field has a setter. However,
 * device_info, key, result_code, return_code and trade_type have no getter, so once set they
 * cannot be read back through this class. All values are strings, including time_stamp, so callers
 * do any numeric conversion themselves.
 */
package com.xf.taihuoniao.app.beans;

public class PayNowWeChat {
    private String appid;
    private String device_info;
    private String key;
    private String mch_id;
    private String nonce_str;
    private String partner_id;
    private String prepay_id;
    private String result_code;
    private String return_msg;
    private String return_code;
    /**
     * The timestamp is kept as text, so callers format it before setting it and parse it after
     * reading it.
     */
    private String time_stamp;
    /**
     * sign and new_sign are stored separately; setting one leaves the other unchanged, and each
     * has its own getter.
     */
    private String sign;
    private String new_sign;
    private String trade_type;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setDevice_info(String device_info) {
        this.device_info = device_info;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getMch_id() {
        return mch_id;
    }

    public void setMch_id(String mch_id) {
        this.mch_id = mch_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
    }

    public String getPartner_id() {
        return partner_id;
    }

    public void setPartner_id(String partner_id) {
        this.partner_id = partner_id;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public void setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
    }

    public void setResult_code(String result_code) {
        this.result_code = result_code;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public void setReturn_msg(String return_msg) {
        this.return_msg = return_msg;
    }

    public void setReturn_code(String return_code) {
        this.return_code = return_code;
    }

    public String getTime_stamp() {
        return time_stamp;
    }

    public void setTime_stamp(String time_stamp) {
        this.time_stamp = time_stamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getNew_sign() {
        return new_sign;
    }

    public void setNew_sign(String new_sign) {
        this.new_sign = new_sign;
    }

    public void setTrade_type(String trade_type) {
        this.trade_type = trade_type;
    }
}
