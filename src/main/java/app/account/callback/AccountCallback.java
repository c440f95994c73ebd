/*
 * Declares the two outcomes an account operation can report back.
 */
package app.account.callback;

/**
 * 账号回调接口
 */
public interface AccountCallback {
    void onSuccess();
    void onFailure();
}
