/*
 * Reads typed values from Gson elements leniently. Null, JSON null, objects, arrays and primitives
 * of the wrong kind all give null instead of throwing.
 */
package solutions.onesight.ossChirpManager.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

public class JsonUtils {
  public static String getString(JsonElement itemElement) {
    String resultStr = null;
    
    if ((itemElement != null) && itemElement.isJsonPrimitive()) {
      JsonPrimitive itemPrimitive = itemElement.getAsJsonPrimitive();

      if (itemPrimitive.isString()) {
        // Only string primitives qualify, so the number 12 yields null here rather than "12".
        // Surrounding whitespace is trimmed.
        resultStr = itemPrimitive.getAsString().trim();
      }
    }
    
    return resultStr;
  }

  public static Number getNumber(JsonElement itemElement) {
    Number resultStr = null;
    
    if ((itemElement != null) && itemElement.isJsonPrimitive()) {
      JsonPrimitive itemPrimitive = itemElement.getAsJsonPrimitive();

      // A quoted "12" is a string primitive, so isNumber is false and the result is null.
      if (itemPrimitive.isNumber()) {
        resultStr = itemPrimitive.getAsNumber();
      }
    }
    
    return resultStr;
  }
}
