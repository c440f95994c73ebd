package com.vivo.mobilead.net;

import com.vivo.mobilead.cache2.DiskCache;

import java.util.Map;

/** A GET of an ad resource (image, video) whose body goes into the disk cache. */
public class ResourceRequest extends ApiRequest<ResourceRequest.ResourceResponse> {

    public ResourceRequest(String url, RequestListener listener) {
        super(1, url, listener);
    }

    @Override
    public ResourceResponse parseResponse(NetworkResponse response) {
        ResourceResponse result = new ResourceResponse();
        result.success = response != null && response.inputStream != null
                && DiskCache.getInstance().putMain(getUrl(), response.inputStream);
        return result;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    /** Whether the resource went into the cache. */
    public static class ResourceResponse {
        public boolean success;
    }
}
