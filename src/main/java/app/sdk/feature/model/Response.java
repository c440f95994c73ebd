package app.sdk.feature.model;

/**
 * A result code with its message, as handed to {@code ResultDispatcher}.
 */
public class Response {

    public int code;
    public String message;

    public Response(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
