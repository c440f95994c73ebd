package app.callback;

/**
 * The answer of a social agent (login, user info, share, invite, customer service).
 */
public interface ResultCallback {
    void onResult(ResultData data);
}
