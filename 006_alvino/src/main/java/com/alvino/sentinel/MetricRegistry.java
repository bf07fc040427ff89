/*
 * Holds a fixed catalogue of metric groups and metric definitions and turns them, on first use,
 * into lookup structures. Each group row carries a variable type, a query type and a default
 * filter type. initDefinitions walks the per-group MetricDef arrays in a fixed order and has
 * buildDefinitions turn each array into Definition objects that take the group's variable type.
 * Each array is also attached to its Group. The results are cached in a shared array and a name
 * map, so the public lookups all call initDefinitions before reading that state.
 * resolveMetricQueryType and resolveMetricFilterType chain a metric name to its definition, then
 * to its group, then to that group's numbers.
 */
package com.alvino.sentinel;

import com.alvino.versioncontrol.VCTablePropertiesViewer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class MetricRegistry {

	/**
	 * Variable-type codes stored in Group.variableType; buildDefinitions copies the group's code
	 * into every Definition it creates for that group.
	 */
	public static final int SCALAR = 0;
	public static final int ARRAY = 1;
	public static final int HASH = 2;

	/**
	 * Group names are computed by decodeText(xorChars(...)) during class initialization. Static
	 * initializers run in textual order, so these fields must stay above groups and the metric
	 * arrays that read them; moved below, they would still be null when those arrays are built.
	 */
	public static final String METRIC_GROUP_SERVER = decodeText(xorChars(""));
	public static final String METRIC_GROUP_SESSION = decodeText(xorChars(""));
	public static final String METRIC_GROUP_VP = decodeText(xorChars(""));
	public static final String METRIC_GROUP_CAPTURE = decodeText(xorChars(""));
	public static final String METRIC_GROUP_TABLE = decodeText(xorChars(""));
	public static final String METRIC_GROUP_CHUNK = decodeText(xorChars(""));
	public static final String METRIC_GROUP_SPACE = decodeText(xorChars(""));
	public static final String METRIC_GROUP_LOG = decodeText(xorChars(""));
	public static final String METRIC_GROUP_OS = decodeText(xorChars(""));
	public static final String METRIC_GROUP_OS_DISK = decodeText(xorChars(""));
	public static final String METRIC_GROUP_OS_CPU = decodeText(xorChars(""));
	public static final String METRIC_GROUP_OS_VOLUME = decodeText(xorChars(""));

	/**
	 * Each row is (variable type, query type, default filter type, name, description). For
	 * example, the session row gives its metrics variable type HASH (2), query type 5 and filter
	 * type 1. The log row gives SCALAR (0), query type 15 and filter type 24. resolveGroup scans
	 * this array in order, so the first row whose name matches wins.
	 */
	private static final Group[] groups = new Group[] {
			new Group(SCALAR, 1, 0, METRIC_GROUP_SERVER, decodeText(xorChars(""))),
			new Group(HASH, 5, 1, METRIC_GROUP_SESSION, decodeText(xorChars(""))),
			new Group(HASH, 14, 23, METRIC_GROUP_VP, decodeText(xorChars(""))),
			new Group(HASH, 7, 0, METRIC_GROUP_CAPTURE, decodeText(xorChars(""))),
			new Group(HASH, 2, 5, METRIC_GROUP_TABLE, decodeText(xorChars(""))),
			new Group(HASH, 4, 4, METRIC_GROUP_CHUNK, decodeText(xorChars(""))),
			new Group(HASH, 3, 6, METRIC_GROUP_SPACE, decodeText(xorChars(""))),
			new Group(SCALAR, 15, 24, METRIC_GROUP_LOG, decodeText(xorChars(""))),
			new Group(SCALAR, 8, 0, METRIC_GROUP_OS, decodeText(xorChars(""))),
			new Group(HASH, 10, 21, METRIC_GROUP_OS_DISK, decodeText(xorChars(""))),
			new Group(HASH, 9, 20, METRIC_GROUP_OS_CPU, decodeText(xorChars(""))),
			new Group(HASH, 11, 22, METRIC_GROUP_OS_VOLUME, decodeText(xorChars(""))) };

	/**
	 * Each entry is (name, description, sample value). initDefinitions builds these under the
	 * server group, which is SCALAR, so every resulting Definition gets variable type 0.
	 */
	private static final MetricDef[] serverMetrics = new MetricDef[] {
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(METRIC_GROUP_SERVER,
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))) };

	/**
	 * Built under the session group row, so each resulting Definition gets variable type HASH, and
	 * lookups through resolveMetricQueryType return 5 for these metrics.
	 */
	public static final MetricDef[] SESSION_METRICS = new MetricDef[] {
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), ""),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), ""),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))) };

	/**
	 * A single entry, built under the log group; as a SCALAR group it gives this metric variable
	 * type 0 and query type 15.
	 */
	public static final MetricDef[] LOG_METRICS = new MetricDef[] { new MetricDef(decodeText(xorChars(
			"")),
			decodeText(xorChars("")), "") };

	/**
	 * Four entries built under the VP group row, which yields query type 14 and default filter
	 * type 23 for each of them.
	 */
	public static final MetricDef[] VP_METRICS = new MetricDef[] { new MetricDef(decodeText(xorChars(
			"")),
			decodeText(xorChars("")), decodeText(xorChars(""))),

	new MetricDef(decodeText(xorChars("")), decodeText(xorChars("")), decodeText(xorChars("")))

	, new MetricDef(decodeText(xorChars("")), decodeText(xorChars("")), decodeText(xorChars("")))

	, new MetricDef(decodeText(xorChars("")), decodeText(xorChars("")), decodeText(xorChars("")))

	};

	/**
	 * Built under the table group row; resolveMetricFilterType returns 5 for any of these names,
	 * provided no later definition reuses the name.
	 */
	public static final MetricDef[] TABLE_METRICS = new MetricDef[] {
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))) };

	/**
	 * The first entry uses the two-argument MetricDef constructor, so its sample value stays null
	 * and the Definition built from it carries null as well.
	 */
	public static final MetricDef[] CHUNK_METRICS = new MetricDef[] {
			new MetricDef(decodeText(xorChars("")), decodeText(xorChars(
					"")))
			,
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars("")))
	};

	/**
	 * As with the chunk list, the first entry has no sample value and yields a Definition whose
	 * getSampleValue returns null.
	 */
	public static final MetricDef[] SPACE_METRICS = new MetricDef[] {
			new MetricDef(decodeText(xorChars("")), decodeText(xorChars(
					"")))
			,
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")), decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")),
					decodeText(xorChars(""))) };

	/**
	 * Registered under the OS group, which is SCALAR with query type 8. It is built before
	 * osExtraMetrics, which uses the same group name.
	 */
	public static final MetricDef[] OS_METRICS = new MetricDef[] { new MetricDef(decodeText(xorChars(
			"")),
			decodeText(xorChars("")), decodeText(xorChars(""))),

	new MetricDef(decodeText(xorChars("")), decodeText(xorChars("")), "")

	, new MetricDef(decodeText(xorChars("")), decodeText(xorChars("")), "")

	, new MetricDef(decodeText(xorChars("")), decodeText(xorChars("")), decodeText(xorChars("")))

	, new MetricDef(decodeText(xorChars("")), decodeText(xorChars("")), decodeText(xorChars("")))

	, new MetricDef(decodeText(xorChars("")), decodeText(xorChars("")), "")
	, new MetricDef(decodeText(xorChars("")), decodeText(xorChars("")), "")
	, new MetricDef(decodeText(xorChars("")), decodeText(xorChars("")), "")

	, new MetricDef(decodeText(xorChars("")), decodeText(xorChars("")), decodeText(xorChars("")))

	, new MetricDef(decodeText(xorChars("")), decodeText(xorChars("")), decodeText(xorChars("")))

	, new MetricDef(decodeText(xorChars("")), decodeText(xorChars("")), decodeText(xorChars("")))

	, new MetricDef(decodeText(xorChars("")), decodeText(xorChars("")), decodeText(xorChars("")))

	, new MetricDef(decodeText(xorChars("")), decodeText(xorChars("")), decodeText(xorChars("")))

	, new MetricDef(decodeText(xorChars("")), decodeText(xorChars("")), decodeText(xorChars("")))

	, new MetricDef(decodeText(xorChars("")), decodeText(xorChars("")), decodeText(xorChars("")))

	, new MetricDef(decodeText(xorChars("")), decodeText(xorChars("")), decodeText(xorChars("")))

	, new MetricDef(decodeText(xorChars("")), decodeText(xorChars("")), "")
	, new MetricDef(decodeText(xorChars("")), decodeText(xorChars("")), "")

	};
	/**
	 * Built under the OS CPU group row, so these metrics resolve to query type 9 and default
	 * filter type 20.
	 */
	public static final MetricDef[] OS_CPU_METRICS = new MetricDef[] { new MetricDef(decodeText(xorChars(
			"")), decodeText(xorChars("")), ""),

	new MetricDef(decodeText(xorChars("")), decodeText(xorChars("")), decodeText(xorChars("")))

	, new MetricDef(decodeText(xorChars("")), decodeText(xorChars("")), decodeText(xorChars(""))) };

	/**
	 * Private list registered under the OS disk group, giving query type 10 and filter type 21.
	 */
	private static final MetricDef[] diskMetrics = new MetricDef[] { new MetricDef(decodeText(xorChars(
			"")),
			decodeText(xorChars("")), decodeText(xorChars(""))),

	new MetricDef(decodeText(xorChars("")), decodeText(xorChars("")), decodeText(xorChars("")))

	, new MetricDef(decodeText(xorChars("")), decodeText(xorChars("")), "")

	, new MetricDef(decodeText(xorChars("")), decodeText(xorChars("")), decodeText(xorChars("")))

	, new MetricDef(decodeText(xorChars("")), decodeText(xorChars("")), decodeText(xorChars("")))

	, new MetricDef(decodeText(xorChars("")), decodeText(xorChars("")), decodeText(xorChars("")))

	, new MetricDef(decodeText(xorChars("")), decodeText(xorChars("")), decodeText(xorChars("")))

	};
	/**
	 * Registered under the OS volume group, giving query type 11 and filter type 22.
	 */
	private static final MetricDef[] volumeMetrics = new MetricDef[] { new MetricDef(decodeText(xorChars(
			"")),
			decodeText(xorChars("")), decodeText(xorChars(""))),

	new MetricDef(decodeText(xorChars("")), decodeText(xorChars("")), decodeText(xorChars("")))

	, new MetricDef(decodeText(xorChars("")), decodeText(xorChars("")), decodeText(xorChars(""))),

	new MetricDef(decodeText(xorChars("")), decodeText(xorChars("")), decodeText(xorChars("")))

	, new MetricDef(decodeText(xorChars("")), decodeText(xorChars("")), decodeText(xorChars("")))

	};

	/**
	 * Every entry uses the two-argument constructor, so all their sample values are null. The list
	 * is built under the same OS group as OS_METRICS, right after it.
	 */
	private static final MetricDef[] osExtraMetrics = new MetricDef[] { new MetricDef(decodeText(xorChars(
			"")),
			decodeText(xorChars(""))),
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")))
			,
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")))
			,
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")))
			,
			new MetricDef(decodeText(xorChars("")),
					decodeText(xorChars("")))
	};

	private static final MetricDef[] miscMetrics = new MetricDef[]{
		new MetricDef(decodeText(xorChars("")), decodeText(xorChars(""))), new MetricDef(
				decodeText(xorChars("")), decodeText(xorChars(""))),
		new MetricDef(decodeText(xorChars("")), decodeText(xorChars(""))), new MetricDef(
				decodeText(xorChars("")), decodeText(xorChars(""))), new MetricDef(
				decodeText(xorChars("")), decodeText(xorChars(""))),
		new MetricDef(decodeText(xorChars("")), decodeText(xorChars(""))),
		new MetricDef(decodeText(xorChars("")), decodeText(xorChars(""))), new MetricDef(
				decodeText(xorChars("")), decodeText(xorChars(""))),
		new MetricDef(decodeText(xorChars("")),
				decodeText(xorChars(""))) };
	/**
	 * Stays null until the first initDefinitions call completes. initDefinitions tests it against
	 * null to decide whether to build.
	 */
	private static Definition[] definitions;

	/**
	 * Maps each Definition's name to the Definition and is filled in the same initDefinitions pass
	 * as definitions. The key is the exact name, so lookups are case-sensitive.
	 */
	private static HashMap definitionsByName;

	/**
	 * Triggers the lazy build if needed, then hands back the cached array itself. Every caller
	 * therefore shares one array, in the build order of initDefinitions.
	 */
	public static Definition[] getAllDefinitions() {
		initDefinitions();
		return definitions;
	}

	/**
	 * Synchronized on the class, so concurrent first callers cannot build the catalogue twice or
	 * observe a half-filled map while another thread is still building it.
	 */
	private static synchronized void initDefinitions() {
		// checkFlag is copied once, so every check in this call sees the same value even if the
		// public field changes midway.
		int flag = checkFlag;

		// The null test makes the build run at most once; later calls return without doing
		// anything.
		if (definitions == null) {
			// The order of the addAll calls below fixes the order of getAllDefinitions and decides
			// which definition wins when two names collide in definitionsByName.
			ArrayList<Definition> serverDefs = new ArrayList<Definition>();
			serverDefs.addAll(Arrays.asList(buildDefinitions(METRIC_GROUP_SERVER,
					serverMetrics)));
			serverDefs.addAll(Arrays.asList(buildDefinitions(METRIC_GROUP_SESSION,
					SESSION_METRICS)));

			serverDefs.addAll(Arrays.asList(buildDefinitions(METRIC_GROUP_VP,
					VP_METRICS)));
			serverDefs.addAll(Arrays.asList(buildDefinitions(METRIC_GROUP_LOG,
					LOG_METRICS)));

			serverDefs.addAll(Arrays.asList(buildDefinitions(METRIC_GROUP_TABLE,
					TABLE_METRICS)));
			serverDefs.addAll(Arrays.asList(buildDefinitions(METRIC_GROUP_SPACE,
					SPACE_METRICS)));
			serverDefs.addAll(Arrays.asList(buildDefinitions(METRIC_GROUP_CHUNK,
					CHUNK_METRICS)));

			// OS Metrics
			serverDefs
					.addAll(Arrays.asList(buildDefinitions(METRIC_GROUP_OS, OS_METRICS)));
			// buildDefinitions calls setMetrics on the group it builds, and setMetrics replaces
			// the previous array. The OS group therefore ends up holding the osExtraMetrics
			// definitions, not the OS_METRICS ones, even though both appear in the combined list.
			serverDefs.addAll(Arrays.asList(buildDefinitions(METRIC_GROUP_OS,
					osExtraMetrics)));
			serverDefs.addAll(Arrays.asList(buildDefinitions(METRIC_GROUP_OS_CPU,
					OS_CPU_METRICS)));
			serverDefs.addAll(Arrays.asList(buildDefinitions(METRIC_GROUP_OS_DISK,
					diskMetrics)));
			serverDefs.addAll(Arrays.asList(buildDefinitions(METRIC_GROUP_OS_VOLUME,
					volumeMetrics)));

			// Passing a correctly sized array lets toArray fill it directly. The cast is only
			// needed for the declared type.
			definitions = (Definition[]) serverDefs.toArray(new Definition[serverDefs
					.size()]);

			// The map is built after the array so both hold the same Definition objects.
			definitionsByName = new HashMap();

			for (int i = 0, n = definitions.length; i < n; i++) {
				Definition def = definitions[i];

				// HashMap.put overwrites, so if two definitions share a name the one built later
				// in the order above is the one getDefinition returns.
				definitionsByName.put(def.getName(), def);
				if (flag != 0) {
					break;
				}
			}
		}
	}

	/**
	 * Linear scan of the static groups table. It needs no initDefinitions call because the groups
	 * exist from class initialization, though their metrics may still be unset. It returns null
	 * when no name matches.
	 */
	public static Group resolveGroup(String name) {
		int flag = checkFlag;

		for (int i = 0, n = groups.length; i < n; i++) {
			Group group = groups[i];
			if (flag != 0) {
				return group;
			}

			// The match ignores case, unlike getDefinition. A null name never matches, because
			// equalsIgnoreCase returns false for null, so the method falls through to null.
			if (group.getGroupName().equalsIgnoreCase(name)) {
				return groups[i];
			}
		}

		return null;
	}

	/**
	 * Runs initDefinitions first so that each group's getMetrics is filled before callers read it.
	 * The static array itself is returned, not a copy.
	 */
	public static Group[] getGroups() {
		initDefinitions();
		return groups;
	}

	/**
	 * Wraps one group's MetricDef array into Definition objects and attaches the result to that
	 * group. groupName must match an entry of groups, because the group it resolves is used
	 * without a null check.
	 */
	private static Definition[] buildDefinitions(String groupName,
			MetricDef[] defs) {
		int flag = checkFlag;
		Definition[] definitions = new Definition[defs.length];

		Group group = resolveGroup(groupName);
		// The group's variable type is used for every metric in the list. For example, a list
		// built for the session group gives each Definition variableType 2 (HASH).
		int defaultVT = group.getVariableType();

		for (int i = 0, n = defs.length; i < n; i++) {
			MetricDef def = defs[i];

			// The array index matches the MetricDef index, so the result preserves the catalogue
			// order of defs.
			definitions[i] = new Definition(def.getName(), groupName, defaultVT,
					def.getDescription(), def.getSampleValue());
			if (flag != 0) {
				return definitions;
			}
		}

		// The group keeps a reference to this same array, so a later build for the same group name
		// replaces it.
		group.setMetrics(definitions);
		return definitions;
	}

	/**
	 * Returns null for a name not in the catalogue, and for null as well, since HashMap accepts a
	 * null key and none is stored.
	 */
	public static Definition getDefinition(String metricID) {
		initDefinitions();
		return (Definition) definitionsByName.get(metricID);
	}

	/**
	 * Chains from metric name to group name to group row. For a name built from TABLE_METRICS, the
	 * group is the table row, so the result is 2. With checkFlag at 0, an unknown metric or group
	 * yields 0.
	 */
	public static int resolveMetricQueryType(String metricID) {
		int flag = checkFlag;
		Definition def = MetricRegistry.getDefinition(metricID);

		if (flag == 0 && def == null) {
			return 0;
		}

		// The group is found by the name stored in the Definition, which is the groupName that
		// buildDefinitions received.
		Group group = MetricRegistry.resolveGroup(def.getGroup());

		if (flag == 0 && group == null) {
			return 0;
		}

		return group.getQueryType();
	}

	/**
	 * Same chain as resolveMetricQueryType, but it returns the group's default filter type. For a
	 * disk metric, for example, the disk row gives 21, and an unknown metric gives 0.
	 */
	public static int resolveMetricFilterType(String metricID) {
		int flag = checkFlag;
		Definition def = MetricRegistry.getDefinition(metricID);

		if (flag == 0 && def == null) {
			return 0;
		}

		Group group = MetricRegistry.resolveGroup(def.getGroup());

		if (flag == 0 && group == null) {
			return 0;
		}

		return group.getDefaultFilterType();
	}

	/**
	 * Immutable result of the build. It holds the metric's name, its group's name, the variable
	 * type taken from that group, a description and a sample value that may be null.
	 */
	public static class Definition {
		private String name;
		private String group;
		private String description;
		private int variableType;
		private String sampleValue;

		public Definition(String name, String group, int variableType,
				String description, String sampleValue) {
			// The flag is read into a local once, as in the outer methods.
			int flag = MetricRegistry.checkFlag;
			this.name = name;
			this.group = group;
			this.description = description;
			this.variableType = variableType;
			this.sampleValue = sampleValue;
			if (flag != 0) {
				VCTablePropertiesViewer.checkCount++;
			}
		}

		public String getName() {
			return name;
		}

		public String getGroup() {
			return group;
		}

		public int getVariableType() {
			return variableType;
		}

		public String getDescription() {
			return description;
		}

		/**
		 * The name is the string form, so anything printing a Definition shows its metric name.
		 */
		public String toString() {
			return name;
		}

		public String getSampleValue() {
			return sampleValue;
		}
	}

	/**
	 * A row of the groups table plus the Definition array attached during initDefinitions. Only
	 * metrics is ever changed after construction.
	 */
	public static class Group {
		private String name;
		private String description;
		private int variableType;
		private Definition[] metrics;
		private int queryType;
		private int defaultFilterType;

		/**
		 * The argument order differs from the field layout: variable type, query type and filter
		 * type come first, then name and description.
		 */
		public Group(int variableType, int queryType, int filterType,
				String name, String description) {
			this.variableType = variableType;
			this.name = name;
			this.description = description;

			this.queryType = queryType;
			this.defaultFilterType = filterType;
		}

		public String getGroupName() {
			return name;
		}

		public String getGroupDescription() {
			return description;
		}

		public int getVariableType() {
			return variableType;
		}

		public int getQueryType() {
			return queryType;
		}

		public int getDefaultFilterType() {
			return defaultFilterType;
		}

		/**
		 * Package-private and only called from buildDefinitions here. It stores the given array
		 * reference, replacing any earlier one.
		 */
		void setMetrics(Definition[] metrics) {
			this.metrics = metrics;
		}

		/**
		 * Stays null for a group no metric list was built for, and is null for every group until
		 * initDefinitions has run. getGroups triggers that build first.
		 */
		public Definition[] getMetrics() {
			return metrics;
		}

		/**
		 * The string form is the description, not the name, which differs from
		 * Definition.toString.
		 */
		public String toString() {
			return description;
		}
	}

	/**
	 * Raw catalogue entry, used only as input to buildDefinitions.
	 */
	private static class MetricDef {

		private String name;
		private String description;
		private String sampleValue;

		/**
		 * Leaves sampleValue at its default null, which buildDefinitions copies into the
		 * Definition unchanged.
		 */
		public MetricDef(String name, String description) {
			this.name = name;
			this.description = description;
		}

		public MetricDef(String name, String description, String sampleValue) {
			this.name = name;
			this.description = description;
			this.sampleValue = sampleValue;
		}

		public String getName() {
			return name;
		}

		public String getDescription() {
			return description;
		}

		public String getSampleValue() {
			return sampleValue;
		}

	}

	// First decoding stage: a one-character string has its only char masked
	private static char[] xorChars(String input) {
		// toCharArray returns a new array, so the in-place XOR here and in decodeText never
		// touches the caller's string.
		char[] cs = input.toCharArray();
		// Arrays of length two or more skip this step and reach decodeText unchanged.
		if (cs.length < 2) {
			cs[0] ^= 0x6b;
		}
		return cs;
	}

	// Second decoding stage: each char is masked with a five-key cycle
	private static String decodeText(char[] array) {
		// The XOR is applied in place on the array from xorChars, and the key is chosen by the
		// position modulo 5. Index 7, for example, gives 7 % 5 = 2 and key 0x3f, while index 10
		// wraps to case 0 and key 0x36.
		for (int i = 0; i < array.length; i++)
			switch (i % 5) {
			case 0:
				array[i] ^= 0x36;
				break;

			case 1:
				array[i] ^= 0x50;
				break;

			case 2:
				array[i] ^= 0x3f;
				break;

			case 3:
				array[i] ^= 0x2d;
				break;

			// Covers the remaining residue, position 4, so every index receives one of the five
			// keys.
			default:
				array[i] ^= 0x6b;
				break;
			}

		// intern returns the canonical String instance, so equal results from separate calls share
		// one object.
		return new String(array).intern();
	}

	/**
	 * Public and mutable, starting at 0. Each method copies it into a local on entry. With it at 0
	 * every loop runs to the end and the null checks in the resolve methods apply.
	 */
	public static int checkFlag=0;
}
