package app.callback;

import java.util.HashMap;

/**
 * A social agent's answer: a code (0 = done) with a message and the data it carries.
 */
public class ResultData {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAILED = 1;
    public static final int CODE_CANCELLED = 2;

    private final int code;
    private final String message;
    private final HashMap<String, String> data;

    public ResultData(int code, String message, HashMap<String, String> data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /** Copies the answer's data into {@code out}; true when the answer is a success. */
    public boolean complete(HashMap<String, String> out) {
        if (data != null) {
            out.putAll(data);
        }
        return code == CODE_SUCCESS;
    }

    /** True when the request failed or was cancelled. */
    public boolean fail() {
        return code != CODE_SUCCESS;
    }
}
