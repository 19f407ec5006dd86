/*
 * Static helpers for strings, maps, stack traces, system properties, SHA-1 hashing and
 * gzip-plus-Base64 compression. Each reflective, hashing and compressing method catches its
 * exceptions and returns a fallback of null, the given default or an empty string.
 */
package util;

import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import codec.NameDecoder;

/**
 * Android 平台相关方法收集.
 */
public final class AppUtil
{
  // Invokes a static File getter of Environment, looked up by name via reflection.
  public static File getEnvironmentDir() {
    try {
      Method localMethod = Environment.class.getMethod(new String(NameDecoder.decode("")), new Class[0]);
      if (localMethod != null) {
        return ((File)localMethod.invoke(null, new Object[0]));
      }
      return null;
    }
    catch (Exception e) { }

    return null;
  }

  public static String getStackTrace(Throwable throwable) {
    StringWriter sWriter = new StringWriter();
    // Renders the full trace, including causes, into memory rather than a console stream.
    PrintWriter pWriter = new PrintWriter(sWriter); throwable.printStackTrace(pWriter);
    return sWriter.toString();
  }

  public static String getMapValue(Map<String, String> map, String key, String defaultValue) {
    if (map == null) return defaultValue;

    String value = (String)map.get(key);
    if (value == null) return defaultValue;
    return value;
  }

  public static boolean isBlank(String value) {
    if (value == null) return true;
    int length;
    if ((length = value.length()) == 0) return true;
    for (int i = 0; i < length; i++) {
      if (!(Character.isWhitespace(value.charAt(i)))) return false;
    }
    return true;
  }

  public static boolean equalsSafe(String v1, String v2) {
    if (v1 == null) return v2 == null;
    return v1.equals(v2);
  }

  /**
   * android.os.SystemProperties is a hidden platform class, so it is reached by reflection. A
   * missing class, missing method or failed call returns defaultValue.
   */
  public static String getSystemProperty(String key, String defaultValue) {
    try {
      Class spc = Class.forName("android.os.SystemProperties");

      Method m = spc.getMethod("get", new Class[] { String.class, String.class });
      Object result = m.invoke(null, new Object[] { key, defaultValue });
      return (String)result;
    }
    catch (Exception e)
    {
    }
    return defaultValue;
  }

  public static boolean notBlank(String value)
  {
    return !(isBlank(value));
  }

  public static boolean isAsciiPrintable(String value) {
    for (byte b : value.getBytes()) {
      // Rejects any byte from 0 to 31 and byte 127. A null value throws NullPointerException,
      // since no check precedes getBytes.
      if (((b >= 0) && (b <= 31)) || (b >= 127))
        return false;
    }
    return true;
  }

  public static String nullToEmpty(String value) {
    if (value == null) return "";
    return value;
  }

  public static String sha1String(String value) {
    try {
      // Blank input yields null instead of the hash of an empty or whitespace string.
      if (isBlank(value)) return null;

      MessageDigest md = MessageDigest.getInstance("SHA-1");
      md.update(value.getBytes("UTF-8"));
      byte[] digest = md.digest();

      StringBuilder builder = new StringBuilder();
      for (int i = 0; i < digest.length; i++)
        builder.append(String.format("", new Object[] { Byte.valueOf(digest[i]) }));
      String hash = builder.toString();
      return hash;
    }
    catch (Exception e)
    {
    }
    return null;
  }

  /**
   * 数据压缩：头部4字节为原始字符串长度（小端序），后接gzip数据，再做Base64编码
   */
  public static String compressWithLength(String text) {
    try {
      // The header holds text.length(), the UTF-16 char count, not the UTF-8 byte count. "héllo"
      // stores 5 although it encodes to 6 bytes. A length of 300 becomes header bytes 2C 01 00 00.
      // Null text throws here and ends in the empty-string fallback.
      int inputLength = text.length();

      byte[] uncompressLength = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(inputLength).array();

      ByteArrayOutputStream gzOut = new ByteArrayOutputStream(inputLength);
      GZIPOutputStream zipOut = new GZIPOutputStream(gzOut);
      zipOut.write(text.getBytes("UTF-8"));
      // The gzip stream must be closed before toByteArray so its trailer is written; otherwise the
      // data would be incomplete.
      zipOut.close();
      gzOut.close();

      byte[] dest = new byte[4 + gzOut.toByteArray().length];
      System.arraycopy(uncompressLength, 0, dest, 0, 4);
      System.arraycopy(gzOut.toByteArray(), 0, dest, 4, gzOut.toByteArray().length);

      // Flag 8 is Base64.URL_SAFE, which uses '-' and '_' but still wraps long output into lines.
      String baseTxt = Base64.encodeToString(dest, 8);
      return baseTxt;
    }
    catch (Exception ex) {
    }
    return "";
  }

  public static String compressToBase64(String osText)
  {
    // Blank input, including whitespace-only text, returns an empty string without compressing.
    if (isBlank(osText))
      return "";
    try {
      ByteArrayInputStream inStream = new ByteArrayInputStream(osText.getBytes("utf-8"));
      ByteArrayOutputStream outStream = new ByteArrayOutputStream();
      GZIPOutputStream gzipOutStream = new GZIPOutputStream(outStream);

      byte[] buffer = new byte[1024];
      int n;
      while ((n = inStream.read(buffer, 0, buffer.length)) != -1) {
        gzipOutStream.write(buffer, 0, n);
      }
      gzipOutStream.flush();
      gzipOutStream.close();

      buffer = outStream.toByteArray();
      outStream.flush();
      outStream.close();
      inStream.close();

      // Flag 2 is Base64.NO_WRAP, which gives one line in the standard alphabet. Unlike
      // compressWithLength, no length header precedes the gzip data.
      return new String(Base64.encode(buffer, 2));
    }
    catch (Exception ex) {
    }
    return "";
  }
}
