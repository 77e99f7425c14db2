package com.velnonex.subway.ui;

import android.view.View;
import android.widget.ToggleButton;

/**
 * A tab's toggle: it becomes the current tab (the tab open before is unchecked), and its content
 * opens or closes.
 */
public class TabToggleClickListener implements View.OnClickListener {
    final ExpandTabView tabView;

    public TabToggleClickListener(ExpandTabView tabView) {
        this.tabView = tabView;
    }

    @Override
    public void onClick(View view) {
        ToggleButton clicked = (ToggleButton) view;
        if (tabView.toggle != null && tabView.toggle != clicked) {
            tabView.toggle.setChecked(false);
        }
        tabView.toggle = clicked;
        // The toggle's tag is its tab index (ExpandTabView.setContents).
        tabView.currentIndex = (Integer) clicked.getTag();
        tabView.toggleTab();
        if (tabView.buttonClickListener != null && clicked.isChecked()) {
            tabView.buttonClickListener.onTabSelected(tabView.currentIndex);
        }
    }
}
