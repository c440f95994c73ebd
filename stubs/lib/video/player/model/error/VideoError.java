// Stand-in for the video player library the vivo ad SDK bundles (lib.video.player, served by no
// registry): a playback error's code and message.
package lib.video.player.model.error;

public class VideoError {
    private final int code;
    private final String message;

    public VideoError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
