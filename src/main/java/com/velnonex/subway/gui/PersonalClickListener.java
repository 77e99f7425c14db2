/*
 * Click handler for the popup's earn button: opens PersonalActivity from the popup's activity
 * without dismissing the popup.
 */
package com.velnonex.subway.gui;

import android.content.Intent;
import android.view.View;

class PersonalClickListener implements View.OnClickListener {
    final EarnMoneyPopup owner;

    PersonalClickListener(EarnMoneyPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // 点击跳转到个人页面
        Intent intent = new Intent(owner.activity, PersonalActivity.class);
        owner.activity.startActivity(intent);

    }
}
