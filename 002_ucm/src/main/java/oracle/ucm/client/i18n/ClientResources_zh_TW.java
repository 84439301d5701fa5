/*
 * Supplies Traditional Chinese (zh_TW) text for the client's progress, error and timing messages
 * as a ListResourceBundle keyed by message identifiers. Each value is a MessageFormat pattern
 * whose numbered placeholders, such as {0} or {1,number}, are filled by whoever formats it, for
 * example LocalizedMessageWrapper.getString. ResourceBundle.getBundle picks this class when the
 * requested base name and locale resolve to zh_TW.
 */
package oracle.ucm.client.i18n;

import java.util.ListResourceBundle;

/**
 * Holds no instance state; every lookup is answered from the static table below.
 */
public class ClientResources_zh_TW extends ListResourceBundle {

  /**
   * Each row pairs a key with its pattern; a null key or value in a row makes ListResourceBundle
   * throw when it builds its lookup table. The patterns quote with double quotes, which
   * MessageFormat copies literally, whereas a single quote would start a quoted section. A
   * {0,number} argument is formatted with the grouping of the formatter's locale, so 1234567 may
   * come out as "1,234,567".
   */
  static final Object[][] contents = { 
    { "UCMCLIENT_PROGRAM_OPTIONS_SUPPLIED", "提供的程式選項:" },
    { "UCMCLIENT_INVALID_OPTION_ERROR", "無效的程式選項 \"{0}\"." },
    { "UCMCLIENT_INVALID_OPTION_VALUE_ERROR", "提供給程式選項 \"{0}\" 的值 \"{1}\" 無效." },
    { "UCMCLIENT_REQUIRED_OPTION_ERROR", "必須提供程式選項 \"{0}\"." },
    { "UCMCLIENT_DEFAULTING_VALUE_FOR_OPTION", "未設定 \"{0}\" 選項; 將選項預設為 \"{1}\"." },
    { "UCMCLIENT_OPTION_TRANSFORMED", "\"{0}\" 選項已從 \"{1}\" 轉換為 \"{2}\"." },
    { "UCMCLIENT_FILE_READ_ERROR", "無法讀取檔案 \"{0}\"." },
    { "UCMCLIENT_FILE_WRITE_ERROR", "無法寫入檔案 \"{0}\"." },
    { "UCMCLIENT_LOG_FILE_WRITE_ERROR", "無法寫入日誌檔 \"{0}\"." },
    { "UCMCLIENT_PASSWORD_FILE_READ_ERROR", "無法讀取密碼檔案 \"{0}\"." },
    { "UCMCLIENT_PERFORMING_CONNECTION_TEST", "正在執行連線測試 (PING_SERVER) ..." },
    { "UCMCLIENT_CONNECTION_TEST_RESPONSE", "連線測試 (PING_SERVER) 回應 ..." },
    { "UCMCLIENT_CONNECTION_TEST_SUCCESSFUL", "連線測試成功." },
    { "UCMCLIENT_UNEXPECTED_USER_ERROR", "連線測試意外傳回使用者 \"{0}\"." },
    { "UCMCLIENT_CONTENT_SERVER_UNAVAILABLE_ERROR", "無法連線 Oracle WebCenter Content Server 或無法使用." },
    { "UCMCLIENT_PERFORMING_DOWNLOAD", "正在執行下載 (GET_FILE) ..." },
    { "UCMCLIENT_DOWNLOAD_RESPONSE_NULL_ERROR", "下載 (GET_FILE) 回應為 NULL." },
    { "UCMCLIENT_DOWNLOAD_RESPONSE_NOT_A_STREAM_ERROR", "Content Server 已回應下載 (GET_FILE) 要求, 但發生錯誤的有效負載 (Payload)." },
    { "UCMCLIENT_DOWNLOAD_REPORTED_SIZE", "... 檔案下載報告的大小: {0,number} 個位元組" },
    { "UCMCLIENT_DOWNLOAD_STATS", "... 檔案下載時間共計 {0,number} 秒, 共讀取 {1,number} 個位元組." },
    { "UCMCLIENT_DOWNLOAD_SUCCESSFUL", "下載成功." },
    { "UCMCLIENT_PERFORMING_UPLOAD", "正在執行上傳 (CHECKIN_UNIVERSAL) ..." },
    { "UCMCLIENT_UPLOAD_RESPONSE_NULL_ERROR", "上傳 (CHECKIN_UNIVERSAL) 回應為 NULL." },
    { "UCMCLIENT_UPLOAD_RESPONSE_NOT_A_BINDER_ERROR", "無法處理上傳 (CHECKIN_UNIVERSAL) 要求回應." },
    { "UCMCLIENT_UPLOAD_STATS", "... 檔案上傳時間共計 {0,number} 秒." },
    { "UCMCLIENT_UPLOAD_SUCCESSFUL", "上傳成功." },
    { "UCMCLIENT_PERFORMING_CHECKOUT", "正在執行取出 (CHECKOUT_BY_NAME) ..." },
    { "UCMCLIENT_CHECKOUT_RESPONSE_NULL_ERROR", "取出 (CHECKOUT_BY_NAME) 回應為 NULL." },
    { "UCMCLIENT_CHECKOUT_RESPONSE_NOT_A_BINDER_ERROR", "無法處理取出 (CHECKOUT_BY_NAME) 要求回應." },
    { "UCMCLIENT_CHECKOUT_IGNORE_STATUS22", "... 正忽略取出狀態代碼 -22." },
    { "UCMCLIENT_CHECKOUT_STATS", "... 取出時間共計 {0,number} 秒." },
    { "UCMCLIENT_CHECKOUT_SUCCESSFUL", "取出成功." },
    { "UCMCLIENT_PERFORMING_SEARCH", "正在執行搜尋 (GET_SEARCH_RESULTS) ..." },
    { "UCMCLIENT_SEARCH_RESPONSE_NULL_ERROR", "搜尋 (GET_SEARCH_RESULTS) 回應為 NULL." },
    { "UCMCLIENT_SEARCH_RESPONSE_NOT_A_BINDER_ERROR", "無法處理搜尋 (GET_SEARCH_RESULTS) 要求回應." },
    { "UCMCLIENT_SEARCH_STATS", "... 搜尋時間共計 {0,number} 秒鐘." },
    { "UCMCLIENT_SEARCH_COMPLETED", "搜尋完畢." },
    { "UCMCLIENT_CONTENT_SERVER_REQUEST_PAYLOAD", "Content Server 要求有效負載 (Payload):" },
    { "UCMCLIENT_CONTENT_SERVER_RESPONSE_PAYLOAD", "Content Server 回應有效負載 (Payload):" },
    { "UCMCLIENT_CUSTOM_METADATA_ADDED_TO_REQUEST_PAYLOAD", "自訂描述資料集: \"{0}\"=\"{1}\"." }
  };

  /**
   * Hands back the shared static array itself; ListResourceBundle reads it once, on first lookup,
   * to fill its own key table.
   */
  protected Object[][] getContents() {
    return contents;
  }
  /**
   * Returns the same fixed text on every call, whatever argument is passed.
   */
  public static Object idcVersionInfo(Object ignore) { return "releaseInfo=dev,releaseRevision=$Rev: 104225 $"; }
}
