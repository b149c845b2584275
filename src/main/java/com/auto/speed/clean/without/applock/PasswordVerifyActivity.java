/*
 * Checks the app-lock password and decides where to go next, both on success and on back press,
 * from how the screen was opened. onCreate reads the two extras into fields once. The completion
 * callback of NumberPasswordView and onBackPressed both branch on whether lockedPackage is set, so
 * those fields must be filled before either one can run.
 */
package com.auto.speed.clean.without.applock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.auto.speed.clean.R;
import com.auto.speed.clean.common.BaseActivity;

/**
 * Asks for the app-lock password. Opened by AppLockService over a locked app (extra
 * "packagename"): the right password lets that app through. Opened from the app-lock entry
 * (extra "from": "toolbar", "lock" or none): the right password opens AppLockActivity. A wrong
 * password keeps this screen.
 */
public class PasswordVerifyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The "from" extra, which may be null. It is passed on unchanged to AppLockActivity on
     * success, or to returnToMain on back.
     */
    private String source;
    /** The locked app this screen guards; null when opened from the app-lock entry. */
    private String lockedPackage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_verify);
        source = getIntent().getStringExtra("from");
        lockedPackage = getIntent().getStringExtra("packagename");

        findViewById(R.id.rl_title).setOnClickListener(this);

        NumberPasswordView passwordView = (NumberPasswordView) findViewById(R.id.cv_password);
        passwordView.setVerifyMode(true);
        passwordView.setCompletedListener(new NumberPasswordView.OnCompletedListener() {
            @Override
            public void onCompleted(boolean success) {
                // A failed entry returns without any action, so the screen simply stays open for
                // another try.
                if (!success) {
                    return;
                }
                if (lockedPackage != null) {
                    // When guarding a locked app, the only step is telling AppLockService. No
                    // activity is started, and finish() below uncovers whatever is beneath this
                    // screen.
                    AppLockService.setUnlocked(lockedPackage);
                } else {
                    Intent intent = new Intent(PasswordVerifyActivity.this, AppLockActivity.class);
                    // CLEAR_TOP brings an existing AppLockActivity in the task forward and closes
                    // anything above it, instead of stacking a second copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("from", source);
                    startActivity(intent);
                }
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_title) {
            onBackPressed();
        }
    }

    /**
     * Over a locked app, back goes to the home screen rather than into the app. From the toolbar
     * or the lock screen, the main screen is brought forward, as SetPasswordActivity does.
     */
    @Override
    public void onBackPressed() {
        // Going home first keeps the locked app hidden. In both branches, super.onBackPressed()
        // then closes this screen.
        if (lockedPackage != null) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(home);
        } else {
            AppLockActivity.returnToMain(this, source);
        }
        super.onBackPressed();
    }
}
