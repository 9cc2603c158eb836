package com.belnevia.scc.api.internal.standard;

/**
 * Sent as i32; the app passes the number on as its sex code, where 2 is female.
 * findByValue returns null for an unknown number.
 */
public enum TGender {
    MALE(1),
    FEMALE(2);

    private final int value;

    private TGender(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static TGender findByValue(int value) {
        switch (value) {
            case 1:
                return MALE;
            case 2:
                return FEMALE;
            default:
                return null;
        }
    }
}
