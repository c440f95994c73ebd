/*
 * Detects a notch by calling, through reflection, a static method that takes an int and returns a
 * boolean, on a class named by a decoded string. It checks two flag values and reports a notch if
 * either query returns true.
 */
package app.display.cutout

import android.annotation.SuppressLint
import android.content.Context
import app.text.decrypt.StringDecoder
import app.text.decrypt.StringDecryptor
import java.lang.reflect.InvocationTargetException

class ReflectiveNotchProvider : NotchProvider() {

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    override fun hasNotch(context: Context): Boolean {
        val primaryFlag = queryBooleanFlag(0x20)
        val secondaryFlag = queryBooleanFlag(8)
        // On Booleans, or does not short-circuit, so both queries always run.
        val hasNotchInScreen = (primaryFlag or secondaryFlag)
        return hasNotchInScreen
    }

    @SuppressLint("PrivateApi")
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun queryBooleanFlag(whichValue: Int): Boolean {
        try {
            val targetClass = Class.forName(StringDecoder.decode(byteArrayOf(), 26))
            val getMethod = targetClass.getMethod(StringDecryptor.decrypt(byteArrayOf(), 218), Int::class.java)
            // Only a missing class or method is caught and yields false. Illegal access, an
            // exception thrown inside the target, or a non-Boolean result propagates to the
            // caller.
            return getMethod.invoke(targetClass, whichValue) as Boolean
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }

        return false
    }
}
