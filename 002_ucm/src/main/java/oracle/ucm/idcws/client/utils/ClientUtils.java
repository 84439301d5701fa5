package oracle.ucm.idcws.client.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Pattern;

import oracle.ucm.client.i18n.ClientMessages;

/**
 * Static methods used in a general Java Client environment.
 * <br/><br/>
 * For a pure Intradoc client (no DataBinder).
 *
 */
public class ClientUtils
{

  /**
   * These two markers bound the revision number that getRevision extracts from an idcVersionInfo
   * string.
   */
  private static final String REVISION_PRE = "$Rev: ";
  private static final String REVISION_POST = " $"; 
    /**
   * Utility class to handle reading a password from a file.
   *
   * <p>Warning: <i>This processing can introduce security issues.</i></p>
   *
   * @param passwordFile
   * @return password value in file
   */
  public static String readPasswordFromFile(String passwordFile)
  {
    // The path is trimmed before use. A null or blank path throws IllegalArgumentException.
    String file = getStringIfPostTrimNonEmpty(passwordFile);
    if (file == null) 
    {
      throw new IllegalArgumentException("passwordFile value invalid '" + passwordFile + "'");
    }

    BufferedReader br = null;

    try 
    {
      br = new BufferedReader(new FileReader(file));
      // Only the first line is returned, without its terminator. An empty file returns null.
      // FileReader decodes with the platform default charset.
      return br.readLine();
    }
    catch (IOException e) 
    {
      // Read failures become an unchecked IllegalStateException, and the original IOException is
      // kept as the cause.
      throw new IllegalStateException(
          ClientMessages.ucmclient_password_file_read_error(passwordFile).toExceptionString(),
          e);
    }
    finally 
    {
      if (br != null) 
      {
        try 
        {
          // A failure to close is ignored so that it cannot hide the value already returned or the
          // read error.
          br.close();
        }
        catch (IOException ignore)
        {
          // No-op
        }
      }
    }
  }

  /**
   * Utility class to handle reading a readable file method, standardizes the File processing.
   *
   * @param inputFile
   * @return read file
   */
  public static File getReadableFile(String inputFile)
  {
    // The name is trimmed, so surrounding spaces never reach the File path.
    inputFile = getStringIfPostTrimNonEmpty(inputFile);

    if (inputFile == null)
    {
      throw new IllegalArgumentException("'inputFile' '" + inputFile + "' is null/invalid.");
    }
    File file = new File(inputFile);
    // The path must exist, be a regular file and be readable. A directory fails here even if
    // readable.
    if (!file.exists() || !file.isFile() || !file.canRead())
    {
      throw new IllegalStateException(ClientMessages.ucmclient_file_read_error(inputFile).toExceptionString());
    }
    return file;
  }
  
    /**
   * Utility class to handle reading a readable directory, standardizes the File processing.
   *
   * <p>Warning: <i>Similar to <code>getReadableFile</code>.</i></p>
   *
   * @param localDirectory
   * @return read directory
   */
  public static File getReadableDirectory(String localDirectory)
  {
    localDirectory = getStringIfPostTrimNonEmpty(localDirectory);

    if (localDirectory == null)
    {
      throw new IllegalArgumentException("'localDirectory' '" + localDirectory + "' is null/invalid.");
    }
    File file = new File(localDirectory);
    // Same checks as getReadableFile, except the path must be a directory.
    if (!file.exists() || !file.isDirectory() || !file.canRead())
    {
      throw new IllegalStateException(ClientMessages.ucmclient_file_read_error(localDirectory).toExceptionString());
    }
    return file;
  }

  /**
   * Utility class to handle reading a directory contents, standardizes the File filter.
   *
   * <p>Warning: <i>Similar to <code>getReadableFile</code>.</i></p>
   *
   * @param localDirectory
   * @return list of files in directory
   */
  public static File[] getDirectoryFiles(String localDirectory)
  {
    File file = getReadableDirectory(localDirectory);

    FileFilter filter = new FileFilter()
    {
      public boolean accept(File f)
      {
        // Only readable regular files are kept. Subdirectories are skipped and not searched.
        if (!f.exists() || !f.isFile() || !f.canRead())
          return false;
        return true;
      }
    };
    
    // File.listFiles returns null if the directory cannot be listed.
    return file.listFiles(filter);
  }

  /**
   * Utility class to handle getting a writeable file method, standardizes the File processing.
   *
   * @param outputFile
   * @return File to write
   */
  public static File getWriteableFile(String outputFile)
  {
    outputFile = getStringIfPostTrimNonEmpty(outputFile);
    if (outputFile == null)
    {
      throw new IllegalArgumentException("'outputFile' '" + outputFile + "' is null/invalid.");
    }
    File file = new File(outputFile);
    // A path that does not exist yet is accepted, and its parent directory is not checked. An
    // existing path must be a writable regular file.
    if (file.exists() && (!file.isFile() || !file.canWrite()))
    {
      throw new IllegalStateException(ClientMessages.ucmclient_file_write_error(outputFile).toExceptionString());
    }
    
    return file;
  }

  /**
   * Returns if the input string is not null and has length > 0.
   *
   * @param string
   * @return true if not null and has length > 0
   */
  public static boolean nonEmpty(String string)
  { 
    return (string != null) && (string.length() > 0);
  }
  
  /**
   * Returns if the input string is not null and has length > 0 after testing against
   * its trim()'d value.
   *
   * @param string
   * @return true if not null and tested trim()'d value has length > 0 
   */
  public static boolean nonEmptyPostTrim(String string)
  {
    return (string != null) && (string.trim().length() > 0);
  }
  
  /**
   * Returns the input string, or null if nonEmptyPostTrim() evaluates false.
   *
   * @param string
   * @return string.trim() or null
   */
  public static String getStringIfPostTrimNonEmpty(String string)
  {
    // For example, " a " gives "a" and "   " gives null.
    return (nonEmptyPostTrim(string) ? string.trim() : null);
  }

  /**
   * Returns string, based on post-processing options.
   *
   * @param string
   * @param trimValue if true, returns the result of input string .trim() value
   * @param emptyValid if true, returns input string I(trimValue == true, post trim()) or null.
   * @return computed string result
   */
  public static String getStringProcessed(String string, boolean trimValue, boolean emptyValid)
  {
    String result = null;
    if (string != null)
    {
      if (trimValue)
      {
        string = string.trim();
      }

      // For example, ("  ", true, false) gives null, ("  ", true, true) gives "" and ("  ", false,
      // false) gives "  ".
      if (emptyValid || (string.length() > 0))
      {
        result = string;
      }
    }
    return result;
  }
  
  /**
   * Determines if the String provided can be safely evaluated by Boolean.valueOf.  General
   * processing is to determine if post-trim() input String is not null and non-empty and then call
   * Boolean.valueOf().
   *
   * @param string test against nonEmptyPostTrim()
   * @return false, or the Boolean.valueOf(string.trim()).booleanValue()
   */
  public static boolean getTrimmedStringBooleanValue(String string)
  {
    // Boolean.valueOf accepts only "true" in any case, so "yes" or "1" give false.
    return (nonEmptyPostTrim(string) ? Boolean.valueOf(string.trim()).booleanValue() : false);
  }
  
  /**
   * Returns the boolean value of the trimmed string, or the given defaults when it is null or empty.
   *
   * @param string
   * @param ifNullDefault
   * @param ifTrimEmptyDefault
   * @return
   */
  public static boolean getBooleanValue(String string, boolean ifNullDefault, boolean ifTrimEmptyDefault)
  {
    boolean result = ifNullDefault;
    if (string != null)
    {
      String trimmed = string.trim();
      // null gives ifNullDefault and "  " gives ifTrimEmptyDefault. " TRUE " gives true and "1"
      // gives false.
      result = (trimmed.length() == 0) ? ifTrimEmptyDefault : Boolean.valueOf(trimmed).booleanValue();
    }
    return result;
  }

  /**
   * Utility method to left pad a string to a particular size.
   *
   * @param s String to pad.
   * @param maxSize Size to pad to.
   * @return String padded to String[.length()=maxSize]
   */
  public static String leftPad(String s, int maxSize)
  {
    if (s == null)
      s = "";
    // A non-positive size returns the input unchanged, not truncated.
    if (maxSize <= 0)
      return s;
    StringBuilder b = new StringBuilder(maxSize);
    // For example, ("ab", 5) gives "   ab" and ("abcdef", 3) gives "abc", keeping the leftmost
    // characters.
    if (s.length() <= maxSize) 
    {
      for (int i = 0; i < maxSize-s.length(); i++)
      {
        b.append(" ");
      }
      b.append(s);
    }
    else
    { 
        // Cut re-size to maxSize.
        b.append(s.substring(0, maxSize));
    }
    return b.toString();
  }

  /**
   * Utility method to right pad a string to a particular size.
   *
   * @param s String to pad.
   * @param maxSize Size to pad to.
   * @return String padded to String[.length()=maxSize]
   */
  public static String rightPad(String s, int maxSize)
  {
    if (s == null)
      s = "";
    if (maxSize <= 0)
      return s;
    StringBuilder b = new StringBuilder(maxSize);
    // For example, ("ab", 5) gives "ab   ". Longer input keeps its first maxSize characters.
    if (s.length() <= maxSize) 
    {
      b.append(s);
      for (int i = 0; i < maxSize-s.length(); i++)
      {
        b.append(" ");
      }
    }
    else
    { 
        // Cut re-size to maxSize.
        b.append(s.substring(0, maxSize));
    }
    return b.toString();
  }

  /**
   * Convert a byte array into a hex string.
   *
   * @param hash
   * @return
   */
  public static String asHex(byte[] hash)
  {
    StringBuilder buf = new StringBuilder(hash.length * 2);
    for (int i = 0; i < hash.length; i++)
    {
      // Integer.toHexString gives one digit below 0x10, so a zero is added. Byte 0x0A becomes "0A"
      // after the upper-casing below.
      if (( hash[i] & 0xff) < 0x10)
        buf.append("0");
      buf.append(byteToHex(hash[i]));
    }
    
    return buf.toString().toUpperCase();
  }

  /**
   * Convert a single byte into a hex string.
   *
   * @param b
   * @return
   */
  public static String byteToHex(byte b)
  {
    // Masking keeps negative bytes to two digits: (byte)-1 gives "ff", not "ffffffff".
    return Integer.toHexString(b & 0xff);
  }
  
  /**
   * Helper method to extract int value(s).
   *
   * @param string to evaluate with Integer.parseInt() post-trim()
   * @param defaultIntValue to return if string evaluates to null or Integer.parseInt throws NumberFormatException
   * @return Integer.parseInt(string.trim()) or defaultIntValue
   */
  public static int getIntValue(String string, int defaultIntValue)
  {
    return getIntValue(string, defaultIntValue, false);
  }

  /**
   * Helper method to extract int value(s) and propagate NumberFormatException exception if string
   * contains an invalid value.
   *
   * @param string to evaluate with Integer.parseInt() post-trim()
   * @param defaultIntValue to return if string evaluates to null or Integer.parseInt throws NumberFormatException
   * @param throwIfNFE if true, NumberFormatException is propagated.
   * @return Integer.parseInt(string.trim()) or defaultIntValue
   */
  public static int getIntValue(String string, int defaultIntValue, boolean throwIfNFE)
  {
    int result = defaultIntValue;
  
    String input = ClientUtils.getStringIfPostTrimNonEmpty(string);
    if (input != null)
    {
      try
      {
        // Values outside the int range, such as "3000000000", throw NumberFormatException like any
        // non-number.
        result = Integer.parseInt(input);
      }
      catch (NumberFormatException nfe)
      {
        // NFE exception.
        if (throwIfNFE)
        {
          throw nfe;
        }
      }
    }
    return result;
  }

  /**
   * Helper method to extract positive int value(s).
   *
   * @param string to evaluate with Integer.parseInt() post-trim()
   * @param defaultIntValue to return if string evaluates to null or Integer.parseInt throws NumberFormatException
   * @return Integer.parseInt(string.trim()) or defaultIntValue
   */
  public static int getPositiveIntValue(String string, int defaultIntValue)
  {
    int value = ClientUtils.getIntValue(string, defaultIntValue);
    // Zero and negative values fall back to the default. The default itself is not checked.
    return (value > 0 ? value : defaultIntValue);
  }

  /**
   * Helper method to extract positive int value(s).
   *
   * @param string to evaluate with Integer.parseInt() post-trim()
   * @param defaultIntValue to return if string evaluates to null or Integer.parseInt throws NumberFormatException
   * @param throwIfNFE if true, NumberFormatException is propagated.
   * @return Integer.parseInt(string.trim()) or defaultIntValue
   */
  public static int getPositiveIntValue(String string, int defaultIntValue, boolean throwIfNFE)
  {
    int value = ClientUtils.getIntValue(string, defaultIntValue, throwIfNFE);
    return (value > 0 ? value : defaultIntValue);
  }

  /**
   * Drains an incoming stream, such as on http connection responses which may have
   * extra bytes in the stream that must be read from the stream.
   *
   * @param in stream to drain
   */
  public static void streamDrain(InputStream in)
  {
    if (in != null)
    {
      try 
      {
        // One byte is read to detect end of stream, then up to 2<<15 = 65536 bytes are skipped.
        // This repeats until read() returns -1.
        int n = in.read();
        while (n >= 0)
        {
          in.skip( 2<<15 );
          n = in.read();
        }
      }
      catch (IOException ignore) 
      {
        // An I/O error ends the drain quietly. The stream is left open in every case.
        return;
      }
    }
  }

  /**
   * Closes an input stream.
   *
   * @param in
   */
  public static void streamClose(InputStream in)
  {
    if (in != null)
    {
      try 
      {
        in.close();
      }
      catch (IOException ignore) 
      {
        return;
      }
    }
  }

  /**
   * Flushes and closes an output stream.
   *
   * @param out
   */
  public static void streamClose(OutputStream out)
  {
    if (out != null)
    {
      try 
      {
        // A failed flush is ignored so the close below is still attempted.
        out.flush();
      }
      catch (IOException ignore) 
      {
        ;
      }
    }

    if (out != null)
    {
      try 
      {
        out.close();
      }
      catch (IOException ignore) 
      {
        ;
      }
    }
  }

  /**
   * Transform an account to drop any leading '/' and trail with a single '$'.
   * Typically used to transform an account fragment before appending it to another fragment.
   * Internal instances of '/' are transformed to '$/', and duplicate '$' instances are collapsed
   * to one, which may have a negative side effect on the account reference.
   *
   * @param account
   * @return updated account
   */
  public static String transformAccount(final String account)
  {
    String transformedAccount = ClientUtils.getStringIfPostTrimNonEmpty(account);

    if (transformedAccount == null)
    {
      throw new IllegalArgumentException("'account' '" + transformedAccount + "' is null/invalid.");
    }
    
    // This strips leading '/' characters and any trailing run of '$' and '/' characters, then
    // appends one '$'. For example, "/a/b/" becomes "a/b$".
    Pattern pat1 = Pattern.compile("^/*(.*?)\\$*/*\\$*$" );
    transformedAccount = pat1.matcher(transformedAccount).replaceFirst("$1\\$");
    Pattern pat2 = Pattern.compile("\\$*//*" );
    // Each '/' run, together with any '$' just before it, becomes "$/". For example, "a/b$"
    // becomes "a$/b$" and "a$$//b$" also becomes "a$/b$".
    transformedAccount = pat2.matcher(transformedAccount).replaceAll("\\$/" );
    
    return transformedAccount;
  }

  /**
   * Gets the revision value from the supplied getIdcVersionInfo() results.
   *
   * @param o
   * @return
   */
  public static String getRevision(Object o)
  {
    String revision = "";
    // A non-String value, or a value without both markers, yields "".
    if (o != null && o instanceof String)
    {
      String idcVersion = (String) o;
      
      int preIndex = idcVersion.indexOf(REVISION_PRE);
      if (preIndex != -1)
      {
        // The closing marker is searched from the opening marker onward. For example,
        // "releaseRevision=$Rev: 114142 $" gives "114142".
        int postIndex = idcVersion.indexOf(REVISION_POST, preIndex);
        if (postIndex != -1)
        {
          revision = idcVersion.substring(preIndex+REVISION_PRE.length(), postIndex);
        }
      }
    }
    
    return revision;
  }
  
  /**
   * Defines the IdcVersionInfo value used by the UCM client code.
   *
   * @param arg not used.
   * @return version information string containing revision details.
   */
  public static Object idcVersionInfo(Object arg)
  {
    String versionSpec =
      "releaseInfo=dev," +
      "releaseRevision=$Rev: 114142 $";
    return versionSpec;
  }
  
      // -----------------------------------
      // --    Internal classes
      // -----------------------------------
  /**
   * POJO class for describing a space-padded space.
   *
   */
  public static class Pad
  {
    /**
     * The size field has package access and is set only by subclass constructors, so a plain Pad
     * reports 0.
     */
    int size;
    public int getSize()
    {
      return size;
    }
  }
  
  /**
   * POJO class for describing a lead space-padded space.
   *
   */
  public static class Leftpad extends Pad
  {
    public Leftpad(int size)
    {
      this.size = size;
    }
  }

  /**
   * POJO class for describing a lead space-padded space with an associated header value.
   *
   */
  public static class LeftpadPlus extends Leftpad
  {
    String header;
    public LeftpadPlus(int size, String header)
    {
      super(size);
      this.header = header;
    }
    public String getHeader()
    {
      return header;
    }
  }
  
  /**
   * POJO class for describing a trailing space-padded space.
   *
   */
  public static class Rightpad extends Pad
  {
    public Rightpad(int size)
    {
      this.size = size;
    }
  }

  /**
   * POJO class for describing a trailing space-padded space with an associated header value.
   *
   */
  public static class RightpadPlus extends Rightpad
  {
    String header;
    public RightpadPlus(int size, String header)
    {
      super(size);
      this.header = header;
    }
    public String getHeader()
    {
      return header;
    }
  }
}
