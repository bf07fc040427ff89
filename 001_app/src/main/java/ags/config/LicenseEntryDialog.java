/*
 * A modal dialog where the user pastes license text and then confirms or cancels it. The
 * constructor lays out a header text area, a scrollable license text area and a row of three
 * buttons whose listeners call back into this dialog. Confirming parses the text through
 * LicenseParser into ConnectionInfo entries, then reconciles them against the reminders held by
 * the ConfigController filter. Any exception is shown in an error dialog and the dialog stays
 * open. Callers show the dialog, and once it hides they read isCancelled to learn the outcome.
 */
package ags.config;

import app.strings.ApplicationContext;

import ags.studio.config.ConfigController;
import app.strings.CertificateUtils;
import app.strings.ConnectionInfo;
import app.strings.ConfigTextArea;
import app.config.features.ExplorerNode;

import com.alvino.global.SSLogger;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.SSJEDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class LicenseEntryDialog extends SSJEDialog {
   private JTextArea headerArea;
   private JTextArea licenseText;
   /**
    * Set to true only by cancel; confirm resets it to false before parsing, so a confirm that
    * fails still leaves it false while the dialog stays open.
    */
   private boolean cancelled;
   /**
    * Holds the last parsed entries; getLicenseList copies them, so edits to the returned list
    * never touch this array.
    */
   ConnectionInfo[] licenses;
   /**
    * Supplies the reminders and the matching rule that reconcile uses.
    */
   ConfigController filter;

   public ConfigController getFilter() {
      return this.filter;
   }

   public void setFilter(ConfigController filter) {
      this.filter = filter;
   }

   public LicenseEntryDialog(JDialog parent, ConfigController filter) {
      super(parent);
      this.setFilter(filter);
      GridBagLayout layout = new GridBagLayout();
      // Minimum row heights: 7 pixels for the header row, while a 0 leaves the other rows sized by
      // their content.
      layout.rowHeights = new int[]{7, 0, 0};
      this.getContentPane().setLayout(layout);
      this.setTitle(StudioApplication.getTitle() + xorDecode(""));
      this.setModal(true);
      this.setSize(new Dimension(400, 300));
      // Passing null centres the dialog on the screen rather than over the parent.
      this.setLocationRelativeTo((Component)null);
      JPanel headerPanel = new JPanel();
      headerPanel.setLayout(new BorderLayout());
      GridBagConstraints headerConstraints = new GridBagConstraints();
      headerConstraints.insets = new Insets(5, 10, 5, 5);
      // Fill 2 is HORIZONTAL, so the header stretches across the width but keeps its own height.
      headerConstraints.fill = 2;
      headerConstraints.weightx = 1.0D;
      headerConstraints.gridx = 0;
      headerConstraints.gridy = 0;
      this.getContentPane().add(headerPanel, headerConstraints);
      this.headerArea = new ConfigTextArea();
      headerPanel.add(this.headerArea);
      this.headerArea.setText(xorDecode(""));
      JScrollPane scrollPane = new JScrollPane();
      GridBagConstraints scrollConstraints = new GridBagConstraints();
      // Fill 1 is BOTH, with weight 1 on both axes, so the license text area takes all spare space
      // when the dialog is resized.
      scrollConstraints.fill = 1;
      scrollConstraints.insets = new Insets(5, 5, 5, 5);
      scrollConstraints.weightx = 1.0D;
      scrollConstraints.weighty = 1.0D;
      scrollConstraints.gridx = 0;
      scrollConstraints.gridy = 1;
      this.getContentPane().add(scrollPane, scrollConstraints);
      this.licenseText = new JTextArea();
      scrollPane.setViewportView(this.licenseText);
      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new GridBagLayout());
      GridBagConstraints buttonPanelConstraints = new GridBagConstraints();
      buttonPanelConstraints.gridx = 0;
      buttonPanelConstraints.gridy = 2;
      // Internal width padding makes the button panel wider than its buttons, which leaves room
      // for the weighted middle column to spread them apart.
      buttonPanelConstraints.ipadx = 201;
      this.getContentPane().add(buttonPanel, buttonPanelConstraints);
      JButton firstButton = new JButton();
      // Each button's listener is given this dialog so that its handler can call back into it.
      firstButton.addActionListener(new ConfigActionOne(this));
      firstButton.setText(xorDecode(""));
      GridBagConstraints firstConstraints = new GridBagConstraints();
      firstConstraints.gridx = 0;
      firstConstraints.gridy = 0;
      firstConstraints.insets = new Insets(5, 5, 5, 0);
      buttonPanel.add(firstButton, firstConstraints);
      JButton secondButton = new JButton();
      secondButton.addActionListener(new ConfigActionTwo(this));
      secondButton.setText(xorDecode(""));
      GridBagConstraints secondConstraints = new GridBagConstraints();
      // Anchor 13 is EAST; with weightx 1 this column absorbs the panel's spare width and pushes
      // the second button against the third.
      secondConstraints.anchor = 13;
      secondConstraints.weightx = 1.0D;
      secondConstraints.gridx = 1;
      secondConstraints.gridy = 0;
      secondConstraints.insets = new Insets(5, 5, 5, 0);
      buttonPanel.add(secondButton, secondConstraints);
      JButton thirdButton = new JButton();
      thirdButton.addActionListener(new ConfigActionThree(this));
      thirdButton.setText(xorDecode(""));
      GridBagConstraints thirdConstraints = new GridBagConstraints();
      thirdConstraints.gridx = 2;
      thirdConstraints.gridy = 0;
      thirdConstraints.insets = new Insets(5, 5, 5, 5);
      buttonPanel.add(thirdButton, thirdConstraints);
      // In debug mode each construction flips the shared ExplorerNode flag, so two dialogs built
      // in a row leave it as it started.
      if (ApplicationContext.debugMode) {
         ExplorerNode.flagSet = !ExplorerNode.flagSet;
      }

   }

   /**
    * Inserts the clipboard contents into the license text area at its caret.
    */
   protected void paste2() {
      this.getLicenseText().paste();
   }

   protected void cancel() {
      // Hiding the modal dialog returns control to the code that showed it, which then reads
      // isCancelled.
      this.setCancelled(true);
      this.setVisible(false);
   }

   protected void confirm() {
      // Reset first so that a cancel from an earlier showing of the same dialog does not linger.
      this.setCancelled(false);

      try {
         this.setLicenses(this.parseLicenses());
         // Text that parses to no entries at all is refused here, before reconcile runs.
         if (this.getLicenseList().size() == 0) {
            throw new StartupException();
         }

         this.reconcile();
         // Hiding happens only after reconcile succeeds; any exception skips it, so the dialog
         // stays open with an error message and the user can correct the text.
         this.setVisible(false);
      } catch (Exception e) {
         NarrowOptionPane.showErrorDialog(this, e.getMessage());
      }

   }

   // Drops every entered license that matches a reminder, discards invalid ones
   // and fails if valid unmatched licenses remain while reminders exist.
   private void reconcile() throws Exception {
      boolean flag = ApplicationContext.debugMode;
      ConfigController filter = this.getFilter();
      ConnectionInfo match = null;
      List reminders = this.getFilter().getReminders();
      // A fresh copy, so the removals below leave the stored licenses array untouched.
      List licenseList = this.getLicenseList();
      // Count taken before any removal; it is reported in the exception if valid unmatched
      // licenses remain.
      int licenseCount = licenseList.size();

      for(int index = 0; index < reminders.size(); ++index) {
         if (flag) {
            reminders.remove(match);
            continue;
         }

         ConnectionInfo reminder = (ConnectionInfo)reminders.get(index);
         // A match returned by findMatch is taken out of the working copy, while the reminder
         // itself stays in its list.
         match = filter.findMatch(reminder, licenseList);
         if (match != null) {
            licenseList.remove(match);
         }
      }

      SSLogger.getLogger((Class)null).debug(xorDecode("") + reminders.toString());
      Iterator iterator = licenseList.iterator();
      StringBuffer unmatched = new StringBuffer();

      // Licenses left after matching are filtered: invalid ones are dropped silently, and valid
      // ones are joined with newlines for the error message.
      while(iterator.hasNext()) {
         ConnectionInfo license = (ConnectionInfo)iterator.next();
         if (!CertificateUtils.isValid(license.getLicense())) {
            iterator.remove();
            continue;
         }

         if (unmatched.length() > 0) {
            unmatched.append('\n');
         }

         unmatched.append(license.getLicense());
      }

      // Example: three licenses and two reminders, two of them matched, one left. If that one is
      // valid, the exception carries 3, its text and 2; if it is invalid it was removed and
      // confirm succeeds. With no reminders nothing is thrown.
      if (licenseList.size() > 0 && reminders.size() > 0) {
         throw new ParseErrorException(licenseCount, unmatched.toString(), reminders.size());
      }

   }

   private void setCancelled(boolean cancelled) {
      this.cancelled = cancelled;
   }

   public boolean isCancelled() {
      return this.cancelled;
   }

   public JTextArea getLicenseText() {
      return this.licenseText;
   }

   /**
    * Builds a new LinkedList on each call; before setLicenses has stored an array the field is
    * null and this call throws.
    */
   public List getLicenseList() {
      LinkedList list = new LinkedList();
      list.addAll(Arrays.asList(this.licenses));
      return list;
   }

   public void setLicenses(ConnectionInfo[] licenses) {
      this.licenses = licenses;
   }

   public ConnectionInfo[] parseLicenses() throws Exception {
      // Empty text is rejected with InitException before the parser is called; whitespace-only
      // text still goes to the parser.
      if (this.getLicenseText().getText().length() == 0) {
         throw new InitException();
      } else {
         return LicenseParser.parseLicenses(this.getLicenseText().getText());
      }
   }

   // Each character is XORed with a five-value repeating key.
   private static String xorDecode(String text) {
      char[] chars = text.toCharArray();
      int length = chars.length;
      int index = 0;

      while (index < length) {
         int key;
         // Example: index 7 uses key 19 because 7 % 5 is 2; applying the method twice returns the
         // input, since XOR with the same key cancels.
         switch(index % 5) {
         case 0:
            key = 13;
            break;
         case 1:
            key = 123;
            break;
         case 2:
            key = 19;
            break;
         case 3:
            key = 25;
            break;
         default:
            key = 12;
         }

         chars[index] = (char)(chars[index] ^ key);
         ++index;
      }

      return new String(chars);
   }
}
