/*
 * Stand-in for the HTTPClient library (Util): parses a header into its comma-separated
 * name=value elements (values may be quoted).
 */
package HTTPClient;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits a header into elements by matching one regex back to back; lookup by name ignores case.
 */
public class Util
{
  private static final Pattern ELEMENT = Pattern.compile("\\s*([^=,\\s]+)\\s*(?:=\\s*(\"([^\"]*)\"|[^,]*))?\\s*(,|$)");

  public static Vector<HttpHeaderElement> parseHeader(String header, boolean dequote) throws ParseException
  {
    Vector<HttpHeaderElement> elements = new Vector<HttpHeaderElement>();
    Matcher m = ELEMENT.matcher(header);
    int end = 0;
    while (end < header.length() && m.find(end) && m.start() == end)
    {
      String value = (m.group(3) != null) ? m.group(3) : (m.group(2) == null ? null : m.group(2).trim());
      elements.add(new HttpHeaderElement(m.group(1), value));
      end = m.end();
    }
    if (end < header.trim().length())
    {
      throw new ParseException("Cannot parse header: " + header);
    }
    return elements;
  }

  public static HttpHeaderElement getElement(Vector<HttpHeaderElement> header, String name)
  {
    for (HttpHeaderElement element : header)
    {
      if (element.getName().equalsIgnoreCase(name))
      {
        return element;
      }
    }
    return null;
  }
}
