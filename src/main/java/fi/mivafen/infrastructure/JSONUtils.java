package fi.mivafen.infrastructure;

import com.google.common.base.Strings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers that read optional fields from org.json objects, mostly mapping a missing key to
 * an empty or default value instead of throwing.
 */
public final class JSONUtils {
  /**
   * Returns "" when the key is absent or the value is the literal text "null"; a key that is
   * present but cannot be read as a string becomes a RuntimeException.
   */
  public static String getString(JSONObject program, String key) {
    String result = "";
    if (program.has(key)) {
      try {
        result = program.getString(key);
        // org.json can hand back a JSON null as the text "null", so it is folded into "" the same
        // as a missing key.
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
   * Falls back to default_ for a missing, empty or "null" value and also for any exception raised
   * while reading.
   */
  public static String getNonEmptyStringOrElse(JSONObject program, String key, String default_) {
    try {
      String result = getString(program, key);
      return Strings.isNullOrEmpty(result) ? default_ : result;
    }
    catch (Exception e) {
      return default_;
    }
  }

  public static List<String> getStringList(JSONObject program, String key) {
    List<String> result = new ArrayList<String>();
    if (program.has(key)) {
      try {
        JSONArray items = program.getJSONArray(key);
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
   * Returns the first key's value that is non-empty, in argument order; with no keys or none set
   * it returns "".
   */
  public static String getFirstNonEmptyString(JSONObject program, String... keys) {
    String result = "";
    for (String key : keys) {
      String value = getString(program, key);
      if (value != null && !value.isEmpty()) {
        result = value;
        break;
      }
    }
    return result;
  }

  /**
   * A missing key gives dflt, but a present value that is not a boolean throws rather than falling
   * back.
   */
  public static Boolean getBoolean(JSONObject program, String key, Boolean dflt) {
    try {
      if (program.has(key)) {
        Boolean b = program.getBoolean(key);
        if (b != null) {
          return b;
        }
      }
      return dflt;
    }
    catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Returns null for a missing key, so callers must not unbox the result without checking.
   */
  public static Integer getInteger(JSONObject program, String key) {
    Integer result = null;
    if (program.has(key)) {
      try {
        result = program.getInt(key);
      }
      catch (Exception e) {
        throw new RuntimeException(e);
      }
    }
    return result;
  }

  /**
   * A missing key makes getInteger return null, and unboxing it throws NullPointerException, which
   * the catch turns into dflt; a non-numeric value also gives dflt.
   */
  public static int getInteger(JSONObject program, String key, int dflt) {
    try {
      return getInteger(program, key);
    }
    catch (Exception e) {
      return dflt;
    }
  }

  /**
   * Returns null for a missing or empty value; tries a timestamp with a zone offset first, then
   * one without.
   */
  public static Date getDate(JSONObject program, String key) {
    try {
      String result = getString(program, key);
      if (result != null && !result.equals("")) {
        // Built on every call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat formatterFull = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        SimpleDateFormat formatterLimited = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
          return formatterFull.parse(result);
        }
        catch (ParseException e) {
          // Parsed without a zone, the value is read in the device's default time zone; if this
          // fails too, the ParseException becomes a RuntimeException.
          return formatterLimited.parse(result);
        }
      }
      return null;
    }
    catch (ParseException e) {
      throw new RuntimeException(e);
    }
  }
}
