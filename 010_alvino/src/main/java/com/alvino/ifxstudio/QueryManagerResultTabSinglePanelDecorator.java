/*
 * Shows query results in a JTabbedPane in one of two modes: each result panel as its own tab, or,
 * when there are two or more result panels, all of them stacked in one scrollable grid tab. A
 * rebuild snapshots the current tabs into TabComp records, expands the grouped tab back into its
 * stored records, appends queued tabs, removes every tab and re-adds them for the active mode. The
 * two HashMaps, listOfResultSets and the grid are shared state that each grouped rebuild clears
 * and refills. Tab changes, grid focus, popup openings and button actions all update
 * selectedComponent, which the pin and remove operations act on. Most tab changes are deferred to
 * the Swing event thread with invokeLater.
 */
package com.alvino.ifxstudio;

import com.alvino.ifxstudio.api.sqleditor.QueryManager;
import com.alvino.ifxstudio.api.sqleditor.QueryManagerResultSet;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * <p/>
 * <p/>
 * This provides another way to show results: either each result gets its
 * own tab, or the result panels are grouped into one main tab.
 * <p/>
 * <p/>
 * Handles scrolling to a grouped result and updating its label.  Shows
 * grouped result outputs in one scrollable container.
 */

public class QueryManagerResultTabSinglePanelDecorator implements ChangeListener, ActionListener
{
    /**
     * Five strings built once at class load through xorChars and charsToString. Index 0 is a title
     * prefix that marks a panel as pinned, 1 is the prefix for untitled names, 2 is the grouped
     * tab's title, 3 is a title that never gets the pin icon, and 4 is the prefix a tab title must
     * have before pinning renames it.
     */
    private static String[] lookupStrings = {

            charsToString(xorChars("")),
            charsToString(xorChars("")),
            charsToString(xorChars("")),
            charsToString(xorChars("")),
            charsToString(xorChars(""))

    };

    /**
     * Preferred and minimum size forced on every result panel placed in the grouped grid.
     */
    final Dimension fixedPanelSize = new Dimension(150, 150);

    /**
     * Maps each TabComp record to its ResultPanel. Only addTabsGrouped fills it, for every
     * ResultPanel even when only one exists, and clearTabMappings empties it on each rebuild.
     */
    HashMap tabToComponentsMap = new HashMap();

    /**
     * Reverse of tabToComponentsMap (ResultPanel to TabComp). pinCurrentComponent uses it to tell
     * a grouped panel from a panel that has its own tab.
     */
    HashMap componentsToTabMap = new HashMap();

    /**
     * Maps a grouped ResultPanel to the JLabel made for it in addResultPanelToGrid, so renaming on
     * pin can update the label text.
     */
    HashMap labelComponents = new HashMap();

    JTabbedPane parentTab;

    /**
     * One grouped container reused across rebuilds; addTabsGrouped empties and refills it rather
     * than creating a new one.
     */
    SinglePaneResult singleResultPanel = new SinglePaneResult(this);

    /**
     * Ordered TabComp records of the result panels in the grouped view. When rebuildTabsNow meets
     * the SinglePaneResult tab it puts these records back in its place, which is how grouped
     * panels survive a rebuild.
     */
    LinkedList listOfResultSets = new LinkedList();

    /** Tabs added while in grouped mode, picked up on the next rebuild. */
    private LinkedList pendingTabs = new LinkedList();


    QueryManager queryManager;

    /**
     * The component that pin and remove calls treat as current. This may be a panel inside the
     * grouped grid, not just parentTab's selected tab.
     */
    Component selectedComponent;

    /**
     * Loaded once when the class initializes and shared by all instances.
     */
    static final Icon pinIcon = IconLoader.getIcon(charsToString(xorChars("")));

    /**
     * This internal class is the common parent that holds all the grouped
     * result panels in one scrollable view.
     */
    static class SinglePaneResult extends JScrollPane
    {
        /**
         * The GridBagLayout container shown in the viewport. Grouped panels sit at rows 2*i+1 and
         * a filler label sits below them.
         */
        JPanel panel;

        private final QueryManagerResultTabSinglePanelDecorator decorator;

        SinglePaneResult(QueryManagerResultTabSinglePanelDecorator qmgr)
        {
            decorator = qmgr;
            panel = new JPanel();
            // The panel becomes the scrolled view, so the grid's height sets the vertical scroll
            // range.
            this.getViewport().add(panel);
            panel.setLayout(new GridBagLayout());
        }

        //-----------------------------------------------------------------------
        // Method: clearAll
        //         Removes all components from the panel
        //-----------------------------------------------------------------------

        public void clearAll()
        {
            // Leaves the grid empty, the filler label included, so the next grouped rebuild starts
            // from no rows.
            panel.removeAll();
        }

        //-----------------------------------------------------------------------
        // Method: makeComponentVisible
        //         Scrolls the view to the passed component
        //-----------------------------------------------------------------------

        public void makeComponentVisible(Component comp)
        {
            // The bounds are relative to the grid panel, so their y value is the offset to scroll
            // to. For example, a panel laid out at y=300 sets the scrollbar to 300, which the
            // model clamps to its range. This only works for a child of the grid, after layout has
            // run.
            Rectangle r = comp.getBounds();
            this.getVerticalScrollBar().getModel().setValue((int) r.getY());
        }

    }

    /**
     * A snapshot of a tab's component, title and tooltip, so the tab can be removed and re-added
     * with the same labels. Records are also map keys and compare by identity, as no equals is
     * defined.
     */
    class TabComp
    {
        Component tab;
        String title;
        String tooltip;
    }

    //=========================================================================
    // Group: Local Members
    //=========================================================================

    /**
     * Set while a tab is being removed.
     */
    private boolean ignoreChangeEvent = false;

    /**
     * True (the default) gives each result its own tab; false groups them. It picks addTabsSimple
     * or addTabsGrouped in a rebuild and decides whether addTabNow adds a tab at once or queues
     * it.
     */
    private boolean addTabsDirectly = true;

    //=========================================================================
    // Group: Accessors
    //=========================================================================

    public boolean isIgnoreChangeEvent()
    {
        return ignoreChangeEvent;
    }

    public void setIgnoreChangeEvent(boolean ignoreChangeEvent)
    {
        this.ignoreChangeEvent = ignoreChangeEvent;
    }

    //-----------------------------------------------------------------------
    // Method: QueryManagerResultTabSinglePanelDecorator
    //         Ctor.  Takes in the parent tab and the query manager and
    //         listens to selection changes of the parent tab
    //-----------------------------------------------------------------------
    public QueryManagerResultTabSinglePanelDecorator(final JTabbedPane parentTab,
                                                     QueryManager qmgr)
    {
        // From here on, every selection change in the tabbed pane reaches stateChanged, which
        // records the newly selected tab.
        parentTab.addChangeListener(this);

        this.parentTab = parentTab;
        this.queryManager = qmgr;
    }

    //-----------------------------------------------------------------------
    // Method: rebuildTabs
    //         Rebuilds the tabs later on the event thread and selects the
    //         passed component, if any.
    //-----------------------------------------------------------------------
    public void rebuildTabs(final Component selectTab)
    {
        // When ServerStudioUtils.isVersion7FeaturesEnabled() returns false the whole call does
        // nothing, including selecting selectTab.
        if ((ServerStudioUtils.isVersion7FeaturesEnabled()) == false)
        {
            return;
        }

        // Deferred to the event thread. Selection comes after the rebuild because removing and
        // re-adding all tabs resets the pane's selection. selectTabComponent defers again.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                rebuildTabsNow();
                if (selectTab != null)
                {
                    selectTabComponent(selectTab);
                }
            }
        });
    }

    private void clearTabMappings()
    {
        // Clears the mappings and the grid but not listOfResultSets; addTabsGrouped clears that
        // list on its own, while addTabsSimple leaves it as it is.
        tabToComponentsMap.clear();
        componentsToTabMap.clear();
        singleResultPanel.clearAll();
    }

    //-----------------------------------------------------------------------
    // Method: rebuildTabsNow
    //         This rebuilds the tabs removing all comp and then adding in
    //         the result sets back in.
    //-----------------------------------------------------------------------
    private void rebuildTabsNow()
    {
        // Locks on the tabbed pane object for the whole snapshot, remove and re-add sequence.
        synchronized (parentTab)
        {
            // The selected index is read before any tab is removed, because the removal loses it.
            int nSel = parentTab.getSelectedIndex();
            int nTabCount = parentTab.getTabCount();
            LinkedList processComps = new LinkedList();

            // Snapshots tabs in order. For example, tabs [Messages, Grouped{A,B}, C] become
            // records [Messages, A, B, C], so the mode switch below sees every result panel
            // separately.
            for (int i = 0; i < nTabCount; i++)
            {
                TabComp nextComp = new TabComp();
                Component comp = parentTab.getComponentAt(i);

                if (comp instanceof SinglePaneResult)
                {
                    processComps.addAll(listOfResultSets);
                }
                else if (comp != null)
                {
                    nextComp.tab = comp;
                    nextComp.title = parentTab.getTitleAt(i);
                    nextComp.tooltip = parentTab.getToolTipTextAt(i);
                    processComps.add(nextComp);
                }
            }

            // Queued tabs go after the existing ones and the queue is cleared so they are not
            // added twice.
            processComps.addAll(pendingTabs);
            pendingTabs.clear();

            if (addTabsDirectly)
            {
                addTabsSimple(parentTab, processComps);
            }
            else
            {
                addTabsGrouped(parentTab, processComps);
            }

            // Only an approximate selection is restored: a selected first tab stays first, and any
            // later selection maps to index 1 when more than one component exists. For example,
            // nSel=3 selects index 1 after the rebuild; nSel=-1 (no tabs) leaves the pane's own
            // choice.
            if (nSel == 0)
            {
                parentTab.setSelectedIndex(0);
            }
            else if (nSel > 0 && parentTab.getComponentCount() > 1)
            {
                parentTab.setSelectedIndex(1);
            }
        }
    }

    private void addTabsSimple(JTabbedPane tabContainer, LinkedList processComps)
    {
        // Starts from an empty pane, so record i becomes tab i, which is what lets setIconAt(i)
        // below target the right tab.
        removeAllTabs();
        clearTabMappings();

        int nTCount = processComps.size();
        for (int i = 0; i < nTCount; i++)
        {
            TabComp comp = (TabComp) processComps.get(i);
            tabContainer.addTab(comp.title, null, (JComponent) comp.tab, comp.tooltip);
            // isComponentPinned also returns true for non-ResultPanel tabs when version-7 features
            // are on, so those get the icon too, unless the title equals lookupStrings[3].
            if (!lookupStrings[3].equals(comp.title) && (isComponentPinned(comp.tab)))
            {
                tabContainer.setIconAt(i, pinIcon);
            }
        }
    }

    //-----------------------------------------------------------------------
    // Method: isCurrentComponentPinned
    //         Returns true if the selected comp is pinned.
    //-----------------------------------------------------------------------
    public boolean isCurrentComponentPinned()
    {
        // The pinned state is the button panel's stop toggle on the tracked selection. A null or
        // non-ResultPanel selection gives false.
        Component comp = getSelectedComponent();

        if (comp instanceof ResultPanel)
        {
            ResultPanel nextPanel = (ResultPanel) comp;
            return nextPanel.getButtonPanel().isStopSelected();
        }

        return false;
    }

    //-----------------------------------------------------------------------
    // Method: isComponentPinned
    //         Returns true if the passed comp is pinned.
    //-----------------------------------------------------------------------
    public boolean isComponentPinned(final Component comp)
    {
        // A ResultPanel answers from its stop toggle. Any other component, null included, counts
        // as pinned when version-7 features are enabled, which keeps such tabs during removal of
        // unpinned outputs. Any exception yields false.
        try
        {
            if (comp instanceof ResultPanel)
            {
                ResultPanel nextPanel = (ResultPanel) comp;
                return nextPanel.getButtonPanel().isStopSelected();
            }
            else if ((ServerStudioUtils.isVersion7FeaturesEnabled()))
            {
                return true;
            }
        }
        catch (Exception exc)
        {
        }
        return false;
    }

    //-----------------------------------------------------------------------
    // Method: getComponentAt
    //         Returns the parent tab, whatever the position
    //-----------------------------------------------------------------------
    public Component getComponentAt(int pos)
    {
        // Ignores pos and always returns the tabbed pane itself.
        return parentTab;
    }

    //-----------------------------------------------------------------------
    // Method: getNewUntitled
    //         Returns a new title for untitled
    //-----------------------------------------------------------------------
    private int untitledCounter = 1;

    public String getNewUntitled()
    {
        // Post-increment, so the first two calls give lookupStrings[1]+"1" and then +"2". The
        // counter belongs to this instance and is never reset.
        return lookupStrings[1] + untitledCounter++;
    }

    //-----------------------------------------------------------------------
    // Method: pinCurrentComponent
    //         Sets the pinned state of the current component.  When pinning,
    //         the component gets a persistent title and the pin icon.
    //-----------------------------------------------------------------------
    public void pinCurrentComponent(boolean bValue)
    {
        Component comp = getSelectedComponent();
        if (comp instanceof ResultPanel)
        {
            ResultPanel nextPanel = (ResultPanel) comp;
            // The toggle changes for both pin and unpin. Unpinning touches only this flag and
            // leaves titles and icons as they were.
            nextPanel.getButtonPanel().setStopSelected(bValue);
            if (bValue)
            {
                // A persistent title is preferred. Otherwise a new untitled name is drawn, which
                // uses up a counter value.
                String newTitle = nextPanel.hasPersistentTitle() ? nextPanel.getPersistentTitle() : getNewUntitled();
                // A record exists only for panels added by a grouped rebuild. Null means the panel
                // was added as its own tab, for example through addTabNow in direct mode.
                TabComp tabComp = (TabComp) componentsToTabMap.get(comp);
                nextPanel.setName(newTitle);
                if (tabComp != null)
                {
                    listOfResultSets.indexOf(tabComp);
                    // Storing the new title in the record makes the next rebuild re-add the panel
                    // under it.
                    tabComp.title = newTitle;
                    JLabel label = (JLabel) labelComponents.get(comp);
                    if (label != null)
                    {
                        label.setText(newTitle);
                    }
                }
                else
                {
                    int index = parentTab.indexOfComponent(comp);
                    String title = parentTab.getTitleAt(index);
                    // A tab is renamed only when its current title has the lookupStrings[4]
                    // prefix; the pin icon is set either way.
                    if (title.startsWith(lookupStrings[4]))
                    {
                        parentTab.setTitleAt(index, newTitle);
                    }

                    parentTab.setIconAt(index, pinIcon);
                }
            }
        }
    }

    //-----------------------------------------------------------------------
    // Method: selectTabComponent
    //         Selects the tab of the passed component (or the first result
    //         tab if it is grouped) and scrolls the single pane to it.
    //-----------------------------------------------------------------------
    public void selectTabComponent(Component comp)
    {
        // A component that is itself a tab uses its own index. A grouped panel is not a tab, so
        // when mappings exist the first ResultPanel or SinglePaneResult tab is used instead, and
        // index 0 otherwise. For example, a panel inside a grouped tab at index 1, with no
        // standalone ResultPanel before it, resolves to 1.
        int nIndex = parentTab.indexOfComponent(comp);

        if (nIndex < 0)
        {
            nIndex = (tabToComponentsMap.values().size() > 0 ? parentTab.indexOfComponent(findResultComponent(parentTab)) : 0);
            if (nIndex < 0)
            {
                nIndex = 0;
            }
        }

        final int finalIndex = nIndex;
        // Selecting and scrolling run together on the event thread, after any work already queued
        // there.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                parentTab.setSelectedIndex(finalIndex);
                showComponentInSinglePane(comp);
            }
        });
    }

    //-----------------------------------------------------------------------
    // Method: showComponentInSinglePane
    //         Make the component visible into the single pane.
    //-----------------------------------------------------------------------
    private void showComponentInSinglePane(Component comp)
    {
        // Only a grouped tab at index 1 is scrolled, for example one that follows a message tab at
        // 0. A grouped tab elsewhere is left as is.
        if (parentTab.getTabCount() > 1)
        {
            Component singlePaneComp = parentTab.getComponentAt(1);
            if (singlePaneComp instanceof SinglePaneResult)
            {
                ((SinglePaneResult) singlePaneComp).makeComponentVisible(comp);
            }
        }
    }

    //-----------------------------------------------------------------------
    // Method: removeCurrentComponent
    //         Removes the current component in the tabs.
    //-----------------------------------------------------------------------
    public void removeCurrentComponent()
    {
        // Acts on the tracked selection. A null selection removes nothing, as removeComponent
        // returns early.
        Component selComp = getSelectedComponent();
        removeComponent(selComp);

        if (selComp instanceof ResultPanel)
        {
            ((ResultPanel) selComp).dereference();
        }
    }

    //-----------------------------------------------------------------------
    // Method: removeTabAt
    //         Removes a tab at a specified index.
    //-----------------------------------------------------------------------
    public void removeTabAt(int pos)
    {
        try
        {
            // The flag stays raised for the whole removal and the finally block clears it even if
            // removal throws.
            setIgnoreChangeEvent(true);

            Component comp = parentTab.getComponentAt(pos);
            // Closing the grouped tab dereferences every grouped panel and forgets its records, so
            // a later rebuild cannot bring them back. The maps are left to the next rebuild to
            // clear.
            if (comp instanceof SinglePaneResult)
            {
                Iterator iter = listOfResultSets.iterator();
                while (iter.hasNext())
                {
                    TabComp tabComp = (TabComp) iter.next();
                    if (tabComp.tab instanceof ResultPanel)
                    {
                        ((ResultPanel) (tabComp.tab)).dereference();
                    }
                }

                listOfResultSets.clear();
                parentTab.removeTabAt(pos);
            }
            else
            {
                removeComponent(comp);
            }
        }
        finally
        {
            setIgnoreChangeEvent(false);
        }
    }

    //-----------------------------------------------------------------------
    // Method: getResultOutputs
    //         Returns the components inside the parent tab
    //-----------------------------------------------------------------------
    public Collection getResultOutputs(boolean showAll)
    {
        // Collects outputs in tab order. The grouped tab contributes its mapped panels in HashMap
        // order, which is not defined. For example, [Messages, Grouped{A,B}, Other] yields A and B
        // for showAll=false, plus Other for true unless Other is a QueryManagerResultSet, which is
        // always included.
        Collection resultLists = new LinkedList();

        int nTabCount = parentTab.getTabCount();
        for (int i = 0; i < nTabCount; i++)
        {
            if (parentTab.getComponentAt(i) instanceof SinglePaneResult)
            {
                resultLists.addAll(tabToComponentsMap.values());
            }
            else if (parentTab.getComponentAt(i) instanceof QueryManagerResultSet)
            {
                resultLists.add(parentTab.getComponentAt(i));
            }
            else if (showAll && !(parentTab.getComponentAt(i) instanceof QueryMessagePanel))
            {
                resultLists.add(parentTab.getComponentAt(i));
            }
        }

        return resultLists;
    }

    //-----------------------------------------------------------------------
    // Method: removeAllUnpinnedComponents
    //         Removes all of the unpinned components later on the event
    //         thread
    //-----------------------------------------------------------------------
    public void removeAllUnpinnedComponents()
    {
        // Deferred so the removal happens on the event thread after queued tab work.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                _removeAllUnpinnedComponents();
            }
        });
    }

    //-----------------------------------------------------------------------
    // Method: _removeAllUnpinnedComponents
    //         Removes all of the unpinned components right away.  Invoked
    //         by removeAllUnpinnedComponents() on the event thread.
    //-----------------------------------------------------------------------
    public void _removeAllUnpinnedComponents()
    {
        // Walks a separate collection, so removing tabs does not disturb the iteration. Each
        // removed grouped panel schedules its own rebuild through removeComponent.
        Collection c = getResultOutputs(true);
        Iterator iter = c.iterator();
        while (iter.hasNext())
        {
            Component comp = (Component) iter.next();
            if (isComponentPinned(comp) == false)
            {
                removeComponent(comp);
            }
        }
    }

    //-----------------------------------------------------------------------
    // Method: removeAllTabs
    //         Removes all the tabs from the tab container
    //-----------------------------------------------------------------------
    private void removeAllTabs()
    {
        // Always removes index 0 until the pane is empty. Each removal can fire a change event
        // that stateChanged handles.
        while (parentTab.getTabCount() > 0)
        {
            parentTab.removeTabAt(0);
        }
    }

    //-----------------------------------------------------------------------
    // Method: addTabsGrouped
    //         Adds tabs categorized into one tab when there is more than one
    //         result panel.  We use a GridBagLayout manager.
    //-----------------------------------------------------------------------
    private void addTabsGrouped(JTabbedPane tabContainer, LinkedList processComps)
    {
        // listOfResultSets is rebuilt from processComps, whose grouped records were already copied
        // out of it by rebuildTabsNow, so clearing it loses nothing.
        removeAllTabs();
        listOfResultSets.clear();
        clearTabMappings();

        ResultPanel selComp = null;
        int nTCount = processComps.size();
        // Counted first because the grouping choice depends on the total: with two or more panels
        // all of them go into the grid, while a single panel keeps its own tab.
        int nResultPanels = countResultPanels(processComps);

        for (int i = 0; i < nTCount; i++)
        {
            try
            {
                TabComp comp = (TabComp) processComps.get(i);
                // Message panels are re-added with their title only; their tooltip is not
                // restored.
                if (comp.tab instanceof QueryMessagePanel)
                {
                    tabContainer.addTab(comp.title, comp.tab);
                }
                else if (comp.tab instanceof ResultPanel)
                {
                    selComp = (ResultPanel) comp.tab;
                    if (selComp != null)
                    {
                        if (nResultPanels > 1)
                        {
                            // The grouped tab is added once, at the position where the first
                            // ResultPanel appears in the records.
                            if (tabContainer.indexOfComponent(singleResultPanel) < 0)
                            {
                                tabContainer.addTab(lookupStrings[2], singleResultPanel);
                            }

                            addResultPanelToGrid(comp, i);
                        }
                        else
                        {
                            tabContainer.addTab(comp.title, null, selComp, comp.tooltip);
                        }

                        // A title with the lookupStrings[0] prefix marks the panel pinned, whether
                        // it is grouped or not.
                        if (comp.title.startsWith(lookupStrings[0]))
                        {
                            selComp.getButtonPanel().setStopSelected(true);
                        }

                        // Every ResultPanel is recorded here, grouped or not, so a lone panel in
                        // its own tab still leaves one map entry, which selectTabComponent checks.
                        tabToComponentsMap.put(comp, selComp);
                        componentsToTabMap.put(selComp, comp);
                        listOfResultSets.add(comp);

                        // Clicks on the panel's buttons reach actionPerformed, making the panel
                        // the tracked selection.
                        selComp.getButtonPanel().setActionListener(this);
                    }
                }
                else
                {
                    // The JComponent cast can throw for other components. The try around each
                    // record prints the error and continues with the rest.
                    tabContainer.addTab(comp.title, null, (JComponent) comp.tab, comp.tooltip);
                }
            }
            catch (Exception exc)
            {
                exc.printStackTrace();
            }
        }

        // The filler label is only needed when the grid holds more than one panel.
        if (tabToComponentsMap.size() > 1)
        {
            addLastEmptyLabel(nTCount, singleResultPanel.panel);
        }
    }

    //-----------------------------------------------------------------------
    // Method: countResultPanels
    //         Counts the number of resultpanels passed in
    //-----------------------------------------------------------------------
    private int countResultPanels(LinkedList processComps)
    {
        // A failing record, such as a failed cast, is skipped and not counted.
        int nCount = 0;
        int nTCount = processComps.size();
        for (int i = 0; i < nTCount; i++)
        {
            try
            {
                TabComp comp = (TabComp) processComps.get(i);
                if (comp.tab instanceof ResultPanel)
                {
                    ++nCount;
                }
            }
            catch (Exception exc)
            {
            }
        }

        return nCount;
    }

    //-----------------------------------------------------------------------
    // Method: addResultPanelToGrid
    //         Adds a result panel to the grid panel
    //-----------------------------------------------------------------------
    private void addResultPanelToGrid(final TabComp comp, int i)
    {
        // Doubling spaces panels two rows apart. For example, record 0 goes to row 1 and record 3
        // to row 7.
        i *= 2;
        JLabel label = new JLabel(comp.title);
        GridBagConstraints gbc = new GridBagConstraints();
        final ResultPanel selComp = (ResultPanel) comp.tab;

        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridy = 1;
        gbc.gridx = 0;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.insets.top = 0;
        gbc.insets.right = 5;
        gbc.insets.left = 5;
        // The label is stored so pinCurrentComponent can update its text when the panel is
        // renamed.
        labelComponents.put(comp.tab, label);

        // New constraints for the panel itself: horizontal stretch and a tiny vertical weight, so
        // the filler row takes nearly all the spare height.
        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        gbc.weighty = 0.01;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridy = i + 1;
        gbc.gridx = 0;

        // Fixes the preferred and minimum height at 150 so every grouped panel keeps a usable
        // size; the width still stretches with the horizontal fill.
        selComp.setPreferredSize(fixedPanelSize);
        selComp.setMinimumSize(fixedPanelSize);

        singleResultPanel.panel.add(selComp, gbc);

        selComp.setToolTipText(comp.tooltip);
        // Focus gained or lost on the data grid both record this panel, so pin and remove act on
        // the grid the user last touched.
        selComp.getDataGrid().addFocusListener(new FocusListener()
        {
            public void focusGained(FocusEvent e)
            {
                setSelectedComponent((JComponent) comp.tab);
            }

            public void focusLost(FocusEvent e)
            {
                setSelectedComponent((JComponent) comp.tab);
            }
        });

        // Opening the panel's popup records it as selected before any menu action runs.
        selComp.getPopupMenu().addPopupMenuListener(new PopupMenuListener()
        {
            public void popupMenuCanceled(PopupMenuEvent e)
            {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
            {
            }

            public void popupMenuWillBecomeVisible(PopupMenuEvent e)
            {
                setSelectedComponent((JComponent) comp.tab);
            }
        });
    }

    //-----------------------------------------------------------------------
    // Method: reinitInMode
    //         Switches between separate tabs (true) and grouped results
    //         (false) and rebuilds the tabs
    //-----------------------------------------------------------------------
    public void reinitInMode(boolean normalMode)
    {
        // The flag is set even if rebuildTabs does nothing because version-7 features are off. In
        // that case it still changes how addTabNow behaves.
        addTabsDirectly = normalMode;
        rebuildTabs(null);
    }


    //-----------------------------------------------------------------------
    // Method: addLastEmptyLabel
    //         Adds an empty filler label below the grouped results
    //-----------------------------------------------------------------------
    protected void addLastEmptyLabel(int nIndex, JPanel container)
    {
        // The filler row is three times the record count and lies below every panel row, since
        // panels end at row 2n-1. For example, with n=4 the panels use rows up to 7 and the filler
        // sits at row 12.
        nIndex *= 3;
        JLabel label = new JLabel();
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        // A weight of 1.0 against the panels' 0.01 makes the filler absorb the extra height,
        // pushing the panels to the top.
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridy = nIndex;
        gbc.gridx = 0;

        container.add(label, gbc);
    }

    //-----------------------------------------------------------------------
    // Method: stateChanged
    //         Occurs when the selected tab changes; tracks it as the
    //         selected component
    //-----------------------------------------------------------------------
    public void stateChanged(ChangeEvent e)
    {
        // For the grouped tab this records the SinglePaneResult itself, not a panel inside it.
        setSelectedComponent(parentTab.getSelectedComponent());
    }

    private Component findResultComponent(JTabbedPane parentTab)
    {
        // Returns the first ResultPanel or SinglePaneResult in order, or null if there is none.
        int nTCount = parentTab.getComponentCount();
        Component retValue = null;
        for (int i = 0; i < nTCount; i++)
        {
            Component comp = parentTab.getComponentAt(i);
            if (comp instanceof ResultPanel || comp instanceof SinglePaneResult)
            {
                retValue = comp;
                break;
            }
        }

        return retValue;
    }

    //-----------------------------------------------------------------------
    // Method: removeComponent
    //         Removes the passed component
    //-----------------------------------------------------------------------
    private void removeComponent(Component selComp)
    {
        // A null component is ignored.
        if (selComp == null)
        {
            return;
        }

        int nIndex = parentTab.indexOfComponent(selComp);
        if (selComp instanceof ResultPanel)
        {
            ((ResultPanel) selComp).dereference();
        }

        // Not a tab means the panel is grouped: its record is dropped and a rebuild is scheduled.
        // For example, removing B from {A,B,C} leaves {A,C}, which stay grouped; removing one of
        // {A,B} leaves a single panel, which gets its own tab.
        if (nIndex < 0)
        {
            listOfResultSets.remove(componentsToTabMap.get(selComp));
            rebuildTabs(null);
        }
        else
        {
            parentTab.removeTabAt(nIndex);
        }
    }

    //-----------------------------------------------------------------------
    // Method: setComponentLabel
    //         Updates the label of a grouped result
    //-----------------------------------------------------------------------
    private void setComponentLabel(Component tabComp, String title)
    {
        // The map is looked up with the record; when no label is found nothing is changed.
        Component comp = (Component) tabToComponentsMap.get(tabComp);
        JLabel label = (JLabel) labelComponents.get(comp);
        ResultPanel resultPane = ((ResultPanel) tabToComponentsMap.get(tabComp));

        if (label != null)
        {
            label.setText(title);
            // The prefix rule matches addTabsGrouped: a lookupStrings[0] title also sets the stop
            // toggle.
            if (title.startsWith(lookupStrings[0]))
            {
                resultPane.getButtonPanel().setStopSelected(true);
            }
        }
    }

    public void actionPerformed(ActionEvent e)
    {
        // The event source, a result panel's button panel action, becomes the tracked selection.
        setSelectedComponent((Component) e.getSource());
    }

    protected Component getSelectedComponent()
    {
        return selectedComponent;
    }

    protected void setSelectedComponent(Component selectedComponent)
    {
        this.selectedComponent = selectedComponent;
    }

    public String getRefreshSQL()
    {
        // Joins the SQL of ResultPanel outputs, adding a ';' unless the buffer already ends with
        // one. For example, "select 1" and "select 2;" give "select 1;select 2;". An empty SQL
        // adds nothing.
        StringBuffer buf = new StringBuffer();
        Collection comps = getResultOutputs(true);

        Iterator iter = comps.iterator();
        while (iter.hasNext())
        {
            Component comp = (Component) iter.next();
            if (comp instanceof ResultPanel)
            {
                buf.append(((ResultPanel) comp).getSQL());
                if (buf.length() > 0 && buf.charAt(buf.length() - 1) != ';')
                {
                    buf.append(';');
                }
            }
        }

        return buf.toString();
    }

    public void addTab(final String title, final ResultPanel rp, final String toolTip)
    {
        // Deferred to the event thread so the tab change happens there.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                addTabNow(title, rp, toolTip);
            }
        });
    }

    private void addTabNow(String title, ResultPanel rp, String toolTip)
    {
        // Direct mode appends the tab at once. Grouped mode only queues the record, so the panel
        // appears at the next rebuildTabsNow.
        if (addTabsDirectly)
        {
            parentTab.addTab(title, null, rp, toolTip);
        }
        else
        {
            TabComp comp = new TabComp();
            comp.tab = rp;
            comp.tooltip = toolTip;
            comp.title = title;

            pendingTabs.add(comp);
        }
    }

    public int getTabCount()
    {
        // Counts result outputs, with each grouped panel counted separately, rather than
        // parentTab's tabs.
        Collection c = getResultSets();
        return c != null ? c.size() : 0;
    }

    public Collection getResultSets()
    {
        return getResultOutputs(false);
    }

    public void scrollToBottom()
    {
        // Builds a one-pixel-high rectangle ten pixels above the grid panel's height and asks the
        // viewport to scroll it into view. For example, a height of 800 targets y=790.
        Rectangle r = singleResultPanel.panel.getBounds();
        r.y = r.height - 10;
        r.height = 1;

        singleResultPanel.getViewport().scrollRectToVisible(r);
    }

    public void setResultSetFontMonospaced(boolean b)
    {
        Collection c = getResultOutputs(false);
        if (c != null && c.size() > 0)
        {
            // Only the ResultPanels among the result outputs get the monospaced font change.
            QueryManagerResultSet[] sets = (QueryManagerResultSet[]) c.toArray(new QueryManagerResultSet[c.size()]);

            for (int i = 0, nIdx = sets.length; i < nIdx; i++)
            {
            	QueryManagerResultSet set = sets[i];
            	if (set instanceof ResultPanel)
            		((ResultPanel) set).setGridMonospacedFont(b);
            }
        }
    }

    // *** STRING DECODING METHODS ***

    private static char[] xorChars(String s)
    {
        char[] chars = s.toCharArray();

        // The break ends the loop after one pass; inputs whose length is not 1 never enter it.
        while (chars.length == 1)
        {
            // a single-element array has its element XORed with the key;
            // longer arrays are left as they are

            if (chars.length != 0)
            {
                chars[0] ^= 0x44;
                break;
            }
        }

        return chars;
    }

    private static String charsToString(char[] chars)
    {
        // Each char is XORed with a key chosen by i % 5, so keys repeat every five chars, and
        // positions 3 and 4 share 0x44. For example, i=7 gives 7%5=2, so key 0x4D. The passed
        // array is changed in place.
        for (int i = 0; i < chars.length; i++)
        {
            switch (i % 0x5)
            {
                case 0:
                    chars[i] ^= 0x6C;
                    break;
                case 1:
                    chars[i] ^= 0x55;
                    break;
                case 2:
                    chars[i] ^= 0x4D;
                    break;
                case 3:
                    chars[i] ^= 0x44;
                    break;
                default:
                    chars[i] ^= 0x44;
                    break;
            }
        }

        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }
}
