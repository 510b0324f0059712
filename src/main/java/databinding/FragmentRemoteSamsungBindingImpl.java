/*
 * Looks up the buttons, number keys and panels of the Samsung remote layout once, at construction,
 * and keeps them in public final fields for callers to read. Each field is a depth-first id search
 * under root and stays null if the layout lacks that id. Only s is the root itself rather than a
 * lookup.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.binding.SimpleBinding;

/** Binding of fragment_remote_samsung (the Samsung remote): s is its root, the others its buttons and panels. */
public class FragmentRemoteSamsungBindingImpl extends SimpleBinding {
    /**
     * Same object as the root passed in; it is kept as a field so callers can reach the root and
     * the buttons through one object.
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
    public final View M;
    public final View N;
    public final View O;
    public final View P;
    public final View Q;
    /**
     * The field R hides the generated resource class by name inside this class, which is why each
     * lookup writes the resource class out in full.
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
     * root must be non-null. All lookups run here once, and the final fields tie the binding to
     * this inflation.
     */
    public FragmentRemoteSamsungBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
        s = root;
        t = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.samsung_apps);
        u = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.samsung_channel_down);
        v = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.samsung_channel_list);
        w = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.samsung_channel_up);
        x = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.samsung_home);
        y = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.samsung_menu);
        // z holds samsung_touchpad, which is a different id from samsung_touchpad_panel, the view
        // FragmentRemoteBindingImpl looks up.
        z = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.samsung_touchpad);
        A = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.samsung_action);
        B = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.samsung_power);
        C = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.samsung_record);
        // D and E hold samsung_show_dpad and samsung_show_alternate. The dpad, numpad and
        // alternate panel views are not fields here; FragmentRemoteBindingImpl looks them up.
        D = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.samsung_show_dpad);
        E = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.samsung_show_alternate);
        F = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.samsung_voice);
        G = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.samsung_source);
        H = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.samsung_key);
        I = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.samsung_volume_up);
        J = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.samsung_exit);
        K = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.samsung_info);
        M = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.samsung_down);
        N = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.samsung_more);
        O = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.samsung_enter);
        P = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.samsung_right);
        Q = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.samsung_up);
        R = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.samsung_back);
        S = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.samsung_tools);
        // Number keys by field: X is 1, f0 is 2, e0 is 3, V is 4, U is 5, d0 is 6, c0 is 7, T is
        // 8, W is 9 and g0 is 0.
        T = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.samsung_num_8);
        U = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.samsung_num_5);
        V = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.samsung_num_4);
        W = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.samsung_num_9);
        X = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.samsung_num_1);
        // Y, Z, a0 and b0 are the blue, green, red and yellow keys, the same letters as in the LG
        // binding.
        Y = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.samsung_blue);
        Z = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.samsung_green);
        a0 = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.samsung_red);
        b0 = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.samsung_yellow);
        c0 = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.samsung_num_7);
        d0 = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.samsung_num_6);
        e0 = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.samsung_num_3);
        f0 = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.samsung_num_2);
        g0 = root.findViewById(com.belvarex.smartcast.casttv.screenmirroring.R.id.samsung_num_0);
    }
}
