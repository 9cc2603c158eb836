/*
 * Lists the account states with the int each is encoded as on the wire; findByValue maps an int
 * back and returns null for any value outside 0 to 4.
 */
package com.belnevia.scc.api.internal.identity;

public enum TAccountStatus
{
    INITIAL(0),
    NORMAL(1),
    LOCKED(2),
    DISABLED(3),
    ARCHIVED(4);

    private final int value;

    private TAccountStatus(int value) {
        this.value = value;
    }

    public int getValue()
    {
        return this.value;
    }

    public static TAccountStatus findByValue(int value)
    {
        switch (value) {
            case 0:
                return INITIAL;
            case 1:
                return NORMAL;
            case 2:
                return LOCKED;
            case 3:
                return DISABLED;
            case 4:
                return ARCHIVED;
        }
        return null;
    }
}
