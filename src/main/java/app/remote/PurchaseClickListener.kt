/*
 * Handles a click by picking an action from the numeric type given at construction and casting
 * target to match it. Types 0 to 5 expect a RemoteFragment: they send a key press, change the
 * volume, swap the prompt for the controls, send a text key code or launch an app. Every other
 * type expects an IAPActivity and starts a purchase for its selected product. Nothing is checked
 * at construction, so a type paired with the wrong target fails with a ClassCastException only
 * when the view is clicked.
 */
package app.remote

import util.ActivityLauncher
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import config.AdConfig
import com.ads.mia.admob.AppOpenManager
import com.android.billingclient.api.BillingFlowParams
import com.facebook.appevents.n_2
import com.jaku.core.KeypressKeyValues
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.sub.IAPActivity
import config.TestMode

class PurchaseClickListener(
    val target: Any,
    val type: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                val shelfFragment = target as RemoteFragment
                shelfFragment.sendKeypress(KeypressKeyValues.BACK)
            }
            1 -> {
                val hostFragment = target as RemoteFragment
                hostFragment.adjustVolume(true)
            }
            2 -> {
                val targetFragment = target as RemoteFragment
                // requireContext throws IllegalStateException if the fragment is no longer
                // attached when the click arrives.
                ActivityLauncher.vibrate(targetFragment.requireContext(), 100)
                // After the vibration, the prompt and its button are hidden and the controls are
                // shown in their place.
                targetFragment.binding.panel.promptView.visibility = View.GONE
                targetFragment.binding.panel.promptButton.visibility = View.GONE
                targetFragment.binding.panel.controlsView.visibility = View.VISIBLE
            }



            3 -> {
                val samsungTvFragment = target as RemoteFragment

                samsungTvFragment.sendText("KEYCODE_4")
            }

            4 -> {
                val samsungTvFragment = target as RemoteFragment

                samsungTvFragment.sendText("KEYCODE_INFO")
            }



            5 -> {
                val samsungTvFragment = target as RemoteFragment

                samsungTvFragment.launchApp("AAAAAQAAAAEAAAADAw==")
            }



                else -> {
                    // Reached by any type outside 0 to 5, negative values included.
                    val targetActivity = target as IAPActivity
                    // Only the two product IDs below lead to a purchase; any other selection, or
                    // either of them while offline, leaves the click with no effect and no
                    // message.
                    if (targetActivity.selectedProductId == "monthly.trial3days") {
                        // Handle monthly subscription purchase
                        val con =
                            targetActivity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        if (con.activeNetworkInfo != null && n_2.h(con)) {
                            AppOpenManager.g().k = false
                            val adConfig = AdConfig.getInstance()
                            if (TestMode.enabled) {
                                // Test mode buys the fixed test product through AdConfig and
                                // returns before any product details are needed.
                                adConfig.purchase(targetActivity, "android.test.purchased")
                                return
                            }
                            // Returns silently until the subscription products and details have
                            // been loaded, so an early click does nothing.
                            if (adConfig.subscriptionProducts == null) return
                            val productDetails = adConfig.subscriptionDetails["monthly.trial3days"] ?: return
                            // The last subscription offer supplies the offer token
                            val offers =
                                adConfig.subscriptionDetails["monthly.trial3days"]!!.subscriptionOfferDetails!!
                            // With three offers the index is 2; an empty offer list throws
                            // IndexOutOfBoundsException, and a null list has already thrown at the
                            // !! above.
                            val offerToken = offers[offers.size - 1].offerToken
                            val productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .setOfferToken(offerToken)
                                .build()
                            val billingFlowParams = BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(listOf(productDetailsParams))
                                .build()
                            // The response code is read but not inspected, so a failed launch is
                            // not reported from here.
                            adConfig.billingClient.launchBillingFlow(targetActivity, billingFlowParams).responseCode
                            return
                        }

                    }

                    if (targetActivity.selectedProductId == "screenmirroring.lifetime") {
                        // Handle lifetime purchase
                        val con =
                            targetActivity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        if (con.activeNetworkInfo != null && n_2.h(con)) {
                            AppOpenManager.g().k = false
                            // Unlike the monthly path, the lifetime product goes through
                            // AdConfig.purchase with its ID rather than a billing flow built here.
                            AdConfig.getInstance()
                                .purchase(
                                    targetActivity,
                                    "screenmirroring.lifetime"
                                )
                        }

                    }


                    return
                }
            }
    }
}
