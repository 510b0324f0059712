// Stand-in for the Facebook Android SDK (not served by any registry): the LoggingBehavior enum, under the name the tree
// uses. Only the members that app/dispatch uses.

package sdkcore;

public enum LogBehavior {
    APP_EVENTS
}
