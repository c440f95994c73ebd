/*
 * Classifies the SIM's carrier into a small integer code and builds an uppercase hex signature
 * over a parameter map. getCarrierType matches the SIM operator string against three groups of
 * prefixes and falls back to the first six characters of the SIM serial only when the operator is
 * null. The two methods share no state.
 */
package app.limit;

import app.asset.crypto.HashUtils;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class CarrierUtil {

    /**
     * 获取手机运营商
     */
    public static int getCarrierType(Context context){
        // Looks up a system service by a decoded name and casts it to TelephonyManager; a service
        // of any other type would throw ClassCastException here.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 120));
        String imsi = telephonyManager.getSimOperator();
        // The serial-number fallback runs only when the operator string is null; an empty operator
        // string stays in this branch instead.
        if(imsi!=null){
            if(imsi.startsWith(StringDecoder.decode(new byte[]{}, 13)) ||
                    imsi.startsWith(StringDecryptor.decryptString(new byte[]{}, 127)) ||
                    imsi.startsWith(StringDecryptor.decryptString(new byte[]{}, 133))) {
                return 1;
            } else if(imsi.startsWith(StringDecryptor.decryptString(new byte[]{}, 197)) ||
                    imsi.startsWith(StringDecryptor.decryptString(new byte[]{}, 106)) ||
                    imsi.startsWith(StringDecryptor.decryptString(new byte[]{}, 40))){
                return 2;
            } else if (imsi.startsWith(StringDecoder.decode(new byte[]{}, 152)) ||
                    imsi.startsWith(StringDecoder.decode(new byte[]{}, 4)) ||
                    imsi.startsWith(StringDecryptor.decryptString(new byte[]{}, 250))) {
                return 3;
            }
        }else{
            String number = telephonyManager.getSimSerialNumber();
            // Needs more than six trimmed characters, so a serial of exactly six is never compared
            // and yields 0; a match must equal the whole six-character prefix.
            if(number!=null && number.trim().length() > 6){
                String carrierPre = number.trim().substring(0, 6);
                if(carrierPre.equals(StringDecoder.decode(new byte[]{}, 106))){
                    return 1;
                }else if(carrierPre.equals(StringDecryptor.decryptString(new byte[]{}, 177))){
                    return 2;
                }else if(carrierPre.equals(StringDecoder.decode(new byte[]{}, 218))){
                    return 3;
                }
            }
        }
        // 0 means no group matched, including a null or too-short serial in the fallback.
        return 0;
    }

    /**
     * Appends key, separator, value and terminator for each entry in ascending key order, skipping
     * null or empty values and one excluded key, then adds a decoded suffix and Utils.ylmSKW()
     * before hashing; e.g. {b=2, a=1, c=} contributes a then b, and c is dropped. TreeMap sorts by
     * case-sensitive String order and throws NullPointerException on a null key.
     */
    public static String buildSignString(HashMap<String, String> param) {
        StringBuffer signString = new StringBuffer();
        // 按字典排序排列HashMap
        Map<String, String> sort = new TreeMap<>(param);
        // 遍历
        Set<Map.Entry<String, String>> set = sort.entrySet();
        for (Map.Entry<String, String> entry : set) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (value != null && value.length() > 0) {
                if (!StringDecoder.decode(new byte[]{}, 89).equals(key)) {
                    signString.append(entry.getKey());
                    signString.append(StringDecryptor.decryptString(new byte[]{}, 107));
                    signString.append(entry.getValue());
                    signString.append(StringDecoder.decode(new byte[]{}, 212));
                }
            }
        }
        signString.append(StringDecoder.decode(new byte[]{}, 218)).append(Utils.ylmSKW());
        // The hex digest is uppercased, so any comparison against this value must use uppercase
        // hex too.
        return HashUtils.digestHex(signString.toString()).toUpperCase();
    }
}
