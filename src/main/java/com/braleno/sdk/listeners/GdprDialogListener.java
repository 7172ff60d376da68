package com.braleno.sdk.listeners;

/**
 * Outcome of the GDPR consent dialog.
 */
public interface GdprDialogListener {
    void onOptionSelected(boolean consent);

    void onCancelled();
}
