/*
 * Ties a boot animation to app start: when it starts, the boot activity checks registration using
 * a ready intent for ShowMoneyActivity, and when it ends, that screen opens only if loggedIn is
 * set.
 */
package com.velnonex.subway.gui;

import android.content.Intent;
import android.view.animation.Animation;

class BootAnimationListener implements Animation.AnimationListener {

    final BootActivity bootActivity;
    Intent nextIntent;

    BootAnimationListener(BootActivity bootActivity) {
        this.bootActivity = bootActivity;
        nextIntent = new Intent(bootActivity, ShowMoneyActivity.class);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        bootActivity.checkRegister(nextIntent);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // If loggedIn is still false when the animation ends, nothing happens and the boot
        // activity stays open.
        if (bootActivity.loggedIn) {
            bootActivity.startActivity(nextIntent);
            bootActivity.finish();
        }
    }
}
