/*
 * Runs a seven-page dialog for the network update. Each page gets the shared UpdateCheck
 * controller as its context and is added to a CardLayout under its description. The controller's
 * current page (getUpdater) decides what is shown. Next calls performAction on the current page
 * and then moves to the page named by its title, disposing the dialog when that title is null.
 * Back calls allowToGoBack and moves to getPageName. goToPage finds a page by description,
 * prepares it, updates the back button, hint, icon and buttons, and then records it as the
 * controller's current page.
 */
package ags.gui.netupdate;

import com.alvino.global.SSLogger;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.GenericWizard;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.WizardPage;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class UpdateWizard extends GenericWizard implements WindowListener {

  /**
   * Set when the user answers Yes to the close prompt. windowClosing reads it when the current
   * page cannot proceed.
   */
  private boolean confirmedClose;

  SourceSelectionPage firstPage = new SourceSelectionPage();
  NetUpdateProgressPage secondPage = new NetUpdateProgressPage();
  UpdateSelectionPage thirdPage = new UpdateSelectionPage();
  /**
   * Declared as ProgressPage but holds a NetUpdateWizard instance.
   */
  ProgressPage fourthPage = new NetUpdateWizard();
  UpdateProgressPage fifthPage = new UpdateProgressPage();
  CertificateRequestPage sixthPage = new CertificateRequestPage();
  ContentPage seventhPage = new ContentPage();
  /**
   * Built around the first page. The constructor later shows whichever page this controller
   * reports as current.
   */
  UpdateCheck controller = new UpdateCheck(firstPage);

  /** Holds value of property controller. */
  protected UpdateCheck getController() {
    return controller;
  }

  /** Setter for property controller.
   * @param controller New value of property controller.
   */
  protected void setController(UpdateCheck controller) {
    this.controller = controller;
  }

  public WizardPage[] getAllPages() {
    return pages;
  }

  /**
   * This order is both the search order in goToPage and the card order, with seventhPage placed
   * fourth. It is declared after the page fields, so those pages already exist when the array is
   * built.
   */
  AbstractUpdatePage[] pages = new AbstractUpdatePage[] { firstPage, secondPage, thirdPage, seventhPage, fourthPage, fifthPage,
                                                          sixthPage };

  public UpdateWizard() {
    super(StudioApplication.getCurrentFrame());
    boolean flag = AbstractUpdatePage.invertFlag;
    try {
      for (int i = 0; flag || i < pages.length; i++) {
        AbstractUpdatePage page = pages[i];
        page.setContext(controller);
      }
      getController().setSelected(this);

      setTitle(StudioApplication.getTitle() + decodeString(""));

      addWindowListener(this);
      // The window manager's close does nothing by itself, so windowClosing alone decides whether
      // to dispose.
      setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
      pagePanel.setLayout(cardLayout);
      this.displayedPage.add(pagePanel, new GridBagConstraints(
          /* gridx */ 1,
          /* gridy */ 1,
          /* gridwidth */ 2,
          /* gridheight */ 1,
          /* weightx */ 1.0,
          /* weighty */ 1.0,
          /* anchor */ GridBagConstraints.WEST,
          /* fill */ GridBagConstraints.BOTH,
          /* insets */ new Insets(0, 0, 0, 0),
          /* ipadx */ 0,
          /* ipady */ 0)
      );
      if (!flag) {
        for (int i = 0; flag || i < this.pages.length; i++) {
          AbstractUpdatePage page = this.pages[i];
          // Each card is keyed by its page description, the same key that goToPage matches and
          // passes to cardLayout.show.
          pagePanel.add(page.getComponent(), page.getDescription());
        }
        if (!flag) {
          // Opens on the controller's current page as a forward move, without recording a previous
          // page name.
          this.goToPage(getController().getUpdater().getDescription(), false, null);
        }
      }
    }
    catch (Exception e) {
		  e.printStackTrace();
	  }
  }

  /**
   * Always opens at a fixed 600 by 400 size.
   */
  public static void openWizard() {
    Dimension size = new Dimension(600,400);
    UpdateWizard wizard = new UpdateWizard();
		wizard.setSize(size);
    wizard.setVisible(true);
  }

  /**
   * If the current page refuses by throwing, its message is shown and the wizard stays put.
   * Otherwise it moves to the page named by getPageName with goingBack true, so
   * notifyBeforeDisplay is skipped.
   */
  public void previousPage() throws Exception {
    try {
      getController().getUpdater().allowToGoBack();
    }
    catch (Exception ex) {
      NarrowOptionPane.showErrorDialog(this,ex.getMessage());
      return;
    }
    goToPage(getController().getUpdater().getPageName(), true, null);
  }

  public void nextPage() throws Exception {
    boolean flag = AbstractUpdatePage.invertFlag;
    try {
      SSLogger.getLogger(this).debug(decodeString(""));
      getController().getUpdater().performAction();
      SSLogger.getLogger(this).debug(decodeString(""));
    }
    catch (Exception ex) {
      ex.printStackTrace();
      NarrowOptionPane.showErrorDialog(this,ex.getMessage());
      return;
    }

    // The current page is read again after performAction. Its title names the target page, and its
    // description is passed on to become the target's page name, which Back later follows.
    AbstractUpdatePage page = getController().getUpdater();
    String pagename = page.getTitle();
    if (!flag) {
      if (pagename != null) {
        goToPage(pagename, false, page.getDescription());
        return;
      }
      dispose();
    }
    if (!flag)
      return;
    goToPage(pagename, false, page.getDescription());
  }

  /**
   * Does a linear search of the pages for one whose description equals the argument. With no
   * match, the call only logs and returns.
   */
  private void goToPage(String description, boolean goingBack, String previousPageName) {
    boolean flag = AbstractUpdatePage.invertFlag;
    SSLogger.getLogger(this).debug(decodeString(""));
    WizardPage pages[] = getAllPages();
    AbstractUpdatePage page = null;
    int i = 0;
    do {
      if (i >= pages.length)
        break;
      AbstractUpdatePage candidate = (AbstractUpdatePage)pages[i];
      if (flag || candidate.getDescription().equals(description)) {
        page = candidate;
        break;
      }
      i++;
    } while (true);
    do {
      SSLogger.getLogger(this).debug(new StringBuffer().append(decodeString("")).append(description).append(decodeString("")).append(page).toString());
      if (!flag)
        break;
    } while (true);

    if (page == null) { return; }
    try {
      // The back button state is only updated when the page is not notified before display.
      backButton: {
        if (!goingBack)
          try {
            // On a forward move, a failure here shows the error and, with invertFlag false, still
            // skips the back-button update.
            page.notifyBeforeDisplay();
            break backButton;
          }
          catch (Exception ex1) {
            ex1.printStackTrace();
            NarrowOptionPane.showErrorDialog(this,decodeString("")+ex1.getMessage());
            if (!flag) {
              break backButton;
            }
          }
        // A null page name means there is no page to return to, so Back is disabled.
        if (page.getPageName() == null) {
          getJButtonBack().setEnabled(false);
          if (flag) {
            getJButtonBack().setEnabled(true);
          }
        }
        else {
          getJButtonBack().setEnabled(true);
        }
      }

      SSLogger.getLogger(this).debug(decodeString(""));
      cardLayout.show(pagePanel, page.getDescription());
      if (!flag) {
        // The hint box is shown only for a non-null, non-empty hint, and is otherwise cleared and
        // hidden.
        if (page.getHintText() != null && !"".equals(page.getHintText()))
        {
          this.hintArea.setText(page.getHintText());
          hintAreaBorder.setVisible(true);
          if (flag) {
            hintArea.setText("");
            hintAreaBorder.setVisible(false);
          }
        } else {
          hintArea.setText("");
          hintAreaBorder.setVisible(false);
        }
      }
      else
      {
        page.setVisible(false);
      }


      // A page with no icon keeps the previous page's picture.
      if (page.getIcon() != null)
        this.jLabelPicture.setIcon(page.getIcon());
      setButtonNames(page);
      setButtonsVisible(page);

      // The page becomes current only after display setup. An exception earlier in the try leaves
      // the old page current for nextPage, previousPage and windowClosing.
      getController().setUpdater(page);
      if (!flag) {
        // A null previousPageName keeps the existing page name, so Back moves don't overwrite the
        // way back.
        if (previousPageName != null)
          page.setPageName(previousPageName);
        SSLogger.getLogger(this).debug(decodeString(""));
      }
    }
    catch (Throwable ex) {
      ex.printStackTrace();
    }
  }

  public void windowActivated(WindowEvent e) { }

  public void windowClosed(WindowEvent e) { }

  /**
   * With invertFlag false, a page that can proceed closes at once. Otherwise an earlier Yes closes
   * the window, and failing that the user is asked and only Yes disposes.
   */
  public void windowClosing(WindowEvent e) {
    boolean flag = AbstractUpdatePage.invertFlag;
    boolean canClose = currentPage().canProceed();
    if (!flag) {
      if (canClose) {
        dispose();
        return;
      }
      canClose = confirmedClose;
    }
    if (!canClose) {
      int answer = JOptionPane.showConfirmDialog(this, decodeString(""), StudioApplication.getTitle(), JOptionPane.YES_NO_OPTION);
      if (!flag && answer == JOptionPane.YES_OPTION) {
        confirmedClose = true;
        dispose();
      }
      return;
    }
    dispose();
  }

  private AbstractUpdatePage currentPage() {
    return (AbstractUpdatePage)getController().getUpdater();
  }

  public void windowDeactivated(WindowEvent e) { }

  public void windowDeiconified(WindowEvent e) { }

  public void windowIconified(WindowEvent e) { }

  public void windowOpened(WindowEvent e) { }

  /**
   * Holds one card per page. cardLayout is attached to it in the constructor, after these
   * initializers have run.
   */
  JPanel pagePanel = new JPanel();
  private CardLayout cardLayout = new CardLayout();

	// Decodes an XOR-obfuscated string constant.
	private static String decodeString(String s) {
	char c[] = s.toCharArray();
	// Each char is XORed with one of five fixed chars chosen by index modulo 5, so applying the
	// method twice restores the input.
	for(int n = c.length, i = 0; n != 1 ? i < n : i < 1; i++) {
		switch(i % 5) {
		case 0: // '\0'
			c[i] = (char)(c[i] ^ 'J');
			break;

		case 1: // '\001'
			c[i] = (char)(c[i] ^ 'a');
			break;

		case 2: // '\002'
			c[i] = (char)(c[i] ^ 'O');
			break;

		case 3: // '\003'
			c[i] = (char)(c[i] ^ 'v');
			break;

		default:
			c[i] = (char)(c[i] ^ '\r');
			break;
		}
	}

	return new String(c);
	}
}
