// Stand-in for the ad mediation SDK's adapter (com.ads.mediation, not in the tree and not served):
// only the two share rates the app reports; the mediation SDK sets them, nothing here does.
package com.ads.mediation.adapter;

public class AdAdapter {
    public static float x5_rate;
    public static float x6_rate;
}
