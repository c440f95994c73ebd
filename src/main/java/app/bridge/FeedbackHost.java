/*
 * Extends _AbstractSimpleStub with one feedback submission call that takes a FinishCallback.
 */
package app.bridge;

import app.callback2.FinishCallback;

public interface FeedbackHost extends _AbstractSimpleStub {

    void submitFeedback(FinishCallback callback);
}
