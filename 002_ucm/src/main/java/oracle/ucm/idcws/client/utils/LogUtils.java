package oracle.ucm.idcws.client.utils;

import java.io.PrintWriter;
import java.util.Map;

import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.ridc.model.DataObject;
import oracle.stellent.ridc.model.DataResultSet;
import oracle.stellent.ridc.model.TransferFile;

import oracle.ucm.idcws.generic.obj.Container;
import oracle.ucm.idcws.generic.obj.Field;
import oracle.ucm.idcws.generic.obj.File;
import oracle.ucm.idcws.generic.obj.Generic;
import oracle.ucm.idcws.generic.obj.ResultSet;
import oracle.ucm.idcws.generic.obj.Row;
import oracle.ucm.idcws.generic.obj.Service;

/**
 * Methods for standard logging facilities.
 *
 */
public class LogUtils {
  // Indent constants.

  /** Indent text. */
  public static final String INDENT = "  ";
  /** NewLine text. */
  public static final String NEWLINE = "\n";
  /** Less-than text. */
  public static final String LT = "<";
  /** Greater-than text. */
  public static final String GT = ">";
  /** Indent html text. */
  public static final String HTML_INDENT = "&nbsp;&nbsp;";
  /** NewLine html text. */
  public static final String HTML_NEWLINE = "<br/>";
  /** Less-than html text. */
  public static final String HTML_LT = "&lt;";
  /** Greater-than html text. */
  public static final String HTML_GT = "&gt;";
  
  /**
   * These four values are fixed by the constructor from the log format, so every later line uses
   * either console or HTML markup.
   */
  private String m_indent;    // Use m_format to prefix default indent.
  private String m_newLine;   // Use m_format to post-fix new-line.
  private String m_lessThan;  // Use m_format to substitute less-than.
  private String m_greaterThan; // Use m_format to substitute greater-than.
  private PrintWriter m_out;
  private LogFormat m_format;
  private boolean m_closeWriter = true;

  /**
   * Standard log formats supported by this class.
   */
  public enum LogFormat {
    /** Console text format. */
    console,
    /** Html text format. */
    html
  }
  
  /**
   * LogUtils default constructor.  Uses a PrintWriter to System.out.
   * 
   */
  public LogUtils() {
    // The default constructor uses System.out with autoflush and closeWriter false, so close()
    // never closes standard output.
    this(new PrintWriter(System.out, true), false);
  }

  /**
   * LogUtils constructor with user-defined PrintWriter.
   * 
   * @param out PrintWriter to use for log output.
   */
  public LogUtils(PrintWriter out) {
    // With this constructor, close() also closes the caller's writer.
    this(out, LogFormat.console, true);
  }

  /**
   * LogUtils constructor with user-defined PrintWriter.
   * 
   * @param out PrintWriter to use for log output.
   * @param closeWriter boolean controlling if the writer should be closed on shutdown.
   */
  public LogUtils(PrintWriter out, boolean closeWriter) {
    this(out, LogFormat.console, closeWriter);
  }

  /**
   * LogUtils constructor with user-defined PrintWriter and log format.
   * 
   * @param out PrintWriter to use for log output.
   */
  public LogUtils(PrintWriter out, LogFormat format, boolean closeWriter) {
    m_out = out;
    m_format = format;
    setCloseWriter(closeWriter);

    // Both enum values are covered, so all four markup fields are always set. A null format throws
    // NullPointerException here.
    if (format.equals(LogFormat.console)) {
      m_indent = INDENT;
      m_newLine = NEWLINE;
      m_lessThan = LT;
      m_greaterThan = GT;
    } else if (format.equals(LogFormat.html)) {
      m_indent = HTML_INDENT;
      m_newLine = HTML_NEWLINE;
      m_lessThan = HTML_LT;
      m_greaterThan = HTML_GT;
    }
  }
  
  // ----------------------------------
  // - Entry
  // ----------------------------------

  /**
   * Utility method for logging Generic objects.
   * 
   * @param g Generic object to log.
   * @param prefix Indent text to prefix each line of output.
   */
  public void logGeneric(Generic g, String prefix) {
    if (g == null) {
      log(prefix + "** Generic is NULL");
      return;
    }

    log(prefix + "WebKey: " + g.getWebKey());
    logService(g.getService(), prefix);
  }

  /**
   * Utility method for logging DataBinder objects.
   * 
   * @param db DataBinder object to log.
   * @param prefix Indent text to prefix each line of output.
   */
  public void logDataBinder(DataBinder db, String prefix) {
    if (db == null) {
      log(prefix + "** DataBinder is NULL");
      return;
    }

    log(prefix + m_lessThan + "localdata" + m_greaterThan);

    for (Map.Entry<String, String> field : db.getLocalData().entrySet()) {
      log(prefix + m_indent + field.getKey() + "=" + field.getValue());
    }

    log(prefix + m_lessThan + "/localdata" + m_greaterThan);

    for (Map.Entry<String, DataResultSet> rs : db.getResultSets().entrySet()) {
      log(prefix + m_lessThan + "resultset name='" + rs.getKey() + "'" + m_greaterThan);

      int index = 0;

      for (DataObject row : rs.getValue().getRows()) {
        log(prefix + m_indent + m_lessThan + "row index=" + index++ + m_greaterThan);

        for (Map.Entry<String, String> field : row.entrySet()) {
          log(prefix + m_indent + m_indent + field.getKey() + "=" + field.getValue());
        }

        log(prefix + m_indent + m_lessThan + "/row" + m_greaterThan);
      }

      log(prefix + m_lessThan + "/resultset" + m_greaterThan);
    }

    // Only the name of each file is logged, not its contents.
    for (Map.Entry<String, TransferFile> f : db.getFiles().entrySet()) {
      log(prefix + m_lessThan + "file name='" + f.getKey() + "' href='" + f.getValue().getFileName() + "'" + m_greaterThan);
      log(prefix + m_lessThan + "/file" + m_greaterThan);
    }
  }

  // ----------------------------------
  // - Service
  // ----------------------------------

  /**
   * Utility method for logging Service objects.
   * 
   * @param s Service object to log.
   * @param prefix Indent text to prefix each line of output.
   */
  public void logService(Service s, String prefix) {
    if (s == null) {
      log(prefix + "** Service is NULL");
      return;
    }

    log(prefix + "IdcService: " + s.getIdcService());
    logContainer(s.getUser(), prefix);
    logDocument(s.getDocument(), prefix);
  }

  // ----------------------------------
  // - Container
  // ----------------------------------

  /**
   * Utility method for logging Generic.Service.Container objects.
   * 
   * @param c Container object to log.
   * @param prefix Indent text to prefix each line of output.
   */
  public void logContainer(Container c, String prefix) {
    // A null container prints nothing, unlike the other log methods, which write a "** ... is
    // NULL" line.
    if (c == null) {
      return;
    }

    log(prefix + "Container:");
    // For console output with an empty prefix, this prints "<data>", then one indented
    // "name=value" line per field, then "</data>". HTML output uses "&lt;data&gt;" with "<br/>"
    // endings.
    log(prefix + m_lessThan + "data" + m_greaterThan);

    for (Field field : c.getField()) {
      logField(field, prefix + m_indent);
    }

    log(prefix + m_lessThan + "/data" + m_greaterThan);

    // Result sets are written after the closing data tag, each wrapped in its own resultset tags.
    for (ResultSet rs : c.getResultSet()) {
      log(prefix + m_lessThan + "resultset name='" + rs.getName() + "'" + m_greaterThan);
      logResultSet(rs, prefix + m_indent);
      log(prefix + m_lessThan + "/resultset" + m_greaterThan);
    }
  }

  /**
   * Utility method for logging Generic.Service.Document objects.
   * 
   * @param d Document object to log.
   * @param prefix Indent text to prefix each line of output.
   */
  public void logDocument(Service.Document d, String prefix) {
    if (d == null) {
      log(prefix + "** Document is NULL");
      return;
    }

    log(prefix + "Document:");
    log(prefix + m_lessThan + "localdata" + m_greaterThan);

    for (Field field : d.getField()) {
      logField(field, prefix + m_indent);
    }

    log(prefix + m_lessThan + "/localdata" + m_greaterThan);

    for (ResultSet rs : d.getResultSet()) {
      log(prefix + m_lessThan + "resultset name='" + rs.getName() + "'" + m_greaterThan);
      logResultSet(rs, prefix + m_indent);
      log(prefix + m_lessThan + "/resultset" + m_greaterThan);
    }
    
    // Only the name and href of each file are logged, not its contents.
    for(File f: d.getFile()) {
      log(prefix + m_lessThan + "file name='" + f.getName() + "' href='" + f.getHref() + "'" + m_greaterThan);
      log(prefix + m_lessThan + "/file" + m_greaterThan);
    }
  }

  // ----------------------------------
  // - Field
  // ----------------------------------

  /**
   * Utility method for logging Field objects.
   * 
   * @param f Field object to log.
   * @param prefix Indent text to prefix each line of output.
   */
  public void logField(Field f, String prefix) {
    if (f == null) {
      log(prefix + "** Field is NULL");
      return;
    }

    log(prefix + f.getName() + "=" + f.getValue());
  }

  // ----------------------------------
  // - ResultSet
  // ----------------------------------

  /**
   * Utility method for logging ResultSet objects.
   * 
   * @param rs ResultSet object to log.
   * @param prefix Indent text to prefix each line of output.
   */
  public void logResultSet(ResultSet rs, String prefix) {
    if (rs == null) {
      log(prefix + "** ResultSet is NULL");
      return;
    }

    int index = 0;

    for (Row row : rs.getRow()) {
      // The post-increment numbers rows from 0.
      log(prefix + m_lessThan + "row index=" + index++ + m_greaterThan);

      for (Field field : row.getField()) {
        logField(field, prefix + m_indent);
      }

      log(prefix + m_lessThan + "/row" + m_greaterThan);
    }
  }

  // ----------------------------------
  // - Output
  // ----------------------------------
  
  /**
   * Utility method for logging exception messages.
   * 
   * @param e Exception to log.
   */
  public void logException(Exception e) {
    // The stack trace is written as-is by printStackTrace, with platform line endings and no HTML
    // escaping.
    e.printStackTrace(m_out);
    // Passing the newline as the message writes it twice: the message itself, then the normal line
    // ending.
    log(m_newLine);
  }

  /**
   * Utility method for logging blank lines.
   */
  public void log() {
    log(null);
  }
  
  /**
   * Utility method for logging messages.
   * 
   * @param message String text to log.
   */
  public void log(String message) {
    // A null message writes only the format's newline, the same as an empty message.
    m_out.print(message == null ? m_newLine : (message + m_newLine));
    m_out.flush();
  }
  
  /**
   * Utility method for logging messages.
   * 
   * @param message String text to log.
   */
  public void print(String message) {
    // Unlike log, no newline is appended.
    m_out.print(message);
    m_out.flush();
  }

  /**
   * Utility accessor to retrieve the base-level default indent text.
   *
   * @return base-level indent text.
   */
  public String getDefaultIndent() {
    return m_indent;
  }
  
  /**
   * Utility accessor to retrieve the PrintWriter used for output.
   *
   * @return PrintWriter used for output.
   */
  public PrintWriter getPrintWriter() {
    return m_out;
  }

  /**
   * Close the PrintWriter being used for output.
   *
   */
  public void close() {
    PrintWriter writer = getPrintWriter();
    // The writer is always flushed, even when it is left open for the caller.
    writer.flush();
    if (isCloseWriter()) {
      writer.close();
    }
  }

  // ----------------------------------
  // - Internal
  // ----------------------------------
  
  /**
   * Utility method for controlling output close behavior.
   * When set to true, the writer passed into this object will be closed when 
   * close() is called.
   * @param closeWriter
   */
  public void setCloseWriter(boolean closeWriter) {
    m_closeWriter = closeWriter;
  }

  /**
   * Access to closeWriter behavior.
   * @return
   */
  public boolean isCloseWriter() {
    return m_closeWriter;
  }

  // ----------------------------------
  // - Statics
  // ----------------------------------

  /**
   * Defines the IdcVersionInfo value used by the UCM client code.
   *
   * @param arg not used.
   * @return version information string containing revision details.
   */
  public static Object idcVersionInfo(Object arg)
  {
    String versionSpec =
      "releaseInfo=dev," +
      "releaseRevision=$Rev: 122354 $";
    return versionSpec;
  }
}
