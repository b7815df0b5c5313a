/*
 * Shows one category's products using NiceGoodsDetailsAdapter's row views, and adds a click
 * handler that opens GoodsDetailsActivity with the tapped product's id.
 */
package com.xf.taihuoniao.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.xf.taihuoniao.app.beans.NiceGoodsListView;
import com.xf.taihuoniao.app.beans.NiceGoodsProducts;
import com.xf.taihuoniao.app.products.GoodsDetailsActivity;

import java.util.List;

/** 商店首页某一分类下的商品 */
public class NiceGoodsAdapter extends NiceGoodsDetailsAdapter {
	private Context context;
	private List<NiceGoodsProducts> products;

	/**
	 * category is an index into list, so a value outside the list throws here. The same product
	 * list is kept locally so that clicks can look up ids.
	 */
	public NiceGoodsAdapter(List<NiceGoodsListView> list, Context context,
			int category) {
		super(context, list.get(category).getProducts());
		this.context = context;
		this.products = list.get(category).getProducts();
	}

	@Override
	public View getItemView(final int position, View convertView,
			ViewGroup parent) {
		convertView = super.getItemView(position, convertView, parent);
		// A new listener is set on every bind and replaces the one left from the row's previous
		// position, so a recycled row opens the right product.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, GoodsDetailsActivity.class);
				intent.putExtra("id", products.get(position).get_id());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
