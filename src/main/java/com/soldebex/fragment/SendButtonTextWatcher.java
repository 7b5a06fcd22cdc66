/*
 * Keeps the feedback submit button enabled and fully opaque only while the feedback field contains
 * text.
 */
package com.soldebex.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class SendButtonTextWatcher implements TextWatcher {
    final AppAssessDialogFragment fragment;

    SendButtonTextWatcher(AppAssessDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Reads the field itself rather than the callback arguments. Empty text disables the
        // button and dims it to half alpha.
        String feedbackText = fragment.feedbackEditText.getText().toString();
        fragment.submitButton.setEnabled(!feedbackText.isEmpty());
        float alpha = feedbackText.isEmpty() ? 0.5f : 1.0f;
        fragment.submitButton.setAlpha(alpha);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
