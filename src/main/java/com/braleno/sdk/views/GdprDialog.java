/*
 * Shows the consent layout in a themed dialog and sends the user's answer to a GdprDialogListener.
 * The cancel listener is installed in the constructor, while the buttons are wired in onCreate,
 * which runs when the dialog is first created for showing. The listener field is read at each
 * event, so it may be set at any time before the user acts.
 */
package com.braleno.sdk.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.braleno.sdk.R;
import com.braleno.sdk.listeners.GdprDialogListener;

/**
 * The GDPR consent dialog. Agree and Disagree report the choice and dismiss; Back or a touch
 * outside reports onCancelled.
 */
public class GdprDialog extends Dialog {
    private GdprDialogListener listener;

    public GdprDialog(Context context, int themeResId) {
        super(context, themeResId);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // With no listener set, a cancel is silent.
                if (listener != null) listener.onCancelled();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gdpr_dialog);

        findViewById(R.id.agreeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(true);
            }
        });
        findViewById(R.id.disagreeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(false);
            }
        });
    }

    public void setListener(GdprDialogListener listener) {
        this.listener = listener;
    }

    private void select(boolean consent) {
        // The listener hears the choice before dismiss, and dismiss does not go through the cancel
        // listener, so a button press never also reports onCancelled.
        if (listener != null) listener.onOptionSelected(consent);
        dismiss();
    }
}
