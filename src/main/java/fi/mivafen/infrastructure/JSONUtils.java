/*
 * Static helpers that read typed values from org.json objects. A missing key gives an empty
 * string, an empty list, null or a caller default, while a present but unreadable value mostly
 * becomes an unchecked RuntimeException; the lenient variants call the strict ones and catch what
 * they throw.
 */
package fi.mivafen.infrastructure;

import com.google.common.base.Strings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JSONUtils {
  /**
   * Never returns null: a missing key gives the empty string, and a stored "null" text, which is
   * also what a JSON null reads as, becomes the empty string too.
   */
  public static String getString(JSONObject json, String key) {
    String result = "";
    if (json.has(key)) {
      try {
        result = json.getString(key);
        if ("null".equals(result)) {
          result = "";
        }
      }
      catch (Exception e) {
        throw new RuntimeException(e);
      }
    }
    return result;
  }

  /**
   * Falls back to defaultValue for a missing, empty or "null" value and also for any exception
   * raised while reading.
   */
  public static String getNonEmptyStringOrElse(JSONObject json, String key, String defaultValue) {
    try {
      String result = getString(json, key);
      return Strings.isNullOrEmpty(result) ? defaultValue : result;
    }
    catch (Exception e) {
      return defaultValue;
    }
  }

  /**
   * A missing key gives an empty list; a value that is not an array, or an element that cannot be
   * read as a string, throws unchecked.
   */
  public static List<String> getStringList(JSONObject json, String key) {
    List<String> result = new ArrayList<String>();
    if (json.has(key)) {
      try {
        JSONArray items = json.getJSONArray(key);
        for (int i = 0; i < items.length(); ++i) {
          result.add(items.getString(i));
        }
      }
      catch (Exception e) {
        throw new RuntimeException(e);
      }
    }
    return result;
  }

  /**
   * Tries the keys in order and returns the first non-empty value, or the empty string when none
   * has one; for keys ("a", "b") with a missing and b holding x, the result is x.
   */
  public static String getFirstNonEmptyString(JSONObject json, String... keys) {
    String result = "";
    for (String key : keys) {
      String value = getString(json, key);
      if (value != null && !value.isEmpty()) {
        result = value;
        break;
      }
    }
    return result;
  }

  /**
   * A missing key gives defaultValue, but a present value that is not a boolean throws rather than
   * falling back.
   */
  public static Boolean getBoolean(JSONObject json, String key, Boolean defaultValue) {
    try {
      if (json.has(key)) {
        Boolean b = json.getBoolean(key);
        if (b != null) {
          return b;
        }
      }
      return defaultValue;
    }
    catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Boxed so absence can be told apart: null when the key is missing, the number when present, an
   * unchecked exception when the value is not numeric.
   */
  public static Integer getInteger(JSONObject json, String key) {
    Integer result = null;
    if (json.has(key)) {
      try {
        result = json.getInt(key);
      }
      catch (Exception e) {
        throw new RuntimeException(e);
      }
    }
    return result;
  }

  /**
   * A missing key makes getInteger return null, and unboxing it throws NullPointerException, which
   * the catch turns into defaultValue; a non-numeric value also gives defaultValue.
   */
  public static int getInteger(JSONObject json, String key, int defaultValue) {
    try {
      return getInteger(json, key);
    }
    catch (Exception e) {
      return defaultValue;
    }
  }

  public static Date getDate(JSONObject json, String key) {
    try {
      String result = getString(json, key);
      if (result != null && !result.equals("")) {
        // The zoned pattern is tried first; text it rejects is parsed again without a zone, so it
        // is read in the default time zone, and a failure of that second parse becomes a
        // RuntimeException.
        SimpleDateFormat formatterFull = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        SimpleDateFormat formatterLimited = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
          return formatterFull.parse(result);
        }
        catch (ParseException e) {
          return formatterLimited.parse(result);
        }
      }
      // Missing, empty or null-valued keys give null.
      return null;
    }
    catch (ParseException e) {
      throw new RuntimeException(e);
    }
  }
}
