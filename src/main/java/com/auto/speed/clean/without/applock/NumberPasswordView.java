/*
 * Builds its whole UI in code: the hint and dot lines, then four rows of three equal-width
 * buttons, each passing its label to onKey. onKey edits the input buffer, redraws the dots and
 * hands a full buffer to complete. complete empties the buffer first, then either checks the entry
 * or advances the two-step set sequence held in firstEntry. It updates the hint and calls report.
 * The listener is optional; without one, the only visible result is the hint text.
 */
package com.auto.speed.clean.without.applock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.auto.speed.clean.R;

/**
 * Keypad for the app-lock password: a hint line, one dot per digit typed, and the keys 0-9 and
 * delete. A password has {@link #LENGTH} digits; the last digit completes an entry.
 * <p>
 * Set mode (the default): the user enters a password, then the same again. A match stores it
 * (AppLockManager.savePassword) and reports onCompleted(true); a mismatch reports false and
 * starts over. Verify mode (setVerifyMode(true)): each entry is checked against the stored
 * password and reported; a wrong one is cleared for another try.
 */
public class NumberPasswordView extends LinearLayout {

    /**
     * Used both to cap the input and to size the dot line.
     */
    public static final int LENGTH = 4;

    private final TextView hintView;
    private final TextView dotsView;
    /**
     * Digits typed so far for the current entry; never longer than LENGTH.
     */
    private final StringBuilder input = new StringBuilder();
    /** Set mode: the first entry, waiting for its confirmation; null before it. */
    private String firstEntry;
    private boolean verifyMode = false;
    private OnCompletedListener listener;

    public NumberPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        hintView = new TextView(context);
        hintView.setGravity(Gravity.CENTER);
        hintView.setTextSize(16);
        hintView.setTextColor(0xFF212121);
        hintView.setText(R.string.password_enter);
        addView(hintView);

        dotsView = new TextView(context);
        dotsView.setGravity(Gravity.CENTER);
        dotsView.setTextSize(32);
        dotsView.setTextColor(0xFF1E6FB8);
        addView(dotsView);
        updateDots();

        // Twelve labels laid out row by row. Index row * 3 + col sends row 3, column 1 (index 10)
        // to "0" and row 3, column 2 (index 11) to the delete label.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0",
                context.getString(R.string.key_delete)};
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int col = 0; col < 3; col++) {
                // final so that each click listener keeps its own key.
                final String key = keys[row * 3 + col];
                Button button = new Button(context);
                button.setText(key);
                // The blank key keeps the 0 in the middle column.
                button.setVisibility(key.isEmpty() ? INVISIBLE : VISIBLE);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onKey(key);
                    }
                });
                // Width 0 with weight 1 makes the three buttons share the row equally.
                line.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setCompletedListener(OnCompletedListener listener) {
        this.listener = listener;
    }

    /**
     * True to check entries against the stored password instead of setting a new one.
     */
    public void setVerifyMode(boolean verifyMode) {
        this.verifyMode = verifyMode;
    }

    private void onKey(String key) {
        // A digit label is one character long, so any label of another length acts as delete. The
        // blank key is invisible and gets no clicks.
        if (key.length() != 1) {
            // The delete key.
            if (input.length() > 0) {
                input.deleteCharAt(input.length() - 1);
            }
        } else if (input.length() < LENGTH) {
            input.append(key);
        }
        updateDots();
        // With LENGTH 4, the fourth digit triggers complete at once; there is no confirm key.
        if (input.length() == LENGTH) {
            complete();
        }
    }

    private void complete() {
        String entered = input.toString();
        // Cleared before any result is reported, so a listener that reacts at once sees empty dots
        // and a fresh buffer.
        input.setLength(0);
        updateDots();
        if (verifyMode) {
            boolean right = AppLockManager.getInstance().checkPassword(getContext(), entered);
            if (!right) {
                // A right entry leaves the hint unchanged; only report tells the listener.
                hintView.setText(R.string.password_wrong);
            }
            report(right);
        } else if (firstEntry == null) {
            // First of the two entries in set mode; nothing is reported yet.
            firstEntry = entered;
            hintView.setText(R.string.password_confirm);
        } else if (firstEntry.equals(entered)) {
            AppLockManager.getInstance().savePassword(getContext(), entered);
            report(true);
        } else {
            firstEntry = null;
            hintView.setText(R.string.password_mismatch);
            report(false);
        }
    }

    /**
     * With no listener set, the result is dropped.
     */
    private void report(boolean result) {
        if (listener != null) {
            listener.onCompleted(result);
        }
    }

    private void updateDots() {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            // Filled circles for typed digits and hollow ones for the rest, so two typed digits
            // show two filled and two hollow.
            dots.append(i < input.length() ? '\u25CF' : '\u25CB');
        }
        dotsView.setText(dots);
    }

    public interface OnCompletedListener {
        /**
         * True when a password was set (set mode) or the right one entered (verify mode).
         */
        void onCompleted(boolean success);
    }
}
