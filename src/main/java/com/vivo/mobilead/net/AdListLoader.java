/*
 * Builds the parameter map for one ad-list request from the constructor arguments, device state
 * and SDK info, then sends it when run as a Callable and returns the parsed ad models. The
 * constructor does all of the assembly and stores a JsonRequest whose parser is an AdListParser
 * made from the ad type and orientation. call() only wraps that request in an HttpTask, runs it,
 * and passes the outcome to the optional ResponseListener as well as returning it. A
 * RequestException is reported to the listener and turned into a null result instead of being
 * thrown.
 */
package com.vivo.mobilead.net;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.cache.CacheHelper;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdSize;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.manager.AdSizeManager;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.model.RequestConfig;
import com.vivo.mobilead.parser.AdListParser;
import com.vivo.mobilead.util.DeviceUtil;
import com.vivo.mobilead.util.NetworkOperatorHelper;
import com.vivo.mobilead.util.SdkInfo;
import com.vivo.mobilead.util.SystemUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class AdListLoader implements Callable<List<AdModel>> {
    private ResponseListener listener;
    private JsonRequest request;
    /**
     * Ad type name from DeviceUtil.getAdTypeName, passed to HttpTask together with sourceId (the
     * posId argument) and adId.
     */
    private String placementCode;
    private String adId;
    private String sourceId;
    /**
     * Every value is stored as a string. Later puts replace earlier ones with the same key, so the
     * adParams entries can replace the adId and tags entries, while every entry added after
     * adParams replaces a matching one from it.
     */
    public AdListLoader(String adId, String requestId, int adType, int width, int height, int backUrlInfo, int videoSoundStatus, String posId, Map<String, String> adParams,
                        HashMap<String, String> reportParams, ResponseListener listener, int orientation, int refreshSearch, String adTagsString, String refId, int pageType, int pageNum) {
        this.listener = listener;
        this.sourceId = posId;
        this.adId = adId;
        this.placementCode = DeviceUtil.getAdTypeName(adType);
        HashMap params = new HashMap();
        params.put(StringDecryptor.decryptString(new byte[]{}, 218), adId);

        params.put(StringDecryptor.decryptString(new byte[]{}, 139), adTagsString);
        if (adParams != null) {
            params.putAll(adParams);
        }

        // -1 means "not set", so the entry is left out.
        if (refreshSearch != -1) {
            params.put(StringDecryptor.decryptString(new byte[]{}, 165), String.valueOf(refreshSearch));
        }
        if (!TextUtils.isEmpty(refId)) {
            params.put(StringDecoder.decodeString(new byte[]{}, 31), refId);
        }
        // A pageType of 0 is left out, but pageNum is always sent, even when it is 0.
        if (pageType != 0) {
            params.put(StringDecryptor.decryptString(new byte[]{}, 90), String.valueOf(pageType));
        }
        params.put(StringDecoder.decodeString(new byte[]{}, 188), String.valueOf(pageNum));

        // A null or empty requestId becomes "", so the request-id entry is always present.
        String updatedRequestId = requestId;
        if (TextUtils.isEmpty(requestId)) {
            updatedRequestId = "";
        }
        String paramValue;
        // The ad type picks one extra entry. Type 5 sends the orientation, type 2 sends a config
        // int (default 1) plus a fixed value, type 4 sends the width, and any other type sends the
        // device type. The width is therefore sent only for type 4.
        if (5 == adType) {
            paramValue = String.valueOf(orientation);
            params.put(StringDecryptor.decryptString(new byte[]{}, 253), paramValue);
        } else if (adType == 2) {
            paramValue = String.valueOf(ConfigManager.getInstance().getInt(StringDecoder.decodeString(new byte[]{}, 194), 1));
            params.put(StringDecryptor.decryptString(new byte[]{}, 183), paramValue);
            params.put(StringDecryptor.decryptString(new byte[]{}, 154), StringDecoder.decodeString(new byte[]{}, 104));
        } else if (adType == 4) {
            paramValue = String.valueOf(width);
            params.put(StringDecryptor.decryptString(new byte[]{}, 255), paramValue);
        } else {
            paramValue = String.valueOf(DeviceUtil.getDeviceType());
            params.put(StringDecoder.decodeString(new byte[]{}, 227), paramValue);
        }


        paramValue = String.valueOf(height);
        params.put(StringDecryptor.decryptString(new byte[]{}, 173), paramValue);
        params.put(StringDecoder.decodeString(new byte[]{}, 106), updatedRequestId);
        // reportParams is serialized to JSON and base64 encoded. The entry is skipped when the
        // JSON string is empty.
        String reqData = HttpUtils.toJsonString(reportParams);
        if (!TextUtils.isEmpty(reqData)) {
            reqData = HttpUtils.base64Encode(reqData);
            params.put(StringDecryptor.decryptString(new byte[]{}, 232), reqData);
        }

        String clientInfo = SdkInfo.getInstance().getClientInfo();
        params.put(StringDecoder.decodeString(new byte[]{}, 113), clientInfo);

        // The SIM type is added only when both the device check and the SDK's operator-check flag
        // pass.
        if (SystemUtils.isVivoPhone() && SdkInfo.getInstance().isOperatorCheckEnabled()) {
            String simType = NetworkOperatorHelper.getInstance().getSimType(adType);
            params.put(StringDecryptor.decryptString(new byte[]{}, 55), simType);
        }

        // Without a context, the screen size and cache info entries are skipped and the request is
        // still built.
        Context context = AdSdkManager.getInstance().getContext();
        if (context != null) {
            AdSize size = AdSizeManager.getInstance().getAdSize(context);
            if (size != null) {
                int screenWidth = size.getWidth();
                int screenHeight = size.getHeight();
                params.put(StringDecoder.decodeString(new byte[]{}, 113), String.valueOf(screenWidth));
                params.put(StringDecoder.decodeString(new byte[]{}, 91), String.valueOf(screenHeight));
            }

            if (SystemUtils.isVivoPhone()) {
                String cacheInfo = CacheHelper.getCacheInfo(context);
                params.put(StringDecoder.decodeString(new byte[]{}, 255), cacheInfo);
            }

        }
        // backUrlInfo is sent only for ad type 5 with a height of 2.
        if (2 == height && 5 == adType) {
            params.put(StringDecoder.decodeString(new byte[]{}, 233), String.valueOf(backUrlInfo));
        }

        params.put(StringDecryptor.decryptString(new byte[]{}, 32), String.valueOf(videoSoundStatus));

        // Request type 2 with no extra headers. Parsing of the response is left to AdListParser.
        this.request = new JsonRequest(2, RequestConfig.AD_URL, params, null, new AdListParser(adType, orientation));
    }

    public List<AdModel> call() throws Exception {
        // The second argument is true. The system info is read at call time, not at construction.
        HttpTask task = new HttpTask(this.request, true, this.placementCode, SystemUtil.getSystemInfo(), this.sourceId, this.adId);
        try {
            // The listener is notified on the calling thread before the list is returned.
            List ex = (List) task.execute();
            if (this.listener != null) {
                this.listener.onSuccess(ex);
            }

            return ex;
        } catch (RequestException requestException) {
            if (this.listener != null) {
                this.listener.onFailure(requestException.getCode(), requestException.getErrorMessage());
            }
            return null;
        }
    }
}
