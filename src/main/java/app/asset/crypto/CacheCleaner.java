/*
 * Deletes an app's stored data by walking directory trees depth first and removing each file,
 * logging every visited path and each delete result. Each clear method resolves one storage root,
 * either from the Context or from a path built around the package name, and hands it to
 * deleteRecursively. clearAll runs them in a fixed order and then deletes any extra paths it is
 * given.
 */
package app.asset.crypto;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

public class CacheCleaner {

  public static void clearFilesDir(Context context) {
    deleteRecursively(context.getFilesDir());
  }

  public static void clearCacheDir(Context context) {
    deleteRecursively(context.getCacheDir());
  }

  /**
   * Does nothing unless the argument is an existing directory, so a plain file passed at the top
   * level is left in place. Children are removed before the directory itself, because a non-empty
   * directory cannot be deleted. An exception on one child is logged, and the loop moves on to the
   * next child.
   */
  public static void deleteRecursively(File file) {
    if (file != null && file.exists() && file.isDirectory()) {
      for (File file2 : file.listFiles()) {
        String str = StringDecryptor.decryptString(new byte[]{}, 15) + file2.getPath();
        String decryptString = StringDecoder.decryptString(new byte[]{}, 179);
        Log.i(decryptString, str);
        try {
          if (file2.isDirectory()) {
            deleteRecursively(file2);
          } else {
            boolean delete = file2.delete();
            String tag = StringDecoder.decryptString(new byte[]{}, 133);
            Log.i(tag, StringDecoder.decryptString(new byte[]{}, 53) + delete);
          }
        } catch (Exception e) {
          String str2 = StringDecoder.decryptString(new byte[]{}, 170) + e.toString();
          Log.i(StringDecoder.decryptString(new byte[]{}, 80), str2);
        }
      }
      // The result is ignored; this delete fails if any child survived.
      file.delete();
    }
  }

  public static void clearDatabases(Context context) {
    deleteRecursively(new File(StringDecryptor.decryptString(new byte[]{}, 231) + context.getPackageName() + StringDecoder.decryptString(new byte[]{}, 150)));
  }

  public static void clearExternalCache(Context context) {
    // External cache is touched only when the reported storage state equals the expected decrypted
    // value.
    if (Environment.getExternalStorageState().equals(StringDecryptor.decryptString(new byte[]{}, 210))) {
      File externalCacheDir = context.getExternalCacheDir();
      deleteRecursively(externalCacheDir);
    }
  }

  public static void deletePath(String str) {
    deleteRecursively(new File(str));
  }

  public static void clearAll(Context context, String... strArr) {
    clearCacheDir(context);
    clearExternalCache(context);
    clearSharedPrefs(context);
    clearDatabases(context);
    clearFilesDir(context);
    // strArr may be empty; each entry goes through deleteRecursively, so only paths naming
    // directories are removed.
    for (String str : strArr) {
      deletePath(str);
    }
  }

  public static void clearSharedPrefs(Context context) {
    deleteRecursively(new File(StringDecoder.decryptString(new byte[]{}, 98) + context.getPackageName() + StringDecoder.decryptString(new byte[]{}, 171)));
  }
}
