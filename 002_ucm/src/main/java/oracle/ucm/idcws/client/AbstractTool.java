package oracle.ucm.idcws.client;

import com.sun.xml.ws.developer.StreamingAttachmentFeature;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.ws.BindingProvider;
import javax.xml.ws.WebServiceFeature;
import javax.xml.ws.soap.MTOMFeature;
import javax.xml.ws.spi.Provider;

import oracle.ucm.client.i18n.ClientMessages;
import oracle.ucm.idcws.client.utils.ClientUtils;
import oracle.ucm.idcws.client.utils.GenericUtils;
import oracle.ucm.idcws.client.utils.LogUtils;
import oracle.ucm.idcws.client.utils.ProgramOptionsProcessor;
import oracle.ucm.idcws.generic.GenericSoapPortType;
import oracle.ucm.idcws.generic.GenericSoapService;
import oracle.ucm.idcws.generic.obj.Generic;
import oracle.ucm.idcws.generic.obj.Service;
import oracle.webservices.ClientConfig;
import oracle.webservices.ClientFactory;
import oracle.webservices.ConnectionConfig;
import oracle.webservices.ConnectionConfigBean;
import oracle.webservices.ImplType;
import oracle.webservices.WsMetaFactory;

import weblogic.wsee.jws.jaxws.owsm.SecurityPolicyFeature;

/**
 * Base class for WebServices Content Server Java command-line and GUI tools.
 * <p>
 * IMPORTANT: The setup(String[]) procedure should be invoked at the very
 * beginning of initialization for each sub-class to perform necessary
 * Content Server Web Service Client type initialization, parsing of options,
 * application logging setup, preparation of Client Web Service Metadata and
 * creation of client stubs.
 * <p>
 * The JAX-WS stack is JRF unless the option --jaxwsStack (or --stack) is
 * given the value 'wl' or 'weblogic'.
 */
public abstract class AbstractTool {
    /** The reference to the program options processor instance */
    private ProgramOptionsProcessor m_op = null;
    /** The reference to the log utils instance to manage output */
    private LogUtils m_logger;
    /** Indicates whether the tool should suppress header and status log messages */
    private boolean m_isSilent;
    /** Indicates whether the tool should suppress non-error log messages */
    private boolean m_isQuiet;
    /** Indicates whether the tool should log additional information */
    private boolean m_isVerbose;
    /** Indicates whether the tool should connect with the anonymous identity */
    private boolean m_isAnonymous;
    /** The username of the connecting user */
    private String m_username;
    /**
     * Indicates whether the username is required for the
     * connecting user.
     * Ignored when the connecting user is anonymous.
     */
    private boolean m_usernameRequired;
    /** The password of the connecting user */
    private String m_password;
    /**
     * Indicates whether the password is required for the
     * connecting user.
     * Ignored when the connecting user is anonymous.
     */
    private boolean m_passwordRequired;
    /** Property to determine whether to perform logout at program end */
    private boolean m_performLogout = true;
    /** Property specifying timeout to apply to connection in milliseconds */
    private int m_timeout;
    /** The service WSDL document url */
    private URL m_serviceWsdlUrl;
    /** The array of web service features to apply to this client */
    private WebServiceFeature m_features[];
    /** Indicates if the JAX-WS Stack is WebLogic or JRF. */
    private boolean m_isWebLogic;
    /** Property containing client-side proxy settings */
    private Map<String, Object> m_proxySettings;
    /** Property containing JRF client-side proxy and other connection settings and credentials */
    private ConnectionConfig m_connectionConfig = new ConnectionConfigBean();
    /** The JAX-WS representation of the service client */
    private GenericSoapService m_genericSoapService = null;
    /** Indicates if Web Service Client was configured for proxy authentication. */
    private boolean m_proxyAuthRequired = false;
    /** Indicates if Web Service Client should attempt first connection test for proxy authentication. */
    private boolean m_proxyAuthPingFirst = false;

    /** Option specifying a custom header string for client output */
    private static final String HEADER_OPTION = "Tool.Header";
    /** Option specifying a custom second line header string for client output */
    private static final String HEADER2_OPTION = "Tool.Header2";
    /** Option specifying a custom client copyright string */
    private static final String COPYRIGHT_OPTION = "Tool.Copyright";
    /** Option specifying whether overwrites are permitted on all subclasses of this tool */
    private static final String ALLOW_RESTRICTIONS_OVERWRITES_OPTION = "Tool.AllowOverwrites";

    private boolean m_appendLog = false;

    /**
     * Initializes the Web Service Client environment.
     * <p>
     * Tests display custom message configuration and --version, --help, etc.
     *
     * @param args Command line specified program options
     *
     * @return Whether the tool should terminate at this stage;
     *      returns true for situations including --version, --help
     */
    public boolean setup (String[] args) {
        //<editor-fold defaultstate="collapsed" desc="Setup initialization and optional defaults file setup">
        boolean terminateEarly = false;
        ProgramOptionsProcessor op = new ProgramOptionsProcessor();
        String resource = this.getToolRestrictionsOptionsResource();

        try {
            op.load(resource, false);
        } catch (Exception ignore) {
            // Ignore - defaults cannot be assumed present
        }

        boolean allowRestrictionsOverwrite = ClientUtils.getTrimmedStringBooleanValue(
                op.get(ALLOW_RESTRICTIONS_OVERWRITES_OPTION));

        // Restrictions must be marked here, right after the restrictions resource is loaded and
        // before any override, default or command-line load. Every key present at this point
        // becomes restricted unless Tool.AllowOverwrites is true.
        if (!allowRestrictionsOverwrite) {
            // Set the currently loaded restrictions as restricted before they are ever overwritten
            Set<String> restrictedOptions = op.getKeys();

            op.setRestrictedOptions(restrictedOptions);
        }

        // Determine if custom options are present
        ProgramOptionsProcessor temp = new ProgramOptionsProcessor(args);
        String defaultOptionsResourceOverride = ClientUtils.getStringIfPostTrimNonEmpty(
                temp.get("properties", "props", "options"));
        String defaultOptionsPropertiesFileOverride = ClientUtils.getStringIfPostTrimNonEmpty(
                temp.get("propertiesFile"));

        // First load custom resource if provided
        if (defaultOptionsResourceOverride != null) {
            // A custom resource wins over --propertiesFile when both are given. Unlike the
            // built-in default below, a failure loading either override is not caught, so setup
            // fails.
            op.load(defaultOptionsResourceOverride, true);
        // or a custom properties file if provided
        } else if (defaultOptionsPropertiesFileOverride != null) {
            op.load(new File(defaultOptionsPropertiesFileOverride), true);
        // Otherwise try the built in default
        } else {
            try {
                op.load(getToolDefaultOptionsResource(), true);
            } catch (Exception ignore) {
                // Ignore - defaults cannot be assumed present
            }
        }

        // Next load the command line arguments
        op.load(args, true);

        // Assign values using the following logic:
        // 1. Bind the options processor and a default logger
        setOptionsProcessor(op);
        // A logger must be bound before the version check, because log() goes through getLogger()
        // and the log file is not opened until step 3.
        setLogger(new LogUtils());

        // 2. Display version and return
        String versionCheck = op.get("version", "v");

        // This check runs before the log file is opened and before the url is validated, so
        // --version works without a url and always prints to the default logger.
        if (ClientUtils.getBooleanValue(versionCheck, false, true)) {
            log(getToolClassAndRevision());

            terminateEarly = true;

            // This returns before any url, credential or service checks, so tools can answer
            // --version with no connection options.
            return terminateEarly;
        }

        // 3. If a filename is provided then replace the standard PrintWriter
        PrintWriter pw = null;
        String logFileName = ClientUtils.getStringIfPostTrimNonEmpty(
                op.get("LOG_FILE_NAME", "logFileName", "logFile"));

        if (logFileName != null) {
            File logFile = ClientUtils.getWriteableFile(logFileName);
            m_appendLog = ClientUtils.getTrimmedStringBooleanValue(
                    op.get("LOG_FILE_APPEND"));

            try {
                pw = new PrintWriter(new FileWriter(logFile, m_appendLog), true);
            } catch (IOException e) {
                throw new IllegalStateException(ClientMessages.ucmclient_log_file_write_error(logFileName)
                        .toExceptionString(), e);
            }
        }

        if (pw != null) {
            setLogger(new LogUtils(pw));

            // In append mode, a blank line separates this run from earlier output in the same
            // file. closeLog() writes the matching closing separator.
            if (m_appendLog) {
                log();
            }
        }

        // 4. Initialize own properties on the new instance
        String silentValue = op.get("silent");

        setSilent(ClientUtils.getBooleanValue(silentValue, false, true));

        String quietValue = op.get("quiet", "silent");

        // The "silent" alias makes --silent also look like quiet, but silent takes precedence.
        // Quiet is only true when silent is false.
        setQuiet(!isSilent() && ClientUtils.getBooleanValue(quietValue, false, true));

        // Print out client header for console; unless in quiet or silent mode
        if (!isSilent() && !isQuiet()) {
            // Display the client message header
            String header = ClientUtils.getStringIfPostTrimNonEmpty(
                    op.get(HEADER_OPTION));

            log((header != null) ? header : getToolHeader());

            String header2 = ClientUtils.getStringIfPostTrimNonEmpty(
                    op.get(HEADER2_OPTION));

            if (header2 != null) {
                log(header2);
            }

            // Display a copyright message just below the header
            String copyright = ClientUtils.getStringIfPostTrimNonEmpty(
                    op.get(COPYRIGHT_OPTION));

            if (copyright != null) {
                log(copyright);
            }
        }

        // 5. Display usage information and return
        String usageRequest = op.get("usage", "help", "h", "?");

        if (ClientUtils.getBooleanValue(usageRequest, false, true)) {
            log();
            log(getUsage());
            log();

            terminateEarly = true;

            return terminateEarly;
        }

        // 6. Display connection information and return
        String connectionHelpRequest = op.get("connectionhelp", "urlhelp");

        if (ClientUtils.getBooleanValue(connectionHelpRequest, false, true)) {
            log();
            log(getConnectionUsage());
            log();

            terminateEarly = true;

            return terminateEarly;
        }

        // 7. Determine if verbose mode is active
        // Verbose mode is only applicable when neither silent nor quiet
        String verboseValue = op.get("verbose", "debug");

        // Verbose is forced off by silent or quiet, even when --verbose or --debug is given.
        setVerbose(!isSilent() && !isQuiet() && ClientUtils.getBooleanValue(verboseValue, false, true));

        // 8. Set all system properties
        op.setSystemProperties();

        // 9. If verbose, dump JVM and client environment information and options
        if (isVerbose()) {
            log(getToolClassAndRevision());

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

            // Also record proxy system properties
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

            // Log the merged program options, one per line
            for (String option: op.toString().split("[\\r\\n]+")) {
                log(option);
            }

            log();
        }
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="Required connection information (url, username, passwords, proxy)">
        // Allow URL to be specified either with option url (default) or connectionURL
        String url = op.get("url", "connectionURL");

        // A missing url and a blank url are reported with different messages.
        if (url == null) {
            throw new IllegalStateException(ClientMessages.ucmclient_required_option_error("url")
                    .toExceptionString());

        } else if (!ClientUtils.nonEmptyPostTrim(url)) {
            throw new IllegalStateException(ClientMessages.ucmclient_invalid_option_value_error("url", url)
                    .toExceptionString());
        }

        // Transform URL to a WSDL URL
        m_serviceWsdlUrl = getServiceWsdlUrl(url);

        m_isAnonymous = ClientUtils.getBooleanValue(op.get("guest", "anonymous"), false, true);
        // Anonymous mode turns off both required flags. Otherwise username and password are
        // required unless an option explicitly says false.
        m_usernameRequired = !m_isAnonymous &&
                ClientUtils.getBooleanValue(op.get("userRequired", "usernameRequired"), true, true);
        m_passwordRequired = !m_isAnonymous &&
                ClientUtils.getBooleanValue(op.get("passRequired", "passwordRequired"), true, true);

        if (m_isAnonymous) {
            // This fixed name is what ping() compares, ignoring case, against the dUser the server
            // returns.
            m_username = "anonymous";

        } else {
            String username = op.get("username", "user");

            // When the username is not required, a null or blank value is accepted and stored as
            // given. A null username later skips the user check in ping().
            if (username == null && m_usernameRequired) {
                throw new IllegalStateException(ClientMessages.ucmclient_required_option_error("username")
                        .toExceptionString());

            } else if (!ClientUtils.nonEmptyPostTrim(username) && m_usernameRequired) {
                throw new IllegalStateException(ClientMessages.ucmclient_invalid_option_value_error("username", username)
                        .toExceptionString());
            }

            m_username = username;

            String password = op.get("password");
            String passwordFile = op.get("passwordFile");

            // A non-blank passwordFile takes precedence over --password.
            password = getPassword(password, passwordFile);

            // Only null and zero length are rejected here; a whitespace-only password passes
            // because it is not trimmed.
            if (m_passwordRequired && (password == null || password.length() == 0)) {
                throw new IllegalStateException(ClientMessages.ucmclient_required_option_error("password").toExceptionString());
            }

            m_password = password;
        }

        String socketTimeout = op.get("timeout", "socketTimeout");
        int timeout = ClientUtils.getIntValue(socketTimeout, 300);

        // The option is in seconds and is stored in milliseconds, so the default of 300 becomes
        // 300000. Zero and negative values are kept unchanged rather than scaled, so 0 stays 0 and
        // -5 stays -5.
        m_timeout = (timeout <= 0) ? timeout : (timeout * 1000);

        // Manually hook up HTTP proxy server when specified
        String proxyHost = op.get("proxyHost", "http.proxyHost");

        if (ClientUtils.nonEmptyPostTrim(proxyHost)) {
            // Proxy settings exist only when proxyHost is non-blank. getClient() injects them into
            // the request context only on the JRF stack.
            m_proxySettings = new HashMap<String, Object>(5);
            m_proxySettings.put("oracle.webservices.proxyHost", proxyHost);

            String proxyPort = op.get("proxyPort", "http.proxyPort");
            // A missing port, or one that is not positive, falls back to 80.
            int port = ClientUtils.getPositiveIntValue(proxyPort, 80);

            m_proxySettings.put("oracle.webservices.proxyPort", String.valueOf(port));

            // Also set JRF versions of these settings in the connection config
            m_connectionConfig.setProxyAddress(new InetSocketAddress(proxyHost, port));

            String nonProxyHosts = op.get("nonProxyHosts", "http.nonProxyHosts", "nonProxyHost");

            if (ClientUtils.nonEmptyPostTrim(nonProxyHosts)) {
                List<String> nonProxyList = new ArrayList<String>();

                // The list is pipe-separated, with entries trimmed and empty ones dropped. For
                // example, "localhost| *.local ||" yields [localhost, *.local].
                for (String host: nonProxyHosts.split("\\|")) {
                    host = host.trim();

                    if (host.length() > 0) {
                        nonProxyList.add(host);
                    }
                }

                m_connectionConfig.setDontProxyForList(nonProxyList);
            }

            String proxyUsername = op.get("proxyUsername", "http.proxyUsername");
            String proxyPassword = op.get("proxyPassword", "http.proxyPassword");
            String proxyPasswordFile = op.get("proxyPasswordFile");
            String proxyPass = getPassword(proxyPassword, proxyPasswordFile);

            // Proxy authentication is set up only when both the username and the resolved proxy
            // password are non-empty. These checks do not trim.
            if (ClientUtils.nonEmpty(proxyUsername) && ClientUtils.nonEmpty(proxyPass)) {
                m_proxyAuthRequired = true;

                m_proxySettings.put("oracle.webservices.proxyUsername", proxyUsername);
                m_connectionConfig.setProxyUsername(proxyUsername);
                m_proxySettings.put("oracle.webservices.proxyPassword", proxyPass);
                m_connectionConfig.setProxyPass(proxyPass);

                // This setting only matters in sendRequest(), and only because proxy
                // authentication is configured.
                m_proxyAuthPingFirst = ClientUtils.getBooleanValue(op.get("proxyAuthPingFirst"), false, true);

                // Also set JRF versions of these settings
                String proxyRealm = op.get("proxyRealm", "http.proxyRealm");

                // The realm is checked only for null, so a blank realm is still passed on.
                if (proxyRealm != null) {
                    m_proxySettings.put("oracle.webservices.proxyAuthRealm", proxyRealm);
                    m_connectionConfig.setProxyRealm(proxyRealm);
                }

                String proxyAuthType = op.get("proxyAuthType");

                // A missing or blank auth type means basic.
                if (!ClientUtils.nonEmptyPostTrim(proxyAuthType)) {
                    proxyAuthType = "basic";
                }

                // Basic and digest are normalized to lower case whatever case was given. Any other
                // value is passed through unchanged.
                if ("basic".equalsIgnoreCase(proxyAuthType)) {
                    proxyAuthType = "basic";

                    // Preemptive basic proxy authentication is on by default. It is set only when
                    // it is true; a false value sets nothing.
                    boolean preemptiveProxyBasicAuth = ClientUtils.getBooleanValue(op.get("preemptiveProxyBasicAuth"), true, true);

                    if (preemptiveProxyBasicAuth) {
                        m_proxySettings.put("oracle.webservices.preemptiveBasicAuth", Boolean.TRUE);
                        m_connectionConfig.setProxyPreemptiveBasicAuth("true");
                    }
                }

                if ("digest".equalsIgnoreCase(proxyAuthType)) {
                    proxyAuthType = "digest";
                }

                m_proxySettings.put("oracle.webservices.proxyAuthType", proxyAuthType);
                m_connectionConfig.setProxyAuthType(proxyAuthType);
            }
        }
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="Web service features and service creation (policy, stack)">
        // Allow for custom policy file in place of javax.xml.ws.security.auth.username & passwords
        List<WebServiceFeature> features = new ArrayList<WebServiceFeature>();

        String authPolicy = ClientUtils.getStringIfPostTrimNonEmpty(op.get("policy", "jaxwsPolicy", "wsPolicy"));

        // An explicit policy wins even in anonymous mode. Without a policy and without anonymous
        // mode, no policy feature is added, and credentials go through the request context in
        // getClient().
        if (authPolicy != null) {
            features.add(new SecurityPolicyFeature(authPolicy));

        } else if (m_isAnonymous) {
            features.add(new SecurityPolicyFeature("oracle/no_authentication_client_policy"));
        }

        // MTOM is enabled on both stacks.
        MTOMFeature mtomFeature = new MTOMFeature();

        features.add(mtomFeature);

        // Determine the JAX-WS stack
        String stack = ClientUtils.getStringIfPostTrimNonEmpty(op.get("stack", "jaxwsStack"));
        // Any value other than wl or weblogic, including none at all, selects JRF.
        m_isWebLogic = "wl".equalsIgnoreCase(stack) || "weblogic".equalsIgnoreCase(stack);

        if (isVerbose()) {
            log("Stack: " + ((m_isWebLogic) ? "WebLogic" : "JRF"));
            log();
        }

        if (m_isWebLogic) {
            // This line is logged even in silent or quiet mode, because it is not gated on those
            // flags.
            log("javax.xml.ws.spi.Provider: " + Provider.provider().getClass());

            // Allow override of temporary directory
            String tempDir = op.get("tmp", "temp", "tmpDir", "tempDir");

            // The temp directory falls back first to java.io.tmpdir and then to "/tmp".
            tempDir = (tempDir == null) ? System.getProperty("java.io.tmpdir") : tempDir;
            tempDir = (tempDir == null) ? "/tmp" : tempDir;

            // Needed for streaming attachments
            // Specify streaming threshold of 1MB
            StreamingAttachmentFeature streamingFeature = new StreamingAttachmentFeature(tempDir, true, 1048576);

            features.add(streamingFeature);
        }

        // This array is built once and passed to every port created in getClient().
        m_features = features.toArray(new WebServiceFeature[ 0 ]);

        // Create JRF Stack Service if appropriate
        if (!m_isWebLogic) {
            boolean skipOptimizations = ClientUtils.getBooleanValue(op.get("skipOptimizations"), false, true);

            // Attempt a light-weight stack optimization for JRF
            if (!skipOptimizations) {
                // The optimizations are applied before the JRF client factory is created.
                setJRFStackOptimizations();
            }

            WsMetaFactory jrfWsMetaFactory = WsMetaFactory.newInstance(ImplType.JRF);
            ClientConfig cfg = new ClientConfig();

            cfg.setServiceQName(GenericSoapService.m_serviceQName);
            cfg.setWsdlURL(m_serviceWsdlUrl);

            // A new ClientConfig may have no properties map, so one is created before
            // connection.config is added.
            if (cfg.getProperties() == null) {
                cfg.setProperties(new HashMap<String, Object>());
            }

            // The JRF stack receives proxy address, credentials, realm and non-proxy hosts through
            // this connection config.
            cfg.getProperties().put("connection.config", m_connectionConfig);

            ClientFactory jrfClientFactory = jrfWsMetaFactory.createClientFactory(cfg);
            GenericSoapService genericSoapService = (GenericSoapService) jrfClientFactory.create(m_serviceWsdlUrl,
                    GenericSoapService.m_serviceQName, GenericSoapService.class);

            setGenericSoapService(genericSoapService);

        } else {
            // The WebLogic stack sets request contexts on the generated port
            GenericSoapService genericSoapService = new GenericSoapService(m_serviceWsdlUrl);

            setGenericSoapService(genericSoapService);
        }
        //</editor-fold>

        return terminateEarly;
    }

    /**
     * Logs out of the client framework.
     */
    public void logout () {
        // No custom logout necessary
    }

    /**
     * Converts a Web Service Client URL to a WSDL URL.
     *
     * @param url The Web Service Client URL to be converted
     *
     * @return The WSDL URL representation of the provided Web Service
     *      Client
     */
    private URL getServiceWsdlUrl (String url) {
        URL serviceWsdlUrl = null;

        try {
            if (url.endsWith("/idcws")) {
                url += "/GenericSoapPort?WSDL";
            } else if (url.endsWith("/idcws/")) {
                url += "GenericSoapPort?WSDL";
            } else if (url.endsWith("/idcws/GenericSoapPort")) {
                url += "?WSDL";
            }

            serviceWsdlUrl = new URL(url);
        } catch (MalformedURLException e) {
            log(e);

            // The error message shows the url after any suffix was appended.
            throw new IllegalStateException(ClientMessages.ucmclient_invalid_option_value_error("url", url)
                    .toExceptionString());
        }

        return serviceWsdlUrl;
    }

    /**
     * Performs a Content Server PING identifying service for valid user.
     *
     * @throws Exception Exception on connection error to server
     */
    public void ping () throws Exception {
        GenericSoapPortType client = getClient();

        ping(client);
    }

    /**
     * Performs a Content Server PING identifying service for valid user.
     *
     * @param client The generated web service client
     *
     * @throws Exception Exception on connection error to server
     */
    public void ping (GenericSoapPortType client) throws Exception {
        if (!isSilent() && !isQuiet()) {
            log(ClientMessages.ucmclient_performing_connection_test().toString());
        }

        Generic request = createServiceRequest("PING_SERVER");
        Generic response = GenericUtils.sendGenericRequest(client, request);

        // A null response, a missing service, or a service other than PING_SERVER all fall through
        // to the unavailable error below.
        if ((response != null) && (response.getService() != null)) {
            // The response must be for the PING_SERVER service
            if ("PING_SERVER".equals(response.getService().getIdcService())) {
                // Server-reported errors are raised before the user check.
                GenericUtils.throwOnResponseError(response);

                Map<String, String> responseBinder = GenericUtils.getResponseLocalData(response);
                String dUser = responseBinder.get("dUser");

                // The user check ignores case and is skipped when no username was set. A null
                // dUser fails it whenever a username is set.
                if ((m_username != null) && (!m_username.equalsIgnoreCase(dUser))) {
                    throw new IllegalStateException(ClientMessages.ucmclient_unexpected_user_error(dUser).toExceptionString());
                }

                if (isVerbose()) {
                    log();
                    log(ClientMessages.ucmclient_connection_test_response().toString());

                    log(response);
                }

                // If not silent display successful PING
                if (!isSilent()) {
                    // Success is shown in quiet mode too; only silent hides it. The opening
                    // message is hidden by either mode.
                    log(ClientMessages.ucmclient_connection_test_successful().toString());
                }

                return;
            }
        }

        // Can only get here on failure
        throw new IllegalStateException(ClientMessages.ucmclient_content_server_unavailable_error().toExceptionString());
    }

    /**
     * Determines password for a specified --password or passwordFile option
     * value.
     *
     * @param password     The password parameter set by value (or null)
     * @param passwordFile The password parameter set by file path (or null)
     *
     * @return The password parameter as parsed from a specified --password or
     *         passwordFile option value
     */
    private String getPassword (String password, String passwordFile) {
        // A blank passwordFile is ignored and the given password is used, which may be null.
        if (ClientUtils.nonEmptyPostTrim(passwordFile)) {
            return ClientUtils.readPasswordFromFile(passwordFile);
        }

        return password;
    }

    /**
     * Binds the provided instance into the current instance.
     *
     * @param processor An existing program options processor
     */
    public void setOptionsProcessor (ProgramOptionsProcessor processor) {
        m_op = processor;
    }

    /**
     * @return A reference to the bound program options processor instance
     */
    public ProgramOptionsProcessor getOptionsProcessor () {
        return m_op;
    }

    /**
     * Binds the provided log utils instance into the current instance.
     *
     * @param logger An existing log utils instance
     */
    public void setLogger (LogUtils logger) {
        m_logger = logger;
    }

    /**
     * @return A reference to the log utils instance
     */
    public LogUtils getLogger () {
        return m_logger;
    }


    /**
     * Logs an empty line to the output logger instance for this class.
     */
    protected void log () {
        getLogger().log();
    }

    /**
     * Logs the provided message out to the output logger instance for this
     * class.
     *
     * @param message The message to be displayed to the configured
     *      output logger.
     */
    protected void log (String message) {
        getLogger().log(message);
    }

    /**
     * Prints out the provided message to the logger instance for this class.
     *
     * @param message The message to be displayed to the configured
     *      output logger.
     */
    protected void print (String message) {
        getLogger().print(message);
    }

    /**
     * Logs a string representation of the provided exception to the output
     * logger instance for this class.
     *
     * @param e The exception to be displayed to the configured output logger.
     */
    protected void log (Exception e) {
        getLogger().logException(e);
    }

    /**
     * Logs a string representation of the provided Generic to the output
     * logger instance for this class.
     *
     * @param g The Generic to be displayed to the configured output logger.
     */
    protected void log (Generic g) {
        String indent = getLogger().getDefaultIndent();

        getLogger().logGeneric(g, indent);
    }

    /**
     * Defines whether this class should perform logout at program end.
     *
     * @param performLogout Whether this instance should perform logout at
     *      program end
     */
    public void setPerformLogout (boolean performLogout) {
        m_performLogout = performLogout;
    }

    /**
     * Obtains an indication of whether this class should perform logout at
     * program end.
     *
     * @return Whether this instance should perform logout at program end
     */
    public boolean getPerformLogout () {
        return m_performLogout;
    }

    /**
     * Defines whether this class should be silent, that is, suppress
     * unnecessary header and progress messages.
     *
     * @param isSilent Whether this instance should be silent, that is,
     *      suppress unnecessary output
     */
    public void setSilent (boolean isSilent) {
        m_isSilent = isSilent;
    }

    /**
     * Obtains an indication of whether this class should be silent, that is,
     * suppress unnecessary header and progress messages.
     *
     * @return Whether this instance should be silent, that is, suppress
     *      unnecessary output
     */
    public boolean isSilent () {
        return m_isSilent;
    }

    /**
     * Defines whether this class should be quiet, that is, suppress
     * unnecessary header and progress output.
     *
     * @param isQuiet Whether this instance should be quiet, that is,
     *      suppress unnecessary header and progress outputs
     */
    public void setQuiet (boolean isQuiet) {
        m_isQuiet = isQuiet;
    }

    /**
     * Obtains an indication of whether this class should be quiet, that is,
     * suppress unnecessary informational output.
     *
     * @return Whether this instance should be quiet, that is, suppress
     *      unnecessary header and progress outputs
     */
    public boolean isQuiet () {
        return m_isQuiet;
    }

    /**
     * Defines whether this class should display verbose output.
     *
     * @param isVerbose Whether this instance should display more detailed
     *      output messages to the output console
     */
    public void setVerbose (boolean isVerbose) {
        m_isVerbose = isVerbose;
    }

    /**
     * Obtains an indication of whether this class should display verbose output.
     *
     * @return Whether this instance should display more detailed output messages
     *      to the output console
     */
    public boolean isVerbose () {
        return m_isVerbose;
    }

    /**
     * Defines the raw JAX-WS client service for this client instance.
     *
     * @param genericSoapService The raw JAX-WS client service for
     *      all clients to use
     */
    public void setGenericSoapService (GenericSoapService genericSoapService) {
        m_genericSoapService = genericSoapService;
    }

    /**
     * Obtains the raw JAX-WS client service for all clients to use.
     *
     * @return The raw JAX-WS client service for all clients to use
     */
    public GenericSoapService getGenericSoapService () {
        return m_genericSoapService;
    }

    /**
     * Obtains handle to the generated client.
     *
     * @return The generated client
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public GenericSoapPortType getClient () {
        Map<String, Object> requestContext = null;
        GenericSoapService genericSoapService = getGenericSoapService();
        GenericSoapPortType client;

        // WebLogic stack assigns properties to the request context
        if (m_isWebLogic) {
            // Unlike the JRF branch, no connect or read timeout is set on the WebLogic stack.
            client = genericSoapService.getGenericSoapPort(m_features);

            requestContext = ((BindingProvider) client).getRequestContext();

            // Use a 32KB streaming chunk size
            requestContext.put("com.sun.xml.ws.transport.http.client.streaming.chunk.size", 32 * 1024);

        // JRF stack sets Oracle Web Service client configuration options
        } else {
            client = genericSoapService.getGenericSoapPort(m_features);

            requestContext = ((BindingProvider) client).getRequestContext();
            // The value is in milliseconds from setup(); non-positive values are passed as given.
            requestContext.put("oracle.webservices.httpConnTimeout", m_timeout);
            requestContext.put("oracle.webservices.httpReadTimeout", m_timeout);

            // Also pass streaming properties
            requestContext.put("oracle.webservices.soap.streamingOutgoing", "true");
            requestContext.put("oracle.webservices.soap.streamingIncoming", "true");
            requestContext.put("oracle.webservices.soap.streamInputDefault", "true");
            requestContext.put("oracle.webservices.soap.memoryThreshold", "100000");
            requestContext.put("oracle.webservices.soap.keepXop", "true");

            // If the Proxy properties are present for JRF inject them into the request context
            if (m_proxySettings != null) {
                // The proxy entries are added after the streaming entries. Their keys are all
                // proxy, auth or preemptive settings, so none replace the streaming values.
                requestContext.putAll(m_proxySettings);
            }
        }

        // Set username/password credentials unless anonymous
        if (!m_isAnonymous) {
            // Each credential is set only when its required flag is on, so a tool can send a
            // username without a password.
            if (m_usernameRequired) {
                requestContext.put(BindingProvider.USERNAME_PROPERTY, m_username);
            }

            if (m_passwordRequired) {
                requestContext.put(BindingProvider.PASSWORD_PROPERTY, m_password);
            }
        }

        return client;
    }

    /**
     * Creates a service request of the provided service name.
     *
     * @param serviceName The name of the service to create
     *
     * @return The created service request
     */
    public Generic createServiceRequest (String serviceName) {
        Generic request = new Generic();

        request.setWebKey("cs");

        Service service = new Service();

        service.setIdcService(serviceName);
        request.setService(service);

        Service.Document document = new Service.Document();

        service.setDocument(document);

        // Force standard request mappings
        GenericUtils.addRequestProperty(request, "UserDateFormat", "iso8601");
        GenericUtils.addRequestProperty(request, "UserTimeZone", "UTC");

        // Force anonymous login if appropriate
        if (m_isAnonymous) {
            // Anonymous requests also carry this flag alongside the no-authentication policy
            // chosen in setup().
            GenericUtils.addRequestProperty(request, "IsAllowAnonymous", "1");
        }

        return request;
    }

    /**
     * Sends the provided request as a Content Server Service request.
     *
     * @param request The Service request to be sent
     *
     * @return The Service response
     */
    public Generic sendRequest (Generic request) {
        GenericSoapPortType client = getClient();

        // If proxy authentication is configured with --proxyAuthPingFirst,
        // attempt a PING connection before the request; failures are ignored
        if (m_proxyAuthRequired && m_proxyAuthPingFirst) {
            try {
                ping(client);
            } catch (Exception e) {
                if (isVerbose()) {
                    log(e);
                }
            }
        }

        return GenericUtils.sendGenericRequest(client,  request);
    }

    /**
     * Converts custom metadata parameters identified in the form
     * <code>--k0 name --v0 value</code> for parameter pairs 0 through 9 into
     * a listing of such custom metadata field names and values.
     * <p>
     * For example,
     * <pre>
     *   {name=value, ...}
     * </pre>
     *
     * @param op The snapshot of the program options processor instance in
     *      effect for this client tool
     *
     * @return The custom metadata identified if present, an empty listing
     *      otherwise
     */
    protected Map<String, String> getCustomMetadataIfPresent (ProgramOptionsProcessor op) {
        Map<String, String> metadata = new HashMap<String, String>(2);

        // Identify potential sequential custom fields using --k0, --k1, ... and --v0, --v1, ...
        for (int i = 0; i < 10; i++) {
            String argkey = "k" + i;
            String argval = "v" + i;

            // Both the key and the value option must be present
            if (op.containsKey(argkey) && op.containsKey(argval)) {
                String key = ClientUtils.getStringIfPostTrimNonEmpty(op.get(argkey));

                // A blank key is skipped, and a blank value is stored as an empty string.
                if (key != null) {
                    String value = ClientUtils.getStringIfPostTrimNonEmpty(op.get(argval));

                    value = (value == null) ? "" : value;

                    if (!isSilent() && !isQuiet()) {
                        log(" * " + ClientMessages.ucmclient_custom_metadata_added_to_request_payload(key, value).toString());
                    }

                    // Indexes are read in ascending order, so a repeated field name keeps the
                    // higher index. For example, --k0 a with --k3 a keeps v3.
                    metadata.put(key, value);
                }
            }
        }

        return metadata;
    }

    /**
     * Closes the currently bound LogUtils instance.
     */
    protected void closeLog () {
        // This closes the append-mode block opened in setup().
        if (m_appendLog) {
            log();
            log("##################################################");
        }

        getLogger().close();
    }

    /**
     * Sets the optional lightweight JRF HTTP client optimizations.
     * <p>
     * These optimizations can be skipped by specifying the --skipOptimizations program option.
     */
    protected void setJRFStackOptimizations () {
        // Ignore any exceptions on these activities; the class or methods
        // may not be present

        try {
            // Reflection is used so that no compile-time dependency on this class exists.
            // Throwable is caught so a missing class or linkage error never stops setup.
            Class configClass = Class.forName("HTTPClient.HttpClientConfiguration");

            if (configClass != null) {
                try {
                    Method m = configClass.getDeclaredMethod("setStaleSocketCheckEnabled", boolean.class);

                    if (m != null) {
                        // A null receiver means this is called as a static method.
                        m.invoke(null, true);
                    }
                } catch (Throwable ignore) {
                    // Ignore - not present
                }

                // Each setter is tried separately, so a missing first method does not skip the
                // second.
                try {
                    Method m = configClass.getDeclaredMethod("setSocketIdleTime", int.class);

                    // Also set socket idle time
                    if (m != null) {
                        m.invoke(null, 25);
                    }
                } catch (Throwable ignore) {
                    // Ignore - not present
                }

            }
        } catch (Throwable ignore) {
            // Ignore - not present
        }
    }

    /**
     * Utility method to return the content server connection tool usage information.
     *
     * @return The content server connection tool usage information
     */
    protected String getConnectionUsage () {
        return ClientMessages.ucmclient_connection_usage().toString();
    }

    /**
     * Returns the specific Java class and revision of the Content Server
     * Web Services Java client tool implementation at hand.
     *
     * @return The specific Java class and revision of the Content Server
     *      Web Services Java client tool implementation at hand
     */
    protected abstract String getToolClassAndRevision ();

    /**
     * Returns the header to be displayed at tool invocation prior to command
     * invocation.
     *
     * @return The header to be displayed at tool invocation prior to command
     *      invocation
     */
    protected abstract String getToolHeader ();


    /**
     * Utility method to return the location of sub-class specific Web Service
     * Client Tool option restrictions.
     * <p>
     * If no restrictions file is present, no restrictions can be configured. If
     * restrictions are present, then no command-line option can override any
     * restricted option unless the restrictions allow overwrites.
     *
     * @return The location of sub-class specific client option restrictions
     *      options resource
     */
    protected abstract String getToolRestrictionsOptionsResource ();

    /**
     * Utility method to return the location of sub-class specific Web Service
     * Client Tool default options.
     *
     * @return The location of sub-class specific client option default
     *      options file
     */
    protected abstract String getToolDefaultOptionsResource ();

    /**
     * Utility method to return the usage information for this tool.
     *
     * @return The usage information for this tool
     */
    protected abstract String getUsage ();

    /**
     * Returns release information for this class.
     *
     * @param arg Any Object; unused
     *
     * @return Information about this release
     */
    public static Object idcVersionInfo (Object arg) {
        return "releaseInfo=dev,releaseRevision=$Rev: 128389 $";
    }
}
