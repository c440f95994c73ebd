/*
 * Detects a notch by reading a string value through a static method, called by reflection on a
 * class named by a decoded string. It sizes the notch from a dimension resource. hasNotch passes a
 * key and a default to invokeStringMethod and compares the returned value with an expected string.
 * getNotchRect prefers its own resource and falls back to the base provider's lookup when that
 * gives zero.
 */
package app.display.cutout

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import app.text.decrypt.StringDecoder
import app.text.decrypt.StringDecryptor

class PropertyNotchProvider : NotchProvider() {
    @JvmField
    val className: String = StringDecoder.decode(byteArrayOf(), 233)

    override fun hasNotch(context: Context): Boolean {
        val cutout = invokeStringMethod(StringDecoder.decode(byteArrayOf(), 172), StringDecryptor.decrypt(byteArrayOf(), 37))
        return cutout == StringDecryptor.decrypt(byteArrayOf(), 237)
    }

    @SuppressLint("PrivateApi")
    fun invokeStringMethod(str: String, str2: String): String {
        try {
            try {
                val targetClass = Class.forName(this.className)
                val getMethod = targetClass.getMethod(StringDecryptor.decrypt(byteArrayOf(), 62), String::class.java, String::class.java)
                // The class object is passed as the receiver; reflection ignores the receiver for
                // a static method.
                return getMethod.invoke(targetClass, str, str2) as String
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Throwable) {
            // any other failure falls back to the default value
        }

        // Any failure to find, call or cast the method ends here and returns the second argument
        // as the default, so hasNotch then compares that default.
        return str2
    }

    override fun getNotchRect(context: Context): Rect {
        val resources = context.resources
        val resourceId = resources.getIdentifier(
            StringDecryptor.decrypt(byteArrayOf(), 248),
            StringDecryptor.decrypt(byteArrayOf(), 242),
            StringDecryptor.decrypt(byteArrayOf(), 29)
        )
        val notchHeight: Int
        if (resourceId > 0) {
            notchHeight = resources.getDimensionPixelSize(resourceId)
        } else {
            notchHeight = 0
        }
        // Zero covers both a missing resource and a zero-sized one, so either case uses the base
        // lookup.
        if (notchHeight == 0) {
            return super.getNotchRect(context)
        }
        return buildNotchRect(context, notchHeight)
    }
}
