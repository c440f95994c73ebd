/*
 * Finds the name of the current process and compares it with the package name to tell whether code
 * runs in the app's main process. getProcessName tries three sources in turn and takes the first
 * non-empty answer: a reflective static call, then a file read, then ActivityManager's running
 * process list. Each source returns "" instead of throwing.
 */
package app.asset.crypto;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.List;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

public final class ProcessUtils {

  public static boolean isMainProcess(Context context) {
    String packageName = context.getPackageName();
    String processName = getProcessName(context);
    // The length check makes an empty process name count as not main.
    return packageName.equals(processName) && processName.length() > 0;
  }

  public static String getProcessName(Context context) {
    String processNameReflect = getProcessNameReflect(context);
    if (processNameReflect.isEmpty()) {
      processNameReflect = readCmdlineProcessName();
      if (processNameReflect.isEmpty()) {
        processNameReflect = getProcessNameFromAm(context);
      }
    }
    return processNameReflect;
  }

  public static String getProcessNameFromAm(Context context) {
    int myPid = android.os.Process.myPid();
    List<ActivityManager.RunningAppProcessInfo> runningAppProcesses =
        ((ActivityManager) context.getSystemService(StringDecryptor.decryptString(new byte[]{}, 160))).getRunningAppProcesses();
    if (runningAppProcesses == null) {
      return "";
    }
    // Matches on this process's pid; returns "" if the list is null or no entry matches.
    for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
      if (runningAppProcessInfo.pid == myPid) {
        return runningAppProcessInfo.processName;
      }
    }
    return "";
  }

  public static String readCmdlineProcessName() {
    String path = StringDecoder.decryptString(new byte[]{}, 23);
    FileInputStream fileInputStream = null;
    try {
      fileInputStream = new FileInputStream(path);
      byte[] bArr = new byte[256];
      int i = 0;
      // Read up to the first zero byte or 256 bytes
      while (true) {
        int read = fileInputStream.read();
        // Stops at end of stream (-1), at the first zero byte, or after 256 bytes, so a longer
        // name is truncated to 256 bytes.
        if (read <= 0 || i >= 256) {
          break;
        }
        bArr[i] = (byte) read;
        i++;
      }
      if (i > 0) {
        // Bytes are decoded with a charset named by a decrypted string; if nothing was read, the
        // method falls through to return "".
        return new String(bArr, 0, i, StringDecryptor.decryptString(new byte[]{}, 86));
      }
    } catch (Throwable th) {
      th.printStackTrace();
    } finally {
      try {
        // If the constructor threw, fileInputStream is still null and close throws
        // NullPointerException, which this catch absorbs.
        fileInputStream.close();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return "";
  }

  public static String getProcessNameReflect(Context context) {
    String str = StringDecryptor.decryptString(new byte[]{}, 85);
    try {
      Class<?> cls = Class.forName(str, false, Application.class.getClassLoader());
      try {
        Method declaredMethod = cls.getDeclaredMethod(StringDecoder.decryptString(new byte[]{}, 215));
        declaredMethod.setAccessible(true);
        // Invoked with a null receiver, so the target method must be static; a non-String result
        // gives "".
        Object invoke = declaredMethod.invoke(null);
        return invoke instanceof String ? (String) invoke : "";
      } catch (Throwable th) {
        th.printStackTrace();
        return "";
      }
    } catch (Throwable th2) {
      th2.printStackTrace();
      return "";
    }
  }
}
