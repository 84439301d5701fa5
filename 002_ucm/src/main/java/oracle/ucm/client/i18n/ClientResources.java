/*
 * Supplies the client's user-facing text as a java.util.ListResourceBundle: contents maps message
 * keys to the usage screens of the connection, download, upload, search and storage-migration
 * tools, plus the progress, statistics and error lines they print. getContents hands that table to
 * the ListResourceBundle machinery, which turns it into a key lookup the first time the bundle is
 * queried; callers then fetch text by key through getString or getObject. Values with {n} or
 * {n,number} placeholders follow java.text.MessageFormat pattern syntax and need their arguments
 * supplied in index order. idcVersionInfo stands apart from the table and returns a fixed release
 * string.
 */
package oracle.ucm.client.i18n;

import java.util.ListResourceBundle;

/**
 * Returns all messages, errors, strings, and other human-readable
 * output supported by IDC client libraries.
 */
public class ClientResources extends ListResourceBundle
{
    /**
     * Returns all human-readable output supported by IDC client libraries.
     * 
     * @return all human-readable output supported by IDC client libraries.
     */
    protected Object[][] getContents()
    {
        // ListResourceBundle calls this once, lazily, to build its internal key map. Each row must
        // be a {String key, value} pair: a non-String key fails with ClassCastException, and a
        // null key or value fails with NullPointerException at that first lookup. When a key
        // repeats, the later row overwrites the earlier one in the map. The shared static array is
        // returned as is, so edits to it after loading do not reach an already built bundle.
        // Worked example: the UCMCLIENT_DOWNLOAD_STATS pattern formatted with 3 and 1048576 under
        // a US locale gives "... file download took 3 seconds, 1,048,576 bytes were read.", since
        // {1,number} adds grouping separators.
        return contents;
    }

    /**
     * Returns release version information of software.
     */
    public static java.lang.Object idcVersionInfo(java.lang.Object key)
    {
        // The key argument is never read, so every call, including one with null, returns the same
        // literal. That literal holds two comma-separated name=value pairs, releaseInfo and
        // releaseRevision, and a caller that needs one field must split on commas and then on '='.
        // Being static, it can be called without loading the resource bundle or building its
        // lookup table.
        return "releaseInfo=dev,releaseRevision=$Rev: 128389 $";
    }

    /**
     * Structured message storage of all human-readable output
     * used by the IDC client library. Message are stored as
     * "{key, value}" pairs. Messages have a signature similar to:
     *   {key, message value}
     * ie.
     *   {"key", "value"}
     * or
     *   {"CONNECTION_REFUSED_MESSAGE", "Connection refused: {0}"}
     * 
     * No carriage returns or line feeds are embedded with the key.
     */
    static final Object[][] contents = 
    {
        {"UCMCLIENT_CONNECTION_USAGE",
            "Advanced Connection Settings :-\n" +
            "--ping              Perform ping test to validate connection URL and credentials\n" +
            "--socketTimeout     Override socket timeout (value is specified in seconds)\n" +
            "--verbose           Verbose Output - log full Request/Response DataBinders\n" +
            "\n" +
            "RIDC-based transfer utility :-\n" +
            "------------------------------\n" +
            "connection example: -url=https://xxx.oraclecloud.com/cs/idcplg\n" +
            "\n" +
            "proxy settings:\n" +
            "--proxyHost         HTTP[S] proxy host\n" +
            "--proxyPort         HTTP[S] proxy port number\n" +
            "--proxyUsername     Username (if applicable) for authenticating with the proxy\n" +
            "--proxyPassword     Password supplied on command-line for proxy authentication\n" +
            "--proxyPasswordFile Password read from text file on first line\n" +
            "--nonProxyHosts     No-proxy pattern - hosts that proxy should not be applied\n" +
            "                    e.g. login.acme.com|*.internal.acme.com\n" +
            "\n" +
            "Generic soap-based transfer utility :-\n" +
            "--------------------------------------\n" +
            "connection example: -url=https://xxx.oraclecloud.com/idcws " + "\n" +
            "policy example:     -policy=oracle/wss_username_token_over_ssl_client_policy\n" +
            "\n" +
            "proxy settings:\n" +
            "-Dhttp.proxyHost    HTTP proxy host\n" +
            "-Dhttp.proxyPort    HTTP proxy port number\n" +
            "-Dhttps.proxyHost   HTTPS proxy host\n" +
            "-Dhttps.proxyPort   HTTPS proxy port number\n" +
            "-Dhttp.nonProxyHosts No-proxy pattern - hosts that proxy should not be applied\n" +
            "\n" +
            "Two-way SSL example - supplying JVM details of where to find client's privatekey:\n" +
            "-Djavax.net.ssl.keyStore=\"/path/to/clientkeystore.p12\"\n" +
            "-Djavax.net.ssl.keyStoreType=\"PKCS12\"\n" +
            "-Djavax.net.ssl.keyStorePassword=\"SecretPassw0rd\""
        }
        ,{"UCMCLIENT_DOWNLOAD_USAGE",
            "Connection settings :-\n" +
            "--url           Connection URL  (for examples, invoke --connectionhelp)\n" +
            "--username      Username\n" +
            "--password      Password supplied on command-line\n" +
            "--passwordFile  Password read from text file on first line\n" +
            "\n" +
            "Source item settings :-\n" +
            "--dID           id uniquely identifying a specific revision of a content item\n" +
            "--dDocName      id identifying a content item\n" +
            "--RevisionSelectionMethod=Latest|LatestReleased\n" +
            "--rendition     rendition to download: Primary / Web / Alternative\n" +
            "\n" +
            "Destination/Output settings :-\n" +
            "--outputFile    Output file to write; defaults to dOriginalName of revision \n" +
            "--outputDir     Write file using dOriginalName to specified output directory\n" +
            "--md5           Return an MD5 digest of the stream as a 32 digit hexadecimal\n" +
            "\n" +
            "Notes:\n" +
            "A content item is comprised of one or more revisions of a file.\n" +
            "Revisions of a content item share the same dDocName value.\n" +
            "Every revision in the system has a unique dID value allowing direct access.\n" +
            "\n" +
            "To download a specific revision of a content item, specify the unique dID \n" +
            "identifier. To download the latest (or latest released) revision of a \n" +
            "content item, specify a dDocName value and a revision selection method."
        }
        ,{"UCMCLIENT_UPLOAD_USAGE",
            "Connection settings :-\n" +
            "--url            Connection URL  (for examples, invoke --connectionhelp)\n" +
            "--username       Username\n" +
            "--password       Password supplied on command-line\n" +
            "--passwordFile   Password read from text file on first line\n" +
            "\n" +
            "Source file settings :-\n" +
            "--primaryFile    Fully-qualified path of local primary file to upload\n" +
            "\n" +
            "Destination item settings :-\n" +
            "--dDocTitle      Document Title\n" +
            "--dDocType       Document Type: Application / Binary / Document / System\n" +
            "--dSecurityGroup Security Group\n" +
            "--dDocAccount    Security Account\n" +
            "\n" +
            "Versioning settings :-\n" +
            "--dDocName       Existing document's dDocName value\n" +
            "--checkout       Perform checkout first if adding a new revision\n" +
            "\n" +
            "Advanced settings :-\n" +
            "--directory      Upload all files from the specified local directory\n" +
            "--threads        Number of concurrent upload worker threads to leverage\n" +
            "--alternateFile  Fully-qualified path of local alternate file to upload\n" +
            "--progressBar    (RIDC-based tool only) show upload progress\n" +
            "\n" +
            "Notes:\n" +
            "A content item is comprised of one or more revisions of a file.\n" +
            "Revisions of a content item share the same dDocName value.\n" +
            "Every revision in the system has a unique dID value allowing direct access.\n" +
            "\n" +
            "When creating a new content item, system generated dDocName and dID values\n" +
            "will be returned.  To add a version/revision to an existing content item,\n" +
            "specify --dDocName when performing the checkin.  Note that the existing \n" +
            "content item must be checked out in order to add a new revision." 
        }
        , {"UCMCLIENT_SEARCH_USAGE",
            "Connection settings :-\n" +
            "--url            Connection URL  (for examples, invoke --connectionhelp)\n" +
            "--username       Username\n" +
            "--password       Password supplied on command-line\n" +
            "--passwordFile   Password read from text file on first line\n" +
            "\n" +
            "--ResultCount    Maximum number of search results to return.\n" +
            "\n" +
            "--allDocs        Search includes old revisions [true/false(default)]\n" +
            "\n" +
            "Query settings :-\n" +
            "--dID            Search on unique id (number)\n" +
            "--dDocName       Search on content item identifier (string)\n" +
            "--dDocTitle      Search on document title (string)\n" +
            "--dOriginalName  Search on original name / filename (string)\n" +
            "--dExtension     Search on file extension (string)\n" +
            "--xComments      Search on document comments field (string)\n" +
            "--dFileSize      Search on file size (number)\n" +
            "--dSecurityGroup Search on security group (string)\n" +
            "--dDocAccount    Search on security account (string)\n" +
            "--dDocCreator    Search on document creator (string)\n" +
            "--dDocAuthor     Search on revision author (string)\n" +
            "--dDocLastModifier     Search on document last modifier (string)\n" +
            "--dInDate              Search on release date (date)\n" +
            "--dDocCreatedDate      Search on create date (date)\n" +
            "--dDocLastModifiedDate Search on last modified date (date)\n" +
            "--xCollectionID  Search for items in Folders_g collection (number)\n" +
            "--collectionPath Search for items in Folders_g collection (string)\n" +
            "\n" +
            "Sort settings :-\n" +
            "--SortField      Sort query results based on the specified metadata field\n" +
            "--SortOrder      Sort order: ASC (ascending) / DESC (descending); default: ASC\n" +
            "\n" +
            "Search Result Output settings :-\n" +
            "--defaultFields  Output core metadata fields [true(default)/false]\n" +
            "--moreFields     Output more detailed metadata fields [true/false(default)]\n" +
            "--fields         User-specified fields to render e.g. dID,dDocName\n" +
            "\n" +
            "Notes:\n" +
            "Supported query operators for number fields: =, <=, >=, !=\n" +
            "Supported query operators for string fields: =, !=, %=, !%=, ^=, $= \n" +
            "Supported query operators for date fields: <=, >=\n" +
            "\n" +
            "Examples:\n" +
            "--dID>=100       : dID greater than or equals 100\n" +
            "--dDocName$=23   : dDocName ends with 23\n" +
            "--dDocName^=FA   : dDocName starts with FA\n" +
            "--dDocName!%=789 : dDocName does not contain substring 789\n" +
            "--dInDate>=2013-12-22 11:17:44Z : dates are iso8601 format with UTC time zone"
        }
        , {"UCMCLIENT_STORAGE_USAGE",
            "Connection settings :-\n" +
            "--url           Connection URL  (for examples, invoke --connectionhelp)\n" +
            "--username      Username\n" +
            "--password      Password supplied on command-line\n" +
            "--passwordFile  Password read from text file on first line\n" +
            "\n" +
            "Processing settings :-\n" +
            "--dryRun        Candidates for storage rule switch are identified but no actual\n" +
            "                migration to securefile is performed. [true(default)/false]\n" +
            "--abortOnFirstFailure  Abort the migration process should an individual \n" +
            "                document migration fail [true/false(default)]\n" +
            "--reindex       Documents migrated should be reindexed [true/false(default)]\n" +
            "\n" +
            "Search settings :-\n" +
            "--allDocs        old revisions of documents are included in the search \n" +
            "                 for candidate documents [true(default)/false]\n" +
            "--ResultCount    Maximum number of candidate documents to identify for \n" +
            "                 storage rule switch for this invocation of the tool.\n" +
            "\n" +
            "Notes:\n" +
            "Documents will not actually be migrated to securefile storage \n" +
            "unless --dryRun=false is specified.\n" +
            "\n" +
            "Should a specific document fail migration, documents migrated prior to the \n" +
            "failure remain migrated regardless of the --abortOnFirstFailure setting.\n" +
            "\n" +
            "Unless otherwise recommended by Oracle, reindex should be set to false (or \n" +
            "not provided) -  meaning document should bypass refinery and indexer stages.\n" +
            "\n" +
            "Refer to formal documentation for advanced search options that can be supplied."
        }

       , {"UCMCLIENT_PROGRAM_OPTIONS_SUPPLIED", "Program options supplied:"}
       , {"UCMCLIENT_INVALID_OPTION_ERROR",  "Invalid program option \"{0}\"."}
       , {"UCMCLIENT_INVALID_OPTION_VALUE_ERROR", "Invalid value \"{1}\" provided for program option \"{0}\"."}
       , {"UCMCLIENT_REQUIRED_OPTION_ERROR",  "Program option \"{0}\" must be provided."}
       , {"UCMCLIENT_DEFAULTING_VALUE_FOR_OPTION", "\"{0}\" option not set; defaulting option to value \"{1}\"."}
       , {"UCMCLIENT_OPTION_TRANSFORMED", "\"{0}\" option was transformed from \"{1}\" to \"{2}\"."}
       , {"UCMCLIENT_FILE_READ_ERROR", "File \"{0}\" cannot be read."}
       , {"UCMCLIENT_FILE_WRITE_ERROR", "File \"{0}\" cannot be written to." }
       , {"UCMCLIENT_LOG_FILE_WRITE_ERROR", "Log file \"{0}\" cannot be written to." }
       , {"UCMCLIENT_PASSWORD_FILE_READ_ERROR", "Password file \"{0}\" cannot be read."}
       , {"UCMCLIENT_PERFORMING_CONNECTION_TEST", "Performing connection test (PING_SERVER) ..."}
       , {"UCMCLIENT_CONNECTION_TEST_RESPONSE", "Response for connection test (PING_SERVER) ..."}
       , {"UCMCLIENT_CONNECTION_TEST_SUCCESSFUL", "Connection test successful."}
       , {"UCMCLIENT_UNEXPECTED_USER_ERROR", "Connection test unexpectedly returned user \"{0}\"." }
       , {"UCMCLIENT_CONTENT_SERVER_UNAVAILABLE_ERROR", "Oracle WebCenter Content Server cannot be reached or is unavailable."}

       , {"UCMCLIENT_PERFORMING_DOWNLOAD", "Performing download (GET_FILE) ..."}
       , {"UCMCLIENT_DOWNLOAD_RESPONSE_NULL_ERROR", "Response to download (GET_FILE) is NULL."}
       , {"UCMCLIENT_DOWNLOAD_RESPONSE_NOT_A_STREAM_ERROR", "Content Server responded to download (GET_FILE) request with an error payload."}
       , {"UCMCLIENT_DOWNLOAD_REPORTED_SIZE", "... file download reported size: {0,number} bytes"}
       , {"UCMCLIENT_DOWNLOAD_STATS", "... file download took {0,number} seconds, {1,number} bytes were read."}
       , {"UCMCLIENT_DOWNLOAD_SUCCESSFUL", "Download successful."}
       , {"UCMCLIENT_DOWNLOAD_OUTPUT_FILE", "Wrote file \"{0}\"."}

       , {"UCMCLIENT_PERFORMING_UPLOAD", "Performing upload (CHECKIN_UNIVERSAL) ..."}
       , {"UCMCLIENT_UPLOAD_NO_FILES_IN_LOCAL_DIRECTORY_WARNING", "Warning - no readable files were found in directory  \"{0}\" for upload."}
       , {"UCMCLIENT_UPLOAD_RESPONSE_NULL_ERROR", "Response to upload (CHECKIN_UNIVERSAL) is NULL."}
       , {"UCMCLIENT_UPLOAD_RESPONSE_NOT_A_BINDER_ERROR", "Response to upload (CHECKIN_UNIVERSAL) request cannot be processed."}
       , {"UCMCLIENT_UPLOAD_STATS", "... file upload took {0,number} seconds."}
       , {"UCMCLIENT_UPLOAD_SUCCESSFUL", "Upload successful."}

       , {"UCMCLIENT_PERFORMING_CHECKOUT", "Performing checkout (CHECKOUT_BY_NAME) ..."}
       , {"UCMCLIENT_CHECKOUT_RESPONSE_NULL_ERROR", "Response to checkout (CHECKOUT_BY_NAME) is NULL."}
       , {"UCMCLIENT_CHECKOUT_RESPONSE_NOT_A_BINDER_ERROR", "Response to checkout (CHECKOUT_BY_NAME) request cannot be processed."}
       , {"UCMCLIENT_CHECKOUT_IGNORE_STATUS22", "... ignoring checkout status code -22."}
       , {"UCMCLIENT_CHECKOUT_STATS", "... checkout took {0,number} seconds."}
       , {"UCMCLIENT_CHECKOUT_SUCCESSFUL", "Checkout successful."}

       , {"UCMCLIENT_PERFORMING_SEARCH", "Performing search (GET_SEARCH_RESULTS) ..."}
       , {"UCMCLIENT_SEARCH_RESPONSE_NULL_ERROR", "Response to search (GET_SEARCH_RESULTS) is NULL."}
       , {"UCMCLIENT_SEARCH_RESPONSE_NOT_A_BINDER_ERROR", "Response to search (GET_SEARCH_RESULTS) request cannot be processed."}
       , {"UCMCLIENT_SEARCH_STATS", "... search took {0,number} seconds."}
       , {"UCMCLIENT_SEARCH_COMPLETED", "Search completed."}
       , {"UCMCLIENT_SEARCH_RESULTCOUNTS", "{0,number} of approximately {1,number} items that matched search criteria were returned."}

       , {"UCMCLIENT_STORAGEMIGRATION_GOODRULE", "Target storage rule \"{0}\" identified on server."}
       , {"UCMCLIENT_STORAGEMIGRATION_INVALIDRULE", "Target storage rule \"{0}\" not found on server."}
       , {"UCMCLIENT_STORAGEMIGRATION_SEARCHING", "Searching for candidate documents ..."}
       , {"UCMCLIENT_STORAGEMIGRATION_SEARCHRESULTCOUNTS_BATCHDETAILS", "{0,number} of approximately {1,number} candidate items are to be processed in this run."}
       , {"UCMCLIENT_STORAGEMIGRATION_CANDIDATE", "Document with dID {0} is a candidate for storage migration."}
       , {"UCMCLIENT_PERFORMING_STORAGEMIGRATION", "Performing storage migration for document with dID {0} ..."}
       , {"UCMCLIENT_STORAGEMIGRATION_RESPONSE_NULL_ERROR", "Response to storage migration request is NULL."}
       , {"UCMCLIENT_STORAGEMIGRATION_RESPONSE_NOT_A_BINDER_ERROR", "Response to storage migration request cannot be processed."}
       , {"UCMCLIENT_STORAGEMIGRATION_STATS", "... storage migration for document with dID {0} took {1,number} seconds."}
       , {"UCMCLIENT_STORAGEMIGRATION_FAILED", "Storage migration for document with dID {0} failed."}
       , {"UCMCLIENT_STORAGEMIGRATION_SUCCESSFUL", "Storage migration for document successful."}
       , {"UCMCLIENT_STORAGEMIGRATION_SKIPPED", "Document with dID {0} is already migrated to target storage."}
       , {"UCMCLIENT_STORAGEMIGRATION_RESULT", "Processed {0,number} documents, {1,number} failed migration, {2,number} succeeded, and {3,number} skipped."}
       , {"UCMCLIENT_STORAGEMIGRATION_DRYRUN_RESULT", "Processed {0,number} documents, {1,number} are migration candidates, {2,number} require no migration."}

       , {"UCMCLIENT_CONTENT_SERVER_REQUEST_PAYLOAD", "Content Server request payload:" }
       , {"UCMCLIENT_CONTENT_SERVER_RESPONSE_PAYLOAD", "Content Server response payload:"}
       , {"UCMCLIENT_CUSTOM_METADATA_ADDED_TO_REQUEST_PAYLOAD", "Custom metdata set: \"{0}\"=\"{1}\"." }
       , {"UCMCLIENT_INVALID_RESPONSE_ERROR", "Invalid Response received from {0} service request."}
    };

}
