/*
 * Lists four operator kinds with wire codes 0 to 3, where UNKNOWN is code 3.
 */
package com.belnevia.scc.api.internal.session;

public enum TOperatorsType {
    CHINATELECOM(0),
    CHINAUNICOM(1),
    CHINAMOBILE(2),
    UNKNOWN(3);

    private final int value;

    private TOperatorsType(int value) {
        this.value = value;
    }


    public int getValue() {
        return value;
    }


    /**
     * Reverse of getValue; codes outside 0 to 3 return null, which is not the same as UNKNOWN.
     */
    public static TOperatorsType findByValue(int value) {
        switch (value) {
            case 0:
                return CHINATELECOM;
            case 1:
                return CHINAUNICOM;
            case 2:
                return CHINAMOBILE;
            case 3:
                return UNKNOWN;
            default:
                return null;
        }
    }
}
