/*
 * Passes a report name and string map straight to AdEventReporter.reportX2Data with the given
 * Context, adding no logic of its own.
 */
package app.asset.crypto;

import android.content.Context;

import java.util.HashMap;

public class ReportHelper {
    public static void reportData(Context context, String name, HashMap<String, String> hMap) {
        AdEventReporter.reportX2Data(context, name, hMap);
    }
}
