/*
 * Builds the value of an HTTP Basic authorization header by joining user name and password with a
 * colon, turning the text into ISO-8859-1 bytes, Base64-encoding them with a hand-written encoder
 * and prefixing "Basic ".
 */
package oracle.stellent.ridc.protocol.http.httpurlconnection.impl;

import java.nio.charset.Charset;

import oracle.stellent.ridc.auth.Credentials;

final class BasicAuth {
  private static final Charset ENCODING = Charset.forName("ISO-8859-1");

  static String authorization(String userName, String password) {
    // ISO-8859-1 gives one byte per character. Concatenation turns a null password into the text
    // "null", so ("bob", null) is encoded as "bob:null".
    byte[] enc = (userName + ":" + password).getBytes(ENCODING);
    enc = encodeBase64(enc);

    return "Basic " + new String(enc, ENCODING);
  }

  static String authorization(Credentials.BasicCredentials credentials) {
    return authorization(credentials.getUserName(), credentials.getPassword());
  }

  // Base64-encodes the bytes, padding the last group with '=' where bytes are missing.
  private static byte[] encodeBase64(byte[] inBytes) {
    // Each 3-byte group becomes 4 output bytes, with a partial group rounded up. For example, 5
    // input bytes give (7/3)*4 = 8 output bytes.
    byte[] outBytes = new byte[((inBytes.length + 2) / 3) * 4];

    int ix = 0;
    int index = 0;
    while (ix < inBytes.length) {
      boolean byte2Present = false;
      boolean byte3Present = false;
      // The group is packed into 24 bits: the first byte goes to bits 23-16, the second to 15-8
      // and the third to 7-0. Absent bytes stay zero.
      int val = unsignedByteToInt(inBytes[ix]) << 8;
      if (ix + 1 < inBytes.length) {
        val |= unsignedByteToInt(inBytes[ix + 1]);
        byte2Present = true;
      }
      val = val << 8;

      if (ix + 2 < inBytes.length) {
        val |= unsignedByteToInt(inBytes[ix + 2]);
        byte3Present = true;
      }

      // Output is filled from the last 6-bit digit back to the first. With one trailing byte, for
      // example, two digits are written followed by "==".
      outBytes[index + 3] = (byte) (byte3Present ? charset[val & 0x3F] : '=');
      val = val >> 6;
      outBytes[index + 2] = (byte) (byte2Present ? charset[val & 0x3F] : '=');
      val = val >> 6;
      outBytes[index + 1] = charset[val & 0x3F];
      val = val >> 6;
      outBytes[index + 0] = charset[val & 0x3F];

      ix += 3;
      index += 4;
    }

    return outBytes;
  }

  private static int unsignedByteToInt(byte b) {
    return b & 0xFF;
  }

  private static final byte[] charset = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
      .getBytes();
}
