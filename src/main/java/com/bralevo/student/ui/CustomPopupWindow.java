/*
 * PopupWindow that, on construction, applies a popup animation style, becomes focusable and gets
 * an empty background drawable.
 */
package com.bralevo.student.ui;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.bralevo.shop.mobile.student.R;

public class CustomPopupWindow extends PopupWindow {

    public CustomPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        // init is public, so calling it again reapplies these settings.
        init();
    }

    public void init() {
        this.setAnimationStyle(R.style.popup_animation);
        this.setFocusable(true);

        this.setBackgroundDrawable(new BitmapDrawable());
    }
}
