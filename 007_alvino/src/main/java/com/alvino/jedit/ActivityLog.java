/*
 * Keeps an in-memory list of activity log entries, backed by an append-only text file whose
 * location and entry limit come from a configuration parameter group. Class initialization
 * registers and rereads those settings, fills in a default entry limit and a default file under
 * the scripts data folder, then calls loadEntries. loadEntries reads at most the last few
 * megabytes of the file through readTail, splits the text into records and rebuilds LogEntry
 * objects. appendEntry then adds each new entry to the same list and, when logging is enabled,
 * appends its text form to the file.
 */
package com.alvino.jedit;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.api.config.ConfigurationManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActivityLog {

  /**
   * Text constants used by index below: the file charset, the random access mode, the date
   * pattern, the record delimiter, the header field markers, status values and console message
   * fragments.
   */
  private static String[] strings =
    new String[] {decodeString(xorChars("")), decodeString(xorChars("")),
                  decodeString(xorChars("")), decodeString(xorChars("")),
                  decodeString(xorChars("")), decodeString(xorChars("")),
                  decodeString(xorChars("")),
                  decodeString(xorChars("")),
                  decodeString(xorChars("")),
                  decodeString(xorChars("")), decodeString(xorChars("")),
                  decodeString(xorChars("")), decodeString(xorChars("")),
                  decodeString(xorChars("")), decodeString(xorChars(""))
    };

  /**
   * Shared list filled by both loadEntries and appendEntry; getEntries returns this same list
   * object, not a copy.
   */
  static ArrayList entries = new ArrayList(16);

  private static LogSettings settings;

  /**
   * Number of records found in the file at the last load, which is the split chunks minus the
   * leading one; appendEntry does not change it.
   */
  public static long count = 0;

  static {
    settings = new LogSettings();

    // The group is registered and reread before any value is queried, so the checks below see the
    // stored configuration.
    ConfigurationManager.addParameterGroup(settings);
    ConfigurationManager.rereadGroup(settings);

    String filePath = settings.getFilePath();
    String maxEntries = settings.getMaxEntries();
    try {
      // A null or empty entry limit is replaced by a default, so loadEntries has a value to parse.
      if (maxEntries == null) {
        settings.setMaxEntries(decodeString(xorChars("")));
      } else if (maxEntries.equals("")) {
        settings.setMaxEntries(decodeString(xorChars("")));
      }
      // A missing or blank path defaults to a file under the scripts data folder, resolved to an
      // absolute path.
      if (filePath == null
          || filePath.trim().equals(""))
        settings
          .setFilePath(Folders.derive
             (Folders.STUDIO_DATA_SCRIPTS, decodeString(xorChars(""))).getAbsolutePath());
    } catch (Exception e) {
      System.out.println(decodeString(xorChars("")) + e.getMessage());
      e.getStackTrace();
    }
    // Loading runs once, when the class is first initialized, and only after the path default is
    // in place.
    loadEntries();
  }

  /**
   * Builds an entry, adds it to the in-memory list, then appends its toString text to the log file
   * when logging is enabled and a path is set. details must not be null, since it is trimmed
   * first. Synchronized, so concurrent appendEntry calls do not interleave their list adds or file
   * writes. Write failures are swallowed, and the entry stays in memory either way.
   */
  public static final synchronized void appendEntry(Date date, String user,
                                                    String server, String database,
                                                    String details, String status,
                                                    String comment, int result) {
    String trimmed = details.trim();
    if (ConfigFlags.mode == 0) {
      if (!trimmed.endsWith(""))
        details = trimmed = (details.trim() + "");
    } else {
      // Outside mode 0 the details are stored trimmed.
      details = trimmed;
    }
    LogEntry logentry
      = (new LogEntry
         (date, user, server, database, details, status, comment, result));
    entries.add(logentry);
    if (isEnabled() && getFilePath() != null) {
      try {
        // Opened in append mode so existing records are kept; it writes with the same charset
        // constant that loadEntries reads with.
        FileOutputStream fileoutputstream
          = (new FileOutputStream
             (getFilePath(), true));
        OutputStreamWriter outputstreamwriter
          = (new OutputStreamWriter
             (fileoutputstream, strings[4]));
        try {
          outputstreamwriter.write(logentry.toString());
          outputstreamwriter.flush();
          outputstreamwriter.close();
        } catch (Exception exception) {
          // On a write failure the method returns, but the finally block below still closes the
          // underlying stream.
          return;
        } finally {
          try {
            fileoutputstream.close();
          } catch (Throwable throwable) {
            /* empty */
          }
        }
      } catch (Exception exception) {
        /* empty */
      }
    }
  }

  public static List getEntries() {
    return entries;
  }

  public static String getUserDataPath() {
    return Folders.get(Folders.USERDATA_ROOT).getAbsolutePath();
  }

  public static long getCount() {
    return count;
  }

  public static void setPath(String string) {
    /* empty */
  }

  public static void setEnabled(boolean bool) {
    settings.setEnabled(bool);
  }

  public static boolean isEnabled() {
    return settings.isEnabled();
  }

  public static String getFilePath() {
    return settings.getFilePath();
  }

  public static void setFilePath(String filename) {
    settings.setFilePath(filename);
  }

  public static void setMaxEntries(String nEntLine) {
    settings.setMaxEntries(nEntLine);
  }

  public static String getMaxEntries() {
    return settings.getMaxEntries();
  }

  public static String readTail
    (File file, int limitMeg,
     String targetCharset)
    throws IOException {
    // Example: limitMeg 10 gives a limit of 10,485,760 bytes, so a 12,582,912-byte file is read
    // from byte 2,097,152 onward.
    long limit = (long) (1048576 * limitMeg);
    long fileLength = file.length();
    RandomAccessFile raf = new RandomAccessFile(file, strings[14]);
    if (fileLength > limit) {
      try {
        // Only the last limit bytes are read, so the text may begin partway through a record.
        raf.seek(fileLength - limit);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int read = 0;
        while ((read = raf.read(buf)) > 0) {
          bos.write(buf, 0, read);
        }
        // An empty charset name falls back to the platform default decoding.
        return (targetCharset.equals("") ? new String(bos.toByteArray())
                : new String(bos.toByteArray(), targetCharset));
      } finally {
        if (raf != null)
          raf.close();
      }
    }
    // Files within the limit are read whole through a stream instead; the random access file is
    // closed first.
    raf.close();
    FileInputStream fis = new FileInputStream(file);
    try {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      byte[] buf = new byte[1024];
      int read = 0;
      while ((read = fis.read(buf)) > 0) {
        bos.write(buf, 0, read);
      }
      return (targetCharset.equals("") ? new String(bos.toByteArray())
              : new String(bos.toByteArray(), targetCharset));
    } finally {
      if (fis != null)
        fis.close();
    }
  }

  /**
   * Rebuilds entries from the log file text. Reading is tried up to four times. An unknown charset
   * switches to default decoding, and running out of memory shrinks the read window. Any parse
   * error ends the loop, keeping the entries added so far, and is reported on the console.
   */
  public static void loadEntries() {
    int i = 0;
    try {
      DateFormat format = new SimpleDateFormat(strings[9]);
      File file = new File(getFilePath());
      String content = null;
      if (file.exists()) {
        int limitMeg = 10;
        String targetCharset = strings[4];
        for (int attempt = 0; attempt < 4; attempt++) {
          try {
            content = readTail(file, limitMeg, targetCharset);
            break;
          } catch (UnsupportedEncodingException unsupportedencodingexception) {
            targetCharset = "";
          } catch (OutOfMemoryError outofmemoryerror) {
            System.out.println
              (strings[8] + new Integer(limitMeg).toString() + strings[10]);
            // Example: after a first OutOfMemoryError the window drops from 10 to 5 MB, after a
            // second to 3 MB; later failures retry at 3 MB.
            if (limitMeg >= 10)
              limitMeg = 5;
            else if (limitMeg == 5)
              limitMeg = 3;
          }
        }
      }
      if (content == null)
        return;
      // Each chunk after the first is one record: a header line, then the details text after its
      // first newline.
      String[] lines = content.split(strings[13]);
      if (lines.length <= 0)
        return;
      count = (long) (lines.length - 1);
      // The default is 500 records when the limit is unset or not a number; a limit of 0 loads
      // nothing.
      i = 500;
      try {
        if (getMaxEntries() != null && !getMaxEntries().equals(""))
          i = Integer.parseInt(getMaxEntries());
      } catch (Exception e) {
        /* empty */
      }
      if (i == 0)
        return;
      // Chunk zero is whatever precedes the first delimiter, so records start at index 1.
      int start = 1;
      // Example: 800 chunks with a limit of 500 give start 300, loading chunks 300 to 799, the
      // newest 500.
      if (lines.length > i)
        start = lines.length - i;
      for (int lineNo = start; lineNo < lines.length; lineNo++) {
        int index = lines[lineNo].indexOf("\n");
        // Chunks with no newline, or a newline at position 0, have no header and are skipped.
        if (index > 0) {
          String string = lines[lineNo].substring(0, index);
          String log = lines[lineNo].substring(index + 1);
          // Header fields are cut between marker strings; the fixed additions 13, 4, 6 and 16 step
          // past each marker before the next field begins.
          index = string.indexOf(strings[5]);
          Date date = format.parse(string.substring(0, index));
          int nextIndex = string.indexOf(strings[1], index + 13);
          String user = string.substring(index + 13, nextIndex).trim();
          index = string.indexOf(strings[12], nextIndex + 4);
          String server = string.substring(nextIndex + 4, index).trim();
          nextIndex = string.indexOf(strings[6], index + 6);
          String database = string.substring(index + 6, nextIndex).trim();
          index = string.indexOf(strings[3], nextIndex + 16);
          String status
            = string.substring(nextIndex + 16, index).trim();
          string.indexOf("\r", index + 16);
          String resultText = string.substring(index + 16).trim();
          int result = 0;
          // If the result text ends in one extra character, the second parse drops it; otherwise
          // result stays 0.
          try {
            result = Integer.parseInt(resultText);
          } catch (Exception exception) {
            try {
              result
                = Integer.parseInt
                  (resultText.substring(0, resultText.length() - 1));
            } catch (Exception ignored) {
              /* empty */
            }
          }
          // One stored status value is mapped to another before the entry is rebuilt, and the
          // comment comes back empty.
          if (status.equals(strings[2]))
            status = strings[11];
          LogEntry _entry
            = (new LogEntry
               (date, user, server, database, log, status, "",
                result));
          entries.add(_entry);
        }
      }
    } catch (Exception exception) {
      System.out.println
        (strings[7] + getFilePath() + strings[0] + exception.getMessage());
    }
  }

  /** First step of decoding an obfuscated string constant. */
  private static char[] xorChars(String string) {
    char[] chars = string.toCharArray();
    int length;
    do {
      length = chars.length;
      if (length != 1)
        return chars;
    } while (length == 0);
    chars[0] ^= 'h';
    return chars;
  }

  /** Second step of decoding an obfuscated string constant. */
  private static String decodeString(char[] chars) {
    int length = chars.length;
    int i = 0;
    boolean checkEnd = length != 1;
    while (true) {
      if (checkEnd) {
        if (length <= i) {
          return new String(chars).intern();
        }
        checkEnd = false;
      } else {
        chars[i]
          = (char)
            ((chars[i]
              ^ (i % 5 == 0 ? '['
                 : i % 5 == 1 ? '\n'
                 : i % 5 == 2 ? 'x'
                 : i % 5 == 3 ? 'v' : 'h'))
             & 0xffff);
        i++;
        checkEnd = true;
      }
    }
  }

}
