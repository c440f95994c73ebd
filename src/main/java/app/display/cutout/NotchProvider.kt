/*
 * Supplies default notch detection and notch geometry for brands without a dedicated provider.
 * Here hasNotch answers false. getNotchRect reads a dimension resource, found by a decoded name,
 * type and package, and passes that height to buildNotchRect. Subclasses reuse buildNotchRect to
 * place their own heights.
 */
package app.display.cutout

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.Surface
import android.view.WindowManager
import app.text.decrypt.StringDecoder
import app.text.decrypt.StringDecryptor
import java.lang.reflect.InvocationTargetException

/** Default notch handling; subclasses add their own detection and sizing. */
open class NotchProvider {

    /**
     * The declared reflection exceptions let overrides throw them through to Java callers of
     * NotchUtils.
     */
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    open fun hasNotch(context: Context): Boolean {
        return false
    }

    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    open fun getNotchRect(context: Context): Rect {
        val resources = context.resources
        val resourceId = resources.getIdentifier(
            StringDecoder.decode(byteArrayOf(), 25),
            StringDecoder.decode(byteArrayOf(), 82),
            StringDecoder.decode(byteArrayOf(), 23)
        )
        // A missing resource gives id 0, so the height becomes 0. getDimensionPixelOffset
        // truncates the pixel value instead of rounding it.
        return buildNotchRect(context, (if (resourceId > 0) resources.getDimensionPixelOffset(resourceId) else 0))
    }

    // Puts the notch height on the edge that holds the notch for the current display rotation.
    fun buildNotchRect(context: Context, notchHeight: Int): Rect {
        // Example: a height of 80 at ROTATION_90 yields Rect(80,0,0,0), a left inset. ROTATION_180
        // matches no branch and yields an all-zero Rect.
        return when ((context.getSystemService(StringDecryptor.decrypt(byteArrayOf(), 148)) as WindowManager).defaultDisplay.rotation) {
            Surface.ROTATION_90 -> Rect(notchHeight, 0, 0, 0)
            Surface.ROTATION_270 -> Rect(0, 0, notchHeight, 0)
            Surface.ROTATION_0 -> Rect(0, notchHeight, 0, 0)
            else -> Rect(0, 0, 0, 0)
        }
    }
}
