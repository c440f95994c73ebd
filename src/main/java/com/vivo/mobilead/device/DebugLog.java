/*
 * Forwards an object's string form to LogUtil.debug under a fixed decoded tag, and only while the
 * static enabled flag is set.
 */
package com.vivo.mobilead.device;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import com.vivo.mobilead.util.LogUtil;

public final class DebugLog {
   private static boolean enabled;

   public static void log(Object obj) {
      if (enabled) {
         Object message = obj == null ? StringDecryptor.decryptString(new byte[]{}, 32) : obj;
         String text = message.toString();
         LogUtil.debug(StringDecoder.decodeString(new byte[]{}, 25), text);
      }
   }
}
