package com.alvino.ifxstudio.informix.tableeditor;

/**
 * Keys of the properties that the table statistics put on a table's
 * metadata, and the fragmentation strategies of the XPS servers.
 */
public interface IfxTableMetaDataConstants
{
	public static final String META_DATA_PROPERTY_NUMBER_OF_EXTENTS = "number_of_extents";

	public static final String META_DATA_PROPERTY_TOTAL_SIZE_BYTES = "total_size_bytes";

	public static final String META_DATA_PROPERTY_TOTAL_SIZE_PAGE_WITH_BYTES = "total_size_page_with_bytes";

	public static final String META_DATA_PROPERTY_TOTAL_SIZE_PERCENTAGE = "total_size_percentage";

	public static final String META_DATA_PROPERTY_USED_SIZE_PAGE_WITH_BYTES = "used_size_page_with_bytes";

	public static final String META_DATA_PROPERTY_USED_SIZE_PERCENTAGE = "used_size_percentage";

	public static final String META_DATA_PROPERTY_FREE_SIZE_PAGE_WITH_BYTES = "free_size_page_with_bytes";

	public static final String META_DATA_PROPERTY_FREE_SIZE_PERCENTAGE = "free_size_percentage";

	public static final String META_DATA_PROPERTY_LAST_DATE_STATISTICS_UPDATED = "last_date_statistics_updated";

	public static final String META_DATA_PROPERTY_LAST_MODE_OF_STATISTICS_UPDATE = "last_mode_of_statistics_update";

	public static final String META_DATA_PROPERTY_SPACE_DISTRIBUTION_TABLE_MODEL = "space_distribution_table_model";

	public static final String META_DATA_PROPERTY_DEVICE_DISTRIBUTION_TABLE_MODEL = "device_distribution_table_model";

	public static final String META_DATA_PROPERTY_EXTENT_TABLE_MODEL = "extent_table_model";

	/** Hybrid fragmentation (XPS): by expression into dbslices hashed. */
	public static final String FRAGMENATION_TYPE_XPS_HYBRID = "Y";

	/** Hash fragmentation (XPS), as the editor shows it. */
	public static final String FRAGMENATION_TYPE_XPS_GUITYPE = "H";
}
