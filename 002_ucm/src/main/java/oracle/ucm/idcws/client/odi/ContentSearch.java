package oracle.ucm.idcws.client.odi;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.odi.sdk.opentools.IOpenTool;
import oracle.odi.sdk.opentools.IOpenToolParameter;
import oracle.odi.sdk.opentools.OpenToolExecutionException;
import oracle.ucm.idcws.client.SearchTool;

/**
 * Runs the search tool from the open tool framework by turning its parameters into command-line
 * arguments.
 */
public class ContentSearch extends SearchTool implements IOpenTool
{
	/**
	 * Must stay above the static block: static initializers run in textual order, and this null
	 * would otherwise replace the loaded bundle.
	 */
	private static ResourceBundle s_messages = null;
	/**
	 * Stores a list of the parameters used by this tool.
	 */
	private final IOpenToolParameter[] m_parameters = 
	{
		new ContentParam("URL", s_messages),
		new ContentParam("USERNAME", s_messages),
		new ContentParam("PASSWORD", s_messages),
		new ContentParam("PASSWORDFILE", s_messages),
		new ContentParam("USERNAMEREQUIRED", s_messages),
		new ContentParam("PASSWORDREQUIRED", s_messages),
		new ContentParam("SOCKETTIMEOUT", s_messages),
		new ContentParam("JAXWSPOLICY", s_messages),
		new ContentParam("QUERYTEXT", s_messages),
		new ContentParam("SORTFIELD", s_messages),
		new ContentParam("SORTORDER", s_messages),
		new ContentParam("STARTROW", s_messages),
		new ContentParam("ENDROW", s_messages),
		new ContentParam("RESULTCOUNT", s_messages),
		new ContentParam("WRITEFIELDHEADING", s_messages),
		new ContentParam("WRITEFIELDNAMES", s_messages),
		new ContentParam("DELIMITER", s_messages),
		new ContentParam("DEFAULTFIELDS", s_messages),
		new ContentParam("OUTPUTFIELDS", s_messages),
		new ContentParam("PROXYHOST", s_messages),
		new ContentParam("PROXYPORT", s_messages),
		new ContentParam("NONPROXYHOST", s_messages),
		new ContentParam("PROXYUSERNAME", s_messages),
		new ContentParam("PROXYPASSWORD", s_messages),
		new ContentParam("PROXYPASSWORDFILE", s_messages),
		new ContentParam("PROXYREALM", s_messages),
		new ContentParam("PROXYAUTHTYPE", s_messages),
		new ContentParam("PREEMPTIVEPROXYBASICAUTH", s_messages),
		new ContentParam("PROPERTIES", s_messages),
		new ContentParam("PROPERTIESFILE", s_messages),
		new ContentParam("VERBOSE", s_messages),
		new ContentParam("QUIET", s_messages),
		new ContentParam("LOG_FILE_NAME", s_messages),
		new ContentParam("LOG_FILE_APPEND", s_messages)
	};

	/**
	 * Every instance builds its parameter array from this bundle, so it has to be loaded at class
	 * initialization. A missing bundle makes class initialization fail.
	 */
	static
	{
		ClassLoader loader = ContentSearch.class.getClassLoader();
		Locale defaultLocale = Locale.getDefault();
		s_messages = ResourceBundle
		.getBundle("oracle/ucm/idcws/client/odi/resource/ContentSearch", defaultLocale, loader);
	}

	/**
	 * Gets the resource string associated with a key
	 * 
	 * @param key
	 *            the key to the <code>ResourceBundle</code>
	 * @return A <code>String</code> containing the value associated with this
	 *         key
	 */
	public static String getResourceString(String key)
	{
		// Throws MissingResourceException for an unknown key; it never returns null.
		return s_messages.getString(key);
	}

	/**
	 * Empty entry point.
	 */
	public static void main(String[] args)
	{
	}

	/**
	 * Executes the open tool. If it fails then
	 * an <code>OpenToolExecutionException</code> is thrown.
	 * 
	 */

	public void execute() throws OpenToolExecutionException
	{
		// Builds "--CODE=value" arguments in array order, e.g. a STARTROW value of 1 becomes
		// "--STARTROW=1".
		IOpenToolParameter[] parameters = getParameters();
		List<String> argsList = new ArrayList<String>();

		if(parameters != null)
		{
			for(int i = 0; i < parameters.length; i++)
			{
				IOpenToolParameter p = parameters[i];
				String key = p.getCode();
				Object value = null;
				if(p instanceof ContentParam)
				{
					ContentParam cp = (ContentParam) p;
					value = cp.getProcessedValue();
				}
				else
				{
					value = p.getValue();
				}
				// A blank ContentParam value that is not submitted if empty arrives here as null
				// and is treated as unset.
				if(value != null)
				{
					argsList.add("--" + key + "=" + value);
				}
				else
				{
					if(p.isMandatory())
					{
						// Raised before the try below, so it is not wrapped, and neither logout
						// nor log close runs.
						throw new OpenToolExecutionException("ContentSearch property \"" + key + "\" is mandatory.");
					}
					// Optional parameters not set are ignored
				}
			}
		}

		String[] args = new String[argsList.size()];
		args = argsList.toArray(args);

		try
		{
			try
			{
				// An early return still passes through the finally block.
				boolean terminateEarly = setup(args);

				if(terminateEarly)
				{
					return;
				}

				run();
			}
			catch(Exception e)
			{
				log("\nError - " + e.getMessage());
				// The stack trace is written only when neither silent nor quiet mode is set; the
				// message line above is always logged.
				if(!isSilent() && !isQuiet())
				{
					log(e);
				}

				// The finally block runs before the outer handler wraps this exception.
				throw e;
			}
			finally
			{
				logout();
				closeLog();
			}
		}
		catch(Exception e)
		{
			// Callers only ever see OpenToolExecutionException from setup() or run(), with the
			// original exception kept as cause.
			throw new OpenToolExecutionException("ContentSearch error - " + e.getMessage(), e);
		}
	}

	/**
	 * Returns the syntax for this open tool.
	 */
	public String getSyntax()
	{
		String syntax = getResourceString("TOOL_Syntax");
		// Only a blank TOOL_Syntax value triggers this fallback, since getString never returns
		// null.
		if(syntax == null || syntax.trim().length() == 0)
		{
			syntax = "ContentSearch";
		}

		return syntax;
	}

	/**
	 * Returns the description for this open tool.
	 */
	public String getDescription()
	{
		return getResourceString("TOOL_Desc");
	}

	/**
	 * Returns the version for this open tool.
	 */
	public String getVersion()
	{
		return (String) idcVersionInfo(null);
	}

	/**
	 * Returns the provider for this open tool.
	 */
	public String getProvider()
	{
		return "Oracle";
	}

	/**
	 * Returns the icon path for the given icon type.
	 */
	public String getIcon(int pIconType)
	{
		// Type 0 is the 16-pixel icon, type 1 the 32-pixel one, and anything else yields an empty
		// path.
		switch(pIconType)
		{
			case 0:
				return "/oracle/ucm/idcws/client/odi/resource/search_16.png";
			case 1:
				return "/oracle/ucm/idcws/client/odi/resource/search_32.png";
			default:
				return "";
		}
	}

	/**
	 * Returns the parameters for this open tool.
	 */
	public IOpenToolParameter[] getParameters()
	{
		return m_parameters;
	}

	/**
	 * This is a helper method that returns value of a parameter identified by its code.
	 *
	 * @param pParamCode The code of the parameter
	 * @return The parameter value
	 * @throws IllegalArgumentException If the parameter identified by its code does not exist
	 */
	protected final Object getParameterValue(String pParamCode) throws IllegalArgumentException
	{
		IOpenToolParameter[] parameters = getParameters();
		// Matches the code exactly and case-sensitively, returning the first hit. An unknown code
		// throws IllegalArgumentException carrying the code.
		for(int i = 0; i < parameters.length; i++)
		{
			if(parameters[i].getCode().equals(pParamCode))
			{
				return parameters[i].getValue();
			}
		}

		// No parameter found
		throw new IllegalArgumentException(pParamCode);
	}

	/**
	 * This is a helper method that sets the value of a parameter identified by its code.
	 *
	 * @param pParamCode The code of the parameter
	 * @param pValue The value to assign to the parameter
	 *
	 * @throws IllegalArgumentException If the parameter identified by its code does not exist
	 */
	protected final void setParameterValue(String pParamCode, Object pValue) throws IllegalArgumentException
	{
		IOpenToolParameter[] parameters = getParameters();
		for(int i = 0; i < parameters.length; i++)
		{
			if(parameters[i].getCode().equals(pParamCode))
			{
				// Updates the element of the shared array that execute() reads.
				parameters[i].setValue(pValue);
				return;
			}
		}


		// No parameter found
		throw new IllegalArgumentException(pParamCode);
	}

	/**
	 * Gets the default header for the tool.
	 *
	 * @return The tool header.
	 */
	@Override
	protected String getToolHeader()
	{
		// For example "Oracle - <TOOL_Desc text> - releaseInfo=dev,...".
		return getProvider() + " - " + getDescription() + " - " + getVersion();
	}

	public static Object idcVersionInfo(Object arg)
	{
		return "releaseInfo=dev,releaseRevision=$Rev: 122433 $";
	}

}
