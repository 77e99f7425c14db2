package com.velnonex.subway.ui;

import android.view.View;

/**
 * The dialog's cancel button closes it.
 */
public class CancelClickListener implements View.OnClickListener {
    final MyDialog dialog;

    public CancelClickListener(MyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
