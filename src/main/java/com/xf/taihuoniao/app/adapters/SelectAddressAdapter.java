/*
 * Binds addresses to two-line rows, the first with recipient name and phone, the second with
 * province, city and street address, and reuses rows through a ViewHolder kept in the tag.
 */
package com.xf.taihuoniao.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xf.taihuoniao.app.base.THNBaseAdapter;
import com.xf.taihuoniao.app.beans.AddressBean;
import com.xf.taihuoniao.app.mytaihuoniao.R;

import java.util.List;

/**
 * 收货地址列表：收货人、电话、省市及详细地址
 */
public class SelectAddressAdapter extends THNBaseAdapter {
    private LayoutInflater inflater;
    private List<AddressBean> list;

    public SelectAddressAdapter(List<AddressBean> list, Context context) {
        super(list, context);
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            // Inflated against parent without being attached, so the row root keeps its layout
            // params while the ListView adds it.
            convertView = inflater.inflate(R.layout.item_select_address, parent, false);
            mHolder.name = (TextView) convertView.findViewById(R.id.item_select_address_name);
            mHolder.address = (TextView) convertView.findViewById(R.id.item_select_address_address);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        AddressBean address = list.get(position);
        // The parts are joined by two spaces, and string concatenation turns a null part into the
        // text "null".
        mHolder.name.setText(address.getName() + "  " + address.getPhone());
        // For example, province P, city C and address A give "P  C  A".
        mHolder.address.setText(address.getProvince_name() + "  " + address.getCity_name() + "  " + address.getAddress());
        return convertView;
    }

    static class ViewHolder {
        TextView name, address;
    }
}
