/*
 * Holds only the root view of ads_shimmer_native_fullscreen; the constructor passes both arguments
 * to SimpleBinding and looks up no children.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.binding.SimpleBinding;

/** Binding of ads_shimmer_native_fullscreen; its screen finds its views itself, so the binding holds only the root. */
public class AdsShimmerNativeFullscreenBindingImpl extends SimpleBinding {
    public AdsShimmerNativeFullscreenBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
    }
}
