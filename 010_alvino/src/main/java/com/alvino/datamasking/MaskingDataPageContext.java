/*
 * Names, as string constants, the entries the masking wizard's pages share; it adds no state or
 * methods, so keeping and fetching the shared objects is left to the inherited
 * GenericWizardContext.
 */
package com.alvino.datamasking;

import com.alvino.ifxstudio.util.GenericWizardContext;

/** What the pages of a masking wizard share. */
public class MaskingDataPageContext extends GenericWizardContext {

    public static final String WIZARD = "wizard";
    public static final String DATA_PACKAGE = "dataPackage";
    public static final String LIST_HEADER = "listHeader";
    public static final String DEFAULTS = "defaults";
    public static final String META_MAP = "metaMap";
    public static final String PAGE_TAG = "pageTag";
    public static final String TRUNCATE_DATA = "truncateData";
    public static final String COLUMNS_PROCESSOR = "columnsProcessor";
}
