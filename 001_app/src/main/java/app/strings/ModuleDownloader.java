/*
 * Talks to an update server over HTTP. requestData builds a URL from baseUrl, a path segment
 * chosen by mode and the query from buildQueryString, then reads the reply as text.
 * downloadModules parses such a reply and fetches each listed file through downloadFile into a
 * subfolder of defaultAppPath. It appends a record of each fetched file to cacheFile and returns
 * the collected error text. download and downloadUpdate copy a file into the updates folder while
 * driving an optional progress bar, and the shared done flag, written by setDone, cancel or
 * setFinished, stops that copy between chunks. String literals pass through decodeString before
 * use.
 */
package app.strings;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.XMLParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Vector;

import javax.swing.JProgressBar;

/**
 * A class to check the update server, download modules and other associated files
 */
public class ModuleDownloader {
	
	/**
	 * Static, so every instance shares it; both requestData and isServerReachable put it in the
	 * middle of the URLs they build.
	 */
	public static String baseUrl = decodeString("");
	
	public String defaultAppPath = "";
	/**
	 * downloadModules appends its records of fetched files to the file named here.
	 */
	public String cacheFile = "";
	public String moduleFolder = decodeString("");
	public String remotePath = decodeString("");
	/**
	 * Read by the copy loop in download and written by setDone, cancel and setFinished, so another
	 * thread can stop a running download.
	 */
	private boolean done;
 
	public ModuleDownloader() {
		// Resolved once here; every target path built in downloadFile sits under this folder.
		defaultAppPath = Folders.get(decodeString("")).toString();
		
	}
	
    /**
     * Each mode picks a path segment in requestData and an action in buildQueryString;
     * MODE_VERSION has no case in buildQueryString, so its action stays empty.
     */
    public final static int MODE_LIST = 1;
    public final static int MODE_STATUS = 2;    
    public final static int MODE_INFO = 3;
    public final static int MODE_DATA = 4;
    public final static int MODE_MODULE = 5;
    public final static int MODE_VERSION = 6;
	
	public String getDefaultData() throws Exception {
		return "";
	}
	
	/**
	 * Requests the module listing and walks it by module index i and file index p, downloading
	 * each file. A failed file ends that module but not the others, and only the files that
	 * succeeded are written to cacheFile.
	 */
	public String downloadModules(String moduleData) throws Exception {
		String result = "";
		
		String errors = "";		
		String content = requestData(MODE_MODULE, moduleData);
		XMLParser parser = new XMLParser(content);
		
		
		// The loop has no bound of its own; it ends only when a lookup throws
		// ArrayIndexOutOfBoundsException.
		for (int i=0;true;i++) {
			try {

				String moduleName = parser.getValue(decodeString("") + Integer.toString(i) + decodeString(""));
				String moduleSuffix = parser.getValue(decodeString("") + Integer.toString(i) + decodeString(""));
				// An absent suffix becomes empty so the equals check after the download cannot
				// fail on null.
				if (moduleSuffix == null) {
					moduleSuffix = "";
				}
				// Download each file for the installation file set
				
				for (int p = 0;true;p++) {
					String fileVersion;
					String fileName;
					String filePath;
					String fileSizeStr;
					String fileInstall;
					try {
						// Get file information
						fileVersion = parser.getValue(decodeString("") + Integer.toString(i) + decodeString("") + Integer.toString(p) + decodeString(""));
						// A missing version becomes empty so the record text never contains null.
						if (fileVersion == null) {
							fileVersion = "";
						}
						fileName = parser.getValue(decodeString("") + Integer.toString(i) + decodeString("") + Integer.toString(p) + decodeString(""));
						filePath = parser.getValue(decodeString("") + Integer.toString(i) + decodeString("") + Integer.toString(p) + decodeString(""));
						fileSizeStr = parser.getValue(decodeString("") + Integer.toString(i) + decodeString("") + Integer.toString(p) + decodeString(""));
						fileInstall = parser.getValue(decodeString("") + Integer.toString(i) + decodeString("") + Integer.toString(p) + decodeString(""));
					} catch (ArrayIndexOutOfBoundsException e) {
						// Leaves only the file loop, so the next module index is still tried.
						break;
					}
					try {
						// Integer.parseInt throws NumberFormatException when the size is missing
						// or not numeric; the catch below then records it like a failed download.
						downloadFile(fileName, filePath, Integer.parseInt(fileSizeStr), fileInstall);
						
						// Built only after downloadFile returns, so the cache lists just files
						// whose received byte count matched the stated size.
						result += decodeString("") + fileName + decodeString("") + fileInstall + decodeString("") + decodeString("") + moduleName + decodeString("") + decodeString("") + fileVersion + decodeString("") + decodeString("") + fileSizeStr + decodeString("") + decodeString("");	
						if (!moduleSuffix.equals("")) {
							result += decodeString("") + moduleSuffix + decodeString("");
						}

					} catch (Exception e) {
						// Error text for the file names the module, and the break skips that
						// module's remaining files.
						e.printStackTrace();						
						errors += decodeString("");
						errors += decodeString("");
						errors += decodeString("");
						errors += decodeString("") + e.getLocalizedMessage() + decodeString("");
						errors += decodeString("");								
						errors += decodeString("") + moduleName + decodeString("");
						errors += decodeString("");
						errors += decodeString("");
						// Skip the remaining files of this module
						break;
					}
				}							
			} catch (ArrayIndexOutOfBoundsException e) {
				// No entry at index i ends the module walk; an empty listing yields no records and
				// no cache write.
				break;
			}
		}
					
		// Append the downloaded file entries to the cache file
		if (!result.equals("")) this.writeBytes(this.cacheFile, result.getBytes(), true);			
		
		// Trailing value returned after the errors
		String defaultVal = null;
		// Read from the same reply after all downloads; a null value becomes empty so the
		// concatenation below never shows null.
		defaultVal = parser.getValue(decodeString(""));
		
		if (defaultVal == null) {
			defaultVal = "";
		}
		
		// The file records are not returned; the caller gets only the errors followed by the
		// trailing value.
		return decodeString("") + errors + defaultVal + decodeString("");
		
	}	
	
	/**
	 * Does nothing here; a subclass may override it.
	 */
	public void onUpdate(String newVersion) {}
	
	
	/**
	 * Fetch Server Version
	 */
	public String fetchVersion() throws Exception {
		return requestData(MODE_VERSION, "");
	}
	
	/**
	 * Return the module listing
	 */
	public String fetchInfo(String modules) throws Exception {
		 return requestData(MODE_LIST, modules);
	}
	
	public String fetchDetails(String modules, String d) throws Exception {
		return requestData(MODE_INFO, modules);
	}
	
	/**
	 * Sends a request of the given mode to the update server and returns its answer.
	 */
	public String runCommand(int mode, String data) throws Exception {
		return requestData(mode, data);
	}

	public String fetchStatus(String data) throws Exception {
		String content = requestData(MODE_DATA, data);
		new XMLParser(data);		
		return content;		
	}

	/**
	 * Returns true whenever any response code arrives, so a 404 still counts as reachable; false
	 * comes only from an exception such as a connection failure.
	 */
	public boolean isServerReachable() {
            HttpURLConnection connection;
            String path = decodeString("");
            try {
                connection = (HttpURLConnection) new URL(decodeString("") + baseUrl + decodeString("") + path).openConnection();
                connection.getResponseCode();
                connection.disconnect();
		    } catch (Exception e) {
                return false;        
            }
            return true;
	}

	/**  Request data from the server by building up the appropriate URL from the parameters
	 */
	private String requestData(int mode, String modules) throws Exception {

		// Build up the path
		String path = decodeString("");
		// A mode with no case adds no segment, leaving only the common prefix and suffix.
		switch (mode) {
			case MODE_LIST: {
				path += decodeString("");
				break;
			}			
			case MODE_STATUS: {
				path += decodeString("");
				break;
			}
			case MODE_INFO: {
				path += decodeString("");
				break;
			}
			case MODE_DATA: {
				path += decodeString("");
				break;
			}			
			case MODE_MODULE: {
				path += decodeString("");
				break;
			}
			case MODE_VERSION: {
				path += decodeString("");
				break;
			}					
		}
		path += decodeString("");
			
		// Build the query string
		path = path + buildQueryString(mode, modules);
		
		// Connect to the server
		URL url = null;
		
		url = new URL(decodeString("") + baseUrl + decodeString("") + path);
		// Echoes the full request URL to standard output, with no line break.
		System.out.print(decodeString("") + baseUrl + decodeString("") + path);
    	HttpURLConnection connection = (HttpURLConnection) url.openConnection();						    	

    	// Sends the request; for a status of 400 or more, getInputStream below throws an
    	// IOException, so requestData fails instead of returning an error page.
    	connection.getResponseCode();
    	
    	// Fetch data from the server
    	
    	connection.getResponseMessage();
    	InputStream serverStream = connection.getInputStream();    	
    	// Replies are capped at 50000 bytes: a 60000-byte reply returns only its first 50000
    	// bytes. The loop also stops when read returns -1 at end of stream.
    	int max = 50000;
    	byte[] data = new byte[max];
    	// Read until the buffer is full or the stream ends
    	int total = 0;
    	int count;
    	while (total < max && (count = serverStream.read(data, total, max - total)) > 0) {
    		total += count;
    	}
    	serverStream.close();
    	
    	connection.disconnect();
    	
    	// Only the bytes actually read are turned into text, using the charset named by the
    	// decoded literal.
    	return new String(data, 0, total, decodeString(""));
	}	
	
	public String buildQueryString(int mode, String modules) {
		// Get the client ID
		Map props = (Map) StudioApplication.getProperty(decodeString(""));
		Integer cID = (Integer) props.get(decodeString("")); 
	
		// Falls back to a fixed client ID when the properties map holds none.
		if (cID == null) {
			cID = new Integer(23834841);
		}
				
		String action = "";
		switch (mode) {
			case MODE_LIST:
				action = decodeString("");
				break;
			
			case MODE_STATUS:
				action = decodeString("");
				break;
			
			case MODE_DATA:
				action = decodeString("");
				break;
				
			case MODE_INFO:
				action = decodeString("");
				break;
	
			case MODE_MODULE:
				action = decodeString("");
				break;	
		}	
		
		String address = "";
		
		// For every mode but MODE_INFO the client ID, including the fallback, is stored back into
		// the shared map, and the query carries the session ID and the modules text.
		if (mode != MODE_INFO) {
			// Store the client ID and get the client wide session ID
			props.put(decodeString(""), cID);
			
			String sessionID = (String) StudioApplication.getProperty(decodeString(""));
			return decodeString("") + action + decodeString("") + sessionID + decodeString("") + modules + decodeString("");
			}
			
		String module = (String) StudioApplication.getProperty(decodeString(""));
		// The module part is added only when that property is set.
		if (module != null) {
			address += (decodeString("") + module + decodeString(""));
		}
		
		return action + decodeString("") + modules + decodeString("") + address + decodeString("");		                    		
	}
	
	
	/**
	 * Download a file on the server and save it locally
	 */
	private void downloadFile(String name, String pathTo, int fileLength, String destination) throws Exception {
		URL url = null;
		// The file is fetched from the decoded prefix plus the server-supplied path.
		url = new URL(decodeString("") + pathTo);
		
        File path = new File(defaultAppPath + File.separator + destination);

        File baseFolder = new File(defaultAppPath + File.separator + moduleFolder);
        // The file lands at defaultAppPath/moduleFolder/destination/name.
        File target = new File(defaultAppPath + File.separator + moduleFolder + File.separator + destination + File.separator + name);
        // Checked before any connection opens, so a name such as ../x that resolves outside the
        // module folder throws and nothing is written.
        if (!isInside(baseFolder, target)) {
        	throw new Exception("File outside module folder: " + name);
        }

    	HttpURLConnection connection = (HttpURLConnection) url.openConnection();						    	
    	
    	connection.getResponseCode();
    	
    	connection.getResponseMessage();
    	
    	// Get data from the server
        InputStream serverStream = connection.getInputStream();
        // An existing file at the target is overwritten.
        FileOutputStream os = new FileOutputStream(target);
    	
        int count = 0;
        int msize = 1024;
        
    	byte[] b = new byte[msize];

    	int total = 0;
    	
    	// Copies in 1024-byte chunks until read returns -1 at end of stream.
    	while (true) {
			count = serverStream.read(b);
			if (count > 0) {			
				os.write(b, 0, count);
			} else {
				break;
			}		
			total += count;
		}
		
		serverStream.close();
		os.close();
		
		// Checked after the file is fully written, so a short file stays on disk: with fileLength
		// 2048 and 2000 bytes received, it throws, and downloadModules records the error.
		if (total != fileLength) {
			throw new Exception(decodeString("") + name);
		}			
	}
	
	
	/**
	 * Compares canonical paths, which resolve .. segments, against the base with a trailing
	 * separator. Base /a/mods becomes /a/mods/, so /a/mods2/x fails the prefix test while
	 * /a/mods/x passes.
	 */
	private static boolean isInside(File base, File target) throws java.io.IOException {
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		return targetPath.startsWith(basePath);
	}
	
	/**
	 * To append, reads the whole existing file and rewrites it as old bytes followed by new ones;
	 * if readBytes gives null, only the new data is written. Without append, or when the file is
	 * absent, the file is simply overwritten.
	 */
	private static void writeBytes(String fileName, byte[] data, boolean append) throws Exception {
    	
       			File file = new File(fileName);
    	
		if (file.exists() && append) {
			FileInputStream s = new FileInputStream(fileName);
	    	byte[] array = ServerStudioUtils.readBytes(file);
	    	
	    	if (array != null && data != null) {
	    		byte[] newArray = new byte[data.length + array.length];
	    		System.arraycopy(array,0,newArray,0,array.length);
				System.arraycopy(data,0,newArray,array.length,data.length);
	    		data = newArray;	    		
	    	}
		} 
		
		OutputStream os = new FileOutputStream(fileName);
		os.write(data);
		os.close();	
	}
	
	/**
	 * Fetches the list of update packages from the server.
	 */
	public String loadPackage() throws Exception {
		return requestData(MODE_LIST, "");
	}

	/**
	 * Downloads the file at the location into the updates folder, showing
	 * its progress; the size is the length the file must have.
	 */
	public void download(String location, int size, JProgressBar progressBar) throws Exception {
		// Cleared first so a cancel from an earlier download does not stop this one.
		done = false;
		URL url = new URL(location);
		// The local file is named after the last path segment of the URL: a location ending in
		// /files/pkg.zip saves pkg.zip in the updates folder.
		File target = Folders.derive(Folders.UPDATES_ROOT, new File(url.getFile()).getName());
		// The bar's maximum is set only when the size is known.
		if (progressBar != null && size > 0) {
			progressBar.setMaximum(size);
		}
		InputStream serverStream = url.openStream();
		OutputStream os = new FileOutputStream(target);
		int total = 0;
		try {
			byte[] b = new byte[1024];
			int count;
			// done is checked before each read, so a cancel takes effect after the current
			// 1024-byte chunk.
			while (!done && (count = serverStream.read(b)) > 0) {
				os.write(b, 0, count);
				total += count;
				if (progressBar != null) {
					progressBar.setValue(total);
				}
			}
		} finally {
			// Both streams close even when reading or writing throws.
			serverStream.close();
			os.close();
		}
		// The length is checked only when not cancelled and a size above zero was given;
		// downloadUpdate passes 0, so its downloads are never checked.
		if (!done && size > 0 && total != size) {
			throw new Exception(decodeString("") + target.getName());
		}
	}

	/**
	 * Marks the work as done: a running download stops.
	 */
	public void setDone(boolean done) {
		this.done = done;
	}

	/**
	 * Downloads the update package the update info names into the updates folder
	 * and returns its file name.
	 */
	public String downloadUpdate(String updateInfo, JProgressBar progressBar) throws Exception {
		// The download location comes from one value in the update info.
		String location = new XMLParser(updateInfo).getValue(decodeString(""));
		download(location, 0, progressBar);
		// Same name derivation as in download, so it matches the saved file.
		return new File(new URL(location).getFile()).getName();
	}

	public void cancel(boolean cancelled) {
		this.done = cancelled;
	}

	public void setFinished(boolean finished) {
		this.done = finished;
	}

	/**
	 * Lets callers pass a File; the private String overload does the work.
	 */
	public static void writeBytes(File file, byte[] data, boolean append) throws Exception {
		writeBytes(file.getPath(), data, append);
	}

	public boolean needsUpdate() {
		return false;
		
	}
	
	/**
	 * Joins indexed entries into one text: each entry is the scheme version, a separator, the id,
	 * the arch when present, then a terminator. Empty input gives null. An
	 * ArrayIndexOutOfBoundsException ends the walk normally, while any other failure returns what
	 * was built so far.
	 */
	public static String parseXmlText(String xml) {
		// Parse the XML String
		
		XMLParser p = new XMLParser(xml);
		StringBuffer s = new StringBuffer();
		int i = 0;
		String moduleText = "";
		String currentModule = "";
		Vector v = new Vector(10, 10);
		
		if (xml.equals(""))
			return null;			 
			 
		while (true) {
			try {
				String arch = "";
				String clientID = "";
					
				// A failure in these two lookups is ignored, leaving both values empty.
				try { 						
					arch = p.getValue(decodeString("") + Integer.toString(i) + decodeString(""));				
					clientID = p.getValue(decodeString("") + Integer.toString(i) + decodeString(""));		
				} catch (Exception e) {};
					
				String id = p.getValue(decodeString("") + Integer.toString(i) + decodeString(""));
				String moduleSchemeVersion = p.getValue(decodeString("") + Integer.toString(i) + decodeString(""));
				currentModule += moduleSchemeVersion + decodeString("") + id;
				
				// The arch is appended only when it is non-empty.
				if (arch != null && !"".equals(arch)) {
					currentModule += decodeString("") + arch;
				}
				// Terminate the entry
				currentModule += decodeString("");
					
				// Copied only once an entry is complete, so the early return on failure never
				// includes a half-built entry.
				moduleText = currentModule;
				i++;
			} catch (ArrayIndexOutOfBoundsException e) {
				break;
			} catch (Exception e) {
				s.append(moduleText);
				e.printStackTrace();
				return s.toString();
			}
		}
	
		s.append(moduleText);
		return s.toString();		
	}
	
	
	        /**
	         * XORs each character with a key character chosen by its position modulo 5: positions
	         * 0 to 3 have their own key values and position 4 falls to the default. Index 7 uses
	         * the key for 7 % 5 = 2. Applying it twice restores the input.
	         */
	        private static String decodeString(String s)
	        {
	            char ac[] = s.toCharArray();
	            int i = ac.length;
	            int j = 0;
	            // XOR each character with a repeating five-value key
	            while (j < i) {
	                int k = j % 5;
	                char c;
	                switch (k)
	                {
	                default:
                            c = '@';
	                    break;

	                case 0: // '\0'
                            c = '8';
	                    break;

	                case 1: // '\001'
                            c = 'r';
	                    break;

	                case 2: // '\002'
                            c = '\002';
	                    break;

	                case 3: // '\003'
                            c = '\n';
	                    break;
	                }
	                char c1 = ac[j];
	                ac[j] = (char)(c1 ^ c);
	                j++;
	            }
	            return new String(ac);
	        }
}
