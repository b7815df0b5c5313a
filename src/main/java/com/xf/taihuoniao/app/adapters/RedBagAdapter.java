/*
 * Binds red-packet entries to rows showing amount, code and expiry date, and reuses row views
 * through a ViewHolder stored in the tag.
 */
package com.xf.taihuoniao.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xf.taihuoniao.app.base.THNBaseAdapter;
import com.xf.taihuoniao.app.beans.RedBagBean;
import com.xf.taihuoniao.app.mytaihuoniao.R;

import java.util.List;

/**
 * 我的红包：金额、红包码、有效期
 */
public class RedBagAdapter extends THNBaseAdapter {
    private LayoutInflater inflater;
    /**
     * In RedBagActivity this is the same list object the activity clears and refills, so its
     * changes appear after notifyDataSetChanged.
     */
    private List<RedBagBean> list;

    public RedBagAdapter(List<RedBagBean> list, Context context) {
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
            // params and the ListView adds the row itself.
            convertView = inflater.inflate(R.layout.item_red_bag, parent, false);
            mHolder.amount = (TextView) convertView.findViewById(R.id.item_red_bag_amount);
            mHolder.code = (TextView) convertView.findViewById(R.id.item_red_bag_code);
            mHolder.expired = (TextView) convertView.findViewById(R.id.item_red_bag_expired);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        RedBagBean redBag = list.get(position);
        // Each value is inserted as returned; for example an amount of "20" shows as "¥20".
        mHolder.amount.setText("¥" + redBag.getAmount());
        mHolder.code.setText("红包码：" + redBag.getCode());
        mHolder.expired.setText("有效期至：" + redBag.getExpired_at());
        return convertView;
    }

    static class ViewHolder {
        TextView amount, code, expired;
    }
}
