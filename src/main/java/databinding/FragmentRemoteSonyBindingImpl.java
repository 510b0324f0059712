/*
 * Looks up the buttons, number keys and panels of the Sony remote layout once, at construction,
 * and keeps them in public final fields for callers to read. Each field is a depth-first id search
 * under root and stays null if the layout lacks that id. Only s is the root itself.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.binding.SimpleBinding;

/** Binding of fragment_remote_sony (the Sony remote): s is its root, the others its buttons and panels. */
public class FragmentRemoteSonyBindingImpl extends SimpleBinding {
    /**
     * The root passed in, so it is non-null whenever root is, unlike the looked-up fields.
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
    public final View L;
    public final View M;
    public final View N;
    public final View O;
    public final View P;
    public final View Q;
    /**
     * A field named R obscures the generated resource class inside this class, so the lookups
     * below must name the resource class in full.
     */
    public final View R;
    public final View S;
    public final View T;
    public final View U;
    public final View V;
    public final View W;
    public final View X;
    public final View Y;
    public final View Z;
    public final View a0;
    public final View b0;
    public final View c0;
    public final View d0;
    public final View e0;
    public final View f0;
    public final View g0;

    /**
     * root must be non-null, since every lookup dereferences it. The final fields bind this object
     * to one inflation only.
     */
    public FragmentRemoteSonyBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
        s = root;
        t = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.sony_action_2);
        u = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.sony_channel_down);
        v = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.sony_channel_up);
        w = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.sony_next);
        x = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.sony_prev);
        y = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.sony_voice);
        z = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.sony_home);
        A = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.sony_touchpad);
        B = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.sony_menu);
        C = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.sony_power);
        D = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.sony_return);
        // E and G hold sony_show_dpad and sony_show_extra. The panel views sony_main_panel,
        // sony_alt_panel and sony_extra_panel are not fields here; FragmentRemoteBindingImpl looks
        // them up for its KeypadLayout.
        E = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.sony_show_dpad);
        F = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.sony_action);
        G = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.sony_show_extra);
        H = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.sony_key);
        I = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.sony_voice_2);
        J = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.sony_key_2);
        // L, M, N, O and P are down, left, confirm, right and up.
        L = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.sony_down);
        M = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.sony_left);
        N = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.sony_confirm);
        O = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.sony_right);
        P = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.sony_up);
        // Number keys by field: W is 1, f0 is 2, e0 is 3, S is 4, R is 5, b0 is 7, Q is 8, V is 9
        // and g0 is 0.
        Q = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.sony_num_8);
        R = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.sony_num_5);
        S = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.sony_num_4);
        T = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.sony_options);
        U = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.sony_menu_2);
        V = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.sony_num_9);
        W = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.sony_num_1);
        // X, Y, Z and a0 are blue, green, red and yellow. These colour letters sit one place
        // earlier than in the LG and Samsung bindings.
        X = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.sony_blue);
        Y = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.sony_green);
        Z = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.sony_red);
        a0 = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.sony_yellow);
        b0 = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.sony_num_7);
        c0 = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.sony_more);
        d0 = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.sony_subtitle);
        e0 = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.sony_num_3);
        f0 = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.sony_num_2);
        g0 = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.sony_num_0);
    }
}
