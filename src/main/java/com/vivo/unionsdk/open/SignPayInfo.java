/*
 * Holds a withhold agreement's number and the player's uid, and turns them into the parameter map
 * a signing request sends.
 */
package com.vivo.unionsdk.open;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/** A withhold agreement the player signs. */
public class SignPayInfo {
    private String cpAgreementNo;
    private String uid;

    /** Whether the agreement carries its number. */
    public boolean check() {
        // True only for a non-empty number; both null and "" give false.
        return !TextUtils.isEmpty(cpAgreementNo);
    }

    public String getCpAgreementNo() {
        return cpAgreementNo;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Map<String, String> toMapParams() {
        // Both keys are always put; a missing value goes in as null, which HashMap accepts.
        Map<String, String> map = new HashMap<>();
        map.put("cpAgreementNo", cpAgreementNo);
        map.put("uid", uid);
        return map;
    }
}
