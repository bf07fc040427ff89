/*
 * Describes one importable source (a data file, a database object or a connection) and keeps it,
 * its kind code and its import options in one object-keyed map. The constructor or loadXML sets
 * the source through storeKind, which works out the kind from the value's runtime type. createXML
 * and loadXML write and rebuild the same XML subnode; loadXML reopens database sources through
 * ProfileManager and ConnectionManager and records any failure in errorMessage and error instead
 * of throwing. getLoader builds and caches a FileImportTableModel for this reference, and
 * isSameSource compares two references by identity rules that depend on the kind.
 */
package com.alvino.datamanager;

import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.db.ProfileManager;
import com.cyvevel.xml.AxmlNode;
import com.cyvevel.xml.AxmlTools;
import com.cyvevel.xml.Exemelable;

import java.io.File;
import java.util.HashMap;

/**
 * Specifies an importable object: a data file or a database table.
 * 
 */
public class SourceRef implements Exemelable, Cloneable {
	/**
	 * Kind codes held in kind; storeKind assigns only the first three, and a reference made with
	 * the no-argument constructor keeps kind 0 until storeKind runs.
	 */
	public final static int KIND_FILE = 11;
	public final static int KIND_DATABASE_OBJECT = 12;
	public final static int KIND_CONNECTION = 13;
	public final static int KIND_UNKNOWN = 100;

	private int kind;
	/**
	 * Holds the source object, its kind as an Integer and per-source options such as the delimiter
	 * and flags; a put on an existing key replaces the old value.
	 */
	private HashMap values = new HashMap();

	/**
	 * Set by loadXML when a source cannot be reopened or its kind code is not recognized.
	 */
	private String errorMessage;
	public final static String KEY_SOURCE = "";
	public final static String KEY_KIND = "";
	public final static String KEY_DELIMITER = "";
	public final static String KEY_TEXT = "";
	public final static String KEY_OPTION = "";
	public final static String KEY_PROFILE = "";

	/**
	 * Cache filled on the first getLoader call; being transient, it is left out of Java
	 * serialization.
	 */
	private transient FileImportTableModel loader;

	public static String XML_TAG = xorDecode("");

	public SourceRef(Object value) {
		storeKind(value);
	}

	/**
	 * XmlDatabaseObject is tested before DatabaseObject so such a value counts as a connection
	 * even if it is also a DatabaseObject; anything else, null included, counts as a file. The
	 * kind is also stored in the map as an Integer.
	 */
	private void storeKind(Object value) {
		this.values.put(xorDecode(""), value);

		if (value instanceof XmlDatabaseObject)
			kind = KIND_CONNECTION;
		else if (value instanceof DatabaseObject)
			kind = KIND_DATABASE_OBJECT;
		else
			kind = KIND_FILE;

		this.values.put(xorDecode(""), new Integer(kind));
	}

	/**
	 * Empty reference meant to be filled by loadXML.
	 */
	public SourceRef() {
	}

	public String getErrorMessage() {
		return this.errorMessage;
	}

	public int getKind() {
		return this.kind;
	}

	public boolean isFile() {
		return kind == KIND_FILE;
	}

	public boolean isDatabaseObject() {
		return kind == KIND_DATABASE_OBJECT;
	}

	public DatabaseObject getDatabaseObject() {
		return (DatabaseObject)this.values.get(xorDecode(""));
	}

	/**
	 * A missing key or a non-Boolean value ends in an exception that is caught, so the result is
	 * false.
	 */
	public boolean getBoolean(Object key) {
		Boolean b;

		try {
			b = (Boolean) this.values.get(key);
			return b.booleanValue();
		} catch (Exception e) {
			;
		}
		return false;
	}

	public Object getValue(Object key) {
		// get value for the specified key
		return this.values.get(key);
	}
	/**
	 * The model is created and loaded only once; if load fails, the trace is printed and the
	 * partly loaded model is still cached and returned, so later calls do not load again.
	 */
	public FileImportTableModel getLoader() {
		if (loader == null) {
			loader = new FileImportTableModel(this);
			try {
				loader.load();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return loader;
	}

	/**
	 * A missing key or a non-Integer value yields -1, which cannot be told apart from a stored -1.
	 */
	public int getInt(Object key) {
		Integer i;

		try {
			i = (Integer) this.values.get(key);
			return i.intValue();
		} catch (Exception e) {
			;
		}
		return -1;
	}

	public void putValue(Object key, Object value) {
		this.values.put(key, value);
	}
	public void putBoolean(Object key, boolean ivalue) {
		this.values.put(key, new Boolean(ivalue));
	}
	public void putInt(Object key, int ivalue) {
		this.values.put(key, new Integer(ivalue));
	}
	/**
	 * Description of this SourceRef
	 */
	public String toString() {
		String s;
		File f;
		DatabaseObject dbobj;

		s = xorDecode("");
		if (this.kind == KIND_FILE)
			s += xorDecode("");
		else
			s += xorDecode("");
		s += xorDecode("");
		
		if (this.kind == KIND_FILE) {
			s += xorDecode("");
			
			f = (File) this.values.get(xorDecode(""));
			
			// A file reference without a stored File still gets its fixed text, just without a
			// path.
			if( f != null )
				s += f.getAbsolutePath();
			
			s += xorDecode("");
		}
		else {
			dbobj = (DatabaseObject) this.values.get(xorDecode(""));
			if (dbobj != null) {
				s += xorDecode("") + dbobj.getName() + xorDecode("") + dbobj.getOwner()
						+ xorDecode("") + dbobj.getType() + xorDecode("") + dbobj.getDatabase() + xorDecode("");
				// The profile name is reached through the object's accessor, session and profile.
				s += xorDecode("") + dbobj.getAccessor().getSession().getProfile().getProfileName()
						+ xorDecode("");
			}
		}
		s += xorDecode("");

		return s;
	}
	/**
	 * XML exemel
	 */
	public AxmlNode createXML( AxmlNode parent ) {
		AxmlNode node = parent.addNode(XML_TAG);
		DatabaseObject dbo;
		File f;
		Delimiter delim;
		XmlDatabaseObject xdbo;

		node.setAttribute(xorDecode(""), this.getKind());
		
		if (this.getKind() == KIND_FILE) {
			f = (File) this.getValue(xorDecode(""));
			// The absolute path goes through AxmlTools.slashize before being stored.
			node.setAttribute(xorDecode(""), AxmlTools.slashize(f.getAbsolutePath()));
			delim = (Delimiter) this.getValue(xorDecode(""));
			node.setAttribute(xorDecode(""), delim.getName() );
			node.setAttribute(xorDecode(""), (String) this.getValue(xorDecode("")));
			// An unset flag is written as false, as getBoolean gives.
			node.setAttribute(xorDecode(""), this.getBoolean(xorDecode("")));
		} else if (this.getKind() == KIND_DATABASE_OBJECT) {
			dbo = (DatabaseObject) this.getValue(xorDecode(""));
			node.setAttribute(xorDecode(""), dbo.getName());
			node.setAttribute(xorDecode(""), dbo.getOwner());
			node.setAttribute(xorDecode(""), dbo.getDatabase());
			node.setAttribute(xorDecode(""), dbo.getAccessor().getSession().getProfile().getProfileName());
		} else {
			// connection
			xdbo = (XmlDatabaseObject) this.getValue(xorDecode(""));
			node.setAttribute(xorDecode(""), xdbo.getDatabase());
			node.setAttribute(xorDecode(""), xdbo.getAccessor().getSession().getProfile().getProfileName() );
		}

		return node;
	}
	/**
	 * Compare 'other' with this. Return true if 'other' describes the same source, false otherwise.
	 */
	public boolean isSameSource(SourceRef other) {
		DatabaseObject this_dbobj, other_dbobj;
		File this_file, other_file;
		XmlDatabaseObject this_cn, other_cn;

		if( other == null )
			return false;
		
		if( this.getKind() != other.getKind() )
			return false;
		
		if (this.getKind() == KIND_DATABASE_OBJECT) {
			this_dbobj = this.getDatabaseObject();
			other_dbobj = other.getDatabaseObject();

			if (!this_dbobj.getName().equals(other_dbobj.getName()))
				return false;
			if (!this_dbobj.getDatabase().equals(other_dbobj.getDatabase()))
				return false;
			if (!this_dbobj.getAccessor().getSession().getProfile().getProfileName().equals(
					other_dbobj.getAccessor().getSession().getProfile().getProfileName()))
				return false;
		} else if (this.getKind() == KIND_FILE) {
			this_file = (File) this.getValue(xorDecode(""));
			other_file = (File) other.getValue(xorDecode(""));
			return this_file.getAbsolutePath().equals( other_file.getAbsolutePath() );
		} else if( this.getKind() == KIND_CONNECTION ) {
			this_cn = (XmlDatabaseObject) this.getValue(xorDecode(""));
			other_cn = (XmlDatabaseObject) other.getValue(xorDecode(""));
			
			if (!this_cn.getDatabase().equals(other_cn.getDatabase()))
				return false;
			if (!this_cn.getAccessor().getSession().getProfile().getProfileName().equals(
					other_cn.getAccessor().getSession().getProfile().getProfileName()))
				return false;
		}

		return true;
	}
	/**
	 * If the subnode is missing, the reference is left untouched. For a file, the options are put
	 * before storeKind, which then stores the File and the kind.
	 */
	public void loadXML(AxmlNode root) {
		AxmlNode node = root.getSubNode(XML_TAG);
		File f;

		int kind;
		if( node == null )
			return;

		kind = node.getAttributeInt(xorDecode(""));
		if( kind == SourceRef.KIND_FILE ) {
			f = new File(node.getAttribute(xorDecode("")));
			this.putValue(xorDecode(""), Delimiter.parse(node.getAttribute(xorDecode(""))));
			this.putValue(xorDecode(""), node.getAttribute(xorDecode("")));
			this.putBoolean(xorDecode(""), node.getAttributeBool(xorDecode("")));
			this.storeKind(f);
		} else if( kind == SourceRef.KIND_DATABASE_OBJECT ){
			try {
				this.storeKind(
						this.openDatabaseObject(
								node.getAttribute(xorDecode("")), 
								node.getAttribute(xorDecode("")), 
								node.getAttribute(xorDecode("")), 
								node.getAttribute(xorDecode(""))) 
				);
			} catch( Exception e ) {
				this.errorMessage = e.getMessage();
				this.setError(e);
			}
		} else if( kind == KIND_CONNECTION ) {
			
			try {
				XmlDatabaseObject dbo;
				dbo = this.openConnection(  
						node.getAttribute(xorDecode("")), 
						node.getAttribute(xorDecode(""))
				);

				this.storeKind(dbo);
			} catch( Exception e ) {
				this.errorMessage = e.getMessage();
				this.setError(e);
			}
		} else {
			// The unrecognized kind number is added to the message; kind itself is left unchanged.
			this.errorMessage = xorDecode("") + kind;
		}
	}
	/**
	 * Checks that the profile exists, connects, makes an accessor for the database and looks up
	 * the table for the given user; a null result or a table whose name matches the reject string
	 * fails. DataManagerMessageException passes through unchanged, while any other exception,
	 * including the missing-profile one, is replaced by a new one naming only the database and
	 * table.
	 */
	DatabaseObject openDatabaseObject(String profile, String database, String tablename, String username ) throws Exception {
		DatabaseSession sess = null;
		DatabaseAccessor da;
        DatabaseObject tab;
        
		try {
			if (ProfileManager.getProfile(profile) == null) {
				throw new Exception(xorDecode("") + database
						+ "" + tablename + xorDecode("")
						+ profile
						+ xorDecode("") );
			}

			try {
				// If the first connect throws ArrayIndexOutOfBoundsException, the same call is
				// made once more; a second such exception goes to the generic handler.
				sess = ConnectionManager.connect(profile, null,
						1);
			} catch (ArrayIndexOutOfBoundsException aioobe) {
				sess = ConnectionManager.connect(profile, null,
						1);
			}

			if (sess == null)
				throw new DataManagerMessageException( xorDecode("") + database+ ""
						 + tablename + xorDecode("") + profile );

			da = sess.createAccessor(database); 

			tab = da.findTable(tablename, username,database );
    		
			if( tab == null || tab.getName().equals( xorDecode("") ))
				throw new Exception( xorDecode("") );

		} catch (DataManagerMessageException dme) {
			throw dme;
		} catch (Exception e) {
			throw new Exception(xorDecode("")
					+ database + "" + tablename);
		}
		
		return tab;
	}
	/**
	 * Same profile check and connect as openDatabaseObject, but no table is looked up: it returns
	 * a new XmlDatabaseObject bound to an accessor for the database. Every failure is rethrown as
	 * a new exception naming the database.
	 */
	XmlDatabaseObject openConnection(String profile, String database) throws Exception {
		DatabaseSession sess = null;
		DatabaseAccessor da;

		try {
			if (ProfileManager.getProfile(profile) == null) {
				throw new Exception(xorDecode("")
						+ profile + xorDecode(""));
			}

			try {
				sess = ConnectionManager.connect(profile, null,
						1);
			} catch (ArrayIndexOutOfBoundsException aioobe) {
				sess = ConnectionManager.connect(profile, null,
						1);
			}

			if (sess == null ) {
				throw new Exception( xorDecode("") + profile );
			}
			 
			da = sess.createAccessor(database); 
			XmlDatabaseObject dbo = new XmlDatabaseObject();
			dbo.bindAccessor(da );
			dbo.setDatabase(database);

			return dbo;

		} catch (Exception e) {
			throw new Exception(xorDecode("")
					+ database );
		}
	}
	
	/**
	 * Gives null for database and connection references.
	 */
	public File getFile() {
		if( this.isFile() )
			return (File) this.getValue(xorDecode(""));
		
		return null;
	}
	/**
	 * The map is copied so puts on the clone do not reach the original, but the stored objects,
	 * the cached loader and the error fields are shared with it.
	 */
	public Object clone() {
		SourceRef ref;
		
		try {
			ref = (SourceRef) super.clone();
			
			ref.values = (HashMap) this.values.clone();
			
			return ref;
		} catch( CloneNotSupportedException cne ) {
			cne.printStackTrace();
			return null;
		}
	}

	/**
	 * Exception kept by loadXML next to errorMessage.
	 */
	protected Exception error;
	public Exception getError() {
		return error;
	}
	public void setError(Exception error) {
		this.error = error;
	}
	
	/**
	 * Each character is XORed with one of five constants chosen by its index mod 5, so index 7
	 * uses 0x48; doing it twice gives back the input.
	 */
	private static String xorDecode( String s )
	{
		int a;
		int k;
		char [] a_cr;
		
		a_cr = s.toCharArray();
		k = a_cr.length;
		
		for( a = 0; a<k; a++ ) {
			switch( a % 0x5 ) {
				case 0: a_cr[a] ^= 0xa; break;
				case 1: a_cr[a] ^= 0x22; break;
				case 2: a_cr[a] ^= 0x48; break;
				case 3: a_cr[a] ^= 0x6e; break;
				default: a_cr[a] ^= 0x46;
			}
		}
		
		return new String(a_cr);
	}
}
