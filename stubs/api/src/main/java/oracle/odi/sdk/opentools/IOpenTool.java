/*
 * Stand-in for the data-integration open-tool API (IOpenTool): the members the project's open tools
 * implement. The real API ships with the data-integration product and cannot be had.
 */
package oracle.odi.sdk.opentools;

public interface IOpenTool
{
  void execute() throws OpenToolExecutionException;

  String getSyntax();

  String getDescription();

  String getVersion();

  String getProvider();

  String getIcon(int pIconType);

  IOpenToolParameter[] getParameters();
}
