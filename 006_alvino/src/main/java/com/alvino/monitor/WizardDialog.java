/*
 * A modal Swing wizard that keeps an ordered list of WizardPage objects and shows one at a time in
 * a GridBag content panel, along with a hint panel, an optional icon and a row of back, finish,
 * next and help buttons. Navigation works by index: currentPageIndex starts at -1, nextPage
 * advances it only after the current page validates and performs its action, and previousPage
 * moves it back only after the outgoing page allows it. Each move puts the new page's component
 * into grid cell (1,1), then reloads hint text, icon, button captions and button visibility from
 * that page. onNext and onBack catch page exceptions and show only non-empty messages. Stepping
 * past the last page sets resultCode to RESULT_CANCELLED and disposes the dialog.
 */
package com.alvino.monitor;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.HintTextArea;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.SSJEDialog;
import com.alvino.ifxstudio.util.WizardPage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.Border;

public class WizardDialog extends SSJEDialog
{
    /**
     * Sentinels read by setPageIndex. Because they are far above any normal page count, the later
     * index < pages.size() check leaves the value they set in place.
     */
    public static final int SELECT_FIRST = 28971;
    public static final int SELECT_LAST = 12121;
    /**
     * NEXT_CODE is what nextPage passes to hasNextPage. refreshPage passes the same number as the
     * literal 131.
     */
    public static final int NEXT_CODE = 131;
    public static final int PREVIOUS_CODE = 128;
    /**
     * resultCode starts at RESULT_PENDING in every constructor, and nextPage switches it to
     * RESULT_CANCELLED when it steps past the final page.
     */
    public static final int RESULT_PENDING = -1988;
    public static final int RESULT_CANCELLED = -1987;
    public int resultCode;
    /**
     * -1 means no page has been shown yet, so the first nextPage call skips validation and
     * increments the index to 0.
     */
    protected int currentPageIndex;
    Font font;
    boolean hintVisible;
    JPanel contentPanel;
    JPanel hintPanel;
    /**
     * Raw Vector whose element order is the navigation order. Every read casts its elements to
     * WizardPage.
     */
    Vector pages;
    GridBagLayout contentLayout;
    HintTextArea hintArea;
    JLabel iconLabel;
    JPanel buttonPanel;
    JButton nextButton;
    JButton finishButton;
    JButton backButton;
    JButton helpButton;
    GridBagLayout buttonLayout;
    JLabel dividerLabel;
    GridLayout rootLayout;
    JTextArea textArea;
    /**
     * Default captions by slot: 0 is back, 1 is finish, 2 is next, matching the switch in
     * updateButtonLabels. Slot 1 is rewritten on every page change depending on whether a further
     * page exists.
     */
    String buttonLabels[];
    Dimension dialogSize;
    Border hintBorder;
    GridBagLayout hintLayout;
    Object owner;
    ActionListener actionHandler;
    WindowAdapter windowHandler;
    JPanel leftPanel;
    BorderLayout leftLayout;
    /**
     * Filled by the static initializer when the class is initialised, before any constructor runs.
     * Constructors and navigation read indexes 0 to 4, and the table holds exactly five entries.
     */
    private static String[] textTable;

    /**
     * Creates an empty wizard owned by the studio's current frame. The caller must add pages and
     * call nextPage before anything is shown in the page cell.
     */
    public WizardDialog()
    {
        hintVisible = true;
        contentPanel = new JPanel();
        hintPanel = new JPanel();
        pages = new Vector(10);
        currentPageIndex = -1;
        contentLayout = new GridBagLayout();
        hintArea = new HintTextArea();
        iconLabel = new JLabel();
        buttonPanel = new JPanel();
        nextButton = new JButton();
        finishButton = new JButton();
        backButton = new JButton();
        helpButton = new JButton();
        buttonLayout = new GridBagLayout();
        dividerLabel = new JLabel();
        rootLayout = new GridLayout();
        textArea = new JTextArea();
        buttonLabels = (new String[] {
            textTable[2], textTable[0], textTable[1]
        });
        // Size applied after pack, so the packed preferred size is always replaced by 550 x 400.
        dialogSize = new Dimension(550, 400);
        resultCode = RESULT_PENDING;
        hintLayout = new GridBagLayout();
        actionHandler = new WizardCancelListener(this);
        windowHandler = new WindowActivatedAdapter(this);
        leftPanel = new JPanel();
        leftLayout = new BorderLayout();
        owner = StudioApplication.getCurrentFrame();
        // Failures while building the layout are only printed, so the constructor still returns a
        // dialog even if construction stopped partway.
        try
        {
            initComponents();
            pack();
            setSize(dialogSize);
            setLocationRelativeTo(null);
        }
        catch (Exception exception) { exception.printStackTrace(); }
    }

    /**
     * Same setup as the no-argument constructor, but the given frame becomes both the Swing owner
     * and the recorded owner.
     */
    public WizardDialog(Frame frame)
    {
        super(frame);
        hintVisible = true;
        contentPanel = new JPanel();
        hintPanel = new JPanel();
        pages = new Vector(10);
        currentPageIndex = -1;
        contentLayout = new GridBagLayout();
        hintArea = new HintTextArea();
        iconLabel = new JLabel();
        buttonPanel = new JPanel();
        nextButton = new JButton();
        finishButton = new JButton();
        backButton = new JButton();
        helpButton = new JButton();
        buttonLayout = new GridBagLayout();
        dividerLabel = new JLabel();
        rootLayout = new GridLayout();
        textArea = new JTextArea();
        buttonLabels = (new String[] {
            textTable[2], textTable[0], textTable[1]
        });
        dialogSize = new Dimension(550, 400);
        resultCode = RESULT_PENDING;
        hintLayout = new GridBagLayout();
        actionHandler = new WizardCancelListener(this);
        windowHandler = new WindowActivatedAdapter(this);
        leftPanel = new JPanel();
        leftLayout = new BorderLayout();
        owner = frame;
        try
        {
            initComponents();
            pack();
            setSize(dialogSize);
            setLocationRelativeTo(null);
        }
        catch (Exception exception) { exception.printStackTrace(); }
    }

    /**
     * Copies the array into the page list in order, then calls nextPage to show index 0. A null
     * array leaves the wizard empty at index -1. With an empty array, hasNextPage sees -1 + 1 == 0
     * == size, so nextPage sets RESULT_CANCELLED and disposes the dialog at once.
     */
    public WizardDialog(WizardPage apages[], JFrame parentFrame)
    {
        super(parentFrame);
        hintVisible = true;
        contentPanel = new JPanel();
        hintPanel = new JPanel();
        pages = new Vector(10);
        currentPageIndex = -1;
        contentLayout = new GridBagLayout();
        hintArea = new HintTextArea();
        iconLabel = new JLabel();
        buttonPanel = new JPanel();
        nextButton = new JButton();
        finishButton = new JButton();
        backButton = new JButton();
        helpButton = new JButton();
        buttonLayout = new GridBagLayout();
        dividerLabel = new JLabel();
        rootLayout = new GridLayout();
        textArea = new JTextArea();
        buttonLabels = (new String[] {
            textTable[2], textTable[0], textTable[1]
        });
        dialogSize = new Dimension(550, 400);
        resultCode = RESULT_PENDING;
        hintLayout = new GridBagLayout();
        actionHandler = new WizardCancelListener(this);
        windowHandler = new WindowActivatedAdapter(this);
        leftPanel = new JPanel();
        leftLayout = new BorderLayout();
        // The recorded owner is replaced only when the studio reports a current frame; otherwise
        // it keeps its default.
        if(StudioApplication.getCurrentFrame() != null)
            owner = StudioApplication.getCurrentFrame();
        try
        {
            initComponents();
            pack();
            setSize(dialogSize);
            setLocationRelativeTo(null);
        }
        catch (Exception exception) { exception.printStackTrace(); }
        if(apages == null)
            return;
        for(int i = 0; i < apages.length; i++)
            pages.add(apages[i]);

        try
        {
            // Exceptions from showing the first page are printed rather than thrown, so the
            // constructor always returns.
            nextPage();
        }
        catch (Exception ex) { ex.printStackTrace(); }
    }

    /**
     * Same as the array constructor, but copies elements out of the given Vector. Later changes to
     * that Vector do not alter this dialog's page list.
     */
    public WizardDialog(Vector vpages, JFrame parentFrame)
    {
        super(parentFrame);
        hintVisible = true;
        contentPanel = new JPanel();
        hintPanel = new JPanel();
        pages = new Vector(10);
        currentPageIndex = -1;
        contentLayout = new GridBagLayout();
        hintArea = new HintTextArea();
        iconLabel = new JLabel();
        buttonPanel = new JPanel();
        nextButton = new JButton();
        finishButton = new JButton();
        backButton = new JButton();
        helpButton = new JButton();
        buttonLayout = new GridBagLayout();
        dividerLabel = new JLabel();
        rootLayout = new GridLayout();
        textArea = new JTextArea();
        buttonLabels = (new String[] {
            textTable[2], textTable[0], textTable[1]
        });
        dialogSize = new Dimension(550, 400);
        resultCode = RESULT_PENDING;
        hintLayout = new GridBagLayout();
        actionHandler = new WizardCancelListener(this);
        windowHandler = new WindowActivatedAdapter(this);
        leftPanel = new JPanel();
        leftLayout = new BorderLayout();
        try {
            initComponents();
            pack();
            setSize(dialogSize);
            setLocationRelativeTo(null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        if(vpages == null)
            return;
        for(int i = 0; i < vpages.size(); i++)
            pages.add(vpages.elementAt(i));

        try
        {
            nextPage();
        }
        catch (Exception exception) { exception.printStackTrace(); }
    }

    /**
     * Builds the fixed layout. In the content grid, the icon takes column 0 across rows 0 and 1,
     * the hint panel sits at (1,0) spanning two columns, the page component is added at (1,1)
     * during navigation, and the button panel fills row 2. In the button panel, the divider fills
     * row 0, and row 1 holds the left panel, back, finish, next and help buttons in columns 0, 2,
     * 3, 4 and 5.
     */
    private void initComponents() throws Exception
    {
        setModal(true);
        hintBorder = BorderFactory.createTitledBorder("");
        hintArea.setMargin(new Insets(5, 5, 5, 5));
        contentPanel.setLayout(contentLayout);
        iconLabel.setBorder(BorderFactory.createLoweredBevelBorder());
        iconLabel.setText("");
        nextButton.setText(textTable[1]);
        nextButton.addActionListener(new NextActionListener(this));
        finishButton.setText(textTable[0]);
        finishButton.addActionListener(new WizardCancelListener(this));
        backButton.setText(textTable[2]);
        helpButton.setText(textTable[3]);
        backButton.addActionListener(new BackActionListener(this));
        buttonPanel.setLayout(buttonLayout);
        dividerLabel.setBorder(BorderFactory.createLoweredBevelBorder());
        getContentPane().setLayout(rootLayout);
        hintArea.setLineWrap(true);
        hintArea.setWrapStyleWord(true);
        hintPanel.setBorder(hintBorder);
        hintPanel.setLayout(hintLayout);
        hintArea.setEditable(false);
        iconLabel.setVisible(false);
        leftPanel.setLayout(leftLayout);
        getContentPane().add(contentPanel, null);
        // Gives the read-only hint text the panel's background so it does not look like an input
        // field.
        hintArea.setBackground(contentPanel.getBackground());
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the hint area takes the rest of its
        // row inside hintPanel.
        hintPanel.add(hintArea, new GridBagConstraints(0, 0, 0, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        // A weighty of 0.01 against 1.0 for the page cell means almost all spare height goes to
        // the page component, not the hint.
        contentPanel.add(hintPanel, new GridBagConstraints(1, 0, 2, 1, 1.0D, 0.01D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
        contentPanel.add(buttonPanel, new GridBagConstraints(0, 2, 3, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        contentPanel.add(iconLabel, new GridBagConstraints(0, 0, 1, 2, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 5, 5, 5), 0, 0));
        // Back has weightx 1.0 with EAST anchoring. It absorbs the spare width, which pushes back,
        // finish, next and help to the right edge.
        buttonPanel.add(backButton, new GridBagConstraints(2, 1, 1, 1, 1.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(8, 0, 8, 8), 0, 0));
        buttonPanel.add(dividerLabel, new GridBagConstraints(0, 0, 6, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        buttonPanel.add(finishButton, new GridBagConstraints(3, 1, 1, 1, 0.01D, 0.0D, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(8, 8, 8, 8), 0, 0));
        buttonPanel.add(nextButton, new GridBagConstraints(4, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(8, 8, 8, 8), 0, 0));
        buttonPanel.add(leftPanel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(8, 8, 8, 8), 0, 0));
        buttonPanel.add(helpButton, new GridBagConstraints(5, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(8, 8, 8, 8), 0, 0));
    }

    /**
     * Container.add takes the hint area out of its current parent. After a true call it sits
     * directly in contentPanel at (0,0), the cell the icon label also occupies.
     */
    public void setHintVisible(boolean hintVisible1)
    {
        hintVisible = hintVisible1;
        if(hintVisible)
        {
            contentPanel.remove(hintArea);
            contentPanel.add(hintArea, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        } else
        {
            contentPanel.remove(hintArea);
        }
    }

    public boolean isHintVisible()
    {
        return hintVisible;
    }

    private void bringToFront()
    {
        toFront();
    }

    /**
     * Keeps the font in a field as well as applying it to the hint area.
     */
    public void setHintFont(Font hintFont)
    {
        font = hintFont;
        hintArea.setFont(font);
    }

    /**
     * Clamps the position into 0..size. With 4 pages, i = -3 becomes 0 and i = 99 becomes 4, which
     * appends. currentPageIndex is not adjusted, so inserting at or before it changes which page
     * that index names.
     */
    public void insertPage(WizardPage page, int i)
    {
        if(i > pages.size())
            i = pages.size();
        if(i < 0)
            i = 0;
        pages.insertElementAt(page, i);
    }

    public void addPage(WizardPage page)
    {
        pages.add(page);
    }

    /**
     * Matching is by the page's component, not by the page object. The component must not be null,
     * because removePageByComponent calls equals on it.
     */
    public void removePage(WizardPage page)
    {
        Component c = page.getComponent();
        removePageByComponent(c);
    }

    /**
     * Only empties the list. currentPageIndex and the component on screen are left as they were.
     */
    public void clearPages()
    {
        pages.clear();
    }

    /**
     * Removes only the first page whose component equals c. Later duplicates stay in the list.
     */
    public void removePageByComponent(Component c)
    {
            for(int i = 0; i < pages.size(); i++)
            {
                WizardPage page = (WizardPage)pages.elementAt(i);
                if(c.equals(page.getComponent()))
                {
                    pages.remove(i);
                    break;
                }
            }
    }

    public int getPageCount()
    {
        return pages.size();
    }

    /**
     * Uses the page's captions, or the defaults when the page returns null. Arrays shorter than
     * three leave all captions unchanged, and entries past the third are ignored. A null or empty
     * slot falls back to the default for that slot: a page returning {null, "Done", ""} gets the
     * default back caption, "Done", and the default next caption. Slot 1's default was just chosen
     * by the caller from the last-page check.
     */
    private void updateButtonLabels(WizardPage page)
    {
        String labels[] = page.getButtonNames();
        if(labels == null)
            labels = buttonLabels;
        if(labels == null)
            return;
        int len = labels.length;
        if(len < 3)
            return;
        for(int i = 0; i < 3; i++)
        {
            String lbl = labels[i];
            if(lbl == null || "".equals(lbl))
                lbl = buttonLabels[i];
            switch(i)
            {
            default:
                break;

            case 0: // '\0'
                backButton.setText(lbl);
                break;

            case 2: // '\002'
                nextButton.setText(lbl);
                break;

            case 1: // '\001'
                finishButton.setText(lbl);
                break;
            }
        }

    }

    /**
     * Each page decides the visibility of back, finish and next. The help button is not touched.
     * Callers then override back on index 0.
     */
    private void updateButtonVisibility(WizardPage page)
    {
        backButton.setVisible(page.shouldBeVisible(backButton));
        finishButton.setVisible(page.shouldBeVisible(finishButton));
        nextButton.setVisible(page.shouldBeVisible(nextButton));
    }

    /**
     * Redraws the current page in place by removing contentPanel's last-added child, which must be
     * the page component that navigation added last. currentPageIndex must lie in 0..size-1, or
     * elementAt throws.
     */
    public void refreshPage()
    {
        contentPanel.remove(contentPanel.getComponentCount() - 1);
        WizardPage page = (WizardPage)pages.elementAt(currentPageIndex);
        page.notifyBeforeDisplay();
        Component c = page.getComponent();
        if(c != null)
            contentPanel.add(c, new GridBagConstraints(1, 1, 2, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        if(!hasNextPage(131))
        {
            buttonLabels[1] = textTable[4];
        } else
        {
            buttonLabels[1] = textTable[0];
        }
        String hintText = page.getHintText();
        if(hintText == null)
        {
            hintArea.setText("");
            hintPanel.setVisible(false);
        } else
        if(!"".equals(page.getHintText()))
        {
            hintArea.setText(page.getHintText());
            hintPanel.setVisible(true);
        } else
        {
            hintArea.setText("");
            hintPanel.setVisible(false);
        }
        // The icon is only ever replaced. A page without an icon keeps the previous page's icon.
        if(page.getIcon() != null)
            iconLabel.setIcon(page.getIcon());
        updateButtonLabels(page);
        updateButtonVisibility(page);
        // Back is hidden on the first page whatever the page's shouldBeVisible answered.
        if(currentPageIndex == 0)
        {
            backButton.setVisible(false);
        } else
        {
            backButton.setVisible(true);
        }
        contentPanel.validate();
        contentPanel.repaint();
    }

    /**
     * Moves one page forward. Exceptions from validateData or performAction propagate before the
     * index changes, so a failing page blocks the move and onNext can show the message. On the
     * last page the wizard closes instead: with 3 pages and index 2, hasNextPage compares 2 + 1
     * with 3 and returns false.
     */
    public void nextPage() throws Exception
    {
        if(currentPageIndex > -1)
        {
            WizardPage page = (WizardPage)pages.elementAt(currentPageIndex);
            if(page != null)
            {
                page.validateData();
                page.performAction();
            }
        }
        boolean isNextPage = hasNextPage(NEXT_CODE);
        if(!isNextPage)
        {
            resultCode = RESULT_CANCELLED;
            closeDialog();
            return;
        }
        currentPageIndex++;
        // Guard for an index already at or past the end. It parks the index at pages.size() and
        // throws an exception with no message, which onNext drops without showing a dialog.
        if(pages.size() <= currentPageIndex)
        {
            currentPageIndex = pages.size();
            throw new Exception();
        }
        if(currentPageIndex > 0)
        {
            // Takes off the component of the page at index - 1. This assumes that page is the one
            // on screen, which holds after single forward steps.
            WizardPage page = (WizardPage)pages.elementAt(currentPageIndex - 1);
            contentPanel.remove(page.getComponent());
        }
        WizardPage page = (WizardPage)pages.elementAt(currentPageIndex);
        page.notifyBeforeDisplay();
        Component c = page.getComponent();
        if(c != null)
            contentPanel.add(c, new GridBagConstraints(1, 1, 2, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // The check runs after the increment, so slot 1's default caption reflects whether the
        // page now shown is the last one.
        if(!hasNextPage(NEXT_CODE))
        {
            buttonLabels[1] = textTable[4];
        } else
        {
            buttonLabels[1] = textTable[0];
        }
        String hintText = page.getHintText();
        if(hintText == null)
        {
            hintArea.setText("");
            hintPanel.setVisible(false);
        } else
        if(!"".equals(page.getHintText()))
        {
            hintArea.setText(page.getHintText());
            hintPanel.setVisible(true);
        } else
        {
            hintArea.setText("");
            hintPanel.setVisible(false);
        }
        if(page.getIcon() != null)
            iconLabel.setIcon(page.getIcon());
        updateButtonLabels(page);
        updateButtonVisibility(page);
        if(currentPageIndex == 0)
        {
            backButton.setVisible(false);
        } else
        {
            backButton.setVisible(true);
        }
        contentPanel.validate();
        contentPanel.repaint();
    }

    // NEXT_CODE asks whether a following page exists; any other code asks whether a previous one does.
    public boolean hasNextPage(int code)
    {
        if(code == NEXT_CODE)
        {
            // With index -1 and no pages, 0 == 0 gives false. With index -1 and one page, 0 != 1
            // gives true.
            if(currentPageIndex + 1 == pages.size())
                return false;
            else
                return true;
        }
        // True on index -1 as well as on any index above 0.
        return currentPageIndex != 0;
    }

    /**
     * Only changes the index and redraws nothing; call refreshPage afterwards for a valid index.
     * SELECT_FIRST sets 0. SELECT_LAST sets pages.size(), one past the last page. Other negative
     * values are ignored, and so are values not below the page count.
     */
    public void setPageIndex(int index)
    {
        if(index == SELECT_FIRST)
            currentPageIndex = 0;
        if(index == SELECT_LAST)
            currentPageIndex = pages.size();
        if(index <= -1)
            return;
        if(index < pages.size())
            currentPageIndex = index;
    }

    public Component getContentPanel()
    {
        return contentPanel;
    }

    public int getCurrentPageIndex()
    {
        return currentPageIndex;
    }

    /**
     * Moves one page back. From index 0 the index drops to -1 and the method returns with nothing
     * redrawn; the back button is hidden on index 0.
     */
    public void previousPage() throws Exception
    {
        currentPageIndex--;
        WizardPage page;
        Component c;
        if(currentPageIndex < 0)
        {
            currentPageIndex = -1;
            return;
        }
        buttonLabels[1] = textTable[0];
        // Usual case: the page being left, at index + 1, must agree through allowToGoBack. If it
        // throws, the index is restored and the exception rethrown, so onBack can show the
        // message.
        if(currentPageIndex < pages.size() - 1)
        {
            page = (WizardPage)pages.elementAt(currentPageIndex + 1);
            try
            {
                page.allowToGoBack();
            }
            catch(Exception exception)
            {
                currentPageIndex++;
                throw exception;
            }
            c = page.getComponent();
            if(c != null)
                contentPanel.remove(page.getComponent());
            page = (WizardPage)pages.elementAt(currentPageIndex);
            c = page.getComponent();
        } else
        {
            page = (WizardPage)pages.elementAt(currentPageIndex);
            c = page.getComponent();
        }
        if(c != null)
            contentPanel.add(c, new GridBagConstraints(1, 1, 2, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        String hintText = page.getHintText();
        if(hintText == null)
        {
            hintArea.setText("");
            hintPanel.setVisible(false);
        } else
        if(!"".equals(page.getHintText()))
        {
            hintArea.setText(page.getHintText());
            hintPanel.setVisible(true);
        } else
        {
            hintArea.setText("");
            hintPanel.setVisible(false);
        }
        if(page.getIcon() != null)
            iconLabel.setIcon(page.getIcon());
        updateButtonLabels(page);
        updateButtonVisibility(page);
        // Only hides back on index 0. Elsewhere the page's own shouldBeVisible answer stands.
        if(currentPageIndex == 0)
            backButton.setVisible(false);
        contentPanel.validate();
        contentPanel.repaint();
    }

    public int getResultCode()
    {
        return resultCode;
    }

    /**
     * Returns a new array in navigation order, so resizing it does not change the page list.
     */
    public WizardPage[] getPages()
    {
        return (WizardPage[])pages.toArray(new WizardPage[0]);
    }

    /**
     * Exceptions whose message is null or empty are dropped silently. Any other message is shown
     * in an error dialog owned by this wizard.
     */
    void onBack(ActionEvent ae)
    {
        try
        {
            previousPage();
        }
        catch(Exception ex)
        {
            String message = ex.getMessage();
            if(message == null)
                return;
            if(!"".equals(ex.getMessage()))
            {
                NarrowOptionPane.showErrorDialog(asDialog(), ex.getMessage());
                return;
            }
        }
    }

    /**
     * Recentres on the screen every time the dialog is shown, not only at construction.
     */
    public void setVisible(boolean buse)
    {
        if(buse)
            setLocationRelativeTo(null);
        super.setVisible(buse);
    }

    void onNext(ActionEvent ae)
    {
        try
        {
            nextPage();
        }
        catch(Exception ex)
        {
            String message = ex.getMessage();
            if(message == null)
                return;
            if(!"".equals(ex.getMessage()))
            {
                NarrowOptionPane.showErrorDialog(asDialog(), ex.getMessage());
                return;
            }
        }
    }

    /**
     * Hands this dialog, typed as JDialog, to the error dialog as its owner.
     */
    private JDialog asDialog()
    {
        return this;
    }

    /**
     * Disposing ends the modal show call, so code that opened the wizard continues and can read
     * getResultCode.
     */
    void closeDialog()
    {
        super.dispose();
    }

    /**
     * With DO_NOTHING_ON_CLOSE, a WINDOW_CLOSING event goes first to the window listeners. If the
     * dialog is still showing afterwards, the close is treated as refused. resultCode is not
     * changed here.
     */
    void onCancel(ActionEvent ae)
    {
        if(getDefaultCloseOperation() == DO_NOTHING_ON_CLOSE)
        {
            processWindowEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
            if(isShowing())
                return;
        }
        closeDialog();
    }

    /**
     * Package-level entry to the private bringToFront, so other classes in this package can raise
     * a given wizard.
     */
    static void raiseDialog(WizardDialog dialog)
    {
        dialog.bringToFront();
    }

    // Decodes the text table used for the button labels.
    static 
    {
		// Each entry is transformed in place, then the array becomes textTable.
		String text0[] = {
	"", "", "", "", "",
		};
		// Each character is XORed with one of five fixed keys chosen by its position modulo 5, so
		// positions 0, 5, 10 and so on share a key.
		for(int i1 = 0; i1 < text0.length; i1++)
		{
		char[] chars = text0[i1].toCharArray();
		for(int p = 0; p < chars.length; p++)
        	{
        		switch(p%5)
				{
					case 0:
					{
						chars[p] ^= 'P';
						break;
					}
					case 1:
					{
						chars[p] ^= '{';
						break;
					}
					case 2:
					{
						chars[p] ^= 0x01;
						break;
					}
					case 3:
					{
						chars[p] ^= 'w';
						break;
					}
					default:
					{
						chars[p] ^= 'C';
					};
				}
        	}
		// Interning makes equal captions share a single String instance.
		text0[i1] = new String(chars).intern();
		}
		// Assigned once during class initialisation, before any constructor can read it.
		textTable = text0;
    }
}
