/*
 * Command-line utility that checks one or more local files into a content server through service
 * requests, and returns per-task outcomes. main calls setup and then run, and logs out and closes
 * the log on every path. run picks its sources in a fixed order: a list preset with
 * setCheckinItems, then a single file named in the options, then every file in a named directory.
 * A lone file is checked in inline with CHECKIN_UNIVERSAL, after an optional CHECKOUT_BY_NAME.
 * Several items become UploadThread tasks on a fixed-size thread pool, and their results are
 * gathered in task order into the shared maps of an UploadResults.
 */
package oracle.ucm.idcws.client;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import oracle.ucm.client.i18n.ClientMessages;
import oracle.ucm.idcws.client.bulk.ExecutorMonitor;
import oracle.ucm.idcws.client.bulk.UploadException;
import oracle.ucm.idcws.client.bulk.UploadThread;
import oracle.ucm.idcws.client.model.content.CheckinSource;
import oracle.ucm.idcws.client.model.content.TransferFile;
import oracle.ucm.idcws.client.model.content.impl.LocalFileCheckinSource;
import oracle.ucm.idcws.client.model.response.CheckinResponse;
import oracle.ucm.idcws.client.utils.ClientUtils;
import oracle.ucm.idcws.client.utils.GenericUtils;
import oracle.ucm.idcws.client.utils.ProgramOptionsProcessor;
import oracle.ucm.idcws.generic.obj.Generic;

/**
 * Option values come from getOptionsProcessor, and requests are built and sent with
 * createServiceRequest and sendRequest. Metadata getters fall back to fixed defaults and log which
 * default they used.
 */
public class UploadTool extends AbstractTool {

    /**
     * Returned by getToolHeader.
     */
    private static final String TOOL = "Oracle WebCenter Content Document Transfer Utility";

    /**
     * Classpath location of the restrictions options, returned by
     * getToolRestrictionsOptionsResource. The default options resource below is a bare name rather
     * than a package path.
     */
    private static final String TOOL_RESTRICTIONS_OPTIONS_RESOURCE =
        "oracle/ucm/client/UploadTool.properties";
    private static final String TOOL_DEFAULT_OPTIONS_RESOURCE =
        "UploadTool.properties";

    /**
     * Body of an alternate file generated in memory, encoded as UTF-8 bytes. It is used only when
     * the generateAlternate option is on and no explicit alternate file is given.
     */
    private static final String ALTERNATE_AUTO_GENERATED_STRING =
        "This file was auto-generated; Please utilize native / primary file.";

    /**
     * Option keys read by getDocAccount; both values are parsed as trimmed booleans.
     */
    private static final String ACCOUNT_REQUIRED =
        "Tool.AccountRequired";
    private static final String ACCOUNT_TRANSFORMED =
        "Tool.AccountTransformed";

    /**
     * When non-null, run uses this list as a bulk upload, even with one element, and ignores the
     * file and directory options.
     */
    private List<CheckinSource> m_checkinItems = null;

    /**
     * Exit status is 0 only when setup and run both finish without an exception. When setup
     * returns true, the inner finally still logs out and closes the log, but System.exit(0) is
     * skipped.
     */
    public static void main(String[] args) {
        try {
            UploadTool tool = new UploadTool();
            try {
                boolean terminateEarly = tool.setup(args);

                if( terminateEarly )
                    return;

                tool.run();

            } catch (Exception e) {
                // The error message is always logged, but the stack trace only when neither silent
                // nor quiet. The rethrow reaches the outer catch, which exits with status 1.
                tool.log();
                tool.log("Error - " + e.getMessage());
                if( tool.isSilent() == false && tool.isQuiet() == false ) {
                    tool.log(e);
                }
                throw e;
            } finally {
                // Runs on success, on failure and on the early return, so the session and log are
                // released in every case.
                tool.logout();
                tool.closeLog();
            }
            System.exit(0);
        } catch (Exception e) {
            System.exit(1);
        }
    }

    /**
     * Returns UploadResults for an upload. When the ping option is set, or when no source of any
     * kind is found, it pings instead and returns null.
     */
    public UploadResults run() throws Exception {
        ProgramOptionsProcessor op = getOptionsProcessor();

        // The option may be given as ping or testConnection and defaults to false.
        boolean ping =
            ClientUtils.getBooleanValue(op.get("ping", "testConnection"),
                                        false, true);
        boolean multiUpload = false;
        // A preset list takes precedence over the file and directory options.
        List<CheckinSource> checkinItems = getCheckinItems();

        if( checkinItems != null ) {
            multiUpload = true;
        } else {
            // A single file option takes precedence over a directory option. A single file is the
            // only case that runs the inline, non-bulk path.
            CheckinSource item = processLocalFileIfSpecified();

            if( item != null ) {
                multiUpload = false;
                checkinItems = new ArrayList<CheckinSource>(1);
                checkinItems.add(item);
            } else {
                List<CheckinSource> items =
                    processLocalDirectoryIfSpecified();

                // An empty directory yields an empty, non-null list, so it still takes the bulk
                // path with zero tasks instead of falling through to ping.
                if( items != null ) {
                    multiUpload = true;
                    checkinItems = items;
                }
            }
        }

        if( ! ping && checkinItems != null ) {
            // UploadResults keeps these same map references, so filling the maps below fills the
            // returned results. LinkedHashMap keeps insertion order, which follows task order.
            Map<Integer, CheckinResponse> successfulCheckinsKeyedByTaskNum =
                new LinkedHashMap<Integer, CheckinResponse>();
            Map<String, CheckinResponse> successfulCheckinsKeyedByIdentifier =
                new LinkedHashMap<String, CheckinResponse>();
            Map<Integer, Exception> allFailedCheckinsKeyedByTaskNum =
                new LinkedHashMap<Integer, Exception>();
            Map<Integer, UploadException> failedCheckinsKeyedByTaskNum =
                new LinkedHashMap<Integer, UploadException>();
            Map<String, UploadException> failedCheckinsKeyedByIdentifier =
                new LinkedHashMap<String, UploadException>();

            UploadResults results =
                new UploadResults(successfulCheckinsKeyedByTaskNum,
                                  successfulCheckinsKeyedByIdentifier,
                                  allFailedCheckinsKeyedByTaskNum,
                                  failedCheckinsKeyedByTaskNum,
                                  failedCheckinsKeyedByIdentifier);

            // Is this a single upload ?
            if( multiUpload == false ) {
                // A single upload always uses task number 0, matching the key used in the success
                // maps below.
                CheckinSource source = checkinItems.get(0);

                try {
                    // This name comes from the options and may be null. In that case checkout is
                    // skipped and no dDocName property is sent.
                    String dDocName = source.getDDocName();
                    performCheckoutIfRequested(op, dDocName);
                    Map<String, String> metadata =
                        getCustomMetadataIfPresent(op);

                    // Security group, account, type and title are always sent. They were resolved
                    // with defaults when the source was built.
                    Generic request = createServiceRequest("CHECKIN_UNIVERSAL");

                    if( dDocName != null )
                        GenericUtils.addRequestProperty(request, "dDocName",
                                                        dDocName);

                    GenericUtils.addRequestProperty(request, "dSecurityGroup",
                                                    source.getDSecurityGroup());
                    GenericUtils.addRequestProperty(request, "dDocAccount",
                                                    source.getDDocAccount());
                    GenericUtils.addRequestProperty(request, "dDocType",
                                                    source.getDDocType());
                    GenericUtils.addRequestProperty(request, "dDocTitle",
                                                    source.getDDocTitle());

                    // Add primary file elements
                    TransferFile primary = source.getPrimaryFile();
                    // Primary file language and character set are sent as primaryFile:-prefixed
                    // properties, and only when set.
                    GenericUtils.addPrimaryRequestFile(request, primary);

                    if( source.getPrimaryFileCharacterSet() != null )
                        GenericUtils.addRequestProperty(request,
                                                        "primaryFile:dCharacterSet",
                                                        source.getPrimaryFileCharacterSet());

                    if( source.getPrimaryFileLanguage() != null )
                        GenericUtils.addRequestProperty(request,
                                                        "primaryFile:dLanguage",
                                                        source.getPrimaryFileLanguage());

                    // Add alternate file elements
                    TransferFile alternate = source.getAlternateFile();

                    // Alternate properties are added only when the source carries an alternate
                    // file, whether it was explicit or generated.
                    if( alternate != null ) {
                        GenericUtils.addAlternateRequestFile(request,
                                                             alternate);

                        if( source.getAlternateFileCharacterSet() != null )
                            GenericUtils.addRequestProperty(request,
                                                            "alternateFile:dCharacterSet",
                                                            source.getAlternateFileCharacterSet());

                        if( source.getAlternateFileLanguage() != null )
                            GenericUtils.addRequestProperty(request,
                                                            "alternateFile:dLanguage",
                                                            source.getAlternateFileLanguage());
                    }

                    // Add any custom metadata passed
                    for(Map.Entry<String, String> entry : metadata.entrySet()) {
                        // Custom metadata from the options is added last, after all the standard
                        // fields.
                        GenericUtils.addRequestProperty(request, entry.getKey(),
                                                        entry.getValue());
                    }

                    if( isVerbose() ) {
                        log();
                        log(ClientMessages.ucmclient_content_server_request_payload().toString());
                        log(request);
                    }

                    // Timing starts after the request is built, so the duration covers the send
                    // and the response checks. Integer division truncates to whole seconds; for
                    // example, 1999 ms gives 1.
                    long initial = System.currentTimeMillis();

                    if( isSilent() == false && isQuiet() == false ) {
                        log(ClientMessages.ucmclient_performing_upload().toString());
                    }

                    Generic response = sendRequest(request);

                    // Did we get a response ?
                    if( response == null ) {
                        // A null response is an error, and a response that carries an error status
                        // is rejected by throwOnResponseError on the next call.
                        throw new IllegalStateException(ClientMessages.ucmclient_upload_response_null_error().toExceptionString());
                    }

                    // Did we get a response error ?
                    GenericUtils.throwOnResponseError(response);

                    // dDocName is overwritten with the value the server reports. The success line
                    // and the results therefore show the assigned name even when none was given.
                    Map<String, String> responseBinder =
                        GenericUtils.getResponseLocalData(response);

                    String dID = responseBinder.get("dID");
                    dDocName = responseBinder.get("dDocName");
                    long duration =
                        (System.currentTimeMillis() - initial) / 1000;

                    if( isVerbose() ) {
                        log(ClientMessages.ucmclient_upload_stats(duration).toString());
                        log();

                        log(ClientMessages.ucmclient_content_server_response_payload().toString());
                        log(response);
                    }

                    if( isSilent() == false ) {
                        log(ClientMessages.ucmclient_upload_successful().toString());
                        log("[" + "dID=" + dID + " | dDocName=" + dDocName +
                            "]");
                    }

                    // Add upload results to UploadResults result obj
                    String dDocTitle = responseBinder.get("dDocTitle");
                    String dOriginalName =
                        responseBinder.get("dOriginalName");
                    // Long.parseLong throws NumberFormatException if dFileSize is missing or
                    // not numeric in the response.
                    long dFileSize =
                    Long.parseLong(responseBinder.get("dFileSize"));

                    // The identifier comes from the source, which for a single file is the
                    // identifier option or, by default, the file's absolute path.
                    CheckinResponse checkinResponse =
                        new CheckinResponse(source.getIdentifier(), 0, dID,
                                            dDocName, dDocTitle,
                                            dOriginalName, dFileSize, duration);
                    // Both success maps get the same response object, keyed by task number 0 and
                    // by identifier.
                    successfulCheckinsKeyedByTaskNum.put(0, checkinResponse);
                    successfulCheckinsKeyedByIdentifier.put(source.getIdentifier(),
                                                            checkinResponse);
                } finally {
                    // Both file streams are closed whether the check-in succeeded or threw, and
                    // any exception still propagates out of run.
                    source.closePrimaryFile();
                    source.closeAlternateFile();
                }
            } else {
                // bulk upload of items
                if( multiUpload ) {
                    // Custom metadata is read once and handed to every task. Checkout is never
                    // done in bulk mode.
                    Map<String, String> metadata =
                        getCustomMetadataIfPresent(op);

                    // One queue slot is reserved per item, and at least one for an empty
                    // directory.
                    int queueSize = Math.max(checkinItems.size(), 1);
                    // The worker count comes from threads or workers and defaults to 4. Core and
                    // maximum sizes are equal, so the pool stays at that fixed size.
                    int workers =
                        ClientUtils.getPositiveIntValue(op.get("threads",
                                                               "workers"),
                                                        4);
                    // When true, the default, any failed task makes run throw after all results
                    // are collected. When false, the failures are only logged and the results are
                    // returned.
                    boolean throwAtCompletionOnThreadException =
                        ClientUtils.getBooleanValue(op.get("throwOnThreadException",
                                                           "throwAtCompletionOnThreadException"),
                                                    true, true);

                    ThreadFactory threadFactory =
                        Executors.defaultThreadFactory();
                    // The queue can hold as many tasks as there are items, so no submission is
                    // rejected. For example, with 10 items and 4 workers, 4 start and at most 6
                    // wait in a queue of capacity 10.
                    ThreadPoolExecutor pool =
                        new ThreadPoolExecutor(workers, workers, 1,
                                               TimeUnit.SECONDS,
                                               new ArrayBlockingQueue<Runnable>(queueSize),
                                               threadFactory);
                    // Futures are stored in submission order, so a future's index equals its task
                    // number.
                    List<Future<CheckinResponse>> futures =
                        new ArrayList<Future<CheckinResponse>>(queueSize);
                    ExecutorMonitor monitor = null;
                    Thread monitorThread = null;

                    // The monitor thread exists only in verbose mode. Its shutdown below is
                    // guarded by the same check, so it never touches a null monitor.
                    if( isVerbose() ) {
                        int monitorInterval = 60;
                        monitor =
                                new ExecutorMonitor(pool, monitorInterval,
                                                    getLogger());
                        monitorThread = new Thread(monitor);
                        monitorThread.start();
                    }

                    long initial = System.currentTimeMillis();

                    // Submit checkin tasks
                    int taskNumber = 0;

                    // Task numbers run from 0 to n-1 in list order. Each UploadThread receives
                    // this tool to send its request.
                    for(CheckinSource source : checkinItems) {
                        Callable<CheckinResponse> worker =
                            new UploadThread(taskNumber++, this, source,
                                             metadata);
                        futures.add(pool.submit(worker));
                    }

                    // Called after every submit so that awaitTermination below can return once the
                    // queue drains.
                    pool.shutdown();

                    // Wait for the tasks to complete
                    try {
                        // shutdown() above stops new submissions but lets queued tasks finish. The
                        // pool gets up to 90 minutes, then shutdownNow() interrupts running
                        // workers and gets 60 more seconds before the failure is only logged.
                        // Tasks still running then, and the queued ones that shutdownNow()
                        // drained, are cancelled so that they fail below instead of blocking.
                        if( ! pool.awaitTermination(90L,
                                                    TimeUnit.MINUTES) ) {
                            pool.shutdownNow();
                            if( ! pool.awaitTermination(60L,
                                                        TimeUnit.SECONDS) ) {
                                log();
                                log("Error - Pool did not terminate");
                            }
                            for(Future<CheckinResponse> future : futures) {
                                future.cancel(true);
                            }
                        }
                    } catch (InterruptedException ie) {
                        // An interrupted wait stops the workers and restores the interrupt flag
                        // instead of swallowing it.
                        pool.shutdownNow();
                        Thread.currentThread().interrupt();
                    }

                    if( isVerbose() ) {
                        monitorThread.interrupt();
                        monitor.shutdown();
                    }

                    // Wall-clock seconds for the whole batch, truncated. Each task also carries
                    // its own duration.
                    long duration =
                        (System.currentTimeMillis() - initial) / 1000;

                    if( isSilent() == false && isQuiet() == false ) {
                        log("");
                    }

                    int exceptionsEncountered = 0;
                    taskNumber = 0;

                    // Make sure responses are as expected
                    for(Future<CheckinResponse> future : futures) {
                        try {
                            // get blocks until the task finishes. It throws ExecutionException
                            // wrapping the task's failure, or CancellationException for a task
                            // cancelled after the timeout.
                            CheckinResponse r = future.get();
                            int taskNum = r.getTaskNumber();

                            // A mismatch here throws IllegalStateException, which the catch below
                            // does not handle. It therefore leaves run once the finally has
                            // incremented the counter.
                            if( taskNum != taskNumber ) {
                                throw new IllegalStateException("Task number associated with CheckinResponse \"" +
                                                                taskNum +
                                                                "\" out of sync with expected task number \"" +
                                                                taskNumber +
                                                                "\".");
                            }

                            // Retrieve result
                            String identifier = r.getIdentifier();
                            // Two items with the same identifier share one key, so the later
                            // response replaces the earlier one in this map.
                            successfulCheckinsKeyedByIdentifier.put(identifier,
                                                                    r);

                            // Retrieve result
                            successfulCheckinsKeyedByTaskNum.put(taskNumber,
                                                                 r);

                            String dID = r.getDId();
                            String dDocName = r.getDDocName();
                            String dOriginalName = r.getDOriginalName();
                            long dFileSize = r.getDFileSize();
                            long seconds = r.getDuration();

                            if( isVerbose() ) {
                                log(String.format("[task=%d | dID=%s | dDocName=%s | dOriginalName=%s | dFileSize=%d | duration=%d]",
                                                  taskNum, dID, dDocName,
                                                  dOriginalName, dFileSize,
                                                  seconds));
                            } else if( isSilent() == false ) {
                                log(String.format("[dID=%s | dDocName=%s | dOriginalName=%s]",
                                                  dID, dDocName,
                                                  dOriginalName));
                            }
                        } catch (ExecutionException | CancellationException wrappedException) {
                            // Every failed or cancelled task is counted and stored in the
                            // all-failed map under its task number.
                            exceptionsEncountered++;

                            // Save exception
                            allFailedCheckinsKeyedByTaskNum.put(taskNumber,
                                                                wrappedException);

                            // A cancelled future's CancellationException has no cause, so
                            // cancelled tasks appear only in the all-failed map.
                            if( wrappedException.getCause() != null ) {
                                Throwable cause =
                                    wrappedException.getCause();

                                // Only UploadException causes go into the two narrower maps. Any
                                // other cause is kept only in the all-failed map.
                                if( cause instanceof UploadException ) {
                                    UploadException ue =
                                        (UploadException)cause;
                                    failedCheckinsKeyedByTaskNum.put(taskNumber,
                                                                     ue);
                                    failedCheckinsKeyedByIdentifier.put(ue.getIdentifier(),
                                                                        ue);
                                }
                            }

                            log();
                            log("Error - " +
                                wrappedException.getMessage());

                            // Log out original exception
                            if( isVerbose() ) {
                                log(wrappedException);
                            }
                        } finally {
                            // Incrementing in finally keeps taskNumber aligned with the future's
                            // index after a failure.
                            taskNumber++;
                        }
                    }

                    // If any upload tasks failed, either throw or log the
                    // failure count
                    if( exceptionsEncountered > 0 ) {
                        // The total shown is queueSize, which is the item count, or 1 when there
                        // are no items. For example, 3 failures out of 10 items reads "3 of 10".
                        String msg =
                            String.format("Exceptions encountered during bulk upload. %d of %d checkin tasks failed.",
                                          exceptionsEncountered, queueSize);

                        if( throwAtCompletionOnThreadException ) {
                            // Throwing discards the filled results object. When main is the
                            // caller, the process exits with status 1.
                            throw new Exception(msg);
                        } else {
                            log();
                            log("Error - " + msg);
                        }
                    } else {
                        if( isVerbose() ) {
                            log(ClientMessages.ucmclient_upload_stats(duration).toString());
                        }
                    }
                }
            }

            return results;
        } else {
            // Reached both for an explicit ping and when no file, directory or preset list was
            // supplied.
            ping();

            return null;
        }
    }

    /**
     * Returns null when no primary file option is given. Otherwise it builds one source carrying
     * an explicit alternate, a generated alternate, or no alternate.
     */
    protected CheckinSource processLocalFileIfSpecified() throws IOException {
        CheckinSource item = null;
        ProgramOptionsProcessor op = getOptionsProcessor();
        // All the alias names are passed to op.get. A null result means no single file was
        // requested.
        String primaryFile =
            ClientUtils.getStringIfPostTrimNonEmpty(op.get("primaryFile",
                                                           "primary",
                                                           "inputFile",
                                                           "uploadFile",
                                                           "file"));

        if( primaryFile != null ) {
            File primary = ClientUtils.getReadableFile(primaryFile);
            String identifier;
            identifier =
                    ClientUtils.getStringIfPostTrimNonEmpty(op.get("identifier",
                                                                   "checkinIdentifier"));
            // Without an identifier option, the absolute path of the primary file identifies the
            // item in the results maps.
            if( identifier == null ) {
                identifier = primary.getAbsolutePath();
            }

            String primaryType =
                ClientUtils.getStringIfPostTrimNonEmpty(op.get("contentType",
                                                               "mimeType",
                                                               "primaryContentType",
                                                               "primaryMimeType",
                                                               "primaryFileContentType"));
            // A missing content type falls back to application/octet-stream. The alternate file
            // below uses the same fallback.
            if( primaryType == null ) {
                primaryType = "application/octet-stream";
            }

            String primaryName =
                ClientUtils.getStringIfPostTrimNonEmpty(op.get("originalName",
                                                               "dOriginalName",
                                                               "primaryName",
                                                               "primaryFileName"));
            String primaryLanguage =
                ClientUtils.getStringIfPostTrimNonEmpty(op.get("primaryLanguage",
                                                               "primaryFileLanguage",
                                                               "dLanguage"));
            String primaryCharacterSet =
                ClientUtils.getStringIfPostTrimNonEmpty(op.get("primaryCharacterSet",
                                                               "primaryFileCharacterSet",
                                                               "dCharacterSet"));

            // There is no default name: a null here means no dDocName is sent and no checkout is
            // done.
            String dDocName =
                ClientUtils.getStringIfPostTrimNonEmpty(op.get("dDocName"));
            // The title defaults to the primary file's name. For example, /tmp/report.pdf gives
            // report.pdf.
            String dDocTitle = getDocTitle(op, primary.getName());
            String dSecurityGroup = getSecurityGroup(op);
            String dDocAccount = getDocAccount(op);
            String dDocType = getDocType(op);

            // If alternateFile is specified, include it in the checkin source
            String alternateFile =
                ClientUtils.getStringIfPostTrimNonEmpty(op.get("alternateFile",
                                                               "alternate"));

            // An explicit alternate file takes precedence over the generateAlternate option.
            if( alternateFile != null ) {
                File alternate = ClientUtils.getReadableFile(alternateFile);
                String alternateType =
                    ClientUtils.getStringIfPostTrimNonEmpty(op.get("alternateContentType",
                                                                   "alternateMimeType"));
                if( alternateType == null ) {
                    alternateType = "application/octet-stream";
                }

                String alternateName =
                    ClientUtils.getStringIfPostTrimNonEmpty(op.get("alternateName",
                                                                   "alternateFileName"));
                String alternateLanguage =
                    ClientUtils.getStringIfPostTrimNonEmpty(op.get("alternateLanguage",
                                                                   "alternateFileLanguage"));
                // The dCharacterSet alias is also read for the primary character set above, so
                // that one option supplies both values.
                String alternateCharacterSet =
                    ClientUtils.getStringIfPostTrimNonEmpty(op.get("alternateCharacterSet",
                                                                   "alternateFileCharacterSet",
                                                                   "dCharacterSet"));

                item =
                        new LocalFileCheckinSource(identifier, dDocName, dDocTitle,
                                                   dSecurityGroup,
                                                   dDocAccount, dDocType, primary,
                                                   primaryType, primaryName,
                                                   primaryLanguage,
                                                   primaryCharacterSet,
                                                   alternate, alternateType,
                                                   alternateName,
                                                   alternateLanguage,
                                                   alternateCharacterSet);
            } else if( ClientUtils.getBooleanValue(op.get("generateAlternate",
                                                          "createAlternate"),
                                                   false, true) ) {
                // The alternate is built from in-memory bytes. On a fresh ByteArrayInputStream,
                // available() returns the full byte length used as the size.
                ByteArrayInputStream bis =
                    new ByteArrayInputStream(ALTERNATE_AUTO_GENERATED_STRING.getBytes("UTF-8"));
                // Default to <primaryFileName + .nfo> extension if no name
                // was specified
                String alternateName =
                    ClientUtils.getStringIfPostTrimNonEmpty(op.get("alternateName"));

                // Only the alternateName key is read here. The default appends .nfo, so report.pdf
                // gives report.pdf.nfo.
                if( alternateName == null ) {
                    alternateName =
                            primary.getName() + ".nfo";
                }


                TransferFile altFile =
                    new TransferFile(bis, alternateName, bis.available(),
                                     "text/plain");
                item =
                        new LocalFileCheckinSource(identifier, dDocName, dDocTitle,
                                                   dSecurityGroup,
                                                   dDocAccount,
                                                   dDocType, primary,
                                                   primaryType,
                                                   primaryName,
                                                   primaryLanguage,
                                                   primaryCharacterSet,
                                                   altFile, null,
                                                   "UTF-8");
            } else // no alternate defined
                item =
                        new LocalFileCheckinSource(identifier, dDocName, dDocTitle,
                                                   dSecurityGroup,
                                                   dDocAccount,
                                                   dDocType, primary,
                                                   primaryType,
                                                   primaryName,
                                                   primaryLanguage,
                                                   primaryCharacterSet);
        }

        return item;
    }

    /**
     * Returns null when no directory option is given. It returns an empty list when the directory
     * yields no files, and otherwise one source per file in the order returned by
     * getDirectoryFiles.
     */
    protected List<CheckinSource> processLocalDirectoryIfSpecified() throws IOException {
        List<CheckinSource> items = null;
        ProgramOptionsProcessor op = getOptionsProcessor();
        String localDir =
            ClientUtils.getStringIfPostTrimNonEmpty(op.get("directory",
                                                           "localDirectory",
                                                           "uploadDirectory",
                                                           "sourceDirectory"));

        if( localDir != null ) {
            File[] files =
                ClientUtils.getDirectoryFiles(localDir);

            // A null file array is treated the same as an empty one.
            if( files != null && files.length > 0 ) {
                // Security group, account, type and content type are resolved once and shared by
                // every file. Any "defaulting" messages are therefore logged only once.
                String dSecurityGroup = getSecurityGroup(op);
                String dDocAccount = getDocAccount(op);
                String dDocType = getDocType(op);

                String primaryType =
                    ClientUtils.getStringIfPostTrimNonEmpty(op.get("contentType",
                                                                   "mimeType",
                                                                   "primaryContentType",
                                                                   "primaryMimeType",
                                                                   "primaryFileContentType"));

                if( primaryType == null ) {
                    primaryType = "application/octet-stream";
                }

                items = new ArrayList<CheckinSource>(files.length);
                boolean generateAlternate =
                    ClientUtils.getBooleanValue(op.get("generateAlternate",
                                                       "createAlternate"),
                                                false, true);

                for (File primary : files) {
                    // Per-file values are fixed: no dDocName, the title is the file name, and the
                    // identifier is the absolute path. No original name, language or character set
                    // is set.
                    String dDocName = null;
                    String dDocTitle = primary.getName();
                    String identifier = primary.getAbsolutePath();
                    CheckinSource item = null;

                    if( generateAlternate ) {
                        // Each generated alternate gets its own ByteArrayInputStream, so no stream
                        // is shared between sources.
                        ByteArrayInputStream bis =
                            new ByteArrayInputStream(ALTERNATE_AUTO_GENERATED_STRING.getBytes("UTF-8"));
                        String alternateName =
                            primary.getName() + ".nfo";

                        TransferFile altFile =
                            new TransferFile(bis, alternateName,
                                             bis.available(),
                                             "text/plain");
                        item =
                                new LocalFileCheckinSource(identifier, dDocName,
                                                           dDocTitle,
                                                           dSecurityGroup,
                                                           dDocAccount,
                                                           dDocType, primary,
                                                           primaryType, null,
                                                           null, null,
                                                           altFile, null,
                                                           "UTF-8");
                    } else {
                        item =
                                new LocalFileCheckinSource(identifier, dDocName,
                                                           dDocTitle,
                                                           dSecurityGroup,
                                                           dDocAccount,
                                                           dDocType, primary,
                                                           primaryType, null,
                                                           null, null);
                    }

                    items.add(item);
                }
            } else {
                // An empty list, rather than null, keeps run on the bulk path with zero tasks
                // instead of pinging.
                items = new ArrayList<CheckinSource>(0);

                if( isSilent() == false ) {
                    log(ClientMessages.ucmclient_upload_no_files_in_local_directory_warning(localDir).toString());
                }
            }
        }

        return items;
    }

    /**
     * Returns the dDocTitle option when non-blank, otherwise the given default. The default is
     * logged unless silent or quiet.
     */
    protected String getDocTitle(ProgramOptionsProcessor op,
                                 String defaultTitle) {
        String dDocTitle =
            ClientUtils.getStringIfPostTrimNonEmpty(op.get("dDocTitle"));

        if( dDocTitle == null ) {
            dDocTitle = defaultTitle;

            if( isSilent() == false && isQuiet() == false ) {
                log(" * " +
                    ClientMessages.ucmclient_defaulting_value_for_option("dDocTitle",
                                                                         dDocTitle).toString());
            }
        }

        return dDocTitle;
    }

    /**
     * Falls back to the Public security group, logging the default unless silent or quiet.
     */
    protected String getSecurityGroup(ProgramOptionsProcessor op) {
        String dSecurityGroup =
            ClientUtils.getStringIfPostTrimNonEmpty(op.get("dSecurityGroup"));

        if( dSecurityGroup == null ) {
            dSecurityGroup = "Public";

            if( isSilent() == false && isQuiet() == false ) {
                log(" * " +
                    ClientMessages.ucmclient_defaulting_value_for_option("dSecurityGroup",
                                                                         "Public").toString());
            }
        }

        return dSecurityGroup;
    }

    /**
     * With no account given, it throws if an account is required and otherwise returns an empty
     * string. A given account is passed through transformAccount only when the transformed flag is
     * set.
     */
    protected String getDocAccount(ProgramOptionsProcessor op) {
        boolean accountRequired =
            ClientUtils.getTrimmedStringBooleanValue(op.get(ACCOUNT_REQUIRED));
        boolean accountTransformed =
            ClientUtils.getTrimmedStringBooleanValue(op.get(ACCOUNT_TRANSFORMED));
        String dDocAccount =
            ClientUtils.getStringIfPostTrimNonEmpty(op.get("dDocAccount"));

        if( dDocAccount == null ) {
            if( accountRequired ) {
            throw new IllegalStateException(ClientMessages.ucmclient_required_option_error("dDocAccount").toExceptionString());
            }

            // Unlike the other defaults, this empty-account default is logged only in verbose
            // mode.
            dDocAccount = "";

            if( isVerbose() ) {
                log(" * " +
                    ClientMessages.ucmclient_defaulting_value_for_option("dDocAccount",
                                                                         "").toString());
            }
        } else if( accountTransformed ) {
        String transformed = ClientUtils.transformAccount(dDocAccount);

            if( isVerbose() ) {
                log(" * " +
                    ClientMessages.ucmclient_option_transformed("dDocAccount",
                                                                dDocAccount,
                                                                transformed).toString());
            }

            dDocAccount = transformed;
        }

        return dDocAccount;
    }

    /**
     * Falls back to the Document type, logging the default unless silent or quiet.
     */
    protected String getDocType(ProgramOptionsProcessor op) {
        String dDocType =
            ClientUtils.getStringIfPostTrimNonEmpty(op.get("dDocType"));

        if( dDocType == null ) {
            dDocType = "Document";

            if( isSilent() == false && isQuiet() == false ) {
                log(" * " +
                    ClientMessages.ucmclient_defaulting_value_for_option("dDocType",
                                                                         "Document").toString());
            }
        }

        return dDocType;
    }

    /**
     * Runs only when a dDocName is known and the checkout option is true. A -22 status is ignored
     * by default.
     */
    protected void performCheckoutIfRequested(ProgramOptionsProcessor op,
                                              String dDocName) throws Exception {
        boolean performCheckout =
            ClientUtils.getBooleanValue(op.get("checkout"),
                                        false, true);

        if( dDocName != null && performCheckout ) {
            boolean ignoreCheckoutErrorNeg22 =
                ClientUtils.getBooleanValue(op.get("ignoreCheckoutErrorNeg22"),
                                            true,
                                            true);
            checkout(dDocName, ignoreCheckoutErrorNeg22);
        }
    }

    /**
     * Sends CHECKOUT_BY_NAME for the name and waits for the response. Only a non-zero status that
     * is not an ignored -22 reaches throwOnResponseError.
     */
    protected void checkout(String dDocName,
                            boolean ignoreCheckoutErrorNeg22) throws Exception {
        Generic request = createServiceRequest("CHECKOUT_BY_NAME");

        GenericUtils.addRequestProperty(request, "dDocName", dDocName);

        if( isVerbose() ) {
            log();
            log(ClientMessages.ucmclient_content_server_request_payload().toString());
            log(request);
        }

        long initial = System.currentTimeMillis();

        if( isSilent() == false && isQuiet() == false ) {
            log(ClientMessages.ucmclient_performing_checkout().toString());
        }

        Generic response = sendRequest(request);

        // Did we get a response ?
        if( response == null ) {
            throw new IllegalStateException(ClientMessages.ucmclient_checkout_response_null_error().toExceptionString());
        }

        // A status of 0 skips all error handling. With the ignore flag on, -22 only logs a notice
        // and is then reported as a successful checkout.
        int statusCode = GenericUtils.getResponseCode(response);

        // A status code of -22 can optionally be ignored
        if( statusCode != 0 ) {
            if( statusCode == -22 &&
                ignoreCheckoutErrorNeg22 ) {
                if( isSilent() == false && isQuiet() == false ) {
                    log(ClientMessages.ucmclient_checkout_ignore_status22().toString());
                }
            } else {
                // Did we get a response error (checkout failure)
                GenericUtils.throwOnResponseError(response);
            }
        }

        long duration = (System.currentTimeMillis() - initial) / 1000;

        if( isVerbose() ) {
            log(ClientMessages.ucmclient_checkout_stats(duration).toString());
            log();

            log(ClientMessages.ucmclient_content_server_response_payload().toString());
            log(response);
        }

        if( isSilent() == false ) {
            log(ClientMessages.ucmclient_checkout_successful().toString());
        }
    }

    /**
     * Must be called before run to take effect. Once set, the file and directory options are
     * ignored.
     */
    public void setCheckinItems(List<CheckinSource> checkinItems) {
        m_checkinItems = checkinItems;
    }

    public List<CheckinSource> getCheckinItems() {
        return m_checkinItems;
    }

    /**
     * Builds "UploadTool [r<rev>]/[p<parent rev>]" from this class's and AbstractTool's version
     * strings. Only this class's revision is checked, and when it is null or empty the result is
     * plain "UploadTool".
     */
    @Override
    protected String getToolClassAndRevision() {
        String revision =
            ClientUtils.getRevision(idcVersionInfo(null));
        String parentRevision =
            ClientUtils.getRevision(AbstractTool.idcVersionInfo(null));

        return "UploadTool" +
            ((revision != null &&
              revision.length() > 0) ? " [r" +
                                       revision + "]" +
                                       "/" +
                                       "[p" +
                                       parentRevision + "]" : "");
    }

    /**
     * Usage text comes from the localized message bundle.
     */
    @Override
    protected String getUsage() {
        return ClientMessages.ucmclient_upload_usage().toString();
    }

    @Override
    protected String getToolHeader() {
        return TOOL;
    }

    @Override
    protected String getToolRestrictionsOptionsResource() {
        return TOOL_RESTRICTIONS_OPTIONS_RESOURCE;
    }

    @Override
    protected String getToolDefaultOptionsResource() {
        return TOOL_DEFAULT_OPTIONS_RESOURCE;
    }

    /**
     * Holds the five maps by reference as passed in. The getters return those same maps, so run
     * fills them after this object is built.
     */
    public static class UploadResults {
        private Map<Integer, CheckinResponse> m_successfulCheckinsKeyedByTaskNum;
        private Map<String, CheckinResponse> m_successfulCheckinsKeyedByIdentifier;
        /**
         * Holds every failure, including cancellations and causes other than UploadException. The
         * two maps below hold only UploadException causes.
         */
        private Map<Integer, Exception> m_allFailedCheckinsKeyedByTaskNum;
        private Map<Integer, UploadException> m_failedCheckinsKeyedByTaskNum;
        private Map<String, UploadException> m_failedCheckinsKeyedByIdentifier;

        public UploadResults(Map<Integer, CheckinResponse> successfulCheckinsKeyedByTaskNum,
                             Map<String, CheckinResponse> successfulCheckinsKeyedByIdentifier,
                             Map<Integer, Exception> allFailedCheckinsKeyedByTaskNum,
                             Map<Integer, UploadException> failedCheckinsKeyedByTaskNum,
                             Map<String, UploadException> failedCheckinsKeyedByIdentifier) {
            m_successfulCheckinsKeyedByTaskNum =
                    successfulCheckinsKeyedByTaskNum;
            m_successfulCheckinsKeyedByIdentifier =
                    successfulCheckinsKeyedByIdentifier;
            m_allFailedCheckinsKeyedByTaskNum =
                    allFailedCheckinsKeyedByTaskNum;
            m_failedCheckinsKeyedByTaskNum =
                    failedCheckinsKeyedByTaskNum;
            m_failedCheckinsKeyedByIdentifier =
                    failedCheckinsKeyedByIdentifier;
        }

        public Map<Integer, CheckinResponse> getSuccessfulCheckinsKeyedByTaskNum() {
            return m_successfulCheckinsKeyedByTaskNum;
        }

        public Map<String, CheckinResponse> getSuccessfulCheckinsKeyedByIdentifier() {
            return m_successfulCheckinsKeyedByIdentifier;
        }

        public Map<Integer, Exception> getAllFailedCheckinsKeyedByTaskNum() {
            return m_allFailedCheckinsKeyedByTaskNum;
        }

        public Map<Integer, UploadException> getFailedCheckinsKeyedByTaskNum() {
            return m_failedCheckinsKeyedByTaskNum;
        }

        public Map<String, UploadException> getFailedCheckinsKeyedByIdentifier() {
            return m_failedCheckinsKeyedByIdentifier;
        }
    }

    /**
     * This static method hides any static method of the same name in AbstractTool. Its argument is
     * ignored, and getRevision reads the revision from the returned string.
     */
    public static Object idcVersionInfo(Object arg) {
        return "releaseInfo=dev,releaseRevision=$Rev: 122373 $";
    }
}
