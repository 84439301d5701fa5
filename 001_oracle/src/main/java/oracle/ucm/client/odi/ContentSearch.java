/*
 * Exposes the inherited search tool as an Open Tool. It holds a table of parameters covering
 * connection settings, query and sort options, row limits, output formatting and logging, each
 * labelled from a resource bundle. On execute, every set value becomes a --CODE=value argument.
 * The arguments go to setup, then run if setup does not ask to stop. Logout and log closing always
 * follow, and failures are rewrapped for the host. The static bundle must be loaded before any
 * instance exists, since every parameter entry reads from it during instance initialization.
 */
package oracle.ucm.client.odi;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.odi.sdk.opentools.IOpenTool;
import oracle.odi.sdk.opentools.IOpenToolParameter;
import oracle.odi.sdk.opentools.OpenToolExecutionException;
import oracle.ucm.idcws.client.SearchTool;

/**
 * Content Search Open Tool.
 */
public class ContentSearch extends SearchTool implements IOpenTool {

  /**
   * Assigned once during class initialization. It backs both the parameter labels and the tool's
   * syntax and description text.
   */
  private static ResourceBundle s_messages = null;

  static
  {
    // Uses this class's own loader and the default locale. If the bundle cannot be found, class
    // initialization fails and no search tool can be created.
    ClassLoader loader = ContentSearch.class.getClassLoader();
    Locale defaultLocale = Locale.getDefault();
    s_messages = 
        ResourceBundle.getBundle("oracle/ucm/client/odi/resource/ContentSearch", 
                                 defaultLocale, loader);
  }
  
  /**
   * An absent key throws MissingResourceException instead of returning null.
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

  public ContentSearch()
  {
    super();
  }
  
  public void execute() throws OpenToolExecutionException
  {
    IOpenToolParameter[] parameters = getParameters();

    // Holds one argument per parameter with a value, in table order. For example, QUERYTEXT set to
    // abc contributes --QUERYTEXT=abc.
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
          // The processed value applies the per-parameter trim and empty-submission flags. An
          // empty string with empty submission off becomes null and is left out.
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
          // Reached only for a mandatory parameter whose value is null after processing. It is
          // thrown outside the try blocks, so it is not rewrapped and no logout happens.
          throw new OpenToolExecutionException("ContentSearch property \"" + key + "\" is mandatory.");
        }
      }
    }
    
    String[] args = new String[argsList.size()];
    args = argsList.toArray(args);

    try
    {
      try
      {
        // When setup reports early termination, run is skipped, yet the finally block still
        // performs logout and closeLog.
        boolean terminateEarly = setup(args);
        if (terminateEarly)
          return;
          
        run();
      }
      catch (Exception ex)
      {
        log("\nError - " + ex.getMessage());
        // The short message is logged unconditionally. The full exception is logged only when
        // neither silent nor quiet mode is on.
        if (!isSilent() && !isQuiet())
          log(ex);
          
        // Rethrown so the outer catch can convert it after the finally block has run.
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
      // Converts any failure from setup, run, logout or closeLog into the host's exception type,
      // with the original kept as the cause.
      throw new OpenToolExecutionException("ContentSearch error - " + ex.getMessage(), ex);
    }
  }

  /**
   * @see oracle.odi.sdk.opentools.IOpenTool#getSyntax()
   */
  public String getSyntax()
  {
    String syntax = getResourceString("TOOL_Syntax");
    // A blank or whitespace-only syntax entry is replaced by the tool name.
    if (syntax == null || syntax.trim().length() == 0)
      syntax = "ContentSearch";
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
    // 0 maps to the small icon path and 1 to the large one. Other types get an empty string.
    switch (pIconType)
    {
      case 0:
        // 16 x 16 icon
        return "/oracle/ucm/client/odi/resource/search_16.png";
      case 1:
        // 32 x 32 icon
        return "/oracle/ucm/client/odi/resource/search_32.png";
    }
    return "";
  }

  /**
   * Lists the parameters in the order their arguments are passed to setup. Each entry needs five
   * bundle keys derived from its code, such as CONTENT_PARAM_QUERYTEXT and
   * CONTENT_PARAM_QUERYTEXT_Mandatory.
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

    new ContentParam("QUERYTEXT", s_messages),       // 8
    new ContentParam("SORTFIELD", s_messages),        // 9
    new ContentParam("SORTORDER", s_messages),        // 10
    new ContentParam("STARTROW", s_messages),         // 11
    new ContentParam("ENDROW", s_messages),           // 12
    new ContentParam("RESULTCOUNT", s_messages),      // 13

    new ContentParam("WRITEFIELDHEADING", s_messages),  // 14
    new ContentParam("WRITEFIELDNAMES", s_messages),    // 15
    new ContentParam("DELIMITER", s_messages),          // 16
    new ContentParam("DEFAULTFIELDS", s_messages),      // 17
    new ContentParam("OUTPUTFIELDS", s_messages),       // 18

    new ContentParam("PROPERTIES", s_messages),          // 19
    new ContentParam("PROPERTIESFILE", s_messages),      // 20
    new ContentParam("VERBOSE", s_messages),             // 21
    new ContentParam("QUIET", s_messages),               // 22
    new ContentParam("LOG_FILE_NAME", s_messages),       // 23
    new ContentParam("LOG_FILE_APPEND", s_messages),     // 24
  };

  /**
   * @see oracle.odi.sdk.opentools.IOpenTool#getParameters()
   */
  public IOpenToolParameter[] getParameters()
  {
    return m_parameters;
  }

  /**
   * Matches codes exactly and returns the unprocessed stored value. A code not in the table throws
   * IllegalArgumentException carrying that code.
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
   * Codes in the table are distinct, so the first match is the only one and the loop stops there.
   * An unknown code throws.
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
    // Produces provider, description and version joined by " - ".
    return getProvider() + " - " + getDescription() + " - " + getVersion();
  }
  
 public static Object idcVersionInfo(Object o)
{
  return "releaseInfo=" + "dev" + "," +
         "releaseRevision=$Rev: 122355 $";
}

}
