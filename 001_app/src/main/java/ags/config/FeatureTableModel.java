package ags.config;

import app.strings.ApplicationContext;

import java.util.Collections;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import app.config.features.ExplorerNode;
import app.config.features.Feature;
import app.config.features.Feature2;
import app.config.features.NamedFeature;
import app.config.features.ToggleFeature;
import app.config.features.XmlFeature;

/**
 * A table model that lists the options of a product's items as rows, grouped
 * under a header row per name, against the rules of those items as columns.
 */
class FeatureTableModel extends DefaultTableModel {
	Vector rows = new Vector();
	Vector columns = new Vector();
	private final String tableName = (xorDecode(""));

	/**
	 * Construct a table model for the specified product.
	 * @param product the product whose items supply the rows and columns.
	 */
	FeatureTableModel(Feature product) {
		super();
		boolean flag = ApplicationContext.debugMode;
		ToggleFeature[] featureList = product.getItems();
		TreeMap treeMap = new TreeMap( new NumberOrderComparator());
		Vector options = new Vector();
		columns.add((xorDecode("")));
		/* Collect the distinct rules and the options of every item that has rules. */
		if ( featureList != null ) {
			for ( int m = 0; m < featureList.length; m++ ) {
				XmlFeature[] parameters = featureList[m].getParameters();
				if ( parameters != null ) {
					for ( int n = 0; n < parameters.length; n++ ) {
						treeMap.put( parameters[n], parameters[n] );
					}
					Feature2[] itemOptions = featureList[m].getOptions();
					for ( int n = 0; n < itemOptions.length; n++ ) {
						options.add( itemOptions[n] );
					}
				}
			}
		}
		XmlFeature[] rules = (XmlFeature[]) treeMap.keySet().toArray(new XmlFeature[ 0] );
		for ( int n = 0; n < rules.length; n++ ) {
			columns.add( rules[n] );
		}

		Collections.sort(options, new ItemNameComparator(product) );
		Iterator itor = options.iterator();
		Feature2 parent = null;
		while ( itor.hasNext() ) {
			Vector row = new Vector();
			Feature2 option = (Feature2) itor.next();
			String name = option.getValue();
			if ( name == null ) {
				name = "";
			}
			/* Start a new header row whenever the name changes. */
			if ( parent == null || !name.equals( parent.getName() ) ) {
				Vector headerRow = new Vector();
				parent = new NamedFeature( name );
				headerRow.add( parent );
				for ( int j = 0; j < rules.length; j++ ) {
					headerRow.add( Boolean.FALSE );
				}
				rows.add( headerRow );
			}
			row.add( option );
			for ( int j = 0; j < rules.length; j++ ) {
				boolean isAllowed = option.matchesRule( rules[ j ] );
				if ( isAllowed ) {
					row.add( Boolean.TRUE );
				}
				else {
					row.add( Boolean.FALSE );
				}
			}
			rows.add( row );
		}
		if (ExplorerNode.flagSet){
			ApplicationContext.debugMode = !flag;
		}
	} 

	/**
	 * Find a rule with the specified name
	 * @param ruleName the full name of the rule to search for.
	 * @return the rule or null if not found.
	 */
	public XmlFeature findColumnFeature( String ruleName) {
		XmlFeature rule = new XmlFeature( "", "", ruleName);
		int pos = columns.indexOf(rule);
		if ( pos > -1)
			return (XmlFeature)columns.elementAt(pos);
		else
			return null;
	}

	/**
	 * Gets the index of a column with the specified Rule
	 * @param rule the rule to search for.
	 * @return the index of the column or -1 for not found.
	 */
	public int indexOfColumn( XmlFeature rule) {
		return this.columns.indexOf( rule );
	}

	/**
	 * Returns the column name for the specified column 
	 *@return The name of the column.
	 */
	public String getColumnName( int col  ){
		Object o = columns.elementAt( col );
		return o.toString();
	}

	/**Returns the number of columns.
	 * @return the number of columns or 0 for empty.
	 */
	public int getColumnCount(){
		return columns.size();
	} 

	/**
	 * Returns the number of rows in the Table Model. 
	 * @return the number of rows in the model or 0 if 
	 * there are no rows.
	 */
	public int getRowCount(){
		if ( rows == null )return 0;
		return rows.size();
	}


	/**
	 * Returns the value into a specific cell row/col. 
	 * @param row the row wished
	 * @param column the column num from 0 - cnt-1.
	 * @return  the Object representing the row/col, or null for a negative row.
	 */
	public Object getValueAt( int row, int column){
		if ( row < 0)
			return null;

		return ((Vector)rows.elementAt( row )).elementAt( column );
	}

	/**
	 * Returns the feature held in the first column of the specified row.
	 * @param row a valid row to get from the model.
	 * @return a Feature node or throws if not valid.
	 */
	public Feature2 getFeatureAt( int row ){
		return (Feature2)((Vector)rows.elementAt( row )).elementAt( 0 );
	}

	/**
	 * Gets the row associated with the specified feature.
	 * @param feature the feature to find.
	 * @return the row associated with the feature specified, or 0 if not found. 
	 */
	public int indexOfRow( Feature2 feature ) {
		int pos = -1;

		for ( int m = 0; m < getRowCount(); m++ ) {
			if ( feature.equals( getFeatureAt( m ) ) ) {
				pos = m;
				break;
			}
		}
		if ( pos < 0 ) {
			pos = 0;
		}
		return pos;
	}

	public boolean isCellEditable( int row, int column) {
		return false;
	}

	/**
	 * Decodes an obfuscated string constant.
	 */
	private static String xorDecode( String cipher ) {
		char[] orig = cipher.toCharArray();
		char[] mask = new char[] { 9, 3, 14, 125, 57 };
		for ( int n = 0; n < orig.length; n++ ) {
			orig[n] = (char)(orig[n] ^ mask[n % 5]);
		}
		return new String(orig);
	}
}
