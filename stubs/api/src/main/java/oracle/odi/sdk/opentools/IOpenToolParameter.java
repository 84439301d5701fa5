/*
 * Stand-in for the data-integration open-tool API (IOpenToolParameter): the members the project's
 * parameters implement and its tools call.
 */
package oracle.odi.sdk.opentools;

public interface IOpenToolParameter
{
  String getCode();

  void setCode(String pCode);

  String getName();

  void setName(String pName);

  String getHelp();

  void setHelp(String pHelp);

  boolean isMandatory();

  void setMandatory(boolean pMandatory);

  Object getValue();

  void setValue(Object pValue);
}
