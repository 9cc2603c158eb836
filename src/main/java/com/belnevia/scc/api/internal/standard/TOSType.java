package com.belnevia.scc.api.internal.standard;

/**
 * Terminal operating system, sent as i32. findByValue returns null for an unknown number.
 */
public enum TOSType {
    Android(0);

    private final int value;

    private TOSType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static TOSType findByValue(int value) {
        switch (value) {
            case 0:
                return Android;
            default:
                return null;
        }
    }
}
