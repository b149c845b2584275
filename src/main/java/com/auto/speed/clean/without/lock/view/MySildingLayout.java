/*
 * Tracks a vertical drag and moves the view with it, clamped so it can only go up. On release it
 * either animates fully off the top and then notifies OnSildingFinishListener, or animates back to
 * zero. MOVE and UP both measure against the raw screen Y stored on ACTION_DOWN.
 */
package com.auto.speed.clean.without.lock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The lock screen's page, which the user slides up to dismiss. It is its own touch listener
 * (setOnTouchListener(this)); the pager around it keeps the sideways swipe.
 */
public class MySildingLayout extends FrameLayout implements View.OnTouchListener {

    private OnSildingFinishListener listener;
    /**
     * Raw screen Y at ACTION_DOWN. Raw rather than view-local coordinates, so the page's own
     * translation does not shift the measurement while it moves.
     */
    private float downY;

    public MySildingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSildingFinishListener(OnSildingFinishListener listener) {
        this.listener = listener;
    }

    /**
     * The page follows an upward drag. Let go past a third of its height, it slides out and the
     * listener is told; short of that it slides back. Either way it ends at rest, ready to show
     * again.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Math.min clamps at zero, so a downward drag (positive difference) leaves the
                // page in place instead of pushing it down.
                setTranslationY(Math.min(0, event.getRawY() - downY));
                return true;
            case MotionEvent.ACTION_UP:
                float moved = downY - event.getRawY();
                // Example: for a 900 px page the threshold is 300 px. Releasing after moving up
                // 350 px slides the page out; after 200 px it springs back. moved > 0 keeps a
                // zero-height page from counting an untouched release.
                if (moved > 0 && moved >= getHeight() / 3f) {
                    animate().translationY(-getHeight()).setDuration(200).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            // Translation is reset before the listener is told, so the page is
                            // back in place by the time it is shown again.
                            setTranslationY(0);
                            if (listener != null) {
                                listener.onSildingFinish();
                            }
                        }
                    });
                } else {
                    animate().translationY(0).setDuration(200);
                }
                return true;
            default:
                // Other actions return false and leave the translation as it is.
                return false;
        }
    }

    public interface OnSildingFinishListener {
        void onSildingFinish();
    }
}
