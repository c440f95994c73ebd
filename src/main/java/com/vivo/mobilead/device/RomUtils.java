/*
 * Tells which ROM family the device runs. Most checks compare Build.MANUFACTURER or Build.BRAND,
 * ignoring case, with strings decoded at call time; one also looks for a substring in
 * Build.DISPLAY. Some checks also require a system property to have a non-empty value. Those
 * property checks all go through getSystemProperty. It loads a class by reflection, invokes a
 * method that takes two Strings, and turns every failure into an empty string, so callers only
 * need to test for emptiness. Every method is static and stateless, so they can be called in any
 * order.
 */
package com.vivo.mobilead.device;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.os.Build;
import android.text.TextUtils;

public final class RomUtils {

   // Reads a system property through reflection; returns an empty string on failure.
   public static String getSystemProperty(String key, String def) {
      String value = null;

      Class<?> cls;
      try {
         // If the class cannot be loaded, the exception is logged through DebugLog and the method
         // returns empty without attempting the lookup.
         cls = Class.forName(StringDecryptor.decryptString(new byte[]{}, 80));
      } catch (Exception exception) {
         DebugLog.log(StringDecoder.decodeString(new byte[]{}, 123) + exception);
         return "";
      }

      String methodName = StringDecoder.decodeString(new byte[]{}, 206);
      try {
         // The method is looked up by a decoded name with two String parameters and invoked with
         // the class object as receiver, passing key and def; any exception is logged and leaves
         // value null.
         value = (String)cls.getMethod(methodName, String.class, String.class)
            .invoke(cls, key, def);
      } catch (Exception exception) {
         DebugLog.log(StringDecoder.decodeString(new byte[]{}, 123) + exception);
      }

      // A null result and a failed call both become the empty string, so a caller cannot tell a
      // missing property from a failed lookup; def comes back only if the invoked method returns
      // it.
      return value != null ? value : "";
   }

   public static boolean isFirstBrandRom() {
      // A match on either the manufacturer or the brand is enough; the brand is checked only when
      // the manufacturer does not match.
      return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 73))
         || Build.BRAND.equalsIgnoreCase(StringDecryptor.decryptString(new byte[]{}, 120));
   }

   public static boolean isSecondBrandRom() {
      return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 39))
         || Build.BRAND.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 82));
   }

   public static boolean hasFirstRomProperty() {
      // Counts as present only when the lookup yields a non-empty value, so any reflection failure
      // reads as false.
      return !TextUtils.isEmpty(getSystemProperty(StringDecryptor.decryptString(new byte[]{}, 220), ""));
   }

   public static boolean isFirstMultiBrandRom() {
      // Manufacturer is tried first, then the brand against two separate decoded values; the first
      // match returns true.
      if (Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 151))) {
         return true;
      } else {
         String brand = Build.BRAND;
         if (brand.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 97))) {
            return true;
         } else {
            return brand.equalsIgnoreCase(StringDecryptor.decryptString(new byte[]{}, 232));
         }
      }
   }

   public static boolean isSecondMultiBrandRom() {
      // Same three-step order as isFirstMultiBrandRom: manufacturer, then two brand values.
      if (Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 29))) {
         return true;
      } else {
         String str = Build.BRAND;
         if (str.equalsIgnoreCase(StringDecryptor.decryptString(new byte[]{}, 194))) {
            return true;
         } else {
            return str.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 39));
         }
      }
   }

   public static boolean isBrandRomOrDisplay() {
      return Build.MANUFACTURER.equalsIgnoreCase(StringDecryptor.decryptString(new byte[]{}, 215))
         || Build.BRAND.equalsIgnoreCase(StringDecryptor.decryptString(new byte[]{}, 252))
         || Build.DISPLAY.toUpperCase().contains(StringDecoder.decodeString(new byte[]{}, 184));
   }

   public static boolean hasSecondRomProperty() {
      return !TextUtils.isEmpty(getSystemProperty(StringDecoder.decodeString(new byte[]{}, 46), ""));
   }

   public static boolean isThirdBrandRom() {
      return Build.MANUFACTURER.equalsIgnoreCase(StringDecryptor.decryptString(new byte[]{}, 24))
         || Build.BRAND.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 39));
   }

   public static boolean isFourthBrandRom() {
      return Build.MANUFACTURER.equalsIgnoreCase(StringDecryptor.decryptString(new byte[]{}, 33))
         || Build.BRAND.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 174));
   }

   public static boolean isFifthBrandRom() {
      return Build.MANUFACTURER.equalsIgnoreCase(StringDecryptor.decryptString(new byte[]{}, 72))
         || Build.BRAND.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 245));
   }

   public static boolean isBrandRomOrProperty() {
      if (Build.MANUFACTURER.equalsIgnoreCase(StringDecryptor.decryptString(new byte[]{}, 152))) {
         return true;
      } else {
         String str = Build.BRAND;
         if (str.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 30))) {
            return true;
         } else if (str.equalsIgnoreCase(StringDecryptor.decryptString(new byte[]{}, 184))) {
            return true;
         } else {
            // The property lookup runs only after the manufacturer and both brand values fail, so
            // the reflection cost is paid only on this last branch.
            return !TextUtils.isEmpty(getSystemProperty(StringDecryptor.decryptString(new byte[]{}, 227), ""));
         }
      }
   }

   public static boolean isSixthBrandRom() {
      return Build.MANUFACTURER.equalsIgnoreCase(StringDecryptor.decryptString(new byte[]{}, 235))
         || Build.BRAND.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 98));
   }

   public static boolean isManufacturerFamily() {
      String manufacturer = Build.MANUFACTURER;
      // An empty or null manufacturer returns false before any lower-casing; otherwise the
      // lower-cased name matches if it contains one decoded string or starts with another.
      return TextUtils.isEmpty(manufacturer)
         ? false
         : (
            manufacturer.toLowerCase().contains(StringDecryptor.decryptString(new byte[]{}, 192))
               ? true
               : manufacturer.toLowerCase().startsWith(StringDecryptor.decryptString(new byte[]{}, 34))
         );
   }

   public static boolean isThirdMultiBrandRom() {
      // Manufacturer first, then two brand values, each compared ignoring case.
      if (Build.MANUFACTURER.equalsIgnoreCase(StringDecryptor.decryptString(new byte[]{}, 197))) {
         return true;
      } else {
         String str = Build.BRAND;
         if (str.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 131))) {
            return true;
         } else {
            return str.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 5));
         }
      }
   }
}
