/*
 * Lottie animation view that keeps its constructing Context in a field; onFinishInflate only
 * defers to the parent, so it otherwise behaves like LottieAnimationView.
 */
package com.belvarex.smartcast.casttv.screenmirroring.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

public class GiftAdsLottieAnimationView extends LottieAnimationView {
    public final Context context;

    public GiftAdsLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
    }
}
