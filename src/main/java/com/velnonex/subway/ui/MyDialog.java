/*
 * Wraps an AlertDialog whose content, built on each show call, is the layout_dialog layout with a
 * title, an input field, an image and two buttons. The type passed to the constructor picks which
 * to show: TYPE_INPUT hides the title, and any other value hides the input and fills the title
 * from String data. File data is decoded into the image. The confirm and cancel buttons get
 * listener objects that hold this dialog, and the callbacks go through the DialogClickListener set
 * beforehand.
 */
package com.velnonex.subway.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonex.subway.R;

import java.io.File;

/**
 * <p>
 * <b>描	述：</b>自定义dialog
 */
public class MyDialog
{

    public static final int TYPE_INPUT = 0;
    public static final int TYPE_TITLE = 1;
    Context context;
    AlertDialog dialog;
    DialogClickListener dialogClickListener;
    private TextView titleView;
    private Button confirmButton;
    private Button cancelButton;
    private ImageView imageView;
    ClearEditText inputView;
    /**
     * The default 0 equals TYPE_INPUT.
     */
    private int dialogType = 0;

    public MyDialog(Context context, int type)
    {
        this.context = context;
        dialog = new AlertDialog.Builder(context).create();
        this.dialogType = type;
    }

    public <T> void show(T data)
    {

        // Giving AlertDialog an inflated view that holds an editable field before show keeps it
        // from blocking the soft keyboard; after show, the window's content is replaced with a
        // fresh inflation of the same layout.
        dialog.setView(LayoutInflater.from(context).inflate(R.layout.layout_dialog, null));
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_dialog);
        // The views are looked up again on every show, so the fields always point at the current
        // window's views.
        titleView = (TextView) window.findViewById(R.id.layout_dialog_title);
        confirmButton = (Button) window.findViewById(R.id.layout_dialog_confirm);
        cancelButton = (Button) window.findViewById(R.id.layout_dialog_cancel);
        inputView = (ClearEditText) window.findViewById(R.id.layout_dialog_input);
        imageView = (ImageView) window.findViewById(R.id.layout_dialog_image);
        window.setGravity(Gravity.CENTER);

        if (dialogType == TYPE_INPUT)
        {
            titleView.setVisibility(View.GONE);
        }
        else
        {
            inputView.setVisibility(View.GONE);
            // Non-String data leaves the title at the layout's text.
            if (data instanceof String)
                titleView.setText(data.toString());
        }

        if (data instanceof File)
        {
            // decodeFile returns null when the file can't be decoded, and the image is then
            // cleared.
            Bitmap bitmap = BitmapFactory.decodeFile(((File) data).getAbsolutePath());
            imageView.setImageBitmap(bitmap);
        }
        // New listener objects are made on every show, each holding this dialog.
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));

    }

    public void dismiss()
    {
        dialog.dismiss();
    }

    public void setOnDialogClickListener(DialogClickListener dialogClickListener)
    {
        this.dialogClickListener = dialogClickListener;
    }

    public interface DialogClickListener
    {
        void onConfirm();

        void onInput(String text);

    }

}
