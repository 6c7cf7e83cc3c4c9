/*
 * Turns Niagara ord strings into local file paths. Forms starting "file:^", optionally behind
 * "local:|" or "local:|foxs:|", resolve under the station home. Forms starting "file:/" only lose
 * their scheme prefix, and any other form gives null. The File and BOrd overloads all go through
 * the string version, so a null result carries through to them. The class also builds timestamped
 * file names and writes text files, where a false return, not an exception, reports a failed
 * write.
 */
package solutions.onesight.ossChirpManager.utils;

import java.io.File;
import java.io.FileWriter;

import javax.baja.naming.BOrd;
import javax.baja.sys.Sys;

public class FileUtils {
  public static String getFilePath(String path) {
    if (path.startsWith("file:^")) {
      // The substring length matches the prefix just tested, so "file:^shared/a.csv" becomes the
      // station home plus "/shared/a.csv".
      return Sys.getStationHome().toString() + '/' + path.substring(6);
    }
    else if (path.startsWith("local:|file:^")) {
      return Sys.getStationHome().toString() + '/' + path.substring(13);
    }
    else if (path.startsWith("local:|foxs:|file:^")) {
      return Sys.getStationHome().toString() + '/' + path.substring(19);
    }
    else if (path.startsWith("file:/")) {
      return path.substring(6);
    }
    else if (path.startsWith("local:|file:/")) {
      return path.substring(13);
    }
    
    // Unrecognised schemes give null, and getFile passes that on instead of building a File.
    return null;
  }

  public static String getFilePath(BOrd ord) {
    return getFilePath(ord.encodeToString());
  }

  public static File getFile(String path) {
    String filePath = getFilePath(path);
    
    if (filePath != null) {
      return new File(filePath);
    }
    
    return null;
  }

  /**
   * Requiring extIndex > 0 means a name that starts with a dot counts as having no extension.
   * "data.csv" becomes "data-<timestamp>.csv", and ".env" becomes ".env-<timestamp>".
   */
  public static String makeTimeStampFilename(String remotePath) {
    String timestamp = TimeUtils.toTimestamp(System.currentTimeMillis());
    String newPath = null;
    
    int extIndex = remotePath.lastIndexOf(".");
    if (extIndex > 0) {
      newPath = remotePath.substring(0, extIndex) + "-" + timestamp + remotePath.substring(extIndex);
    }
    else {
      newPath = remotePath + "-" + timestamp;
    }
    
    return newPath;
  }
  
  /**
   * FileWriter truncates an existing file. The method returns true only if both the open and the
   * write succeed. Any exception is printed and turned into false.
   */
  public static boolean writeFile(String filePath, String contents) {
    boolean writeSuccess = false;
    
    try {
      // Writes with the platform default charset. The writer is closed even if write throws.
      try (FileWriter outputWriter = new FileWriter(filePath)) {
        outputWriter.write(contents);
      }
      
      writeSuccess = true;
    }
    catch (Exception writeException) {
      writeException.printStackTrace();
    }
    
    return writeSuccess;
  }

  public static File getFile(BOrd ord) {
    return getFile(ord.encodeToString());
  }
}
