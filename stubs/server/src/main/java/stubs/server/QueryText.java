/*
 * Part of the content server stand-in: the UNIVERSAL query text the clients write, parsed and
 * matched against a revision's fields. Terms: "field op `value`" with op one of =, <=, >=,
 * <matches>, <substring>, <starts>, <ends> (a value in single quotes inside the backticks is
 * matched exactly), "<NOT> term", "(query)", joined by <AND> or <OR>.
 */
package stubs.server;

import java.util.Map;
import java.util.function.Predicate;

public class QueryText
{
  private final String m_text;
  private int m_pos;
  private final Predicate<Map<String, String>> m_predicate;

  public QueryText(String text)
  {
    m_text = (text == null) ? "" : text;
    skipSpace();
    if (m_pos == m_text.length())
    {
      m_predicate = fields -> true;
    }
    else
    {
      m_predicate = parseQuery();
      skipSpace();
      if (m_pos != m_text.length())
      {
        throw error();
      }
    }
  }

  public boolean matches(Map<String, String> fields)
  {
    return m_predicate.test(fields);
  }

  /** Compares numerically when both values are numbers, else as text ignoring case; null first. */
  public static int compare(String a, String b)
  {
    if (a == null || b == null)
    {
      return (a == null) ? ((b == null) ? 0 : -1) : 1;
    }
    try
    {
      return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
    }
    catch (NumberFormatException e)
    {
      return a.compareToIgnoreCase(b);
    }
  }

  private ContentStore.ServiceError error()
  {
    return new ContentStore.ServiceError(-2, "Unable to parse QueryText at position " + m_pos + ": " + m_text);
  }

  private void skipSpace()
  {
    while (m_pos < m_text.length() && Character.isWhitespace(m_text.charAt(m_pos)))
    {
      m_pos++;
    }
  }

  private boolean accept(String token)
  {
    skipSpace();
    if (m_text.regionMatches(true, m_pos, token, 0, token.length()))
    {
      m_pos += token.length();
      return true;
    }
    return false;
  }

  private Predicate<Map<String, String>> parseQuery()
  {
    Predicate<Map<String, String>> result = parseTerm();
    while (true)
    {
      if (accept("<AND>"))
      {
        result = result.and(parseTerm());
      }
      else if (accept("<OR>"))
      {
        result = result.or(parseTerm());
      }
      else
      {
        return result;
      }
    }
  }

  private Predicate<Map<String, String>> parseTerm()
  {
    if (accept("<NOT>"))
    {
      return parseTerm().negate();
    }
    if (accept("("))
    {
      Predicate<Map<String, String>> inner = parseQuery();
      if (!accept(")"))
      {
        throw error();
      }
      return inner;
    }
    skipSpace();
    int start = m_pos;
    while (m_pos < m_text.length() && (Character.isLetterOrDigit(m_text.charAt(m_pos)) || m_text.charAt(m_pos) == '_'))
    {
      m_pos++;
    }
    String field = m_text.substring(start, m_pos);
    String op = null;
    for (String candidate : new String[] { "<=", ">=", "=", "<matches>", "<substring>", "<starts>", "<ends>" })
    {
      if (op == null && accept(candidate))
      {
        op = candidate;
      }
    }
    if (field.isEmpty() || op == null || !accept("`"))
    {
      throw error();
    }
    int end = m_text.indexOf('`', m_pos);
    if (end < 0)
    {
      throw error();
    }
    String value = m_text.substring(m_pos, end);
    m_pos = end + 1;
    return term(field, op, value);
  }

  private static Predicate<Map<String, String>> term(String field, String op, String value)
  {
    boolean exact = value.length() >= 2 && value.startsWith("'") && value.endsWith("'");
    String wanted = exact ? value.substring(1, value.length() - 1) : value;
    String lower = wanted.toLowerCase();
    return fields -> {
      String actual = fields.get(field);
      if (actual == null)
      {
        actual = "";
      }
      switch (op)
      {
        case "<=":
          return compare(actual, wanted) <= 0;
        case ">=":
          return compare(actual, wanted) >= 0;
        case "<substring>":
          return actual.toLowerCase().contains(lower);
        case "<starts>":
          return actual.toLowerCase().startsWith(lower);
        case "<ends>":
          return actual.toLowerCase().endsWith(lower);
        default:
          return exact ? actual.equals(wanted) : compare(actual, wanted) == 0;
      }
    };
  }
}
