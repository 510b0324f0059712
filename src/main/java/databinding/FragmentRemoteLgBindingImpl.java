/*
 * Looks up every button, key and panel of the LG remote layout once, at construction, and keeps
 * them in public final fields. Each lookup is a depth-first id search under root, and an id the
 * layout lacks leaves its field null. Callers read the fields directly to reach the views.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.binding.SimpleBinding;

/** Binding of fragment_remote_lg (the LG remote): s is its root, the others its buttons and panels. */
public class FragmentRemoteLgBindingImpl extends SimpleBinding {
    /**
     * s is the root itself, so unlike the other fields it is non-null whenever root is.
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
    public final View O;
    public final View P;
    public final View Q;
    /**
     * A field named R obscures the generated R class inside this class, so R.id would be read as a
     * member of this View field. For that reason every lookup spells the resource class out in
     * full.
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
     * root must be non-null, since the first lookup dereferences it. Because the fields are final,
     * the binding stays tied to this one inflation.
     */
    public FragmentRemoteLgBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
        s = root;
        t = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.lg_back);
        u = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.lg_channel_down);
        v = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.lg_channel_up);
        w = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.lg_more_2);
        x = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.lg_exit);
        y = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.lg_action_2);
        z = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.lg_home);
        A = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.lg_touchpad);
        B = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.lg_mute);
        C = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.lg_play_pause);
        D = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.lg_power);
        E = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.lg_voice);
        F = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.lg_channel_list);
        G = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.lg_program_list);
        H = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.lg_more);
        I = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.lg_menu);
        // lg_show_controls is also looked up by FragmentRemoteBindingImpl for its Panel group;
        // with a single such view in the tree, both lookups return it.
        J = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.lg_show_controls);
        K = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.lg_settings);
        L = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.lg_volume_down);
        M = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.lg_volume_up);
        O = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.lg_action);
        P = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.lg_left);
        Q = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.lg_menu_2);
        R = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.lg_key);
        S = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.lg_voice_2);
        T = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.lg_key_2);
        // The number keys are not in letter order: X is 1, f0 is 2, e0 is 3, V is 4, U is 5, d0 is
        // 6, c0 is 7 and g0 is 0.
        U = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.lg_num_5);
        V = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.lg_num_4);
        W = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.lg_voice_3);
        X = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.lg_num_1);
        // Y, Z, a0 and b0 are the blue, green, red and yellow keys.
        Y = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.lg_blue);
        Z = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.lg_green);
        a0 = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.lg_red);
        b0 = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.lg_yellow);
        c0 = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.lg_num_7);
        d0 = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.lg_num_6);
        e0 = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.lg_num_3);
        f0 = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.lg_num_2);
        g0 = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.lg_num_0);
    }
}
