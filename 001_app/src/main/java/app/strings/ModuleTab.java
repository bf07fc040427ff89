/*
 * Shows installed modules in a Swing tab, lets the user type keys for the selected module, and
 * collects accepted keys in pendingValues until finalizeChanges writes one combined change text.
 * Module records are parsed from key-value text by registerModule, addNote and addPendingModule
 * into static collections that every instance shares; the report builders and the editor view read
 * them back. Each typed key must have a first character that fits the requested action, and its
 * last three characters must match a checksum over the key and the module code. A second view
 * edits extension libraries in a table through invokeMethod calls, and showPanel swaps between the
 * two views. commitSelection must run before another module replaces the editor fields, which is
 * why setSelectedModule and finalizeChanges both call it first.
 */
package app.strings;

import com.alvino.ifxstudio.api.module.ModuleException;
import com.alvino.ifxstudio.api.module.ModuleInstallationTab;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.GrayOutTextField;
import com.alvino.ifxstudio.util.HintTextArea;
import com.alvino.ifxstudio.util.SSJEDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.io.PrintStream;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;

/**
 * The host obtains the tab through getComponent. Per-dialog state (pendingValues, selectedKey,
 * selectedIndex, editing) lives on the instance, while the parsed module records are static and
 * shared by every instance.
 */
public class ModuleTab extends JPanel implements ModuleInstallationTab {
	static final PrintStream out = System.out;
	public static final String defaultText = "";
	public static final String placeholderText = "";
	GridBagLayout mainLayout = new GridBagLayout();
	HintTextArea hintArea = new HintTextArea(decodeText(""), 0);
	JLabel statusLabel = new JLabel();
	GrayOutTextField moduleIdField = new GrayOutTextField();
	GrayOutTextField keyField = new GrayOutTextField();
	GrayOutTextField codeField = new GrayOutTextField();
	/**
	 * hintText is shown when the selected module has no stored key; infoText is shown when it has
	 * one (see setSelectedModule).
	 */
	String hintText = decodeText("");
	String infoText = decodeText("");
	JCheckBox rememberCheckBox = new JCheckBox();
	JPanel inputPanel = new JPanel();
	JPanel detailPanel = new JPanel();
	JLabel nameLabel = new JLabel();
	JLabel codeLabel = new JLabel();
	JLabel dateLabel = new JLabel();
	GrayOutTextField versionField = new GrayOutTextField();
	GrayOutTextField ownerField = new GrayOutTextField();
	GrayOutTextField expiryField = new GrayOutTextField();
	/**
	 * Owner for the message dialogs, assigned by setParent. While it is null, JOptionPane falls
	 * back to its default frame.
	 */
	JDialog parentDialog;
	/**
	 * Obtained in the constructor from hostLibrary through invokeMethod slot 9. While it is null,
	 * setSelectedModule switches the view and then returns before reading any module data.
	 */
	private ExtensionLibrary host;
	private ExtensionLibrary hostLibrary;
	private final String emptyValue = "";
	private static final int FIELD_ID = 1;
	private static final int FIELD_PRODUCT = 4;
	private static final int FIELD_OWNER = 7;
	private static final int FIELD_CODE = 13;
	public static final int DEFAULT_SLOT = 22;
	private static final int FIELD_VERSION = 18;
	private static final int FIELD_SLOT = 2;
	private static final int FIELD_LEVEL = 3;
	private static final int FIELD_LABEL = 21;
	public static final int MODE_SIMPLE = 10;
	/**
	 * When this is non-null, formatExpiry shows this date for every module instead of computing an
	 * end date from the record.
	 */
	public static Timestamp installDate = null;
	/**
	 * Maps a module code to its parsed record. A second registerModule call with the same code
	 * replaces the earlier record here, while moduleList keeps both.
	 */
	protected static HashMap moduleMap = new HashMap();
	/**
	 * Every registered record in arrival order, duplicates included. The report builders,
	 * checkModuleKey and confirmSave walk this list.
	 */
	protected static Vector moduleList = new Vector();
	/**
	 * Records accepted by addPendingModule; buildPendingReport reads them.
	 */
	protected static Vector pendingList = new Vector();
	/**
	 * Maps a module code to a Vector of note records. lookupModuleEntries uses these when the main
	 * record has no key.
	 */
	protected static HashMap noteMap = new HashMap();
	/**
	 * The three prefix strings are sets of leading characters. validateAndStore tests a key's
	 * first character against A, then C, then B, so a character that appears in more than one set
	 * takes the first match.
	 */
	protected static String codePrefixA = decodeText("");
	protected static String codePrefixB = decodeText("");
	protected static String codePrefixC = decodeText("");
	ExtensionLibrary activeLibrary;
	/**
	 * These action codes are compared with the action that validateAndStore derives from a key's
	 * first character. A key is rejected when the two codes differ.
	 */
	public static final int ACTION_ADD = 301;
	public static final int ACTION_DISABLE = 302;
	public static final int ACTION_REMOVE = 303;
	/**
	 * Set by confirmSave. When it is true, finalizeChanges skips its own warning dialog.
	 */
	public boolean confirmed;
	LibraryTableModel tableModel = new LibraryTableModel(this);
	/**
	 * Raised while code changes the table selection or shows a dialog, so that onRowSelected
	 * ignores the selection events this causes.
	 */
	boolean editing;
	/**
	 * Table row whose values are loaded into the action inputs, or -1 when no row is loaded.
	 */
	int selectedIndex = -1;
	/**
	 * Module codes indexed by host slot, filled from invokeMethod slot 7. findModuleIndex returns
	 * -1 while this is null.
	 */
	String[] libraryIds = null;
	/**
	 * Keys are a decoded prefix joined to a module code; values are the keys typed, remembered or
	 * imported for that module. The map is emptied only by clearPendingValues or by a
	 * finalizeChanges run that reaches its end.
	 */
	HashMap pendingValues = new HashMap();
	/**
	 * Code of the module shown in the editor. commitSelection does nothing while this is null.
	 */
	String selectedKey = null;
	JPanel keyPanel = new JPanel();
	GridBagLayout keyLayout = new GridBagLayout();
	JLabel labelModuleId = new JLabel();
	GrayOutTextField productField = new GrayOutTextField();
	JLabel labelProduct = new JLabel();
	JLabel labelOwner = new JLabel();
	GrayOutTextField ownerField2 = new GrayOutTextField();
	GrayOutTextField expiryField2 = new GrayOutTextField();
	JPanel infoPanel = new JPanel();
	TitledBorder keyBorder;
	GridBagLayout infoLayout = new GridBagLayout();
	JLabel labelInput = new JLabel();
	GrayOutTextField inputField = new GrayOutTextField();
	TitledBorder keyPanelBorder;
	TitledBorder infoBorder;
	JLabel labelVersion = new JLabel();
	GrayOutTextField versionField2 = new GrayOutTextField();
	JLabel labelExpiry = new JLabel();
	GrayOutTextField expiryField3 = new GrayOutTextField();
	JLabel labelStatus = new JLabel();
	GrayOutTextField statusField = new GrayOutTextField();
	JButton activateButton = new JButton(decodeText(""));
	ExtensionLibrary selectedModule;
	JPanel editorPanel = new JPanel();
	JPanel tablePanel = new JPanel();
	/**
	 * Lets onSaveAll run its prompt once per showing of the tab; onShown sets it back to true.
	 */
	boolean hasPendingChanges = true;
	GridBagLayout tableLayout = new GridBagLayout();
	JScrollPane tableScroll = new JScrollPane();
	JTable moduleTable = new JTable();
	JPanel actionPanel = new JPanel();
	Border etchedBorder;
	TitledBorder actionBorder;
	JLabel labelNote = new JLabel();
	GrayOutTextField moduleIdInput = new GrayOutTextField();
	JLabel labelKey = new JLabel();
	GridBagLayout actionLayout = new GridBagLayout();
	GrayOutTextField keyInput = new GrayOutTextField();
	JLabel labelAlias = new JLabel();
	GrayOutTextField aliasInput = new GrayOutTextField();
	JButton applyButton = new JButton();
	JScrollPane noteScroll = new JScrollPane();
	HintTextArea noteArea = new HintTextArea();
	JButton cancelButton = new JButton();

	/**  Construtor da classe  */
	public ModuleTab() 
	{
		try
		{
			// The layout is built first so that every component exists before the look-and-feel
			// update and before any host data arrives. An exception here skips the host lookup and
			// is printed.
			buildLayout();
			
			try
			{
				// Both views receive the current look and feel, including the one that showPanel
				// later detaches. A failure here is ignored, and construction continues.
				SwingUtilities.updateComponentTreeUI( editorPanel );
				SwingUtilities.updateComponentTreeUI( tablePanel );
			}
			catch( Exception E0 ) 
			{
			}

			// If the application property holds no library, host and libraryIds stay null and the
			// tab works without slot data. Otherwise slot 9 yields the host and slot 7 the array
			// of module codes.
			hostLibrary = (ExtensionLibrary)( StudioApplication.getProperty( "" ) );
			if( hostLibrary != null ) 
			{
				host = (ExtensionLibrary)( hostLibrary.invokeMethod( 9, null, null ) );
				libraryIds = (String[])( host.invokeMethod( 7, null, null ) );
			}
		}
		catch( Exception E0 )
		{
			E0.printStackTrace();
		}
	}

	/**
	 * Builds a fresh Vector of fourteen decoded names on each call, so a caller can change the
	 * result without affecting later calls.
	 */
	public static Vector getSupportedTypes() 
	{
		Vector result = new Vector();
	
		result.add( decodeText( "" ) );
		result.add( decodeText( "" ) );
		result.add( decodeText( "" ) );
		result.add( decodeText( "" ) );
		result.add( decodeText( "" ) );
		result.add( decodeText( "" ) );
		result.add( decodeText( "" ) );
		result.add( decodeText( "" ) );
		result.add( decodeText( "" ) );
		result.add( decodeText( "" ) );
		result.add( decodeText( "" ) );
		result.add( decodeText( "" ) );
		result.add( decodeText( "" ) );
		result.add( decodeText( "" ) );
		
		return result;
	}
	
	/**
	 * Walks pendingList and writes one line for each record that has a non-empty key and whose
	 * type lacks the decoded prefix. Each line is a marker, the category, a space, the category's
	 * label from the local map, a space and the key. Lines are joined by newlines with no trailing
	 * newline. The result is empty when nothing qualifies.
	 */
	public static String buildPendingReport() 
	{
		StringBuffer result = new StringBuffer();
		HashMap TMP;
		ModuleRecord mri;
		Iterator iter;
		
		TMP =  new HashMap();
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		
		iter = (ModuleTab.pendingList).iterator();
		while( iter.hasNext() )
		{
			mri = ( ModuleRecord )( iter.next() );
			// A category missing from the local map makes get return null, which
			// StringBuffer.append writes as the text null.
			if( mri.key != null 
				&& mri.key.length() > 0 
				&& !( mri.type.startsWith( decodeText( "" ) ) ) )
			{
				// A newline is added only before the second and later lines, so the result never
				// starts or ends with one.
				if( ( result.length() ) > 0 ) 
				{
					result.append( '\n' );
				}
				result.append( decodeText( "" ) );
				result.append( ( mri.category ) );
				result.append(' ');
				result.append( TMP.get( mri.category ) );
				result.append(' ');
				result.append( ( mri.key ) );	
			}
		}

		return result.toString();
	}

	/**
	 * Returns the keys of moduleList records whose type has the decoded prefix, keeping the first
	 * occurrence of each key in list order. For example, records with keys K1, K2 and K1 give [K1,
	 * K2].
	 */
	public static Vector collectListedNames() 
	{
		Vector result = new Vector();
		Iterator qin;
		ModuleRecord mri;

		qin = (ModuleTab.moduleList).iterator();
		while( qin.hasNext() )
		{
			mri = (ModuleRecord)( qin.next() );
			if( mri.key != null 
				&& mri.key.length() > 0 
				&& mri.type.startsWith( decodeText( "" ) ) )
			{
				// Vector.contains scans the whole result, so this dedup costs time proportional to
				// the square of the number of keys.
				if( !( result.contains( mri.key ) ) )
				{
					result.add( mri.key );
				}	
			}
		}
		
		return result;
	}

	/**
	 * Builds two blocks from moduleList records with a key and the decoded type prefix. The main
	 * block has one tab-separated line per record. The addendum has one line per such record that
	 * also carries a secondary key, with labels looked up by category plus a suffix. The blocks
	 * are joined by a decoded separator.
	 */
	public static String buildFullReport()
	{
		StringBuffer result = new StringBuffer();
		StringBuffer addendum = new StringBuffer();
		HashMap TMP;
		ModuleRecord mri;
		Iterator iter;
		
		TMP =  new HashMap();
		
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), 
			decodeText( "" ) );
		TMP.put( decodeText( "" ), 
			decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), 
			decodeText( "" ) );
		TMP.put( decodeText( "" ), 
			decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), 
			decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		iter = (ModuleTab.moduleList).iterator();
		
		while( iter.hasNext() )
		{
			mri = (ModuleRecord)(iter.next());
			// Records without a key or without the prefix are skipped entirely, so their secondary
			// keys never reach the addendum either.
			if( mri.key == null 
				|| mri.key.length() <= 0 
				|| !( mri.type.startsWith( decodeText( "" ) ) ) )
			{
				continue;
			}

			if( ( result.length() ) > 0 ) 
			{
				result.append( '\n' );
			}	
			
			result.append( decodeText( "" ) );
			result.append( ( mri.category ) );
			result.append(' ');
			result.append( TMP.get( mri.category ) );
			result.append('\t');
			result.append( ( mri.key ) );

			if( mri.secondaryKey != null && mri.secondaryKey.length() > 0 )
			{
				if( ( addendum.length() ) > 0 ) 
				{
					addendum.append( '\n' );
				}
				
				addendum.append( decodeText( "" ) );
				addendum.append( TMP.get( mri.category + decodeText( "" ) ) );
				addendum.append(' ');
				addendum.append( TMP.get( mri.category + "" ) );
				addendum.append('\t');
				addendum.append( ( mri.secondaryKey ) );
			}
		}
		
		// The addendum only grows for records that also wrote a main line, so an empty main block
		// means there is nothing to report and an empty string is returned.
		if( result.length() == 0 )
		{
			return "";
		}
		return result.toString() + decodeText( "" ) + addendum.toString();
	}	
	
	/**
	 * Walks moduleList in order and stops at the first record that conflicts with the given key. A
	 * plain Exception means the key equals some record's key; an Exception carrying the key as its
	 * message means the code already belongs to a record that holds a key. A null licKey raises
	 * NullPointerException at the first comparison.
	 */
	public static void checkModuleKey( String licCode, 
		 String licKey ) 
		throws Exception
	{
		Iterator qin;
		ModuleRecord mri;

		qin = ( ModuleTab.moduleList ).iterator();
		while( qin.hasNext() )
		{
			mri = (ModuleRecord)( qin.next() );
			if( licKey.equals( mri.key ) )
			{
				throw new Exception();
			}
			if( licCode.equals( mri.libraryId ) && !( isBlank( mri.key ) ) )
			{
				throw new Exception( licKey );
			}
		}
	}

	/**
	 * Builds a fresh map on each call. The puts run in order, so if two decoded keys coincide the
	 * later value wins.
	 */
	public static HashMap createCategoryMap()  
	{
		HashMap TMP;
		TMP =  new HashMap();

		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );

		return TMP;	
	}
	
	/**
	 * Same construction as createCategoryMap, but with seventeen pairs; a caller may modify the
	 * returned map freely.
	 */
	public static HashMap createLabelMap()  
	{
		HashMap TMP;
		TMP =  new HashMap();

		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		TMP.put( decodeText( "" ), decodeText( "" ) );
		
		return TMP;	
	}

	/**
	 * Parses rawData and records it under code in moduleMap and at the end of moduleList. Lookups
	 * by code therefore see the latest record, while the list-based reports see every one.
	 */
	public static void registerModule( String code, String rawData )  
	{
		ModuleRecord mri;
		mri = parseModuleRecord( rawData );
		(ModuleTab.moduleMap).put( code, mri );
		(ModuleTab.moduleList).add( mri );
	}

	/**
	 * The note list for a code is created on the first call, even when that first record has a
	 * blank key and is then dropped. The map can therefore hold an empty Vector for a code.
	 */
	public static void addNote( String code, String rawData ) 
	{
		ModuleRecord mri;
		Vector list;

		mri = parseModuleRecord( rawData );
		list = (Vector)( ( ModuleTab.noteMap ).get( code ) );
		if( list == null )
		{
			list = new Vector();
			(ModuleTab.noteMap).put( code, list );
		}
		if( ( mri.key != null ) 
		&& ( mri.key.length() > 0 ) ) 
		{
			list.add( mri );
		}
	}

	/**
	 * A main record with a non-empty key wins outright and yields a one-element result. Otherwise
	 * notes with the decoded type prefix are inserted at the front and the other notes are
	 * appended. For example, notes A (prefixed), B and C (prefixed) give [C, A, B].
	 */
	public static Vector lookupModuleEntries( String code )  
	{
		Vector result;
		ModuleRecord mri;
		Vector list;
		int i;

		result = new Vector();
		mri = (ModuleRecord)( ( ModuleTab.moduleMap ).get( code ) );
		if( mri != null 
		&& mri.key != null 
		&& mri.key.length() > 0 ) 
		{
			result.insertElementAt( mri.key, 0 );
			return result;
		}

		list = (Vector)( ( ModuleTab.noteMap ).get( code ) );

		if( list != null ) 
		{
			for( i = 0; i < list.size(); i++ )
			{
				mri = (ModuleRecord)( list.elementAt( i ) );
				if( mri == null 
					|| mri.key == null 
					|| mri.key.length() <= 0 )
				{
					continue;
				}
				if( mri.type.startsWith( decodeText( "" ) ) ) 
				{
					result.insertElementAt( mri.key, 0 );
				}
				else 
				{
					result.add( mri.key );
				}
			}
		}
	
		return result;
	}

	/**
	 * Records whose type has the decoded prefix are discarded; the rest are queued in pendingList
	 * for buildPendingReport.
	 */
	public static void addPendingModule( String licCode, String rawData ) 
	{
		ModuleRecord mri;
		mri = parseModuleRecord( rawData );
		if( (mri.type).startsWith( decodeText( "" ) ) )
		{
			return;
		}
		(ModuleTab.pendingList).add( mri );
	}

	/**
	 * Reads each field by its decoded key through KeyValueParser.getSafe. Numeric fields that fail
	 * to parse become zero, and three text fields get decoded defaults when they are missing.
	 */
	private static ModuleRecord parseModuleRecord( String rawData )
	{
		ModuleRecord result;
		result = new ModuleRecord( null );
		
		KeyValueParser parser = new KeyValueParser( rawData );
		result.holder = parser.getSafe( decodeText( "" ) );
		result.libraryId = parser.getSafe( decodeText( "" ) );
		result.holderDetail = parser.getSafe( decodeText( "" ) );
		result.issueDate = parseLongOrZero( parser.getSafe( decodeText( "" ) ) );
		result.validDays = parseIntOrZero( parser.getSafe( decodeText( "" ) ) );
		// Both branches act only when no holder detail was given; the number of valid days decides
		// which decoded default is used.
		if( result.validDays > 0 ) 		
		{	
			if( result.holderDetail == null )
			{
				result.holderDetail = decodeText( "" );
			}
		}
		else if( result.holderDetail == null ) 		
		{	
			result.holderDetail = decodeText( "" );
		}
		
		result.state = parseIntOrZero( parser.getSafe( decodeText( "" ) ) );
		result.type = parser.getSafe( decodeText( "" ) );
		result.key = parser.getSafe( decodeText( "" ) );
		// holder is read a second time here, and this second value is the one the record keeps.
		result.holder = parser.getSafe( decodeText( "" ) );
		result.checkDate = parseLongOrZero( parser.getSafe( decodeText( "" ) ) );
		result.source = parser.getSafe( decodeText( "" ) );
		result.statusNote = parser.getSafe( decodeText( "" ) );
		if( result.statusNote == null ) 		
		{	
			result.statusNote = decodeText( "" ); 
		}
		result.status = parser.getSafe( decodeText( "" ) );
		result.secondaryKey = parser.getSafe( decodeText( "" ) );
		result.category = parser.getSafe( decodeText( "" ) );

		return result;
	}

	/**
	 * Integer.parseInt throws NumberFormatException for null, blank and non-numeric text, and does
	 * not trim. Null, "12x" and " 5" therefore all give 0.
	 */
	private static int parseIntOrZero( String raw )  
	{
		try
		{
			return Integer.parseInt( raw );
		}
		catch( NumberFormatException ms ) 
		{
			return 0;
		}
	}

	/**
	 * Same rule for long values: any text that Long.parseLong rejects, including null, yields 0L.
	 */
	private static long parseLongOrZero( String raw )  
	{
		try
		{
			return Long.parseLong( raw );
		}
		catch( NumberFormatException ms )
		{
			return 0L;
		}
	}

	public void setParent( SSJEDialog parent ) 
	{
		parentDialog = parent;
	}

	/**
	 * Requires setParent to have been called; it makes the dialog's content pane lay out and
	 * repaint again.
	 */
	private void revalidateDialog() 
	{
		( parentDialog.getContentPane() ).invalidate();
		( parentDialog.getContentPane() ).repaint();
	}

	/**
	 * The host embeds this panel itself as the tab's content.
	 */
	public JComponent getComponent() 
	{
		return this;
	}

	public void clearPendingValues()  
	{
		pendingValues.clear();
	}

	public String getTabTitle() 
	{
		return decodeText( "" );
	}

	// Moves the keys typed for the selected module into the pending values.
	void commitSelection() throws ModuleException
	{ 
		int selectedRow;
		String originalName;
		String ogVersion;
		String newKey;
		String newKey2;
		ModuleRecord mri;
		
		if( selectedKey == null ) 
		{
			return;
		}
		
		try
		{
			selectedRow = findModuleIndex( selectedKey );
			new Integer( selectedRow );

			// originalName and ogVersion are the primary and secondary keys already stored for
			// this module, as opposed to the ones typed into the fields.
			mri = (ModuleRecord)( (ModuleTab.moduleMap).get( selectedKey ) );
			originalName = mri.key; 
			ogVersion = mri.secondaryKey;
			// Kind 1 reads the primary key field and kind 2 the secondary one. Both come back
			// trimmed, with line breaks turned into spaces.
			newKey = readFieldText( 1 );
			newKey2 = readFieldText( 2 );

			// a second key cannot be entered without a first one
			if( !isBlank( newKey2 ) && isBlank( newKey ) )
			{
				throw new Exception( decodeText( "" ) );
			}

			// Blanking the first key withdraws this module's pending entries.
			if( isBlank( newKey ) )
			{
				if( pendingValues.get( decodeText( "" ) + selectedKey ) != null )
				{
					pendingValues.remove( decodeText( "" ) + selectedKey );
					pendingValues.remove( decodeText( "" ) + selectedKey );
				}
			}
			
			if( isBlank( newKey2 ) )
			{
				if( pendingValues.get( decodeText( "" ) + selectedKey ) != null )
				{
					pendingValues.remove( decodeText( "" ) + selectedKey );
				}
			}
			
			// A stored secondary key already exists. Typing the same key again (ignoring case)
			// changes nothing, a different non-empty key is validated and queued, and an empty
			// field drops the queued replacement.
			if( !isBlank( ogVersion ) ) 
			{
				if( !newKey2.equalsIgnoreCase( ogVersion ) )
				{
					if( newKey2.length() > 0 )
					{
						validateAndStore( newKey2, selectedKey, ACTION_DISABLE );
						pendingValues.put( decodeText( "" ) + selectedKey, 
							newKey2 );
					}
					else
					{
						pendingValues.remove( decodeText( "" ) + selectedKey );
					}
				}
			}
			else if( !isBlank( originalName ) ) 
			{
				if( !isBlank( newKey2 ) )
				{
					validateAndStore( newKey2, selectedKey, ACTION_DISABLE );
					pendingValues.put( decodeText( "" ) + selectedKey,
						newKey2 );
				}
				else
				{
					pendingValues.remove( decodeText( "" ) + selectedKey );
				}
			}

			// A module with a stored primary key never has its typed first key validated. The
			// remember box either re-queues the stored keys or clears them, and the method returns
			// in both cases.
			if( originalName != null && !"".equals( originalName ) )
			{
				if( rememberCheckBox.isSelected() )
				{
					if( originalName.length() > 0 )
					{
						pendingValues.put( decodeText( "" ) + selectedKey, 
							originalName );
					}
					if( ogVersion.length() <= 0 )
					{
						return;
					}
					pendingValues.put( decodeText( "" ) + selectedKey, 
						ogVersion );
					return;
				}
				pendingValues.remove( decodeText( "" ) + selectedKey );
				pendingValues.remove( decodeText( "" ) + selectedKey );
				return;
			}

			// For a module without a stored key, a selected and visible remember box discards
			// whatever was queued instead of validating new input.
			if( rememberCheckBox.isSelected() && rememberCheckBox.isVisible() )
			{
				pendingValues.remove( decodeText( "" ) + selectedKey );
				pendingValues.remove( decodeText( "" ) + selectedKey );
				return;
			}

			// The first key is validated as an add and the second as a disable, in that order. A
			// failure on the first prevents the second from being checked.
			if( newKey.length() > 0 )
			{
				validateAndStore( newKey, selectedKey, ACTION_ADD );
				pendingValues.put( decodeText( "" ) + selectedKey, newKey );
			}

			if( newKey2.length() > 0 )
			{
				validateAndStore( newKey2, selectedKey, ACTION_DISABLE );
				pendingValues.put( decodeText( "" ) + selectedKey, newKey2 );
			}
		}
		catch( Exception hf )
		{
			JOptionPane.showMessageDialog(
				parentDialog, 
				decodeText( "" ) + hf.getMessage() );
			throw new ModuleException();
		}
	}

	/**
	 * Kind 1 reads moduleIdField and any other kind reads inputField. Line breaks become spaces
	 * before trimming, so "AB\nCD " becomes "AB CD".
	 */
	private String readFieldText( int kind )
	{
		String E0;

		if( kind == 1 ) 
		{
			E0 = ( moduleIdField.getText() );
		}
		else
		{
			E0 = ( inputField.getText() );
		}
		
		E0 = E0.replace('\n', ' ');
		E0 = E0.replace('\r', ' ');
		
		return  ( E0.trim() );
	}

	/**
	 * Stores nothing itself; it throws when a key fails, and the caller queues the key only when
	 * this returns. licKey carries the module code, which is used both to find the slot for the
	 * message text and as the checksum seed.
	 */
	private void validateAndStore(
		String code, String licKey, int action )  
		throws ModuleException
	{
		int startIndex;
		int type;
		String typeLabel;
		String actionLabel;
		String ogVersion;
		String level;

		startIndex = findModuleIndex( licKey );
		ogVersion = licKey;
		try
		{
			// Slot field 21 supplies a display name for the error messages. If the lookup fails,
			// the module code itself is shown.
			ogVersion = (String)( host.invokeMethod( 
			8, new Object[]{new Integer( startIndex ),
			new Integer( 21 )}, null ) );
		}
		catch( Exception V )
		{
		}

		if( code == null ) 
		{
			code = "";
		}
		level = "";
		if( code.length() > 0 ) 
		{
			level = code.substring( 0, 1 );
		}
		type = -1;
		typeLabel = "";
		actionLabel = "";

		// The requested action only supplies the label text here; the check below compares the
		// numeric codes.
		switch( action ) 
		{
			case ACTION_ADD:
				actionLabel = decodeText( "" );
				break;
			case ACTION_DISABLE:
				actionLabel = decodeText( "" );
				break;
			case ACTION_REMOVE:
				actionLabel = decodeText( "" );
				break;
			default:
				break;
		}

		// the first character of a key tells which action it belongs to
		if( level.length() > 0 ) 
		{
			// Example: a request to add (ACTION_ADD) with a key whose first character is in
			// codePrefixC sets type to ACTION_DISABLE, so the mismatch check below throws.
			if( (ModuleTab.codePrefixA).indexOf( level ) > -1 ) 
			{
				type = ACTION_ADD;
				typeLabel = decodeText( "" );
			}
			else if( (ModuleTab.codePrefixC).indexOf( level ) > -1 ) 
			{
				type = ACTION_DISABLE;
				typeLabel = decodeText( "" );
			}
			else if( (ModuleTab.codePrefixB).indexOf( level ) > -1 ) 
			{
				type = ACTION_REMOVE;
				typeLabel = decodeText( "" );
			}
		}

		// A first character found in none of the three prefix sets leaves type at -1 and skips
		// this check, so only the checksum decides.
		if( type > -1 && type != action ) 
		{
			throw new ModuleException( "\n" + typeLabel 
				+ decodeText( "" ) 
				+ code + decodeText( "" ) 
				+ actionLabel + decodeText( "" ) 
				+ ogVersion );
		}
		
		// The prefix rule passed; the key must now carry a checksum matching this module code.
		if( !validateLicenseKey( code, licKey ) )
		{
			throw new ModuleException( 
				decodeText( "" ) 
				+ code + decodeText( "" ) 
				+ ogVersion );
		}
	}

	// A key has 16 characters; the last three are a checksum over the two leading groups and the host.
	public static boolean validateLicenseKey( String code, String key )
	{
		String head;
		String body;
		String check;
		byte[] bytes;
		int index;
		int[] mask;
		int maskLength;
		int sum;

		if( code == null ) 
		{
			return false;
		}
		if( code.length() != 16 ) 
		{
			return false;
		}

		// head is characters 0 to 4, body is characters 6 to 11, and check is the last three
		// characters, 13 to 15.
		head = code.substring( 0, 5 );
		body = code.substring( 6, 12 );
		check = code.substring( 13 );
		
		mask = new int[]{1,3,7,9};
		maskLength = mask.length;
		// A blank module code seeds the sum with a fixed constant. Any other code seeds it with
		// String.hashCode, which ties the result to that exact code, case included.
		sum = ( isBlank( key ) ) ? 484848 : ( key.hashCode() );
		
		bytes = head.getBytes();
		// Weights cycle 1, 3, 7, 9, so the five head bytes are weighted 1, 3, 7, 9, 1. getBytes
		// uses the platform charset, so characters outside ASCII can give different bytes on
		// different systems.
		for( index = 0; index < bytes.length; ++index ) 
		{
			sum += bytes[index] * mask[index % maskLength];
		}

		// The body weights restart at 1 because the index restarts, giving 1, 3, 7, 9, 1, 3 for
		// its six bytes. The int sum may wrap on overflow, which the final modulo tolerates.
		bytes = body.getBytes();
		for( index = 0; index < bytes.length; ++index )
		{
			sum = sum + bytes[index] * mask[index % maskLength];
		}
		
		// The remainder can be negative, so its absolute value is padded to three digits by adding
		// 1000 and dropping the first digit. For example, a sum of -1958 gives -958, then 958,
		// then "1958", then "958"; a remainder of 42 gives "042".
		return check.equals( String.valueOf( Math.abs( sum % 1000 ) + 1000 ).substring( 1 ) );
	}

	/**
	 * Only null and the empty string count as blank; a string of spaces does not.
	 */
	private static boolean isBlank( String text ) {
		return text == null || text.length() == 0;
	}

	/**
	 * Reads characters 6 to 11 as an integer and returns true when it is at or below the fixed
	 * limit. Shorter input and non-numeric text give false, and null input throws.
	 * Integer.parseInt accepts a leading sign, so "-00001" counts as numeric.
	 */
	public static boolean isLegacyKey( String hogwash )
	{				
		if( hogwash.length() < 16 )
		{
			return false;
		}
		
		String temp = ( hogwash.substring( 6, 12 ) );
		try 
		{
			if( Integer.parseInt( temp ) <= 108628 )
			{
				return true;
			}
		}
		catch( Exception e )
		{
		} 
		return false;
	}

	/**
	 * Empties the key, detail and secondary fields and makes the three key fields and inputField
	 * read-only, so nothing can be typed until a module is selected.
	 */
	private void clearFields() 
	{
		moduleIdField.setText( "" );
		keyField.setText( "" );
		codeField.setText( "" );
		moduleIdField.setEditable( false );
		keyField.setEditable( false );
		codeField.setEditable( false );
		expiryField2.setText( "" );
		productField.setText( "" );
		ownerField2.setText( "" );

		inputField.setEditable( false );
		inputField.setText( "" );
	}

	/**
	 * Mode 2 shows the library table view; any other value shows the module editor. Each branch
	 * removes the panels of the other view before adding its own at grid cell 0,0.
	 */
	private void showPanel( int mode ) 
	{
		if( mode == 2 ) 
		{
			remove( inputPanel );
			remove( editorPanel );
			add( tablePanel, new GridBagConstraints( 
				0, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH,
				new Insets( 0, 0, 0, 0 ), 0, 0 ) );
			invalidate();
			repaint();
			return;
		}

		remove( tablePanel );
		add( editorPanel, new GridBagConstraints( 
			0, 0, 1, 1, 1.0D, 1.0D, 
			GridBagConstraints.CENTER, 
			GridBagConstraints.BOTH, 
			new Insets( 0, 0, 0, 0 ), 0, 0 ) );
		invalidate();
		repaint();
	}

	/**
	 * The library is kept only for reloadModules to read later; nothing is reloaded here.
	 */
	public void setLibrary( ExtensionLibrary library )
		throws ModuleException
	{
		this.activeLibrary = library;		
	}

	/**
	 * Besides the warning, it puts a decoded message into the note area and disables both buttons
	 * until reloadModules enables them again.
	 */
	void showLockedNotice() 
	{
		JOptionPane.showMessageDialog(
			parentDialog, 
			decodeText( "" ),
			decodeText( "" ),
			JOptionPane.WARNING_MESSAGE );
		noteArea.setText( decodeText( "" ) );
		cancelButton.setEnabled( false );
		applyButton.setEnabled( false );
	}

	/**
	 * Runs only while a library is set and the tab is visible. If invokeMethod slot 0 answers
	 * false, a refresh is scheduled on the event thread and the inputs stay locked.
	 */
	void reloadModules() 
	{
		ExtensionLibrary[] existingModules;		
		String grid;

		if( activeLibrary == null )
		{
			return;
		}
		
		if(!( isVisible() ) )
		{
			return;
		}

		try
		{				
			if( !( ( (Boolean)( activeLibrary.invokeMethod( 0, null, decodeText( "" ) ) ) ).booleanValue() ) )
			{
				SwingUtilities.invokeLater( new ControlPanelRefreshRunnable( this ) );
				applyButton.setEnabled( false );
				return;	
			}

			applyButton.setEnabled( true );
			cancelButton.setEnabled( true );
			moduleIdInput.setEnabled( true );
			aliasInput.setEnabled( true );
			keyInput.setEnabled( true );

			// The library list is loaded into the table model, and the selected library is
			// remembered for finalizeChanges' header line.
			existingModules = (ExtensionLibrary[])( activeLibrary.invokeMethod( 
				2, null, decodeText( "" ) ) );
			
			tableModel.setLibraries( existingModules );
			tableModel.selectedLibrary = activeLibrary;
						
			grid = (String) ( activeLibrary.invokeMethod( 2, null, decodeText( "" ) ) );

			noteArea.setText( grid );
			moduleTable.tableChanged( new TableModelEvent( tableModel ) );
			
			// An empty table gets one blank placeholder row, so the selection of row 0 below
			// always has a row to select.
			if( tableModel.getRowCount() < 1 ) {
				tableModel.addLibrary( "", 0, "" );
			}

			moduleTable.setRowSelectionInterval( 0, 0 );
		}
		catch( Exception E3 ) 
		{
			E3.printStackTrace();
			JOptionPane.showMessageDialog( 
				this, 
				decodeText( "" ) + E3.getMessage(),
				decodeText( "" ),
				JOptionPane.ERROR_MESSAGE );
		}
	}

	/**
	 * Clears activeLibrary first, so only the table branch below re-arms reloadModules. The
	 * previous selection is committed before any field is overwritten; if that commit fails, the
	 * exception propagates and the old module's fields stay on screen.
	 */
	public void setSelectedModule( ExtensionLibrary module )
		throws ModuleException
	{
		String code;
		ModuleRecord ts;
		int index;
		
		activeLibrary = null;

		if( module == null )
		{	
			clearFields();
			return;	
		}

		this.selectedModule = module;

		if( module != null )
		{
			// A module whose id equals the decoded id is shown in the table view and handed to
			// setLibrary; no key fields are touched.
			if( decodeText( "" ).equals( module.getLibraryID() ) )
			{
				showPanel( 2 );
				setLibrary( module );
				return;
			}
			showPanel( 0 );
		}

		try
		{
			if( host == null )
			{
				return;
			}
		
			commitSelection();
					
			code = new LibraryAdapter( module ).getName();
			// A module whose adapter name equals the decoded name gets empty fields and leaves
			// selectedKey as it was.
			if( decodeText( "" ).equals( code ) )
			{
				productField.setText( "" );
				ownerField2.setText( "" );
				expiryField2.setText( "" );
				statusField.setText( "" ); 
				expiryField3.setText( "" );
				versionField2.setText( "" );
				clearFields();	
				return;
			}

			index = findModuleIndex( code );
			ts = (ModuleRecord)((ModuleTab.moduleMap).get( code ) );
			// The module needs both a host slot and a parsed record; if either is missing, the
			// fields are cleared below.
			if( ( index != -1 ) 
				&& ( ts != null ) ) 
			{
				try
				{
					Integer slotRef = new Integer( index );
					// Host fields 7 and 13 of the slot are shown read-only as the module's level
					// and product values.
					String level = (String)( host.invokeMethod( 8, new Object[]{
						slotRef, new Integer( 7 )}, null ) );
					String prod = (String)( host.invokeMethod( 8, new Object[]{
						slotRef, new Integer( 13 )}, null ) );
										
					String tmp = ts.key;
					String ogTmp = ts.secondaryKey;
					String source = ts.statusNote;
					String valid = ts.status;
					String cur = tmp;
					String owner = ts.holder;
					String build = ts.holderDetail;

					String expiry = formatExpiry( code );
									
					// Without a holder, the holder detail is hidden too.
					if( isBlank( owner ) ) 
					{
						build = "";
					}
			
					productField.setText( owner );
					ownerField2.setText( build );
					expiryField2.setText( expiry );	

					// Without a status, the check date and source fields are blanked. A check date
					// of 0 is treated as "no date" rather than being formatted as the epoch.
					if( valid == null
					|| valid.length() <= 0 ) 
					{
						statusField.setText( "" );
						versionField2.setText( "" );
						expiryField3.setText( "" );
					}
					else 
					{
						statusField.setText( valid );
						if( ts.checkDate != 0L ) 
						{
							versionField2.setText( DateFormat.getDateInstance().format( new Date( ts.checkDate ) ) );
						}
						else 
						{
							versionField2.setText( "" );
						}
						expiryField3.setText( source );
					}
					
					// A queued first key stands in when none is stored. A queued second key always
					// replaces the stored one, so keys that are pending but not yet written
					// reappear when the module is selected again.
					if( tmp == null || "".equals( tmp ) )
					{
						tmp = (String)( pendingValues.get( decodeText( "" ) + code ) );
					}

					String pending = (String)( pendingValues.get( decodeText( "" ) + code ) );
					if( pending != null && pending.length() > 0 ) 
					{
						ogTmp = pending;
					}

					// cur keeps the stored key, not the fallback. Modules without a stored key
					// show hintText and lose the input panel; the others re-add it with the
					// remember box reflecting whether any pending entry exists.
					if( cur == null || "".equals( cur ) )
					{
						hintArea.setText( hintText );	
						editorPanel.remove( inputPanel );
						validate();
						repaint();
					}
					else 
					{
						add( inputPanel, new GridBagConstraints( 
							0, 2, 1, 1, 1.0D, 1.0D, 
							GridBagConstraints.NORTHWEST, 
							GridBagConstraints.HORIZONTAL, 
							new Insets( 10, 0, 0, 0 ), 0, 0 ) );
						validate();
						repaint();
						hintArea.setText( infoText );
						rememberCheckBox.setVisible( true );
						String pending2 = (String)( pendingValues.get( decodeText( "" ) + code ) );
						String pending3 = (String)( pendingValues.get( decodeText( "" ) + code ) );
						rememberCheckBox.setSelected( pending2 != null || pending3 != null );
					}

					setFieldState( tmp, 1 );
					setFieldState( ogTmp, 2 );

					// This overrides the editability set by setFieldState. A module whose first
					// key is only pending stays editable, because what counts is the stored key.
					moduleIdField.setEditable( isBlank( ts.key ) );
					inputField.setEditable( true );
					
					ownerField.setText( prod );
					versionField.setText( level );
					expiryField.setText( code );
					
					// Set last, so a failure earlier in this block leaves selectedKey pointing at
					// the module that was committed.
					selectedKey = code;
					return;
				}
				catch( Exception E7 )
				{
					// Wrapping with toString guarantees a non-empty message, so the catch below
					// shows it to the user.
					throw new ModuleException( E7.toString() );
				}
			}
			clearFields();
		}
		catch( ModuleException E )
		{
			// Messages that are null or empty are not shown again, since their source may already
			// have shown a dialog; the exception is rethrown either way.
			if( E.getMessage() != null && 
				!( "".equals( E.getMessage() ) ) ) 
			{
				JOptionPane.showMessageDialog( 
					parentDialog, 
					E.getMessage(), 
					StudioApplication.getTitle(), 
					JOptionPane.ERROR_MESSAGE );
			}
			throw E;
		}		
	}

	/**
	 * Mode 1 fills the primary field: a non-empty key is shown read-only, and an empty one clears
	 * and unlocks all three key fields. Any other mode fills inputField; a non-empty key leaves
	 * its editability unchanged, and an empty one clears and unlocks it.
	 */
	void setFieldState( String licCode, 
		 int mode )  
	{
		if( mode == 1 ) {
			if( licCode != null && !"".equals( licCode ) )
			{
				moduleIdField.setText( licCode );
				moduleIdField.setEditable( false );
				return;
			}

			moduleIdField.setText( "" );
			keyField.setText( "" );
			codeField.setText( "" );
			moduleIdField.setEditable( true );
			keyField.setEditable( true );
			codeField.setEditable( true );
			moduleIdField.setEditable( true );
			return;			
		}

		if( licCode != null && !"".equals( licCode ) )
		{
			inputField.setText( licCode );
			return;
		}

		inputField.setText( "" );
		inputField.setEditable( true );			
	}

	/**
	 * Cuts b into positions 0 to 2, 3 to 5 and 6 onward. For "ABCDEFGH", levels 1, 2 and 3 give
	 * "ABC", "DEF" and "GH". Text that is too short, a null b or any other level gives null.
	 */
	private String splitPart( String b, int level ) 
	{
		try
		{	
			switch( level )
			{
				case 1:
					return b.substring( 0, 3 );
				case 2:
					return b.substring( 3, 6 );
				case 3:
					return b.substring( 6 );
				default:
					break;
			}
		}
		catch( Exception E0 )
		{
		}
		
		return null;
	}	

	/**
	 * Commits the editor first so that typed keys are included. It then turns pending keys, the
	 * stored property key and edited libraries into changes and notices text, asks for
	 * confirmation unless confirmed is set, and writes the text. Any failure is shown and becomes
	 * a ModuleException.
	 */
	public void finalizeChanges() 
		throws ModuleException 
	{
		Iterator iterator;
		String changes;
		String notices;
		String libraryId;
		String key;
		int moduleCount = 0;
		boolean librariesChanged = false;
		boolean restartNeeded = false;

		commitSelection();
			
		iterator = pendingValues.keySet().iterator();
		changes = decodeText( "" );
		notices = decodeText( "" );
		libraryId = "";
		key = "";

		try
		{
			// describe every pending key
			while( iterator.hasNext() )
			{
				String licCode = (String)( iterator.next() );
				// Every pending entry is counted here, even one skipped below because its slot or
				// product value is missing.
				moduleCount++;
				libraryId = licCode.substring( licCode.indexOf( "" ) + 1 );
				key = (String)( pendingValues.get( licCode ) );
				int slot = findModuleIndex( libraryId );

				String licType2 = null;
				if( slot > -1 ) 
				{
					licType2 = (String)( host.invokeMethod( 8, new Object[]{
						new Integer( slot ), new Integer( 13 ) }, null ) );
				}
				if( licType2 == null )
				{
					continue;
				}

				// Entries with the first decoded prefix add a line to changes. Entries with the
				// second prefix add a line to notices and require a restart. Other entries add no
				// text.
				if( licCode.startsWith( decodeText( "" ) ) )
				{
					changes = changes + decodeText( "" ) + licType2 
						+ decodeText( "" ) + key + decodeText( "" );
				}
				else if( licCode.startsWith( decodeText( "" ) ) )
				{
					restartNeeded = true;
					notices = notices + decodeText( "" ) + licType2 
						+ decodeText( "" ) + key + decodeText( "" );
				}
			}

			// A non-empty stored key must pass validation as a remove action against a blank
			// module code. The property is cleared afterwards whether or not it held a key.
			String property = (String)( StudioApplication.getProperty( decodeText( "" ) ) );
			if( property.length() > 0 )
			{
				try
				{
					validateAndStore( property, "", ACTION_REMOVE );
				}
				catch( Exception E6 )
				{
					throw new ModuleException( 
						decodeText( "" ) + property + decodeText( "" ) );
				}
				changes = changes + decodeText( "" ) + property + decodeText( "" );
				moduleCount++;
			}
			StudioApplication.setProperty( decodeText( "" ), null );

			// An id left typed in the action panel is validated and then saved as a new table row,
			// so it joins the entries reported below.
			if( moduleIdInput.getText().length() > 0 )
			{
				if( !validateInputs() )
				{
					throw new Exception( decodeText( "" ) );
				}
			}
			if( moduleIdInput.getText().length() > 0 )
			{
				saveRow( -1 );
			}

			// The header line depends on whether anything else was counted. Libraries without a
			// name are skipped, and the whole library block counts as one change.
			if( tableModel.entries.size() > 0 )
			{
				if( moduleCount == 0 )
				{
					changes = changes + decodeText( "" );
				}
				else
				{
					changes = changes + decodeText( "" );
				}
				changes = changes + decodeText( "" ) 
					+ tableModel.selectedLibrary.invokeMethod( 0, null, decodeText( "" ) ) 
					+ decodeText( "" );
				ExtensionLibrary[] librarys = (ExtensionLibrary[])( tableModel.entries.toArray( new ExtensionLibrary[0] ) );
				for( int i = 0; i < librarys.length; i++ )
				{
					String name = (String)( librarys[i].invokeMethod( 0, null, decodeText( "" ) ) );
					if( name == null || name.length() == 0 )
					{
						continue;
					}
					String note = (String)( librarys[i].invokeMethod( 0, null, decodeText( "" ) ) );
					Integer number = (Integer)( librarys[i].invokeMethod( 0, null, decodeText( "" ) ) );
					changes = changes + decodeText( "" ) + name 
						+ decodeText( "" ) + number + decodeText( "" );
					if( note != null && note.length() > 0 )
					{
						changes = changes + decodeText( "" ) + note + decodeText( "" );
					}
					changes = changes + decodeText( "" );
					librariesChanged = true;
				}
				moduleCount++;
			}

			changes = changes + decodeText( "" );
			notices = notices + decodeText( "" );
			// With nothing counted, the method returns before writing, and pendingValues keeps its
			// entries.
			if( moduleCount <= 0 )
			{
				return;
			}

			// Items collected statically by PairEntryDialog are appended to the notices text
			// between decoded header and footer lines.
			if( PairEntryDialog.secondaryItems.size() > 0 )
			{
				String lines = notices + decodeText( "" );
				for( int i = 0; i < PairEntryDialog.secondaryItems.size(); i++ )
				{
					lines = lines + decodeText( "" ) 
						+ PairEntryDialog.secondaryItems.elementAt( i ) + decodeText( "" );
				}
				notices = lines + decodeText( "" );
			}

			ExtensionLibrary library = (ExtensionLibrary)( StudioApplication.getProperty( "" ) );
			if( library == null )
			{
				throw new Exception( decodeText( "" ) );
			}

			// Slot 17 must return a LicenseDocument; any other result aborts before anything is
			// written.
			LicenseDocument document = null;
			Object found = library.invokeMethod( 17, new Object[]{ decodeText( "" ) }, null );
			if( found instanceof LicenseDocument )
			{
				document = (LicenseDocument) found;
			}
			if( document == null )
			{
				throw new Exception( decodeText( "" ) );
			}

			// The combined text is stored in the property before the user confirms, so it stays
			// there even when the dialog below cancels the run.
			StudioApplication.setProperty( decodeText( "" ), 
				document.getHeader() + changes + notices );

			if( !confirmed )
			{
				int option = JOptionPane.showOptionDialog( parentDialog,
					decodeText( "" ),
					StudioApplication.getTitle(),
					JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.WARNING_MESSAGE,
					null, 
					new String[]{ decodeText( "" ), decodeText( "" ) },
					decodeText( "" ) );
				// Choosing the first of the two buttons aborts the run with an exception.
				if( option == 0 )
				{
					throw new Exception( decodeText( "" ) );
				}
			}

			if( !ModuleChangeWriter.write( changes + notices ) )
			{
				throw new Exception( "" );
			}

			// The restart is scheduled only after a successful write, and only when a notices
			// entry was recorded.
			if( restartNeeded )
			{
				StudioRestart.schedule();
			}

			if( librariesChanged )
			{
				ExtensionLibrary[] installed = (ExtensionLibrary[])( StudioApplication.getProperty( decodeText( "" ) ) );
			}

			// Pending entries and the key fields are reset only when every step above succeeded.
			pendingValues.clear();
			setFieldState( "", 1 );
			setFieldState( "", 2 );
		}
		catch( Exception ab )
		{
			// Messages starting with the decoded marker are shown as they are; all others, null
			// included, get a decoded prefix first. A ModuleException follows in every case.
			String message = ab.getMessage();
			if( message != null && message.startsWith( decodeText( "" ) ) )
			{
				JOptionPane.showMessageDialog( parentDialog, message );
			}
			else if( message == null || !message.startsWith( decodeText( "" ) ) )
			{
				if( message != null && message.length() > 0 )
				{
					message = decodeText( "" ) + message;
				}
				JOptionPane.showMessageDialog( parentDialog, 
					decodeText( "" ) + message );
			}
			throw new ModuleException();		
		}
	}

	public void setGrid( JTable grid )
	{ 
	}

	/**
	 * Fixed position of this tab among the host's installation tabs.
	 */
	@Override
	public int getPosition() {
		return 1;
	}

	private void buildLayout() 
		throws Exception 
	{
		keyBorder = new TitledBorder( BorderFactory.createEtchedBorder( Color.WHITE, new Color( 148, 145, 140 ) ), decodeText( "" ) );
		keyPanelBorder = new TitledBorder( BorderFactory.createEtchedBorder( 
			Color.WHITE, 
			new Color( 148, 145, 140 ) ), 
			decodeText( "" ) );
		infoBorder = new TitledBorder( BorderFactory.createEtchedBorder(
			Color.WHITE, 
			new Color( 148, 145, 140 ) ),
			decodeText( "" ) );
		etchedBorder = new EtchedBorder( EtchedBorder.RAISED, Color.WHITE, new Color( 148, 145, 140 ) );
		
		actionBorder = new TitledBorder( BorderFactory.createEtchedBorder(
			Color.WHITE, 
			new Color( 148, 145, 140 ) ), 
			decodeText( "" ) );

		hintArea.setLineWrap( true );
		hintArea.setWrapStyleWord( true );
		
		// The base font comes from the look-and-feel defaults under a decoded key and is made
		// plain for the hint area.
		Font ok = UIManager.getFont( decodeText( "" ) ).deriveFont( Font.PLAIN );
	
		hintArea.setFont( ok );
		hintArea.setText( "" );
		// One GridBagLayout serves four containers. This works because the layout stores
		// constraints per component and lays out each parent's own children.
		this.setLayout( mainLayout );
		editorPanel.setLayout( mainLayout );
		inputPanel.setLayout( mainLayout );
		detailPanel.setLayout( mainLayout );
		statusLabel.setText( decodeText( "" ) );
		moduleIdField.setMinimumSize( new Dimension( 50, 21 ) );
		moduleIdField.setPreferredSize( new Dimension( 50, 21 ) );
		keyField.setMinimumSize( new Dimension(  50, 21 ) );
		keyField.setPreferredSize( new Dimension(  50, 21 ) );
		codeField.setMinimumSize( new Dimension( 50, 21 ) );
		codeField.setPreferredSize( new Dimension( 50, 21 ) );
		hintArea.setEditable( false );
		rememberCheckBox.setText( decodeText( "" ) );
		rememberCheckBox.addActionListener( new ControlPanelOpenListener( this ) );
		activateButton.addActionListener( new ControlPanelCloseListener( this ) );
		inputPanel.setBorder( keyBorder );
		nameLabel.setText( decodeText( "" ) );
		codeLabel.setText( decodeText( "" ) );
		dateLabel.setText( decodeText( "" ) );
		versionField.setMinimumSize( new Dimension( 125, 21 ) );
		versionField.setPreferredSize( new Dimension( 125, 21 ) );
		versionField.setEditable( false );
	
		ownerField.setMinimumSize( new Dimension( 125, 21 ) );
		ownerField.setPreferredSize( new Dimension( 125, 21 ) );
		ownerField.setEditable( false );
				
		expiryField.setMinimumSize( new Dimension( 125, 21 ) );
		expiryField.setPreferredSize( new Dimension( 125, 21 ) );
		expiryField.setEditable( false );
		keyPanel.setLayout( keyLayout );
		labelModuleId.setText( decodeText( "" ) );
		productField.setMinimumSize( new Dimension( 150, 21 ) );
		productField.setPreferredSize( new Dimension( 150, 21 ) );
		productField.setEditable( false );
		labelProduct.setText( decodeText( "" ) );
		labelOwner.setText( decodeText( "" ) );
		ownerField2.setMinimumSize( new Dimension( 150, 21 ) );
		ownerField2.setPreferredSize( new Dimension( 150, 21 ) );
		ownerField2.setEditable( false );
		expiryField2.setMinimumSize( new Dimension( 150, 21 ) );
		expiryField2.setPreferredSize( new Dimension( 150, 21 ) );
		expiryField2.setEditable( false );
		infoPanel.setLayout( infoLayout );
		labelInput.setText( decodeText( "" ) );
		inputField.setMinimumSize( new Dimension( 50, 21 ) );
		inputField.setPreferredSize( new Dimension( 50, 21 ) );
		keyPanel.setBorder( keyPanelBorder );
		infoPanel.setBorder( infoBorder );
		labelVersion.setText( decodeText( "" ) );
		moduleTable.getSelectionModel().addListSelectionListener( new ControlPanelSelectionListener( this ) );
		labelStatus.setText( decodeText( "" ) );
		statusField.setEditable( false );
		expiryField3.setEditable( false );
		versionField2.setEditable( false );
		this.addComponentListener( new ComponentShownAdapter( this ) );
		tablePanel.setLayout( tableLayout );
		actionPanel.setBorder( actionBorder );
		actionPanel.setLayout( actionLayout );
		labelNote.setText( decodeText( "" ) );
		labelKey.setText( decodeText( "" ) );
		labelAlias.setText( decodeText( "" ) );
		applyButton.setText( decodeText( "" ) );
		applyButton.addActionListener( new ControlPanelApplyListener( this ) );
		noteArea.setToolTipText( "" );
		noteArea.setEditable( false );
		cancelButton.setText( decodeText( "" ) );
		cancelButton.addActionListener( new ControlPanelCancelListener( this ) );
		moduleIdInput.addFocusListener( new EditorValidateFocusListener( this ) );
		keyInput.addFocusListener( new EditorSecondaryFocusLostListener( this ) );
		aliasInput.addFocusListener( new EditorFocusLostListener( this ) );		
		keyPanel.add( moduleIdField, new GridBagConstraints( 
		1, 4, 2, 1, 1.0D, 0.0D, 
		GridBagConstraints.NORTHWEST, 
		GridBagConstraints.HORIZONTAL, 
		new Insets( 5, 5, 0, 30 ), 0, 0 ) 
		);
		// Both views start in the same cell on top of each other; the first showPanel call removes
		// one of them.
		add( tablePanel, new GridBagConstraints( 
			0, 0, 1, 1, 1.0D, 1.0D, 
			GridBagConstraints.CENTER, 
			GridBagConstraints.BOTH, 
			new Insets( 0, 0, 0, 0 ), 0, 0 ) 
		);
		add( editorPanel, new GridBagConstraints( 
			0, 0, 1, 1, 1.0D, 1.0D, 
			GridBagConstraints.CENTER, 
			GridBagConstraints.BOTH, 
			new Insets( 0, 0, 0, 0 ), 0, 0 ) );
		tablePanel.add( tableScroll, new GridBagConstraints( 
			0, 1, 1, 1, 1.0D, 1.0D, 
			GridBagConstraints.CENTER,
			GridBagConstraints.BOTH,
			new Insets( 0, 0, 0, 0 ), 0, 0 ) );
		tablePanel.add( actionPanel, new GridBagConstraints( 
			0, 3, 1, 1, 1.0D, 1.0D, 
			GridBagConstraints.NORTHWEST,
			GridBagConstraints.HORIZONTAL,
			new Insets( 0, 0, 0, 0 ), 0, 0 ) );
		actionPanel.add( labelNote, new GridBagConstraints( 
			0, 0, 1, 1, 0.0D, 0.0D, 
			GridBagConstraints.NORTHWEST, 
			GridBagConstraints.NONE, 
			new Insets( 10, 5, 0, 5 ), 0, 0 ) );
		actionPanel.add( moduleIdInput, new GridBagConstraints( 
			1, 0, 2, 1, 0.0D, 0.0D, 
			GridBagConstraints.NORTHWEST, 
			GridBagConstraints.HORIZONTAL, 
			new Insets( 10, 0, 0, 30 ), 0, 0 ) );
		actionPanel.add( keyInput, new GridBagConstraints( 
			1, 1, 2, 1, 0.0D, 0.0D, 
			GridBagConstraints.CENTER, 
			GridBagConstraints.HORIZONTAL, 
			new Insets( 5, 0, 0, 30 ), 0, 0 ) );
		actionPanel.add( labelAlias, new GridBagConstraints( 
			0, 2, 1, 1, 0.0D, 0.0D, 
			GridBagConstraints.CENTER, 
			GridBagConstraints.NONE, 
			new Insets( 5, 5, 0, 5 ), 0, 0 ) );
		actionPanel.add( aliasInput, new GridBagConstraints( 
			1, 2, 2, 1, 1.0D, 0.0D, 
			GridBagConstraints.NORTHWEST,
			GridBagConstraints.HORIZONTAL, 
			new Insets( 5, 0, 0, 30 ), 0, 0 ) );
		actionPanel.add( labelKey, new GridBagConstraints( 
			0, 1, 1, 1, 0.0D, 0.0D, 
			GridBagConstraints.WEST,
			GridBagConstraints.NONE, 
			new Insets( 5, 5, 0, 5 ), 0, 0 ) );
		actionPanel.add( applyButton, new GridBagConstraints( 
			1, 3, 1, 1, 1.0D, 0.0D, 
			GridBagConstraints.NORTHWEST,
			GridBagConstraints.NONE, 
			new Insets( 5, 0, 10, 5 ), 0, 0 ) );
		tablePanel.add( noteScroll, new GridBagConstraints( 
			0, 0, 1, 1, 1.0D, 1.0D, 
			GridBagConstraints.CENTER, 
			GridBagConstraints.BOTH, 
			new Insets( 0, 0, 0, 0 ), 0, 0 ) );
		tablePanel.add( cancelButton, new GridBagConstraints( 
			0, 2, 1, 1, 0.0D, 0.0D, 
			GridBagConstraints.CENTER, 
			GridBagConstraints.NONE, 
			new Insets( 5, 0, 5, 0 ), 0, 0 ) );
		noteScroll.getViewport().add( noteArea, null );
		tableScroll.getViewport().add( moduleTable, null );
		editorPanel.add( keyPanel, new GridBagConstraints( 
			0, 0, 1, 1, 1.0D, 0.0D, 
			GridBagConstraints.CENTER,
			GridBagConstraints.HORIZONTAL,
			new Insets( 0, 0, 0, 0 ), 0, 0 ) );
		editorPanel.add( inputPanel, new GridBagConstraints( 
			0, 2, 1, 1, 1.0D, 1.0D, 
			GridBagConstraints.NORTHWEST,
			GridBagConstraints.HORIZONTAL,
			new Insets( 10, 0, 0, 0 ), 0, 0 ) );
		inputPanel.add( hintArea, new GridBagConstraints( 
			0, 2, 2, 1, 1.0D, 0.0D, 
			GridBagConstraints.NORTHWEST,
			GridBagConstraints.HORIZONTAL,
			new Insets( 5, 10, 0, 5 ), 0, 0 ) );
		inputPanel.add( rememberCheckBox, new GridBagConstraints( 
			0, 0, 1, 1, 1.0D, 1.0D, 
			GridBagConstraints.NORTHWEST,
			GridBagConstraints.HORIZONTAL,
			new Insets( 5, 10, 0, 0 ), 0, 0 ) );
		editorPanel.add( infoPanel, new GridBagConstraints( 
			0, 1, 1, 1, 1.0D, 0.01D, 
			GridBagConstraints.NORTHWEST,
			GridBagConstraints.HORIZONTAL,
			new Insets( 5, 0, 0, 0 ), 0, 0 ) );
		infoPanel.add( labelInput, new GridBagConstraints( 
			0, 3, 1, 1, 0.0D, 0.0D, 
			GridBagConstraints.NORTHWEST,
			GridBagConstraints.NONE,
			new Insets( 5, 5, 5, 5 ), 0, 0 ) );
		infoPanel.add( inputField, new GridBagConstraints( 
			1, 3, 1, 2, 1.0D, 1.0D, 
			GridBagConstraints.NORTHWEST,
			GridBagConstraints.HORIZONTAL,
			new Insets( 5, 0, 5, 30 ), 0, 0 ) );
		infoPanel.add( labelVersion, new GridBagConstraints( 
			0, 2, 1, 1, 0.0D, 0.0D, 
			GridBagConstraints.CENTER,
			GridBagConstraints.NONE,
			new Insets( 5, 5, 0, 5 ), 0, 0 ) );
		infoPanel.add( versionField2, new GridBagConstraints( 
			1, 2, 1, 1, 0.0D, 0.0D, 
			GridBagConstraints.NORTHWEST,
			GridBagConstraints.HORIZONTAL,
			new Insets( 5, 0, 0, 30 ), 0, 0 ) );
		infoPanel.add( labelStatus, new GridBagConstraints( 
			0, 0, 1, 1, 0.0D, 0.0D, 
			GridBagConstraints.NORTHWEST,
			GridBagConstraints.NONE,
			new Insets( 5, 5, 0, 5 ), 0, 0 ) );
		infoPanel.add( statusField, new GridBagConstraints( 
			1, 0, 1, 1, 0.0D, 0.0D, 
			GridBagConstraints.NORTHWEST,
			GridBagConstraints.HORIZONTAL,
			new Insets( 5, 0, 0, 30 ), 0, 0 ) );
		keyPanel.add( labelModuleId, new GridBagConstraints( 
			0, 0, 1, 1, 0.0D, 0.0D, 
			GridBagConstraints.NORTHWEST,
			GridBagConstraints.NONE,
			new Insets( 5, 5, 0, 0 ), 0, 0 ) );
		keyPanel.add( productField, new GridBagConstraints( 
			1, 0, 1, 1, 1.0D, 0.0D, 
			GridBagConstraints.NORTHWEST,
			GridBagConstraints.HORIZONTAL,
			new Insets( 5, 5, 0, 30 ), 0, 0 ) );
		keyPanel.add( labelProduct, new GridBagConstraints( 
			0, 1, 1, 1, 0.0D, 0.0D, 
			GridBagConstraints.NORTHWEST,
			GridBagConstraints.NONE,
			new Insets( 5, 5, 0, 0 ), 0, 0 ) );
		keyPanel.add( labelOwner, new GridBagConstraints( 
			0, 2, 1, 1, 0.0D, 0.0D, 
			GridBagConstraints.NORTHWEST,
			GridBagConstraints.NONE,
			new Insets( 5, 5, 0, 0 ), 0, 0 ) );
		keyPanel.add( ownerField2, new GridBagConstraints( 
			1, 1, 1, 1, 1.0D, 0.0D, 
			GridBagConstraints.NORTHWEST,
			GridBagConstraints.HORIZONTAL,
			new Insets( 5, 5, 0, 30 ), 0, 0 ) );
		keyPanel.add( expiryField2, new GridBagConstraints( 
			1, 2, 1, 1, 1.0D, 0.0D, 
			GridBagConstraints.NORTHWEST,
			GridBagConstraints.HORIZONTAL,
			new Insets( 5, 5, 0, 30 ), 0, 0 ) );
		keyPanel.add( statusLabel, new GridBagConstraints( 
			0, 4, 1, 1, 0.0D, 0.0D, 
			GridBagConstraints.NORTHWEST,
			GridBagConstraints.NONE,
			new Insets( 5, 5, 0, 5 ), 0, 0 ) );
		// Single-interval selection lets the user pick only one contiguous range of rows; the
		// handlers read just the selected row.
		moduleTable.setModel( tableModel );
		moduleTable.setSelectionMode( ListSelectionModel.SINGLE_INTERVAL_SELECTION );
		// The alias row starts hidden, though saveRow still reads and writes aliasInput.
		aliasInput.setVisible( false );
		labelAlias.setVisible( false );
	}

	/**
	 * Linear search for the slot of a module code. It returns -1 when no codes are loaded or none
	 * match, and a null code throws once a comparison runs.
	 */
	int findModuleIndex( String code ) 
	{
		int i;

		if( libraryIds == null ) 
		{
			return -1;
		}

		for( i = 0; i < libraryIds.length; i++ )
		{
			if( code.equals( libraryIds[i] ) )
			{
				return i;
			}
		}

		return -1;
	}

	/**
	 * installDate overrides everything. Otherwise the end date is the issue time plus validDays
	 * whole days, prefixed with a decoded marker once it has passed. For example, issueDate 0 and
	 * 30 days give 30 × 86400000 = 2592000000 ms, which is 31 January 1970 UTC. A missing record,
	 * fewer than one day or any exception gives an empty string.
	 */
	private String formatExpiry( String licCode ) 
	{
		long createDate;
		int expireDays;
		ModuleRecord ts;
		long endPoint;
		String dateString;
		long startPoint;

		try
		{
			if( ModuleTab.installDate != null ) 
			{
				return decodeText( "" ) + DateFormat.getDateInstance().format( ModuleTab.installDate );
			}

			ts = ( ModuleRecord )( ( ModuleTab.moduleMap ).get( licCode ) );
			if( ts == null ) 
			{
				return "";
			}
			
			createDate = ts.issueDate;
			expireDays = ts.validDays;
			if( expireDays < 1 ) 
			{
				return "";
			}
			
			startPoint = System.currentTimeMillis();
			// The L suffix makes the multiplication long, so large day counts cannot overflow an
			// int.
			endPoint = createDate + expireDays * 86400000L;
				
			dateString = DateFormat.getDateInstance().format(
				new Date( endPoint ) );
			if( endPoint < startPoint )
			{
				dateString = decodeText( "" ) + dateString;
			}
			return dateString;
		}
		catch( Exception E4 )
		{
			return "";
		}
	}

	/**
	 * Returns the stored key of a moduleMap record whose libraryId equals code. When several
	 * records match, HashMap iteration order decides which one is used. An empty key or no match
	 * gives null, and an exception gives "", which onImportModules treats as a match.
	 */
	private String findMatchingName( String code )  
	{
		Iterator iterator;
		ModuleRecord ts;

		try
		{
			iterator = (ModuleTab.moduleMap).values().iterator();
			while( iterator.hasNext() )
			{
				ts = (ModuleRecord)( iterator.next() );
				if( ts.libraryId.equals( code ) ) 
				{
					if( ts.key != null && ts.key.length() == 0 ) 
					{
						return null;
					}
					return ts.key;
				}
			}
			return null;
		}
		catch( Exception E4 )
		{
			return "";
		}
	}

	/**
	 * Acts once per showing, and only while the remember box is checked. Answering yes copies
	 * every record's stored keys into pendingValues under its libraryId. The flag is lowered even
	 * when the user answers no.
	 */
	void onSaveAll( ActionEvent event )  
	{
		Object key;
		int confirm;
		ModuleRecord ts;
	
		if( !( hasPendingChanges ) ) {
			return;
		}

		if( !( rememberCheckBox.isSelected() ) ) 
		{
			return;
		}

		confirm = JOptionPane.showConfirmDialog(
			this, 
			decodeText( "" ),
			StudioApplication.getTitle(),
			JOptionPane.YES_NO_OPTION, 
			JOptionPane.QUESTION_MESSAGE );

		if( confirm == 0 ) 
		{
			try
			{
				Iterator iterator = ( moduleMap.keySet() ).iterator();
				while( iterator.hasNext() )
				{
					key = iterator.next();
					ts = (ModuleRecord)( ( ModuleTab.moduleMap).get( key ) );
					if( !( isBlank( ts.key ) ) ) 
					{
						pendingValues.put( 
							decodeText( "" ) + ts.libraryId, 
							ts.key );
					}
					if( !( isBlank( ts.secondaryKey ) ) )
					{
						pendingValues.put( 
							decodeText( "" ) + ts.libraryId, 
							ts.secondaryKey );
					}
				}
			}
			catch( Exception E2 )
			{
				E2.printStackTrace();
			}	
		}

		hasPendingChanges = false;
	}
	
	/**
	 * Each time the tab is shown, the table is emptied, the action inputs are locked and cleared,
	 * and a reset runs later on the event thread.
	 */
	void onShown( ComponentEvent event )  
	{
		editing = false;
		hasPendingChanges = true;
		tableModel.setLibraries( (ExtensionLibrary[])( null ) );
		moduleTable.tableChanged( new TableModelEvent( tableModel ) );
		moduleIdInput.setEnabled( false );
		moduleIdInput.setText( "" );
		aliasInput.setEnabled( false );
		aliasInput.setText( "" );
		keyInput.setEnabled( false );
		keyInput.setText( "" );
		cancelButton.setEnabled( false );
		applyButton.setEnabled( false );
		selectedIndex = -1;
		noteArea.setText( decodeText( "" ) );
		SwingUtilities.invokeLater( new ControlPanelResetRunnable( this ) );
	}

	/**
	 * Merges keys chosen in PairEntryDialog into pendingValues. First matches are added only for
	 * modules with no stored key, while second matches are always added. The editor is then
	 * refreshed.
	 */
	public void onImportModules( ActionEvent event ) 
	{
		PairEntryDialog dialog;
		Iterator ukIterator;
		Object uk;
		String sourceText;
	
		dialog = new PairEntryDialog();
		dialog.show();
		if( dialog.modified ) 
		{
			return;
		}
		if( libraryIds == null ) 
		{
			return;
		}

		ukIterator = dialog.firstMatches.keySet().iterator();
		while( ukIterator.hasNext() )
		{
			uk = ukIterator.next();
			sourceText = findMatchingName( (String) uk );
			if( sourceText != null ) 
			{
				continue;
			}
			pendingValues.put( 
				decodeText( "" ) + uk, 
				dialog.firstMatches.get( uk ) );
		}

		ukIterator = dialog.secondMatches.keySet().iterator();
		while( ukIterator.hasNext() )
		{
			uk = ukIterator.next();
			pendingValues.put( 
				decodeText( "" ) + uk, 
				dialog.secondMatches.get( uk ) );
		}
		// Clearing selectedKey makes the commitSelection inside setSelectedModule skip, so the old
		// field contents cannot overwrite the keys just imported.
		selectedKey = null;
		try
		{
			setSelectedModule( selectedModule );
		}
		catch( Exception E1 )
		{
		}
		selectedKey = null;

		// Only one pending value reaches the property, taken in HashMap order, so which one is
		// used is unspecified when there are several.
		if( dialog.pending.size() > 0 ) {
			StudioApplication.setProperty( 
				decodeText( "" ),
				dialog.pending.values().toArray()[0] ); 
		}
	}

	/**
	 * Yes sets confirmed, so finalizeChanges skips its own warning, and queues every stored key
	 * from moduleList.
	 */
	public boolean confirmSave()  
	{
		int option;
		Iterator iterator;
		ModuleRecord ts;
		
		option = JOptionPane.showConfirmDialog(
			parentDialog, 
			decodeText( "" ),
			StudioApplication.getTitle(),
			JOptionPane.YES_NO_OPTION, 
			JOptionPane.QUESTION_MESSAGE );

		if( option == 0 ) 
		{
			confirmed = true;
			try
			{
				iterator = ( ModuleTab.moduleList ).iterator();
				while( iterator.hasNext() )
				{
					ts = (ModuleRecord)( iterator.next() );
					if( !( isBlank( ts.key ) ) ) 
					{
						pendingValues.put( decodeText( "" ) + ts.libraryId, ts.key );
					}
					if( !( isBlank( ts.secondaryKey ) ) ) 
					{
						pendingValues.put( decodeText( "" ) + ts.libraryId, ts.secondaryKey );
					}
				}
			}
			catch( Exception E0 )
			{
				E0.printStackTrace();
			}
			return true;
		}

		confirmed = false;
		return ( option & JOptionPane.OK_OPTION ) != 0;
	}

	/**
	 * Selection events are ignored while editing, for the row already loaded, and for no
	 * selection. Before a new row is loaded, the row being left is saved, or, if its inputs are
	 * invalid, the selection is moved back to it.
	 */
	void onRowSelected()  
	{
		int row;
		String value;

		if( editing ) {
			return;
		}
		
		row = moduleTable.getSelectedRow();
		if( row == selectedIndex 
			|| row >= moduleTable.getRowCount()
			|| row == -1 ) {
			return;
		}

		// save the row that is being left
		if( selectedIndex != -1 )
		{
			if( moduleIdInput.getText().length() > 0 && !validateInputs() ) 
			{
				if( selectedIndex < moduleTable.getRowCount() ) {
					// Reselecting the old row fires another event, which returns early because the
					// row equals selectedIndex.
					moduleTable.setRowSelectionInterval( 
						selectedIndex, selectedIndex );
					return;
				}
			}
			else 
			{
				saveRow( selectedIndex );
			}
		}
		
		// Column 0 holds the id, column 1 the number (shown via toString, with null becoming
		// empty) and column 2 the alias.
		moduleIdInput.setText( (String)( tableModel.getValueAt( row, 0 ) ) );	
		
		if( tableModel.getValueAt( row, 1 ) != null )
		{
			value = tableModel.getValueAt( row, 1 ).toString();
			if( !( value.equals( "" ) ) )
			{
				keyInput.setText( value );
			}
			else
			{					
				keyInput.setText( "" );
			}
		}	
		else
		{
			keyInput.setText( "" );
		}

		aliasInput.setText( (String)( tableModel.getValueAt( row, 2 ) ) );
		// Only rows backed by LibraryEntry objects, such as placeholders added here, allow the id
		// to be edited.
		moduleIdInput.setEnabled( ( tableModel.libraries )[row] instanceof LibraryEntry );			
		selectedIndex = row;
	}

	/**
	 * An empty id fails without a message. Otherwise the id must pass
	 * CertificateUtils.isValidAlias and the number field must parse as an int. The alias text
	 * never changes the result.
	 */
	boolean validateInputs()  
	{
		boolean result;
		String javanese;

		javanese = ( moduleIdInput.getText() );
		if( javanese.length() == 0 )
		{
			return false;
		} 

		result = true;
		try
		{
			result = CertificateUtils.isValidAlias( ( moduleIdInput.getText() ).trim() );
			if( !result ) 
			{
				throw new Exception( decodeText( "" ) );
			}
		}
		catch( Exception E0 )
		{
			// editing is raised while the modal error dialog is up, so focus and selection events
			// during it do not start a nested save.
			editing = true;

			JOptionPane.showMessageDialog( 
				parentDialog, 
				decodeText( "" ) + ( moduleIdInput.getText() ),
				decodeText( "" ),
				JOptionPane.ERROR_MESSAGE );

			moduleIdInput.requestFocus();
			editing = false;

			return false;
		}

		try
		{
			Integer.parseInt( keyInput.getText() );
		}
		catch( Exception z )
		{
			JOptionPane.showMessageDialog(
				parentDialog, 
				decodeText( "" ),
				decodeText( "" ),
				JOptionPane.ERROR_MESSAGE );
			keyInput.requestFocus();
			return false;
		}

		javanese = ( aliasInput.getText() );
		if( javanese.length() == 0 ) 
		{
			return result;
		}

		return result;
	}

	/**
	 * Index -1 means the currently selected row. The id and number are written together when
	 * either differs from the library. The alias is written only when it is non-empty and differs,
	 * so clearing the alias field never clears a stored alias.
	 */
	void saveRow( int index )  
	{
		ExtensionLibrary library;
		boolean dirty = false;
		String libraryId;
		Integer code;
		String alias;
		int rowIndex;
	
		rowIndex = moduleTable.getSelectedRow();
		if( rowIndex < 0 && index < 0 ) 
		{
			return;
		}

		if( index > -1 ) 
		{
			rowIndex = index;
		}

		library = ( tableModel.libraries )[rowIndex];

		try
		{
			libraryId = (String)( library.invokeMethod( 0, null, decodeText( "" ) ) );
			code = (Integer)( library.invokeMethod( 0, null, decodeText( "" ) ) );
			alias = (String)( library.invokeMethod( 0, null, decodeText( "" ) ) );
			if( alias == null )
			{
				alias = "";
			}

			if( moduleIdInput.getText().length() > 0 
				&& ( !( libraryId.equals( moduleIdInput.getText() ) ) 
					|| !( code.toString().equals( keyInput.getText() ) ) ) ) 
			{
				library.invokeMethod( 1, new Object[]{moduleIdInput.getText()}, decodeText( "" ) );
				// A number that does not parse throws here and is reported by the catch below,
				// after the id may already have been written.
				library.invokeMethod( 1, new Object[]{new Integer( keyInput.getText() )}, decodeText( "" ) );
				dirty = true;
			}

			if( aliasInput.getText().length() > 0
				&& !( alias.equals( aliasInput.getText() ) ) )
			{
				library.invokeMethod( 
					1, new Object[]{aliasInput.getText()}, 
					decodeText( "" ) );
				dirty = true;
			}
		}
		catch( Exception E3 )
		{
			JOptionPane.showMessageDialog( 
				this,
				decodeText( "" ) + E3.getMessage(),
				decodeText( "" ),
				JOptionPane.ERROR_MESSAGE );
			return;
		}

		// Changed libraries join tableModel.entries once; finalizeChanges reports each of them.
		if( dirty && !( tableModel.containsLibrary( library ) ) ) 
		{
			tableModel.entries.add( library );
		}

		moduleTable.tableChanged( new TableModelEvent( tableModel, rowIndex ) );
	}

	/**
	 * Saves the current row first, then appends a blank row and selects it. editing stays raised
	 * throughout so onRowSelected skips the event, and selectedIndex is set by hand instead.
	 */
	void onAddRow( ActionEvent event )  
	{
		if( !( validateInputs() ) ) 
		{
			return;
		}

		saveRow( -1 );
		editing = true;

		try
		{
			tableModel.addLibrary( "", 0, "" );
			moduleTable.tableChanged( new TableModelEvent( tableModel ) );
			moduleTable.setRowSelectionInterval( moduleTable.getRowCount() - 1, 
				moduleTable.getRowCount() - 1 );
		
			selectedIndex = moduleTable.getRowCount() - 1;
			moduleIdInput.setText( "" );
			aliasInput.setText( "" );
			keyInput.setText( "" );
			moduleIdInput.setEnabled( true );
		}
		catch( Exception E1 )
		{
			E1.printStackTrace();
		}
		editing = false;
	}

	void onFocusModuleId( FocusEvent event )  
	{
	}

	void onFocusModuleName( FocusEvent event ) 
	{
	}
	
	void onFocusNote( FocusEvent event )  
	{
	}

	/**
	 * Unsaved LibraryEntry rows are dropped without asking. Other libraries need confirmation,
	 * then get value 0 written through invokeMethod slot 1 before the row is removed.
	 */
	void onRemoveRow( ActionEvent event )  
	{
		int target;
		ExtensionLibrary in;
		int code;

		target = moduleTable.getSelectedRow();
		if( target < 0 ) {
			return;
		}

		in = ( tableModel.libraries )[target];
		if( in instanceof LibraryEntry )
		{
			tableModel.removeLibrary( target );
			moduleTable.tableChanged( new TableModelEvent( tableModel ) );
			if( moduleTable.getRowCount() > 0 ) 
			{
				// selectedIndex is reset first so onRowSelected treats row 0 as new and does not
				// save the removed row's inputs onto it.
				selectedIndex = -1;
				moduleTable.setRowSelectionInterval( 0, 0 );
				onRowSelected();
				return;
			}

			selectedIndex = -1;
			moduleIdInput.setText( "" );
			aliasInput.setText( "" );
			keyInput.setText( "" );
			return;
		}

		try
		{
			code = JOptionPane.showConfirmDialog(
				parentDialog, 
				decodeText( "" ) + ( in.invokeMethod( 0, null, decodeText( "" ) ) ),
				StudioApplication.getTitle(),
				JOptionPane.OK_CANCEL_OPTION, 
				JOptionPane.QUESTION_MESSAGE );
		}
		catch( Exception lijk )
		{
			// If the name for the prompt cannot be read, nothing is removed.
			return;
		}

		try
		{
			if( code != 0 ) 
			{
				return;
			}

			in.invokeMethod( 
				1, new Object[]{new Integer( 0 )}, decodeText( "" ) );
			tableModel.removeLibrary( target );
			moduleTable.tableChanged( new TableModelEvent( tableModel ) );
			if( moduleTable.getRowCount() > 0 ) 
			{
				selectedIndex = -1;
				moduleTable.setRowSelectionInterval( 0, 0 );
				onRowSelected();
				return;
			}

			selectedIndex = -1;
			moduleIdInput.setText( "" );
			aliasInput.setText( "" );
			keyInput.setText( "" );
		}
		catch( Exception E5 )
		{
		}
	}

	// Reverses the XOR applied to the class's string constants.
	private static String decodeText( String encodedString ) 
	{
		// Each character is XORed with one of five fixed values picked by its position modulo 5.
		// XOR undoes itself, so applying the method twice gives back the input, and the output
		// always has the same length as the input.
		char[] arr = encodedString.toCharArray();
		int length = arr.length;
		for ( int i=0; i<length; i++ ) 
		{
			switch( (i % 5) ) 
			{
				case 0:  
					arr[i] = (char) ( arr[i] ^ 22 );
					break;
				case 1:  
					arr[i] = (char) ( arr[i] ^ 62 );
					break;
				case 2:  
					arr[i] = (char) ( arr[i] ^ 107 );
					break;
				case 3:  
					arr[i] = (char) ( arr[i] ^ 52 );
					break;
				default: 
					arr[i] = (char) ( arr[i] ^ 15 );
			}
		}
		return new String(arr);
	}
}
