/*
 * Adapts the inherited download tool to the Open Tool interface. The host fills in a fixed table
 * of parameters, each of which reads its label, help text and flags from a resource bundle.
 * execute turns the set values into command-line style arguments and passes them to the inherited
 * setup and then run, with logout and closeLog following on every path. The bundle is loaded once
 * in a static block before any instance exists, because every entry of the instance's parameter
 * table is built from it.
 */
package oracle.ucm.client.odi;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.odi.sdk.opentools.IOpenTool;
import oracle.odi.sdk.opentools.IOpenToolParameter;
import oracle.odi.sdk.opentools.OpenToolExecutionException;
import oracle.ucm.client.DownloadTool;

/**
 * Content Download Open Tool.
 * Retrieves content items from Content Server.
 */
public class ContentDownload extends DownloadTool implements IOpenTool {

  /**
   * Shared by all instances. It is assigned in the static block below and read by each
   * ContentParam constructor and by getResourceString.
   */
  private static ResourceBundle s_messages = null;

  static
  {
    // Resolves the bundle for the JVM default locale through this class's loader. A missing bundle
    // fails class initialization, so no instance can be created.
    ClassLoader loader = ContentDownload.class.getClassLoader();
    Locale defaultLocale = Locale.getDefault();
    s_messages = 
        ResourceBundle.getBundle("oracle/ucm/client/odi/resource/ContentDownload", 
                                 defaultLocale, loader);
  }
  
  /**
   * ResourceBundle.getString throws MissingResourceException for an absent key rather than
   * returning null.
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

  public ContentDownload()
  {
    super();
  }
  
  public void execute() throws OpenToolExecutionException
  {
    IOpenToolParameter[] parameters = getParameters();

    // Filled in parameter table order, with one entry per set value of the form --CODE=value. For
    // example, code DID with value 42 gives --DID=42.
    List<String> argsList = new ArrayList<String>();
    if (parameters != null)
    {
      for (int i = 0; i < parameters.length; i++)
      {
        IOpenToolParameter p = parameters[i];
        String key = p.getCode();
        Object value = null;
        // ContentParam values are trimmed and turned to null according to their bundle flags. A
        // value of only spaces on a parameter with trimming on and empty submission off therefore
        // counts as unset.
        if (p instanceof ContentParam)
        {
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
          // The first mandatory parameter in table order that has no value stops the loop. This is
          // thrown before the try blocks, so it reaches the caller unwrapped and neither logout
          // nor closeLog runs.
          throw new OpenToolExecutionException("ContentDownload property \"" + key + "\" is mandatory.");
        }
      }
    }
    
    String[] args = new String[argsList.size()];
    args = argsList.toArray(args);

    try
    {
      try
      {
        // A true result skips run, but the finally block below still logs out and closes the log.
        boolean terminateEarly = setup(args);
        if (terminateEarly)
          return;
          
        run();
      }
      catch (Exception ex)
      {
        log("\nError - " + ex.getMessage());
        // The one-line message is always logged. The full exception is added only when the tool is
        // neither silent nor quiet.
        if (!isSilent() && !isQuiet())
          log(ex);
          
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
      // Wraps anything thrown by setup, run, logout or closeLog, keeping the original as the cause
      // and its message in the text.
      throw new OpenToolExecutionException("ContentDownload error - " + ex.getMessage(), ex);
    }
  }

  /**
   * @see oracle.odi.sdk.opentools.IOpenTool#getSyntax()
   */
  public String getSyntax()
  {
    String syntax = getResourceString("TOOL_Syntax");
    // Falls back to the tool name when the bundle entry is blank or only whitespace.
    if (syntax == null || syntax.trim().length() == 0)
      syntax = "ContentDownload";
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
    // Type 0 selects the 16-pixel image path and type 1 the 32-pixel one. Any other value yields
    // an empty string.
    switch (pIconType)
    {
      case 0:
        // 16 x 16 icon
        return "/oracle/ucm/client/odi/resource/download_16.png";
      case 1:
        // 32 x 32 icon
        return "/oracle/ucm/client/odi/resource/download_32.png";
    }
    return "";
  }

  /**
   * The order of this table fixes the order of the arguments handed to setup. Each entry reads
   * five bundle keys derived from its code, so a missing key makes construction of the tool fail.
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
    new ContentParam("DID", s_messages),             // 8
    new ContentParam("DDOCNAME", s_messages),        // 9
    new ContentParam("REVISIONSELECTIONMETHOD", s_messages),// 10
    new ContentParam("RENDITION", s_messages),           // 11
    new ContentParam("OUTPUTFILE", s_messages),          // 12
    new ContentParam("MD5", s_messages),                 // 13
    new ContentParam("PROPERTIES", s_messages),          // 14
    new ContentParam("PROPERTIESFILE", s_messages),      // 15
    new ContentParam("VERBOSE", s_messages),             // 16
    new ContentParam("QUIET", s_messages),               // 17
    new ContentParam("LOG_FILE_NAME", s_messages),       // 18
    new ContentParam("LOG_FILE_APPEND", s_messages),     // 19
  };

  /**
   * @see oracle.odi.sdk.opentools.IOpenTool#getParameters()
   */
  public IOpenToolParameter[] getParameters()
  {
    return m_parameters;
  }

  /**
   * Performs a linear, case-sensitive search on the code and returns the raw stored value, not the
   * trimmed or processed one. An unknown code throws with the code as the message.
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
   * Updates the first entry whose code matches and returns. The codes in the table are distinct,
   * so at most one entry changes. An unknown code throws.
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
    // separators.
    return getProvider() + " - " + getDescription() + " - " + getVersion();
  }
  
 public static Object idcVersionInfo(Object o)
{
  return "releaseInfo=" + "dev" + "," +
         "releaseRevision=$Rev: 122355 $";
}

}
