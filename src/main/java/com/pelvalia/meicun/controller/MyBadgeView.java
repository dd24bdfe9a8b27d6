/*
 * BadgeView subclass that keeps its Context so it can convert a size given in dp into pixels and
 * show the badge as a plain square dot with no text.
 */
package com.pelvalia.meicun.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabWidget;

import com.pelvalia.meicun.infrastructure.DensityUtil;

public class MyBadgeView extends BadgeView{

    /**
     * Stored by every constructor for the dp conversion in setRedPoint.
     */
    private Context context;

    public MyBadgeView(Context context) {
        super(context);
        this.context=context;
    }

    public MyBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    public MyBadgeView(Context context, View target) {
        super(context, target);
        this.context=context;
    }

    public MyBadgeView(Context context, TabWidget target, int tabIndex) {
        super(context, target, tabIndex);
        this.context=context;
    }

    public MyBadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
    }

    public MyBadgeView(Context context, AttributeSet attrs, int defStyle, View target, int tabIndex) {
        super(context, attrs, defStyle, target, tabIndex);
        this.context=context;
    }

    /**
     * Width is in dp and is used for both sides, so 8 gives an 8dp by 8dp dot; the text is
     * cleared.
     */
    public void setRedPoint(int width){
        width=DensityUtil.dp2px(context, width);
        setWidth(width);
        setHeight(width);
        setText(null);
    }
}
