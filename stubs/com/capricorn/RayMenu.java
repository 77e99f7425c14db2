// Stands in for the RayMenu library's com.capricorn.RayMenu: a control button that shows or hides its items.
package com.capricorn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class RayMenu extends LinearLayout {
    private final ImageView control;
    private boolean open;

    public RayMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM);
        control = new ImageView(context);
        control.setImageResource(android.R.drawable.ic_menu_add);
        control.setOnClickListener(v -> b());
        addView(control);
    }

    /** Adds an item above the control; a click runs the listener and closes the menu. */
    public void a(View item, OnClickListener listener) {
        item.setVisibility(open ? VISIBLE : GONE);
        item.setOnClickListener(v -> {
            listener.onClick(v);
            if (open) b();
        });
        addView(item, getChildCount() - 1);
    }

    /** Opens the menu when closed, closes it when open. */
    public void b() {
        open = !open;
        for (int i = 0; i < getChildCount() - 1; i++) getChildAt(i).setVisibility(open ? VISIBLE : GONE);
        control.setRotation(open ? 45 : 0);
    }

    public boolean a() {
        return open;
    }
}
