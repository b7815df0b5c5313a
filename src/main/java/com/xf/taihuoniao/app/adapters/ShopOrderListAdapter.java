/*
 * Binds orders to rows showing the order number, the status label, a summary of the goods and the
 * total. Rows are reused through a ViewHolder kept in the tag, and the goods summary is rebuilt
 * from the order's item list on every bind.
 */
package com.xf.taihuoniao.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xf.taihuoniao.app.base.THNBaseAdapter;
import com.xf.taihuoniao.app.beans.ShopOrderItemBean;
import com.xf.taihuoniao.app.beans.ShopOrderListBean;
import com.xf.taihuoniao.app.mytaihuoniao.R;

import java.util.List;

/**
 * 订单列表：订单号、商品、合计、状态
 */
public class ShopOrderListAdapter extends THNBaseAdapter {
    private LayoutInflater inflater;
    private List<ShopOrderListBean> list;

    public ShopOrderListAdapter(List<ShopOrderListBean> list, Context context) {
        super(list, context);
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_shop_order, parent, false);
            mHolder.rid = (TextView) convertView.findViewById(R.id.item_shop_order_rid);
            mHolder.status = (TextView) convertView.findViewById(R.id.item_shop_order_status);
            mHolder.goods = (TextView) convertView.findViewById(R.id.item_shop_order_goods);
            mHolder.total = (TextView) convertView.findViewById(R.id.item_shop_order_total);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        ShopOrderListBean order = list.get(position);
        mHolder.rid.setText("订单号：" + order.getRid());
        mHolder.status.setText(order.getStatus_label());
        // Builds one line per item from the name, " ×" and the quantity; for example items A with
        // quantity 2 and B with quantity 1 give "A ×2" and "B ×1" on two lines.
        StringBuilder goods = new StringBuilder();
        // An order with no item list gets an empty goods text, which also clears text left over
        // from a recycled row.
        if (order.getItems() != null) {
            for (ShopOrderItemBean item : order.getItems()) {
                // A newline is added only between items, so the text never ends with a blank line.
                if (goods.length() > 0) {
                    goods.append("\n");
                }
                goods.append(item.getName()).append(" ×").append(item.getQuantity());
            }
        }
        mHolder.goods.setText(goods);
        // The total money is shown as returned after the "合计：¥" prefix.
        mHolder.total.setText("合计：¥" + order.getTotal_money());
        return convertView;
    }

    static class ViewHolder {
        TextView rid, status, goods, total;
    }
}
