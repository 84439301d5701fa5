package oracle.ucm.idcws.client.odi;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.odi.sdk.opentools.IOpenTool;
import oracle.odi.sdk.opentools.IOpenToolParameter;
import oracle.odi.sdk.opentools.OpenToolExecutionException;
import oracle.ucm.idcws.client.UploadTool;

/**
 * ODI ITool to upload a file using UCM web services.
 * 
 */
public class ContentUpload
  extends UploadTool
  implements IOpenTool 
{
  // ----------------------------------
  // - Statics
  // ----------------------------------

  // Initialize string resources.
  static
  {
    // Initialize strings for ODI interface.
    ClassLoader loader = ContentDownload.class.getClassLoader();
    // The bundle is looked up with the platform default locale and the class loader of the sibling
    // ContentDownload tool. If either is missing, class initialization fails and the tool cannot
    // load.
    Locale locale = Locale.getDefault();
    // This assigns the field declared below. Static initializers run in textual order, so giving
    // that declaration an initializer would overwrite this value.
    s_messages = ResourceBundle.getBundle("oracle/ucm/idcws/client/odi/resource/ContentUpload", locale, loader);
  }

  // Retrieve localized strings for the ODI interface.
  private static ResourceBundle s_messages;
  /**
   * ResourceBundle.getString throws MissingResourceException for an unknown key rather than
   * returning null.
   */
  public static String getResourceString(String key)
  {
    return s_messages.getString(key);
  }

  // Main entry point.
  public static void main(String[] args)
  {
  }


  // ----------------------------------
  // - IOpenTool interface.
  // ----------------------------------

  /**
   * Execute this tool.  The actual work is processed by the UploadTool parent class.
   * 
   * @see IOpenTool#execute()
   */
  public void execute()
  throws OpenToolExecutionException
  {
    // Builds a command line from the ODI parameters and hands it to the UploadTool parent's
    // setup() and run().
    IOpenToolParameter[] parameters = getParameters();
    
    List<String> argsList = new ArrayList<String>();
    if (parameters != null)
    {
      // Arguments follow the order of m_parameters.
      for (int i = 0; i < parameters.length; ++i)
      {
        IOpenToolParameter p = parameters[i];
        String key = p.getCode();
        Object value = null;
        // ContentParam supplies a processed value, so only other parameter types use the raw
        // value.
        if (p instanceof ContentParam) 
        {
          value = ((ContentParam)p).getProcessedValue();
        }
        else
        {
          value = p.getValue();
        }
        if (value != null) 
        {
          // For example, code DDOCTITLE with value Report becomes "--DDOCTITLE=Report". Parameters
          // whose value is null are left off entirely.
          argsList.add("--" + key + "=" + value);
        }
        else if (p.isMandatory())
        {
          // Only a null value counts as missing here, so an empty string still satisfies a
          // mandatory parameter.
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
        // A true result ends the run without calling run(). The finally block below still logs out
        // and closes the log.
        boolean terminateEarly = setup(args);
        if (terminateEarly) 
        {
          return;
        }
        run();
      }
      catch (Exception e) 
      {
        log("\nError - " + e.getMessage());
        // The stack trace is written only when neither silent nor quiet mode is on. The one-line
        // message above is always logged.
        if (!isSilent() && !isQuiet())
        {
          log(e);
        }
        throw e;
      } 
      finally 
      {
        // This runs on success, early return and failure alike, so the session and log are
        // released in every case.
        logout();
        closeLog();
      }
    }
    catch (Exception e) 
    {
      // Every failure, including checked and runtime exceptions from setup or run, reaches ODI as
      // an OpenToolExecutionException with the cause kept.
      throw new OpenToolExecutionException("ContentUpload error - " + e.getMessage(), e);
    }
  }

  /*
   * @see IOpenTool#getSyntax()
   */
  public String getSyntax()
  {
    String syntax = getResourceString("TOOL_Syntax");
    // A blank syntax entry falls back to the plain tool name.
    if (syntax == null || syntax.trim().length() == 0)
    {
      syntax = "ContentUpload";
    }
    return syntax;
  }

  /*
   * @see IOpenTool#getDescription()
   */
  public String getDescription()
  {
    return getResourceString("TOOL_Desc");
  }

  /*
   * @see IOpenTool#getVersion()
   */
  public String getVersion()
  {
    // This returns the raw version spec, for example "releaseInfo=dev,releaseRevision=$Rev: 122355
    // $".
    return (String) idcVersionInfo(null);
  }
  
  /*
   * @see IOpenTool#getProvider()
   */
  public String getProvider()
  {
    return "Oracle";
  }

  /*
   * @see IOpenTool#getIcon(int)
   */
  public String getIcon(int pIconType)
  {
    // 0 selects the 16x16 icon and 1 the 32x32 icon. Any other type gets an empty path.
    switch(pIconType)
    {
      case 0: // 16x16 icon
        return "/oracle/ucm/idcws/client/odi/resource/upload_16.png";
      case 1: // 32x32 icon
        return "/oracle/ucm/idcws/client/odi/resource/upload_32.png";
    }
    return "";
  }

  // ----------------------------------
  // - Parameters
  // ----------------------------------

  /**
   * Retrieve interface parameters.
   * @see IOpenTool#getParameters()
   */
  public IOpenToolParameter[] getParameters()
  {
    // This returns the live array, so values set through it are the ones execute() reads.
    return m_parameters;
  }

  /**
   * List of standard set of parameters used by the driver tool.  This list is a
   * unique definition of the parameters for ContentUpload and may differ from the
   * arguments defined in the ContentDownload object.
   */
  private final IOpenToolParameter[] m_parameters = new IOpenToolParameter[] {
      // Web Service Client properties.
      new ContentParam("URL", s_messages),
      new ContentParam("USERNAME", s_messages),
      new ContentParam("PASSWORD", s_messages),
      new ContentParam("PASSWORDFILE", s_messages),
      new ContentParam("USERNAMEREQUIRED", s_messages),
      new ContentParam("PASSWORDREQUIRED", s_messages),
      new ContentParam("SOCKETTIMEOUT", s_messages),
      new ContentParam("JAXWSPOLICY", s_messages),

      // Primary file properties.
      new ContentParam("PRIMARY", s_messages),
      new ContentParam("PRIMARYCONTENTTYPE", s_messages),
      new ContentParam("PRIMARYNAME", s_messages),
      new ContentParam("PRIMARYLANGUAGE", s_messages),
      new ContentParam("PRIMARYCHARACTERSET", s_messages),
      
      // Alternate file properties.
      new ContentParam("ALTERNATE", s_messages),
      new ContentParam("GENERATEALTERNATE", s_messages),
      new ContentParam("ALTERNATECONTENTTYPE", s_messages),
      new ContentParam("ALTERNATENAME", s_messages),
      new ContentParam("ALTERNATELANGUAGE", s_messages),
      new ContentParam("ALTERNATECHARACTERSET", s_messages),

      // Generic content properties.
      new ContentParam("DSECURITYGROUP", s_messages),
      new ContentParam("DDOCACCOUNT", s_messages),
      new ContentParam("DDOCTITLE", s_messages),
      new ContentParam("DDOCTYPE", s_messages),
      new ContentParam("DDOCNAME", s_messages),
      new ContentParam("CHECKOUT", s_messages),
      new ContentParam("IGNORECHECKOUTERRORNEG22", s_messages),
      
      // Dynamic metadata properties.
      new ContentParam("K0", s_messages),
      new ContentParam("V0", s_messages),
      new ContentParam("K1", s_messages),
      new ContentParam("V1", s_messages),
      new ContentParam("K2", s_messages),
      new ContentParam("V2", s_messages),
      new ContentParam("K3", s_messages),
      new ContentParam("V3", s_messages),
      new ContentParam("K4", s_messages),
      new ContentParam("V4", s_messages),

      // Upload directory property.
      new ContentParam("UPLOADDIRECTORY", s_messages),
      
      // Proxy settings.
      new ContentParam("PROXYHOST", s_messages),
      new ContentParam("PROXYPORT", s_messages),
      new ContentParam("NONPROXYHOST", s_messages),
      new ContentParam("PROXYUSERNAME", s_messages),
      new ContentParam("PROXYPASSWORD", s_messages),
      new ContentParam("PROXYPASSWORDFILE", s_messages),
      new ContentParam("PROXYREALM", s_messages),
      new ContentParam("PROXYAUTHTYPE", s_messages),
      new ContentParam("PREEMPTIVEPROXYBASICAUTH", s_messages),
      
      // Properties file option.
      new ContentParam("PROPERTIES", s_messages),
      new ContentParam("PROPERTIESFILE", s_messages),

      // Verbosity options.
      new ContentParam("VERBOSE", s_messages),
      new ContentParam("QUIET", s_messages),
      
      // Log options.
      new ContentParam("LOG_FILE_NAME", s_messages),
      new ContentParam("LOG_FILE_APPEND", s_messages),
  };
  
  /**
   * Get the value of the input parameter code.
   *
   * @param pParamCode
   * @return value of the specified parameter
   */
  protected final Object getParameterValue(String pParamCode)
  throws IllegalArgumentException
  {
    // The lookup is a linear, case-sensitive match on the parameter code. It returns the raw
    // getValue(), not ContentParam's processed value.
    IOpenToolParameter[] parameters = getParameters();
    for(int i = 0; i < parameters.length; i++)
    {
      if(parameters[i].getCode().equals(pParamCode))
      {
        return parameters[i].getValue();
      }
    }
    
    // The exception message is just the unknown code.
    throw new IllegalArgumentException(pParamCode);
  }

  /**
   * Set the value of the specified parameter.
   *
   * @param pParamCode
   * @param pValue
   */
  protected final void setParameterValue(String pParamCode, Object pValue)
  throws IllegalArgumentException
  {
    IOpenToolParameter[] parameters = getParameters();
    for(int i = 0; i < parameters.length; i++)
    {
      if(parameters[i].getCode().equals(pParamCode))
      {
        // Only the first parameter with a matching code is updated, so codes in m_parameters must
        // stay unique.
        parameters[i].setValue(pValue);
        return;
      }
    }
    
    throw new IllegalArgumentException(pParamCode);
  }

  
  /**
   * Modify default header text to match ODI interface.
   * 
   * @return header text
   */
  @Override
  protected String getToolHeader()
  {
    // For example: provider, then " - ", then the TOOL_Desc text, then " - " and the full version
    // spec string.
    return getProvider() + " - " + getDescription() + " - " + getVersion();
  }
  
  // ----------------------------------
  // - IntegrationManager integration.
  // ----------------------------------

  /**
   * Defines the IdcVersionInfo value used by the ODI content integration
   * code.
   *
   * @param arg not used.
   * @return version information string containing revision details.
   */
  public static Object idcVersionInfo(Object arg)
  {
    // ClientUtils.getRevision reads the text between "$Rev: " and " $", giving "122355" here.
    String versionSpec =
      "releaseInfo=dev," +
      "releaseRevision=$Rev: 122355 $";
    return versionSpec;
  }

}
