/*
 * Wraps the inherited upload tool as an Open Tool. It exposes parameters for connection settings,
 * primary and alternate files, metadata fields, checkout options, five key/value pairs, an upload
 * directory and logging, each described by a resource bundle entry. execute converts each set
 * value into a --CODE=value argument in table order, then calls setup and run. Logout and log
 * closing run on every path once setup has been entered. The bundle must be in place before
 * instance initialization, because every parameter entry reads it.
 */
package oracle.ucm.client.odi;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.odi.sdk.opentools.IOpenTool;
import oracle.odi.sdk.opentools.IOpenToolParameter;
import oracle.odi.sdk.opentools.OpenToolExecutionException;
import oracle.ucm.client.UploadTool;

/**
 * Content Upload Open Tool.
 * Uploads files into Content Server.
 */
public class ContentUpload extends UploadTool implements IOpenTool {

  /**
   * Shared by all instances. It is set during class initialization and read by every ContentParam
   * built for the table below.
   */
  private static ResourceBundle s_messages = null;

  static
  {
    // The bundle for this tool is resolved through the class loader of ContentDownload, a class in
    // the same package, using the default locale.
    ClassLoader loader = ContentDownload.class.getClassLoader();
    Locale defaultLocale = Locale.getDefault();
    s_messages = 
        ResourceBundle.getBundle("oracle/ucm/client/odi/resource/ContentUpload", 
                                  defaultLocale, loader);
  }
  
  /**
   * ResourceBundle.getString throws MissingResourceException when the key is absent.
   */
  public static String getResourceString(String key)
  {
    return s_messages.getString(key);
  }

  /**
   * Default main method; does nothing.
   * 
   * @param args the command-line arguments
   */
  public static void main(String[] args)
  {
  }

  public ContentUpload()
  {
    super();
  }
  
  public void execute() throws OpenToolExecutionException
  {
    IOpenToolParameter[] parameters = getParameters();

    // Receives one argument per parameter with a value, in table order. For example, DDOCTITLE set
    // to Report yields --DDOCTITLE=Report.
    List<String> argsList = new ArrayList<String>();
    if (parameters != null)
    {
      for (int i = 0; i < parameters.length; i++)
      {
        IOpenToolParameter p = parameters[i];
        String key = p.getCode();
        Object value = null;
        if (p instanceof ContentParam)
        {
          // ContentParam applies its trim and empty-submission flags here. With trimming on and
          // empty submission off, a value of spaces becomes null and is treated as unset.
          value = ((ContentParam)p).getProcessedValue();
        }
        else
        {
          // need to handle non-string type values such as integers and booleans
          value = p.getValue();
        }

        if (value != null)
        {
          argsList.add("--" + key + "=" + value);
        }
        else if (p.isMandatory())
        {
          // Stops at the first mandatory parameter in table order that lacks a value. Because this
          // happens before the try blocks, the exception is not wrapped and no logout or closeLog
          // takes place.
          throw new OpenToolExecutionException("ContentUpload property \"" + key + "\" is mandatory.");
        }
      }
    }
    
    String[] args = new String[argsList.size()];
    args = argsList.toArray(args);

    try
    {
      try
      {
        // A true return skips run, while the finally block still logs out and closes the log.
        boolean terminateEarly = setup(args);
        if (terminateEarly)
          return;
          
        run();
      }
      catch (Exception ex)
      {
        log("\nError - " + ex.getMessage());
        // Logs the message first in all cases. The exception itself is logged only when neither
        // silent nor quiet is set.
        if (!isSilent() && !isQuiet())
          log(ex);
          
        // Rethrown so that cleanup runs in the finally block before the outer catch converts it.
        throw ex;
      }
      finally
      {
        logout();
        closeLog();
      }
    }
    catch (Exception ex)
    {
      // Any exception from setup, run, logout or closeLog becomes the host's exception type, with
      // its message in the text and the original as the cause.
      throw new OpenToolExecutionException("ContentUpload error - " + ex.getMessage(), ex);
    }
  }

  /**
   * @see oracle.odi.sdk.opentools.IOpenTool#getSyntax()
   */
  public String getSyntax()
  {
    String syntax = getResourceString("TOOL_Syntax");
    // Uses the tool name when the bundle gives a blank or whitespace-only syntax.
    if (syntax == null || syntax.trim().length() == 0)
      syntax = "ContentUpload";
    return syntax;
  }

  /**
   * @see oracle.odi.sdk.opentools.IOpenTool#getDescription()
   */
  public String getDescription()
  {
    return getResourceString("TOOL_Desc");
  }

  /**
   * @see oracle.odi.sdk.opentools.IOpenTool#getVersion()
   */
  public String getVersion()
  {
    return (String)idcVersionInfo(null);
  }

  /**
   * @see oracle.odi.sdk.opentools.IOpenTool#getProvider()
   */
  public String getProvider()
  {
    return "Oracle";
  }

  /**
   * @see oracle.odi.sdk.opentools.IOpenTool#getIcon(int)
   */
  public String getIcon(int pIconType)
  {
    // Icon type 0 returns the 16-pixel path and type 1 the 32-pixel path. Any other type returns
    // an empty string.
    switch (pIconType)
    {
      case 0:
        // 16 x 16 icon
        return "/oracle/ucm/client/odi/resource/upload_16.png";
      case 1:
        // 32 x 32 icon
        return "/oracle/ucm/client/odi/resource/upload_32.png";
    }
    return "";
  }

  /**
   * The order of this table fixes the order of the arguments given to setup. Each code requires
   * five bundle keys, and one missing key makes construction throw. K0 to K4 and V0 to V4 are
   * ordinary entries, each passed as its own --CODE=value argument.
   */
  private final IOpenToolParameter[] m_parameters =
  {
    new ContentParam("URL",      s_messages),        // 0
    new ContentParam("USERNAME", s_messages),        // 1
    new ContentParam("PASSWORD", s_messages),        // 2
    new ContentParam("PASSWORDFILE", s_messages),    // 3
    new ContentParam("SOCKETTIMEOUT", s_messages),   // 4
    new ContentParam("HTTPLIBRARY", s_messages),     // 5
    new ContentParam("JAXWSPOLICY", s_messages),     // 6
    new ContentParam("JPSCONFIGFILE", s_messages),   // 7

    new ContentParam("PRIMARY", s_messages),                // 8
    new ContentParam("PRIMARYCONTENTTYPE", s_messages),     // 9
    new ContentParam("PRIMARYNAME", s_messages),            // 10
    new ContentParam("PRIMARYLANGUAGE", s_messages),        // 11
    new ContentParam("PRIMARYCHARACTERSET", s_messages),    // 12

    new ContentParam("ALTERNATE", s_messages),                // 13
    new ContentParam("ALTERNATECONTENTTYPE", s_messages),     // 14
    new ContentParam("ALTERNATENAME", s_messages),            // 15
    new ContentParam("ALTERNATELANGUAGE", s_messages),        // 16
    new ContentParam("ALTERNATECHARACTERSET", s_messages),    // 17

    new ContentParam("GENERATEALTERNATE", s_messages),        // 18

    new ContentParam("DSECURITYGROUP", s_messages),     // 19
    new ContentParam("DDOCACCOUNT", s_messages),        // 20
    new ContentParam("DDOCTITLE", s_messages),          // 21
    new ContentParam("DDOCTYPE", s_messages),           // 22
    new ContentParam("DDOCNAME", s_messages),           // 23

    new ContentParam("CHECKOUT", s_messages),                 // 24
    new ContentParam("IGNORECHECKOUTERRORNEG22", s_messages),  // 25

    new ContentParam("K0", s_messages),               // 26
    new ContentParam("V0", s_messages),               // 27
    new ContentParam("K1", s_messages),               // 28
    new ContentParam("V1", s_messages),               // 29
    new ContentParam("K2", s_messages),               // 30
    new ContentParam("V2", s_messages),               // 31
    new ContentParam("K3", s_messages),               // 32
    new ContentParam("V3", s_messages),               // 33
    new ContentParam("K4", s_messages),               // 34
    new ContentParam("V4", s_messages),               // 35

    new ContentParam("UPLOADDIRECTORY", s_messages),  // 36

    new ContentParam("PROPERTIES", s_messages),          // 37
    new ContentParam("PROPERTIESFILE", s_messages),      // 38
    new ContentParam("VERBOSE", s_messages),             // 39
    new ContentParam("QUIET", s_messages),               // 40
    new ContentParam("LOG_FILE_NAME", s_messages),       // 41
    new ContentParam("LOG_FILE_APPEND", s_messages),     // 42
  };

  /**
   * @see oracle.odi.sdk.opentools.IOpenTool#getParameters()
   */
  public IOpenToolParameter[] getParameters()
  {
    return m_parameters;
  }

  /**
   * A linear scan with exact string comparison that returns the stored value before any trimming.
   * An unmatched code throws IllegalArgumentException with the code as the message.
   */
  protected final Object getParameterValue(String pParamCode) throws IllegalArgumentException
  {
    IOpenToolParameter parameters[] = getParameters();
    for (int i=0;i<parameters.length;i++)
    {
      if (parameters[i].getCode().equals(pParamCode))
      {
        return parameters[i].getValue();
      }
    }
    
    throw new IllegalArgumentException(pParamCode);
  }

  /**
   * Sets the value on the single entry with a matching code and stops. The codes are distinct, so
   * no other entry is touched. An unmatched code throws.
   */
  protected final void setParameterValue(String pParamCode, Object pValue) throws IllegalArgumentException
  {
    IOpenToolParameter parameters[] = getParameters();
    for (int i=0;i<parameters.length;i++)
    {
      if (parameters[i].getCode().equals(pParamCode))
      {
        parameters[i].setValue(pValue);
        return;
      }
    }

    throw new IllegalArgumentException(pParamCode);
  }

  @Override
  protected String getToolHeader()
  {
    // Joins the provider string, the bundle description and the fixed version string with " - "
    // between them.
    return getProvider() + " - " + getDescription() + " - " + getVersion();
  }
  
 public static Object idcVersionInfo(Object o)
{
  return "releaseInfo=" + "dev" + "," +
         "releaseRevision=$Rev: 122355 $";
}

}
