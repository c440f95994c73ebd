/*
 * Single-method contract that receives an app.callback2 Tagged result.
 */
package app.bridge;

import app.callback2.Tagged;

public interface ResultHandler {
    void onResult(Tagged result);

}
