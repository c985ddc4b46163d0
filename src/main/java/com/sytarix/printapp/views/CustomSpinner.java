/*
 * Reports when a Spinner's drop-down opens and closes by pairing performClick with the window
 * regaining focus. openInitiated marks an open in progress, so a focus gain without a prior click
 * sends no close event.
 */
package com.sytarix.printapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * A Spinner that tells its listener when its drop-down opens and closes.
 */
public class CustomSpinner extends Spinner {

    public interface OnSpinnerEventsListener {
        void onSpinnerOpened(Spinner spinner);

        void onSpinnerClosed(Spinner spinner);
    }

    private OnSpinnerEventsListener listener;
    private boolean openInitiated = false;

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        // The flag is raised before super.performClick() shows the popup, so it is already set
        // when the window later loses and regains focus.
        openInitiated = true;
        if (listener != null) {
            listener.onSpinnerOpened(this);
        }
        return super.performClick();
    }

    /**
     * The drop-down closes when the window gets the focus back.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasBeenOpened() && hasFocus) {
            // Only a gain of focus counts, and performClosedEvent clears the flag first, so each
            // open yields at most one close.
            performClosedEvent();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    public void setSpinnerEventsListener(OnSpinnerEventsListener onSpinnerEventsListener) {
        this.listener = onSpinnerEventsListener;
    }

    /**
     * Can be called directly, after which a later focus gain sends no second close, since the flag
     * is already down.
     */
    public void performClosedEvent() {
        openInitiated = false;
        if (listener != null) {
            listener.onSpinnerClosed(this);
        }
    }

    public boolean hasBeenOpened() {
        return openInitiated;
    }
}
