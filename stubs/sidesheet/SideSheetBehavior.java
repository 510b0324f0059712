// Stand-in for Material's SideSheetBehavior in the form that ActionRunnable reads: its drag helper i, its state
// h_3, setStateInternal s and the state-settling runnable c_2. The served Material keeps these private
// under other names, so ActionRunnable imports this class. Only the members it uses.

package sidesheet;

import androidx.customview.widget.ViewDragHelper;

public class SideSheetBehavior {
    public ViewDragHelper i;
    public int h_3;

    public void s(int state) {
        // Only the state is stored; Material's setStateInternal also notifies the sheet's
        // callbacks.
        h_3 = state;
    }

    public static class c_2 {
        public int a;
        public boolean b;
        public SideSheetBehavior this$0;

        public void a(int state) {
            a = state;
        }
    }
}
