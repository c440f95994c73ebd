/*
 * Reports a notch when the package manager lists the system feature named by a decrypted string.
 */
package app.display.cutout

import android.content.Context
import app.text.decrypt.StringDecryptor

class FeatureNotchProvider : NotchProvider() {

    override fun hasNotch(context: Context): Boolean {
        return context.packageManager.hasSystemFeature(StringDecryptor.decrypt(byteArrayOf(), 88))
    }
}
