package app.callback2;

/**
 * One-method onFinish contract with the same shape as FinishCallback and CompletionCallback.
 */
public interface FinishListener {
    public void onFinish();
}
