/*
 * Works as a single command-line entry point that sends control to the upload, download, search or
 * storage tool, chosen by the first argument. The remaining arguments are passed on unchanged.
 * Before it dispatches, it can add the entries of the CUSTOM_CLASSPATH environment variable to the
 * system class loader through reflection. It also prints revision info for each tool on
 * "-version", or a usage line otherwise.
 */
package oracle.ucm.client;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Locale;

import oracle.ucm.idcws.client.SearchTool;
import oracle.ucm.idcws.client.StorageTool;
import oracle.ucm.idcws.client.utils.ClientUtils;

public class JarEntryClass {

	public static void main(String[] args) {
        // The debugtool system property turns on progress messages for the class-path patching.
        boolean debug = Boolean.parseBoolean(System.getProperty("debugtool", "false"));

		if (args != null && args.length >= 1) {
			// The patch is skipped whenever the system class loader is not a URLClassLoader.
			if (ClassLoader.getSystemClassLoader() instanceof URLClassLoader) {
				URLClassLoader loader = (URLClassLoader) ClassLoader.getSystemClassLoader();

				// patch in CUSTOM_CLASSPATH's jars (if available)
				String customClasspath = System.getenv("CUSTOM_CLASSPATH");
				if (customClasspath != null) {
		            if (debug) System.out.println("CUSTOM_CLASSPATH environment variable detected");

					// determine the classpath delimiter
					boolean isWindows = System.getProperty("os.name") != null && System.getProperty("os.name").toLowerCase(Locale.US).startsWith("windows");
					// The list is split on ";" on Windows and on ":" elsewhere, following the
					// platform path separator; empty tokens are skipped.
					String separator = (isWindows) ? ";" : ":";
				
					String[] classTokens = customClasspath.split(separator);
					for (String token : classTokens) {
						if (token != null && token.length() > 0) {
							File f = new File(token);
							if (debug) System.out.println("Attempting to add "+f+" to system class loader ...");
							addFileToUrlClassLoader(loader, f);
						}
					}
				}
			}
			
			// The first argument only picks the tool, so it is stripped before the rest is passed
			// on.
			String[] destArgs = new String[args.length - 1];
			System.arraycopy(args, 1, destArgs, 0, args.length - 1);

			// Matching is a case-insensitive substring test in this order, so "downloadtool" picks
			// DownloadTool and an argument containing both "upload" and "search" picks UploadTool.
			if (args[0].matches("(?i:.*UPLOAD.*)")) {
				// UploadTool
				UploadTool.main(destArgs);

			} else if (args[0].matches("(?i:.*DOWNLOAD.*)")) {
				// DownloadTool
				DownloadTool.main(destArgs);

			} else if (args[0].matches("(?i:.*SEARCH.*)")) {
				// SearchTool
				SearchTool.main(destArgs);

			} else if (args[0].matches("(?i:.*STORAGE.*)")) {
				// StorageTool
				StorageTool.main(destArgs);

			} else if (args[0].matches("(?i:^-version$)")) {
				version();
				
			} else {
				usage();
			}

		} else {
			usage();
		}
	}

	/**
	 * Add the file to the passed URLClassLoader
	 * 
	 * @param loader
	 *            URLClassLoader to add jar file into
	 * @param file
	 *            java.io.File - jar file to add
	 */
	private static void  addFileToUrlClassLoader(URLClassLoader loader, File file) {
		// A path that does not exist is silently skipped; directories and files both go on to be
		// added.
		if(file!=null) {
			if(!file.exists()) {
				return;
			} else if(file.isDirectory()) {
				
				
			} else if(file.isFile()) {
				
				
			}
		}
		
		Method m;
		try {
			// addURL is protected on URLClassLoader, so it is reached through reflection with
			// setAccessible; any failure is printed and the entry is left out.
			m = URLClassLoader.class.getDeclaredMethod("addURL", new Class[]{URL.class});
			m.setAccessible(true);
			m.invoke(loader, new Object[]{file.toURI().toURL()});
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
	

	
	/**
	 * Log the URLClassLoader's entries
	 * 
	 * @param loader
	 *            URLClassLoader whose entries you wish to log
	 */
	private static void logLoader(URLClassLoader loader) {
		System.err.println("\nURLClassLoader entries:");

		for (URL u : loader.getURLs()) {
			System.err.println(u);
		}
	}

	/**
	 * Release and revision info of this entry class.
	 */
	public static Object idcVersionInfo(Object arg) {
		return "releaseInfo=dev,releaseRevision=$Rev: 123575 $";
	}
	private static void version() {
		// Each tool's revision is read through its own static idcVersionInfo and printed one per
		// line, with the base class's revision first.
		String parentRevision = ClientUtils.getRevision(AbstractTool.idcVersionInfo(null));
		String uploadRevision = ClientUtils.getRevision(UploadTool.idcVersionInfo(null));
		String downloadRevision = ClientUtils.getRevision(DownloadTool.idcVersionInfo(null));
		String searchRevision = ClientUtils.getRevision(SearchTool.idcVersionInfo(null));
		String storageRevision = ClientUtils.getRevision(StorageTool.idcVersionInfo(null));

		System.out.println("AbstractTool [p"+parentRevision+"]");
		System.out.println("DownloadTool [r"+downloadRevision+"]");
		System.out.println("  UploadTool [r"+uploadRevision+"]");
		System.out.println("  SearchTool [r"+searchRevision+"]");
		System.out.println(" StorageTool [r"+storageRevision+"]");
	}
	
	private static void usage() {
		System.out.println("Usage: java -jar oracle.ucm.fa_client_11.1.1.jar UploadTool|DownloadTool options*");
	}

}
