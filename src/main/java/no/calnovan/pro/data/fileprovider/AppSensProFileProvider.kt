/*
 * Subclasses the AndroidX FileProvider unchanged and exposes its authority string.
 */
package no.calnovan.pro.data.fileprovider

import androidx.core.content.FileProvider

class AppSensProFileProvider : FileProvider() {
    companion object {
        const val AUTHORITY = "no.calnovan.pro.fileprovider"
    }
}
