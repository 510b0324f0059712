// Stand-in for the Facebook Android SDK (not served by any registry): the on-device processing manager, under the name the tree
// uses. Only the members that app/dispatch uses.

package ondevice;

public class InstallPinger {
    public static final InstallPinger INSTANCE = new InstallPinger();
}
