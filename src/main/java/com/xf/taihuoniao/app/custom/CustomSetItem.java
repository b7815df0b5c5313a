/*
 * Settings row that inflates its own layout into itself and copies the android:text attribute from
 * XML into its title TextView.
 */
package com.xf.taihuoniao.app.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xf.taihuoniao.app.mytaihuoniao.R;

/**
 * 设置页的一行：左边是android:text给的标题，右边一个箭头
 */
public class CustomSetItem extends LinearLayout {

    public CustomSetItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_custom_set_item, this, true);
        // Only android.R.attr.text is requested, so index 0 on the next line is that attribute;
        // getText(0) returns null when the XML omits it.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        ((TextView) findViewById(R.id.custom_set_item_title)).setText(a.getText(0));
        // Returns the TypedArray to the pool, after which it must not be used.
        a.recycle();
    }
}
