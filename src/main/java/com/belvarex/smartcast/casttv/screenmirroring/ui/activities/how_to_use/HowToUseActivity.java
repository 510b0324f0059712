/*
 * Shows a how-to guide as a vertical list of five steps, each pairing a text string with an image.
 * initViews binds the views, hides the header icons and the gift animation, and fills the
 * adapter's own list in one pass. The back icon, the "got it" button and the system back key all
 * end in navigateNext.
 */
package com.belvarex.smartcast.casttv.screenmirroring.ui.activities.how_to_use;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.belvarex.smartcast.casttv.screenmirroring.R;

import java.util.ArrayList;
import java.util.List;

import guide.GuideAdapter;
import guide.GuideItem;

public class HowToUseActivity extends BaseActivity {
    public ViewGroup nativeAdContainer;
    public ImageView backIcon, castPremiumIcon, castConnectIcon;
    public TextView titleView;
    public RecyclerView listView;
    public Button  gotItButton;
    public LottieAnimationView giftAnimation;
    public GuideAdapter guideAdapter;
    /**
     * Raw list of the GuideItem entries built in initViews; its contents are copied into the
     * adapter rather than shared with it.
     */
    public ArrayList guideItems;
    public FrameLayout adContainer;
    @Override
    public final int getLayoutId() {
        return R.layout.activity_how_to_use;
    }

    @Override
    public final void setupAdapter() {

    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void initViews() {
        backIcon = findViewById(R.id.imv_back);
        castPremiumIcon = findViewById(R.id.cast_premium);
        castConnectIcon = findViewById(R.id.cast_connect);
        titleView = findViewById(R.id.tv_title);

        nativeAdContainer = findViewById(R.id.main_ads_native);
        giftAnimation = findViewById(R.id.lav_gift_ads);
        titleView = findViewById(R.id.tv_title);
        gotItButton = findViewById(R.id.btn_got_it);
        listView = findViewById(R.id.rcv_list);
        adContainer = findViewById(R.id.fr_ads);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        listView.setLayoutManager(linearLayoutManager);
        // The adapter starts with an empty list; it is filled at the end of this method.
        guideAdapter = new GuideAdapter(this, new ArrayList<>());
        listView.setAdapter(guideAdapter);
        titleView.setText(getString(R.string.how_to_you));
        castPremiumIcon.setVisibility(View.GONE);
        giftAnimation.setVisibility(View.GONE);
        castConnectIcon.setVisibility(View.GONE);
        // Both buttons go through onBackPressed, so every way out of the screen takes the same
        // navigateNext path.
        backIcon.setOnClickListener(v -> onBackPressed());
        gotItButton.setOnClickListener(v -> onBackPressed());
        guideItems = new ArrayList<>();
        guideItems.add(new GuideItem(getString(R.string.guide_connect_same_wifi), R.drawable.imv_hty1));
        guideItems.add(new GuideItem(getString(R.string.hty_connect2), R.drawable.imv_hty2));
        guideItems.add(new GuideItem(getString(R.string.hty_connect3), R.drawable.imv_hty3));
        guideItems.add(new GuideItem(getString(R.string.hty_connect4), R.drawable.imv_hty4));
        guideItems.add(new GuideItem(getString(R.string.hty_connect5), R.drawable.imv_hty5));
        // The adapter's public items list is changed directly, clearing it first so a repeated
        // call cannot double the five entries. Since no per-item change events are sent,
        // notifyDataSetChanged is needed to redraw the list.
        List items = guideAdapter.items;
        items.clear();
        items.addAll(guideItems);
        guideAdapter.notifyDataSetChanged();
    }

    /**
     * Back leads on through navigateNext rather than calling finish.
     */
    @Override
    public final void onBackPressed() {
        navigateNext();
    }
}
