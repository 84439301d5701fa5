/*
 * Carries a bundle base name, a message key and optional arguments, and turns them into formatted
 * text only when toString or toExceptionString is called. The static getString overloads do the
 * lookup through ResourceBundle and the formatting through MessageFormat. The overloads without a
 * locale use the default locale and return a "!key! : Not Found." marker for a missing key. The
 * locale overload lets a missing bundle or key throw.
 */
package oracle.ucm.client.i18n;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class LocalizedMessageWrapper {

  private String bundle = null;
  private String key = null;
  private Object[] parameters = null;

  public LocalizedMessageWrapper(String bundle, String key, Object[] parameters) {
    setBundle(bundle);
    setKey(key);
    setParameters(parameters);
  }

  /**
   * Leaves parameters null, so toString prints any placeholders such as {0} literally.
   */
  public LocalizedMessageWrapper(String bundle, String key) {
    setBundle(bundle);
    setKey(key);
  }


  public String getBundle() {
    return this.bundle;
  }

  public void setBundle(String bundle) {
    this.bundle = bundle;
  }

  public String getKey() {
    return this.key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public Object[] getParameters() {
    return this.parameters;
  }

  public void setParameters(Object[] parameters) {
    this.parameters = parameters;
  }

  /**
   * Re-reads and re-formats on each call, so changing the locale or any field between calls
   * changes the result.
   */
  public String toString() {
    return getString(this.bundle, this.key, this.parameters);
  }

  public String toExceptionString() {
    return getKey() + ": " + getString(this.bundle, this.key, this.parameters);
  }


  /**
   * ResourceBundle.getBundle and getString both throw MissingResourceException, so a missing
   * bundle gives the same marker as a missing key, e.g. "!UCMCLIENT_X! : Not Found.".
   */
  public static String getString(String bundle, String key) {
    try {
      return getResourceBundle(bundle).getString(key);
    }
    catch (MissingResourceException e) {
    }
    return "!" + key + "! : Not Found.";
  }

  /**
   * When parameters is null or shorter than the placeholders, MessageFormat writes the unfilled
   * placeholder back, e.g. "{0}".
   */
  public static String getString(String bundle, String key, Object... parameters) {
    String value = getString(bundle, key);
    StringBuffer sb = new StringBuffer();
    (new MessageFormat(value)).format(parameters, sb, null);
    return sb.toString();
  }

  /**
   * Unlike the overloads above, a missing bundle or key throws MissingResourceException here, and
   * numbers are formatted for the given locale.
   */
  public static String getString(Locale locale, String bundle, String key, Object... parameters) {
    StringBuffer sb = new StringBuffer();
    String value = getResourceBundle(bundle, locale).getString(key);
    (new MessageFormat(value, locale)).format(parameters, sb, null);
    return sb.toString();
  }

  public static ResourceBundle getResourceBundle(String bundle) {
    return ResourceBundle.getBundle(bundle);
  }

  public static ResourceBundle getResourceBundle(String bundle, Locale locale) {
    return ResourceBundle.getBundle(bundle, locale);
  }
  public static Object idcVersionInfo(Object ignore) { return "releaseInfo=dev,releaseRevision=$Rev: 101415 $"; }
}
