/*
 * Looks up the buttons and panels of the Roku remote layout once, at construction, and keeps them
 * in public final fields. Each field is a depth-first id search under root and is left null when
 * the layout has no view with that id.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.binding.SimpleBinding;

/** Binding of fragment_remote_roku (the Roku remote): s is its root, the others its buttons and panels. */
public class FragmentRemoteRokuBindingImpl extends SimpleBinding {
    public final View r;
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
     * Because this class has a field named R, the bare name R would mean that field rather than
     * the resource class, so the lookups use the fully qualified resource class.
     */
    public final View R;
    public final View S;

    /**
     * root must be non-null, because every lookup except s dereferences it. The order of the
     * assignments does not matter, since each lookup stands alone.
     */
    public FragmentRemoteRokuBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
        r = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.roku_switch_panel);
        s = root;
        t = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.roku_back);
        u = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.roku_channel_down);
        // v and G come from roku_more_2 and roku_more, and N comes from roku_more_panel; t and w
        // likewise split roku_back and roku_back_2.
        v = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.roku_more_2);
        w = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.roku_back_2);
        x = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.roku_fwd);
        y = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.roku_rev);
        z = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.roku_info);
        A = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.roku_home);
        B = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.roku_touchpad);
        C = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.roku_mute);
        D = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.roku_play);
        E = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.roku_power);
        F = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.roku_voice);
        G = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.roku_more);
        H = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.roku_menu);
        I = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.roku_switch_panel);
        J = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.roku_action);
        K = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.roku_select);
        L = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.roku_volume_down);
        M = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.roku_key);
        N = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.roku_more_panel);
        // O, P, Q, R and S are the direction group: down, left, enter, right and up.
        O = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.roku_down);
        P = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.roku_left);
        Q = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.roku_enter);
        R = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.roku_right);
        S = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.roku_up);
    }
}
