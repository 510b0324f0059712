/*
 * Reads the AdServices SDK extension version; as RequiresApi marks, callers must run on Android R
 * or later.
 */
package sdk.extension

import android.os.Build
import android.os.ext.SdkExtensions
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.R)
object ExtensionVersionHelper {
    fun getExtensionVersion(): Int {
        return SdkExtensions.getExtensionVersion(SdkExtensions.AD_SERVICES)
    }
}
