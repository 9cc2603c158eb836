/*
 * Unchecked exception carrying one of the ErrorCode codes; constructors that take no code keep the
 * default CLIENT_EX.
 */
package com.belnevia.scc.android.sdk.ex;

public class SccException extends RuntimeException implements ErrorCode {
    private static final long serialVersionUID = 5052516665736233092L;

    /**
     * Defaults to CLIENT_EX (-1) and is set only by the constructors that take a code.
     */
    private int code = CLIENT_EX;

    public SccException() {}

    public SccException(int code) {
        this.code = code;
    }

    public SccException(int code, String detailMessage) {
        super(detailMessage);
        this.code = code;
    }

    public SccException(int code, String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.code = code;
    }

    public SccException(int code, Throwable throwable) {
        super(throwable);
        this.code = code;
    }

    public SccException(String detailMessage) {
        super(detailMessage);
    }

    public SccException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public SccException(Throwable throwable) {
        super(throwable);
    }

    public int getCode() {
        return code;
    }
}
