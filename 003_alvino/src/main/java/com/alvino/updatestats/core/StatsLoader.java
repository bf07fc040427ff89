package com.alvino.updatestats.core;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.updatestats.api.config.ConfigEntry;
import com.alvino.updatestats.api.config.ConfigKey;
import com.alvino.updatestats.api.config.ConfigRef;
import com.alvino.updatestats.api.config.ItemName;
import com.alvino.updatestats.model.ConfigOption;
import com.alvino.updatestats.model.OptionGroup;
import com.alvino.updatestats.model.UpdateConfig;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;


/** Objects of this type are responsible for
 * loading stats update options from a data 
 * source.
 */

class StatsLoader {

    private DatabaseAccessor accessor; //used for accessing db objects
    private UpdateConfig[] models; //set of models to update
    private ItemName config; //the item passed to each new update config
    private ConfigRef settings; //passed to each new update config

    //constructor
    /**
     * Creates a new instance. Param accessor is the db
     * from which the options will be loaded. Param
     * models are the update configs which are copied
     * and loaded with a full set of config attributes.
     * Params config and settings are handed to each
     * copy.
     */
    StatsLoader( DatabaseAccessor accessor,
             UpdateConfig[] models, ItemName config, ConfigRef settings ){
        super();
        this.accessor = accessor;
        this.models = models;
        this.config = config;
        this.settings = settings;
    }//constructor


    // _______________________________________________ API ________________

    /**
     * Returns a list of new update configs which is an
     * up to date copy of the initial update configs,
     * i.e. synchronized with the db. 
     */
    public ConfigEntry[] createConfigs(){

        UpdateConfig[] configs = new UpdateConfig[models.length];
        for( int i=0; i<models.length; i++ ) {
            //first create a clone of the model
            UpdateConfig model = models[i];
            configs[i] =
            new UpdateConfig( config, settings, model.getName(), model.getKind() );
            configs[i].setState( model.getState() );
            configs[i].setPackId( model.getPackId() );
        }//for

        attributesLoad( config, configs );
        entriesLoad( config, configs );
        return configs;
    }//createConfigs


    // ________________________________________ implementation _________


    private void entriesLoad( ItemName item, UpdateConfig[] arr ){

        /** maps a pack id (as Integer) to the names of fluid config
         *  entry objects */
        HashMap packIdMap = new HashMap();

        /** Map keyed by each fluid entry name (a different key always)
            and element being ArrayList with Integer objs denoting the
            (1-based) attribute indices for which the fluid config entry counts */
        HashMap nameIdMap = new HashMap();

        if( item.getRank() > 7 ){

            String sql = strings[3] + idList(arr) +
             "\n" + strings[5];
            ResultSet rs = null;

            try{
                rs = accessor.prepare(sql).getPreparedStatement().executeQuery();

                while( rs.next() ) {

                    String property = rs.getString(2).trim();
                    String packIds = rs.getString(3);


                    int packId = rs.getInt(1);

                    nameIdMap.put( property, parseIds(packIds) );

                    //get existing list of attr names in pack or null
                    ArrayList nameList = (ArrayList)packIdMap.get(new Integer(packId));
                    if( nameList == null )
                        packIdMap.put( new Integer(packId), new ArrayList() );
                    nameList = (ArrayList)packIdMap.get(new Integer(packId));
                    nameList.add( property );
                }//while
            }catch( SQLException e ){
                e.printStackTrace();
            }//try/catch
            finally {
                if( rs != null ) try{ rs.close(); }catch( Exception e ){}
            }//finally
        }
        else{
        String sql = strings[4] +
            idList( arr ) + "\n" + strings[6];
            ResultSet rs = null;

            try{
                rs = accessor.prepare(sql).getPreparedStatement().executeQuery();

                while( rs.next() ) {


                    String property = rs.getString(2).trim();
                    int packId = rs.getInt(1);

                    ArrayList packIds = new ArrayList();
                    //read the id columns of the current row up to the first zero
                    for( int i=0; i<16; i++ ) {

                        int test = rs.getInt(i+3);//i=0 -> 3
                        if( test == 0 ) break;
                        packIds.add( new Integer(test) );
                    }//for

                    nameIdMap.put( property, packIds );

                    //get existing list of attr names in pack or null
                    ArrayList nameList = (ArrayList)packIdMap.get(new Integer(packId));
                    if( nameList == null )
                        packIdMap.put( new Integer(packId), new ArrayList() );
                    nameList = (ArrayList)packIdMap.get(new Integer(packId));
                    nameList.add( property );
                }//while
            }catch( SQLException e ){
                e.printStackTrace();
            }//try/catch
            finally {
                if( rs != null ) try{ rs.close(); }catch( Exception e ){}
            }//finally
        }//else

        //now do actual mapping of fluid config entries to appropriate models
        Iterator packIds = packIdMap.keySet().iterator();
        while( packIds.hasNext() ) {

            Integer packId = (Integer)packIds.next();


            //get the associated entry names
            Collection attrNames = (Collection)packIdMap.get(packId);
            UpdateConfig target = null;
            for( int i=0; i<arr.length; i++ ) {
                UpdateConfig config = arr[i];
                if( config.getPackId() == packId.intValue() ) {
                    target = config;
                    break;
                }
            }//for outer
            if( target == null ) continue; //ignore it

            //each attr name defines another option for the target
            Iterator names = attrNames.iterator();
            while( names.hasNext() ) {

                String name = (String)names.next();

                //get the ids of the attribute objects
                Collection ids = (Collection)nameIdMap.get(name);
                ArrayList attrs = new ArrayList();
                Iterator ix = ids.iterator();
                while( ix.hasNext() )
                    attrs.add(
                        target.getConfigs()[((Integer)ix.next()).intValue()-1]
                    );//while

                //create option and add it to the target obj

                target.addGroup(
                    new OptionGroup( name,
                        (ConfigKey[])attrs.toArray(
                            new ConfigKey[attrs.size()]
                        )//array
                    )//OptionGroup
                );//add method
            }//while
        }//while
    }//entriesLoad


    /* Returns a string which represents a comma separated list
     * of the pack ids of the passed update configs enclosed in
     * parentheses, e.g. "(22,23,25,26)". */
    private String idList( UpdateConfig[] arr ){

        StringBuffer buf = new StringBuffer();

        buf.append('(');
        for( int i=0; i<arr.length; i++ ) {
            buf.append( arr[i].getPackId() );
            if( i != arr.length-1 ) buf.append(',');
        }//for
        buf.append(')');
        return buf.toString();
    }//idList


    /* Returns an ArrayList of Integer objects (absolute values) parsed
     * from the tokens of param. Tokens containing '<', '>', '[' or ']'
     * and tokens which are no numbers are skipped.
     */
    private ArrayList parseIds( String param ){

      ArrayList list = new ArrayList();
      StringTokenizer tn = new StringTokenizer( param, strings[0], false );

        while( tn.hasMoreTokens() ){

            String token = tn.nextToken().trim();

            if( token.indexOf('<') != -1 )
                continue; //don't messed with incomplete character refs

            if( token.indexOf('>') != -1 )
                continue; //or only part of one

            if( token.indexOf('[') != -1 )
                continue; //or only part of one

            if( token.indexOf(']') != -1 )
                continue; //or only part of one

            try{
                int id = Integer.parseInt( token );
                list.add( new Integer( Math.abs(id) ));
            }catch( Exception e ){ continue; }
        }//while

      return list;

    }//parseIds


    /* Adds key/value attributes to the passed update configs.  */
    private void attributesLoad( ItemName item, UpdateConfig[] args ){

        /* maps pack id keys to update configs */
        HashMap map = new HashMap();

        try{

            String sql = strings[2] + quotedNameList(args);

            ResultSet rs = accessor.prepare(sql).getPreparedStatement().executeQuery();

            //step 1. map the retrieved pack name list to appropriate
            //pack ID pointer
            String packName = ""; //dummy
            while( rs.next() ) {

                packName = rs.getString(1);
                int packId = rs.getInt(2);


                for( int i=0; i<args.length; i++ ) {
                    UpdateConfig config = args[i];
                    if( config.getName().equals(packName.trim()) ) {
                        config.setPackId(packId);
                        map.put( new Integer(packId), config );
                        break;
                    }
                }//for
            }//while
            rs.close();

            /* step 2. get key/value attributes for each pack */
            sql = strings[1] + idList(args);

            rs = accessor.prepare(sql).getPreparedStatement().executeQuery();

            int dummy = 0; //helps identify each record
            ArrayList names = new ArrayList();

            while( rs.next() ){
                dummy++;
                int packId = rs.getInt(1);
                String attrName = rs.getString(2).trim();

                //get corresponding config
                UpdateConfig config =
                (UpdateConfig)map.get( new Integer(packId) );

                if( config != null ) {
                    //the new option's index within the config's list
                    int sampleId = config.getAttributeList().size();
                    ConfigOption op = new ConfigOption( config, attrName, sampleId );
                    config.getAttributeList().add( op );
                }
            }//while
            rs.close();

            //tell the config objs about the new attribute options
            for( int i=0; i<args.length; i++ ) {

                UpdateConfig config = args[i];
                config.setConfigs(
                    (ConfigKey[])config.getAttributeList().toArray(new ConfigOption[0])
                );
            }//for

        }
        catch( SQLException e ) {
            e.printStackTrace();
        }//try/catch
    }//attributesLoad


    /*
     * Returns a string which represents a comma separated list
     * of (single-quoted, with embedded quotes doubled) names of
     * the passed packs enclosed in parentheses,
     * e.g. "('South Africa','France')".
     */
    private String quotedNameList( UpdateConfig[] arr ){

        StringBuffer buf = new StringBuffer();

        buf.append('(');
        for( int i=0; i<arr.length; i++ ){
            UpdateConfig model = arr[i];
            buf.append("\'" + model.getName().replace("'", "''") + "\'");//e.g. 'lineup 1'
            if( i != arr.length-1 ) buf.append(',');
        }//for
        buf.append(')');
        return buf.toString();

    }//quotedNameList

    //declarations
    private static String[] strings = new String[7];

    static {
                char[] chars = "".toCharArray();
                for (int i = 0, j = 0, k = chars.length; k != 0; i++, j++){
                    chars[i] ^= "2z8[&".charAt(j % 5); k = (i + 1 - chars.length);                }
                strings[0] = new String(chars).intern();        chars = "".toCharArray();
                for (int i = 0, j = 0, k = chars.length; k != 0; i++, j++){
                    chars[i] ^= "2z8[&".charAt(j % 5); k = (i + 1 - chars.length);                }
                strings[1] = new String(chars).intern();        chars = "".toCharArray();
                for (int i = 0, j = 0, k = chars.length; k != 0; i++, j++){
                    chars[i] ^= "2z8[&".charAt(j % 5); k = (i + 1 - chars.length);                }
                strings[2] = new String(chars).intern();        chars = "".toCharArray();
                for (int i = 0, j = 0, k = chars.length; k != 0; i++, j++){
                    chars[i] ^= "2z8[&".charAt(j % 5); k = (i + 1 - chars.length);                }
                strings[3] = new String(chars).intern();        chars = "".toCharArray();
                for (int i = 0, j = 0, k = chars.length; k != 0; i++, j++){
                    chars[i] ^= "2z8[&".charAt(j % 5); k = (i + 1 - chars.length);                }
                strings[4] = new String(chars).intern();        chars = "".toCharArray();
                for (int i = 0, j = 0, k = chars.length; k != 0; i++, j++){
                    chars[i] ^= "2z8[&".charAt(j % 5); k = (i + 1 - chars.length);                }
                strings[5] = new String(chars).intern();        chars = "".toCharArray();
                for (int i = 0, j = 0, k = chars.length; k != 0; i++, j++){
                    chars[i] ^= "2z8[&".charAt(j % 5); k = (i + 1 - chars.length);                }
                strings[6] = new String(chars).intern();
    }//static


}//StatsLoader
