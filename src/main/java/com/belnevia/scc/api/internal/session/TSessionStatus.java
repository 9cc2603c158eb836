package com.belnevia.scc.api.internal.session;

/**
 * Answer of validateSession, sent as i32. Only ACTIVE lets a client keep its token.
 * findByValue returns null for an unknown number.
 */
public enum TSessionStatus {
    ACTIVE(0),
    EXPIRED(1),
    INVALID(2);

    private final int value;

    private TSessionStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static TSessionStatus findByValue(int value) {
        switch (value) {
            case 0:
                return ACTIVE;
            case 1:
                return EXPIRED;
            case 2:
                return INVALID;
            default:
                return null;
        }
    }
}
