/*
 * Formats instants as text in six fixed layouts. Each layout has a long, a Calendar and a Date
 * overload, and the first two convert their argument and delegate to the Date version. Every Date
 * version builds a new SimpleDateFormat per call, so concurrent callers share no formatter state.
 * A formatting exception prints a stack trace and gives null. Only toIsoUtc, toTimestamp and
 * toBasic force UTC; the other layouts use the JVM default time zone.
 */
package solutions.onesight.ossChirpManager.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils 
{
  public static String toIsoUtc(long epochMilliseconds) {
    return toIsoUtc(new Date(epochMilliseconds));
  }

  public static String toIsoUtc(Calendar srcTime) {
    return toIsoUtc(srcTime.getTime());
  }
  
  public static String toIsoUtc(Date srcTime) {
    String timeStr = null;
    
    try {
      // The 'Z' is a literal, which is correct only because UTC is forced on the next line. For
      // example, epoch 1500 ms ends in "T00:00:01.500".
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
      simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));      
      timeStr = simpleDateFormat.format(srcTime);
    }
    catch (Exception timeException) {
      timeException.printStackTrace();
    }
    
    return timeStr;    
  }

  public static String toIsoTimezone(long epochMilliseconds) {
    return toIsoTimezone(new Date(epochMilliseconds));
  }

  public static String toIsoTimezone(Calendar srcTime) {
    return toIsoTimezone(srcTime.getTime());
  }
  
  public static String toIsoTimezone(Date srcTime) {
    String timeStr = null;
    
    try {
      // Unquoted Z prints the default zone's numeric offset without a colon, such as "+0100", so
      // the result changes with the host's zone.
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
      timeStr = simpleDateFormat.format(srcTime);
    }
    catch (Exception timeException) {
      timeException.printStackTrace();
    }
    
    return timeStr;    
  }
  
  public static String toRFC2822(long epochMilliseconds) {
    return toRFC2822(new Date(epochMilliseconds));
  }

  public static String toRFC2822(Calendar srcTime) {
    return toRFC2822(srcTime.getTime());
  }

  public static String toRFC2822(Date srcTime) {
    String timeStr = null;
    
    try {
      // Day and month names come from the default locale, and zzz prints a short zone name such as
      // "GMT".
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz");
      timeStr = simpleDateFormat.format(srcTime);
    }
    catch (Exception timeException) {
      timeException.printStackTrace();
    }

    return timeStr;
  }

  public static String toTimestamp(long epochMilliseconds) {
    return toTimestamp(new Date(epochMilliseconds));
  }

  public static String toTimestamp(Calendar srcTime) {
    return toTimestamp(srcTime.getTime());
  }
  
  public static String toTimestamp(Date srcTime) {
    String timeStr = null;
    
    try {
      // Uses only digits and hyphens, so the result can go into a file name.
      // FileUtils.makeTimeStampFilename relies on this.
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
      simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
      timeStr = simpleDateFormat.format(srcTime);
    }
    catch (Exception timeException) {
      timeException.printStackTrace();
    }
    
    return timeStr;
  }
  
  public static String toHuman(long epochMilliseconds) {
    return toHuman(new Date(epochMilliseconds));
  }

  public static String toHuman(Calendar srcTime) {
    return toHuman(srcTime.getTime());
  }
  
  public static String toHuman(Date srcTime) {
    String timeStr = null;
    
    try {
      // The same layout as toRFC2822 without the weekday, in the default zone.
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss zzz");
      timeStr = simpleDateFormat.format(srcTime);
    }
    catch (Exception timeException) {
      timeException.printStackTrace();
    }
 
    return timeStr;
  }

  public static String toBasic(long epochMilliseconds) {
    return toBasic(new Date(epochMilliseconds));
  }

  public static String toBasic(Calendar srcTime) {
    return toBasic(srcTime.getTime());
  }
  
  public static String toBasic(Date srcTime) {
    String timeStr = null;
    
    try {
      // Day, month and year run together with no separators, in UTC. Seconds are dropped, so two
      // instants within the same minute give identical strings.
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyyyy HH:mm");
      simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
      timeStr = simpleDateFormat.format(srcTime);
    }
    catch (Exception timeException) {
      timeException.printStackTrace();
    }
    
    return timeStr;    
  }
}
