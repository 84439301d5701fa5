/*
 * Supplies the Russian text for each client message key, for the console output of option checks,
 * file access, connection tests, downloads, uploads, checkouts and searches. ListResourceBundle
 * builds its key lookup from the pairs that getContents returns. Callers fill the numbered
 * placeholders through MessageFormat-style formatting. A static helper returns a fixed release
 * descriptor string.
 */
package oracle.ucm.client.i18n;

import java.util.ListResourceBundle;

/**
 * The _ru suffix lets ResourceBundle.getBundle pick this class for Russian locales. Keys missing
 * here fall back to the parent bundle in the lookup chain.
 */
public class ClientResources_ru extends ListResourceBundle
{
  /**
   * Each row is a key followed by its text. A null key or text makes the bundle fail on its first
   * lookup. If a key appears twice, the later row replaces the earlier one. Placeholder indices
   * must follow the callers' argument order, and a translation may reorder them: the invalid-value
   * message puts {1} (the value) before {0} (the option). {0,number} applies locale number
   * formatting, so 1234567 prints with Russian digit grouping.
   */
  static final Object[][] contents = {
    {"UCMCLIENT_PROGRAM_OPTIONS_SUPPLIED", "Предоставлены параметры программы:"},
    {"UCMCLIENT_INVALID_OPTION_ERROR", "Недопустимый параметр программы \"{0}\"."},
    {"UCMCLIENT_INVALID_OPTION_VALUE_ERROR", "Недопустимое значение \"{1}\" указано для параметра программы \"{0}\"."},
    {"UCMCLIENT_REQUIRED_OPTION_ERROR", "Необходимо указать параметр программы \"{0}\"."},
    {"UCMCLIENT_DEFAULTING_VALUE_FOR_OPTION", "Параметр \"{0}\" не задан; по умолчанию для параметра используется значение \"{1}\"."},
    {"UCMCLIENT_OPTION_TRANSFORMED", "Параметр \"{0}\" был преобразован из \"{1}\" в \"{2}\"."},
    {"UCMCLIENT_FILE_READ_ERROR", "Невозможно считать файл \"{0}\"."},
    {"UCMCLIENT_FILE_WRITE_ERROR", "Запись в файл \"{0}\" невозможна."},
    {"UCMCLIENT_LOG_FILE_WRITE_ERROR", "Запись в файл журнала \"{0}\" невозможна."},
    {"UCMCLIENT_PASSWORD_FILE_READ_ERROR", "Невозможно считать файл пароля \"{0}\"."},
    {"UCMCLIENT_PERFORMING_CONNECTION_TEST", "Выполняется проверка соединения (PING_SERVER) ..."},
    {"UCMCLIENT_CONNECTION_TEST_RESPONSE", "Отклик проверки соединения (PING_SERVER) ..."},
    {"UCMCLIENT_CONNECTION_TEST_SUCCESSFUL", "Проверка соединения выполнена успешно."},
    {"UCMCLIENT_UNEXPECTED_USER_ERROR", "Проверка соединения неожиданно вернула пользователя \"{0}\"."},
    {"UCMCLIENT_CONTENT_SERVER_UNAVAILABLE_ERROR", "Невозможно обратиться к Oracle WebCenter Content Server или он недоступен."},
    {"UCMCLIENT_PERFORMING_DOWNLOAD", "Выполняется загрузка (GET_FILE) ..."},
    {"UCMCLIENT_DOWNLOAD_RESPONSE_NULL_ERROR", "Отклик на загрузку (GET_FILE) имеет значение NULL."},
    {"UCMCLIENT_DOWNLOAD_RESPONSE_NOT_A_STREAM_ERROR", "Откликом Content Server на запрос загрузки (GET_FILE) была ошибка полезной загрузки."},
    {"UCMCLIENT_DOWNLOAD_REPORTED_SIZE", "... зарегистрированный размер загрузки: {0,number} байт"},
    {"UCMCLIENT_DOWNLOAD_STATS", "... загрузка файла заняла {0,number} секунд, {1,number} байтов было считано."},
    {"UCMCLIENT_DOWNLOAD_SUCCESSFUL", "Загрузка выполнена успешно."},
    {"UCMCLIENT_PERFORMING_UPLOAD", "Выполняется загрузка в сеть (CHECKIN_UNIVERSAL) ..."},
    {"UCMCLIENT_UPLOAD_RESPONSE_NULL_ERROR", "Отклик на загрузку в сеть (CHECKIN_UNIVERSAL) имеет значение NULL."},
    {"UCMCLIENT_UPLOAD_RESPONSE_NOT_A_BINDER_ERROR", "Отклик на запрос загрузки в сеть (CHECKIN_UNIVERSAL) не может быть обработан."},
    {"UCMCLIENT_UPLOAD_STATS", "... загрузка файла в сеть заняла {0,number} секунд."},
    {"UCMCLIENT_UPLOAD_SUCCESSFUL", "Загрузка в сеть выполнена успешно."},
    {"UCMCLIENT_PERFORMING_CHECKOUT", "Выполняется изъятие для использования (CHECKOUT_BY_NAME) ..."},
    {"UCMCLIENT_CHECKOUT_RESPONSE_NULL_ERROR", "Отклик на изъятие для использования (CHECKOUT_BY_NAME) имеет значение NULL."},
    {"UCMCLIENT_CHECKOUT_RESPONSE_NOT_A_BINDER_ERROR", "Отклик на запрос изъятия для использования (CHECKOUT_BY_NAME) не может быть обработан."},
    {"UCMCLIENT_CHECKOUT_IGNORE_STATUS22", "... пропускается код состояния изъятия для использования -22."},
    {"UCMCLIENT_CHECKOUT_STATS", "... изъятие для использования заняло {0,number} секунд."},
    {"UCMCLIENT_CHECKOUT_SUCCESSFUL", "Изъятие для использования выполнено успешно."},
    {"UCMCLIENT_PERFORMING_SEARCH", "Выполняется поиск (GET_SEARCH_RESULTS) ..."},
    {"UCMCLIENT_SEARCH_RESPONSE_NULL_ERROR", "Ответ на запрос поиска (GET_SEARCH_RESULTS) имеет значение NULL."},
    {"UCMCLIENT_SEARCH_RESPONSE_NOT_A_BINDER_ERROR", "Невозможно обработать ответ на запрос поиска (GET_SEARCH_RESULTS)."},
    {"UCMCLIENT_SEARCH_STATS", "... поиск занял {0,number} сек."},
    {"UCMCLIENT_SEARCH_COMPLETED", "Поиск завершен."},
    {"UCMCLIENT_CONTENT_SERVER_REQUEST_PAYLOAD", "Полезная нагрузка запроса сервера содержимого:"},
    {"UCMCLIENT_CONTENT_SERVER_RESPONSE_PAYLOAD", "Полезная нагрузка отклика сервера содержимого:"},
    {"UCMCLIENT_CUSTOM_METADATA_ADDED_TO_REQUEST_PAYLOAD", "Нестандартный набор метаданных: \"{0}\"=\"{1}\"."}
  };

  /**
   * ListResourceBundle calls this once, on the first lookup, and caches the result, so later
   * changes to the array are not seen.
   */
  @Override
  protected Object[][] getContents()
  {
    // Returns the shared static array itself, so every call yields the same instance.
    return contents;
  }

  /**
   * Ignores its argument, including null, and returns the same comma-separated name=value string
   * on every call.
   */
  public static Object idcVersionInfo(Object idcText) 
  {
    return "releaseInfo=dev,releaseRevision=$Rev: 104225 $";
  }
}
