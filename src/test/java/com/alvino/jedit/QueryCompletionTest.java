package com.alvino.jedit;

import static org.junit.Assert.assertTrue;

import com.alvino.ifxstudio.DefaultQueryManager;
import com.alvino.ifxstudio.StudioLauncher;
import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.util.Vector;

import org.junit.Test;

/**
 * The SQL completion of the editor of an SQL window opened in the started studio proposes
 * the names of the connection's database that start
 * with the word typed before the caret.
 */
public class QueryCompletionTest {
    @Test
    public void proposesTheNamesStartingWithTheTypedWord() throws Exception {
        StudioLauncher.main(new String[0]);
        QueryEditor editor = (QueryEditor) DefaultQueryManager.createDefaultQueryManager(
                StudioApplication.getCurrentWorkspace(), null, "", "").getEditor();
        editor.setText("select * from cu");
        ConnectionRegistry registry = new ConnectionRegistry();
        CompletionItem customer = new CompletionItem("informix", "customer", "stores", "table");
        CompletionItem orders = new CompletionItem("informix", "orders", "stores", "table");
        registry.setItems(new CompletionItem[] {customer, orders});
        Vector proposals = CompletionUtils.getCompletions(registry, editor, 16, "cu", null, null);
        assertTrue(proposals.contains(customer));
        assertTrue(!proposals.contains(orders));
        StudioApplication.getCurrentFrame().dispose();
    }
}
