/*
 * Stand-in for the RIDC library (DataResultSet): the field names and rows of a result set.
 */
package oracle.stellent.ridc.model;

import java.util.ArrayList;
import java.util.List;

public class DataResultSet
{
  private final List<String> m_fields = new ArrayList<String>();
  private final List<DataObject> m_rows = new ArrayList<DataObject>();

  public List<String> getFields()
  {
    return m_fields;
  }

  public List<DataObject> getRows()
  {
    return m_rows;
  }

  /** Adds the row, and any of its fields not yet known. */
  public void addRow(DataObject row)
  {
    for (String field : row.keySet())
    {
      if (!m_fields.contains(field))
      {
        m_fields.add(field);
      }
    }
    m_rows.add(row);
  }
}
