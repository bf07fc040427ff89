package com.alvino.spltemplate;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.action.StudioActionEvent;
import com.alvino.ifxstudio.api.action.StudioActionProcessor;
import com.alvino.ifxstudio.api.sqleditor.QueryManager;
import com.alvino.ifxstudio.api.text.TextEditor;

/**
 * The actions the query builder's extension gives the editor of an SQL window: open the query builder on the
 * window's connection, show the plan of the window's statement, and open the query builder as a document.
 */
class ExtensionActionProcessor implements StudioActionProcessor {
	private final QueryBuilderExtension extension;
	private final QueryManager queryManager;

	ExtensionActionProcessor(final QueryBuilderExtension extension, final QueryManager queryManager,
			final TextEditor editor) {
		this.extension = extension;
		this.queryManager = queryManager;
		extension.actions = new StudioAction[] { QueryBuilderExtension.openBuilderAction,
				QueryBuilderExtension.planKeyAction, QueryBuilderExtension.aboutAction };
	}

	public StudioAction[] getSupportedActions() {
		return extension.actions;
	}

	public int performAction(final StudioActionEvent event) {
		final int code = event.getActionCode();
		if (code == QueryBuilderExtension.openBuilderCode) {
			QueryBuilderExtension.openQueryBuilder(queryManager);
		} else if (code == QueryBuilderExtension.planCode) {
			QueryBuilderExtension.showQueryPlan(queryManager);
		} else if (code == QueryBuilderExtension.aboutCode) {
			QueryBuilderExtension.openBuilderDocument();
		} else {
			return 0;
		}
		return 1;
	}

	public boolean isActionSupported(final int code) {
		return code == QueryBuilderExtension.openBuilderCode || code == QueryBuilderExtension.planCode
				|| code == QueryBuilderExtension.aboutCode;
	}

	public boolean isActionEnabled(final int code) {
		return isActionSupported(code);
	}
}
