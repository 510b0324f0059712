/*
 * Purchase screen offering a monthly subscription and a lifetime one-time product, with lifetime
 * selected at first. initViews fills the price labels from product details cached on the AdConfig
 * singleton. initListeners then wires the two option rows, which swap the selection, and the
 * continue row, which buys the selected product id. initListeners also installs an
 * IAPActivityListener as AdConfig's purchase listener; on success that listener shows
 * SubSuccessDialog on the UI thread, unless the activity is finishing.
 */
package com.belvarex.smartcast.casttv.screenmirroring.ui.activities.sub;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import base.BaseActivity;

import config.AdConfig;

import com.ads.mia.admob.AppOpenManager;
import com.android.billingclient.api.ProductDetails;
import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.main.MainActivity;

import java.util.List;

public class IAPActivity extends BaseActivity {

    static {
        DEFAULT_FLAGS = 0;
    }

    public static final int DEFAULT_FLAGS;

    public ImageView monthlyCheck, lifetimeCheck;

    public ConstraintLayout monthlyLayout, lifetimeLayout, continueLayout;

    public ImageView closeImage;

    public TextView monthlyPriceText, lifetimePriceText, proText;

    /**
     * Holds the product id sent to purchase. The lifetime id stays selected until the monthly row
     * is tapped.
     */
    public String selectedProductId = "screenmirroring.lifetime";

    public TextView policyText, termsText;

    @Override
    public final void onBackPressed() {
        handleBack();
        // Besides the shared back handling, this sets the AppOpenManager singleton's
        // isAdResumeDisabled flag.
        AppOpenManager.getInstance().isAdResumeDisabled = true;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_iap;
    }

    @Override
    public final void initListeners() {
        // Must run after initViews, because every view field used below is null until initViews
        // assigns it.
        AdConfig.getInstance().purchaseListener = new IAPActivityListener(this);
        monthlyLayout.setOnClickListener(v -> {
            // Each row handler sets the id, then flips both check icons and both backgrounds, so
            // only one option ever appears selected.
            selectedProductId = "monthly.trial3days";
            monthlyCheck.setImageResource(R.drawable.ic_circle_on);
            lifetimeCheck.setImageResource(R.drawable.ic_circle_off);
            monthlyLayout.setBackgroundResource(R.drawable.bg_item_iap_on);
            lifetimeLayout.setBackgroundResource(R.drawable.bg_item_iap_off);
        });
        lifetimeLayout.setOnClickListener(v -> {
            selectedProductId = "screenmirroring.lifetime";
            monthlyCheck.setImageResource(R.drawable.ic_circle_off);
            lifetimeCheck.setImageResource(R.drawable.ic_circle_on);
            monthlyLayout.setBackgroundResource(R.drawable.bg_item_iap_off);
            lifetimeLayout.setBackgroundResource(R.drawable.bg_item_iap_on);
        });

        continueLayout.setOnClickListener(view -> {
            // Buys whatever id is current at tap time; the result comes back through the listener
            // installed above.
            AdConfig.getInstance().purchase(this, selectedProductId);
        });

        // Opens MainActivity without finishing this activity, so this screen stays on the back
        // stack.
        closeImage.setOnClickListener(v -> startActivity(new Intent(this, MainActivity.class)));

        policyText.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/"));
            startActivity(intent);
        });
        termsText.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/"));
            startActivity(intent);
        });

    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public final void initViews() {

        closeImage = findViewById(R.id.image_close);
        monthlyPriceText = findViewById(R.id.text_price_monthly);
        lifetimePriceText = findViewById(R.id.text_price_lifetime);
        proText = findViewById(R.id.tv_pro);
        monthlyLayout = findViewById(R.id.layout_monthly);
        lifetimeLayout = findViewById(R.id.layout_life_time);
        continueLayout = findViewById(R.id.layout_text_continue);
        monthlyCheck = findViewById(R.id.check_monthly);
        lifetimeCheck = findViewById(R.id.check_lifetime);

        policyText = findViewById(R.id.text_policy);
        termsText = findViewById(R.id.text_term_of_service);

        // Monthly price: last pricing phase of the last subscription offer
        ProductDetails monthlyDetails = AdConfig.getInstance().subsProductDetails.get("monthly.trial3days");
        // Both prices start empty, so before product details load the labels show their format
        // strings with an empty price.
        String lifetimePrice = "";
        String monthlyPrice;
        if (monthlyDetails == null) {
            monthlyPrice = "";
        } else {
            List<ProductDetails.SubscriptionOfferDetails> offers = monthlyDetails.getSubscriptionOfferDetails();
            // Reads the last offer and its last pricing phase, which assumes both lists are
            // non-empty. With two phases, index size()-1 = 1 is read.
            List<ProductDetails.PricingPhase> phases = offers.get(offers.size() - 1).getPricingPhases().getPricingPhaseList();
            Log.e("PurchaseEG", "getPriceSub: " + phases.get(phases.size() - 1).getFormattedPrice());
            monthlyPrice = phases.get(phases.size() - 1).getFormattedPrice();
        }
        // The formatted price is inserted into the R.string.month format.
        monthlyPriceText.setText(getString(R.string.month, monthlyPrice));

        ProductDetails lifetimeDetails = AdConfig.getInstance().inAppProductDetails.get("screenmirroring.lifetime");
        // The lifetime product uses its one-time purchase offer rather than subscription offers.
        if (lifetimeDetails != null) {
            Log.e("PurchaseEG", "getPrice: " + lifetimeDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
            lifetimePrice = lifetimeDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
        }
        lifetimePriceText.setText(getString(R.string.just_forever, lifetimePrice));

        // Paints the label with a horizontal orange gradient
        int startColor = Color.parseColor("#FF932F");
        int endColor = Color.parseColor("#FFB13D");
        proText.setTextColor(startColor);
        // The gradient runs from (0,0) to (text width, text size), measured from the current text.
        // Later text changes keep the old span, and CLAMP holds the end colors past it.
        LinearGradient gradient = new LinearGradient(0.0F, 0.0F, proText.getPaint().measureText(proText.getText().toString()),
                proText.getTextSize(), new int[]{startColor, endColor}, new float[]{0.0F, 1.0F}, Shader.TileMode.CLAMP);
        proText.getPaint().setShader(gradient);
    }

}
