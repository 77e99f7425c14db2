package com.velnonex.subway.ui;

import android.view.View;

/**
 * The dialog's confirm button: the typed text for an input dialog, else a plain confirm. The
 * DialogClickListener dismisses the dialog itself (QueryCardActivity does).
 */
public class ConfirmClickListener implements View.OnClickListener {
    final MyDialog dialog;

    public ConfirmClickListener(MyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // MyDialog.show hides the input field unless the dialog is of TYPE_INPUT.
        if (dialog.inputView.getVisibility() == View.VISIBLE) {
            dialog.dialogClickListener.onInput(dialog.inputView.getText().toString());
        } else {
            dialog.dialogClickListener.onConfirm();
        }
    }
}
