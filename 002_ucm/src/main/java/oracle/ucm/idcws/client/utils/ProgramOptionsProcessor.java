/*
 * Collects program options from command-line arguments, Properties objects, streams, files or
 * classpath resources into one map whose keys are upper-cased, so lookups ignore case. Every load
 * path ends in the same guarded put, which drops restricted names and keeps an existing value
 * unless asked to overwrite. The restricted set is shared by loading and toString, so it should be
 * set before loading. toString masks password values. setSystemProperties copies SKn/SVn option
 * pairs into JVM system properties.
 */
package oracle.ucm.idcws.client.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class ProgramOptionsProcessor 
{
  /**
   * Keys are always upper case. Insertion order is kept, so toString lists options in load order.
   * put and the load methods never store a null value; they store "" instead.
   */
  private Map<String,String> m_options = new LinkedHashMap<String,String>();
  private static final String PROP_EXT = ".properties";
  private static final int PROP_EXT_LENGTH = PROP_EXT.length();
  /**
   * Loading compares this set against upper-cased names, so entries must be upper case to block
   * anything.
   */
  private Set<String> m_restrictedOptions = new HashSet<String>();
  
  public ProgramOptionsProcessor()
  {
  }
  
  public ProgramOptionsProcessor(String[] args)
  {
    // Later arguments replace earlier ones, so "-a=1 -a=2" leaves A=2.
    boolean overwriteExisting = true;
    load(args, overwriteExisting);
  }
  
  /**
   * Compares every stored key case-insensitively against every candidate. A null array gives
   * false.
   */
  public boolean containsKey(String... keys)
  {
    for(String key: m_options.keySet()) {
      if(keys != null) {
        for(String k : keys) {
          if(key.equalsIgnoreCase(k)) {
            return true;
          }
        }
      }
    }
    return false;
  }
  
  /**
   * Candidates are tried in order and upper-cased, so earlier aliases win. Null candidates are
   * skipped, and the result is null if none is stored.
   */
  public String get(String... keys)
  {
    if(keys != null) {
      for(String key : keys) {
        if(key != null) {
          String value = m_options.get(key.toUpperCase());
          if(value != null) {
            return value;
          }
        }
      }
    }
    return null;
  }
  
  /**
   * Returns the previous value for the key, or null if there was none.
   */
  public String put(String key, String value)
  {
    if(key != null) {
      return m_options.put(key.toUpperCase(), (value == null) ? "" : value);
    }
    throw new IllegalArgumentException("key is null.");
  }
  
  public String remove(String key)
  {
    if(key != null) {
      return m_options.remove(key.toUpperCase());
    }
    throw new IllegalArgumentException("key is null.");
  }
  
  public Set<String> getKeys()
  {
    // Returns a copy, so changing it does not touch the options, but the load order is lost.
    return new HashSet<String>(m_options.keySet());
  }
  
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    for(String key : m_options.keySet()) {
      //do not print restricted properties
      if(m_restrictedOptions.contains(key)) {
        continue;
      }
      // Puts a newline between entries but not before the first one.
      sb.append((sb.length() > 0) ? "\n" : "");
      String value = m_options.get(key);
      //do not print unadulterated passwords to System.out
      value = ("PASSWORD".equals(key) || "PROXYPASSWORD".equals(key) || "HTTP.PROXYPASSWORD".equals(key)) ? "*" : value;
      sb.append(key).append("=").append(value);
    }
    return sb.toString();
  }
  
  /**
   * Splits each argument at its first '=' only when that '=' is not the first character.
   * "--Host=x" gives HOST=x, "-v" gives V="", and "=x" becomes the key "=X" with an empty value.
   */
  public void load(String[] args, boolean overwriteExisting) 
  {
    if(args != null) {
      for(int i = 0; i < args.length; i++) {
        String key = args[i];
        String value = "";
        if(key != null) {
          int equalsPosition = -1;
          if((equalsPosition = key.indexOf("=")) > 0) {
            value = key.substring(equalsPosition + 1);
            key = key.substring(0, equalsPosition);
          }
          String processedKey = null;
          // Only the key is trimmed, after the split, so "-a = b" gives key A with value " b".
          key = key.trim();
          if(key.startsWith("--") && (key.length() > 2)) {
            processedKey = key.substring(2);
          } else if (key.startsWith("-") && (key.length() > 1)) {
            processedKey = key.substring(1);
          } else if(key.length() > 0) {
            processedKey = key;
          }
          if(processedKey != null) {
            processedKey = processedKey.toUpperCase();
            // Restricted names are never stored. An existing key is replaced only when
            // overwriteExisting is true.
            if(!m_restrictedOptions.contains(processedKey) && (!containsKey(processedKey) || overwriteExisting)) {
              m_options.put(processedKey, value);
            }
          }
        }
      }
    }     
  }
  
  public void load(Properties p, boolean overwriteExisting) {
    if(p == null) {
      throw new IllegalArgumentException("Properties is null.");
    }
    // stringPropertyNames also returns names from the defaults. Empty names are skipped.
    for(String key : p.stringPropertyNames()) {
      if((key != null) && (key.length() > 0)) {
        String value = p.getProperty(key);
        key = key.toUpperCase();
        if(!m_restrictedOptions.contains(key) && (!containsKey(key) || overwriteExisting))
        m_options.put(key, (value == null) ? "" : value);
      }
    }
  }
  
  /**
   * The stream is always closed in the finally block, even on success, so callers must not reuse
   * it. Read failures are rethrown as IllegalStateException.
   */
  public void load(InputStream in, boolean overwriteExisting) {
    if(in == null) {
      throw new IllegalArgumentException("InputStream is null.");
    }
    try {
      Properties properties = new Properties();
      properties.load(in);
      load(properties, overwriteExisting);
    } catch(IOException e) {
      throw new IllegalStateException("Error reading properties from stream.", e);
    } finally {
      if(in != null) {
        try {
          in.close();
        } catch(IOException ignore) {
          
        }
      }
    }
  }
  
  public void load(File file, boolean overwriteExisting)
  {
    if(file == null) {
      throw new IllegalArgumentException("File is null.");
    }
    // These checks give a clear message, but the open below can still fail with
    // FileNotFoundException, which is wrapped too.
    if((!file.exists()) || (!file.isFile()) || (!file.canRead())) {
      throw new IllegalArgumentException("file '" + file + "' cannot be read.");
    }
    try {
      load(new FileInputStream(file), overwriteExisting);
    } catch(FileNotFoundException e) {
      throw new IllegalArgumentException("file '" + file + "' was not found.", e);
    }
  }
  
  /**
   * Turns a dotted or slashed name into a classpath path. "conf.app.properties" becomes
   * "conf/app.properties", "/conf/app" becomes "conf/app.properties", and "app.config" becomes
   * "app/config.properties". It is read through this class's class loader.
   */
  public void load(String resource, boolean overwriteExisting)
  {
    if(resource == null) {
      throw new IllegalArgumentException("Resource is null.");
    }
    String processedResource = resource;
    if(processedResource.endsWith(PROP_EXT)){
      processedResource = processedResource.substring(0, resource.length() - PROP_EXT_LENGTH);
    }
    processedResource = processedResource.replace('.','/');
    if(processedResource.startsWith("/")) {
      processedResource = processedResource.substring(1);
    }
    processedResource = processedResource + PROP_EXT;
    Class cls = getClass();
    ClassLoader loader = cls.getClassLoader();
    InputStream in = loader.getResourceAsStream(processedResource);
    if(in == null) {
      throw new IllegalArgumentException("Resource could not be loaded '" + processedResource + "' (originally specified as '" + resource + "')");
    } 
    load(in, overwriteExisting);
  }
  
  public void setRestrictedOptions(Set<String> options)
  {
    // Keeps the caller's set itself, so later changes to it affect filtering. Keys already loaded
    // stay.
    m_restrictedOptions = options;
  }
  
  protected Set<String> getRestrictedOptions()
  {
    return m_restrictedOptions;
  }
  
  protected Map<String,String> getOptionsMap()
  {
    return m_options;
  }
  
  /**
   * Checks indices 0 to 9 and sets a property only when both SKi and SVi exist. For example,
   * "-sk0=http.proxyHost -sv0=proxy" sets http.proxyHost=proxy. The value's case is kept.
   */
  public void setSystemProperties() 
  {
    for (int i = 0; i < 10; i++) {
      String argkey = "SK" + i;
      String argval = "SV" + i;
      if (m_options.containsKey(argkey) == true && m_options.containsKey(argval) == true) {
        String key = m_options.get(argkey);
        String value = m_options.get(argval);
        System.setProperty(key, value);
      }
    }
  }
  
  public static Object idcVersionInfo(Object arg) { return "releaseInfo=dev,releaseRevision=$Rev: 114142 $"; }  
}
