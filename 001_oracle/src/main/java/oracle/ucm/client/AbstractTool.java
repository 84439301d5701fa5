/*
 * Base class for command-line clients that talk to a content server through RIDC. setup merges
 * options from a restrictions resource, a default or overriding options source and the command
 * line, then configures logging and the silent, quiet and verbose modes. It stops early for
 * version, usage or connection-help requests; otherwise it builds the IdcClient and an IdcContext
 * suited to the protocol chosen by the URL (intradoc, HTTP or JAX-WS), including auth-proxy
 * cookies and HTTP proxy settings. After setup returns false, ping, createServiceRequest and
 * sendRequest use the stored client and context, and logout and closeLog end the run. Subclasses
 * supply the header, usage text and option resources.
 */
package oracle.ucm.client;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Authenticator;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.ProxySelector;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import oracle.stellent.ridc.IdcClient;
import oracle.stellent.ridc.IdcClientConfig;
import oracle.stellent.ridc.IdcClientException;
import oracle.stellent.ridc.IdcClientManager;
import oracle.stellent.ridc.IdcContext;
import oracle.stellent.ridc.RIDCCookie;
import oracle.stellent.ridc.common.http.utils.RIDCHttpConstants;
import oracle.stellent.ridc.common.log.LogFactory;
import oracle.stellent.ridc.common.log.simple.SimpleLogProvider;
import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.ridc.protocol.ServiceResponse;
import oracle.stellent.ridc.protocol.http.AuthenticationHandler;
import oracle.stellent.ridc.protocol.http.IdcHttpClientConfig;
import oracle.stellent.ridc.protocol.http.IdcHttpProtocol;
import oracle.stellent.ridc.protocol.intradoc.IntradocClientConfig;
import oracle.stellent.ridc.protocol.jaxws.JaxWSClientConfig;
import oracle.ucm.client.auth.AuthProxyClient;
import oracle.ucm.client.auth.URLConnectionFactory;
import oracle.ucm.client.auth.URLConnectionProxySelector;
import oracle.ucm.client.i18n.ClientMessages;
import oracle.ucm.idcws.client.utils.ClientUtils;
import oracle.ucm.idcws.client.utils.LogUtils;
import oracle.ucm.idcws.client.utils.ProgramOptionsProcessor;

public abstract class AbstractTool {

  /**
   * Silent suppresses the header, the ping messages and the metadata notices; setup makes quiet
   * true only when silent is false.
   */
  private boolean m_isSilent;
  private boolean m_isQuiet;

  /**
   * Set by setup only when neither silent nor quiet, so verbose output never mixes with the
   * reduced modes.
   */
  private boolean m_isVerbose;
  private IdcClient m_idcClient;
  private IdcContext m_idcContext;
  /**
   * Stays null unless the auth proxy returned at least one usable name=value pair. Its null-ness
   * decides whether username and password are required, whether ping checks the user, and the
   * default for performLogout.
   */
  protected Map<String, RIDCCookie> m_cookieMap;
  /**
   * Starts as true, but setup always replaces it from the performLogout option.
   */
  private boolean m_performLogout = true;
  private static final String HEADER_OPTION = "Tool.Header";
  private static final String HEADER2_OPTION = "Tool.Header2";
  private static final String COPYRIGHT_OPTION = "Tool.Copyright";
  /**
   * When this option is false or absent, every key from the restrictions resource is marked
   * restricted.
   */
  private static final String ALLOW_RESTRICTIONS_OVERWRITES_OPTION = "Tool.AllowOverwrites";
  /**
   * Found by reflection so the class still loads against a RIDC library without
   * logout(IdcContext). When it is null, logout(IdcContext) does nothing.
   */
  private static final Method s_RidcLogoutMethod;
  static
  {
    Method logoutMethod = null;
    try
    {
      logoutMethod = IdcClient.class.getMethod("logout", new Class[] {IdcContext.class});
    }
    catch (NoSuchMethodException e)
    {
      logoutMethod = null;
    }
    finally
    {
      s_RidcLogoutMethod = logoutMethod;
    }
  }
  public AbstractTool()
  {
  }

  /**
   * Returns true when the run should stop after printing version, usage or connection help.
   * Returns false once the client and context are built. Missing or blank url, username or HTTP
   * password raise IllegalStateException.
   */
  public boolean setup(String[] args) throws IdcClientException {
    boolean terminateEarly = false;
    /*
     * An instance of ProgramOptionsProcessor collects options from the
     * restrictions resource, an optional options file or resource, and the
     * command line parameter list.
     */
    ProgramOptionsProcessor op = new ProgramOptionsProcessor();
    /*
     * The resource that contains restrictions is optional; failures to load it
     * are ignored.
     */
    String resource = getToolRestrictionsOptionsResource();

    try {
      op.load(resource, false);
    }
    catch (Exception ignore) {
    }

    /*
     * Unless the restrictions resource allows overwrites, every option loaded
     * from it so far becomes a restricted option.
     */
    boolean allowRestrictionsOverwrite = ClientUtils.getTrimmedStringBooleanValue(op.get(ALLOW_RESTRICTIONS_OVERWRITES_OPTION));

    if (!allowRestrictionsOverwrite) {
      Set<String> restrictedOptions = op.getKeys();
      op.setRestrictedOptions(restrictedOptions);
    }

    // This throwaway processor only scans args for an override location; the arguments themselves
    // are loaded into op further down.
    ProgramOptionsProcessor temp = new ProgramOptionsProcessor(args);
    /*
     * The command-line parameter list can be preprocessed to determine if
     * a location for a custom default options file was supplied. If an
     * override was found, its settings are loaded below.
     */
    String defaultOptionsResourceOverride = ClientUtils.getStringIfPostTrimNonEmpty(temp.get("properties", "props", "options"));
    String defaultOptionsPropertiesFileOverride = ClientUtils.getStringIfPostTrimNonEmpty(temp.get("propertiesFile"));

    // A resource override wins over propertiesFile. Unlike the built-in defaults resource, a
    // failure to load either override is not caught and ends setup.
    if (defaultOptionsResourceOverride != null) {
      op.load(defaultOptionsResourceOverride, true);
    }
    else if(defaultOptionsPropertiesFileOverride != null) {
      op.load(new File(defaultOptionsPropertiesFileOverride), true);
    }
    else {

      /*
       * This resource provides default values for options; failures to load it
       * are ignored.
       */
      try {
        op.load(getToolDefaultOptionsResource(), true);
      }
      catch (Exception ignore) {
      }
    }

    /*
     * A fully processed ProgramOptionsProcessor object is assigned before the
     * logger is created.
     */
    op.load(args, true);

    // The processor must be stored before the logger exists, because the log helpers and
    // subclasses read options through getOptionsProcessor.
    setOptionsProcessor(op);
    setLogger(new LogUtils());


    // Checked before the log file is opened, so the version text goes to the default LogUtils and
    // not to a log file.
    String versionCheck = op.get("version", "v");

    if (ClientUtils.getBooleanValue(versionCheck, false, true)) {
      log(getToolClassAndRevision());
      terminateEarly = true;
      return terminateEarly;
    }

    PrintWriter pw = null;
    String logFileName = ClientUtils.getStringIfPostTrimNonEmpty(op.get("LOG_FILE_NAME", "logFileName", "logFile"));

    if (logFileName != null) {
      File logFile = ClientUtils.getWriteableFile(logFileName);

      // Also read by closeLog, which writes a separator line only in append mode.
      m_appendLog = ClientUtils.getTrimmedStringBooleanValue(op.get("LOG_FILE_APPEND"));

      try {
        /* Open a file (with the requested mode) and set auto flush to true. */
        pw = new PrintWriter(new FileWriter(logFile, m_appendLog), true);
      }
      catch (IOException e) {
        throw new IllegalStateException(ClientMessages.ucmclient_log_file_write_error(logFileName).toExceptionString(), e);
      }
    }

    if (pw != null) {
      setLogger(new LogUtils(pw));

      // A blank line separates this run's output from earlier content in an appended log.
      if (m_appendLog) {
        log();
      }
    }

    String silentValue = op.get("silent");
    setSilent(ClientUtils.getBooleanValue(silentValue, false, true));

    // The "silent" alias is looked up too, but the !isSilent() guard keeps quiet false whenever
    // silent is set.
    String quietValue = op.get("quiet", "silent");
    setQuiet(!isSilent() && ClientUtils.getBooleanValue(quietValue, false, true));

    if (!isSilent() && !isQuiet()) {
      String header = ClientUtils.getStringIfPostTrimNonEmpty(op.get(HEADER_OPTION));
      /*
       * The Tool.Header option overrides the tool's default header.
       */
      log(header != null ? header : this.getToolHeader());

      String header2 = ClientUtils.getStringIfPostTrimNonEmpty(op.get(HEADER2_OPTION));
      if (header2 != null) log(header2);

      String copyright = ClientUtils.getStringIfPostTrimNonEmpty(op.get(COPYRIGHT_OPTION));
      if (copyright != null) log(copyright);
    }

    // Runs after the header block, so the usage text follows the header unless quiet or silent is
    // set.
    String usageRequest = op.get("usage", "help", "h", "?");

    if (ClientUtils.getBooleanValue(usageRequest, false, true)) {
      log();
      log(getUsage());
      log();
      terminateEarly = true;
      return terminateEarly;
    }

    String connectionHelpRequest = op.get("connectionhelp", "urlhelp");

    if (ClientUtils.getBooleanValue(connectionHelpRequest, false, true)) {
      log();
      log(getConnectionUsage());
      log();
      terminateEarly = true;
      return terminateEarly;
    }

    String verboseValue = op.get("verbose", "debug");
    setVerbose(!isSilent() && !isQuiet() && ClientUtils.getBooleanValue(verboseValue, false, true));

    /*
     * Set system properties from the program options.
     */
    op.setSystemProperties();

    /*
     * Send environmental details to the log output.
     */
    if (isVerbose()) {
      log(this.getToolClassAndRevision());

      String osn = System.getProperty("os.name");
      String osa = System.getProperty("os.arch");
      String osv = System.getProperty("os.version");
      log();
      log("OS: " + osn + " / " + osa + " / " + osv);

      String jven = System.getProperty("java.vendor");
      String jver = System.getProperty("java.version");
      String jrv = System.getProperty("java.runtime.version");
      log("Java: " + jven + " / " + jver + " / " + jrv);

      String jvmn = System.getProperty("java.vm.name");
      String jvmven = System.getProperty("java.vm.vendor");
      String jvmver = System.getProperty("java.vm.version");
      log("JVM: " + jvmn + " / " + jvmven + " / " + jvmver);

      // These proxy properties are read after op.setSystemProperties() has run.
      String httph = System.getProperty("http.proxyHost");
      String httpp = System.getProperty("http.proxyPort");
      if (httph != null) {
        log("HTTP Proxy System Properties: " + httph + " / " + httpp);
      }

      String httpsh = System.getProperty("https.proxyHost");
      String httpsp = System.getProperty("https.proxyPort");
      if (httpsh != null) {
        log("HTTPS Proxy System Properties: " + httpsh + " / " + httpsp);
      }

      String httpnph = System.getProperty("http.nonProxyHosts");
      if (httpnph != null) {
        log("HTTP Proxy Non-Proxy-Hosts System Properties: " + httpnph);
      }
    }

    if (isVerbose()) {
      log();
      log(ClientMessages.ucmclient_program_options_supplied().toString());

      // Splitting on runs of CR/LF logs one option per line and drops blank lines.
      for (String option : op.toString().split("[\\r\\n]+")) {
        log(option);
      }

      log();
    }

    String simpleRidcLogging = op.get("RIDCLogging", "simpleRIDCLogging");

    if (ClientUtils.getBooleanValue(simpleRidcLogging, false, true)) {
      LogFactory.setLogProvider(new SimpleLogProvider());
    }


    String url = op.get("url", "connectionURL");

    // A missing url is reported as a required option, while a blank one is reported as an invalid
    // value.
    if (url == null) {
      throw new IllegalStateException(ClientMessages.ucmclient_required_option_error("url").toExceptionString());
    }

    if (!ClientUtils.nonEmptyPostTrim(url)) {
      throw new IllegalStateException(ClientMessages.ucmclient_invalid_option_value_error("url", url).toExceptionString());
    }
    boolean autocorrectUrl = ClientUtils.getBooleanValue(op.get("autocorrectURL"), true, true);

    if (autocorrectUrl) {
      if (url.endsWith("/cs")) {
        url = url + "/idcplg";
      }
      else if (url.endsWith("/cs/")) {
        url = url + "idcplg";
      }
      else if (url.endsWith("/_dav")) {
        url = url + "/cs/idcplg";
      }
      else if (url.endsWith("/_dav/")) {
        url = url + "cs/idcplg";
      }
    }
    String cookies = null;
    String authProxy = op.get("authProxy");

    // The auth proxy is asked for cookie text for the already-corrected URL. It receives the
    // logger only in verbose mode.
    if (ClientUtils.nonEmptyPostTrim(authProxy)) {
      boolean authProxySSLEnabled = ClientUtils.getBooleanValue(op.get("authProxySSL", "authProxySSLEnabled"), false, true);
      String authProxySSLTrustStore = ClientUtils.getStringIfPostTrimNonEmpty(op.get("authProxySSLTrustStore"));
      String authProxySSLTrustStorePassword = ClientUtils.getStringIfPostTrimNonEmpty(op.get("authProxySSLTrustStorePassword"));
      boolean authProxySSLClientAuth = ClientUtils.getBooleanValue(op.get("authProxySSLClientAuth", "authProxySSLClientAuthEnabled"), false, true);
      String authProxySSLKeyStore = ClientUtils.getStringIfPostTrimNonEmpty(op.get("authProxySSLKeyStore"));
      String authProxySSLKeyStorePassword = ClientUtils.getStringIfPostTrimNonEmpty(op.get("authProxySSLKeyStorePassword"));
      String authProxySSLKeyStoreClientKeyAlias = ClientUtils.getStringIfPostTrimNonEmpty(op.get("authProxySSLKeyStoreClientKeyAlias"));
      String authProxySSLKeyStoreClientKeyPassword = ClientUtils.getStringIfPostTrimNonEmpty(op.get("authProxySSLKeyStoreClientKeyPassword"));

      cookies = new AuthProxyClient(isVerbose() ? getLogger() : null)
        .getCookies(url, authProxy, authProxySSLEnabled, authProxySSLTrustStore, authProxySSLTrustStorePassword,
        authProxySSLClientAuth, authProxySSLKeyStore, authProxySSLKeyStorePassword, authProxySSLKeyStoreClientKeyAlias,
        authProxySSLKeyStoreClientKeyPassword);
    }

    if (ClientUtils.nonEmptyPostTrim(cookies)) {
      URL u = null;

      try {
        // The URL is parsed only here, for the cookie host and path. A malformed URL is wrapped in
        // IllegalStateException.
        u = new URL(url);
      }
      catch (MalformedURLException e1) {
        throw new IllegalStateException(e1);
      }
      Map<String, RIDCCookie> cookieMap = new HashMap<String, RIDCCookie>();
      // Pairs are split on ";". For the input "A=1; B=; =x", only A is kept: " B=" has nothing
      // after "=", and "=x" has no name. A repeated name keeps its last value.
      for (String cookie : cookies.split(";")) {
        int equalsIndex = cookie.indexOf('=');

        if ((equalsIndex >= 1) && (equalsIndex + 1 < cookie.length())) {
          String cookieName = cookie.substring(0, equalsIndex).trim();
          String cookieValue = cookie.substring(equalsIndex + 1).trim();

          if (ClientUtils.nonEmptyPostTrim(cookieName) && ClientUtils.nonEmptyPostTrim(cookieValue)) {
            RIDCCookie ridcCookie = new RIDCCookie(u.getHost(), cookieName, cookieValue, u.getPath(), -1, false);
            cookieMap.put(cookieName, ridcCookie);
          }
        }
      }

      // The field is set only when at least one cookie survived, so an empty proxy answer still
      // requires username and password login.
      if ((cookieMap != null) && (cookieMap.size() > 0)) {
        m_cookieMap = cookieMap;
      }
    }

    // The default is to log out without cookies and to keep the session with cookies; the option
    // overrides either default.
    setPerformLogout(ClientUtils.getBooleanValue(op.get("performLogout"), m_cookieMap == null, true));

    String username = op.get("username", "user");

    // With cookie authentication the username may be absent or blank.
    if ((username == null) && (m_cookieMap == null)) {
      throw new IllegalStateException(ClientMessages.ucmclient_required_option_error("username").toExceptionString());
    }

    if (!ClientUtils.nonEmptyPostTrim(username) && (m_cookieMap == null)) {
      throw new IllegalStateException(ClientMessages.ucmclient_invalid_option_value_error("username", username).toExceptionString());
    }
    String password = op.get("password");
    String passwordFile = op.get("passwordFile");


    String socketTimeout = op.get("timeout", "socketTimeout");
    // The default is 300 seconds, which is converted to milliseconds, so 300 becomes 300000. Zero
    // or negative values pass through unchanged.
    int timeout = ClientUtils.getIntValue(socketTimeout, 300);

    IdcClientManager manager = new IdcClientManager();

    // The manager picks the protocol from the URL, and the branches below test the resulting
    // config's class. If the config is of none of the three tested types, the context stays null.
    IdcClient idcClient = manager.createClient(url);
    setIdcClient(idcClient);

    IdcClientConfig idcConfig = idcClient.getConfig();




    idcConfig.setSocketTimeout(timeout <= 0 ? timeout : timeout * 1000);

    IdcContext idcContext = null;

    if (idcConfig instanceof IntradocClientConfig) {



      // The intradoc branch uses only the username; password options are never read here.
      idcContext = new IdcContext(username);
    }
    else if (idcConfig instanceof IdcHttpClientConfig) {
      IdcHttpClientConfig config = (IdcHttpClientConfig)idcConfig;
      // A non-blank passwordFile overrides the password option. The password must be non-empty
      // unless cookies are in use.
      password = getPassword(password, passwordFile);
      if (((password == null) || (password.length() == 0)) && (m_cookieMap == null)) {
        throw new IllegalStateException(ClientMessages.ucmclient_required_option_error("password").toExceptionString());
      }

      idcContext = new IdcContext(username, password);
      if (m_cookieMap != null) {
        idcContext.setCookies(m_cookieMap);
      }
      String httpLibrary = ClientUtils.getStringIfPostTrimNonEmpty(op.get("httpLib", "httpLibrary"));

      // Defaults to httpurlconnection. The name is resolved with valueOf, so it must match a
      // constant name exactly.
      config.setHttpLibrary(RIDCHttpConstants.HttpLibrary.valueOf(httpLibrary != null ? httpLibrary : "httpurlconnection"));
      String authHandler = ClientUtils.getStringIfPostTrimNonEmpty(op.get("authHandler"));
      if (authHandler != null) {
        try {

          // The named class is loaded by name and registered first for the CUSTOM scheme. An
          // unknown class name becomes an IllegalStateException.
          Class<? extends AuthenticationHandler> handler = (Class<? extends AuthenticationHandler>) Class.forName(authHandler);
          IdcHttpProtocol.addHandlerFirst(IdcContext.HttpAuthScheme.CUSTOM, handler);
        } catch (ClassNotFoundException e) {
          throw new IllegalStateException(e.getMessage(), e);
        }
      }

      String proxyHost = op.get("proxyHost", "http.proxyHost");
      String proxyPort = op.get("proxyPort", "http.proxyPort");
      // The port defaults to 80 and is also used by the proxy Authenticator below, even when no
      // proxy host is given.
      final int port = ClientUtils.getPositiveIntValue(proxyPort, 80);
      String nonProxyHosts = op.get("nonProxyHosts", "http.nonProxyHosts");
      // With httpurlconnection, the proxy is applied by replacing the JVM-wide default
      // ProxySelector with one that wraps the previous default, which affects every connection in
      // the process. Other libraries get the proxy through the client config.
      if (ClientUtils.nonEmptyPostTrim(proxyHost)) {
        config.setUseSystemProxy(false);
        if (config.getHttpLibrary().equals(RIDCHttpConstants.HttpLibrary.httpurlconnection)) {
          config.setProperty("httpurlconnection.httpURLConnectionFactory", URLConnectionFactory.class.getName());
          URLConnectionProxySelector proxySelector = new URLConnectionProxySelector(
            ProxySelector.getDefault(),
            proxyHost, port,
            nonProxyHosts,
            isVerbose() ? getLogger() : null);

          ProxySelector.setDefault(proxySelector);
        }
        else
        {
          config.setProxyHost(proxyHost);
          config.setProxyPort(port);
          if (ClientUtils.nonEmptyPostTrim(nonProxyHosts)) {
            config.setNonProxyHosts(nonProxyHosts);
          }
        }
      }



      final String proxyUsername = op.get("proxyUsername", "http.proxyUsername");
      String proxyPassword = op.get("proxyPassword", "http.proxyPassword");
      String proxyPasswordFile = op.get("proxyPasswordFile");

      final String proxyPass = getPassword(proxyPassword, proxyPasswordFile);
      final String proxyRealm = op.get("proxyRealm", "http.proxyRealm");
      // Proxy credentials apply only when both the username and the resolved password are
      // non-empty. The realm is used only in the non-httpurlconnection path.
      if (ClientUtils.nonEmpty(proxyUsername) && ClientUtils.nonEmpty(proxyPass)) {
        if (config.getHttpLibrary().equals(RIDCHttpConstants.HttpLibrary.httpurlconnection)) {
          // The JVM-wide Authenticator answers only proxy challenges on the configured port; all
          // other requests fall back to the base class, which supplies no credentials.
          Authenticator.setDefault(new Authenticator() {
            @Override
            public PasswordAuthentication getPasswordAuthentication() {
              if ((getRequestorType() == Authenticator.RequestorType.PROXY) && (getRequestingPort() == port))
              {
                return new PasswordAuthentication(proxyUsername, proxyPass.toCharArray());
              }
              return super.getPasswordAuthentication();
            }
          });
        }
        else
        {
          config.setProxyUsername(proxyUsername);
          config.setProxyPassword(proxyPass);
          if (proxyRealm != null) {
            config.setProxyRealm(proxyRealm);
          }
        }
      }
    }
    else if (idcConfig instanceof JaxWSClientConfig) {
      JaxWSClientConfig config = (JaxWSClientConfig)idcConfig;

      password = getPassword(password, passwordFile);
      // The password is optional for JAX-WS. When it is null, the context is built from the
      // username alone.
      idcContext = password == null ? new IdcContext(username) : new IdcContext(username, password);

      String stack = ClientUtils.getStringIfPostTrimNonEmpty(op.get("stack", "jaxwsStack"));
      if (stack != null) {
        // The stack name is resolved with valueOf and must match a JAXWSSTACK constant name.
        config.setJaxWSStack(JaxWSClientConfig.JAXWSSTACK.valueOf(stack));
      }

      String policy = ClientUtils.getStringIfPostTrimNonEmpty(op.get("policy", "jaxwsPolicy", "wsPolicy"));
      if (policy != null) {
        config.setClientSecurityPolicy(policy);
      }

      String jpsconfigFile = ClientUtils.getStringIfPostTrimNonEmpty(op.get("jpsConfig", "jpsConfigFile"));
      if (jpsconfigFile != null) {
        config.setJpsConfigFile(jpsconfigFile);
      }
    }


    // The context is stored only here, so any exception above leaves the previous context (null on
    // a first run) in place.
    setIdcContext(idcContext);
    return terminateEarly;
  }

  /**
   * Logs out only when performLogout is true, then clears the context so that later requests do
   * not reuse the ended session.
   */
  public void logout() {
    if (getPerformLogout()) {
      logout(getIdcContext());
      setIdcContext(null);
    }
  }

  /**
   * Does nothing when there is no client, no context, or no logout method in the loaded RIDC. An
   * access failure is logged, while an error thrown by logout itself is not reported.
   */
  public void logout(IdcContext userContext)
  {
    IdcClient client = this.getIdcClient();

    if ((client != null) && (userContext != null) && (s_RidcLogoutMethod != null))
    {
      try
      {
        s_RidcLogoutMethod.invoke(client, new Object[] { userContext });
      }
      catch (IllegalAccessException e)
      {
        log(e);
      }
      catch (InvocationTargetException e) {
        /* Failures reported by the logout call itself are ignored. */
        e.getCause();
      }
    }
  }
  /**
   * Sends PING_SERVER with a temporary 35-second socket timeout. It checks that the response
   * echoes the service name and, unless cookies are in use, that dUser matches the login user. The
   * previous timeout is restored after the success message.
   */
  public void ping() throws Exception {
    if ((!isSilent()) && (!isQuiet())) {
      log(ClientMessages.ucmclient_performing_connection_test().toString());
    }

    IdcClientConfig idcConfig = getIdcClient().getConfig();
    int existingTimeout = idcConfig.getSocketTimeout();
    idcConfig.setSocketTimeout(35000);

    DataBinder binder = createServiceRequest("PING_SERVER");
    ServiceResponse response = sendRequest(binder);
    DataBinder responseBinder = response.getResponseAsBinder();

    if ((responseBinder == null) || (!"PING_SERVER".equals(responseBinder.getLocal("IdcService")))) {
      throw new IllegalStateException(ClientMessages.ucmclient_content_server_unavailable_error().toExceptionString());
    }

    String dUser = responseBinder.getLocal("dUser");

    // The comparison ignores case. It is skipped for cookie logins, where the context user may be
    // null.
    if ((m_cookieMap == null) && !getIdcContext().getUser().equalsIgnoreCase(dUser)) {
      throw new IllegalStateException(ClientMessages.ucmclient_unexpected_user_error(dUser).toExceptionString());
    }

    if (isVerbose()) {
      log();
      log(ClientMessages.ucmclient_connection_test_response().toString());
      log(responseBinder);
    }

    if (!isSilent()) {
      log(ClientMessages.ucmclient_connection_test_successful().toString());
    }

    idcConfig.setSocketTimeout(existingTimeout);
  }

  /**
   * A non-blank passwordFile takes precedence and is read through ClientUtils; otherwise the given
   * password, which may be null, is returned.
   */
  private String getPassword(String password, String passwordFile)
  {
    if (ClientUtils.nonEmptyPostTrim(passwordFile)) {
      return ClientUtils.readPasswordFromFile(passwordFile);
    }

    return password;
  }



  /**
   * Assigned by setup and read back by subclasses through getOptionsProcessor.
   */
  private ProgramOptionsProcessor m_op = null;

  public void setOptionsProcessor(ProgramOptionsProcessor processor) {
    m_op = processor;
  }

  public ProgramOptionsProcessor getOptionsProcessor() {
    return m_op;
  }

  private LogUtils m_logger;

  public void setLogger(LogUtils logger) {
    m_logger = logger;
  }

  public LogUtils getLogger() {
      return m_logger;
  }

  /**
   * These helpers delegate to the LogUtils that setup installs, first the default one and then one
   * for the log file if a log file is named.
   */
  protected void log() {
    getLogger().log();
  }

  protected void log(String message) {
    getLogger().log(message);
  }

  protected void print(String message) {
    getLogger().print(message);
  }

  protected void log(Exception e) {
    getLogger().logException(e);
  }

  /**
   * The DataBinder is written at the logger's default indent.
   */
  protected void log(DataBinder db) {
    String indent = getLogger().getDefaultIndent();
    getLogger().logDataBinder(db, indent);
  }

  public void setPerformLogout(boolean performLogout)
  {
    m_performLogout = performLogout;
  }

  public boolean getPerformLogout()
  {
    return m_performLogout;
  }

  public void setSilent(boolean isSilent) {
    m_isSilent = isSilent;
  }

  public boolean isSilent() {
    return m_isSilent;
  }

  public void setQuiet(boolean isQuiet) {
    m_isQuiet = isQuiet;
  }

  public boolean isQuiet() {
    return m_isQuiet;
  }

  public void setVerbose(boolean isVerbose) {
    m_isVerbose = isVerbose;
  }

  public boolean isVerbose() {
    return m_isVerbose;
  }

  public void setIdcClient(IdcClient idcClient) {
    m_idcClient = idcClient;
  }

  public IdcClient getIdcClient() {
    return m_idcClient;
  }

  public void setIdcContext(IdcContext idcContext) {
    m_idcContext = idcContext;
  }

  public IdcContext getIdcContext() {
    return m_idcContext;
  }

  /**
   * Returns a new binder whose IdcService local names the service. Callers add parameters with
   * addRequestProperty and then pass the binder to sendRequest, which uses the stored context.
   */
  public DataBinder createServiceRequest(String service) {
    IdcClient idcClient = getIdcClient();
    DataBinder binder = idcClient.createBinder();
    binder.putLocal("IdcService", service);
    return binder;
  }

  public void addRequestProperty(DataBinder requestBinder, String name, String value) {
    requestBinder.putLocal(name, value);
  }

  public ServiceResponse sendRequest(DataBinder binder)
    throws IdcClientException {
    IdcClient idcClient = getIdcClient();
    IdcContext idcContext = getIdcContext();

    return idcClient.sendRequest(idcContext, binder);
  }

  /**
   * Scans the option pairs k0/v0 to k9/v9, and uses a pair only when both keys are present. A
   * blank name skips the pair, and a blank value becomes "". For example, k3=xTitle with an empty
   * v3 yields xTitle -> "". A repeated name keeps the later pair.
   */
  protected Map<String, String> getCustomMetadataIfPresent(ProgramOptionsProcessor op) {
    Map<String, String> metadata = new HashMap<String, String>(2);
    for (int i = 0; i < 10; ++i) {
      String argkey = "k" + i;
      String argval = "v" + i;

      if (op.containsKey(argkey) && op.containsKey(argval)) {
        String key = ClientUtils.getStringIfPostTrimNonEmpty(op.get(argkey));

        /*
         * Optionally; if a name is used; apply it as a metadata key, with an
         * optional value to apply; defaulting to an empty string:
         */
        if (key != null) {
          String value = ClientUtils.getStringIfPostTrimNonEmpty(op.get(argval));
          value = value == null ? "" : value;

          if ((!isSilent()) && (!isQuiet())) {
            log(" * " + ClientMessages.ucmclient_custom_metadata_added_to_request_payload(key, value).toString());
          }

          metadata.put(key, value);
        }

      }
    }

    return metadata;
  }
  /**
   * Set by setup from LOG_FILE_APPEND when a log file is opened.
   */
  private boolean m_appendLog = false;

  /**
   * In append mode, a separator line closes this run's block before the logger is closed.
   */
  protected void closeLog() {
    if (m_appendLog) {
      log();
      log("##################################################");
    }

    getLogger().close();
  }
  /**
   * Subclasses may override this to print their own connection help for the connectionhelp or
   * urlhelp options.
   */
  protected String getConnectionUsage() {
    return ClientMessages.ucmclient_connection_usage().toString();
  }
  /**
   * Logged for the version option and at the start of verbose output.
   */
  protected abstract String getToolClassAndRevision();

  protected abstract String getToolHeader();

  /**
   * Its keys become restricted options unless the Tool.AllowOverwrites option is set.
   */
  protected abstract String getToolRestrictionsOptionsResource();

  protected abstract String getToolDefaultOptionsResource();

  protected abstract String getUsage();

  /**
   * Ignores its argument and returns a fixed string built from the two literals below.
   */
  public static Object idcVersionInfo(Object arg)
  {
    String releaseInfo = "dev";
    String revision = "$Rev: 128389 $";
    return "releaseInfo=" + releaseInfo + ",releaseRevision=" + revision;
  }
}
