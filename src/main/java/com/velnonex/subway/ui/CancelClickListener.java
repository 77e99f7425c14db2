package com.velnonex.subway.ui;

import android.view.View;

/**
 * The dialog's cancel button: the DialogClickListener's onConfirm closes it (and hides the progress).
 */
public class CancelClickListener implements View.OnClickListener {
    final MyDialog dialog;

    public CancelClickListener(MyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dialogClickListener.onConfirm();
    }
}
