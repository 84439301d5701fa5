package oracle.ucm.idcws.client.odi;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.odi.sdk.opentools.IOpenTool;
import oracle.odi.sdk.opentools.IOpenToolParameter;
import oracle.odi.sdk.opentools.OpenToolExecutionException;
import oracle.ucm.idcws.client.DownloadTool;

public class ContentDownload extends DownloadTool implements IOpenTool
{
	/**
	 * Static initializers run in textual order, so this null is assigned before the static block
	 * below loads the bundle. Moving the block above this line would let the null overwrite the
	 * loaded bundle.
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
		new ContentParam("DID", s_messages),
		new ContentParam("DDOCNAME", s_messages),
		new ContentParam("REVISIONSELECTIONMETHOD", s_messages),
		new ContentParam("RENDITION", s_messages),
		new ContentParam("OUTPUTFILE", s_messages),
		new ContentParam("MD5", s_messages),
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
	 * The bundle must be loaded at class initialization because every instance builds its
	 * parameter array from it. A missing bundle makes class initialization fail.
	 */
	static
	{
		ClassLoader loader = ContentDownload.class.getClassLoader();
		Locale defaultLocale = Locale.getDefault();
		s_messages = ResourceBundle
		.getBundle("oracle/ucm/idcws/client/odi/resource/ContentDownload", defaultLocale, loader);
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
		// ResourceBundle.getString throws MissingResourceException for an unknown key rather than
		// returning null.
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
		// Each set parameter becomes a command-line style argument in array order, e.g. a DID
		// value of 42 becomes "--DID=42".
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
				// For a ContentParam, a blank value counts as unset when empty values are not
				// submitted. It is then dropped, or rejected if mandatory.
				if(value != null)
				{
					argsList.add("--" + key + "=" + value);
				}
				else
				{
					if(p.isMandatory())
					{
						// Thrown before the try below, so it reaches the caller unwrapped and no
						// logout or log close runs.
						throw new OpenToolExecutionException("ContentDownload property \"" + key + "\" is mandatory.");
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
				// When setup() asks to stop early, the finally block still logs out and closes the
				// log.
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
				// The stack trace is logged only outside quiet mode; the message line above is
				// always written.
				if(!isQuiet())
				{
					log(e);
				}

				// Rethrown so the outer handler wraps it; the finally block runs before that
				// wrapping.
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
			// Any failure from setup() or run() reaches the caller as OpenToolExecutionException,
			// with the original as cause.
			throw new OpenToolExecutionException("ContentDownload error - " + e.getMessage(), e);
		}
	}

	/**
	 * Returns the syntax for this open tool.
	 */
	public String getSyntax()
	{
		String syntax = getResourceString("TOOL_Syntax");
		// getString never returns null, so this fallback only covers a blank TOOL_Syntax value.
		if(syntax == null || syntax.trim().length() == 0)
		{
			syntax = "ContentDownload";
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
		// 0 selects the 16-pixel icon and 1 the 32-pixel one; any other type yields an empty path.
		switch(pIconType)
		{
			case 0:
				return "/oracle/ucm/idcws/client/odi/resource/download_16.png";
			case 1:
				return "/oracle/ucm/idcws/client/odi/resource/download_32.png";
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
		// Linear scan on the exact, case-sensitive code. The first match wins, and an unknown code
		// throws with the code as message.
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
				// Changes the shared array element, so the next execute() sees this value.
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
		return "releaseInfo=dev,releaseRevision=$Rev: 122354 $";
	}

}
