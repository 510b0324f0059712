/*
 * Holds only the root view of shimmer_ads_small_have_media; the constructor passes both arguments
 * to SimpleBinding and looks up no children.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.binding.SimpleBinding;

/** Binding of shimmer_ads_small_have_media; its screen finds its views itself, so the binding holds only the root. */
public class ShimmerAdsSmallHaveMediaBindingImpl extends SimpleBinding {
    public ShimmerAdsSmallHaveMediaBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
    }
}
