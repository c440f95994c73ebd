package com.vivo.mobilead.net;

import java.io.InputStream;
import java.util.Map;

/** The answer of a connection that {@link HttpTask} made. */
public class NetResponse extends NetworkResponse {

    public NetResponse(InputStream inputStream, Map<String, String> headers) {
        super(inputStream, headers);
    }
}
