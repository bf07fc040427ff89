/*
 * Holds a fixed catalogue of metric definitions sorted into named groups, and answers lookups by
 * metric name or by group name. The group rows and the per-group MetricDef lists are static
 * tables; most of their strings are produced at class initialization by passing a literal through
 * xorDecodeChars and then decodeString. The first call to getAllDefinitions, getGroups or
 * getDefinition runs loadDefinitions. That method feeds each list through buildDefinitions, which
 * makes Definition objects carrying their group's variable type and attaches them to the matching
 * Group, then indexes every Definition by name. resolveMetricQueryType and resolveMetricFilterType
 * chain a name lookup to a group lookup to read that group's integer codes.
 */
package com.alvino.sentinel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Every method and table here is static, so the state is process-wide: the lazily built
 * definitions array, the name map, and the Group objects in groups, whose metrics loadDefinitions
 * fills in.
 */
public class MetricRegistry {

	/**
	 * Variable-type codes stored on each Group and copied onto every Definition built for it. In
	 * the groups table only SCALAR and HASH appear; no group is given ARRAY.
	 */
	public static final int SCALAR = 0;
	public static final int ARRAY=1;
	public static final int HASH=2;
	
	/**
	 * Group names, each built once at class load. They are the keys resolveGroup matches
	 * case-insensitively and the group value stamped on each Definition, so any list registered
	 * under one of them needs a matching row in groups. METRIC_GROUP_CAPTURE has a row, but
	 * loadDefinitions loads no list under it, so that Group's metrics stay null.
	 */
	public static final String METRIC_GROUP_SERVER = decodeString(xorDecodeChars(""));
	public static final String METRIC_GROUP_SESSION = decodeString(xorDecodeChars(""));	
	public static final String METRIC_GROUP_VP = decodeString(xorDecodeChars(""));			
	public static final String METRIC_GROUP_CAPTURE = decodeString(xorDecodeChars(""));		
	public static final String METRIC_GROUP_TABLE = decodeString(xorDecodeChars(""));			
	public static final String METRIC_GROUP_CHUNK = decodeString(xorDecodeChars(""));			
	public static final String METRIC_GROUP_SPACE = decodeString(xorDecodeChars(""));			
	public static final String METRIC_GROUP_LOG =  decodeString(xorDecodeChars(""));			
	public static final String METRIC_GROUP_OS = decodeString(xorDecodeChars(""));		
	public static final String METRIC_GROUP_OS_DISK = decodeString(xorDecodeChars(""));			
	public static final String METRIC_GROUP_OS_CPU = decodeString(xorDecodeChars(""));
	public static final String METRIC_GROUP_OS_VOLUME = decodeString(xorDecodeChars(""));
	
    /**
     * One row of the groups table: a name for lookup, a description for display, and three integer
     * codes that the rest of the program reads through the getters. Its metrics array starts null
     * and is set by buildDefinitions during loadDefinitions, so read it after getGroups or another
     * loading call.
     */
    public static class Group
    {
        private String groupName;
        private String groupDescription;
        private int variableType;
        private Definition[] metrics;
        /**
         * Returned by resolveMetricQueryType for any metric built under this group.
         */
        private int queryType;
        /**
         * Returned by resolveMetricFilterType for any metric built under this group.
         */
        private int defaultFilterType;

        /**
         * The parameters come in a different order from the fields: the three codes first, then
         * name and description. This matches the column order of the groups table.
         */
        public Group(int variableType,int queryType,int defaultFilterType,String groupName,String groupDescription)
        {
            this.variableType=variableType;
            this.groupName=groupName;
            this.groupDescription=groupDescription;
            this.queryType=queryType;
            this.defaultFilterType=defaultFilterType;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getGroupDescription() {
            return groupDescription;
        }
        
    	public int getVariableType()
    	{
    		return variableType;
    	}
    	
    	public int getQueryType()
    	{
    		return queryType;
    	}
    	
    	public int getDefaultFilterType()
    	{
    		return defaultFilterType;
    	}

    	/**
    	 * Package-private, so only code in this package can assign it. buildDefinitions calls it
    	 * once per list, replacing the array with a merged copy when the group already has
    	 * metrics.
    	 */
    	void setMetrics(Definition[] metrics)
    	{
    		this.metrics=metrics;
    	}
    	
    	/**
    	 * Returns the stored array itself, so a caller's writes show in every later call. It is
    	 * null until a list has been built for this group.
    	 */
    	public Definition[] getMetrics()
    	{
    		return metrics;
    	}
    	
        /**
         * Gives the description rather than the name, so wherever a Group is turned into text, its
         * description is what appears.
         */
        public String toString()
        {
            return groupDescription;
        }
    }
 

    /**
     * One metric as the program sees it: its name, the group string it was built under, that
     * group's variable type, a description and an optional sample value. buildDefinitions creates
     * these, and the class offers no setters.
     */
    public static class Definition
    {
        private String name;
        private String group;
        private String description;
        /**
         * Copied from the group at build time rather than set per metric, so all metrics built
         * from one list share the same value.
         */
        private int variableType;
        /**
         * Null when the source MetricDef used the two-argument constructor, and an empty string
         * for entries that pass "" explicitly; callers can get either.
         */
        private String sampleValue;

    	public Definition(String name,String group,int variableType,String description,String sampleValue)
    	{
    		this.name=name;
    		this.group=group;
    		this.description=description;
    		this.variableType=variableType;
    		this.sampleValue=sampleValue;
    	}
    	public String getName()
    	{
    		return name;
    	}
    	
    	public String getGroup()
    	{
    		return group;
    	}
    	
    	public int getVariableType()
    	{
    		return variableType;
    	}
    	
    	public String getDescription()
    	{
    		return description;
    	}
    	/**
    	 * Returns the name, which is also the key this Definition is stored under in
    	 * definitionsByName.
    	 */
    	public String toString()
    	{
    		return name;
    	}
    	public String getSampleValue()
    	{
    		return sampleValue;
    	}
    }
 
    /**
     * Raw table entry used to write the static lists compactly. buildDefinitions turns each one
     * into a Definition once the list's group is known.
     */
    private static class MetricDef
    {
        private String name;
        private String description;
        private String sampleValue;
    	/**
    	 * Leaves sampleValue null. Used by the first entries of CHUNK_METRICS and SPACE_METRICS
    	 * and by every osHostMetrics entry, so those Definitions report a null sample value.
    	 */
    	public MetricDef(String name,String description)
    	{
    		this.name=name;
    		this.description=description;
    	}
    	public MetricDef(String name,String description,String sampleValue)
    	{
    		this.name=name;
    		this.description=description;
    		this.sampleValue=sampleValue;
    	}
    	public String getName()
    	{
    		return name;
    	}
    	public String getDescription()
    	{
    		return description;
    	}
    	public String getSampleValue()
    	{
    		return sampleValue;
    	}
    }
    
    /**
     * Every Definition in load order. It is null until loadDefinitions runs, and once non-null it
     * is the flag that makes later loads do nothing.
     */
    private static Definition[] definitions;
    /**
     * Maps metric name to Definition for getDefinition. It is a raw HashMap, so getDefinition
     * casts the value it gets back. It is built right after definitions, inside the same
     * synchronized call.
     */
    private static HashMap definitionsByName;
    
    /**
     * Runs the one-time load, then returns the shared array itself rather than a copy, so writes
     * into it would change what every caller sees.
     */
    public static Definition[] getAllDefinitions() {
        loadDefinitions();
        return definitions;
    }

    /**
     * Synchronized on the class, so if two threads call a loading method at once, one builds and
     * the other waits and then finds definitions non-null. The build must run only once, because
     * buildDefinitions appends to each Group's metrics; a second pass would list every metric
     * twice.
     */
    private synchronized static void loadDefinitions()
    {
        if (definitions==null)
        {
            // Lists are appended in a fixed order. That order is the order of getAllDefinitions,
            // and when two metrics share a name it decides which one the name map keeps.
            List definitionList = new ArrayList();

            definitionList.addAll( Arrays.asList(buildDefinitions(METRIC_GROUP_SERVER, serverMetrics )));
            definitionList.addAll( Arrays.asList(buildDefinitions(METRIC_GROUP_SESSION, SESSION_METRICS)));
            definitionList.addAll( Arrays.asList(buildDefinitions(METRIC_GROUP_VP, VP_METRICS)));            
            definitionList.addAll( Arrays.asList(buildDefinitions(METRIC_GROUP_LOG, LOG_METRICS)));   
            definitionList.addAll( Arrays.asList(buildDefinitions(METRIC_GROUP_TABLE, TABLE_METRICS)));   
            definitionList.addAll( Arrays.asList(buildDefinitions(METRIC_GROUP_SPACE, SPACE_METRICS)));   
            definitionList.addAll( Arrays.asList(buildDefinitions(METRIC_GROUP_CHUNK, CHUNK_METRICS)));   
            definitionList.addAll( Arrays.asList(buildDefinitions(METRIC_GROUP_OS, OS_METRICS)));  
            // A second list under the OS group. buildDefinitions merges it after OS_METRICS, so
            // that Group's metrics hold both lists in this order.
            definitionList.addAll( Arrays.asList(buildDefinitions(METRIC_GROUP_OS, osHostMetrics)));  
            definitionList.addAll( Arrays.asList(buildDefinitions(METRIC_GROUP_OS_CPU, OS_CPU_METRICS)));   
            definitionList.addAll( Arrays.asList(buildDefinitions(METRIC_GROUP_OS_DISK, diskMetrics)));   
            definitionList.addAll( Arrays.asList(buildDefinitions(METRIC_GROUP_OS_VOLUME, volumeMetrics)));   
                        
            // definitions is assigned before the name map exists. No reader sees that gap, because
            // getAllDefinitions, getGroups and getDefinition all pass through this synchronized
            // method first.
            definitions = (Definition[])definitionList.toArray(new Definition[definitionList.size()]);
            
            definitionsByName = new HashMap();
            
            for (int i=0,max=definitions.length;i<max;i++)
            {
                Definition def = definitions[i];
                // put replaces any earlier entry, so a name that appears in two lists maps to the
                // Definition loaded later. For example, a name present in both SESSION_METRICS and
                // TABLE_METRICS would map to the TABLE_METRICS one.
                definitionsByName.put(def.getName(),def);
                if (guard != 0) break;
            }
        }
     }

    
    /**
     * Each row reads: variable type, query type, default filter type, name, description. This
     * field comes after the METRIC_GROUP_ constants in the file, so they are already set when
     * these rows are built. The query types are all distinct (1 to 15, with gaps), while filter
     * type 0 is shared by the server, capture and OS rows.
     */
    private static final Group[] groups= new Group[]
    {
       new Group(SCALAR, 1, 0, METRIC_GROUP_SERVER, decodeString(xorDecodeChars("")))    
       ,new Group(HASH, 5, 1, METRIC_GROUP_SESSION, decodeString(xorDecodeChars("")))    
       ,new Group(HASH, 14, 23, METRIC_GROUP_VP, decodeString(xorDecodeChars("")))    
       ,new Group(HASH, 7, 0, METRIC_GROUP_CAPTURE, decodeString(xorDecodeChars("")))    
       ,new Group(HASH, 2, 5, METRIC_GROUP_TABLE, decodeString(xorDecodeChars("")))      
       ,new Group(HASH, 4, 4, METRIC_GROUP_CHUNK, decodeString(xorDecodeChars("")))      
       ,new Group(HASH, 3, 6, METRIC_GROUP_SPACE, decodeString(xorDecodeChars("")))      
       ,new Group(SCALAR, 15, 24, METRIC_GROUP_LOG, decodeString(xorDecodeChars("")))    
       ,new Group(SCALAR, 8, 0, METRIC_GROUP_OS, decodeString(xorDecodeChars("")))    
       ,new Group(HASH, 10, 21, METRIC_GROUP_OS_DISK, decodeString(xorDecodeChars("")))    
       ,new Group(HASH, 9, 20, METRIC_GROUP_OS_CPU, decodeString(xorDecodeChars("")))    
       ,new Group(HASH, 11, 22, METRIC_GROUP_OS_VOLUME, decodeString(xorDecodeChars("")))    
    };

    /**
     * Scans groups in row order and returns the first row whose name matches, so if two rows
     * shared a name the later one would never be found. It returns null when nothing matches,
     * including for a null name. It does not trigger loading, so the returned Group's metrics may
     * still be null.
     */
    public static Group resolveGroup(String name)
    {
        for (int i=0,max=groups.length;i<max;i++)
        {
            Group group = groups[i];
            if (guard != 0)
            {
                return group;
            }
            // equalsIgnoreCase makes the argument's letter case irrelevant, unlike getDefinition,
            // whose map lookup is case-sensitive.
            if (group.getGroupName().equalsIgnoreCase(name))
            {
                return groups[i];
            }
        }
        return null;
    }
    
    /**
     * Loads first, so each Group that has a list has its metrics set. Returns the shared table
     * array itself.
     */
    public static Group[] getGroups()
    {
        loadDefinitions();
        return groups;
    }
    
    /**
     * Metric lists. A list is tied to its group only by the addAll line in loadDefinitions; the
     * list itself records no group. A new entry here is registered by the next first load, while a
     * new list also needs its own line there. One entry reuses METRIC_GROUP_SERVER as its metric
     * name, so that string finds a metric through getDefinition and a group through resolveGroup.
     */
    private static final MetricDef[] serverMetrics = new MetricDef[]{
      new MetricDef(decodeString(xorDecodeChars(""))
    		  ,decodeString(xorDecodeChars(""))
    		  ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
    		 ,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")),
    		 decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
    		 , decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(METRIC_GROUP_SERVER
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
     ,new MetricDef(decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars(""))
    		 ,decodeString(xorDecodeChars("")))
    };

    
   /**
    * Public, unlike serverMetrics, so other code can reach these raw entries. The array stays
    * writable despite final, and a change made before the first load changes what gets built.
    */
   public static final MetricDef[] SESSION_METRICS = new MetricDef[] {
    	new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars("")))
    	,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars("")))
    	,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars("")))
    	,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars("")))
    	,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars("")))
    	,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars("")))
    	,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars("")))
    	,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars("")))
    	,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars("")),
    			decodeString(xorDecodeChars("")))
    	,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars("")))
    	,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars("")))
    	,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars("")))
    	,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars("")))
    	,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars("")))
    	,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars("")))
    	,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars("")))
    	,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars("")))
    	,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars("")))
    	,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars("")))
    	,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
    			,"")
    	,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars("")))
    	,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars("")))
    	,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars("")))
    	,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars("")))
    	,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars("")))
    	,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars("")))
    	,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars("")))
    	,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars("")))
    	,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars("")))
    	,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars("")))
    	,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
    			,"")
    	,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars("")))
    	,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars("")))
    	,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars("")))
    	,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars("")))
   		,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
   				,decodeString(xorDecodeChars("")))
    };
   
 /**
  * A single entry whose sample value is the literal empty string rather than null.
  */
 public static final MetricDef[] LOG_METRICS = new MetricDef[] {
     	new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
     			,"")
     };

 /**
  * Loaded under METRIC_GROUP_VP, whose row gives these metrics HASH, query type 14 and filter type
  * 23.
  */
 public static final MetricDef[] VP_METRICS = new MetricDef[] {
   	new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
   			,decodeString(xorDecodeChars("")))
    ,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
    		,decodeString(xorDecodeChars("")))
    ,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
   			,decodeString(xorDecodeChars("")))
   	,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
   			,decodeString(xorDecodeChars("")))
    };
 
 /**
  * Loaded under METRIC_GROUP_TABLE, whose row gives query type 2 and filter type 5.
  */
 public static final MetricDef[] TABLE_METRICS = new MetricDef[] {
		new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
				,decodeString(xorDecodeChars("")))
		,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
				,decodeString(xorDecodeChars("")))
		,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
				,decodeString(xorDecodeChars("")))
		,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
				,decodeString(xorDecodeChars("")))
		,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
				,decodeString(xorDecodeChars("")))
		,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
				,decodeString(xorDecodeChars("")))
			,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
				,decodeString(xorDecodeChars("")))
		,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
				,decodeString(xorDecodeChars("")))
		,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
				,decodeString(xorDecodeChars("")))
		,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
				,decodeString(xorDecodeChars("")))
		,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
				,decodeString(xorDecodeChars("")))
		,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
				,decodeString(xorDecodeChars("")))
		,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
				,decodeString(xorDecodeChars("")))
		,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
				,decodeString(xorDecodeChars("")))
		,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
				,decodeString(xorDecodeChars("")))
		,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
				,decodeString(xorDecodeChars("")))
		,new MetricDef(decodeString(xorDecodeChars(""))
				,decodeString(xorDecodeChars(""))
				,decodeString(xorDecodeChars("")))
 	};

 /**
  * The first entry uses the two-argument constructor, so its Definition's sample value is null
  * while the other entries carry one.
  */
 public static final MetricDef[] CHUNK_METRICS = new MetricDef[] {
    	new MetricDef(decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars("")))
    	,new MetricDef(decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars("")))
    	,new MetricDef(decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars("")))
    	,new MetricDef(decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars("")))
    	,new MetricDef(decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars("")),
    			decodeString(xorDecodeChars("")))
    	,new MetricDef(decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars("")),
    			decodeString(xorDecodeChars(""))
    					)
    	,new MetricDef(decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars("")))
    	,new MetricDef(decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars("")))
     	
     	};

 /**
  * Like CHUNK_METRICS, the first entry has no sample value. These are loaded under
  * METRIC_GROUP_SPACE (query type 3, filter type 6).
  */
 public static final MetricDef[] SPACE_METRICS = new MetricDef[] {
    	new MetricDef(decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars(""))),
    	new MetricDef(decodeString(xorDecodeChars("")),
    			decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars("")))
    	,new MetricDef(decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars("")))
    	,new MetricDef(decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars("")))
     	};
 /**
  * 18 entries, several with "" as the sample. They are loaded under METRIC_GROUP_OS, which is a
  * SCALAR row, and are followed in the same group by osHostMetrics.
  */
 public static final MetricDef[] OS_METRICS = new MetricDef[] {
    	new MetricDef(decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars("")))
    	,new MetricDef(decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars(""))
    			,"")
    	,new MetricDef(decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars(""))
    			,"")
    	,new MetricDef(decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars("")))
    	,new MetricDef(decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars("")))
    	,new MetricDef(decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars(""))
    			,"")
    	,new MetricDef(decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars(""))
    			,"")
    	,new MetricDef(decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars("")), "")
    	,new MetricDef(decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars("")))
    	,new MetricDef(decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars("")))
    	,new MetricDef(decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars("")))
    	,new MetricDef(decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars("")))
    	,new MetricDef(decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars("")))
    	,new MetricDef(decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars("")))
    	,new MetricDef(decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars("")))
    	,new MetricDef(decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars("")),
    			decodeString(xorDecodeChars("")))
    	,new MetricDef(decodeString(xorDecodeChars("")),
    			decodeString(xorDecodeChars(""))
    			,"")
    	,new MetricDef(decodeString(xorDecodeChars(""))
    			,decodeString(xorDecodeChars(""))
    			,"")
     	};    
 
 /**
  * Loaded under METRIC_GROUP_OS_CPU (query type 9, filter type 20).
  */
 public static final MetricDef[] OS_CPU_METRICS = new MetricDef[] {
	new MetricDef(decodeString(xorDecodeChars("")),
			decodeString(xorDecodeChars(""))
			,"")
	,new MetricDef(decodeString(xorDecodeChars("")),
			decodeString(xorDecodeChars(""))
			,decodeString(xorDecodeChars("")))
	,new MetricDef(decodeString(xorDecodeChars("")),
			decodeString(xorDecodeChars(""))
			,decodeString(xorDecodeChars("")))    
 	};
 /**
  * Loaded under METRIC_GROUP_OS_DISK (query type 10, filter type 21).
  */
 private static final MetricDef[] diskMetrics = new MetricDef[] {
	new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
			,decodeString(xorDecodeChars("")))
	,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
			,decodeString(xorDecodeChars("")))
	,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
			,"")
	,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
			,decodeString(xorDecodeChars("")))
	,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
			,decodeString(xorDecodeChars("")))   
	,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
			,decodeString(xorDecodeChars("")))   
	,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
			,decodeString(xorDecodeChars("")))   
	};
 /**
  * Loaded under METRIC_GROUP_OS_VOLUME (query type 11, filter type 22).
  */
 private static final MetricDef[] volumeMetrics = new MetricDef[] {
		new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
				,decodeString(xorDecodeChars("")))
		,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
				,decodeString(xorDecodeChars("")))
		,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
				,decodeString(xorDecodeChars("")))
		,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
				,decodeString(xorDecodeChars("")))
		,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
				,decodeString(xorDecodeChars("")))   
		};
 /**
  * Every entry uses the two-argument constructor, so all five Definitions have a null sample
  * value. They are merged into the OS group after OS_METRICS.
  */
 private static final MetricDef[] osHostMetrics = new MetricDef[] {
 	new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
 			)
 	,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
 			)
 	,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
 			)
 	,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
 			)
 	,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
 			)
 };
    
 private static final MetricDef[] extraMetrics = new MetricDef[] {
	new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars("")))
	,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars("")))
	,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars("")))
	,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars("")))
	,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
			)
	,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars("")))
	,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars("")))
	,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars("")))
	,new MetricDef(decodeString(xorDecodeChars("")),decodeString(xorDecodeChars(""))
			)
};



    /**
     * Turns one raw list into Definitions stamped with the group string and that group's variable
     * type, then records them on the Group. The group must name a row in groups; otherwise
     * resolveGroup returns null and the getVariableType call throws NullPointerException. An empty
     * list yields an empty array, and for a group with no metrics yet, that empty array becomes
     * its metrics.
     */
    private static Definition[] buildDefinitions(String group,MetricDef[] metricDefs)
    {
        Definition[] definitions = new Definition[metricDefs.length];
        Group groupObj = resolveGroup(group);
        // Read once, so every Definition from this list gets the same type. For example, a list
        // whose group resolves to the session row, built with HASH, gives each of its Definitions
        // HASH.
        int variableType=groupObj.getVariableType();
        
        MetricDef metricDef;
        String description;

        for (int i=0,max=metricDefs.length;i<max;i++)
        {
            metricDef = metricDefs[i];
            description = metricDef.getDescription();
            // Stores the group argument as passed rather than the Group's own name, so its letter
            // case may differ from the row's. Later lookups still succeed because resolveGroup
            // ignores case.
            definitions[i] = new Definition(metricDef.getName(), group,variableType, description,metricDef.getSampleValue());
            if (guard != 0) return definitions;
         }
        // a group built from several lists keeps the metrics of each
        Definition[] previous = groupObj.getMetrics();
        if (previous != null)
        {
            // Previous entries come first, then this list. For example, the OS group holding 18
            // OS_METRICS Definitions gains the 5 from osHostMetrics, for 23 in total.
            List merged = new ArrayList(Arrays.asList(previous));
            merged.addAll(Arrays.asList(definitions));
            groupObj.setMetrics((Definition[])merged.toArray(new Definition[merged.size()]));
        }
        else
            groupObj.setMetrics(definitions);
        // Returns only this list's Definitions, not the merged group array, so loadDefinitions
        // adds each metric to the flat list once.
        return definitions;
    }
    
    /**
     * Loads on first use, then looks the name up exactly. It returns null for an unknown name, and
     * also for null, since no key in the map is null.
     */
    public static Definition getDefinition(String name)
    {
        loadDefinitions();
        // The cast is needed because definitionsByName is a raw map; it holds only Definition
        // values.
        return (Definition)definitionsByName.get(name);
    }

 
    /**
     * Maps a metric name to its group's query type in two lookups: name to Definition, then that
     * Definition's group string to a Group. It returns 0 when either lookup fails. For example, a
     * metric built under the row with query type 5 returns 5, and an unknown name returns 0. No
     * row uses 0 as a query type, so 0 here always means a miss.
     */
    public static int resolveMetricQueryType(String name)
    {
        Definition def = getDefinition(name);
        
        if (guard == 0 && def==null) return 0;   
       
        // Uses the group string recorded on the Definition, so the answer follows whichever row
        // resolveGroup finds first for that string.
        Group group = resolveGroup(def.getGroup());
        
        if (guard == 0 && group==null) return 0;   
        
        return group.getQueryType();
    }

   
    /**
     * Same two lookups as resolveMetricQueryType, but returns the group's default filter type.
     * Here 0 has two meanings: it comes back for an unknown name and also for metrics of the
     * server, capture and OS rows, whose filter type is 0.
     */
    public static int resolveMetricFilterType(String name)
    {
        Definition def = getDefinition(name);
        
        if (guard == 0 && def==null) return 0;
        
        Group group = resolveGroup(def.getGroup());
        
        if (guard == 0 && group==null) return 0;   
        
        // For example, a metric whose group resolves to the chunk row returns 4.
        return group.getDefaultFilterType();
    }

    /**
     * First stage for every table string. A one-character input has that character XORed with
     * 0x25; any other length comes back unchanged. The array is a fresh copy from toCharArray, so
     * decodeString can overwrite it without touching the literal.
     */
    private static char[] xorDecodeChars(String encoded) {
		char[] data = encoded.toCharArray();
		int length;
		// The loop body runs once: the other lengths return inside it, and the one-character case
		// leaves because length == 0 is then false.
		do {
			length = data.length;
			// two or more characters, or none, pass through unchanged
			if (length >= 2 || length == 0)
				return data;
		} while (length == 0);
		data[0] ^= 0x25;
		return data;
	}

	/**
	 * Second stage: XORs each character in place with a key picked by its index modulo 5 (0x30,
	 * 0x7b, 0x73, 0x2b, then 0x25 for remainder 4), and returns the interned String. A
	 * one-character input thus gets 0x25 from xorDecodeChars and then 0x30 here.
	 */
	private static String decodeString(char[] input) {
		char[] result = input;
		int i = 0;
		int length = input.length;
		// initial switches the loop between a bounds check and one transform step. It starts false
		// only for a one-character input, so that character is transformed before the first check.
		// For other lengths the check comes first, and an empty array returns at once. Either way,
		// every index below length is transformed exactly once.
		boolean initial = length > 1 || length == 0;
		while (true) {
			if (initial) {
				if (length <= i)
					return new String(result).intern();
				initial = false;
			} else {
				char ch = result[i];
				// Worked index: position 7 gives 7 % 5 = 2, so key 0x73; position 10 wraps to
				// remainder 0, so key 0x30.
				switch (i % 5) {
				case 0:
					ch ^= 0x30;
					break;
				case 1:
					ch ^= 0x7b;
					break;
				case 2:
					ch ^= 0x73;
					break;
				case 3:
					ch ^= 0x2b;
					break;
				default:
					ch ^= 0x25;
					break;
				}
				// Writes back into the input array, which is why a private copy from
				// xorDecodeChars is needed.
				result[i] = ch;
				i++;
				// Sends the loop back to the bounds check, which returns once i reaches length.
				initial = true;
			}
		}
	}

	/**
	 * Read by loadDefinitions, resolveGroup, buildDefinitions and both resolve methods. At 0, its
	 * initial value, those loops visit every entry and the null checks return 0; any other value
	 * changes their flow. It is declared last, but as a static int its default is already 0 while
	 * earlier static initializers run.
	 */
	public static int guard = 0;
	public static int flagCounter;

}
