package ags.config;

import app.strings.ApplicationContext;

import app.strings.CertificateUtils;
import app.strings.ConnectionInfo;
import app.strings.BuildInfo;
import app.config.features.Feature;
import app.config.features.XmlFeature;

import com.alvino.global.SSLogger;

import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Category;

public class LicenseManager {
	
	/**
	 * List of licensing records (ConnectionInfo objects).
	 */
	private static Vector features = new Vector();

	/**
	 * Current feature set.
	 */
	private Feature featureSet;

	/**
	 * Current feature options.
	 */
	private XmlFeature[] features2;

	/**
	 * Current record.
	 */
	private static ConnectionInfo currentRecord;

	/**
	 * Snapshot record for detecting changes.
	 */
	private ConnectionInfo snapshot;

	/**
	 * Set when the beta flag is enabled.
	 */
	private boolean timeLimited = BuildInfo.isBetaEnabled();

	/**
	 * Default xml feature object.
	 */
	private XmlFeature defaultFeature = new XmlFeature("","","");

	/**
	 * Current instance of the LicenseManager.
	 */
	private static LicenseManager instance;

	/**
	 * Constructor.
	 */
	public LicenseManager() {
		try {
			setInstance(this);
			attach(CertificateUtils.loadFeatureSet());
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	
	/**
	 * Constructor.
	 */
	LicenseManager(Feature featureSet) {
		attach(featureSet);
	}

	/**
	 * Initializes the currentRecord to a default value.
	 */
	public static void initRecord() {
		currentRecord = new ConnectionInfo();
		currentRecord.setExpiryTime(System.currentTimeMillis() - 10000000);
        currentRecord.setFeatureKey(decode(""));
		currentRecord.setValid(false);
	}
	
	/**
	 * Attaches the license manager to the specified feature.
	 * 
	 * @param featureSet The feature to attach this manager to.
	 */
	private void attach(Feature featureSet) {
		this.featureSet = featureSet;
		this.features2 = featureSet.getOptions();
		
		if(currentRecord!=null && currentRecord.isTemporary()) {
			currentRecord=null;
		}
		
		getCurrentRecord();
	}
	
	
	/**
	 * Returns the current feature settings.
	 * 
	 * @return The current feature settings.
	 */
	public Feature getFeatureSet() { return featureSet; }
	
	
	/**
	 * Returns the current loaded license records.
	 * 
	 * @return The licensing records.
	 */
	public static ConnectionInfo[] getRecords() {
		ConnectionInfo[] rtn = (ConnectionInfo[])features.toArray(new ConnectionInfo[0]);
		return rtn;
	}
	
	
	/**
	 * Updates the current record with the given key and registration.
	 * If the key is the current key only the registration is replaced,
	 * otherwise a new record is built for the key.
	 * 
	 * @param key The key value.
	 * 
	 * @param registration The registration value.
	 */
	public void updateRecord(String key, String registration) {
		boolean y=ApplicationContext.debugMode;
		
		if(key.equals(getCurrentKey())) {
			currentRecord.setRegistration(registration);
			return;
		}
		
		ConnectionInfo addition = new ConnectionInfo();
		addition.setKey(key);
		addition.setRegistration(registration);
		addition.setManual(true);
		
		boolean valid = CertificateUtils.isValidKey(key);
		
		if(!y) {
			if(valid) {
				addition.setActivationTime(CertificateUtils.getKeyTime(key));
				addition.setDefaultKey(CertificateUtils.getDefaultKey(addition));
				currentRecord = addition;
				return;
			}
			valid = CertificateUtils.isEvaluationKey(key);
		}
				
		if(valid) {
			addition.setExpiryTime(CertificateUtils.getKeyTime(key));
		}
		
		addition.setDefaultKey(CertificateUtils.getDefaultKey(addition));
		
		currentRecord = addition;
	}
	
	
	/**
	 * Clears the list of license records.
	 */
	public static void clearRecords() {
		features.clear();
	}
	
	
	/**
	 * Saves a snapshot of the current record and replaces the current
	 * record with one for the first visible feature.
	 */
	public void refreshRecord() {
		boolean y=ApplicationContext.debugMode;
		
		try {
			snapshot = (ConnectionInfo) getCurrentRecord().clone();
		}
		catch(CloneNotSupportedException cns) {}
		
		ConnectionInfo addition = new ConnectionInfo();
		addition.setExpiryTime(1);
		
		for(int i=0; y||i<features2.length; i++) {
			if(features2[i].getVisible()) {
				addition.setFeatureKey(features2[i].getKey());
				addition.setTitle(features2[i].getTitle());
				
				if(!y) { break; }
			}
		}
		
		currentRecord = addition;
	}
	
	
	/**
	 * Returns the copy of the current record saved by refreshRecord.
	 * 
	 * @return The snapshot record.
	 */
	public ConnectionInfo getSnapshot() {
		return snapshot;
	}
	
	
	/**
	 * Adds a new license entry to the licensing records.
	 * 
	 * @param entry The entry to add.
	 */
	public static void addRecord(ConnectionInfo entry) {
		if(entry.getLicenseData()!=null && !decode("").equals(entry.getLabel())) {
			features.add(entry);
		}
	}

	
	/**
	 * Returns the key for the current record.
	 * 
	 * @return The key of the current record.
	 */
	public String getCurrentKey() {
		return getCurrentRecord().getKey();
	}

	
	/**
	 * Returns the label for the current record.
	 * 
	 * @return The label of the current record.
	 */
	public String getCurrentLabel() {
		XmlFeature feature = findFeature();
		
		if(feature==null) return "";
		
		return feature.getTitle();
	}

	
	/**
	 * Returns the XmlFeature object that matches the current key.
	 * Without a key, or when time limited, the first visible or
	 * enabled feature is returned depending on the expiry state.
	 * 
	 * @return The feature that matches the current key.
	 */
	public XmlFeature findFeature() {
		String key = getCurrentKey();
		
		if(key!=null && key.length()!=0 && !timeLimited) {
			for(int i=0; i<features2.length; i++) {
				if(key.startsWith(features2[i].getDescription())) {
					return features2[i];
				}
			}
			
			return this.defaultFeature;
		}
		
		boolean expired = isExpired();
		
		for(int i=0; i<features2.length; i++) {
			if(expired && !timeLimited) {
				if(features2[i].getVisible()) return features2[i];
			}
			else {
				if(features2[i].getEnabled()) return features2[i];
			}
		}

		return this.defaultFeature;
	}

	
	/**
	 * Returns the expiry date of this installation.
	 * 
	 * @return The expiry date of this installation or null if no
	 * expiry date.
	 */
	public Date getExpiryDate() {
		if(timeLimited) return BuildInfo.getBuildTime();
		
		ConnectionInfo r = getCurrentRecord();
		
		if(r!=null) {
			long exp = r.getExpiryTime();
			
			if(BuildInfo.isBetaEnabled()) {
				exp = BuildInfo.getBuildTime().getTime();
			}
			
			if(exp<0) return null;
			
			return new Date(exp);
		}
		
		return null;
	}

	
	/**
	 * Returns the start date of the current license.
	 * 
	 * @return The start date for the current license.
	 */
	public Date getStartDate() {
		ConnectionInfo r = getCurrentRecord();
		
		if(r!=null) {
			long start = CertificateUtils.getKeyTime(r.getKey());
			
			if(start<0) return null;
			
			return new Date(start);
		}
		
		return null;
	}
	

	/**
	 * Returns the current status text of the feature which is based on
	 * the key type of the current record.
	 * 
	 * @return The current status of the feature.
	 */
	public String getStatusText() {
		if(timeLimited) {
			return decode("");
		}
		else {
			switch(getCurrentRecord().getKeyType()) {
				case 1:
				case 2:
				case 5: {
					return decode("");
				}
				case 3: {
					return decode("");
				}
				case 4: {
					return decode("");
				}
				default: {
					return "";
				}
			}
		}
	}
	
	
	/**
	 * Indicates whether the current key is valid or not.
	 * 
	 * @return True if the current key is valid, or false if it
	 * is not.
	 */
	public boolean isValidKey() {
		String key = getCurrentKey();
		
		if(key!=null) {
			return CertificateUtils.isValidKey(key);
		}
		
		return false;
	}
	
	
	/**
	 * Indicates whether the current license is active.
	 * 
	 * @return True if the current license key is active, or false if
	 * it is not.
	 */
	public boolean isActive() {
		ConnectionInfo entry = getCurrentRecord();
		
		if(!entry.isDisabled() && entry.getExpiryTime()>System.currentTimeMillis()) {
			return true;
		}
		
		return false;
	}


	/**
	 * Indicates whether the current license is disabled.
	 * 
	 * @return True if the current license key is disabled, or false if
	 * it is not.
	 */
	public boolean isDisabled() {
		ConnectionInfo entry = getCurrentRecord();
		return entry.isDisabled();
	}


	/**
	 * Indicates if the current licensed feature is of a licensed type.
	 * 
	 * @return True for key types 3 and 4 or when time limited,
	 * otherwise false.
	 */
	public boolean isLicensedType() {
		if(timeLimited) return true;
		
		switch(getCurrentRecord().getKeyType()) {
			case 1:
			case 2:
			case 5: {
				return false;
			}
			case 3: {
				return true;
			}
			case 4: {
				return true;
			}
			default: {
				return false;
			}
		}
	}
	
	
	/**
	 * Indicates if the current license has expired.
	 * 
	 * @return True if the current license has expired or false
	 * if it has not.
	 */
	public boolean isExpired() {
		Date expiry = getExpiryDate();
		
		if(expiry==null) return false;
		
		return (expiry.getTime()<System.currentTimeMillis());
	}

	
	/**
	 * Returns the current record, taking the first of the pruned and
	 * sorted records or a default record when there is none.
	 * 
	 * @return The current record.
	 */
	public static ConnectionInfo getCurrentRecord() {
		if(currentRecord!=null) return currentRecord;
		
		pruneRecords(features);
		Collections.sort(features, new ConfigEntryComparator());
		
		if(features.size()>0) {
			currentRecord = (ConnectionInfo)features.elementAt(0);
		}
		
		if(currentRecord==null) {
			currentRecord = new ConnectionInfo();
			currentRecord.setExpiryTime(System.currentTimeMillis() - 10000000);
            currentRecord.setFeatureKey(decode(""));
			currentRecord.setValid(false);
		}
		
		return currentRecord;
	}
	
	
	/**
	 * Gets the current instance of the LicenseManager.
	 * 
	 * @return The current instance of the LicenseManager.
	 */
	public static LicenseManager getInstance() {
		return instance;
	}

	
	/**
	 * Sets the current instance of the LicenseManager.
	 * 
	 * @param instance The current instance of the LicenseManager.
	 */
	public static void setInstance(LicenseManager instance) {
		LicenseManager.instance = instance;
	}

	
	/**
	 * Removes records in the passed in set whose feature key does not
	 * start with the numeric code of the current feature set.
	 * 
	 * @param recs The set of records to prune.
	 */
	private static void pruneRecords(Vector recs) {
		boolean y=ApplicationContext.debugMode;
		
		try {
			LicenseManager lm = LicenseManager.getInstance();
			Feature feature = lm.getFeatureSet();
			String pattern = String.valueOf(feature.getNumericCode());
			Iterator iter = recs.iterator();
			ConnectionInfo record = null;
			
			while(y||iter.hasNext()) {
				record = (ConnectionInfo)iter.next();
				
				if(!record.getFeatureKey().startsWith(pattern)) {
					iter.remove();
				}
			}
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	

	/**
	 * Dumps the records to the log file.  Used for debugging purposes.
	 * 
	 * @param recs A vector of records to display.
	 */
	private static void logRecords(Vector recs) {
		boolean y=ApplicationContext.debugMode;
		
		for(int i=0; y||i<recs.size(); i++) {
			((Category) SSLogger.getLogger(null)).debug(recs.elementAt(i).toString());
		}
	}
	

	/**
	 * Decodes the string.
	 * 
	 * @return The decoded string.
	 */
	private static String decode(String input)
	{
		char[] charArray = input.toCharArray();
		int length = charArray.length;
		int i = 0;
		while (i < length) {
			int mask;
			switch (i % 5)
			{
				case 0: mask = 123; break;
				case 1: mask = 49; break;
				case 2: mask = 123; break;
				case 3: mask = 120; break;
				default: mask = 126; break;
			}
			charArray[i] = (char)(charArray[i] ^ mask);
			i++;
		}
		return new String(charArray);
	}
}
