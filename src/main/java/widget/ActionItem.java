/*
 * An item implements runAction so a tap on its button runs that item's own action.
 */
package widget;

/** An item that runs its own action when its button is tapped. */
public interface ActionItem {
    void runAction();
}
