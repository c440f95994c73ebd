/*
 * Pairs an integer code with a variable-length argument array, exposed both as public fields and
 * through getters.
 */
package app.cdkey.ui;

public class CodedEvent {

    public int code;
    public Object[] args;

    public CodedEvent(int code, Object... args) {
        this.code = code;
        this.args = args;
    }

    public int getCode() {
        return code;
    }

    public Object[] getArgs() {
        return args;
    }

}
