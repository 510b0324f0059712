/*
 * Interface for code that reacts to a completed in-app purchase.
 */
package listeners;

/**
 * Told by the billing side (AdConfig.purchaseListener) when a purchase went through.
 */
public interface IapDialogListener {
    void onPurchaseSuccess();
}
