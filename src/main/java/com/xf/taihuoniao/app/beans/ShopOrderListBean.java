/*
 * Read-only order record with a rid, total money, a status value with its display label, and the
 * order's line items as ShopOrderItemBean.
 */
package com.xf.taihuoniao.app.beans;

import java.util.List;

/**
 * 订单列表中的一个订单
 */
public class ShopOrderListBean {
    private String rid;
    private String total_money;
    private String status;
    private String status_label;
    private List<ShopOrderItemBean> items;

    public String getRid() {
        return rid;
    }

    public String getTotal_money() {
        return total_money;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_label() {
        return status_label;
    }

    /**
     * Returns the stored list itself, not a copy; it is null when the field was never filled.
     */
    public List<ShopOrderItemBean> getItems() {
        return items;
    }
}
