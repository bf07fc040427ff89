package com.alvino.monitor.diff.wizard;

import com.alvino.ifxstudio.util.GenericWizardContext;

/**
 * The context of the diff wizard's pages, as {@link DiffWizardPage#getPageData} hands it on. The pages that
 * call its members (filter, objects, selection, records, server) are out of the build, so it holds none;
 * nothing creates it.
 */
public class DiffWizardContext extends GenericWizardContext {
}
