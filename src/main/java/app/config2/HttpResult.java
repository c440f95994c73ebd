/*
 * Mutable holder for one HTTP exchange: status code, message, text data or raw byte body, and
 * duration. OkHttpManager fills it in, and any field it leaves alone keeps its default.
 */
package app.config2;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

public class HttpResult {
    public int getCode() {
        return code;
    }

    /**
     * Defaults to 500, so a request that fails before any response arrives reports that code
     * unless a caller overwrites it.
     */
    public int code = 500;

    public byte[] body;

    public void setBody(byte[] body) {
        this.body = body;
    }

    public byte[] getBody() {
        return body;
    }

    public String getMessage() {
        return message;
    }

    public String message = "";

    public String getData() {
        return data;
    }

    public String data = "";
    public long duration = 0;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        // Joins data, code, duration and message between fixed string pieces.
        return StringDecryptor.decryptString(new byte[]{}, 211) + data + '\'' + StringDecryptor.decryptString(new byte[]{}, 95) + code + StringDecoder.decodeString(new byte[]{}, 48) + duration + StringDecoder.decodeString(new byte[]{}, 224) + message + '\'' + '}';
    }
}
