package app.crash.client;

import com.uc.crashsdk.export.ICrashClient;

/**
 * The app's client handed to the crash SDK when that SDK is present.
 */
public class CrashClient implements ICrashClient {
}
