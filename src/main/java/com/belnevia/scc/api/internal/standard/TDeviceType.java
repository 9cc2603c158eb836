package com.belnevia.scc.api.internal.standard;

/**
 * Kind of terminal, sent as i32. findByValue returns null for an unknown number.
 */
public enum TDeviceType {
    PHONE(0);

    private final int value;

    private TDeviceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static TDeviceType findByValue(int value) {
        switch (value) {
            case 0:
                return PHONE;
            default:
                return null;
        }
    }
}
