/*
 * Shows the about screen with the app's version name from AppUtils, and closes itself when the
 * title bar row is tapped.
 */
package com.auto.speed.clean.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.auto.speed.clean.R;
import com.auto.speed.clean.common.BaseActivity;
import com.auto.speed.clean.common.util.AppUtils;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // The title bar row is the only view given this listener, so the single case finishes the
        // activity and any other id does nothing.
        switch (v.getId()) {
            case R.id.ll_title:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        findViewById(R.id.ll_title).setOnClickListener(this);
        TextView tvVersionName = (TextView) findViewById(R.id.tv_version_name);
        tvVersionName.setText(AppUtils.getVersionName());
    }

}
