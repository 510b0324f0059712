/*
 * Lists TVs found by the shared Connect SDK DiscoveryManager and connects to the one the user
 * taps. Discovery callbacks and restartDiscovery copy the manager's compatible devices into the
 * devices list. groupDevices merges that list by name into DeviceGroup entries for the adapter,
 * and each path switches between three panels: available devices, no device and no Wi-Fi. A Wi-Fi
 * broadcast receiver switches the same panels when connectivity changes. A tap opens either a
 * ControllerRegistry connection or a Connect SDK connection, whose first ready callback in
 * deviceListener posts ConnectTvTask.
 */
package com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.datastore.preferences.protobuf.j1_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.PairingAlertDialog
import app.dialog.PinCodeDialog
import com.connectsdk.TVConnectController
import com.connectsdk.core.Util
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.device.ConnectableDeviceListener
import com.connectsdk.discovery.DiscoveryManager
import com.connectsdk.discovery.DiscoveryManagerListener
import com.connectsdk.discovery.provider.SSDPDiscoveryProvider
import com.connectsdk.discovery.provider.ZeroconfDiscoveryProvider
import com.connectsdk.service.AirPlayService
import com.connectsdk.service.DIALService
import com.connectsdk.service.DeviceService
import com.connectsdk.service.command.ServiceCommandError
import com.facebook.appevents.n_2
import com.facebook.shimmer.ShimmerFrameLayout
import com.belvarex.smartcast.casttv.screenmirroring.R
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.browser.FileBrowserActivity
import model.DeviceGroup
import callback.ConnectCallback
import callback.AdLoadCallback
import adapter.DeviceAdapter
import ads.loader.AdManager
import base.BaseActivity
import util.ActivityUtils
import util.AdSettings
import util.NetworkChecker
import app.input.ControllerRegistry
import nativeads.NativeAdPresenter
import analytics.Analytics
import config.AdConfig
import java.util.ArrayList
import java.util.Objects

/**
 * Serves as the discovery listener for the DiscoveryManager singleton and as the click listener
 * for the five controls wired in setupViews.
 */
class SearchTVActivity : BaseActivity(), DiscoveryManagerListener, View.OnClickListener {
    lateinit var backButton: ImageView
    lateinit var refreshButton: ImageView
    lateinit var refreshText: TextView
    lateinit var settingsText: TextView
    lateinit var webCastButton: LinearLayout
    lateinit var deviceList: RecyclerView
    lateinit var deviceAdapter: DeviceAdapter
    lateinit var availableLayout: ConstraintLayout
    lateinit var availableText: TextView
    lateinit var adContainer: FrameLayout
    lateinit var noWifiLayout: LinearLayout
    lateinit var noDeviceLayout: LinearLayout
    /**
     * pairingDialog and pinDialog stay null until the first connectDevice call, which replaces
     * both on every call; only onPairingRequired shows them.
     */
    var pairingDialog: PairingAlertDialog? = null
    var pinDialog: PinCodeDialog? = null
    /**
     * Mirrors the manager's compatible devices and is refilled on every discovery callback and in
     * restartDiscovery. The refresh text regroups this cached copy without scanning again.
     */
    val devices = ArrayList<ConnectableDevice>()
    /**
     * The first onDeviceReady sets this flag, so ConnectTvTask is posted once. Nothing in this
     * class clears it, so this instance ignores every later ready callback.
     */
    @JvmField var readyNotified = false
    /**
     * These bundles are reused for analytics events. Each event overwrites the same key, so a
     * bundle carries only its latest value. availableBundle also carries the "lost" value from the
     * receiver's last branch.
     */
    val lostBundle = Bundle()
    val availableBundle = Bundle()
    val noDeviceBundle = Bundle()
    val refreshBundle = Bundle()
    val settingsBundle = Bundle()
    override fun getLayoutId(): Int {
        return R.layout.activity_search_tv
    }

    override fun setupViews() {
        // Registered before the views are bound; the handlers below post their view work through
        // Util.runOnUI. onDestroy removes this listener.
        DiscoveryManager.getInstance().addListener(this)

        backButton = findViewById(R.id.iv_back)
        refreshButton = findViewById(R.id.iv_refresh)
        refreshText = findViewById(R.id.tv_refresh)
        settingsText = findViewById(R.id.tv_settings)
        webCastButton = findViewById(R.id.ll_web_cast)
        deviceList = findViewById(R.id.rcv_list_device)
        availableLayout = findViewById(R.id.cl_available_device)
        availableText = findViewById(R.id.tv_available_device)
        adContainer = findViewById(R.id.fr_ads)
        noDeviceLayout = findViewById(R.id.ln_no_device)
        noWifiLayout = findViewById(R.id.ln_no_wifi)
        webCastButton.setOnClickListener(this)
        backButton.setOnClickListener(this)
        refreshButton.setOnClickListener(this)
        refreshText.setOnClickListener(this)
        settingsText.setOnClickListener(this)
        deviceList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The adapter starts with an empty list and is filled only through setGroups with
        // groupDevices output.
        deviceAdapter = DeviceAdapter(ArrayList(), this, object : DeviceAdapter.DeviceClickListener {
            override fun onDeviceClick(device: ConnectableDevice, iconView: ImageView, progressBar: ProgressBar) {
                noDeviceBundle.putString("click", "devices")
                Analytics.get()
                    .track(noDeviceBundle, "click_devices")
                // Drops any current TVConnectController connection before a new attempt, so a
                // previous TV is not left connected when the user switches.
                TVConnectController.getInstance().disconnect()
                // Devices that pass j1_2.f connect through ControllerRegistry at their IP on fixed
                // port 8002. ConnectCallback gets the row's icon and progress bar to report the
                // result. Every other device takes the Connect SDK path in connectDevice.
                if (j1_2.f(device)) {
                    val registry =
                        ControllerRegistry.get(this@SearchTVActivity)
                    registry.connect(
                        device.getIpAddress(),
                        8002,
                        false,
                        ConnectCallback(this@SearchTVActivity, registry, device, iconView, progressBar)
                    )
                } else {
                    connectDevice(device, iconView, progressBar)
                }
            }
        })
        deviceList.adapter = deviceAdapter
        deviceList.isVerticalScrollBarEnabled = true
        val intentFilter = IntentFilter()
        intentFilter.addAction("android.net.wifi.STATE_CHANGE")
        // From API 34, a receiver registered at runtime must declare whether it is exported, so
        // the flag is passed there. Older releases use the two-argument overload.
        if (Build.VERSION.SDK_INT > 33) {
            registerReceiver(wifiReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(wifiReceiver, intentFilter)
        }
    }

    override fun onResume() {
        super.onResume()

        // Ads show only for users who have not purchased, are online and have ads enabled. The
        // inner check repeats the same three conditions.
        if (!AdConfig.getInstance().isPurchased && NetworkChecker.isOnline(this) && AdSettings.isEnabled()) {
            if (NetworkChecker.isOnline(this) && AdSettings.isEnabled() && !AdConfig.getInstance().isPurchased) {
                // A shimmer placeholder fills the container while the native ad is shown or
                // loaded.
                val shimmerView = LayoutInflater.from(this).inflate(R.layout.ads_shimmer_native_large, null)
                adContainer.removeAllViews()
                adContainer.addView(shimmerView)
                // Once adCounter exceeds 3 (for example 4), AdManager's preloaded native ad is
                // shown, or the container is emptied if there is none. At 3 or below, a new native
                // ad is requested with AdLoadCallback.
                if (NetworkChecker.adCounter > 3) {
                    if (AdManager.preloadedNativeAd != null) {
                        // Show the already loaded native ad instead of requesting a new one
                        NativeAdPresenter.getInstance().showPreloadedNative(
                            this,
                            AdManager.preloadedNativeAd,
                            adContainer,
                            shimmerView.findViewById<ShimmerFrameLayout>(R.id.shimmer_large)
                        )
                    } else {
                        adContainer.removeAllViews()
                    }
                } else {
                    NativeAdPresenter.getInstance().loadNative(
                        this,
                        "ca-app-pub-xxxxxxxxxxxxxxxx/xxxxxxxxxx",
                        R.layout.native_large_cta_top,
                        adContainer,
                        shimmerView.findViewById<ShimmerFrameLayout>(R.id.shimmer_large),
                        AdLoadCallback(this)
                    )
                }
            } else {
                adContainer.visibility = View.GONE
            }
        } else {
            // For purchased users, offline use or disabled ads, the container is emptied but keeps
            // its visibility.
            adContainer.removeAllViews()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registrations in setupViews.
        DiscoveryManager.getInstance().removeListener(this)
        // Unregisters the Wi-Fi receiver that setupViews registered.
        unregisterReceiver(wifiReceiver)
    }

    @SuppressLint("NonConstantResourceId")
    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_back -> onBackPressed()
            // The icon only animates here. No discovery or regrouping runs.
            R.id.iv_refresh -> {
                val rotateAnimation = RotateAnimation(
                    0.0f,
                    360.0f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f
                )
                // Each 360-degree turn pivots on the icon's centre and lasts 500 ms. A repeatCount
                // of 2 gives three turns, about 1.5 s in all.
                rotateAnimation.duration = 500
                rotateAnimation.repeatCount = 2
                rotateAnimation.repeatMode = Animation.INFINITE
                rotateAnimation.interpolator = LinearInterpolator()
                refreshButton.startAnimation(rotateAnimation)
            }
            R.id.tv_refresh -> {
                refreshBundle.putString("click", "refresh")
                Analytics.get().track(refreshBundle, "click_refresh")
                // Regroups the cached list, so the groups and count reflect the last discovery
                // callback.
                deviceAdapter.setGroups(groupDevices(devices))
            }
            R.id.tv_settings -> {
                // The catch covers devices with no activity that handles the Wi-Fi settings
                // action.
                try {
                    settingsBundle.putString("click", "settings")
                    Analytics.get()
                        .track(settingsBundle, "click_settings_lost_connection")
                    startActivity(Intent("android.settings.WIFI_SETTINGS"))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            R.id.ll_web_cast -> {
                // onActivityResult matches request code 1000. finishTransition is applied right
                // after the launch.
                startActivityForResult(Intent(this, FileBrowserActivity::class.java), 1000)
                ActivityUtils.finishTransition(this)
            }

            else -> {}
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // When the file browser returns RESULT_OK for code 1000, this screen also closes through
        // the same closeScreen path as back.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        // The back icon and system back both end here.
        closeScreen()
    }

    override fun onDeviceAdded(discoveryManager: DiscoveryManager, connectableDevice: ConnectableDevice?) {
        Log.d(TAG, getString(R.string.onDeviceAdded))
        // The adapter and views must be touched on the main thread, so the update is posted
        // through Util.runOnUI.
        Util.runOnUI {
            // Rebuilds from the manager's whole compatible map rather than adding only the
            // reported device, so the list always mirrors the manager.
            devices.clear()
            devices.addAll(DiscoveryManager.getInstance().compatibleDevices.values)
            deviceAdapter.setGroups(groupDevices(devices))
            if (DiscoveryManager.getInstance().compatibleDevices.values.size > 0) {
                noDeviceLayout.visibility = View.GONE
                noWifiLayout.visibility = View.GONE
                availableLayout.visibility = View.VISIBLE
                availableBundle.putString("screen", "available")
                Analytics.get()
                    .track(availableBundle, "view_available_devices")
            } else {
                val manager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
                // With no compatible devices, the panel depends on a non-null active network and
                // n_2.h(manager). When both hold, the no-device panel shows; otherwise the
                // no-Wi-Fi panel shows.
                if (manager.activeNetworkInfo != null && n_2.h(manager)) {
                    noWifiLayout.visibility = View.GONE
                    noDeviceLayout.visibility = View.VISIBLE
                } else {
                    noWifiLayout.visibility = View.VISIBLE
                    noDeviceLayout.visibility = View.GONE
                }

                availableLayout.visibility = View.GONE
            }
        }
    }

    override fun onDeviceUpdated(discoveryManager: DiscoveryManager, connectableDevice: ConnectableDevice?) {
        Log.d(TAG, getString(R.string.onDeviceUpdated))
        // Unlike onDeviceAdded, this updates the adapter only while devices remain and never
        // touches the no-Wi-Fi panel. When the list empties, the adapter keeps its last groups.
        Util.runOnUI {
            devices.clear()
            devices.addAll(DiscoveryManager.getInstance().compatibleDevices.values)
            if (devices.size > 0) {
                deviceAdapter.setGroups(groupDevices(devices))
                noDeviceLayout.visibility = View.GONE
            } else {
                noDeviceLayout.visibility = View.VISIBLE
                availableLayout.visibility = View.GONE
            }
        }
    }

    override fun onDeviceRemoved(discoveryManager: DiscoveryManager, connectableDevice: ConnectableDevice?) {
        Log.d(TAG, getString(R.string.onDeviceRemoved))
        // Handled the same way as onDeviceUpdated: adapter refresh only when devices remain.
        Util.runOnUI {
            devices.clear()
            devices.addAll(DiscoveryManager.getInstance().compatibleDevices.values)
            if (devices.size > 0) {
                deviceAdapter.setGroups(groupDevices(devices))
                noDeviceLayout.visibility = View.GONE
            } else {
                noDeviceLayout.visibility = View.VISIBLE
                availableLayout.visibility = View.GONE
            }
        }
    }

    override fun onDiscoveryFailed(discoveryManager: DiscoveryManager, error: ServiceCommandError?) {
        Log.d(TAG, getString(R.string.onDiscoveryFailed))
        // On failure, shows whatever the manager still lists, with the same panel logic as
        // onDeviceUpdated.
        Util.runOnUI {
            devices.clear()
            devices.addAll(DiscoveryManager.getInstance().compatibleDevices.values)
            if (devices.size > 0) {
                deviceAdapter.setGroups(groupDevices(devices))
                noDeviceLayout.visibility = View.GONE
            } else {
                noDeviceLayout.visibility = View.VISIBLE
                availableLayout.visibility = View.GONE
            }
        }
    }

    fun connectDevice(device: ConnectableDevice, iconView: ImageView, progressBar: ProgressBar) {
        Log.d(TAG, getString(R.string.connectToDevice))
        runOnUiThread(object : Runnable {
            override fun run() {
                // Hides the row icon and shows its spinner until the connection resolves.
                iconView.visibility = View.INVISIBLE
                progressBar.visibility = View.VISIBLE
                // The shared listener is added before connect(), so ready, failure and pairing
                // callbacks for this attempt reach deviceListener.
                device.addListener(deviceListener)
                device.setPairingType(null)
                device.connect()
                // The dialogs are built after connect() with empty callbacks. They are only
                // displayed when onPairingRequired fires.
                pairingDialog = PairingAlertDialog(this@SearchTVActivity, object : PairingAlertDialog.PairingListener {
                    override fun onPair() {
                    }

                    override fun onCancel() {
                    }
                })
                pinDialog = PinCodeDialog(this@SearchTVActivity, object : PinCodeDialog.PinCodeListener {
                    override fun onNext() {
                    }

                    override fun onCancel() {
                    }
                })
            }
        })
    }

    @SuppressLint("StringFormatInvalid")
    fun groupDevices(devices: ArrayList<ConnectableDevice>): ArrayList<DeviceGroup> {
        val groups = ArrayList<DeviceGroup>()
        var i: Int
        var group: DeviceGroup

        i = 0
        while (i < devices.size) {
            val device = devices[i]
            // DIAL entries are never listed. They only record fireTvAddress when the friendly name
            // contains the checked substring, and a later match overwrites an earlier one.
            if (device.serviceId.equals("DIAL", ignoreCase = true)) {
                if (device.friendlyName != null && device.friendlyName.contains("FireTV")) {
                    fireTvAddress = device.ipAddress
                }
                i += 1
                continue
            }
            // Groups by friendly name and falls back to the model name when the friendly name is
            // missing.
            val groupName: String = if (device.friendlyName != null) {
                device.friendlyName
            } else {
                device.modelName
            }
            val groupDevices = ArrayList<ConnectableDevice>()
            // For friendly names containing the checked two-letter substring (case-insensitive),
            // DLNA service entries are left out. Every other device is kept.
            if (device.friendlyName?.uppercase()?.contains("LG") == true) {
                if (!Objects.equals(device.serviceId.uppercase(), "DLNA")) {
                    groupDevices.add(device)
                }
            } else {
                groupDevices.add(device)
            }

            // An excluded LG DLNA entry opens no group of its own.
            if (groupDevices.isEmpty()) {
                i += 1
                continue
            }
            var found = false
            // The first kept device opens the first group directly, with no search.
            if (groups.size == 0) {
                group = DeviceGroup(groupName, groupDevices)
                groups.add(group)
                i += 1
                continue
            }
            // Names match case-insensitively, and the device joins the first matching group. That
            // group keeps the name of the device that opened it.
            for (j in 0 until groups.size) {
                if (groupName.equals(groups[j].name, ignoreCase = true)) {
                    if (device.friendlyName?.uppercase()?.contains("LG") == true) {
                        if (!Objects.equals(device.serviceId.uppercase(), "DLNA")) {
                            groups[j].devices.add(device)
                        }
                    } else {
                        groups[j].devices.add(device)
                    }

                    found = true
                    break
                }
            }
            // No match means a new group, which is appended, so groups keep discovery order.
            if (!found) {
                group = DeviceGroup(groupName, groupDevices)
                groups.add(group)
            }
            i += 1
        }
        // As a side effect, sets the header label to the number of groups, not devices, so every
        // caller also updates that text.
        if (groups.size > 0) {
            availableText.visibility = View.VISIBLE
            availableText.text = getString(R.string.available_device, groups.size)
        } else {
            availableText.visibility = View.GONE
        }
        return groups
    }

    /**
     * Sets pairing level ON, snapshots current devices and drops the AirPlay-over-Zeroconf and
     * DIAL-over-SSDP registrations before updating the panels. DiscoveryManager.start() runs only
     * when no compatible devices are listed, because that branch returns first.
     */
    override fun restartDiscovery() {
        DiscoveryManager.getInstance().pairingLevel = DiscoveryManager.PairingLevel.ON
        devices.clear()
        devices.addAll(DiscoveryManager.getInstance().compatibleDevices.values)
        // A ClassNotFoundException from either call is printed, and the rest of the method still
        // runs.
        try {
            DiscoveryManager.getInstance().unregisterDeviceService(
                AirPlayService::class.java,
                ZeroconfDiscoveryProvider::class.java
            )
            DiscoveryManager.getInstance()
                .unregisterDeviceService(
                    DIALService::class.java,
                    SSDPDiscoveryProvider::class.java
                )
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }

        deviceAdapter.setGroups(groupDevices(devices))
        if (DiscoveryManager.getInstance().compatibleDevices.values.size > 0) {
            noDeviceLayout.visibility = View.GONE
            noWifiLayout.visibility = View.GONE
            availableLayout.visibility = View.VISIBLE
            availableBundle.putString("screen", "available")
            Analytics.get()
                .track(availableBundle, "view_available_devices")
            return
        }
        val manager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        // Same network test as onDeviceAdded, but this path also logs a no-device or
        // lost-connection view event.
        if (manager.activeNetworkInfo != null && n_2.h(manager)) {
            noWifiLayout.visibility = View.GONE
            noDeviceLayout.visibility = View.VISIBLE

            noDeviceBundle.putString("screen", "no_device")
            Analytics.get().track(noDeviceBundle, "view_no_device")

        } else {
            lostBundle.putString("screen", "lost")
            Analytics.get()
                .track(lostBundle, "view_lost_connection")
            noWifiLayout.visibility = View.VISIBLE
            noDeviceLayout.visibility = View.GONE
        }
        availableLayout.visibility = View.GONE

        DiscoveryManager.getInstance().start()
    }

    /**
     * A single listener instance is shared by every connection attempt made through connectDevice.
     */
    val deviceListener: ConnectableDeviceListener = object :
        ConnectableDeviceListener {
        override fun onDeviceReady(connectableDevice: ConnectableDevice?) {
            if (!readyNotified) {
                Log.d(TAG, getString(R.string.connectDeviceReady))
                // ConnectTvTask runs on the main thread.
                runOnUiThread(ConnectTvTask(this@SearchTVActivity, connectableDevice))
                readyNotified = true
            }
        }

        override fun onDeviceDisconnected(connectableDevice: ConnectableDevice?) {
        }

        override fun onCapabilityUpdated(
            connectableDevice: ConnectableDevice?,
            list: MutableList<String>?,
            list2: MutableList<String>?
        ) {
        }

        override fun onConnectionFailed(
            connectableDevice: ConnectableDevice?,
            serviceCommandError: ServiceCommandError?
        ) {
            connectableDevice?.let { Log.d(TAG, "connectFailed: " + it.ipAddress) }
            // Cleans up the device that failed.
            if (connectableDevice != null) {
                // Removes this listener and disconnects the failed device, so it sends no more
                // callbacks to this screen.
                connectableDevice.removeListener(this)
                connectableDevice.disconnect()
            }
        }

        override fun onPairingRequired(
            connectableDevice: ConnectableDevice?,
            deviceService: DeviceService?,
            pairingType: DeviceService.PairingType?
        ) {
            try {
                // A PIN_CODE pairing opens pinDialog, and any other type opens pairingDialog. Both
                // are null until connectDevice creates them, so an earlier callback shows nothing.
                // Exceptions from show() are printed.
                if (pinDialog != null && pairingType == DeviceService.PairingType.PIN_CODE) {
                    pinDialog!!.show()
                } else {
                    if (pairingDialog != null) {
                        pairingDialog!!.show()
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }
    /**
     * Registered for the Wi-Fi STATE_CHANGE action. CONNECTED hides the no-Wi-Fi panel and chooses
     * available or no-device from the compatible count; every other state shows the no-Wi-Fi
     * panel.
     */
    val wifiReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Any action other than STATE_CHANGE goes straight to the lost-connection panel.
            if ("android.net.wifi.STATE_CHANGE" != intent.action) {
                lostBundle.putString("screen", "lost")
                Analytics.get()
                    .track(lostBundle, "view_lost_connection")
                noWifiLayout.visibility = View.VISIBLE
                noDeviceLayout.visibility = View.GONE
                availableLayout.visibility = View.GONE
                return
            }
            // Reads the network state from the "networkInfo" extra of the broadcast.
            if ((intent.getParcelableExtra<Parcelable>("networkInfo") as NetworkInfo).state == NetworkInfo.State.CONNECTED) {
                noWifiLayout.visibility = View.GONE
                if (DiscoveryManager.getInstance().compatibleDevices.values.size > 0) {
                    noDeviceLayout.visibility = View.GONE
                    availableLayout.visibility = View.VISIBLE
                    availableBundle.putString("screen", "available")
                    Analytics.get()
                        .track(availableBundle, "view_available_devices")
                } else {
                    noDeviceBundle.putString("screen", "no_device")
                    Analytics.get()
                        .track(noDeviceBundle, "view_no_device")
                    noDeviceLayout.visibility = View.VISIBLE
                    availableLayout.visibility = View.GONE
                }
                return
            }
            // This lost-connection event is logged through availableBundle, not lostBundle.
            availableBundle.putString("screen", "lost")
            Analytics.get()
                .track(availableBundle, "view_lost_connection")
            noWifiLayout.visibility = View.VISIBLE
            noDeviceLayout.visibility = View.GONE
            availableLayout.visibility = View.GONE
        }
    }

    companion object {
        private const val TAG = "SearchTVActivity"

        /**
         * Written only by groupDevices from matching DIAL entries; stays empty until such a device
         * has been seen.
         */
        @JvmField
        var fireTvAddress: String = ""

        /** Address of the connected TV; the Fire TV remote pairs with it. */
        @JvmField
        var deviceAddress: String = ""

        @JvmStatic
        fun launch(activity: Activity) {
            activity.startActivity(Intent(activity, SearchTVActivity::class.java))
            ActivityUtils.finishTransition(activity)
        }
    }
}
