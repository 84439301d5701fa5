/*
 * Part of the content server stand-in: reads a multipart/form-data body into a Binder, fields into
 * its local data and parts with a file name into its files.
 */
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Multipart
{
  private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
  private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

  public static void parse(byte[] body, String boundary, Binder binder)
  {
    byte[] delimiter = ("--" + boundary.replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
    int start = indexOf(body, delimiter, 0);
    while (start >= 0)
    {
      int headStart = start + delimiter.length;
      if (headStart + 2 <= body.length && body[headStart] == '-' && body[headStart + 1] == '-')
      {
        return;
      }
      int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
      int next = indexOf(body, delimiter, headEnd);
      if (headEnd < 0 || next < 0)
      {
        throw new IllegalArgumentException("Malformed multipart body");
      }
      String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
      byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
      Matcher name = NAME.matcher(head);
      Matcher filename = FILENAME.matcher(head);
      if (name.find())
      {
        if (filename.find())
        {
          Matcher type = Pattern.compile("(?i)Content-Type:\\s*(\\S+)").matcher(head);
          binder.m_files.put(name.group(1), new Binder.FileData(filename.group(1).replace("%22", "\""),
              type.find() ? type.group(1) : null, content));
        }
        else
        {
          binder.put(name.group(1), new String(content, StandardCharsets.UTF_8));
        }
      }
      start = next;
    }
  }

  private static int indexOf(byte[] data, byte[] pattern, int from)
  {
    outer:
    for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++)
    {
      for (int j = 0; j < pattern.length; j++)
      {
        if (data[i + j] != pattern[j])
        {
          continue outer;
        }
      }
      return i;
    }
    return -1;
  }
}
