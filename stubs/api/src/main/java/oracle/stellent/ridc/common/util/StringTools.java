/*
 * Stand-in for the RIDC library (StringTools).
 */
package oracle.stellent.ridc.common.util;

public class StringTools
{
  public static boolean isEmpty(String value)
  {
    return value == null || value.length() == 0;
  }
}
