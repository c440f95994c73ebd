/*
 * Picks one entry from a JSON object that holds an array of ad entries and a parallel array of
 * integer weights, choosing each index with probability proportional to its weight. It returns two
 * integer fields of the chosen entry as a Pair. An empty array and every failure path yield (-1,
 * -1), and a missing field in the chosen entry also reads as -1. The Logger calls trace the input,
 * the weight total, the draw and the pick, and do not affect the result.
 */
package app.ads.nativead.config;

import static app.text.decrypt.StringDecoder.decodeString;
import static app.text.decrypt.StringDecryptor.decryptString;

import app.asset.crypto.Logger;

import android.util.Pair;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeightedAdSelector {

    /**
     * 从指定 JSON 字符串中解析广告配置并按权重随机选择一项
     *
     * @param jsonString JSON 字符串
     * @return 选中项的两个整数值,失败时为 (-1, -1)
     */
    public static Pair<Integer, Integer> selectWeightedAd(String jsonString) {
        try {
            Logger.logDebugTrace(
                    decryptString(new byte[]{},
                            160),
                    decodeString(new byte[]{}, 190) + jsonString);

            JSONObject jsonObject
                    = new JSONObject(jsonString);
            Logger.logDebugTrace(decodeString(new byte[]{}, 51),
                    decodeString(new byte[]{}, 13) + jsonObject);
            // optJSONArray returns null for a missing key, so the length() call below then throws
            // and the catch block turns that into (-1, -1).
            JSONArray adsArray = jsonObject.optJSONArray(decodeString(new byte[]{}, 39));
            JSONArray weightsArray = jsonObject.optJSONArray(decodeString(new byte[]{}, 2));
            // The arrays are matched by index, so differing lengths are rejected as an error
            // rather than silently ignored.
            if (weightsArray.length() != adsArray.length()) {
                throw new Exception(decryptString(new byte[]{}, 34));
            }
           // The single-entry case skips the weights entirely, so that entry is returned even when
           // its weight is 0.
           if (adsArray.length() == 0){
               return new Pair<>(-1, -1);
           } else if (adsArray.length() == 1){
               JSONObject oneAds = adsArray.getJSONObject(0);
               int firstValue = oneAds.optInt(decryptString(new byte[]{}, 18), -1);
               int secondValue = oneAds.optInt(decryptString(new byte[]{}, 46), -1);
               return new Pair<>(firstValue, secondValue);
           }

            // Non-integer weights make getInt throw, and a total of 0 or less makes nextInt throw
            // IllegalArgumentException. Both cases end in the catch block.
            int total = 0;
            for (int i = 0; i < weightsArray.length(); i++) {
                total += weightsArray.getInt(i);
            }
            // The draw is uniform in [0, total), for example 0 to 9 when total is 10.
            int random = new Random().nextInt(total);
            Logger.logDebugTrace(
                    decryptString(new byte[]{},
                            215),
                    decodeString(new byte[]{}, 169) + total);

            Logger.logDebugTrace(
                    decryptString(new byte[]{},
                            163),
                    decryptString(new byte[]{}, 199)
                            + random);

            // Each index owns a band of draws as wide as its weight. With weights [1, 3, 6], a
            // draw of 0 picks index 0, draws 1 to 3 pick index 1, and draws 4 to 9 pick index 2.
            int cumulativeWeight = 0;
            for (int i = 0; i < weightsArray.length(); i++) {
                cumulativeWeight += weightsArray.getInt(i);
                if (random < cumulativeWeight) {
                    JSONObject ads = adsArray.getJSONObject(i);
                    int firstValue = ads.optInt(decryptString(new byte[]{}, 82),
                            -1);
                    int secondValue = ads.optInt(decodeString(new byte[]{}, 31), -1);

                    Logger.logDebugTrace(
                            decodeString(new byte[]{},
                                    219),
                            decodeString(new byte[]{},
                                    83)
                                    + firstValue);
                    Logger.logDebugTrace(
                            decodeString(new byte[]{},
                                    75),
                            decryptString(new byte[]{},
                                    78)
                                    + secondValue);

                    Logger.logDebugTrace(
                            decodeString(new byte[]{},
                                    45),
                            decodeString(new byte[]{},
                                    77)
                                    + i);
                    Logger.logDebugTrace(
                            decodeString(new byte[]{},
                                    76),
                            decodeString(new byte[]{},
                                    88)
                                    + weightsArray.getInt(i));

                    return new Pair<>(firstValue, secondValue);
                }
            }
        } catch (Exception e) {
            // Parse errors, missing arrays, a length mismatch, bad weights and a zero total all
            // arrive here and map to the same sentinel.
            Logger.logDebugWithThrowable(decryptString(new byte[]{}, 206),
                    decodeString(new byte[]{}, 158)
                            + e.getMessage(), e);
            return new Pair<>(-1, -1);
        }

        return new Pair<>(-1, -1);
    }
}
