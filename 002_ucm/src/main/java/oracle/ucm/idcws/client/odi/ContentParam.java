package oracle.ucm.idcws.client.odi;

import java.util.ResourceBundle;

import oracle.odi.sdk.opentools.IOpenToolParameter;

/**
 * Parameter whose label, help text and flags come from bundle keys formed from "CONTENT_PARAM_"
 * plus the code.
 */
public class ContentParam implements IOpenToolParameter
{
	private String mCode, mName, mHelp;
	private Object mValue;
	private boolean mMandatory, mTrimValue, mSubmitIfEmpty;

	 /**
	 * Main constructor.  Creates a parameter from the properties file.
	 * 
	 * @param pCode The name of the property to access in the file.
	 * @param pBundle The associated properties file.
	 */
 	public ContentParam(String pCode,
 						ResourceBundle pBundle)
	{
		// All five keys must exist for every code, because ResourceBundle.getString throws
		// MissingResourceException for a missing one. For example, code "DID" needs
		// CONTENT_PARAM_DID through CONTENT_PARAM_DID_SubmitIfEmpty.
		String pName = pBundle.getString("CONTENT_PARAM_"+pCode);
		String pHelp = pBundle.getString("CONTENT_PARAM_"+pCode + "_Desc");
		String pMandatory = pBundle.getString("CONTENT_PARAM_"+pCode + "_Mandatory");
		String pTrimValue = pBundle.getString("CONTENT_PARAM_"+pCode + "_TrimValue");
		String pSubmitIfEmpty = pBundle.getString("CONTENT_PARAM_"+pCode + "_SubmitIfEmpty");

		mCode = pCode;
		mName = pName;
		mHelp = pHelp;
		// Only "true", ignoring case and surrounding spaces, sets a flag; any other text, such as
		// "yes", leaves it false.
		mMandatory = (pMandatory!=null) && ("true".equalsIgnoreCase(pMandatory.trim()));
		mTrimValue = (pTrimValue!=null) && ("true".equalsIgnoreCase(pTrimValue.trim()));
		mSubmitIfEmpty = (pSubmitIfEmpty!=null) && ("true".equalsIgnoreCase(pSubmitIfEmpty.trim())); // do not submit if empty by default
	}

	 /**
	 * Alternate constructor.  Creates a parameter from the listed properties.
	 * 
	 * @param pCode The parameter code.
	 * @param pName The parameter name.
	 * @param pHelp The parameter help.
	 * @param pMandatory Whether the parameter is mandatory or not.
	 */
	public ContentParam(String pCode, String pName, String pHelp, boolean pMandatory)
	{
		mCode = pCode;
		mName = pName;
		mHelp = pHelp;
		mMandatory = pMandatory;
		// Parameters built this way never trim and always drop empty values.
		mTrimValue = false;
		mSubmitIfEmpty = false;
	}

	/**
	 * Gets the parameter code.
	 * @return The parameter code.
	 */ 
	public String getCode()
	{
		return mCode;
	}

	/**
	 * Sets the parameter code.
	 * @param pCode The new value for the code.
	 */ 
	public void setCode(String pCode)
	{
		this.mCode = pCode;
	}

	/**
	 * Gets the parameter help text.
	 * @return The parameter help text.
	 */ 
	public String getHelp()
	{
		return mHelp;
	}

	/**
	 * Sets the parameter help text.
	 * @param pHelp The new value.
	 */ 
	public void setHelp(String pHelp)
	{
		this.mHelp = pHelp;
	}

	/**
	 * Gets whether this parameter is mandatory or not.
	 * @return Whether this parameter is mandatory or not.
	 */ 
	public boolean isMandatory()
	{
		return mMandatory;
	}

	/**
	 * Sets whether this parameter is mandatory or not.
	 * @param pMandatory Whether this parameter is mandatory or not.
	 */ 
	public void setMandatory(boolean pMandatory)
	{
		this.mMandatory = pMandatory;
	}

	/**
	 * Gets the parameter name.
	 * @return The parameter name.
	 */ 
	public String getName()
	{
		return mName;
	}

	/**
	 * Sets the parameter name.
	 * @param pName The new value for the name.
	 */ 
	public void setName(String pName)
	{
		this.mName = pName;
	}

	/**
	 * Gets the parameter's value.  This may be null.
	 * @return The parameter value.
	 */ 
	public Object getValue()
	{
		return mValue;
	}

	/**
	 * Sets the parameter value.
	 * @param pValue The value.
	 */ 
	public void setValue(Object pValue)
	{
		// Any Object is accepted here, but getProcessedValue() casts it to String.
		this.mValue = pValue;
	}

	/**
	 * Gets whether the value should be trimmed before use.
	 */
	public boolean isValueTrimmed()
	{
		return mTrimValue;
	}

	/**
	 * Gets whether the value should be submitted if it is empty.
	 */
	public boolean isValueSubmittedIfEmpty()
	{
		return mSubmitIfEmpty;
	}

	/**
	 * Gets the often used processed value.  This does the trimming and
	 * empty check in one go.
	 */
	public String getProcessedValue()
	{
		String result = null;
		if(mValue!=null)
		{
			// A non-String value fails here with ClassCastException.
			result = (String)mValue;
			// Trimming runs before the empty check. With trimming on and empty submission off, "
			// " becomes "" and then null, so the parameter counts as unset. Without trimming, "  "
			// passes through unchanged.
			if(isValueTrimmed()) result = result.trim();
			if(!isValueSubmittedIfEmpty())
			{
				if(result.length()==0) result = null;
			}
		}
		return result;
	}

	public static Object idcVersionInfo(Object arg)
	{
		return "releaseInfo=dev,releaseRevision=$Rev: 119652 $";
	}
}
