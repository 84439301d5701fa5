/*
 * Builds localized client messages: each static factory pairs the one bundle name held in
 * CLIENT_RESOURCES with a fixed message key and returns a new LocalizedMessageWrapper. Factories
 * with parameters also pack their arguments into an Object array in declaration order, so a
 * parameter's position in the signature is its position in the message. No state is shared between
 * calls besides that constant, no factory caches, and the factories can be called in any order and
 * from any thread. The single non-message method, idcVersionInfo, returns a constant string and
 * ignores its argument.
 */
package oracle.ucm.client.i18n;

/**
 * Localized client messages.
 *
 */
public class ClientMessages
{
    /**
     * Bundle base name handed to every wrapper built below; it is a plain string, so nothing here
     * checks that a resource with this name or any of the keys exists, and moving or renaming the
     * resource requires editing this value by hand.
     */
    public static final String CLIENT_RESOURCES = "oracle.ucm.client.i18n.ClientResources";

    /**
     * Factories without message arguments use the two-argument wrapper constructor, and the key in
     * each is the method name upper-cased; keeping that pairing makes a missing or misspelled key
     * easy to spot by comparing the two.
     */
    public static LocalizedMessageWrapper ucmclient_connection_usage() {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_CONNECTION_USAGE");
        return msg;
    }

    public static LocalizedMessageWrapper ucmclient_download_usage() {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_DOWNLOAD_USAGE");
        return msg;
    }

    public static LocalizedMessageWrapper ucmclient_upload_usage() {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_UPLOAD_USAGE");
        return msg;
    }

    public static LocalizedMessageWrapper ucmclient_search_usage() {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_SEARCH_USAGE");
        return msg;
    }

    public static LocalizedMessageWrapper ucmclient_storage_usage() {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_STORAGE_USAGE");
        return msg;
    }

    /**
     * A new wrapper is created on every call, so callers may hold or change the returned object
     * without affecting later calls to the same factory.
     */
    public static LocalizedMessageWrapper ucmclient_program_options_supplied() {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_PROGRAM_OPTIONS_SUPPLIED");
        return msg;
    }

    /**
     * Parameterized factories wrap their arguments in a fresh array; a null argument is still
     * placed in a one-element array holding null, so the wrapper never receives a null array from
     * these methods.
     */
    public static LocalizedMessageWrapper ucmclient_invalid_option_error(final Object option) {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_INVALID_OPTION_ERROR", new Object[]{option});
        return msg;
    }

    /**
     * Argument order is the contract with the message text: option goes to index 0 and value to
     * index 1. Because both are typed Object, swapping them at a call site still compiles, so a
     * swap only shows up as wrong wording in the output.
     */
    public static LocalizedMessageWrapper ucmclient_invalid_option_value_error(final Object option, final Object value) {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_INVALID_OPTION_VALUE_ERROR", new Object[]{option, value});
        return msg;
    }

    public static LocalizedMessageWrapper ucmclient_required_option_error(final Object option) {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_REQUIRED_OPTION_ERROR", new Object[]{option});
        return msg;
    }

    /**
     * Same option-then-value order as the invalid-value factory above, so both messages can be fed
     * the same pair of values unchanged.
     */
    public static LocalizedMessageWrapper ucmclient_defaulting_value_for_option(final Object option, final Object value) {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_DEFAULTING_VALUE_FOR_OPTION", new Object[]{option, value});
        return msg;
    }

    /**
     * Three positional slots: for example, ucmclient_option_transformed("mode", "a", "b") yields
     * the array {"mode", "a", "b"}, putting the option at index 0, the old value at 1 and the new
     * value at 2.
     */
    public static LocalizedMessageWrapper ucmclient_option_transformed(final Object option, final Object from, final Object to) {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_OPTION_TRANSFORMED", new Object[]{option, from, to});
        return msg;
    }

    /**
     * File read and write errors each take a single file argument at index 0; the argument is
     * passed through as given, so whatever object the caller supplies is what the wrapper
     * receives.
     */
    public static LocalizedMessageWrapper ucmclient_file_read_error(final Object file) {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_FILE_READ_ERROR", new Object[]{file});
        return msg;
    }

    public static LocalizedMessageWrapper ucmclient_file_write_error(final Object file) {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_FILE_WRITE_ERROR", new Object[]{file});
        return msg;
    }

    public static LocalizedMessageWrapper ucmclient_log_file_write_error(final Object logFile) {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_LOG_FILE_WRITE_ERROR", new Object[]{logFile});
        return msg;
    }

    /**
     * Only the passwordFile argument reaches the array; nothing else from the caller is added to
     * the message.
     */
    public static LocalizedMessageWrapper ucmclient_password_file_read_error(final Object passwordFile) {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_PASSWORD_FILE_READ_ERROR", new Object[]{passwordFile});
        return msg;
    }

    public static LocalizedMessageWrapper ucmclient_performing_connection_test() {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_PERFORMING_CONNECTION_TEST");
        return msg;
    }

    public static LocalizedMessageWrapper ucmclient_connection_test_response() {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_CONNECTION_TEST_RESPONSE");
        return msg;
    }

    public static LocalizedMessageWrapper ucmclient_connection_test_successful() {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_CONNECTION_TEST_SUCCESSFUL");
        return msg;
    }

    /**
     * The unexpected user value is the sole argument, stored at index 0 of the array.
     */
    public static LocalizedMessageWrapper ucmclient_unexpected_user_error(final Object unexpectedUser) {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_UNEXPECTED_USER_ERROR", new Object[]{unexpectedUser});
        return msg;
    }

    public static LocalizedMessageWrapper ucmclient_content_server_unavailable_error() {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_CONTENT_SERVER_UNAVAILABLE_ERROR");
        return msg;
    }

    public static LocalizedMessageWrapper ucmclient_performing_download() {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_PERFORMING_DOWNLOAD");
        return msg;
    }

    /**
     * The null-response and not-a-stream errors carry no arguments, so any detail about the actual
     * response must be reported by the caller through some other message.
     */
    public static LocalizedMessageWrapper ucmclient_download_response_null_error() {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_DOWNLOAD_RESPONSE_NULL_ERROR");
        return msg;
    }

    public static LocalizedMessageWrapper ucmclient_download_response_not_a_stream_error() {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_DOWNLOAD_RESPONSE_NOT_A_STREAM_ERROR");
        return msg;
    }

    /**
     * reportedBytes travels as an Object, so the caller decides its numeric type and formatting;
     * this factory neither converts nor checks it.
     */
    public static LocalizedMessageWrapper ucmclient_download_reported_size(final Object reportedBytes) {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_DOWNLOAD_REPORTED_SIZE", new Object[]{reportedBytes});
        return msg;
    }

    /**
     * elapsedSeconds sits at index 0 and consumedBytes at index 1, the opposite of listing the
     * size first as the reported-size message does; both are Object, so mixing them up at a call
     * site goes unnoticed by the compiler.
     */
    public static LocalizedMessageWrapper ucmclient_download_stats(final Object elapsedSeconds, final Object consumedBytes) {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_DOWNLOAD_STATS", new Object[]{elapsedSeconds, consumedBytes});
        return msg;
    }

    public static LocalizedMessageWrapper ucmclient_download_successful() {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_DOWNLOAD_SUCCESSFUL");
        return msg;
    }

    public static LocalizedMessageWrapper ucmclient_download_output_file(final Object localFile) {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_DOWNLOAD_OUTPUT_FILE", new Object[]{localFile});
        return msg;
    }

    public static LocalizedMessageWrapper ucmclient_performing_upload() {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_PERFORMING_UPLOAD");
        return msg;
    }

    public static LocalizedMessageWrapper ucmclient_upload_no_files_in_local_directory_warning(final Object directory) {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_UPLOAD_NO_FILES_IN_LOCAL_DIRECTORY_WARNING", new Object[]{directory});
        return msg;
    }

    public static LocalizedMessageWrapper ucmclient_upload_response_null_error() {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_UPLOAD_RESPONSE_NULL_ERROR");
        return msg;
    }

    public static LocalizedMessageWrapper ucmclient_upload_response_not_a_binder_error() {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_UPLOAD_RESPONSE_NOT_A_BINDER_ERROR");
        return msg;
    }

    /**
     * Unlike the download stats message, the upload stats message has a single slot,
     * elapsedSeconds at index 0, and no byte count.
     */
    public static LocalizedMessageWrapper ucmclient_upload_stats(final Object elapsedSeconds) {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_UPLOAD_STATS", new Object[]{elapsedSeconds});
        return msg;
    }

    public static LocalizedMessageWrapper ucmclient_upload_successful() {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_UPLOAD_SUCCESSFUL");
        return msg;
    }

    public static LocalizedMessageWrapper ucmclient_performing_checkout() {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_PERFORMING_CHECKOUT");
        return msg;
    }

    public static LocalizedMessageWrapper ucmclient_checkout_response_null_error() {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_CHECKOUT_RESPONSE_NULL_ERROR");
        return msg;
    }

    public static LocalizedMessageWrapper ucmclient_checkout_response_not_a_binder_error() {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_CHECKOUT_RESPONSE_NOT_A_BINDER_ERROR");
        return msg;
    }

    public static LocalizedMessageWrapper ucmclient_checkout_ignore_status22() {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_CHECKOUT_IGNORE_STATUS22");
        return msg;
    }

    /**
     * Checkout, search and upload stats share the same one-argument shape, elapsedSeconds at index
     * 0, so callers can pass the same timing value to any of them.
     */
    public static LocalizedMessageWrapper ucmclient_checkout_stats(final Object elapsedSeconds) {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_CHECKOUT_STATS", new Object[]{elapsedSeconds});
        return msg;
    }

    public static LocalizedMessageWrapper ucmclient_checkout_successful() {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_CHECKOUT_SUCCESSFUL");
        return msg;
    }

    public static LocalizedMessageWrapper ucmclient_performing_search() {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_PERFORMING_SEARCH");
        return msg;
    }

    public static LocalizedMessageWrapper ucmclient_search_response_null_error() {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_SEARCH_RESPONSE_NULL_ERROR");
        return msg;
    }

    public static LocalizedMessageWrapper ucmclient_search_response_not_a_binder_error() {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_SEARCH_RESPONSE_NOT_A_BINDER_ERROR");
        return msg;
    }

    public static LocalizedMessageWrapper ucmclient_search_stats(final Object elapsedSeconds) {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_SEARCH_STATS", new Object[]{elapsedSeconds});
        return msg;
    }

    public static LocalizedMessageWrapper ucmclient_search_completed() {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_SEARCH_COMPLETED");
        return msg;
    }

    /**
     * resultSetSize goes to index 0 and totalRows to index 1; for example, passing 20 and 135
     * yields the array {20, 135}.
     */
    public static LocalizedMessageWrapper ucmclient_search_resultcounts(final Object resultSetSize, final Object totalRows) {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_SEARCH_RESULTCOUNTS", new Object[]{resultSetSize, totalRows});
        return msg;
    }

    public static LocalizedMessageWrapper ucmclient_storagemigration_goodrule(final Object storageRule) {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_STORAGEMIGRATION_GOODRULE", new Object[]{storageRule});
        return msg;
    }

    public static LocalizedMessageWrapper ucmclient_storagemigration_invalidrule(final Object storageRule) {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_STORAGEMIGRATION_INVALIDRULE", new Object[]{storageRule});
        return msg;
    }

    public static LocalizedMessageWrapper ucmclient_storagemigration_searching() {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_STORAGEMIGRATION_SEARCHING");
        return msg;
    }

    /**
     * Keeps the same resultSetSize-then-totalRows order as the plain search counts message, so one
     * pair of values can feed either factory.
     */
    public static LocalizedMessageWrapper ucmclient_storagemigration_searchresultcounts_batchdetails(final Object resultSetSize, final Object totalRows) {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_STORAGEMIGRATION_SEARCHRESULTCOUNTS_BATCHDETAILS", new Object[]{resultSetSize, totalRows});
        return msg;
    }

    /**
     * The dID argument is passed through unchanged at index 0; the candidate, performing, failed
     * and skipped messages all take this one argument in the same slot.
     */
    public static LocalizedMessageWrapper ucmclient_storagemigration_candidate(final Object dID) {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_STORAGEMIGRATION_CANDIDATE", new Object[]{dID});
        return msg;
    }

    public static LocalizedMessageWrapper ucmclient_performing_storagemigration(final Object dID) {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_PERFORMING_STORAGEMIGRATION", new Object[]{dID});
        return msg;
    }

    public static LocalizedMessageWrapper ucmclient_storagemigration_response_null_error() {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_STORAGEMIGRATION_RESPONSE_NULL_ERROR");
        return msg;
    }

    public static LocalizedMessageWrapper ucmclient_storagemigration_response_not_a_binder_error() {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_STORAGEMIGRATION_RESPONSE_NOT_A_BINDER_ERROR");
        return msg;
    }

    /**
     * dID is at index 0 and duration at index 1, so this message identifies the item before giving
     * its timing.
     */
    public static LocalizedMessageWrapper ucmclient_storagemigration_stats(final Object dID, final Object duration) {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_STORAGEMIGRATION_STATS", new Object[]{dID, duration});
        return msg;
    }

    public static LocalizedMessageWrapper ucmclient_storagemigration_failed(final Object dID) {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_STORAGEMIGRATION_FAILED", new Object[]{dID});
        return msg;
    }

    /**
     * Takes no dID, unlike the failed and skipped messages around it, so the caller cannot attach
     * the item to this message.
     */
    public static LocalizedMessageWrapper ucmclient_storagemigration_successful() {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_STORAGEMIGRATION_SUCCESSFUL");
        return msg;
    }

    public static LocalizedMessageWrapper ucmclient_storagemigration_skipped(final Object dID) {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_STORAGEMIGRATION_SKIPPED", new Object[]{dID});
        return msg;
    }

    /**
     * Four counters in fixed order, processed, failed, migrated, skipped; for example, arguments
     * 10, 1, 7, 2 yield {10, 1, 7, 2}, with migrated at index 2 and skipped at index 3.
     */
    public static LocalizedMessageWrapper ucmclient_storagemigration_result(final Object processed, final Object failed, final Object migrated, final Object skipped) {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_STORAGEMIGRATION_RESULT", new Object[]{processed, failed, migrated, skipped});
        return msg;
    }

    /**
     * Only three slots here: processed, candidates, skipped. Skipped is at index 2, where the full
     * result message above puts migrated, so the two calls cannot be swapped just by changing the
     * factory name.
     */
    public static LocalizedMessageWrapper ucmclient_storagemigration_dryrun_result(final Object processed, final Object candidates, final Object skipped) {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_STORAGEMIGRATION_DRYRUN_RESULT", new Object[]{processed, candidates, skipped});
        return msg;
    }

    /**
     * Takes no argument, so the payload itself is not stored in the message object this returns;
     * the response payload factory below has the same shape.
     */
    public static LocalizedMessageWrapper ucmclient_content_server_request_payload() {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_CONTENT_SERVER_REQUEST_PAYLOAD");
        return msg;
    }

    public static LocalizedMessageWrapper ucmclient_content_server_response_payload() {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_CONTENT_SERVER_RESPONSE_PAYLOAD");
        return msg;
    }

    /**
     * key is at index 0 and value at index 1, the same key-then-value pattern used by the option
     * factories above.
     */
    public static LocalizedMessageWrapper ucmclient_custom_metadata_added_to_request_payload(final Object key, final Object value) {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_CUSTOM_METADATA_ADDED_TO_REQUEST_PAYLOAD", new Object[]{key, value});
        return msg;
    }

    /**
     * The service argument fills the only slot, index 0, of the array handed to the wrapper.
     */
    public static LocalizedMessageWrapper ucmclient_invalid_response_error(final Object service) {
        final LocalizedMessageWrapper msg = new LocalizedMessageWrapper(CLIENT_RESOURCES, "UCMCLIENT_INVALID_RESPONSE_ERROR", new Object[]{service});
        return msg;
    }

    /**
     * Ignores arg entirely and returns the same constant string on every call, typed as Object; it
     * does not use CLIENT_RESOURCES or build a wrapper.
     */
    public static Object idcVersionInfo(final Object arg) {
        return "releaseInfo=dev,releaseRevision=$Rev: 128389 $";
    }
}
