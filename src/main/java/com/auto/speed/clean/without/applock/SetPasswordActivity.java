/*
 * Hosts the first-time app-lock password setup: a NumberPasswordView reports completion, and on
 * success the setup flag is cleared and the user moves on to AppLockActivity. The "from" extra
 * this screen was opened with is passed along to that screen. Back navigation returns to
 * MainActivity when the screen was opened from the toolbar or from the lock screen. Opening the
 * screen logs an analytics event tagged with the device country.
 */
package com.auto.speed.clean.without.applock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.auto.speed.clean.R;
import com.auto.speed.clean.ads.internal.bean.LocationInfoBean;
import com.auto.speed.clean.common.BaseActivity;
import com.auto.speed.clean.common.util.AppUtils;
import com.auto.speed.clean.main.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private NumberPasswordView passwordView;
    private int step = 1;
    private String source = "";

    @Override
    public void onBackPressed() {
        // source comes from getStringExtra and may be null; calling equals on the literals means a
        // missing extra does not throw and simply skips the MainActivity jump.
        if ("toolbar".equals(source) || "lock".equals(source)) {
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP reuses an existing MainActivity in the task and drops the activities above
            // it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("from", "onback");
            startActivity(intent);
        }
        // super.onBackPressed still finishes this screen after MainActivity is started.
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_lock_password_set);

        source = getIntent().getStringExtra("from");

        findViewById(R.id.rl_title).setOnClickListener(this);

        passwordView = (NumberPasswordView) findViewById(R.id.cv_password);
        passwordView.setCompletedListener(new NumberPasswordView.OnCompletedListener() {
            @Override
            public void onCompleted(boolean success) {
                if (success) {
                    // The password is stored now, so app lock leaves the setup route.
                    AppUtils.putConfigBoolean(SetPasswordActivity.this, "applock_isfirst", false);
                    Intent intent = new Intent(SetPasswordActivity.this, AppLockActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("from", source);
                    startActivity(intent);
                    // finish removes this setup screen, so going back from AppLockActivity does
                    // not return to it.
                    finish();
                }
            }
        });

        LocationInfoBean locationInfoBean = new LocationInfoBean(this);
        HashMap<String, String> localeMap = new HashMap<>();
        localeMap.put("country", locationInfoBean.getCountry());
        MobclickAgent.onEvent(SetPasswordActivity.this, "applock_setpsw_activity", localeMap);
    }
}
