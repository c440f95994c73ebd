/*
 * Generates random request ids from a UUID with a runtime-decoded substring removed. It assigns
 * one to an AdModel when either ad-info flag is non-zero, or when the model still has no request
 * id and its first material's size exceeds 10.
 */
package com.vivo.mobilead.util.broadcast;

import app.text.decrypt.StringDecryptor;

import android.text.TextUtils;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdMaterial;

import java.util.List;
import java.util.UUID;

public class IdUtils {


    public static String generateId() {
        String randomID = UUID.randomUUID().toString().replace(StringDecryptor.decrypt(new byte[]{}, 215), "");
        return randomID;
    }

    /**
     * A non-zero flag overwrites any existing request id. The size test is only a fallback for
     * models still lacking one, and it does nothing when the material list is null or empty or its
     * first entry is null.
     */
    public static void fillMissingIds(AdModel model) {
        if (model != null && model.getAdInfo() != null) {
            AdInfo adItemData = model.getAdInfo();
            int primaryFlag = adItemData.getPrimaryFlag();
            int secondaryFlag = adItemData.getSecondaryFlag();
            if (primaryFlag != 0 || secondaryFlag != 0) {
                model.setRequestId(generateId());
            }

            if (TextUtils.isEmpty(model.getRequestId())) {
                List<AdMaterial> materials = model.getAdInfo().getMaterials();
                if (materials != null && materials.size() > 0) {
                    AdMaterial material = materials.get(0);
                    if (material != null) {
                        if (material.getSize() > 10) {
                            model.setRequestId(generateId());
                        }
                    }
                }
            }
        }
    }
}
