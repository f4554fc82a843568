// Stand-in for AppLovin MAX's MaxError (SDK not served).
package com.applovin.mediation;

/**
 * The SDK's MaxError is an interface, not a class.
 */
public class MaxError {
    public static final MaxError NO_FILL = new MaxError(204, "No Fill");
    public static final MaxError NOT_READY = new MaxError(-24, "Attempted to show an ad that is not ready");

    private final int code;
    private final String message;

    public MaxError(int code, String message) {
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
