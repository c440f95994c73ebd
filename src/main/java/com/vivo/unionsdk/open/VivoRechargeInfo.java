/*
 * Holds a balance recharge's transaction number and turns it into a one-entry parameter map.
 */
package com.vivo.unionsdk.open;

import java.util.HashMap;
import java.util.Map;

/** A recharge of the player's game-centre balance. */
public class VivoRechargeInfo {
    private String transNo;

    public String getTransNo() {
        return transNo;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public Map<String, String> toMapParams() {
        // The "transNo" key is always present, holding null when no number was set.
        Map<String, String> map = new HashMap<>();
        map.put("transNo", transNo);
        return map;
    }
}
