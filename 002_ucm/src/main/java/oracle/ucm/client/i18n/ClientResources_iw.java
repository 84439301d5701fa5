/*
 * Supplies the client's message texts for the locale whose language code is iw, picked by
 * ResourceBundle.getBundle through the class-name suffix. The static contents table pairs each
 * message key with a pattern string, and getContents hands that table to ListResourceBundle, which
 * turns it into a key lookup the first time a message is requested. idcVersionInfo stands apart
 * from the lookup and only reports a fixed release descriptor. No state changes after class
 * loading, so lookups need no particular call order.
 */
package oracle.ucm.client.i18n;

import java.util.ListResourceBundle;

/**
 * A key missing here is looked for in the parent bundles that ResourceBundle.getBundle chains
 * under the same base name. Only when no bundle in that chain has it does getString throw
 * MissingResourceException.
 */
public class ClientResources_iw extends ListResourceBundle
{

  /**
   * ResourceBundle.getBundle creates the bundle by reflection through a public no-argument
   * constructor. Removing it or narrowing its access would stop this locale from loading.
   */
  public ClientResources_iw()
  {
  }

  /**
   * ListResourceBundle calls this to build its key map and throws NullPointerException if any row
   * has a null key or value. Every row must therefore hold exactly a non-null String key followed
   * by its text.
   */
  protected Object[][] getContents()
  {
    // Returns the shared static table itself, not a copy, so each call yields the same array.
    return contents;
  }

  /**
   * Static, so callers can query it without loading the bundle through ResourceBundle. The
   * argument is never read, so null or any other object gives the same result.
   */
  public static Object idcVersionInfo(Object arg)
  {
    // The result is a single string of comma-separated name=value pairs, meant to be split first
    // on commas and then on the equals sign.
    return "releaseInfo=dev,releaseRevision=$Rev: 104225 $";
  }

  /**
   * Each value is a pattern with indexed placeholders such as {0}, {1} and {2}, filled from the
   * caller's arguments by index, not by the order they appear in the text. This lets a translation
   * put {1} before {0}, as the invalid option value entry does. An entry like {0,number} formats
   * its argument with the locale's number format, so a byte count of 1048576 prints with grouping
   * separators rather than as raw digits. The texts quote names with double quotes, which pass
   * through MessageFormat-style formatting as literal characters. A single apostrophe added to a
   * text would instead start a quoted section and hide the placeholders after it, unless it is
   * doubled. Some entries, such as the connection-test and search messages, have no placeholders
   * and are used as fixed text.
   */
  static final Object[][] contents = {
    {
      "UCMCLIENT_PROGRAM_OPTIONS_SUPPLIED", "\u05D0\u05E4\u05E9\u05E8\u05D5\u05D9\u05D5\u05EA \u05D4\u05EA\u05D5\u05DB\u05E0\u05D9\u05EA \u05E9\u05E6\u05D5\u05D9\u05E0\u05D5:"
    },
    {
      "UCMCLIENT_INVALID_OPTION_ERROR", "\u05D0\u05E4\u05E9\u05E8\u05D5\u05EA \u05EA\u05D5\u05DB\u05E0\u05D9\u05EA \u05DC\u05D0 \u05EA\u05E7\u05E4\u05D4 \"{0}\"."
    },
    {
      "UCMCLIENT_INVALID_OPTION_VALUE_ERROR", "\u05E2\u05E8\u05DA \u05DC\u05D0 \u05EA\u05E7\u05E3 \"{1}\" \u05E6\u05D5\u05D9\u05DF \u05DC\u05D0\u05E4\u05E9\u05E8\u05D5\u05EA \u05EA\u05D5\u05DB\u05E0\u05D9\u05EA \"{0}\"."
    },
    {
      "UCMCLIENT_REQUIRED_OPTION_ERROR", "\u05D7\u05D5\u05D1\u05D4 \u05DC\u05E6\u05D9\u05D9\u05DF \u05D0\u05EA \u05D0\u05E4\u05E9\u05E8\u05D5\u05EA \u05EA\u05D5\u05DB\u05E0\u05D9\u05EA \"{0}\"."
    },
    {
      "UCMCLIENT_DEFAULTING_VALUE_FOR_OPTION", "\u05D0\u05E4\u05E9\u05E8\u05D5\u05EA \"{0}\" \u05DC\u05D0 \u05D4\u05D5\u05D2\u05D3\u05E8\u05D4; \u05DE\u05E9\u05EA\u05DE\u05E9 \u05DB\u05D1\u05E8\u05D9\u05E8\u05EA \u05DE\u05D7\u05D3\u05DC \u05D1\u05E2\u05E8\u05DA \"{1}\"."
    },
    {
      "UCMCLIENT_OPTION_TRANSFORMED", "\u05D4\u05D0\u05E4\u05E9\u05E8\u05D5\u05EA \"{0}\" \u05E2\u05D1\u05E8\u05D4 \u05D8\u05E8\u05E0\u05E1\u05E4\u05D5\u05E8\u05DE\u05E6\u05D9\u05D4 \u05DE-\"{1}\" \u05DC-\"{2}\"."
    },
    {
      "UCMCLIENT_FILE_READ_ERROR", "\u05D0\u05D9 \u05D0\u05E4\u05E9\u05E8 \u05DC\u05E7\u05E8\u05D5\u05D0 \u05D0\u05EA \u05E7\u05D5\u05D1\u05E5 \"{0}\"."
    },
    {
      "UCMCLIENT_FILE_WRITE_ERROR", "\u05D0\u05D9 \u05D0\u05E4\u05E9\u05E8 \u05DC\u05DB\u05EA\u05D5\u05D1 \u05DC\u05E7\u05D5\u05D1\u05E5 \"{0}\"."
    },
    {
      "UCMCLIENT_LOG_FILE_WRITE_ERROR", "\u05D0\u05D9 \u05D0\u05E4\u05E9\u05E8 \u05DC\u05DB\u05EA\u05D5\u05D1 \u05DC\u05E7\u05D5\u05D1\u05E5 \u05D9\u05D5\u05DE\u05DF \"{0}\"."
    },
    {
      "UCMCLIENT_PASSWORD_FILE_READ_ERROR", "\u05D0\u05D9 \u05D0\u05E4\u05E9\u05E8 \u05DC\u05E7\u05E8\u05D5\u05D0 \u05D0\u05EA \u05E7\u05D5\u05D1\u05E5 \u05E1\u05D9\u05E1\u05DE\u05D0\u05D5\u05EA \"{0}\"."
    },
    {
      "UCMCLIENT_PERFORMING_CONNECTION_TEST", "\u05DE\u05D1\u05E6\u05E2 \u05D1\u05D3\u05D9\u05E7\u05EA \u05D4\u05EA\u05D7\u05D1\u05E8\u05D5\u05EA (PING_SERVER) ..."
    },
    {
      "UCMCLIENT_CONNECTION_TEST_RESPONSE", "\u05EA\u05D2\u05D5\u05D1\u05D4 \u05DC\u05D1\u05D3\u05D9\u05E7\u05EA \u05D4\u05EA\u05D7\u05D1\u05E8\u05D5\u05EA (PING_SERVER) ..."
    },
    {
      "UCMCLIENT_CONNECTION_TEST_SUCCESSFUL", "\u05D1\u05D3\u05D9\u05E7\u05EA \u05D4\u05D4\u05EA\u05D7\u05D1\u05E8\u05D5\u05EA \u05E2\u05D1\u05E8\u05D4 \u05D1\u05D4\u05E6\u05DC\u05D7\u05D4."
    },
    {
      "UCMCLIENT_UNEXPECTED_USER_ERROR", "\u05D1\u05D3\u05D9\u05E7\u05EA \u05D4\u05D4\u05EA\u05D7\u05D1\u05E8\u05D5\u05EA \u05D4\u05D7\u05D6\u05D9\u05E8\u05D4 \u05D1\u05D0\u05D5\u05E4\u05DF \u05D1\u05DC\u05EA\u05D9 \u05E6\u05E4\u05D5\u05D9 \u05D0\u05EA \u05D4\u05DE\u05E9\u05EA\u05DE\u05E9 \"{0}\"."
    },
    {
      "UCMCLIENT_CONTENT_SERVER_UNAVAILABLE_ERROR", "Oracle WebCenter Content Server \u05D0\u05D9\u05E0\u05D5 \u05E0\u05D2\u05D9\u05E9 \u05D0\u05D5 \u05E9\u05D0\u05D9\u05E0\u05D5 \u05D6\u05DE\u05D9\u05DF."
    },
    {
      "UCMCLIENT_PERFORMING_DOWNLOAD", "\u05DE\u05D1\u05E6\u05E2 \u05D4\u05D5\u05E8\u05D3\u05D4 (GET_FILE) ..."
    },
    {
      "UCMCLIENT_DOWNLOAD_RESPONSE_NULL_ERROR", "\u05D4\u05EA\u05D2\u05D5\u05D1\u05D4 \u05DC\u05D4\u05D5\u05E8\u05D3\u05D4 (GET_FILE) \u05D4\u05D9\u05D0 NULL."
    },
    {
      "UCMCLIENT_DOWNLOAD_RESPONSE_NOT_A_STREAM_ERROR", "\u05E9\u05E8\u05EA \u05D4\u05EA\u05D5\u05DB\u05DF \u05D4\u05D2\u05D9\u05D1 \u05DC\u05D1\u05E7\u05E9\u05EA \u05D4\u05D5\u05E8\u05D3\u05D4 (GET_FILE) \u05D1\u05E9\u05D2\u05D9\u05D0\u05EA payload."
    },
    {
      "UCMCLIENT_DOWNLOAD_REPORTED_SIZE", "... \u05D2\u05D5\u05D3\u05DC \u05D4\u05D5\u05E8\u05D3\u05EA \u05E7\u05D5\u05D1\u05E5 \u05E9\u05D3\u05D5\u05D5\u05D7\u05D4: {0,number} \u05D1\u05D9\u05D9\u05D8\u05D9\u05DD"
    },
    {
      "UCMCLIENT_DOWNLOAD_STATS", "... \u05D4\u05D5\u05E8\u05D3\u05EA \u05D4\u05E7\u05D5\u05D1\u05E5 \u05D0\u05E8\u05DB\u05D4 {0,number} \u05E9\u05E0\u05D9\u05D5\u05EA. \u05E0\u05E7\u05E8\u05D0\u05D5 {1,number} \u05D1\u05D9\u05D9\u05D8\u05D9\u05DD."
    },
    {
      "UCMCLIENT_DOWNLOAD_SUCCESSFUL", "\u05D4\u05D4\u05D5\u05E8\u05D3\u05D4 \u05D4\u05E1\u05EA\u05D9\u05D9\u05DE\u05D4 \u05D1\u05D4\u05E6\u05DC\u05D7\u05D4."
    },
    {
      "UCMCLIENT_PERFORMING_UPLOAD", "\u05DE\u05D1\u05E6\u05E2 \u05D8\u05E2\u05D9\u05E0\u05D4 (CHECKIN_UNIVERSAL) ..."
    },
    {
      "UCMCLIENT_UPLOAD_RESPONSE_NULL_ERROR", "\u05D4\u05EA\u05D2\u05D5\u05D1\u05D4 \u05DC\u05D8\u05E2\u05D9\u05E0\u05D4 (CHECKIN_UNIVERSAL) \u05D4\u05D9\u05D0 NULL."
    },
    {
      "UCMCLIENT_UPLOAD_RESPONSE_NOT_A_BINDER_ERROR", "\u05D0\u05D9 \u05D0\u05E4\u05E9\u05E8 \u05DC\u05E2\u05D1\u05D3 \u05D0\u05EA \u05D4\u05EA\u05D2\u05D5\u05D1\u05D4 \u05DC\u05D1\u05E7\u05E9\u05EA \u05D8\u05E2\u05D9\u05E0\u05D4 (CHECKIN_UNIVERSAL)."
    },
    {
      "UCMCLIENT_UPLOAD_STATS", "... \u05D8\u05E2\u05D9\u05E0\u05EA \u05D4\u05E7\u05D5\u05D1\u05E5 \u05D0\u05E8\u05DB\u05D4 {0,number} \u05E9\u05E0\u05D9\u05D5\u05EA."
    },
    {
      "UCMCLIENT_UPLOAD_SUCCESSFUL", "\u05D4\u05D8\u05E2\u05D9\u05E0\u05D4 \u05D4\u05E1\u05EA\u05D9\u05D9\u05DE\u05D4 \u05D1\u05D4\u05E6\u05DC\u05D7\u05D4."
    },
    {
      "UCMCLIENT_PERFORMING_CHECKOUT", "\u05DE\u05D1\u05E6\u05E2 \u05D4\u05D5\u05E6\u05D0\u05EA \u05E4\u05E8\u05D9\u05D8 (CHECKOUT_BY_NAME) ..."
    },
    {
      "UCMCLIENT_CHECKOUT_RESPONSE_NULL_ERROR", "\u05D4\u05EA\u05D2\u05D5\u05D1\u05D4 \u05DC\u05D4\u05D5\u05E6\u05D0\u05EA \u05E4\u05E8\u05D9\u05D8 (CHECKOUT_BY_NAME) \u05D4\u05D9\u05D0 NULL."
    },
    {
      "UCMCLIENT_CHECKOUT_RESPONSE_NOT_A_BINDER_ERROR", "\u05D0\u05D9 \u05D0\u05E4\u05E9\u05E8 \u05DC\u05E2\u05D1\u05D3 \u05D0\u05EA \u05D4\u05EA\u05D2\u05D5\u05D1\u05D4 \u05DC\u05D1\u05E7\u05E9\u05EA \u05D4\u05D5\u05E6\u05D0\u05EA \u05E4\u05E8\u05D9\u05D8 (CHECKOUT_BY_NAME)."
    },
    {
      "UCMCLIENT_CHECKOUT_IGNORE_STATUS22", "... \u05DE\u05EA\u05E2\u05DC\u05DD \u05DE\u05E7\u05D5\u05D3 \u05E1\u05D8\u05D8\u05D5\u05E1 \u05D4\u05D5\u05E6\u05D0\u05EA \u05E4\u05E8\u05D9\u05D8 -22."
    },
    {
      "UCMCLIENT_CHECKOUT_STATS", "... \u05D4\u05D5\u05E6\u05D0\u05EA \u05E4\u05E8\u05D9\u05D8 \u05D0\u05E8\u05DB\u05D4 {0,number} \u05E9\u05E0\u05D9\u05D5\u05EA."
    },
    {
      "UCMCLIENT_CHECKOUT_SUCCESSFUL", "\u05D4\u05D5\u05E6\u05D0\u05EA \u05E4\u05E8\u05D9\u05D8 \u05D4\u05E1\u05EA\u05D9\u05D9\u05DE\u05D4 \u05D1\u05D4\u05E6\u05DC\u05D7\u05D4."
    },
    {
      "UCMCLIENT_PERFORMING_SEARCH", "\u05DE\u05D1\u05E6\u05E2 \u05D7\u05D9\u05E4\u05D5\u05E9 (GET_SEARCH_RESULTS) ..."
    },
    {
      "UCMCLIENT_SEARCH_RESPONSE_NULL_ERROR", "\u05D4\u05EA\u05D2\u05D5\u05D1\u05D4 \u05DC\u05D7\u05D9\u05E4\u05D5\u05E9 (GET_SEARCH_RESULTS) \u05D4\u05D9\u05D0 NULL."
    },
    {
      "UCMCLIENT_SEARCH_RESPONSE_NOT_A_BINDER_ERROR", "\u05D0\u05D9 \u05D0\u05E4\u05E9\u05E8 \u05DC\u05E2\u05D1\u05D3 \u05D0\u05EA \u05D4\u05EA\u05D2\u05D5\u05D1\u05D4 \u05DC\u05D1\u05E7\u05E9\u05EA \u05D4\u05D7\u05D9\u05E4\u05D5\u05E9 (GET_SEARCH_RESULTS)."
    },
    {
      "UCMCLIENT_SEARCH_STATS", "...\u05D4\u05D7\u05D9\u05E4\u05D5\u05E9 \u05D0\u05E8\u05DA {0,number} \u05E9\u05E0\u05D9\u05D5\u05EA."
    },
    {
      "UCMCLIENT_SEARCH_COMPLETED", "\u05D4\u05D7\u05D9\u05E4\u05D5\u05E9 \u05D4\u05D5\u05E9\u05DC\u05DD."
    },
    {
      "UCMCLIENT_CONTENT_SERVER_REQUEST_PAYLOAD", "payload \u05E9\u05DC \u05D1\u05E7\u05E9\u05D4 \u05DE\u05E9\u05E8\u05EA \u05D4\u05EA\u05D5\u05DB\u05DF:"
    },
    {
      "UCMCLIENT_CONTENT_SERVER_RESPONSE_PAYLOAD", "payload \u05E9\u05DC \u05EA\u05D2\u05D5\u05D1\u05D4 \u05DE\u05E9\u05E8\u05EA \u05D4\u05EA\u05D5\u05DB\u05DF:"
    },
    {
      "UCMCLIENT_CUSTOM_METADATA_ADDED_TO_REQUEST_PAYLOAD", "\u05D4\u05D5\u05D2\u05D3\u05E8\u05D5 \u05DE\u05D8\u05D0\u05D3\u05D8\u05D4 \u05D1\u05D4\u05EA\u05D0\u05DE\u05D4 \u05D0\u05D9\u05E9\u05D9\u05EA: \"{0}\"=\"{1}\"."
    }
  };
}
