/*
 * Command-line download client for a content server. main creates the tool and passes the
 * arguments to the inherited setup, then run either pings the server or sends a GET_FILE request
 * for one item, named by dID or by dDocName. The returned file is streamed to disk, optionally
 * through an MD5 digest, and the outcome is returned as a DownloadResult. If no output file is
 * given, getOriginalName first asks the server for the item's stored file name and places it in
 * the chosen directory, after checking that the name cannot resolve outside that directory. Once
 * setup and run have been attempted, main logs out and closes the log, whether they succeeded or
 * failed.
 */
package oracle.ucm.idcws.client;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.Map;

import javax.activation.DataHandler;

import oracle.ucm.client.i18n.ClientMessages;
import oracle.ucm.idcws.client.utils.ClientUtils;
import oracle.ucm.idcws.client.utils.GenericUtils;
import oracle.ucm.idcws.client.utils.ProgramOptionsProcessor;
import oracle.ucm.idcws.generic.obj.Generic;

/**
 *  Download tool
 *
 */
public class DownloadTool extends AbstractTool {

    private static final String TOOL = "Oracle WebCenter Content Document Transfer Utility";
    private static final String TOOL_RESTRICTIONS_OPTIONS_RESOURCE = "oracle/ucm/client/DownloadTool.properties";
    private static final String TOOL_DEFAULT_OPTIONS_RESOURCE = "DownloadTool.properties";

    /**
     * Main driver
     * 
     * @param args Command line arguments
     */
    public static void main(String[] args)
    {
        // The outer try turns any failure into exit status 1, while the inner try logs the failure
        // and still logs out first.
        try
        {
            DownloadTool tool = new DownloadTool();
    
            boolean terminateEarly = false;
            try
            {
                terminateEarly = tool.setup(args);
                // Returning here still runs the finally block, but it leaves main without reaching
                // System.exit(0).
                if (terminateEarly)
                    return;
                tool.run();
            }
            catch (Exception e)
            {
                tool.log();
                tool.log("Error - " + e.getMessage());
                if (!tool.isSilent() && !tool.isQuiet())
                    tool.log(e);
                // The rethrow lets the finally clean up before the outer catch exits with status
                // 1.
                throw e;
            }
            finally
            {
                tool.logout();
                tool.closeLog();
            }
        }
        catch (Exception rethrow)
        {
            System.exit(1);
        }
        System.exit(0);
    }

    /**
     * Returns null when it pings instead of downloading.
     */
    public DownloadResult run() throws Exception
    {
        ProgramOptionsProcessor op = getOptionsProcessor();

        String dID = ClientUtils.getStringIfPostTrimNonEmpty(op.get("dID"));
        String dDocName = ClientUtils.getStringIfPostTrimNonEmpty(op.get("dDocName"));
        String revisionSelectionMethod = ClientUtils.getStringIfPostTrimNonEmpty(op.get("RevisionSelectionMethod"));

        String rendition = ClientUtils.getStringIfPostTrimNonEmpty(op.get("rendition"));

        boolean ping = ClientUtils.getBooleanValue(op.get("ping", "testConnection"), false, true);
        // Ping is used either when requested or when neither dID nor dDocName is given, so a run
        // with no item identifier only tests the connection.
        if (!ping && (dID != null || dDocName != null))
        {
            Map<String,String> metadata = getCustomMetadataIfPresent(op);

            // Setting any of the three MD5 flags enables hashing; the lowercase flag also controls
            // output case further down.
            boolean performMD5 = ClientUtils.getBooleanValue(op.get("md5"), false, true) ||
                                 ClientUtils.getBooleanValue(op.get("md5uppercase"), false, true) ||
                                 ClientUtils.getBooleanValue(op.get("md5lowercase"), false, true);
            boolean md5Only = ClientUtils.getBooleanValue(op.get("md5Only"), false, true);
            // md5Only hashes the stream without writing it, so file stays null and no output
            // location is required.
            if (md5Only)
                performMD5 = true;

            String outputFile = null;
            if (!md5Only)
            {
                // Each name passed to op.get is accepted as an alias; an explicit file wins over
                // any directory option.
                outputFile = ClientUtils.getStringIfPostTrimNonEmpty(op.get("outputFile", "output", "destinationFile", "destination"));
                if (outputFile == null)
                {
                    String outputDir = ClientUtils.getStringIfPostTrimNonEmpty(op.get("directory", "outputDir", "outputDirectory", "destinationDir", "destinationDirectory", "localDir", "localDirectory"));
                    if (outputDir == null)
                        outputDir = ClientUtils.getStringIfPostTrimNonEmpty(System.getProperty("user.dir"));
                    if (outputDir != null)
                    {
                        File localDirectory = ClientUtils.getReadableDirectory(outputDir);
                        // This is an extra server round trip, made only when no output file was
                        // named.
                        String originalName = getOriginalName(dID, dDocName, revisionSelectionMethod, rendition, metadata);
                        File target = new File(localDirectory, originalName);
                        // This rejects stored names that climb out of the directory. For example,
                        // with directory /tmp/out, the name "../etc/x" resolves to /tmp/etc/x,
                        // which fails the check.
                        if (!isInsideDirectory(localDirectory, target))
                            throw new IllegalStateException("Invalid original file name: " + originalName);
                        outputFile = target.getAbsolutePath();
                    }
                    else if (!performMD5)
                    {
                        throw new IllegalStateException(ClientMessages.ucmclient_required_option_error("outputFile").toExceptionString());
                    }
                }
            }
            File file = (outputFile == null) ? null : ClientUtils.getWriteableFile(outputFile);

            Generic request = createServiceRequest("GET_FILE");
            // dID takes precedence, so dDocName and RevisionSelectionMethod are ignored when both
            // identifiers are given.
            if (dID != null)
            {
                GenericUtils.addRequestProperty(request, "dID", dID);
            }
            else
            {
                GenericUtils.addRequestProperty(request, "dDocName", dDocName);
                // A missing selection method defaults to "Latest", the same as in getOriginalName,
                // so both requests resolve the same revision.
                GenericUtils.addRequestProperty(request, "RevisionSelectionMethod", (revisionSelectionMethod == null) ? "Latest" : revisionSelectionMethod);
            }
            if (rendition != null)
            {
                GenericUtils.addRequestProperty(request, "Rendition", rendition);
            }
            // pass custom metadata along with the request
            for (Map.Entry<String, String> entry : metadata.entrySet()) {
                GenericUtils.addRequestProperty(request, entry.getKey(), entry.getValue());
            }
            if (isVerbose())
            {
                log(ClientMessages.ucmclient_content_server_request_payload().toString());
                log(request);
            }

            // Timing starts before the request is sent, so the reported duration includes server
            // time as well as transfer time.
            long initial = System.currentTimeMillis();
            if (!isSilent() && !isQuiet())
                log(ClientMessages.ucmclient_performing_download().toString());
            Generic response = sendRequest(request);
            if (response == null)
                throw new IllegalStateException(ClientMessages.ucmclient_download_response_null_error().toExceptionString());

            // Server-reported errors are raised here before the response is read for file data.
            GenericUtils.throwOnResponseError(response);
            if (isVerbose())
            {
                Map<String,String> row = GenericUtils.getDataObject(response, "FILE_DOC_INFO", 0);
                String size=row.get("dFileSize");
                if (size!=null)
                {
                    long reportedSize=Long.parseLong(size);
                    log(ClientMessages.ucmclient_download_reported_size(reportedSize).toString());
                }
            }
            oracle.ucm.idcws.generic.obj.File responseFile = GenericUtils.getResponseFile0(response);
            DataHandler contents = responseFile.getContents();
            if (isVerbose())
            {
                String href = responseFile.getHref();
                log("HREF: " + href);
                log("DataHandler: " + contents.getClass().toString());
            }

            // The stream is read exactly once. Wrapping it in DigestInputStream hashes the bytes
            // as the copy loop consumes them, with no second pass.
            InputStream in = contents.getInputStream();
            OutputStream out = null;
            long bytesRead = 0;
            String md5 = null;
            try
            {
                MessageDigest md = null;
                if (performMD5)
                {
                    md = MessageDigest.getInstance("MD5");
                    in = new DigestInputStream(in, md);
                }

                if (file != null)
                    out = new BufferedOutputStream(new FileOutputStream(file));
                // Reads in 32 KB chunks. bytesRead counts every byte received, even when no file
                // is being written.
                byte[] buffer = new byte[32768];
                int read  = 0;
                while ((read = in.read(buffer, 0, buffer.length)) != -1)
                {
                    bytesRead += read;
                    if (out != null)
                        out.write(buffer, 0, read);
                }
                if (performMD5)
                    md5 = ClientUtils.asHex(md.digest());
            }
            finally
            {
                // Order matters: the output is flushed and closed first, then any unread input is
                // drained before closing, even when the loop ended with an exception.
                ClientUtils.streamClose(out);
                ClientUtils.streamDrain(in);
                ClientUtils.streamClose(in);
            }
            // Integer division gives whole seconds, so 1999 ms is reported as 1.
            long duration = (System.currentTimeMillis() - initial) / 1000;
            if (isVerbose())
                log(ClientMessages.ucmclient_download_stats(duration, bytesRead).toString());
            if (!isSilent())
                log(ClientMessages.ucmclient_download_successful().toString());
            String filePath = (file == null) ? null : file.getAbsolutePath();
            if (!isSilent() && !isQuiet() && filePath != null)
                log(ClientMessages.ucmclient_download_output_file(filePath).toString());
            if (performMD5)
            {
                // Lowercase only when md5lowercase is set; every other MD5 option, md5Only
                // included, yields uppercase.
                md5 = ClientUtils.getBooleanValue(op.get("md5lowercase"), false, true) ? md5.toLowerCase() : md5.toUpperCase();
                if (!isSilent())
                    log("[MD5=" + md5 + "]");
            }

            // filePath is null in md5Only runs, and md5 is null when no hashing was requested.
            DownloadResult result = new DownloadResult();
            result.setFilePath(filePath);
            result.setMd5(md5);
            result.setBytesRead(bytesRead);
            result.setDuration(duration);
            result.setSourceDID(dID);
            result.setSourceDDocName(dDocName);
            return result;

        }
        else
        {
            ping();
            return null;
        }
    }

    /**
     * Sends DOC_INFO for a dID or DOC_INFO_BY_NAME for a dDocName, with the same identifiers and
     * custom metadata as the download, and returns dOriginalName from the first DOC_INFO row.
     */
    protected String getOriginalName(String dID, String dDocName, String revisionSelectionMethod, String rendition, Map<String,String> metadata)
    {
        String service = (dID != null) ? "DOC_INFO" : "DOC_INFO_BY_NAME";
        Generic request = createServiceRequest(service);
        if (dID != null)
        {
            GenericUtils.addRequestProperty(request, "dID", dID);
        }
        else
        {
            GenericUtils.addRequestProperty(request, "dDocName", dDocName);
            GenericUtils.addRequestProperty(request, "RevisionSelectionMethod", (revisionSelectionMethod == null) ? "Latest" : revisionSelectionMethod);
        }
        // pass custom metadata along with the request
        for (Map.Entry<String, String> entry : metadata.entrySet()) {
            GenericUtils.addRequestProperty(request, entry.getKey(), entry.getValue());
        }
        if (isVerbose())
        {
            log(ClientMessages.ucmclient_content_server_request_payload().toString());
            log(request);
        }
        Generic response = sendRequest(request);
        if (response == null)
            throw new IllegalStateException(ClientMessages.ucmclient_invalid_response_error(service).toExceptionString());
        if (isVerbose())
        {
            log();
            log(ClientMessages.ucmclient_content_server_response_payload().toString());
            log(response);
        }
        GenericUtils.throwOnResponseError(response);
        Map<String,String> row = GenericUtils.getDataObject(response, "DOC_INFO", 0);
        String originalName = row.get("dOriginalName");

        return originalName;
    }

    /**
     * Compares canonical paths, which resolves ".." and symbolic links. The appended separator
     * stops a sibling such as /tmp/outside from matching a base of /tmp/out.
     */
    private static boolean isInsideDirectory(File directory, File file) throws IOException
    {
        String base = directory.getCanonicalPath();
        if (!base.endsWith(File.separator))
            base += File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    protected String getToolClassAndRevision()
    {
        // The unqualified call resolves to this class's static idcVersionInfo, while the next line
        // reads the parent's, so both revisions can be reported.
        String revision = ClientUtils.getRevision(idcVersionInfo(null));
        String parentRevision = ClientUtils.getRevision(AbstractTool.idcVersionInfo(null));
        // The bracketed suffix is added only when this class's revision is non-empty.
        return "DownloadTool" + ((revision != null && revision.length() > 0) ? " [r" + revision + "]/[p" + parentRevision + "]" : "");
    }

    protected String getUsage()
    {
        return ClientMessages.ucmclient_download_usage().toString();
    }

    protected String getToolHeader()
    {
        return TOOL;
    }

    /**
    * Tells the super class the resource (a .properties file)
    * that specifies restrictions on the options.
    * 
    * @return the Restrictions Options Resource name
    */
    protected String getToolRestrictionsOptionsResource()
    {
        return TOOL_RESTRICTIONS_OPTIONS_RESOURCE;
    }

    /**
    * Tells the super class the resource (a .properties file)
    * that specifies default values for command line params.
    * 
    * @return the Default Options Resource name
    */
    protected String getToolDefaultOptionsResource()
    {
        return TOOL_DEFAULT_OPTIONS_RESOURCE;
    }

    /**
     * Get idcVersionInfo for this class.
     *
     * @return Version info.
     */
    public static Object idcVersionInfo(Object arg)
    {
        return "releaseInfo=dev,releaseRevision=$Rev: 122373 $";
    }

    /**
     * Value holder filled by run. Setters are protected and getters are public, so callers can
     * read the result but not change it.
     */
    public static class DownloadResult
    {
        private String m_filePath;
        private String m_md5;
        private long m_bytesRead;
        /**
         * Whole seconds, computed as in run.
         */
        private long m_duration;
        private String m_sourceDID;
        private String m_sourceDDocName;

        protected void setFilePath(String filePath)
        {
            m_filePath = filePath;
        }

        public String getFilePath()
        {
            return m_filePath;
        }

        protected void setMd5(String md5)
        {
            m_md5 = md5;
        }

        public String getMd5()
        {
            return m_md5;
        }

        protected void setBytesRead(long bytesRead)
        {
            m_bytesRead = bytesRead;
        }

        public long getBytesRead()
        {
            return m_bytesRead;
        }

        protected void setDuration(long duration)
        {
            m_duration = duration;
        }

        public long getDuration()
        {
            return m_duration;
        }

        protected void setSourceDID(String sourceDID)
        {
            m_sourceDID = sourceDID;
        }

        public String getSourceDID()
        {
            return m_sourceDID;
        }

        protected void setSourceDDocName(String sourceDDocName)
        {
            m_sourceDDocName = sourceDDocName;
        }

        public String getSourceDDocName()
        {
            return m_sourceDDocName;
        }

    }

}
