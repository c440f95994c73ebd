/*
 * Single-method contract that receives an app.callback2 Handle as the response.
 */
package app.bridge;

import app.callback2.Handle;

public interface ResponseHandler {

    void onResponse(Handle response);

}
