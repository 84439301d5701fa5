/*
 * Stand-in for the HTTPClient library (ParseException): a header that could not be parsed.
 */
package HTTPClient;

public class ParseException extends Exception
{
  public ParseException(String message)
  {
    super(message);
  }
}
