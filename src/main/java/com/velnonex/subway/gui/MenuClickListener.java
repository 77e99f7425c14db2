/*
 * Opens one of three screens when a menu item built by ShowMoneyActivity.initRayMenu is tapped,
 * choosing by the index fixed at construction: 0 shows a bundled subway HTML page in
 * WebViewActivity, 1 opens NewsActivity and 2 opens QueryCardActivity.
 */
package com.velnonex.subway.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velnonex.subway.R;

class MenuClickListener implements View.OnClickListener {
    final ShowMoneyActivity activity;
    final int index;

    MenuClickListener(ShowMoneyActivity showMoneyActivity, final int index) {
        this.activity = showMoneyActivity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // The index is the item's position in ShowMoneyActivity's menuIcons array, so these three
        // cases match its three icons; any other index does nothing.
        if (index == 0) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            Bundle bd = new Bundle();
            // WebViewActivity.loadPage reads the "title" and "url" extras, so these key names must
            // match there.
            bd.putString("title", activity.getString(R.string.subway_image));
            bd.putString("url", "file:///android_asset/subway.html");
            intent.putExtras(bd);
            activity.startActivity(intent);
        }
        if (index == 1) {
            Intent intent = new Intent(activity, NewsActivity.class);
            activity.startActivity(intent);
        }
        if (index == 2) {
            Intent intent = new Intent(activity, QueryCardActivity.class);
            activity.startActivity(intent);
        }
    }
}
