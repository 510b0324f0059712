/*
 * Listener for the remote config fetch that does nothing when the fetch completes.
 */
package com.belvarex.smartcast.casttv.screenmirroring.ui.activities.permission

import util.AdSettings

class EmptyGrantCallback : AdSettings.FetchListener {
    override fun onCompleted() {
    }
}
