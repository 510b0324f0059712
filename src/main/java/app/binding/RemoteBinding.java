/*
 * Keeps the five included remote bindings and five groups of panel views, all set once in the
 * constructor; SimpleBinding supplies the binding behaviour. The view holder classes are plain
 * bundles without logic, so which panel is visible is decided entirely by the code that uses this
 * binding.
 */
package app.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import databinding.FragmentRemoteFireTvBindingImpl;
import databinding.FragmentRemoteLgBindingImpl;
import databinding.FragmentRemoteRokuBindingImpl;
import databinding.FragmentRemoteSamsungBindingImpl;
import databinding.FragmentRemoteSonyBindingImpl;

/**
 * Binding of fragment_remote: the five remotes it includes (r Fire TV, s LG, t Roku, u Sony,
 * v Samsung) and the panels of those remotes that the buttons switch.
 */
public abstract class RemoteBinding extends SimpleBinding {
    public final FragmentRemoteFireTvBindingImpl r;
    public final FragmentRemoteLgBindingImpl s;
    public final FragmentRemoteRokuBindingImpl t;
    public final FragmentRemoteSonyBindingImpl u;
    public final FragmentRemoteSamsungBindingImpl v;
    /** Fire TV panels. */
    public final RemoteLayout remoteLayout;
    /** LG panels. */
    public final Panel panel;
    /** Sony panels. */
    public final KeypadLayout keypadLayout;
    /** Samsung panels. */
    public final ControlLayout controlLayout;
    /**
     * Groups three input layouts; nothing here ties them to a particular TV kind.
     */
    public final RemotePanel remotePanel;

    /**
     * Arguments map to fields in declaration order: the five remote bindings, then remoteLayout,
     * panel, keypadLayout, controlLayout and remotePanel. None of them is checked for null.
     */
    protected RemoteBinding(DataBindingComponent component, View root, FragmentRemoteFireTvBindingImpl r,
                            FragmentRemoteLgBindingImpl s, FragmentRemoteRokuBindingImpl t,
                            FragmentRemoteSonyBindingImpl u, FragmentRemoteSamsungBindingImpl v,
                            RemoteLayout remoteLayout, Panel panel, KeypadLayout keypadLayout,
                            ControlLayout controlLayout, RemotePanel remotePanel) {
        // The root and component pass through to SimpleBinding, which tags the root view.
        super(component, root);
        this.r = r;
        this.s = s;
        this.t = t;
        this.u = u;
        this.v = v;
        this.remoteLayout = remoteLayout;
        this.panel = panel;
        this.keypadLayout = keypadLayout;
        this.controlLayout = controlLayout;
        this.remotePanel = remotePanel;
    }

    /**
     * Two views only; the caller decides which one is visible.
     */
    public static final class RemoteLayout {
        public final View mainPanel;
        public final View altPanel;

        public RemoteLayout(View mainPanel, View altPanel) {
            this.mainPanel = mainPanel;
            this.altPanel = altPanel;
        }
    }

    /**
     * A prompt view, its button and a controls view; no visibility or listener is set here.
     */
    public static final class Panel {
        public final View promptView;
        public final View promptButton;
        public final View controlsView;

        public Panel(View promptView, View promptButton, View controlsView) {
            this.promptView = promptView;
            this.promptButton = promptButton;
            this.controlsView = controlsView;
        }
    }

    /**
     * Three panels, where RemoteLayout has two.
     */
    public static final class KeypadLayout {
        public final View mainPanel;
        public final View altPanel;
        public final View extraPanel;

        public KeypadLayout(View mainPanel, View altPanel, View extraPanel) {
            this.mainPanel = mainPanel;
            this.altPanel = altPanel;
            this.extraPanel = extraPanel;
        }
    }

    /**
     * Same shape as KeypadLayout, under other field names.
     */
    public static final class ControlLayout {
        public final View mainPanel;
        public final View alternatePanel;
        public final View additionalPanel;

        public ControlLayout(View mainPanel, View alternatePanel, View additionalPanel) {
            this.mainPanel = mainPanel;
            this.alternatePanel = alternatePanel;
            this.additionalPanel = additionalPanel;
        }
    }

    /**
     * One field per input mode, all three held at once.
     */
    public static final class RemotePanel {
        public final View dpadLayout;
        public final View numpadLayout;
        public final View touchpadLayout;

        public RemotePanel(View dpadLayout, View numpadLayout, View touchpadLayout) {
            this.dpadLayout = dpadLayout;
            this.numpadLayout = numpadLayout;
            this.touchpadLayout = touchpadLayout;
        }
    }
}
