/*
 * Reports whether the device has a display cutout and builds its rect by reflectively loading a
 * class named by a string from StringDecoder or StringDecryptor, then calling a Boolean method on
 * it and, in getNotchRect, a method returning an IntArray. Lookup failures are logged and fall
 * back to false or to a notch height of 0, which is then passed to the inherited buildNotchRect.
 */
package app.display.cutout

import android.content.Context
import android.graphics.Rect
import app.text.decrypt.StringDecoder
import app.text.decrypt.StringDecryptor
import java.lang.reflect.InvocationTargetException

class CutoutReflector : NotchProvider() {

    // Notch height is the second entry of the reflected size array, read only when a notch is reported
    override fun getNotchRect(context: Context): Rect {
        var notchHeight: Int = 0
        try {
            val clazz = context.classLoader.loadClass(StringDecoder.decrypt(byteArrayOf(), 62))
            if (clazz.getMethod(StringDecryptor.decryptString(byteArrayOf(), 120)).invoke(clazz) as Boolean) {
                // Only index 1 of the returned array is read, so an array with fewer than two
                // entries throws here and notchHeight stays 0.
                notchHeight = (clazz.getMethod(StringDecoder.decrypt(byteArrayOf(), 179)).invoke(clazz) as IntArray)[1].toString().toInt()
            }
        } catch (ignored: ClassNotFoundException) {
            ignored.printStackTrace()
        } catch (ignored: NoSuchMethodException) {
            ignored.printStackTrace()
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
        return buildNotchRect(context, notchHeight)
    }
    
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    override fun hasNotch(context: Context): Boolean = hasCutoutReflective(context)
    
    /**
     * Unlike getNotchRect, only a missing class or method is caught here; access and invocation
     * errors propagate as declared, and a non-Boolean result throws ClassCastException.
     */
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun hasCutoutReflective(context: Context): Boolean {
        var ret = false
        try {
            val clazz = context.classLoader.loadClass(StringDecoder.decrypt(byteArrayOf(), 151))
            ret = clazz.getMethod(StringDecryptor.decryptString(byteArrayOf(), 215)).invoke(clazz) as Boolean
        } catch (ignored: ClassNotFoundException) {
            ignored.printStackTrace()
        } catch (ignored: NoSuchMethodException) {
            ignored.printStackTrace()
        }
        return ret
    }
}
