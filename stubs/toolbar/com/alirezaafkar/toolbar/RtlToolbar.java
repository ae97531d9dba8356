// Stand-in for the RtlToolbar library, which no registry serves: a support Toolbar laid out right to left.
package com.alirezaafkar.toolbar;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;

public class RtlToolbar extends Toolbar {

    public RtlToolbar(Context context) {
        this(context, null);
    }

    public RtlToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, android.support.v7.appcompat.R.attr.toolbarStyle);
    }

    public RtlToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }
}
