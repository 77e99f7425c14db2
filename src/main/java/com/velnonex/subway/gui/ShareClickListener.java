/*
 * Share button handler: opens the share board through the popup's shareHelper, and does nothing
 * while shareHelper is null.
 */
package com.velnonex.subway.gui;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final EarnMoneyPopup popup;

    ShareClickListener(EarnMoneyPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (popup.shareHelper != null) {
            popup.shareHelper.openShareBoard(popup.activity, false);
        }
        // 直接使用shareHelper分享
    }
}
