/*
 * Decides whether the activity's display has a notch and computes the part of its visible frame
 * that lies clear of it. On Android P and later the answer comes from the decor view's
 * DisplayCutout. On O and O_MR1 it comes from a NotchProvider chosen by device brand. Below O no
 * notch is reported and no inset is applied. getSafeInsets shrinks the window's visible display
 * frame by whichever insets apply. Reflection exceptions thrown by a provider are declared and
 * passed on to the caller.
 */
package app.display.cutout

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.view.DisplayCutout
import android.view.WindowInsets
import androidx.annotation.RequiresApi
import app.text.decrypt.StringDecoder
import app.text.decrypt.StringDecryptor
import java.lang.reflect.InvocationTargetException
import java.util.Locale

object NotchUtils {

    @JvmStatic
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun hasNotch(activity: Activity): Boolean {
        var notchCompat = false
        // The version checks run newest first, so a P or later device never consults a brand
        // provider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            notchCompat = getDisplayCutout(activity) != null
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notchCompat = getNotchProvider().hasNotch(activity)
        }
        return notchCompat
    }

    @JvmStatic
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun getSafeInsets(activity: Activity): Rect {
        val safeInsets = getVisibleFrame(activity)
        val offsets = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getCutoutInsets(activity)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getCompatInsets(activity)
        } else {
            Rect()
        }
        // Left and top move inward by adding, and right and bottom by subtracting. For example,
        // frame (0,0,1080,2340) with a top inset of 80 becomes (0,80,1080,2340).
        safeInsets.left += offsets.left
        safeInsets.top += offsets.top
        safeInsets.right -= offsets.right
        safeInsets.bottom -= offsets.bottom
        return safeInsets
    }

    fun getVisibleFrame(activity: Activity): Rect {
        val visibleFrame = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(visibleFrame)
        return visibleFrame
    }

    @RequiresApi(Build.VERSION_CODES.P)
    fun getCutoutInsets(activity: Activity): Rect {
        val cutout = getDisplayCutout(activity)
        val result = cutout
        // A null cutout yields an empty Rect, so getSafeInsets then leaves the frame unchanged.
        return result?.let {
            Rect(it.safeInsetLeft, it.safeInsetTop, it.safeInsetRight, result.safeInsetBottom)
        } ?: Rect()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun getCompatInsets(activity: Activity): Rect {
        val provider = getNotchProvider()
        // The rect is requested only after the provider reports a notch; otherwise no resource
        // lookup happens.
        val compatInsets = if (provider.hasNotch(activity)) {
            provider.getNotchRect(activity)
        } else {
            Rect()
        }
        return compatInsets
    }

    fun getBrand(): String {
        return Build.BRAND
    }

    @RequiresApi(Build.VERSION_CODES.P)
    fun getDisplayCutout(activity: Activity): DisplayCutout? {
        // The nullable cast lets missing insets produce null instead of throwing.
        return (activity.window.decorView.rootWindowInsets as WindowInsets?)?.displayCutout
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun getNotchProvider(): NotchProvider {
        // Locale.ROOT keeps the uppercase conversion independent of the device language, so brand
        // matching stays stable. Unmatched brands get the base provider, which reports no notch.
        return  when (getBrand().uppercase((Locale.ROOT))) {
            StringDecryptor.decrypt(byteArrayOf(), 223) -> PropertyNotchProvider()
            StringDecryptor.decrypt(byteArrayOf(), 254) -> ReflectiveNotchProvider()
            StringDecoder.decode(byteArrayOf(), 151) -> FeatureNotchProvider()
            StringDecoder.decode(byteArrayOf(), 29) -> CutoutReflector()
            else -> NotchProvider()
        }
    }
}
