/*
 * Stores the texts first and applies them only when the dialog builds its views, which Dialog does
 * once, on its first show(). A setter called after that first show changes nothing on screen.
 */
package com.mm.calendar.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ivali.calendar.R;

/**
 * A tip with a title, a text and confirm/cancel buttons, or the confirm button alone; each button
 * closes it. The setters chain and may run before show().
 */
public class TipDialog extends Dialog implements View.OnClickListener {
    private String titleText;
    private String contentText;
    private String confirmText;
    private boolean singleButton;

    public TipDialog(Context context, int theme) {
        super(context, theme);
    }

    public TipDialog setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public TipDialog setContentText(String contentText) {
        this.contentText = contentText;
        return this;
    }

    public TipDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public TipDialog setSingleButton(boolean singleButton) {
        this.singleButton = singleButton;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws; this also
        // removes the system title bar, so only the layout's tip_title shows a title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tip);
        ((TextView) findViewById(R.id.tip_title)).setText(titleText);
        ((TextView) findViewById(R.id.tip_content)).setText(contentText);
        TextView confirm = findViewById(R.id.tip_confirm);
        // With no confirm text set, the button keeps the label from the layout.
        if (confirmText != null) {
            confirm.setText(confirmText);
        }
        confirm.setOnClickListener(this);
        View cancel = findViewById(R.id.tip_cancel);
        cancel.setOnClickListener(this);
        // GONE rather than INVISIBLE, so the hidden cancel button takes no space.
        cancel.setVisibility(singleButton ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Both buttons land here, and the caller gets no sign of which one was pressed.
        dismiss();
    }
}
