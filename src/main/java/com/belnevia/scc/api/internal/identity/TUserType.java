/*
 * Lists four user kinds, each carrying the integer code used on the wire.
 */
package com.belnevia.scc.api.internal.identity;

public enum TUserType {
    END_USER(0),
    ADMIN_USER(1),
    SUPER_ADMIN_USER(2),
    APPLICATION(3)
    ;

    private final int value;

    private TUserType(int value) {
        this.value = value;
    }


    public int getValue() {
        return value;
    }


    /**
     * Reverse of getValue for codes 0 to 3; any other code, such as 4 or -1, returns null rather
     * than throwing.
     */
    public static TUserType findByValue(int value) {
        switch (value) {
            case 0:
                return END_USER;
            case 1:
                return ADMIN_USER;
            case 2:
                return SUPER_ADMIN_USER;
            case 3:
                return APPLICATION;
            default:
                return null;
        }
    }
}
