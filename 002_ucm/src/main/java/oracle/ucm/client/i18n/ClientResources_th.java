/*
 * Supplies Thai message templates for the client's option handling, connection test, download,
 * upload, checkout and search messages, using the standard ListResourceBundle lookup. When
 * ResourceBundle resolves a key for a Thai locale, it calls getContents once and builds its table
 * from the shared static contents array. Keys missing here are resolved through ResourceBundle's
 * parent chain. The rows are patterns that callers fill with arguments.
 */
package oracle.ucm.client.i18n;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle picks this class by its _th suffix when the requested locale's language
 * is Thai.
 */
public class ClientResources_th extends ListResourceBundle {
/**
 * ListResourceBundle calls this lazily on first lookup and throws NullPointerException if any key
 * or value in the returned rows is null.
 */
@Override
protected Object[][] getContents() {
  // Returns the static array itself, not a copy, so every instance reads the same rows.
  return contents;
}

/**
 * Returns the same comma-separated key=value string whatever argument is passed.
 */
public static Object idcVersionInfo(Object dummy) {
  // The text between the dollar signs is kept as literal characters and is not expanded by this
  // code.
  return "releaseInfo=dev," +
         "releaseRevision=$Rev: 104225 $";
}

  /**
   * Each row is a key followed by its Thai template. Templates use MessageFormat placeholders: {0}
   * and {1} are argument positions, and {0,number} formats a number with locale grouping, so
   * 1048576 passed for the reported-size message prints as 1,048,576. The backslash-quote
   * sequences are Java escapes that put literal double quotes around substituted values. The
   * trailing comma after the last row is allowed by Java array initializers.
   */
  static final Object[][] contents = {
    { "UCMCLIENT_PROGRAM_OPTIONS_SUPPLIED",             "ตัวเลือกของโปรแกรมที่ระบุ:"},
    { "UCMCLIENT_INVALID_OPTION_ERROR",                 "ตัวเลือกของโปรแกรม \"{0}\" ไม่ถูกต้อง"},
    { "UCMCLIENT_INVALID_OPTION_VALUE_ERROR",           "ค่า \"{1}\" ที่ระบุสำหรับตัวเลือกของโปรแกรม \"{0}\" ไม่ถูกต้อง"},
    { "UCMCLIENT_REQUIRED_OPTION_ERROR",                "ต้องระบุตัวเลือกของโปรแกรม \"{0}\""},
    { "UCMCLIENT_DEFAULTING_VALUE_FOR_OPTION",          "ไม่ได้ตั้งค่าตัวเลือก \"{0}\" ใช้ค่าดีฟอลต์สำหรับตัวเลือกเป็นค่า \"{1}\""},
    { "UCMCLIENT_OPTION_TRANSFORMED",                   "ตัวเลือก \"{0}\" มีการแปลงรูปแบบจาก \"{1}\" เป็น \"{2}\""},
    { "UCMCLIENT_FILE_READ_ERROR",                      "ไม่สามารถอ่านไฟล์ \"{0}\""},
    { "UCMCLIENT_FILE_WRITE_ERROR",                     "ไม่สามารถเขียนไปยังไฟล์ \"{0}\""},
    { "UCMCLIENT_LOG_FILE_WRITE_ERROR",                 "ไม่สามารถเขียนไปยังล็อกไฟล์ \"{0}\""},
    { "UCMCLIENT_PASSWORD_FILE_READ_ERROR",             "ไม่สามารถอ่านไฟล์รหัสผ่าน \"{0}\""},
    { "UCMCLIENT_PERFORMING_CONNECTION_TEST",           "กำลังดำเนินการทดสอบการเชื่อมต่อ (PING_SERVER) ..."},
    { "UCMCLIENT_CONNECTION_TEST_RESPONSE",             "การตอบกลับสำหรับการทดสอบการเชื่อมต่อ (PING_SERVER) ..."},
    { "UCMCLIENT_CONNECTION_TEST_SUCCESSFUL",           "การทดสอบการเชื่อมต่อเสร็จสมบูรณ์"},
    { "UCMCLIENT_UNEXPECTED_USER_ERROR",                "การทดสอบการเชื่อมต่อแสดงผลผู้ใช้ \"{0}\" โดยไม่คาดหมาย"},
    { "UCMCLIENT_CONTENT_SERVER_UNAVAILABLE_ERROR",     "Oracle WebCenter Content Server ไม่สามารถเข้าถึงได้หรือไม่สามารถใช้ได้"},
    { "UCMCLIENT_PERFORMING_DOWNLOAD",                  "กำลังดำเนินการดาวน์โหลด (GET_FILE) ..."},
    { "UCMCLIENT_DOWNLOAD_RESPONSE_NULL_ERROR",         "การตอบกลับไปยังการดาวน์โหลด (GET_FILE) เป็นนัล"},
    { "UCMCLIENT_DOWNLOAD_RESPONSE_NOT_A_STREAM_ERROR", "Content Server ตอบกลับไปยังคำขอดาวน์โหลด (GET_FILE) ด้วยเพย์โหลดที่มีข้อผิดพลาด"},
    { "UCMCLIENT_DOWNLOAD_REPORTED_SIZE",               "... ขนาดที่รายงานของการดาวน์โหลดไฟล์: {0,number} ไบต์"},
    { "UCMCLIENT_DOWNLOAD_STATS",                       "... การดาวน์โหลดไฟล์ใช้เวลา {0,number} วินาที มีการอ่านข้อมูล {1,number} ไบต์"},
    { "UCMCLIENT_DOWNLOAD_SUCCESSFUL",                  "การดาวน์โหลดเสร็จสมบูรณ์"},
    { "UCMCLIENT_PERFORMING_UPLOAD",                    "กำลังดำเนินการอัปโหลด (CHECKIN_UNIVERSAL) ..."},
    { "UCMCLIENT_UPLOAD_RESPONSE_NULL_ERROR",           "การตอบกลับไปยังการอัปโหลด (CHECKIN_UNIVERSAL) เป็นนัล"},
    { "UCMCLIENT_UPLOAD_RESPONSE_NOT_A_BINDER_ERROR",   "ไม่สามารถประมวลผลการตอบกลับไปยังคำขออัปโหลด (CHECKIN_UNIVERSAL)"},
    { "UCMCLIENT_UPLOAD_STATS",                         "... การอัปโหลดไฟล์ใช้เวลา {0,number} วินาที"},
    { "UCMCLIENT_UPLOAD_SUCCESSFUL",                    "การอัปโหลดเสร็จสมบูรณ์"},
    { "UCMCLIENT_PERFORMING_CHECKOUT",                  "กำลังดำเนินการเช็คเอาต์ (CHECKOUT_BY_NAME) ..."},
    { "UCMCLIENT_CHECKOUT_RESPONSE_NULL_ERROR",         "การตอบกลับไปยังการเช็คเอาต์ (CHECKOUT_BY_NAME) เป็นนัล"},
    { "UCMCLIENT_CHECKOUT_RESPONSE_NOT_A_BINDER_ERROR", "ไม่สามารถประมวลผลการตอบกลับไปยังคำขอเช็คเอาต์ (CHECKOUT_BY_NAME)"},
    { "UCMCLIENT_CHECKOUT_IGNORE_STATUS22",             "... ไม่ประมวลผลรหัสสถานะการเช็คเอาต์ -22"},
    { "UCMCLIENT_CHECKOUT_STATS",                       "... การเช็คเอาต์ใช้เวลา {0,number} วินาที"},
    { "UCMCLIENT_CHECKOUT_SUCCESSFUL",                  "การเช็คเอาต์เสร็จสมบูรณ์"},
    { "UCMCLIENT_PERFORMING_SEARCH",                    "กำลังดำเนินการค้นหา (GET_SEARCH_RESULTS) ..."},
    { "UCMCLIENT_SEARCH_RESPONSE_NULL_ERROR",           "การตอบกลับไปยังการค้นหา (GET_SEARCH_RESULTS) เป็นนัล"},
    { "UCMCLIENT_SEARCH_RESPONSE_NOT_A_BINDER_ERROR",   "ไม่สามารถประมวลผลการตอบกลับไปยังคำขอการค้นหา (GET_SEARCH_RESULTS)"},
    { "UCMCLIENT_SEARCH_STATS",                         "... การค้นหาใช้เวลา {0,number} วินาที"},
    { "UCMCLIENT_SEARCH_COMPLETED",                     "การค้นหาเสร็จสมบูรณ์"},
    { "UCMCLIENT_CONTENT_SERVER_REQUEST_PAYLOAD",       "เพย์โหลดของคำขอสำหรับ Content Server:"},
    { "UCMCLIENT_CONTENT_SERVER_RESPONSE_PAYLOAD",      "เพย์โหลดของการตอบกลับสำหรับ Content Server:"},
    { "UCMCLIENT_CUSTOM_METADATA_ADDED_TO_REQUEST_PAYLOAD", "ชุดเมตะดาต้าที่กำหนดเอง: \"{0}\"=\"{1}\""},

  };
}
