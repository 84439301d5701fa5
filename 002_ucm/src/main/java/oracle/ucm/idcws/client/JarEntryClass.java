/*
 * Launcher that makes sure the web service client class is loadable and then hands the remaining
 * arguments to one of the tool classes. If oracle.webservices.ClientFactory is not visible and the
 * system class loader is a URLClassLoader, it appends the entries from CUSTOM_CLASSPATH, then a
 * jar under MW_HOME, re-checking after each step. If the class still cannot be found, it prints
 * the loader's URLs and exits with status 1. Otherwise the first argument picks the tool by
 * case-insensitive substring.
 */
package oracle.ucm.idcws.client;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Locale;

import oracle.ucm.idcws.client.utils.ClientUtils;

public class JarEntryClass
{
    public static void main(String[] args)
    {
        boolean debug = Boolean.parseBoolean(System.getProperty("debugtool", "false"));
        // With no arguments, only usage is printed. Any argument, even -version, must first pass
        // the class check.
        if (args != null && args.length >= 1)
        {
            boolean classFound = isJRFStackInClasspath();
            if (debug && classFound)
                System.out.println("JRF class located in current class loader");
            // Classes can be appended at runtime only when the system loader is a URLClassLoader;
            // otherwise a failed check goes straight to the error exit.
            if (!classFound && ClassLoader.getSystemClassLoader() instanceof URLClassLoader)
            {
                URLClassLoader loader = (URLClassLoader)ClassLoader.getSystemClassLoader();
                String customClasspath = System.getenv("CUSTOM_CLASSPATH");
                if (customClasspath != null)
                {
                    if (debug)
                        System.out.println("CUSTOM_CLASSPATH environment variable detected");
                    boolean isWindows = System.getProperty("os.name") != null && System.getProperty("os.name").toLowerCase(Locale.US).startsWith("windows");
                    // Splits using the platform path separator, ";" on Windows and ":" elsewhere;
                    // empty tokens, such as from "a::b", are skipped.
                    String separator = isWindows ? ";" : ":";
                    String[] classTokens = customClasspath.split(separator);
                    for (String token : classTokens)
                    {
                        if (token != null && token.length() > 0)
                        {
                            File f = new File(token);
                            if (debug)
                                System.out.println("Attempting to add " + f + " to system class loader ...");
                            addFileToUrlClassLoader(loader, f);
                        }
                    }
                }
                classFound = isJRFStackInClasspath();
                if (debug && classFound)
                    System.out.println("JRF class located");
                // MW_HOME is consulted only if CUSTOM_CLASSPATH did not make the class visible.
                if (!classFound)
                {
                    String mwHome = System.getenv("MW_HOME");
                    if (mwHome != null)
                    {
                        if (debug)
                            System.out.println("MW_HOME environment variable detected");
                        File mw = new File(mwHome);
                        File jrfclient = new File(mw, "oracle_common/modules/oracle.jrf_11.1.1/jrf-client.jar");
                        addFileToUrlClassLoader(loader, jrfclient);
                    }
                    classFound = isJRFStackInClasspath();
                    if (debug && classFound)
                        System.out.println("JRF class located");
                }
            }
            if (!classFound)
            {
                System.err.println("Error: Web Service stack does not appear to be in classpath.");
                System.err.println("Call tool directly - e.g. java -classpath ... oracle.ucm.idcws.client.DownloadTool -url=...");
                if (ClassLoader.getSystemClassLoader() instanceof URLClassLoader)
                    logLoader((URLClassLoader)ClassLoader.getSystemClassLoader());
                System.exit(1);
            }
            // Drops the tool selector, so the chosen tool sees only its own options.
            String[] destArgs = new String[args.length - 1];
            System.arraycopy(args, 1, destArgs, 0, args.length - 1);
            // The checks are substring matches tried in order, so "DownloadTool" and "download"
            // both reach DownloadTool. A selector containing both UPLOAD and DOWNLOAD goes to
            // UploadTool.
            if (args[0].matches("(?i:.*UPLOAD.*)"))
                UploadTool.main(destArgs);
            else if (args[0].matches("(?i:.*DOWNLOAD.*)"))
                DownloadTool.main(destArgs);
            else if (args[0].matches("(?i:.*SEARCH.*)"))
                SearchTool.main(destArgs);
            else if (args[0].matches("(?i:.*STORAGE.*)"))
                StorageTool.main(destArgs);
            else if (args[0].matches("(?i:^-version$)"))
                version();
            else
                usage();
        }
        else
        {
            usage();
        }
    }

    private static void version()
    {
        String parentRevision = ClientUtils.getRevision(AbstractTool.idcVersionInfo(null));
        String uploadRevision = ClientUtils.getRevision(UploadTool.idcVersionInfo(null));
        String downloadRevision = ClientUtils.getRevision(DownloadTool.idcVersionInfo(null));
        String searchRevision = ClientUtils.getRevision(SearchTool.idcVersionInfo(null));
        String storageRevision = ClientUtils.getRevision(StorageTool.idcVersionInfo(null));
        System.out.println("AbstractTool [p" + parentRevision + "]");
        System.out.println("DownloadTool [r" + downloadRevision + "]");
        System.out.println("  UploadTool [r" + uploadRevision + "]");
        System.out.println("  SearchTool [r" + searchRevision + "]");
        System.out.println(" StorageTool [r" + storageRevision + "]");
    }

    private static void usage()
    {
        System.out.println("Usage: java -jar oracle.ucm.fa_genericclient_11.1.1.jar UploadTool|DownloadTool options*");
    }

    /**
     * Catches Throwable because a failed lookup or class initialization can raise errors such as
     * NoClassDefFoundError as well as ClassNotFoundException.
     */
    private static boolean isJRFStackInClasspath()
    {
        boolean classFound = false;
        try
        {
            Class c = Class.forName("oracle.webservices.ClientFactory");
            classFound = c != null;
        }
        catch (Throwable ignore)
        {
        }
        return classFound;
    }

    /**
     * Missing files are skipped silently. Reflection failures are printed but not thrown, so the
     * caller's next class check decides the outcome.
     */
    private static void addFileToUrlClassLoader(final URLClassLoader loader, final File file)
    {
        if (file != null)
        {
            if (!file.exists())
                return;
        }
        Method m;
        try
        {
            // addURL is protected, so it is called reflectively
            m = URLClassLoader.class.getDeclaredMethod("addURL", new Class[] {URL.class});
            m.setAccessible(true);
            m.invoke(loader, file.toURI().toURL());
        }
        catch (final NoSuchMethodException e)
        {
            e.printStackTrace();
        }
        catch (final IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (final InvocationTargetException e)
        {
            e.printStackTrace();
        }
        catch (final MalformedURLException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Diagnostic output printed just before the error exit, listing what the loader actually
     * searched.
     */
    private static void logLoader(URLClassLoader loader)
    {
        System.err.println("\nURLClassLoader entries:");
        for (URL u : loader.getURLs())
            System.err.println(u);
    }

    /**
     * Get idcVersionInfo for this class.
     *
     * @return Version info.
     */
    public static Object idcVersionInfo(Object arg)
    {
        return "releaseInfo=dev,releaseRevision=$Rev: 123575 $";
    }

}
