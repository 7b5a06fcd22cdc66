/*
 * Builds the feedback dialog from its layout and hands each control a small listener class that
 * holds this fragment, so those listeners reach its views and its activity through the fields set
 * here. The dialog has to be opened through show(), the only place mainActivity is set. The static
 * fade helpers build 200 ms alpha animators: fadeOut fades one view out and passes both views to a
 * listener for the next step.
 */
package com.soldebex.fragment;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.soldebex.R;
import com.soldebex.main.MainActivity;

// "Rate us / send feedback" dialog of the dashboard drawer: the seller's text goes to MainActivity.sendSellerFeedback.
public class AppAssessDialogFragment extends DialogFragment {
    /**
     * Set only by show(), before the fragment is added, and never restored from arguments.
     */
    MainActivity mainActivity;
    EditText feedbackEditText;
    View submitButton;
    View feedbackLayout;
    View feedbackSendLayout;

    public static void show(MainActivity activity) {
        AppAssessDialogFragment fragment = new AppAssessDialogFragment();
        fragment.mainActivity = activity;
        fragment.show(activity.getSupportFragmentManager(), "AppAssessDialogFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up here and kept in fields, so they can only be used after this method
        // has run.
        View root = inflater.inflate(R.layout.dialog_app_assess, container, false);
        feedbackLayout = root.findViewById(R.id.feedback_layout);
        feedbackSendLayout = root.findViewById(R.id.feedback_send_layout);
        feedbackEditText = (EditText) root.findViewById(R.id.et_feedback);
        submitButton = root.findViewById(R.id.feedback_submit);
        root.findViewById(R.id.btn_skip).setOnClickListener(new SkipClickListener(this));
        root.findViewById(R.id.feedback_send).setOnClickListener(new ShareOnClickListener(this));
        feedbackEditText.addTextChangedListener(new SendButtonTextWatcher(this));
        submitButton.setOnClickListener(new SellerFeedbackClickListener(this));
        // The submit button starts disabled and half transparent. The text watcher added above is
        // what gets the chance to change that as the seller types.
        submitButton.setEnabled(false);
        submitButton.setAlpha(0.5f);
        return root;
    }

    /**
     * Fades out from alpha 1 to 0. Whatever happens to in is left to CrossFadeAnimatorListener,
     * which receives the animator's events.
     */
    public static void fadeOut(View out, View in) {
        ValueAnimator animator = createFadeAnimator(out, false);
        animator.addListener(new CrossFadeAnimatorListener(out, in));
        animator.start();
    }

    /**
     * With fadeIn true the value runs from 0 to 1, otherwise from 1 to 0, over 200 ms in both
     * cases. The update listener applies each value to view.
     */
    static ValueAnimator createFadeAnimator(View view, boolean fadeIn) {
        ValueAnimator animator = fadeIn ? ValueAnimator.ofFloat(0f, 1f) : ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(200);
        animator.addUpdateListener(new FadeAnimatorUpdateListener(view));
        return animator;
    }
}
