/*
 * Builds the binding for the screen that holds all five TV remotes. Each included remote layout is
 * found under the outer root and wrapped in its own child binding. Groups of panel views are then
 * looked up across the whole tree and handed to RemoteBinding together with the five children.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.belvarex.smartcast.casttv.screenmirroring.R;

import app.binding.RemoteBinding;

/** Binding of fragment_remote: finds the root of each included remote and binds it. */
public class FragmentRemoteBindingImpl extends RemoteBinding {
    /**
     * Every layout_remote_* id must be present; a missing one gives that child constructor a null
     * root, and construction fails. The children are built inline as arguments because this(...)
     * has to be the first statement.
     */
    public FragmentRemoteBindingImpl(DataBindingComponent component, View root) {
        this(component, root,
                new FragmentRemoteFireTvBindingImpl(component, root.findViewById(R.id.layout_remote_fire_tv)),
                new FragmentRemoteLgBindingImpl(component, root.findViewById(R.id.layout_remote_lg)),
                new FragmentRemoteRokuBindingImpl(component, root.findViewById(R.id.layout_remote_roku)),
                new FragmentRemoteSonyBindingImpl(component, root.findViewById(R.id.layout_remote_sony)),
                new FragmentRemoteSamsungBindingImpl(component, root.findViewById(R.id.layout_remote_samsung)));
    }

    private FragmentRemoteBindingImpl(DataBindingComponent component, View root, FragmentRemoteFireTvBindingImpl fireTv,
                                      FragmentRemoteLgBindingImpl lg, FragmentRemoteRokuBindingImpl roku,
                                      FragmentRemoteSonyBindingImpl sony, FragmentRemoteSamsungBindingImpl samsung) {
        // Panel views are searched from the outer root, so they are found inside the included
        // remotes. lg_show_controls here is the id the LG binding also stores as J; with one such
        // view in the tree, both refer to it.
        super(component, root, fireTv, lg, roku, sony, samsung,
                new RemoteLayout(root.findViewById(R.id.fire_main_panel), root.findViewById(R.id.fire_alt_panel)),
                new Panel(root.findViewById(R.id.lg_prompt_view), root.findViewById(R.id.lg_show_controls),
                        root.findViewById(R.id.lg_controls)),
                new KeypadLayout(root.findViewById(R.id.sony_main_panel), root.findViewById(R.id.sony_alt_panel),
                        root.findViewById(R.id.sony_extra_panel)),
                new ControlLayout(root.findViewById(R.id.samsung_main_panel),
                        root.findViewById(R.id.samsung_alternate_panel), root.findViewById(R.id.samsung_additional_panel)),
                new RemotePanel(root.findViewById(R.id.samsung_dpad_panel), root.findViewById(R.id.samsung_numpad_panel),
                        root.findViewById(R.id.samsung_touchpad_panel)));
    }
}
