// Stand-in for Fast Android Networking (not served): the one error type every failed request reports.
package com.androidnetworking.error;

import com.androidnetworking.common.ANConstants;

public class ANError extends Exception {

    private int errorCode;
    private String errorBody;
    private String errorDetail;

    /** A failure before or after the server answered: connection, cancel or parse (errorCode 0). */
    public ANError(String errorDetail, Throwable cause) {
        super(cause != null ? cause.toString() : errorDetail, cause);
        this.errorDetail = errorDetail;
    }

    /** The server answered with an HTTP error status. */
    public ANError(int errorCode, String errorBody) {
        super("HTTP " + errorCode);
        this.errorCode = errorCode;
        this.errorBody = errorBody;
        this.errorDetail = ANConstants.RESPONSE_FROM_SERVER_ERROR;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorBody() {
        return errorBody;
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
