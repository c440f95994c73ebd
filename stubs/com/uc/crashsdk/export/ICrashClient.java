// Stand-in for the crash SDK's client interface (com.uc.crashsdk.export.ICrashClient). The crash
// SDK itself is native code and is not in the app; the app only hands it a client.
package com.uc.crashsdk.export;

public interface ICrashClient {
}
