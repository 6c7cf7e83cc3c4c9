package solutions.onesight.ossChirpManager.utils;

import javax.baja.naming.SlotPath;
import javax.baja.sys.BString;

public class StrUtils {
  /**
   * Returns a legal slot name for the trimmed text, or null when nothing is left, so that callers
   * add no slot for an empty or blank name.
   */
  public static String sanitiseSlotName(BString name) {
    // A null argument throws here, because getString is called before any check.
    String slotName = name.getString().trim();
    
    if (slotName.isEmpty()) {
      return null;
    }
    
    // Escaping lets text with characters that are not legal in a slot name still be used as one.
    return SlotPath.escape(slotName);
  }
}
