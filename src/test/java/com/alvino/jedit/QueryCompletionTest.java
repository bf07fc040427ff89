package com.alvino.jedit;

import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/**
 * The SQL completion proposes the names of the connection's database that start
 * with the word typed before the caret.
 */
public class QueryCompletionTest {
    @Test
    public void proposesTheNamesStartingWithTheTypedWord() throws Exception {
        QueryEditor editor = new QueryEditor();
        editor.setText("select * from cu");
        ConnectionRegistry registry = new ConnectionRegistry();
        CompletionItem customer = new CompletionItem("informix", "customer", "stores", "table");
        CompletionItem orders = new CompletionItem("informix", "orders", "stores", "table");
        registry.setItems(new CompletionItem[] {customer, orders});
        Vector proposals = CompletionUtils.getCompletions(registry, editor, 16, "cu", null, null);
        assertTrue(proposals.contains(customer));
        assertTrue(!proposals.contains(orders));
    }
}
