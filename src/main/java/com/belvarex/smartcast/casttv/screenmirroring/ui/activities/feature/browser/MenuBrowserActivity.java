/*
 * Gives BaseActivity the activity_menu_browser layout and nothing more: onCreate only calls super,
 * and onInitData and initViews are empty.
 */
package com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.browser;

import android.os.Bundle;

import base.BaseActivity;

import com.belvarex.smartcast.casttv.screenmirroring.R;

public class MenuBrowserActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_menu_browser;
    }

    @Override
    public final void onInitData() {

    }

    @Override
    public final void initViews() {

    }
}
