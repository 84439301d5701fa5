/*
 * Stand-in for the data-integration agent's part in running an open tool: creates the tool named by
 * the first argument, sets its parameters from the "-CODE=value" arguments that follow, and calls
 * execute(). A failure is printed and ends the program with exit status 1.
 */
package oracle.odi.sdk.opentools;

public class OpenToolRunner
{
  public static void main(String[] args)
  {
    try
    {
      run(args);
    }
    catch (Exception e)
    {
      System.err.println(e.getMessage());
      System.exit(1);
    }
  }

  /**
   * Runs the open tool named by args[0] with the "-CODE=value" parameters in the other arguments.
   */
  public static void run(String[] args) throws Exception
  {
    if (args.length == 0)
    {
      throw new IllegalArgumentException("Usage: OpenToolRunner TOOL_CLASS [-CODE=value]*");
    }
    IOpenTool tool = (IOpenTool) Class.forName(args[0]).getDeclaredConstructor().newInstance();
    for (int i = 1; i < args.length; i++)
    {
      String arg = args[i].replaceFirst("^-+", "");
      int equals = arg.indexOf('=');
      String code = (equals < 0) ? arg : arg.substring(0, equals);
      String value = (equals < 0) ? "" : arg.substring(equals + 1);
      IOpenToolParameter parameter = null;
      for (IOpenToolParameter p : tool.getParameters())
      {
        if (p.getCode().equalsIgnoreCase(code))
        {
          parameter = p;
        }
      }
      if (parameter == null)
      {
        throw new IllegalArgumentException("Unknown parameter \"" + code + "\" for " + tool.getSyntax());
      }
      parameter.setValue(value);
    }
    tool.execute();
  }
}
