package testsupport;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import stubs.server.ContentServer;

/**
 * The content server stand-in, started once in-process on a free loopback port, and a way to read
 * what a tool prints.
 */
public class StandIn
{
  public static final String USER = "weblogic";
  public static final String PASSWORD = "welcome1";

  private static ContentServer s_server;

  public interface Task
  {
    void run() throws Exception;
  }

  public static synchronized ContentServer server() throws Exception
  {
    if (s_server == null)
    {
      s_server = new ContentServer(new String[] { "--port=0", "--user=" + USER + ":" + PASSWORD, "--folder=/Contracts",
          "--storageRule=DefaultStorageRule", "--storageRule=FusionStorageRule" });
    }
    return s_server;
  }

  public static String soapUrl() throws Exception
  {
    return "http://127.0.0.1:" + server().getPort() + "/idcws";
  }

  /** The connection options of the SOAP tools, then the given ones. */
  public static String[] soap(String... options) throws Exception
  {
    String[] args = new String[options.length + 3];
    args[0] = "--url=" + soapUrl();
    args[1] = "--username=" + USER;
    args[2] = "--password=" + PASSWORD;
    System.arraycopy(options, 0, args, 3, options.length);
    return args;
  }

  public static String ridcUrl() throws Exception
  {
    return "http://127.0.0.1:" + server().getPort() + "/cs/idcplg";
  }

  /** The connection options of the RIDC tools over HTTP with the given library, then the given ones. */
  public static String[] ridc(String library, String... options) throws Exception
  {
    String[] args = new String[options.length + 4];
    args[0] = "--url=" + ridcUrl();
    args[1] = "--username=" + USER;
    args[2] = "--password=" + PASSWORD;
    args[3] = "--httpLibrary=" + library;
    System.arraycopy(options, 0, args, 4, options.length);
    return args;
  }

  /** Runs the task and returns what it printed to System.out. */
  public static String output(Task task) throws Exception
  {
    PrintStream original = System.out;
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buffer, true, "UTF-8"));
    try
    {
      task.run();
    }
    finally
    {
      System.setOut(original);
    }
    return buffer.toString(StandardCharsets.UTF_8.name());
  }
}
