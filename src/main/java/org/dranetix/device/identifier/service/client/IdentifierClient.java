/*
 * Binds to an identifier service in another package and asks it over Binder for an identifier
 * string for the calling app. fetchIdentifier binds on demand from a background thread, waits up
 * to three seconds on lock, and then checks whether service has been set. queryIdentifier caches
 * the app's package name and a hex digest of its first signing certificate, and sends both with
 * the key through the proxy. Holder.INSTANCE provides one shared client. Bind and remote failures
 * come back as an empty string.
 */
package org.dranetix.device.identifier.service.client;

import app.text.decrypt.StringDecryptor;

import org.dranetix.device.identifier.service.IdentifierService;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class IdentifierClient
{
  /**
   * Stays null until it is set outside the methods shown; fetchIdentifier binds only while it is
   * null.
   */
  public IdentifierService service = null;
  public String packageName = null;
  /**
   * A failed digest leaves this null, and TextUtils.isEmpty(null) is true, so the next
   * queryIdentifier call computes it again.
   */
  public String signatureHash = null;
  /**
   * Monitor that fetchIdentifier waits on after a successful bindService.
   */
  public final Object lock = new Object();
  /**
   * Built with a reference to this client and passed to bindService.
   */
  public ServiceConnection connection = new IdentifierServiceConnection(this);

  // The parameter is not used; the holder passes null
  public IdentifierClient(IdentifierServiceConnection unusedConnection)
  {
  }

  /**
   * True only if the service package is installed with a version code of at least 1; from P onward
   * the long version code is read. A missing package gives false.
   */
  public boolean isServicePresent(Context context)
  {
    PackageManager packageManager = context.getPackageManager();
    String servicePackage = StringDecryptor.decryptString(new byte[] {}, 21);
    try
    {
      PackageInfo packageInfo = packageManager.getPackageInfo(servicePackage, 0);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        return (packageInfo != null) && (packageInfo.getLongVersionCode() >= 1L);
      }
      return (packageInfo != null) && (packageInfo.versionCode >= 1);
    }
    catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * Expects service to be set already; fetchIdentifier calls this only after checking that it is
   * not null.
   */
  public final String queryIdentifier(Context context, String key)
          throws RemoteException
  {
    if (TextUtils.isEmpty(this.packageName)) {
      this.packageName = context.getPackageName();
    }
    if (TextUtils.isEmpty(this.signatureHash))
    {
      String hash = null;
      Signature[] signatures;
      try
      {
        // 64 requests the package signatures
        signatures = context.getPackageManager().getPackageInfo(this.packageName, 64).signatures;
      }
      catch (PackageManager.NameNotFoundException e)
      {
        e.printStackTrace();
        signatures = null;
      }
      // Only the first signature is hashed; when there are none, hash stays null.
      if ((signatures != null) && (signatures.length > 0))
      {
        Signature signature = signatures[0];
        String algorithm = StringDecryptor.decryptString(new byte[] {}, 94);
        byte[] certificate = signature.toByteArray();
        try
        {
          // An unknown algorithm name throws NoSuchAlgorithmException, which is caught, leaving
          // hash null.
          MessageDigest digest = MessageDigest.getInstance(algorithm);
          if (digest != null)
          {
            byte[] hashBytes = digest.digest(certificate);
            StringBuilder builder = new StringBuilder();
            int length = hashBytes.length;
            // OR-ing with 0x100 keeps the leading zero: byte 0x0A becomes "10a" and substring(1,
            // 3) gives "0a"; byte -1 masks to 0xFF, becomes "1ff" and gives "ff".
            for (int i = 0; i < length; i++) {
              // Two lowercase hex digits per byte
              builder.append(Integer.toHexString(hashBytes[i] & 0xFF | 0x100).substring(1, 3));
            }
            hash = builder.toString();
          }
        }
        catch (NoSuchAlgorithmException e)
        {
          e.printStackTrace();
        }
      }
      this.signatureHash = hash;
    }
    IdentifierService currentService = this.service;
    String currentPackage = this.packageName;
    String currentHash = this.signatureHash;
    String result = ((IdentifierService.Stub.Proxy2) currentService).getIdentifiers(currentPackage, currentHash, key);
    // A null or empty reply is returned as an empty string.
    return TextUtils.isEmpty(result) ? "" : result;
  }

  /**
   * Synchronized so that only one thread at a time binds or queries through this client. The main
   * thread is rejected because the wait below would block it for up to three seconds.
   */
  public synchronized String fetchIdentifier(Context context, String key)
  {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      throw new IllegalStateException(StringDecryptor.decryptString(new byte[] {}, 44));
    }
    if (this.service == null)
    {
      Intent intent = new Intent();
      intent.setComponent(new ComponentName(StringDecryptor.decryptString(new byte[] {}, 181), StringDecryptor.decryptString(new byte[] {}, 152)));
      intent.setAction(StringDecryptor.decryptString(new byte[] {}, 219));
      // Flag 1 is Context.BIND_AUTO_CREATE. If bindService returns false, there is no wait and the
      // null check below returns an empty string.
      if (context.bindService(intent, this.connection, 1))
      {
        // Wait up to three seconds for the connection to deliver the service
        synchronized (this.lock)
        {
          try
          {
            // Returns when another thread calls notify on lock, or after 3000 ms, whichever comes
            // first.
            this.lock.wait(3000L);
          }
          catch (InterruptedException e)
          {
            e.printStackTrace();
          }
        }
      }
      // Still null after the wait or a failed bind means no connection arrived, so the method
      // returns an empty string.
      if (this.service == null) {
        return "";
      }
      try
      {
        return queryIdentifier(context, key);
      }
      catch (RemoteException e)
      {
        e.printStackTrace();
        return "";
      }
    }
    // Already bound, so the query runs at once without binding.
    try
    {
      return queryIdentifier(context, key);
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
      return "";
    }
  }

  public static class Holder
  {
    /**
     * Created once, the first time Holder is used, through class initialisation; the null argument
     * is ignored by the constructor.
     */
    public static final IdentifierClient INSTANCE = new IdentifierClient(null);
  }
}
