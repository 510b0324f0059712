/*
 * Looks up the buttons and panels of the Fire TV remote layout once, at construction, and keeps
 * them in public final fields for callers to read. Each field is filled by a depth-first id search
 * under the given root. A layout without one of these ids leaves that field null rather than
 * failing.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.binding.SimpleBinding;

/** Binding of fragment_remote_fire_tv (the Fire TV remote): s is its root, the others its buttons and panels. */
public class FragmentRemoteFireTvBindingImpl extends SimpleBinding {
    /**
     * This is the root itself, not a lookup result, so it is non-null whenever root is.
     */
    public final View s;
    public final View t;
    public final View u;
    public final View v;
    public final View w;
    public final View x;
    public final View y;
    public final View z;
    public final View A;
    public final View B;
    public final View C;
    public final View D;
    public final View E;
    public final View F;
    public final View G;
    public final View H;
    public final View I;
    public final View J;
    public final View K;
    public final View L;
    public final View M;
    public final View N;
    public final View O;
    public final View P;
    public final View Q;

    /**
     * root must not be null, because the first findViewById call dereferences it. The fields
     * cannot be reassigned, so a re-inflated layout needs a new binding.
     */
    public FragmentRemoteFireTvBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
        s = root;
        // Field letters follow no key order; find a field by the id it is given here. For example,
        // t is fire_channel_down and u is fire_channel_up.
        t = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.fire_channel_down);
        u = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.fire_channel_up);
        v = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.fire_back_key);
        w = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.fire_guide);
        x = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.fire_home_key);
        y = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.fire_select);
        z = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.fire_menu);
        A = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.fire_touchpad);
        B = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.fire_fast_forward);
        C = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.fire_menu_key);
        D = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.fire_open_menu);
        E = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.fire_key);
        F = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.fire_back);
        G = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.fire_voice);
        H = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.fire_show_dpad);
        I = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.fire_action);
        J = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.fire_home);
        K = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.fire_collapse);
        L = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.fire_volume_up);
        // M, N, O, P and Q form the direction group: fire_down, fire_left, fire_ok, fire_right and
        // fire_up, in that order.
        M = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.fire_down);
        N = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.fire_left);
        O = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.fire_ok);
        P = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.fire_right);
        Q = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.fire_up);
    }
}
