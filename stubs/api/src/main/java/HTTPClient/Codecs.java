/*
 * Stand-in for the HTTPClient library (Codecs): Base64, as HTTP Basic credentials need it.
 */
package HTTPClient;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Codecs
{
  public static String base64Encode(String text)
  {
    return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.ISO_8859_1));
  }
}
