/*
 * Stand-in for the RIDC library (DataObject): field name to value, as in local data or a row.
 */
package oracle.stellent.ridc.model;

import java.util.LinkedHashMap;

public class DataObject extends LinkedHashMap<String, String>
{
}
