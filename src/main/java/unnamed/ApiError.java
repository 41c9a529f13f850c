/*
 * A null message is stored as an empty string, so errMsg is never null.
 */
package unnamed;

/** A refused or failed request: the server's code and message. */
public class ApiError {
    public final int code;
    public final String errMsg;

    public ApiError(int code, String errMsg) {
        this.code = code;
        this.errMsg = errMsg == null ? "" : errMsg;
    }
}
