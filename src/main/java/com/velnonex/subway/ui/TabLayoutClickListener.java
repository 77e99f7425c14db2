package com.velnonex.subway.ui;

import android.view.View;

/**
 * A click on the open content's background closes it.
 */
public class TabLayoutClickListener implements View.OnClickListener {
    final ExpandTabView tabView;

    public TabLayoutClickListener(ExpandTabView tabView) {
        this.tabView = tabView;
    }

    @Override
    public void onClick(View view) {
        tabView.dismissPopup();
    }
}
