/*
 * A ScrollView that passes every touch event through a GestureDetector before normal dispatch, so
 * scrolls reach FloatingScrollGestureListener, which hides the keyboard and refocuses the attached
 * content. All three constructors build the same listener and detector. attachTo then supplies the
 * activity, content view and KeyboardVisibilityListener that the gesture listener reads.
 */
package com.soldebex.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.lang.ref.WeakReference;

public class FloatingScrollView extends ScrollView {

    private GestureDetector gestureDetector;
    private FloatingScrollGestureListener gestureListener;

    /**
     * Held weakly so this view does not keep the activity alive; the gesture listener checks get()
     * for null before using it.
     */
    WeakReference<Activity> activityRef;
    View contentView;
    KeyboardVisibilityListener layoutListener;

    public FloatingScrollView(Context context) {
        super(context);
        gestureListener = new FloatingScrollGestureListener(this);
        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    public FloatingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureListener = new FloatingScrollGestureListener(this);
        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    public FloatingScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureListener = new FloatingScrollGestureListener(this);
        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    public void attachTo(Activity activity, ViewGroup contentView) {

        activityRef = new WeakReference<Activity>(activity);
        this.contentView = contentView;
        // Making the content focusable in touch mode lets the later requestFocus calls take focus
        // away from a text field.
        this.contentView.setFocusable(true);
        this.contentView.setFocusableInTouchMode(true);
        // This must follow the contentView assignment, because the listener's constructor
        // registers itself on the content view's tree observer.
        layoutListener = new KeyboardVisibilityListener(this, activityRef.get());
        setScrollContainer(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector only observes: its result is ignored, so scrolling and child touches still
        // go through super.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
