/*
 * Builds and backs a Swing panel where the user picks a source (a name typed in a field plus
 * databases chosen from a list, or an owner name) and search options, then turns that state into a
 * query object. `setAccessor` and `selectObject` fill the panel from a database connection or a
 * chosen database object. The combo and radio handlers enable or hide the controls that belong to
 * each mode. `buildQuery` later reads all of those controls into one reused `ParseContext`. Nearly
 * every method branches on the shared static `ReferenceAnalyzerDocument.lastStatus`, and the
 * comments below describe the path taken when it is 0.
 */
package com.alvino.refanalyzer;

import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.util.GrayOutTextField;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.sqlparse.ParseContext;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class ReferenceSearchPanel extends JPanel {

	/**
	 * Document told about every new accessor in `setAccessor`. It stays null when the no-argument
	 * constructor is used on its own.
	 */
	ReferenceAnalyzerDocument owner;

	private static final int MODE_NONE = 0;
	private static final int MODE_SINGLE = 1;
	/**
	 * Index of the owner-mode combo that was last applied by `onOwnerModeChanged`. `MODE_NONE` (0)
	 * makes `buildQuery` use the typed name and the database list, and any other value makes it
	 * use the owner field.
	 */
	private int selectedMode = MODE_NONE;

	private static final int MODE_ALL = 0;
	private static final int MODE_FILTERED = 1;
	private static final int MODE_CUSTOM = 2;

	/**
	 * One instance for the life of the panel: `buildQuery` resets it, refills it and returns it,
	 * so each call overwrites what the previous caller received.
	 */
	private ParseContext queryBuilder = new ParseContext();

	private ButtonGroup modeGroup = new ButtonGroup();

	private Icon browseIcon = IconLoader.getIcon(decode(""));

	private DatabaseAccessor accessor;
	private static Vector cachedVector = new Vector(0);

	GridBagLayout mainLayout = new GridBagLayout();
	JPanel topPanel = new JPanel();
	JPanel lowerPanel = new JPanel();
	JLabel databaseLabel = new JLabel();
	JLabel titleLabel = new JLabel();
	GridBagLayout lowerLayout = new GridBagLayout();
	GridBagLayout topLayout = new GridBagLayout();
	JPanel radioPanel = new JPanel();
	Border groupBorder;
	Border lowerBorder;
	Border radioBorder;
	JComboBox sourceCombo = new JComboBox();
	JLabel serverNameLabel = new JLabel();
	GrayOutTextField serverField = new GrayOutTextField(decode(""));
	GridBagLayout radioLayout = new GridBagLayout();
	JRadioButton firstRadio = new JRadioButton();
	JRadioButton secondRadio = new JRadioButton();
	JCheckBox optionCheckOne = new JCheckBox();
	JCheckBox optionCheckTwo = new JCheckBox();
	JCheckBox optionCheckThree = new JCheckBox();
	JCheckBox optionCheckFour = new JCheckBox();
	JLabel accessLabel = new JLabel();
	JLabel hintLabel = new JLabel();
	JScrollPane listScroll = new JScrollPane();
	String[] placeholderItems = new String[]{decode("")};
	/**
	 * Starts with the single placeholder entry and is replaced by `setAccessor`. Its selected
	 * values become the database list passed to the query.
	 */
	JList databaseList = new JList( placeholderItems );
	JPanel optionsPanel = new JPanel();
	TitledBorder emptyTitledBorder;
	GridBagLayout optionsLayout = new GridBagLayout();
	JLabel filterLabel = new JLabel();
	GrayOutTextField filterField = new GrayOutTextField(decode(""));
	JCheckBox includeTablesCheck = new JCheckBox();
	JCheckBox includeViewsCheck = new JCheckBox();
	JCheckBox includeIndexesCheck = new JCheckBox();
	JLabel filterHintLabel = new JLabel();
	DatabaseObject targetObject;
	JLabel sourceLabel = new JLabel();
	JLabel spacerLabel = new JLabel();
	GrayOutTextField databaseField = new GrayOutTextField(decode(""));
	GrayOutTextField serverNameField = new GrayOutTextField();
	JButton browseButton = new JButton();
	JCheckBox includeProceduresCheck = new JCheckBox();
	JPanel ownerPanel = new JPanel();
	GridBagLayout ownerLayout = new GridBagLayout();
	JLabel ownerLabel = new JLabel();
	JComboBox ownerModeCombo = new JComboBox();
	JPanel ownerDetailPanel = new JPanel();
	GridBagLayout ownerDetailLayout = new GridBagLayout();
	JLabel ownerDetailLabel = new JLabel();
	GrayOutTextField ownerField = new GrayOutTextField(decode(""));
	JCheckBox ownerOptionCheckOne = new JCheckBox();
	JCheckBox ownerOptionCheckTwo = new JCheckBox();
	JLabel ownerSpacerLabel = new JLabel();
	JLabel optionsSpacerLabel = new JLabel();
	JCheckBox externalsCheck = new JCheckBox();
	JLabel schemaLabel = new JLabel();
	GrayOutTextField schemaField = new GrayOutTextField(decode(""));
	JLabel ownerHintLabel = new JLabel();

	Border bevelBorder;
	/**
	 * Used by `selectObject` to clear the schema field before it may fill it from the object's
	 * owner.
	 */
	public static final String EMPTY_TEXT = "";
	public static final String EMPTY_TITLE = "";
	Border etchedBorder;
	TitledBorder topBorder;

	/**
	 * Builds the whole layout first and then installs the icon renderer on the database list. An
	 * exception from `jbInit` is only printed, which leaves the panel partly built and without
	 * that renderer.
	 */
	ReferenceSearchPanel(  ){
		try {
			jbInit();
			databaseList.setCellRenderer( new IconListCellRenderer() );
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs the layout constructor first, then records the owner and sets the externals box from
	 * the value held in `Module.dbSearchCheckExternals`.
	 */
	ReferenceSearchPanel( ReferenceAnalyzerDocument owner ) {
		this();
		this.owner = owner;
		externalsCheck.setSelected( Module.dbSearchCheckExternals.boolValue() );
	}

	/**
	 * Hands the accessor to the owner document, refills the database list from it and switches the
	 * held session reference. With a null accessor the list is emptied and disabled and the server
	 * name field is reset.
	 */
	void setAccessor( DatabaseAccessor accessor ){
	int cachedStat = ReferenceAnalyzerDocument.lastStatus;
		if( cachedStat == 0 ){
			if( owner != null ) owner.updateAccessor( accessor );
		}
		else owner.updateAccessor( accessor );
		DefaultListModel listModel = new DefaultListModel();
		 // Stays an empty array when `getDatabases` throws `SQLException`, so a failed lookup
		 // still leaves an enabled but empty list.
		 String[] dbNames = new String[0];
		if( cachedStat == 0 ){
			if( accessor != null ){
				try {
					dbNames = accessor.getDatabases();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				databaseList.setListData( dbNames );
				this.serverNameField.setText( accessor.getSession().getServerName() );
				// Preselects the accessor's current database and scrolls to it. If that name is
				// not in the list, the selection is left unchanged.
				this.databaseList.setSelectedValue( accessor.getDatabase(), true );
				this.databaseList.setEnabled( true );
			}
			else {
				this.databaseList.setListData( dbNames );
				this.serverNameField.setText( decode( "" ) );
				this.databaseList.setEnabled( false );
			}
		}
		else this.databaseList.setEnabled( false );
		// The old session's reference is released before the field is overwritten. After the field
		// changes, the old session can no longer be reached to release it.
		if( cachedStat == 0 ){
			if( this.accessor != null ){
				this.accessor.getSession().release( decode( "" ) );
			}
			this.accessor = accessor;
		}
		// Pairs with the release above, so each accessor held in the field has added one reference
		// on its session. Passing the same accessor again releases it and re-adds it, which leaves
		// the pair balanced.
		if( this.accessor != null ) this.accessor.getSession().addReference( decode( "" ) );
	}

	public DatabaseAccessor getAccessor(  ){
		return accessor;
	}

	/**
	 * Creates the borders, sets the initial text and enabled state of each control, wires the
	 * listeners and places everything with `GridBagConstraints`. The calls must run before the
	 * panel is shown, and the constructor calls it first.
	 */
	private void jbInit(  ) throws Exception {
		// Default height in pixels for text fields and combos. When `GUIDefaults` reports large
		// Windows fonts, its field height is used instead.
		int textHeight = 21;
		if( GUIDefaults.isWindowsLargeFont(  ) ){
			textHeight = GUIDefaults.getFieldHeight(  );
		}
		// The negative top inset of the inner empty border pulls the content up toward the title
		// of the etched titled border: 2 pixels here and 4 pixels for the two borders below.
		groupBorder = BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(142, 142, 142)),decode("")),BorderFactory.createEmptyBorder(-2,0,0,0));
		lowerBorder = BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(142, 142, 142)),decode("")),BorderFactory.createEmptyBorder(-4,0,0,0));
		radioBorder = BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(142, 142, 142)),decode("")),BorderFactory.createEmptyBorder(-4,0,0,0));
		emptyTitledBorder   = new TitledBorder(decode(""));
		bevelBorder = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder( BevelBorder.LOWERED, Color.white, Color.white, new Color( 103, 101, 98 ), new Color( 148, 145, 140 )), BorderFactory.createEmptyBorder( 0, 2, 0, 2 ));
		etchedBorder = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
		topBorder = new TitledBorder( etchedBorder , decode("") );
		topPanel.setLayout( topLayout );
		setLayout( mainLayout );
		lowerPanel.setLayout( lowerLayout );
		databaseLabel.setHorizontalAlignment( SwingConstants.RIGHT );
		databaseLabel.setText( decode( "" ) );
		titleLabel.setHorizontalAlignment( SwingConstants.RIGHT );
		titleLabel.setText( decode( "" ) );
		topPanel.setBorder( topBorder );
		lowerPanel.setBorder( lowerBorder );
		serverNameLabel.setHorizontalAlignment( SwingConstants.RIGHT );
		serverNameLabel.setText( decode( "" ) );
		// Disabled until the source combo is on entry 2, where `onSourceChanged` enables it.
		serverField.setEnabled( false );
		serverField.setEditable( true );
		radioPanel.setEnabled( false );
		radioPanel.setBorder( radioBorder );
		radioPanel.setLayout( radioLayout );
		// Both radios start disabled. Only source entry 2 enables them, and only there does
		// `buildQuery` read their state.
		firstRadio.setEnabled( false );
		firstRadio.setText( decode( "" ) );
		firstRadio.addActionListener( new java.awt.event.ActionListener(  ) {
			public void actionPerformed( ActionEvent e ){
				onNameRadio( e );
			}
		} );
		secondRadio.setEnabled( false );
		secondRadio.setText( decode( "" ) );
		secondRadio.addActionListener( new java.awt.event.ActionListener(  ) {
			public void actionPerformed( ActionEvent e ){
				onPatternRadio( e );
			}
		} );
		// These four boxes start disabled. They are enabled only while the second radio is
		// selected, and `buildQuery` reads them only when the first radio is not selected.
		optionCheckOne.setEnabled( false );
		optionCheckOne.setText( decode( "" ) );
		optionCheckTwo.setEnabled( false );
		optionCheckTwo.setText( decode( "" ) );
		optionCheckThree.setEnabled( false );
		optionCheckThree.setText( decode( "" ) );
		optionCheckFour.setEnabled( false );
		optionCheckFour.setText( decode( "" ) );
		accessLabel.setHorizontalAlignment( SwingConstants.RIGHT );
		accessLabel.setText( decode( "" ) );
		hintLabel.setText( decode( "" ) );
		optionsPanel.setLayout( optionsLayout );
		filterLabel.setText( decode( "" ) );
		filterField.setEditable( true );
		includeTablesCheck.setToolTipText( "" );
		// The tables, views, indexes and procedures boxes start selected, so a fresh panel passes
		// the "at least one query flag" check in `buildQuery`.
		includeTablesCheck.setSelected( true );
		includeTablesCheck.setText( decode( "" ) );
		includeViewsCheck.setSelected( true );
		includeViewsCheck.setText( decode( "" ) );
		includeIndexesCheck.setSelected( true );
		includeIndexesCheck.setText( decode( "" ) );
		filterHintLabel.setText( decode( "" ) );
		sourceCombo.addActionListener( new java.awt.event.ActionListener(  ) {
			public void actionPerformed( ActionEvent e ){
				onSourceChanged( e );
			}
		} );
		sourceLabel.setText( decode( "" ) );
		spacerLabel.setText( " " );
		databaseField.setMinimumSize( new Dimension( 140, textHeight ) );
		databaseField.setPreferredSize( new Dimension( 140, textHeight ) );
		databaseField.setEditable( true );
		serverNameField.setText( decode( "" ) );
		serverNameField.setEditable( false );
		browseButton.setToolTipText( decode( "" ) );
		browseButton.setMargin( new Insets( 0, 0, 0, 0 ) );
		browseButton.addActionListener( new java.awt.event.ActionListener(  ) {
			public void actionPerformed( ActionEvent e ){
				onConnectClicked( e );
			}
		} );
		browseButton.setIcon( browseIcon );
		includeProceduresCheck.setSelected( true );
		includeProceduresCheck.setText( decode( "" ) );
		ownerPanel.setLayout( ownerLayout );
		ownerLabel.setForeground( Color.black );
		ownerLabel.setMaximumSize( new Dimension( 120, textHeight ) );
		ownerLabel.setText( decode( "" ) );
		// The owner-mode combo reports through an `ActionDelegate` built on this panel.
		ownerModeCombo.addActionListener( new ActionDelegate( this ) );
		// Hidden at first. It shares the main grid cell with `topPanel`, and `onOwnerModeChanged`
		// shows one of the two at a time.
		ownerDetailPanel.setVisible( false );
		ownerDetailPanel.setLayout( ownerDetailLayout );
		ownerDetailLabel.setText( decode( "" ) );
		ownerOptionCheckOne.setText( decode( "" ) );
		ownerOptionCheckTwo.setText( decode( "" ) );
		ownerField.setEditable( true );
		ownerSpacerLabel.setText( " " );
		ownerDetailPanel.setBorder(
				BorderFactory.createEtchedBorder(  ) );
		optionsSpacerLabel.setText( " " );
		externalsCheck.setText( decode( "" ) );
		schemaLabel.setText( decode( "" ) );
		schemaField.setMinimumSize( new Dimension( 140, textHeight ) );
		schemaField.setPreferredSize( new Dimension( 140, textHeight ) );
		schemaField.setEditable( true );
		sourceCombo.setMinimumSize( new Dimension( 140, textHeight ) );
		sourceCombo.setPreferredSize( new Dimension( 140, textHeight ) );
		ownerHintLabel.setText( "" );
		// Row 1 across two columns, holding the name, schema and server fields and the radio
		// group. It only stretches horizontally (weighty 0).
		add( topPanel,
			  new GridBagConstraints( 0, 1, 2, 1, 1.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
					new Insets( 2, 0, 0, 0 ), 0, 0 ) );
		radioPanel.add( secondRadio,
				new GridBagConstraints( 0, 1, 3, 1, 1.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
					new Insets( 0, 2, 0, 0 ), 0, 0 ) );
		radioPanel.add( optionCheckOne,
			  new GridBagConstraints( 0, 2, 1, 1, 0.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
					new Insets( 0, 16, 0, 0 ), 0, 0 ) );
		radioPanel.add( optionCheckTwo,
			  new GridBagConstraints( 0, 3, 2, 1, 0.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
					new Insets( 0, 16, 0, 0 ), 0, 0 ) );
		radioPanel.add( optionCheckFour,
			  new GridBagConstraints( 2, 3, 1, 1, 0.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					new Insets( 0, 0, 0, 0 ), 0, 0 ) );
		radioPanel.add( optionCheckThree,
			  new GridBagConstraints( 2, 2, 1, 1, 0.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					new Insets( 0, 0, 0, 0 ), 0, 0 ) );
		radioPanel.add( spacerLabel,
			  new GridBagConstraints( 0, 4, 3, 1, 1.0, 1.0,
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					new Insets( 0, 0, 0, 0 ), 0, 0 ) );
		topPanel.add( databaseLabel,
						new GridBagConstraints( 0, 2, 1, 1, 0.0, 0.0,
								GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL,
								new Insets( 2, 2, 0, 2 ), 0, 0 ) );
		topPanel.add( titleLabel,
						new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0,
								GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
								new Insets( 10, 2, 0, 2 ), 0, 0 ) );
		topPanel.add( serverNameLabel,
						new GridBagConstraints( 0, 5, 1, 1, 0.0, 0.0,
								GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL,
								new Insets( 2, 2, 0, 2 ), 0, 0 ) );
		// The negative top inset tucks this label under the row above it.
		topPanel.add( accessLabel,
						new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0,
								GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL,
								new Insets( -2, 2, 0, 2 ), 0, 0 ) );
		topPanel.add( databaseField,
			  new GridBagConstraints( 1, 0, 1, 1, 1.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					new Insets( 10, 2, 0, 2 ), 0, 0 ) );
		topPanel.add( sourceCombo,
			  new GridBagConstraints( 1, 2, 1, 1, 1.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
					new Insets( 2, 2, 0, 2 ), 0, 0 ) );
		topPanel.add( serverField,
			  new GridBagConstraints( 1, 5, 1, 1, 1.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
					new Insets( 2, 2, 0, 2 ), 0, 0 ) );
		topPanel.add( schemaLabel,
			  new GridBagConstraints( 0, 3, 1, 2, 0.0, 0.0,
					GridBagConstraints.EAST, GridBagConstraints.NONE,
					new Insets( 2, 2, 0, 2 ), 0, 0 ) );
		topPanel.add( schemaField,
			  new GridBagConstraints( 1, 4, 1, 1, 1.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					new Insets( 2, 2, 0, 2 ), 0, 0 ) );
		// Row 0 of the main grid holds the owner-mode label, combo and hint, so it stays visible
		// in both modes.
		add( ownerPanel,
			  new GridBagConstraints( 0, 0, 2, 1, 1.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
					new Insets( 5, 2, 0, 2 ), 0, 0 ) );
		ownerPanel.add( ownerLabel,
			  new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.NONE,
					new Insets( 0, 4, 0, 0 ), 0, 0 ) );
		ownerPanel.add( ownerModeCombo,
			  new GridBagConstraints( 1, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets( 2, 4, 0, 0 ), 0, 0 ) );
		// The large negative right inset reduces the width this cell asks for, so long hint text
		// does not widen the owner row.
		ownerPanel.add( ownerHintLabel,
			  new GridBagConstraints( 2, 0, 1, 1, 1.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					new Insets( 0, 15, 0, -1000 ), 0, 0 ) );
		// Placed in row 1 like `topPanel`. Only one of the two is visible, chosen by
		// `onOwnerModeChanged`.
		add( ownerDetailPanel,
			  new GridBagConstraints( 0, 1, 1, 1, 1.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					new Insets( 2, 2, 2, 2 ), 0, 0 ) );
		ownerDetailPanel.add( ownerOptionCheckOne,
			  new GridBagConstraints( 1, 2, 2, 1, 1.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets( 0, 0, 0, 0 ), 0, 0 ) );
		ownerDetailPanel.add( ownerSpacerLabel,
			  new GridBagConstraints( 2, 0, 1, 1, 0.2, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets( 0, 0, 0, 0 ), 0, 0 ) );
		ownerDetailPanel.add( ownerField,
			  new GridBagConstraints( 1, 0, 1, 1, 0.8, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
					new Insets( 10, 0, 0, 0 ), 0, 0 ) );
		ownerDetailPanel.add( ownerDetailLabel,
			  new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					new Insets( 10, 2, 2, 2 ), 0, 0 ) );
		ownerDetailPanel.add( ownerOptionCheckTwo,
			  new GridBagConstraints( 1, 1, 2, 1, 1.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
					new Insets( 2, 0, 0, 0 ), 0, 0 ) );
		// Row 2 has weighty 1.0, so the options and the database list get all the extra vertical
		// space when the panel grows.
		add( lowerPanel,
			  new GridBagConstraints( 0, 2, 2, 1, 1.0, 1.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
					new Insets( 0, 0, 0, 0 ), 0, 0 ) );
		lowerPanel.add( listScroll,
			  new GridBagConstraints( 1, 2, 3, 1, 1.0, 1.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
					new Insets( 0, 2, 8, 8 ), 0, 0 ) );
		lowerPanel.add( optionsPanel,
			  new GridBagConstraints( 0, 0, 1, 3, 1.0, 1.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL,
					new Insets( 2, 2, 10, 2 ), 0, 0 ) );
		optionsPanel.add( filterLabel,
			  new GridBagConstraints( 0, 2, 2, 1, 0.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					new Insets( 2, 2, 0, 2 ), 0, 0 ) );
		optionsPanel.add( includeTablesCheck,
			  new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					new Insets( 0, 0, 0, 4 ), 0, 0 ) );
		optionsPanel.add( includeIndexesCheck,
			  new GridBagConstraints( 1, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					new Insets( 0, 0, 0, 0 ), 0, 0 ) );
		optionsPanel.add( includeViewsCheck,
			  new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					new Insets( 0, 0, 0, 4 ), 0, 0 ) );
		optionsPanel.add( includeProceduresCheck,
			  new GridBagConstraints( 1, 0, 2, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets( 0, 0, 0, 0 ), 0, 0 ) );
		optionsPanel.add( filterField,
			  new GridBagConstraints( 0, 4, 2, 1, 1.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
					new Insets( 2, 0, 0, 0 ), 0, 0 ) );
		optionsPanel.add( filterHintLabel,
			  new GridBagConstraints( 0, 3, 2, 1, 0.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					new Insets( -2, 2, 0, 2 ), 0, 0 ) );
		optionsPanel.add( optionsSpacerLabel,
			  new GridBagConstraints( 0, 6, 2, 1, 1.0, 1.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets( 0, 0, 0, 0 ), 0, 0 ) );
		optionsPanel.add( externalsCheck,
			  new GridBagConstraints( 0, 5, 2, 1, 1.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					new Insets( 0, 0, 0, 0 ), 0, 0 ) );
		lowerPanel.add( serverNameField,
			  new GridBagConstraints( 2, 0, 1, 1, 1.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
					new Insets( 0, 2, 0, 1 ), 0, 0 ) );
		lowerPanel.add( browseButton,
			  new GridBagConstraints( 3, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
					new Insets( 0, 2, 0, 8 ), 0, 0 ) );
		lowerPanel.add( sourceLabel,
			  new GridBagConstraints( 1, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					new Insets( 0, 2, 0, 5 ), 0, 0 ) );
		lowerPanel.add( hintLabel,
			  new GridBagConstraints( 1, 1, 2, 1, 0.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					new Insets( 2, 2, 0, 0 ), 0, 0 ) );
		listScroll.getViewport(  ).add( databaseList );
		// Three source entries. In `buildQuery` entries 0, 1 and 2 give source types 3, 2 and 1,
		// and `selectObject` picks among them by object type.
		sourceCombo.addItem( decode( "" ) );
		sourceCombo.addItem( decode( "" ) );
		sourceCombo.addItem( decode( "" ) );
		sourceCombo.setSelectedIndex( 0 );
		// Two owner modes. The selected index is stored directly in `selectedMode`, so entry 0
		// matches `MODE_NONE` and entry 1 matches `MODE_SINGLE`.
		ownerModeCombo.addItem( decode( "" ) );
		ownerModeCombo.addItem( decode( "" ) );
		ownerHintLabel.setText( decode( "" ) );
		// The first radio is selected before both radios join the group, giving the group its
		// initial selection.
		firstRadio.setSelected( true );
		// Selects the placeholder entry so the list starts with a selection.
		databaseList.setSelectedIndex( 0 );
		modeGroup.add( firstRadio );
		modeGroup.add( secondRadio );
		// The radio panel sits to the right of the fields and spans all six rows of `topPanel`.
		topPanel.add( radioPanel,
			  new GridBagConstraints( 2, 0, 1, 6, 1.0, 0.1,
					GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
					new Insets( 0, 8, 4, 0 ), 0, 0 ) );
		radioPanel.add( firstRadio,
			  new GridBagConstraints( 0, 0, 3, 1, 1.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
					new Insets( 4, 2, 0, 0 ), 0, 0 ) );
		// Added last, after the list and its placeholder selection are set up.
		databaseList.addListSelectionListener( new SelectionCountListener( this ) );
	}

	private void setDatabaseName( String dbName ){
		this.databaseField.setText( dbName );
	}

	private void setSchemaName( String schemaName ){
		this.schemaField.setText( schemaName );
	}

	public void setServerName( String serverName ){
		this.serverField.setText( serverName );
	}

	/**
	 * Loads the panel from a database object: it takes the object's accessor, then sets the list
	 * selection, name field, schema and source entry to fit the object's type. A null object
	 * changes nothing.
	 */
	public void selectObject( DatabaseObject o ){
		int cachedStat = ReferenceAnalyzerDocument.lastStatus;
		if( o == null ) return;
		boolean uniqueObject = false;
		// Runs before any selection change, so the database list already holds the accessor's
		// databases when the switch below selects in it.
		setAccessor( o.getAccessor() );
		setSchemaName( EMPTY_TEXT );
		if( accessor != null ){
			if( cachedStat == 0 ){
				switch( o.getType() ){
					case DatabaseObject.SERVER:
					case DatabaseObject.FOLDER_DATABASES:
						// Selects every entry, from the last index down to 0. A server or its
						// databases folder means all databases are searched.
						databaseList.setSelectionInterval(
						databaseList.getModel().getSize() - 1, 0 );
						break;
					case DatabaseObject.DATABASE:
						databaseList.setSelectedValue( o.getName(), true );
						break;
					case DatabaseObject.TABLE:
					case DatabaseObject.PROCEDURE:
					case DatabaseObject.VIEW:
						// For a table, procedure or view the object's own name goes into the name
						// field, which `buildQuery` later uses as the source name, and its
						// database is selected in the list.
						setDatabaseName( o.getName() );
						this.databaseList.setSelectedValue( o.getDatabase(), true );
				}
				// Reads a boolean session property whose key is the current database name plus a
				// fixed suffix. Only when it is true is the object's owner copied into the schema
				// field.
				uniqueObject = this.accessor
				.getSession()
				.getBooleanProperty(
				this.accessor.getDatabase() + decode( "" ) );
				if( uniqueObject ){
					if( o.getOwner() != null ) setSchemaName( o.getOwner() );
				}
			}
		}
		// With status 0, a procedure picks source entry 1, a table or view picks entry 2, and
		// every other type picks entry 0.
		switch( o.getType() ){
			case DatabaseObject.PROCEDURE:
				this.sourceCombo.setSelectedIndex( 1 );
				if( cachedStat == 0 ) return;
			case DatabaseObject.TABLE:
			case DatabaseObject.VIEW:
				this.sourceCombo.setSelectedIndex( 2 );
				if( cachedStat == 0 ) return;
			default:
				this.sourceCombo.setSelectedIndex( 0 );
		}
	}

	/**
	 * Treats null, empty and whitespace-only text alike. For example, "  " is blank and " x " is
	 * not.
	 */
	private static boolean isBlank( String stringVal ){
		return stringVal == null || stringVal.trim(  ).length() == 0;
	}

	/**
	 * Empties the five text fields but leaves the check boxes, combos, radios and list selection
	 * as they are.
	 */
	public void clearFields(  ){
		this.databaseField.setText("");
		this.schemaField.setText("");
		this.ownerField.setText("");
		this.filterField.setText("");
		this.serverField.setText("");
	}

	/**
	 * Turns the panel state into the shared `queryBuilder` and returns it. The
	 * `IllegalArgumentException` thrown for missing input carries the message that callers can
	 * show to the user.
	 */
	public ParseContext buildQuery(  ) throws IllegalArgumentException{
		int cachedStat = ReferenceAnalyzerDocument.lastStatus;
		int tempFlags = 0;
		int queryFlags = 0;
		int typeFlags = 0;
		queryBuilder.reset(  );
		// The name-and-database path is used only when the owner combo is on entry 0. Otherwise
		// the owner field supplies the source name.
		if( cachedStat == 0 && this.selectedMode == MODE_NONE ){
			// map the combo selection onto the source type
			switch( this.sourceCombo.getSelectedIndex(  ) ){
				case 0:
					tempFlags = 3;
					break;
				case 1:
					tempFlags = 2;
					break;
				case 2:
					tempFlags = 1;
					break;
				default:
			}
			// The source type is only 0 when the combo has no selected entry (index -1).
			if( tempFlags == 0 ){
				throw new IllegalArgumentException(
				decode( "" ) );
			}
			String stringVal = this.databaseField.getText();
			if( isBlank( stringVal ) ){
				// An empty name field has two messages: one when source entry 2 is chosen and a
				// server name is filled in, and one for every other case.
				if( tempFlags == 1 && !isBlank( this.serverField.getText() ) ){
					throw new IllegalArgumentException(
					decode( "" ) );
				}
				throw new IllegalArgumentException(
				decode( "" ) );
			}
			queryBuilder.setSourceName( stringVal );
			stringVal = this.schemaField.getText();
			// An empty schema is stored as null rather than as an empty string.
			if( stringVal != null && stringVal.length() > 0 ){
				this.queryBuilder.setSchema( stringVal );
			}
			else this.queryBuilder.setSchema( null );
			// Server name and pattern options apply only to source entry 2. The four option boxes
			// add bits 0x10000 to 0x80000, and only when the first radio is not selected.
			if( tempFlags == 1 ){
				queryBuilder.setServerName( this.serverField.getText().trim() );
				if( !this.firstRadio.isSelected() ){
					if( this.optionCheckOne.isSelected() ){
						typeFlags = typeFlags | 0x10000;
					}
					if( this.optionCheckTwo.isSelected() ){
						typeFlags = typeFlags | 0x20000;
					}
					if( this.optionCheckThree.isSelected() ){
						typeFlags = typeFlags | 0x40000;
					}
					if( this.optionCheckFour.isSelected() ){
						typeFlags = typeFlags | 0x80000;
					}
				}
			}
		}
		else {
			// With status 0 the owner branch stores source type 128, no matter which non-zero
			// owner mode is chosen.
			tempFlags = cachedStat == 0 ? 128 : this.selectedMode;
			String stringVal = this.ownerField.getText();
			// With status 0 a whitespace-only owner name counts as missing. It is trimmed only for
			// this check, and the untrimmed text is stored below.
			boolean missing = cachedStat == 0
				? stringVal == null || stringVal.trim(  ).length(  ) == 0
				: stringVal.length(  ) == 0;
			if( missing ){
				throw new IllegalArgumentException(
				decode( "" ) );
			}
			queryBuilder.setSourceName( stringVal );
			queryBuilder.setExclude( this.ownerOptionCheckOne.isSelected(  ) );
			queryBuilder.setExcludeSystem( this.ownerOptionCheckTwo.isSelected(  ) );
		}
		queryBuilder.setSourceType( tempFlags );
		// Each included object kind adds one bit: tables 0x100, views 0x200, indexes 0x400,
		// procedures 0x800.
		if( cachedStat == 0 ){
			if( this.includeTablesCheck.isSelected(  ) ){
				queryFlags = queryFlags | 0x100;
			}
			if( this.includeViewsCheck.isSelected(  ) ){
				queryFlags = queryFlags | 0x200;
			}
			if( this.includeIndexesCheck.isSelected(  ) ){
				queryFlags = queryFlags | 0x400;
			}
			if( this.includeProceduresCheck.isSelected(  ) ){
				queryFlags = queryFlags | 0x800;
			}
		}
		else if( this.includeTablesCheck.isSelected(  ) ){
			queryFlags = queryFlags | 0x800;
		}
		// Clearing all four kind boxes leaves `queryFlags` at 0, which is rejected here.
		if( queryFlags == 0 ){
			throw new IllegalArgumentException(
			decode( "" ) );
		}
		queryBuilder.setIncludeExternals( this.externalsCheck.isSelected(  ) );
        Object names[] = databaseList.getSelectedValues();
        if( cachedStat == 0 ){
			// With status 0 at least one database must be selected in the list. For example, after
			// `setAccessor` has failed to list databases, this check fails.
			if( names == null || names.length == 0 ){
				throw new IllegalArgumentException(
				decode( "" ) );
			}
        }
		// Copies the selected list values into a `String` array, in list order, for
		// `setDatabases`.
		String s[] = new String[names.length];
		System.arraycopy( names, 0, s, 0, names.length );
		queryBuilder.setDatabases( s );
		queryBuilder.setFilter( this.filterField.getText().trim() );
		// All three groups use separate bits and are combined by OR. For example, source entry 2
		// (type 1) with tables and views (0x300) and the first pattern option (0x10000) gives
		// 0x10301.
		queryBuilder.setFlags( tempFlags |
		 queryFlags | typeFlags );
		return queryBuilder;
	}

	/**
	 * Source entry 2 enables the server field and both radios. Any other entry disables the server
	 * field, selects the first radio and disables it, which makes `buildQuery` skip the four
	 * pattern options.
	 */
	void onSourceChanged( ActionEvent e ){
		int cachedStat = ReferenceAnalyzerDocument.lastStatus;
		if( cachedStat == 0 ){
			if( this.sourceCombo.getSelectedIndex(  ) == 2 ){
				this.serverField.setEnabled( true );
				this.firstRadio.setEnabled( true );
				this.secondRadio.setEnabled( true );
				// With status 0 this return leaves the second radio enabled for entry 2.
				if( cachedStat == 0 ) return;
			}
			this.serverField.setEnabled( false );
			this.firstRadio.setSelected( true );
			this.firstRadio.setEnabled( false );
		}
		this.secondRadio.setEnabled( false );
	}

	/**
	 * Selecting the second radio enables the four pattern boxes. In the status-0 path, if it ends
	 * up deselected the boxes are disabled and the first radio is reselected, so one of the two
	 * stays selected.
	 */
	void onPatternRadio( ActionEvent e ){
		int cachedStat = ReferenceAnalyzerDocument.lastStatus;
		JRadioButton button = this.secondRadio;
		if( cachedStat == 0 ){
			if( this.secondRadio.isSelected(  ) ){
				this.firstRadio.setSelected( false );
				this.optionCheckOne.setEnabled( true );
				this.optionCheckTwo.setEnabled( true );
				this.optionCheckThree.setEnabled( true );
				this.optionCheckFour.setEnabled( true );
				return;
			}
			this.optionCheckOne.setEnabled( false );
			this.optionCheckTwo.setEnabled( false );
			this.optionCheckThree.setEnabled( false );
			this.optionCheckFour.setEnabled( false );
			button = this.firstRadio;
		}
		button.setSelected( true );
	}

	/**
	 * Mirrors `onPatternRadio`: selecting the first radio disables the four pattern boxes, and
	 * deselecting it enables them and selects the second radio.
	 */
	void onNameRadio( ActionEvent e ){
		int cachedStat = ReferenceAnalyzerDocument.lastStatus;
		JRadioButton button = this.firstRadio;
		if( cachedStat == 0 ){
			if( this.firstRadio.isSelected(  ) ){
				this.secondRadio.setSelected( false );
				this.optionCheckOne.setEnabled( false );
				this.optionCheckTwo.setEnabled( false );
				this.optionCheckThree.setEnabled( false );
				this.optionCheckFour.setEnabled( false );
				return;
			}
			this.optionCheckOne.setEnabled( true );
			this.optionCheckTwo.setEnabled( true );
			this.optionCheckThree.setEnabled( true );
			this.optionCheckFour.setEnabled( true );
			button = this.secondRadio;
		}
		button.setSelected( true );
	}

	/**
	 * Switches between the name-and-database controls and the owner controls, and records the
	 * chosen index in `selectedMode`, which `buildQuery` reads. With status 0, choosing the index
	 * that is already applied does nothing.
	 */
	void onOwnerModeChanged( ActionEvent e ){
		int cachedStat = ReferenceAnalyzerDocument.lastStatus;
		int cmIndex = this.ownerModeCombo.getSelectedIndex(  );
		if( cachedStat == 0 ){
			if( cmIndex == this.selectedMode ) return;
		}
		if( cmIndex == MODE_NONE ){
			this.ownerDetailPanel.setVisible( false );
			this.topPanel.setVisible( true );
			this.ownerHintLabel.setText( decode( "" ) );
			if( cachedStat == 0 ){
				this.selectedMode = cmIndex;
				return;
			}
		}
		// Any non-zero index hides `topPanel` and shows the owner detail panel in the shared cell.
		// `doLayout` lays out the newly shown panel's children at once.
		this.topPanel.setVisible( false );
		this.ownerDetailPanel.setVisible( true );
		this.ownerDetailPanel.doLayout(  );
		this.ownerHintLabel.setText( decode( "" ) );
		this.selectedMode = cmIndex;
	}

	void onConnectClicked( ActionEvent e ){
		connectDatabase(  );
	}

	/**
	 * Opens a connection through `ConnectionManager`, passing the profile name and session of the
	 * current accessor when there is one, or nulls otherwise. A returned session replaces the
	 * panel's accessor through `setAccessor`.
	 */
	void connectDatabase(  ){
		DatabaseSession currentSession = null;
		String profileName = null;
		if( accessor != null ) currentSession = accessor.getSession(  );
		if( currentSession != null ){
			profileName = ( String )currentSession.getProperty( DatabaseSession.PROFILE_NAME );
		}
		DatabaseSession nativeSession = ConnectionManager.connect( profileName,
				currentSession, 32 );
		// A null result leaves the current accessor, list and fields unchanged.
		if( nativeSession != null ){
			setAccessor( nativeSession.createAccessor(  ) );
		}
	}

	// Decodes an encoded string literal with a repeating five-value XOR key.
	private static String decode( String encoded ){
		// Works on a copy of the characters. Each one is XORed with the key chosen by its index
		// mod 5, so indices 0, 5, 10 and so on share the first key. Running the result through
		// again restores the input.
		char[] chars = encoded.toCharArray();
		int i = 0;
		while ( i < chars.length ) {
			int key;
			switch( i % 5 ){
				case 0:
					key = 88;
					break;
				case 1:
					key = 31;
					break;
				case 2:
					key = 95;
					break;
				case 3:
					key = 72;
					break;
				default:
					key = 117;
					break;
			}
			chars[i] = ( char )( chars[i] ^ key );
			i++;
		}
		return new String( chars );
	}
}
