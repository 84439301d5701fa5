/*
 * Stand-in for the RIDC library (HDA serialization): writes and reads a DataBinder as HDA text.
 * LocalData is "@Properties LocalData", one name=value a line, "@end"; a result set is
 * "@ResultSet NAME", the field count, the field names and the values of each row a line each,
 * "@end". Backslashes, line breaks and carriage returns in names and values are escaped.
 */
package oracle.stellent.ridc.model.serialize;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.ridc.model.DataObject;
import oracle.stellent.ridc.model.DataResultSet;

public class HdaBinderSerializer
{
  public static void write(DataBinder binder, Writer out) throws IOException
  {
    out.write("<?hda jcharset=UTF8 encoding=utf-8?>\n@Properties LocalData\n");
    for (Map.Entry<String, String> field : binder.getLocalData().entrySet())
    {
      out.write(escape(field.getKey()) + "=" + escape(field.getValue()) + "\n");
    }
    out.write("@end\n");
    for (Map.Entry<String, DataResultSet> set : binder.getResultSets().entrySet())
    {
      DataResultSet rs = set.getValue();
      out.write("@ResultSet " + set.getKey() + "\n" + rs.getFields().size() + "\n");
      for (String name : rs.getFields())
      {
        out.write(escape(name) + "\n");
      }
      for (DataObject row : rs.getRows())
      {
        for (String name : rs.getFields())
        {
          out.write(escape(row.get(name)) + "\n");
        }
      }
      out.write("@end\n");
    }
    out.flush();
  }

  /** The binder as HDA text in UTF-8. */
  public static byte[] toBytes(DataBinder binder) throws IOException
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    write(binder, new OutputStreamWriter(out, StandardCharsets.UTF_8));
    return out.toByteArray();
  }

  public static DataBinder read(Reader in) throws IOException
  {
    BufferedReader reader = new BufferedReader(in);
    DataBinder binder = new DataBinder();
    String line;
    while ((line = reader.readLine()) != null)
    {
      if (line.equals("@Properties LocalData"))
      {
        while (!(line = required(reader)).equals("@end"))
        {
          int equals = line.indexOf('=');
          if (equals > 0)
          {
            binder.putLocal(unescape(line.substring(0, equals)), unescape(line.substring(equals + 1)));
          }
        }
      }
      else if (line.startsWith("@ResultSet "))
      {
        String name = line.substring("@ResultSet ".length()).trim();
        DataResultSet rs = new DataResultSet();
        int count = Integer.parseInt(required(reader).trim());
        for (int i = 0; i < count; i++)
        {
          rs.getFields().add(unescape(required(reader)));
        }
        while (!(line = required(reader)).equals("@end"))
        {
          DataObject row = new DataObject();
          for (int i = 0; i < count; i++)
          {
            row.put(rs.getFields().get(i), unescape((i == 0) ? line : required(reader)));
          }
          rs.getRows().add(row);
        }
        binder.addResultSet(name, rs);
      }
    }
    return binder;
  }

  private static String required(BufferedReader reader) throws IOException
  {
    String line = reader.readLine();
    if (line == null)
    {
      throw new IOException("Truncated HDA data");
    }
    return line;
  }

  private static String escape(String value)
  {
    return (value == null) ? "" : value.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r");
  }

  private static String unescape(String value)
  {
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++)
    {
      char c = value.charAt(i);
      if (c == '\\' && i + 1 < value.length())
      {
        char next = value.charAt(++i);
        sb.append(next == 'n' ? '\n' : next == 'r' ? '\r' : next);
      }
      else
      {
        sb.append(c);
      }
    }
    return sb.toString();
  }
}
