/*
 * Callback a screen registers to hear whether a shared ad slot has loaded.
 */
package ads.loader

interface AdLoadListener {
    fun onAdLoaded()
    fun onAdFailed()
}
