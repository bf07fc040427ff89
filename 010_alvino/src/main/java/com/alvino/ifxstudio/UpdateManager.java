package com.alvino.ifxstudio;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.ProgressDialog;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.XMLParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Vector;

/**
 * Checks the download server for updates and installs them on this machine.
 * This class depends on ServerStudioUtils for reading local files.
 * @see	ServerStudioUtils
 */

public class UpdateManager {
  public String localPath = "";
  public String folderName = strings[16];
  public String defaultLabel = strings[15];
  public final static int REQUEST_SETTINGS = 1;
  public final static int REQUEST_VERSION = 2;
  public final static int REQUEST_RESOURCE = 3;
  public final static int REQUEST_UPDATE = 4;
  public final static int REQUEST_PACKAGES = 5;
/**
 * The constructor sets the path of the file that records the installed resources
 */
public UpdateManager() {
  localPath = AppPaths.getHomePath();
}
/**
 * This method connects to the server and asks for the latest version.
 * @return The server's response when it carries a version value, otherwise an empty string
 */
public String fetchLatestVersion() throws Exception {
  String value = "";
  String response = fetchFromServer(REQUEST_VERSION,value);
  XMLParser parser = new XMLParser(response);
  try {
    value = parser.getValue(strings[19]);
    if (value != null && !"".equals(value)) {
      return response;
    }
    value = "";
  } catch (ArrayIndexOutOfBoundsException aioex) {
    value = "";
  }
  return value;
}
/**
 * This method communicates with the server and downloads a set of resource
 * files depending on the settings provided by the user
 * @param usageSettings The string containing XML data for various settings.
 * @return A string containing result stating the overall status of the download
 * @see	UpdateManager#downloadFile(java.lang.String, java.lang.String, int, java.lang.String)
 */
public String downloadPackages(String usageSettings) throws Exception {
  boolean iterateThroughPackages = true; String resultValue = "", message = "";
  String errors = "";
  String installedList = "";
  int count = 0;
  String response = fetchFromServer(REQUEST_PACKAGES,usageSettings);
  XMLParser parser = new XMLParser(response);
  try {
    while(iterateThroughPackages) {
      String packageName = parser.getValue(strings[57] + Integer.toString(count)+ strings[60]);
      message = parser.getValue(strings[57] + Integer.toString(count)+ strings[51]);
      if (message == null) {
        message = "";
      }
      boolean iterateThroughResources = true;
      int resourceCount = 0;
      while(iterateThroughResources) {
        try {
          String resourceDetail = parser.getValue(strings[57] + Integer.toString(count)+ strings[55] + Integer.toString(resourceCount)+ strings[43]);
          if (resourceDetail == null) {
            resourceDetail = "";
          }
          String name = parser.getValue(strings[57] + Integer.toString(count)+ strings[55] + Integer.toString(resourceCount)+ strings[39]);
          String filePath = parser.getValue(strings[57] + Integer.toString(count)+ strings[55] + Integer.toString(resourceCount)+ strings[61]);
          String fileSize = parser.getValue(strings[57] + Integer.toString(count)+ strings[55] + Integer.toString(resourceCount)+ strings[58]);
          String folderPath = parser.getValue(strings[57] + Integer.toString(count)+ strings[55] + Integer.toString(resourceCount)+ strings[46]);
          try {
            downloadFile(name, filePath, Integer.parseInt(fileSize), folderPath);
            installedList += strings[53] +
              name + strings[48] +
              folderPath + strings[52] +
              strings[62] + packageName + strings[64] +
              strings[54] + resourceDetail + strings[63] +
              strings[37] + fileSize + strings[45] +
              strings[40];

            if (!"".equals(message)) {
              installedList += strings[42] + message + strings[44];
            }
          } catch (Exception ioex) { // for any error in downloading the file
            ioex.printStackTrace();
            errors += strings[67];
            errors += strings[66];
            errors += strings[49];
            errors += strings[59] + ioex.getLocalizedMessage() +
            strings[47];
            errors += strings[50];
            errors += strings[62] + packageName + strings[64];
            errors += strings[56];
            errors += strings[38];
            // skip the remaining resources of this package
            break;
          }
        } catch (ArrayIndexOutOfBoundsException exc) {
          break;
        }
        resourceCount++;
      }
      count ++;
    }
  } catch (ArrayIndexOutOfBoundsException ex1) {
    /*
    * Save the list of installed files
    */
    if (!"".equals(installedList)) {
      writeFile(localPath, installedList.getBytes(), true);
    }
    String parsedValue = null;
    parsedValue = parser.getValue(strings[36]);
    if (parsedValue == null) {
      parsedValue = "";
    }
    resultValue = strings[41] + errors +
      parsedValue + strings[65];
  }
  return resultValue;
}
/**
 * This method parses the incoming data and writes the configuration sections
 * it contains to the configuration folder, provided that the version sent by
 * the server matches the current one in either part. This is called when the
 * application is being updated.
 * @param configValues
 */
public void writeConfigFiles(String configValues) {
  String xmlData = configValues;
  try {
    XMLParser parser = new XMLParser(xmlData);
    String summaryConfig = parser.getValueOrEmpty(strings[76]);
    String currentConfig = ConfigHelper.version;
    String majorSummaryMinor = summaryConfig.substring(0, 5);
    String relaseSummaryMinor = summaryConfig.substring(5);
    String majorCurrentMinor = currentConfig.substring(0, 5);
    String releaseCurrentMinor = currentConfig.substring(5);
    int startIndex = 0;
    if (!majorSummaryMinor.equals(majorCurrentMinor)) {
      if (!relaseSummaryMinor.equals(releaseCurrentMinor)) {
        return;
      }
    }
    int index = startIndex;
    while(true) {
      String configString = parser.getValue(strings[74]+index+"");
      String sectionName = new XMLParser(configString).getValue(strings[72]);
      if ((sectionName == null) || ("".equals(sectionName))) {
        index++;
        continue;
      }
      if (!sectionName.endsWith(strings[75])) {
        sectionName += strings[75];
      }
      if (sectionName.indexOf('/') >= 0 || sectionName.indexOf('\\') >= 0
          || !new File(sectionName).getName().equals(sectionName)) {
        index++;
        continue;
      }
      File configFile = Folders.derive(strings[71], sectionName);
      configString = strings[42] + parser.getValue(strings[74]+index+"") + strings[44];
      FileOutputStream fos = null;
      try {
        fos = new FileOutputStream(configFile);
        fos.write(configString.getBytes(strings[73]));
        fos.close();
      } catch (Exception ex) {
        if (fos != null) {
          try {
            fos.close();
          } catch (IOException ioex) {
            ioex.printStackTrace();
          }
        }
        ex.printStackTrace();
      }
      index++;
    }
  } catch (ArrayIndexOutOfBoundsException ex) {
  } catch (Exception ex1) {
    ex1.printStackTrace();
  }
}
/**
 * This method sends the given data to the server and stores the value returned
 * by the server in the current user profile.
 * @param usageProfile
 * @return The response of the server
 */
public String saveSettings(String usageProfile) throws Exception {
  String response = fetchFromServer(REQUEST_SETTINGS,usageProfile);
  String parsedValue = new XMLParser(response).getValue(strings[18]);
  if (parsedValue == null) {
      parsedValue = "";
  }
  ConfigurationManager.getCurrentUserProfile().getPreferences().putValue(strings[21], strings[20], parsedValue);
  return response;
}
/**
 * This method requests a resource from the server and returns the response
 * @param fileName Name of the file being requested
 * @param password Value sent along with the file name in the query
 * @return The response of the server
 * @see	#buildRequestUrl(int, java.lang.String)
 * @see	#fetchFromServer(int, java.lang.String)
 */
public String fetchResource(String fileName, String password) throws Exception {
  String queryString = strings[69]+fileName+strings[70]+password+strings[68];
  return fetchFromServer(REQUEST_RESOURCE,queryString);
}
/**
 * This method requests an update from the server, records the request and
 * writes the configuration files returned by the server.
 * @param usageProfile The string containing XML formated data
 * @return The response of the server
 */
public String applyUpdate(String usageProfile) throws Exception {
  String response = fetchFromServer(REQUEST_UPDATE,usageProfile);
  XMLParser parser = new XMLParser(usageProfile);
  UsageStore.recordCount(ConfigHelper.version, "", strings[17], parser.getValue(strings[18]));

  writeConfigFiles(response);
  return response;
}
/**
 * This method checks if the server is available or not. It sends a HTTP request
 * and looks for a response status code to determine if the server is up
 * @return true if the server is live, and false otherwise.
 */
public boolean isServerReachable() {
  String parameters = strings[0];
  try {
    HttpURLConnection connection = (HttpURLConnection) new URL(strings[1]+serverHost+strings[2]+parameters).openConnection();
    connection.getResponseCode();
    connection.disconnect();
  } catch (Exception ex) {
    return false;
  }
  return true;
}
/**
 * @param type
 * @param usageProfile
 */
private String fetchFromServer(int type,String usageProfile) throws Exception {
  String page = "";
  switch(type) {
    case REQUEST_SETTINGS:
      page = strings[6];
      break;
    case REQUEST_VERSION:
      page = strings[4];
      break;
    case REQUEST_RESOURCE:
      page = strings[8];
      break;
    case REQUEST_UPDATE:
      page = strings[10];
      break;
    case REQUEST_PACKAGES:
      page = strings[7];
      break;
  }
  String prefix = strings[5];
  String suffix = strings[9];
  String fullQuery = prefix+page+suffix;
  String queryPath = buildRequestUrl(type, usageProfile);
  fullQuery += queryPath;
  HttpURLConnection connection = (HttpURLConnection) new URL(strings[1]+serverHost+strings[2]+fullQuery).openConnection();
  /*
  * The response code and message are read before the input stream is opened
  */
  connection.getResponseCode();
  connection.getResponseMessage();

  InputStream input = connection.getInputStream();
  byte[] buffer = new byte[50000];
  int count = input.read(buffer);
  input.close();
  connection.disconnect();
  return new String(buffer, 0, count,strings[3]);
}
/**
 * This method constructs the query data for communicating with the
 * download server. This data will be appended to the URL
 * @param type
 * @param payload
 */
public String buildRequestUrl(int type, String payload) {
  String page = "";
  Map systemProperties = (Map)(StudioApplication.getProperty(strings[35]));
  Integer objectProperty = (Integer)(systemProperties.get(""));
  if (objectProperty == null) {
    objectProperty = new Integer(787764368);
  }
  systemProperties.put("", objectProperty);
  String lengthValue = (String)(StudioApplication.getProperty(strings[32]));
  switch(type) {
    case REQUEST_SETTINGS:
      page = strings[6];
      break;
    case REQUEST_VERSION:
      page = strings[4];
      break;
    case REQUEST_RESOURCE:
      page = strings[8];
      break;
    case REQUEST_UPDATE:
      page = strings[10];
      break;
    case REQUEST_PACKAGES:
      page = strings[7];
      break;
  }

  return strings[30]+page+strings[33]+
    lengthValue+strings[34]+
    payload+strings[31];
}
/**
 * This method downloads a file for a particular resource from the server
 * into the resource folder
 * @param fileName The name of the file to be downloaded
 * @param filePath The path appended to the download URL
 * @param fileSize The size of the file that will be downloaded. This is used
 * for error checking by comparing it with the total number of bytes downloaded.
 * @param folderPath The folder below the resource folder that receives the file
 */
private void downloadFile(String fileName,String filePath,int fileSize,String folderPath) throws Exception {
  URL url = new URL(strings[1]+filePath);
  int bufferLength = 1024, total = 0;
  /*
  * Remove the seven-character prefix from the folder path if it is present
  */
  if ((folderPath.substring(0, 7)).equalsIgnoreCase(strings[28])) {
    folderPath = folderPath.substring(7);
  }
  File file = Folders.derive(strings[29], folderName);
  File targetFolder = new File(file,folderPath);
  File targetFile = new File(file + folderPath +
    File.separator + fileName);
  if (!isWithin(file, targetFolder) || !isWithin(file, targetFile)
      || targetFile.getCanonicalPath().equals(file.getCanonicalPath())) {
    throw new IOException("Invalid target path: " + fileName);
  }
  /*
  * If the folder is not already present, it has to be created.
  */
  if (!targetFolder.exists()) {
    targetFolder.mkdirs();
  }

  HttpURLConnection connection = (HttpURLConnection)url.openConnection();
  /*
  * The response code and message are read before the input stream is opened
  */
  connection.getResponseCode();
  connection.getResponseMessage();

  InputStream input = connection.getInputStream();
  FileOutputStream output = new FileOutputStream(targetFile);
  byte[] buffer = new byte[bufferLength];
  int read = 0;
  while ((read = input.read(buffer)) > 0) {
    output.write(buffer,0,read);
    total += read;
  }
  input.close();
  output.close();
  /*
  * If the total number of bytes read is different compared to the file
  * size supplied by the server, the download failed
  */
  if (total != fileSize) {
    throw new Exception(strings[27]+fileName);
  }
}
private static boolean isWithin(File base, File target) throws IOException {
  String basePath = base.getCanonicalPath();
  String targetPath = target.getCanonicalPath();
  String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
  return targetPath.equals(basePath) || targetPath.startsWith(prefix);
}
/**
 * This method writes data received from the server to the local file
 * system
 * @param fileName The name of the file into which the data has to be written
 * @param data The byte array of data to be written to that file
 * @param shouldAppend The switch that determines if the data has to be appended
 * to the data already present in that file, or over-written.
 */
private void writeFile(String fileName, byte[] data, boolean shouldAppend) throws Exception {
  File file = new File(fileName);
  byte[] existingData = null;
  byte[] finalData = null;
  /*
  * If the file does not exist, it will not have any data to be appended.
  * Otherwise, read bytes from that file into a byte array
  */
  if (file.exists() && shouldAppend) {
    new FileInputStream(fileName);
    existingData = ServerStudioUtils.readBytes(file);
    if (existingData != null && data != null) {
      finalData = new byte[data.length+existingData.length];
      System.arraycopy(existingData,0,finalData,0,existingData.length);
      System.arraycopy(data,0,finalData,existingData.length,data.length);
      data = finalData;
    }
  }

  OutputStream output = new FileOutputStream(fileName);
  output.write(data);
  output.close();
}
/**
 * Checks the server, asks for the latest version and offers it to the user
 * @return true if the offered update was not canceled, false otherwise
 * @see	#fetchLatestVersion()
 */
public boolean runUpdate() {
  try {
    System.out.println(strings[13]);

    ProgressDialog pg = new ProgressDialog();
    try {
      if (!isServerReachable()) {
        System.out.println(strings[14]);
        return false;
      }
    } catch (Exception ex) {
      System.out.println(strings[14]);
      return false;
    }

    pg.setAutoProgress(20);
    pg.setText(strings[12]);
    pg.setModal(false);
    pg.show();
    pg.hide();
    
    String latestVersion = "";
    try {
      latestVersion = fetchLatestVersion();
    } catch (Exception ex2) {
      System.out.println(strings[14]);
    }
    pg.setProcessComplete();
    ActionPanel ap = null;

    if (latestVersion != null && !"".equals(latestVersion)
    && !pg.isCanceled()) {
      ap = new ActionPanel(latestVersion);
      ap.show();
    }
    if (ap == null) {
      return false;
    }
    return !ap.isCanceled();
  } catch (Exception ex) {
    System.out.println(strings[11]);
    ex.printStackTrace();
  }
  return false;
}
/**
 * A simple method which reads the entries from the data and puts them,
 * one per line, into a StringBuffer object
 * @param data The string data containing the entries
 * @return The text of all entries, or null if the data is empty
 */
public String formatEntries(String data) {
  XMLParser parser = new XMLParser(data);
  StringBuffer buffer = new StringBuffer();
  int usageCount = 0;
  if (!data.equals("")) {
    new Vector(10,10);
    String tempValue = "";
    while (true) {
      try {
        String nameValue = parser.getValue(strings[23] + Integer.toString(usageCount) + strings[24]);
        String labelValue = parser.getValue(strings[23] + Integer.toString(usageCount) + strings[26]);
        String tailValue = parser.getValue(strings[23] + Integer.toString(usageCount) + strings[25]);
        String headValue = parser.getValue(strings[23] + Integer.toString(usageCount) + strings[22]);

        tempValue += headValue + "" +
          tailValue;

        /*
        * The label is added only when no name is available.
        */
        if (labelValue != null && !"".equals(labelValue)
            && (nameValue == null || "".equals(nameValue))) {
          tempValue += " " + ConfigHelper.formatLabel(labelValue);
        }
        tempValue += "\n";
        usageCount++;
      } catch (ArrayIndexOutOfBoundsException ex_1) {
        buffer.append(tempValue);
        return buffer.toString();
      } catch (Exception ex) {
        buffer.append(tempValue);
        ex.printStackTrace();
      }
    } // end of while loop
  }
  return null;
}

static {
  serverHost = decodeString(decodeChars(""));
}
public static String serverHost;

private static char[] decodeChars(String string) {
  char[] charArray = string.toCharArray();
  if (charArray.length >= 2) {
  } else if(charArray.length == 0) {
  } else {
    charArray[0] = (char) (charArray[0] ^ 109);
  }
  return charArray;
}

private static String decodeString(char[] charArray) {
  for (int j = 0; j < charArray.length; j++) {
    int key;
    switch (j % 5) {
      case 0:
        key = 95;
        break;
      case 1:
        key = 55;
        break;
      case 2:
        key = 68;
        break;
      case 3:
        key = 92;
        break;
      default:
        key = 109;
    }
    charArray[j] = (char) (charArray[j] ^ key);
  }
  return new String(charArray).intern();
}

private static String strings[] =  {
  decodeString(decodeChars("")), // 0
  decodeString(decodeChars("")), // 1
  decodeString(decodeChars("")), // 2
  decodeString(decodeChars("")), // 3
  decodeString(decodeChars("")), // 4
  decodeString(decodeChars("")), // 5
  decodeString(decodeChars("")), // 6
  decodeString(decodeChars("")), // 7
  decodeString(decodeChars("")), // 8
  decodeString(decodeChars("")), // 9
  decodeString(decodeChars("")), // 10
  decodeString(decodeChars("")), // 11
  decodeString(decodeChars("")), // 12
  decodeString(decodeChars("")), // 13
  decodeString(decodeChars("")), // 14
  decodeString(decodeChars("")), // 15
  decodeString(decodeChars("")), // 16
  decodeString(decodeChars("")), // 17
  decodeString(decodeChars("")), // 18
  decodeString(decodeChars("")), // 19
  decodeString(decodeChars("")), // 20
  decodeString(decodeChars("")), // 21
  decodeString(decodeChars("")), // 22
  decodeString(decodeChars("")), // 23
  decodeString(decodeChars("")), // 24
  decodeString(decodeChars("")), // 25
  decodeString(decodeChars("")), // 26
  decodeString(decodeChars("")), // 27
  decodeString(decodeChars("")), // 28
  decodeString(decodeChars("")), // 29
  decodeString(decodeChars("")), // 30
  decodeString(decodeChars("")), // 31
  decodeString(decodeChars("")), // 32
  decodeString(decodeChars("")), // 33
  decodeString(decodeChars("")), // 34
  decodeString(decodeChars("")), // 35
  decodeString(decodeChars("")), // 36
  decodeString(decodeChars("")), // 37
  decodeString(decodeChars("")), // 38
  decodeString(decodeChars("")), // 39
  decodeString(decodeChars("")), // 40
  decodeString(decodeChars("")), // 41
  decodeString(decodeChars("")), // 42
  decodeString(decodeChars("")), // 43
  decodeString(decodeChars("")), // 44
  decodeString(decodeChars("")), // 45
  decodeString(decodeChars("")), // 46
  decodeString(decodeChars("")), // 47
  decodeString(decodeChars("")), // 48
  decodeString(decodeChars("")), // 49
  decodeString(decodeChars("")), // 50
  decodeString(decodeChars("")), // 51
  decodeString(decodeChars("")), // 52
  decodeString(decodeChars("")), // 53
  decodeString(decodeChars("")), // 54
  decodeString(decodeChars("")), // 55
  decodeString(decodeChars("")), // 56
  decodeString(decodeChars("")), // 57
  decodeString(decodeChars("")), // 58
  decodeString(decodeChars("")), // 59
  decodeString(decodeChars("")), // 60
  decodeString(decodeChars("")), // 61
  decodeString(decodeChars("")), // 62
  decodeString(decodeChars("")), // 63
  decodeString(decodeChars("")), // 64
  decodeString(decodeChars("")), // 65
  decodeString(decodeChars("")), // 66
  decodeString(decodeChars("")), // 67
  decodeString(decodeChars("")), // 68
  decodeString(decodeChars("")), // 69
  decodeString(decodeChars("")), // 70
  decodeString(decodeChars("")), // 71
  decodeString(decodeChars("")), // 72
  decodeString(decodeChars("")), // 73
  decodeString(decodeChars("")), // 74
  decodeString(decodeChars("")), // 75
  decodeString(decodeChars("")), // 76
  decodeString(decodeChars("")), // 77
  decodeString(decodeChars("")), // 78
  decodeString(decodeChars("")) // 79
};

}
