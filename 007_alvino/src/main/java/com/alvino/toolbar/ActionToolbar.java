/*
 * Builds a one-row panel of four read-only labelled text fields followed by six small icon
 * buttons, and turns button presses into numbered actions. Fonts, label texts, tooltips, icon
 * paths and property keys all come from strings passed through toXorChars and then decodeString
 * when the class loads. Most actions go through performAction, which hands the code to a
 * PlanController stored as a property of queryManager. onSearch and onOpenLicense instead call
 * queryManager directly. queryManager must be assigned before any handler runs, because
 * performAction, onSearch and onOpenLicense dereference it without a check.
 */
package com.alvino.toolbar;

import com.alvino.Module;
import com.alvino.explan.PlanController;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.sqleditor.QueryManager;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.GrayOutTextField;
import com.alvino.ifxstudio.util.IconLoader;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ActionToolbar
  extends JPanel {

   GridBagLayout layout = new GridBagLayout();

   JLabel codeLabel = new JLabel();
   /**
    * The four fields get the same setup in initComponents: plain 11-point font, fixed 80 by 18
    * minimum and preferred size, read-only, and a 2-pixel left margin.
    */
   GrayOutTextField codeField = new GrayOutTextField();
   JLabel nameLabel = new JLabel();
   GrayOutTextField nameField = new GrayOutTextField();
   JLabel typeLabel = new JLabel();
   GrayOutTextField typeField = new GrayOutTextField();
   JLabel valueLabel = new JLabel();
   GrayOutTextField valueField = new GrayOutTextField();

   /**
    * Not assigned anywhere in this class; package code must set it before performAction, onSearch
    * or onOpenLicense run, or those calls throw NullPointerException.
    */
   QueryManager queryManager;
   int lastAction;

   /**
    * Resolved once at class load; the first icon comes from IconFactory while the other four use
    * IconLoader.
    */
   static final Icon clearIcon = IconFactory.createIcon(decodeString(toXorChars("")));
   static final Icon refreshIcon =
      IconLoader.getIcon(decodeString(toXorChars("")));
   static final Icon addIcon =
      IconLoader.getIcon(decodeString(toXorChars("")));
   static final Icon deleteIcon =
      IconLoader.getIcon(decodeString(toXorChars("")));
   static final Icon browseIcon =
      IconLoader.getIcon(decodeString(toXorChars("")));

   JButton addButton = new JButton();
   /**
    * The only button given its icon at construction, taken from PlanController.selectIcon; the
    * others get theirs in initComponents.
    */
   JButton selectButton = new JButton(PlanController.selectIcon);
   JButton firstButton = new JButton();
   JButton previousButton = new JButton();
   JButton nextButton = new JButton();
   JButton lookupButton = new JButton();

   /**
    * onSearch passes this straight to queryManager.performAction instead of going through the
    * PlanController path.
    */
   static final int lookupActionId = 12010;

   /**
    * Read by position in initComponents, performAction and both license handlers, so reordering
    * entries changes which label, tooltip, font family or property key each use receives.
    */
   private static String[] stringTable = {
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars(""))
   };

   /**
    * Any exception from initComponents is printed and swallowed, so a failure leaves a partly
    * built panel instead of failing construction.
    */
   public ActionToolbar() {
      try {
         this.initComponents();
      }
      catch (Exception e) {
         e.printStackTrace();
      }
   }

   private void initComponents() throws Exception {
      // Labels use the font family at index 10 and fields the one at index 1, both with style 0
      // (plain) and size 11.
      codeLabel.setFont(new Font(stringTable[10], 0, 11));
      codeLabel.setText(stringTable[11]);
      this.setLayout(layout);
      codeField.setFont(new Font(stringTable[1], 0, 11));
      codeField.setMinimumSize(new Dimension(80, 18));
      codeField.setPreferredSize(new Dimension(80, 18));
      codeField.setEditable(false);
      codeField.addActionListener(new CodeFieldListener(this));
      nameLabel.setFont(new Font(stringTable[10], 0, 11));
      nameLabel.setText(stringTable[5]);
      nameField.setFont(new Font(stringTable[1], 0, 11));
      nameField.setMinimumSize(new Dimension(80, 18));
      nameField.setPreferredSize(new Dimension(80, 18));
      nameField.setEditable(false);
      nameField.setMargin(new Insets(0, 2, 0, 0));
      codeField.setMargin(new Insets(0, 2, 0, 0));
      typeField.setMargin(new Insets(0, 2, 0, 0));
      valueField.setMargin(new Insets(0, 2, 0, 0));
      nameField.addActionListener(new NameFieldListener(this));
      typeLabel.setFont(new Font(stringTable[10], 0, 11));
      typeLabel.setToolTipText("");
      typeLabel.setText(stringTable[2]);
      typeField.setFont(new Font(stringTable[1], 0, 11));
      typeField.setMinimumSize(new Dimension(80, 18));
      typeField.setPreferredSize(new Dimension(80, 18));
      typeField.setEditable(false);
      valueLabel.setFont(new Font(stringTable[10], 0, 11));
      valueLabel.setText(stringTable[3]);
      valueField.setFont(new Font(stringTable[1], 0, 11));
      valueField.setMinimumSize(new Dimension(80, 18));
      valueField.setPreferredSize(new Dimension(80, 18));
      valueField.setEditable(false);
      // Each listener gets this panel so it can call back into its handlers; lookupButton is bound
      // to ToolbarActionForwarder, which calls onOpenLicense.
      addButton.addActionListener(new LookupListener(this));
      selectButton.addActionListener(new SelectButtonListener(this));
      firstButton.addActionListener(new FirstButtonListener(this));
      previousButton.addActionListener(new PreviousButtonListener(this));
      nextButton.addActionListener(new NextButtonListener(this));
      firstButton.setMinimumSize(new Dimension(20, 20));
      firstButton.setPreferredSize(new Dimension(20, 20));
      firstButton.setMargin(new Insets(0, 0, 0, 0));
      previousButton.setMinimumSize(new Dimension(20, 20));
      previousButton.setPreferredSize(new Dimension(20, 20));
      previousButton.setMargin(new Insets(0, 0, 0, 0));
      nextButton.setMinimumSize(new Dimension(20, 20));
      nextButton.setPreferredSize(new Dimension(20, 20));
      nextButton.setMargin(new Insets(0, 0, 0, 0));
      addButton.setMargin(new Insets(0, 0, 0, 0));
      addButton.setPreferredSize(new Dimension(20, 20));
      addButton.setMinimumSize(new Dimension(20, 20));
      selectButton.setPreferredSize(new Dimension(20, 20));
      selectButton.setMinimumSize(new Dimension(20, 20));
      lookupButton.setPreferredSize(new Dimension(20, 20));
      lookupButton.setMargin(new Insets(0, 0, 0, 0));
      lookupButton.addActionListener(new ToolbarActionForwarder(this));
      // All components sit in row 1, columns 1 to 14, with anchor 10 (CENTER) and fill 0 (NONE);
      // each label after the first has a 15-pixel left inset that spaces the label and field pairs
      // apart.
      this.add(codeLabel,
               new GridBagConstraints(1, 1, 1, 1, 0, 0.0D, 10, 0,
                                      new Insets(0, 5, 0, 5), 0, 0));
      this.add(codeField,
               new GridBagConstraints(2, 1, 1, 1, 0, 0.0D, 10, 0,
                                      new Insets(0, 0, 0, 0), 0, 0));
      this.add(nameLabel,
               new GridBagConstraints(3, 1, 1, 1, 0, 0.0D, 10, 0,
                                      new Insets(0, 15, 0, 5), 0, 0));
      this.add(nameField,
               new GridBagConstraints(4, 1, 1, 1, 0, 0.0D, 10, 0,
                                      new Insets(0, 0, 0, 0), 0, 0));
      this.add(typeLabel,
               new GridBagConstraints(5, 1, 1, 1, 0, 0.0D, 10, 0,
                                      new Insets(0, 15, 0, 5), 0, 0));
      this.add(typeField,
               new GridBagConstraints(6, 1, 1, 1, 0, 0.0D, 10, 0,
                                      new Insets(0, 0, 0, 0), 0, 0));
      this.add(valueLabel,
               new GridBagConstraints(7, 1, 1, 1, 0, 0.0D, 10, 0,
                                      new Insets(0, 15, 0, 5), 0, 0));
      // valueField is the only component with a non-zero weightx and anchor 17 (WEST), so it takes
      // all spare width and keeps the buttons packed at the right end.
      this.add(valueField,
               new GridBagConstraints(8, 1, 1, 1, 1.0D, 0.0D, 17, 0,
                                      new Insets(0, 0, 0, 0), 0, 0));
      // Icons are assigned by position, not by name: addButton gets clearIcon, firstButton
      // addIcon, previousButton deleteIcon and nextButton refreshIcon.
      addButton.setIcon(clearIcon);
      firstButton.setIcon(addIcon);
      previousButton.setIcon(deleteIcon);
      nextButton.setIcon(refreshIcon);
      lookupButton.setIcon(browseIcon);
      addButton.setToolTipText(stringTable[9]);
      selectButton.setToolTipText(stringTable[0]);
      firstButton.setToolTipText(stringTable[8]);
      previousButton.setToolTipText(stringTable[7]);
      nextButton.setToolTipText(stringTable[6]);
      lookupButton.setToolTipText(stringTable[4]);
      this.add(addButton,
               new GridBagConstraints(9, 1, 1, 1, 0, 0.0D, 10, 0,
                                      new Insets(0, 0, 0, 5), 0, 0));
      this.add(selectButton,
               new GridBagConstraints(10, 1, 1, 1, 0, 0.0D, 10, 0,
                                      new Insets(0, 0, 0, 5), 0, 0));
      this.add(lookupButton,
               new GridBagConstraints(11, 1, 1, 1, 0, 0.0D, 10, 0,
                                      new Insets(0, 0, 0, 5), 0, 0));
      this.add(firstButton,
               new GridBagConstraints(12, 1, 1, 1, 0, 0.0D, 10, 0,
                                      new Insets(0, 0, 0, 0), 0, 0));
      this.add(previousButton,
               new GridBagConstraints(13, 1, 1, 1, 0, 0.0D, 10, 0,
                                      new Insets(0, 5, 0, 0), 0, 0));
      this.add(nextButton,
               new GridBagConstraints(14, 1, 1, 1, 0, 0.0D, 10, 0,
                                      new Insets(0, 5, 0, 0), 0, 0));
   }


   void onClear(ActionEvent e) {
   }

   void onReset(ActionEvent e) {
   }

   /**
    * Looks up the PlanController stored under the property key at index 12 and forwards the action
    * code together with queryManager. When no controller is stored, the request is dropped
    * silently; a stored value of another type throws ClassCastException.
    */
   void performAction(int action) {
      PlanController dataController = (PlanController)queryManager.
                             getProperty(stringTable[12]);
      if (dataController != null) {
         dataController.performAction(action, this.queryManager);
      }
   }

   /**
    * Public entry point that sends action 2002 through the same PlanController lookup as the other
    * handlers.
    */
   public void triggerLookup(){
     performAction(2002);
   }

   /**
    * Takes the session map stored under Module.lmKey and the id stored under Module.moduleIdKey,
    * and maps that id to the session from ConnectionManager.getAnySession. It then fetches the
    * StudioAction registered under the prefix at index 13 plus the id. The action is stored under
    * its Integer code only if that code is absent, so repeated calls keep the first entry. Any
    * exception, such as a missing map or a null id, returns before action 1999 is sent and before
    * addButton is disabled.
    */
   void onAddLicense(ActionEvent e) {
      Map licenseMap = Module.licenseMap;
      try {
         Map session = (Map)licenseMap.get(Module.lmKey);
         Object key = licenseMap.get(Module.moduleIdKey);
         session.put(key,ConnectionManager.getAnySession());
         StudioAction action =
                            (StudioAction)StudioApplication.
                            getProperty(stringTable[13] + key.toString());
         Integer module = new Integer(action.getCode());
         if (!licenseMap.containsKey(module))
            licenseMap.put(module,action);
      }
      catch (Exception e2) {
         return;
      }
      this.performAction(1999);
      addButton.setEnabled(false);
   }

   void onSearch(ActionEvent e) {
      this.queryManager.performAction(lookupActionId);
   }

   void onPrevious(ActionEvent e) {
      this.performAction(1899);
   }

   void onNext(ActionEvent e) {
      this.performAction(2000);
   }

   /**
    * Makes the same license map update as onAddLicense. On success it sends 12012 directly to
    * queryManager instead of through performAction, and it leaves addButton enabled.
    */
   void onOpenLicense(ActionEvent e) {
      Map licenseMap = Module.licenseMap;
      try {
         Map session = (Map)licenseMap.get(Module.lmKey);
         Object key = licenseMap.get(Module.moduleIdKey);
         session.put(key,ConnectionManager.getAnySession());
         StudioAction action =
                            (StudioAction)StudioApplication.
                            getProperty(stringTable[13] + key.toString());
         Integer module = new Integer(action.getCode());
         if (!licenseMap.containsKey(module))
            licenseMap.put(module,action);
      }
      catch (Exception e2) {
         return;
      }
      this.queryManager.performAction(12012);
   }

   // First decoding step: single-character strings get their only char flipped.
   private static char[] toXorChars(String str) {
      char[] oldChar = str.toCharArray();
      int length;
      // The body returns on its first pass for any length other than 1, including 0, so those
      // arrays come back unchanged.
      do {
         length = oldChar.length;
         if (length != 1) {
            return oldChar;
         }
      }
      while (length == 0);
      // For a one-char input the char is XORed with 0x71 here, then XORed again with 59 at index 0
      // in decodeString.
      oldChar[0] ^= 0x71;
      return oldChar;
   }

   // Second decoding step: XOR each char with a repeating five-value key.
   private static String decodeString(char[] newChar) {

      // The key value is picked by n % 5: indexes 0 to 4 use 59, 113, 93, 73 and 113, so index 7
      // (7 % 5 = 2) uses 93. The array passed in is modified in place.
      int n = 0;
      while (n < newChar.length) {
         newChar[n] =
               (char)(newChar[n] ^ (n % 5 == 0 ? 59 : (n % 5 == 1 ? 113 :
            (n % 5 == 2 ? 93 : (n % 5 == 3 ? 73 : 113)))));
         n++;
      }
      // Interning makes each result the same reference as any equal interned string, such as a
      // literal.
      return new String(newChar).intern();
   }

}
