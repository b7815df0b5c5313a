/*
 * Address record that is Serializable, so a whole instance can travel in an Intent or Bundle.
 * Province and city each appear twice, as province/city and as province_name/city_name.
 */
package com.xf.taihuoniao.app.beans;

import java.io.Serializable;

public class AddressBean implements Serializable {
    private String _id;
    private String name;
    private String phone;
    private String province;
    private String city;
    private String province_name;
    private String city_name;
    private String address;
    private String zip;
    /**
     * This is a String rather than a boolean, so callers must test it by comparing text.
     */
    private String has_default;

    public String get_id() {
        return _id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getAddress() {
        return address;
    }

    public String getZip() {
        return zip;
    }

    public String getHas_default() {
        return has_default;
    }
}
