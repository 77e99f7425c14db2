package com.velnonex.subway.ui;

/**
 * A tab's content that ExpandTabView tells when its popup shows or hides it.
 */
public interface ExpandableTabContent {
    void onShow();

    void onHide();
}
