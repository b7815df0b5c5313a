/*
 * Holds a name and quantity, with the quantity kept as a String, so parse it before counting.
 */
package com.xf.taihuoniao.app.beans;

/**
 * 订单中的一件商品
 */
public class ShopOrderItemBean {
    private String name;
    private String quantity;

    public String getName() {
        return name;
    }

    public String getQuantity() {
        return quantity;
    }
}
