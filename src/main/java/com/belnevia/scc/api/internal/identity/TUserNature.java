/*
 * Maps four user kinds to the fixed integer codes 0 to 3; findByValue turns a code back into its
 * constant and returns null for any other code.
 */
package com.belnevia.scc.api.internal.identity;

public enum TUserNature
{
  DEFAULT(0), PERSONAL(1), COMPANY(2), CAMPUS(3);

  private final int value;

  private TUserNature(int value)
  {
    this.value = value;
  }

  public int getValue()
  {
    return this.value;
  }

  public static TUserNature findByValue(int value)
  {
    switch (value)
    {
    case 0:
      return DEFAULT;
    case 1:
      return PERSONAL;
    case 2:
      return COMPANY;
    case 3:
      return CAMPUS;
    }
    return null;
  }
}
