/*
 * Calls showSelectedDetail on the DetailDialog given at construction whenever the list selection
 * changes, without passing on the event's indexes.
 */
package app.strings;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionForwarder implements ListSelectionListener
{
    private final DetailDialog target;

    SelectionForwarder(DetailDialog target)
    {
        this.target = target;
    }

    @Override
    public void valueChanged(ListSelectionEvent event)
    {
        target.showSelectedDetail();
    }
}
