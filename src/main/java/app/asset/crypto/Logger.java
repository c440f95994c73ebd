/*
 * Thin static facade over the LogManager singleton. Each method forwards tag and message with a
 * fixed priority number, using values equal to android.util.Log's VERBOSE (2), DEBUG (3), INFO
 * (4), WARN (5) and ERROR (6). A throwable is forwarded only by logDebugWithThrowable; the others
 * pass null.
 */
package app.asset.crypto;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.List;

import app.logging.LogManager;
import app.text.decrypt.StringDecryptor;

public final class Logger {
  public static void logVerbose(String str, String str2) {
    LogManager.getInstance().log(2, str, str2, null);
  }

  public static void logDebug(String str, String str2) {
    LogManager.getInstance().log(3, str, str2, null);
  }

  public static void logDebugMessage(String str, String str2) {
    LogManager.getInstance().log(3, str, str2, null);
  }

  public static void logDebugWithThrowable(String str, String str2, Throwable th) {
    LogManager.getInstance().log(3, str, str2, th);
  }

  /**
   * When the tag equals a decrypted string, a stack trace of the current call site is logged first
   * under the same tag, then the message. str must be non-null because equals is called on it.
   */
  public static void logDebugTrace(@NonNull String str, String str2) {
    if (str.equals(StringDecryptor.decryptString(new byte[]{}, 154))) {
      LogManager.getInstance().log(3, str, Log.getStackTraceString(new Throwable()), null);
    }
    LogManager.getInstance().log(3, str, str2, null);
  }

  /**
   * Flushes nothing here; it only hands the list to LogManager.addTags.
   */
  public static void flushLogs(List<String> list) {
    LogManager.getInstance().addTags(list);
  }

  public static void logInfo(String str, String str2) {
    LogManager.getInstance().log(4, str, str2, null);
  }

  public static void logWarn(String str, String str2) {
    LogManager.getInstance().log(5, str, str2, null);
  }

  public static void log(String str, String str2) {
    LogManager.getInstance().log(3, str, str2, null);
  }

  public static void d(String str, String str2) {
    LogManager.getInstance().log(3, str, str2, null);
  }

  public static void e(String str, String str2) {
    LogManager.getInstance().log(6, str, str2, null);
  }
}
