package oracle.ucm.client.odi;

import java.util.ResourceBundle;

import oracle.odi.sdk.opentools.IOpenToolParameter;

/**
 * Class for parameter for Open Tools. Parameter Code is required as the
 * argument name for running Open Tool as a command line. Parameter Name
 * is the visual text shown in ODI Studio user interface. Parameter Help is
 * the help text shown in the tool tip in ODI Studio user interface. 
 */
public class ContentParam implements IOpenToolParameter
{
  /**
   * Trimming and submit-if-empty are both off. As a result, getProcessedValue turns an empty
   * string into null, and execute then drops the parameter or rejects it if it is mandatory.
   */
  public ContentParam(String pCode, String pName, String pHelp, boolean pMandatory)
  {
    mCode = pCode;
    mName = pName;
    mHelp = pHelp;
    mMandatory = pMandatory;
    mTrimValue = false;
    mSubmitIfEmpty = false;
  }
  
  /**
   * Reads five keys built from the code. For URL these are CONTENT_PARAM_URL, plus the _Desc,
   * _Mandatory, _TrimValue and _SubmitIfEmpty suffixes. A missing key throws
   * MissingResourceException. A flag is true only for "true", ignoring case and surrounding
   * blanks.
   */
  public ContentParam(String pCode, ResourceBundle pBundle)
  {
    String pName = pBundle.getString("CONTENT_PARAM_" + pCode);
    String pHelp = pBundle.getString("CONTENT_PARAM_" + pCode + "_Desc");
    String pMandatory = pBundle.getString("CONTENT_PARAM_" + pCode + "_Mandatory");
    String pTrimValue = pBundle.getString("CONTENT_PARAM_" + pCode + "_TrimValue");
    String pSubmitIfEmpty = pBundle.getString("CONTENT_PARAM_" + pCode + "_SubmitIfEmpty");

    mCode = pCode;
    mName = pName;
    mHelp = pHelp;
    mMandatory = (pMandatory != null && "true".equalsIgnoreCase(pMandatory.trim()));
    mTrimValue = (pTrimValue != null && "true".equalsIgnoreCase(pTrimValue.trim()));
    mSubmitIfEmpty = (pSubmitIfEmpty != null && "true".equalsIgnoreCase(pSubmitIfEmpty.trim()));
  }
  
  public String getCode()
  {
    return mCode;
  }

  public void setCode(String pCode)
  {
    this.mCode = pCode;
  }

  public String getHelp()
  {
    return mHelp;
  }

  public void setHelp(String pHelp)
  {
    this.mHelp = pHelp;
  }

  public boolean isMandatory()
  {
    return mMandatory;
  }

  public void setMandatory(boolean pMandatory)
  {
    this.mMandatory = pMandatory;
  }

  public String getName()
  {
    return mName;
  }

  public void setName(String pName)
  {
    this.mName = pName;
  }

  public Object getValue()
  {
    return mValue;
  }

  public void setValue(Object pValue)
  {
    this.mValue = pValue;
  }
  
  public boolean isValueTrimmed()
  {
    return mTrimValue;
  }
  
  public boolean isValueSubmittedIfEmpty()
  {
    return mSubmitIfEmpty;
  }
  
  /**
   * A non-null value must be a String, or the cast throws ClassCastException. Trimming happens
   * before the emptiness check. So "  " becomes null when trimming is on and submit-if-empty is
   * off, but stays "  " when trimming is off.
   */
  public String getProcessedValue()
  {
    String result = null;
    if (mValue != null)
    {
      result = (String) mValue;

      if (isValueTrimmed())
      {
        result = result.trim();
      }

      // if empty value is not to be submitted then reset result to null
      if (!isValueSubmittedIfEmpty() && result.length() == 0)
      {
        result = null;
      }
    }
    
    return result;
  }

  private String mCode;
  private String mName;
  private String mHelp;
  private Object mValue;
  private boolean mMandatory;
  private boolean mTrimValue;
  private boolean mSubmitIfEmpty;
  
  public static Object idcVersionInfo(Object o)
  {
    return "releaseInfo=" + "dev" + "," +
           "releaseRevision=$Rev: 104567 $";
  }
}
