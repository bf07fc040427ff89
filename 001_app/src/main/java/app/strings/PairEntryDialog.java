/*
 * A modal Swing dialog that shows two ModuleTab reports in a split pane, checks the entry typed
 * into leftArea and sorts the entry in rightArea. The constructor builds everything through
 * initLayout. onOk runs validateLines and then splitPrimaryLines, and disposes only when both
 * return true. validateLines classifies the entry by its first character against three prefix sets
 * and records accepted entries in firstMatches, secondMatches and pending, which buildResult later
 * joins into one string. Most methods read ApplicationContext.mode, and the paths described below
 * are the ones taken when it is zero.
 */
package app.strings;

import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.HintTextArea;
import com.alvino.ifxstudio.util.SSJEDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class PairEntryDialog extends SSJEDialog {
   /**
    * One GridBagLayout instance serves leftPanel, rightPanel and the content pane; GridBagLayout
    * stores constraints per component, so sharing it works as long as each component sits in only
    * one of those containers.
    */
   GridBagLayout layout = new GridBagLayout();
   HintTextArea leftHint = new HintTextArea();
   JScrollPane leftScroll = new JScrollPane();
   JTextArea leftArea = new JTextArea();

   HintTextArea rightHint = new HintTextArea();
   JScrollPane rightScroll = new JScrollPane();
   JTextArea rightArea = new JTextArea();

   JButton okButton = new JButton();
   JButton cancelButton = new JButton();

   /**
    * Entries taken from a text area for the current check; validateLines and splitPrimaryLines
    * each clear and refill it, so after onOk it holds the rightArea entry unless rightArea was
    * empty.
    */
   Vector lines = new Vector();
   /**
    * Maps a type name, or a stored reading that replaced it, to the kind 1 entry accepted for it;
    * buildResult walks its keys.
    */
   HashMap firstMatches = new HashMap();
   /**
    * Same for kind 2 entries; a second kind 2 entry under an existing name aborts validation.
    */
   HashMap secondMatches = new HashMap();
   /**
    * Holds kind 3 entries under one decoded constant key, so at most one such entry is kept.
    */
   HashMap pending = new HashMap();
   /**
    * Filled by parseReading under its key argument and looked up by validateLines with the entry
    * text; validateLines never clears it, so values persist across checks on the same dialog.
    */
   HashMap readings = new HashMap();

   /**
    * Static, so the lists built by splitPrimaryLines are shared by every instance and outlive
    * disposal; each call clears both first.
    */
   static Vector primaryItems = new Vector();
   static Vector secondaryItems = new Vector();
   Vector results = new Vector();
   /**
    * Starts true; validateLines and splitPrimaryLines set it to false as their first step.
    */
   boolean modified = true;

   JPopupMenu leftPopup = new JPopupMenu();

   JSplitPane splitPane = new JSplitPane();
   JPanel leftPanel = new JPanel();
   JPanel rightPanel = new JPanel();

   /**
    * Owner for most error dialogs; detachLeftScroll replaces it with leftScroll.
    */
   Component parentComponent = this;
   JPopupMenu rightPopup = new JPopupMenu();
   /**
    * These actions feed the popups in initLayout: the first three go on leftPopup and the last two
    * on rightPopup, each relabelled with a decoded string.
    */
   Action copyAction = new CopyAction(this);
   Action pasteAction = new PasteAction(this);
   Action clearAction = new SelectAllAction(this);
   Action selectAllAction = new AltCopyAction(this);
   Action deleteAction = new AltPasteAction(this);

   Border rightEtchedBorder;
   TitledBorder rightBorder;
   Border leftEtchedBorder;
   TitledBorder leftBorder;

   static final PrintStream out = System.out;

   // XOR-decodes an obfuscated string literal with a five-value repeating key.
   static private String decodeString(String encoded) {
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int index = 0;
      // For length 1 the XOR step runs first; otherwise the end test runs first, so an empty array
      // comes back unchanged and each character of a longer one is XORed exactly once, in order.
      boolean checkEnd = length != 1;

      while(true) {
         if(checkEnd) {
            if(index >= length) {
               return new String(chars);
            }

            checkEnd = false;
            continue;
         }

         char[] target = chars;
         int position = index;

         while(true) {
            char value = target[position];
            int key;
            // The key depends only on position modulo 5; for example index 7 gives 7 % 5 = 2 and
            // key 49, the same key as index 2.
            switch(index % 5) {
            case 0:
               key = 103;
               break;
            case 1:
               key = 1;
               break;
            case 2:
               key = 49;
               break;
            case 3:
               key = 37;
               break;
            default:
               key = 32;
               break;
            }

            // XOR with the same key undoes itself, so running a result through this routine again
            // restores its input.
            target[position] = (char)(value ^ key);
            ++index;
            if(length != 0) {
               checkEnd = true;
               break;
            }

            target = chars;
            position = length;
         }
      }
   }

   /**
    * Uses the studio's current frame as owner; any exception during setup is printed and the
    * partly built dialog is still returned.
    */
   public PairEntryDialog() {
      super(StudioApplication.getCurrentFrame());

      try {
         this.setSize(600, 600);
         // A null reference component centres the dialog on the screen.
         this.setLocationRelativeTo((Component)null);
         this.initLayout();
         this.setTitle(decodeString(""));
         // Runs after initLayout, so 275 replaces the 20 set there.
         this.splitPane.setDividerLocation(275);
         // Modal, so setVisible(true) blocks the caller until the dialog is disposed.
         this.setModal(true);
      } catch (Exception ex) {
         ex.printStackTrace();
      }

   }

   /**
    * Builds the component tree, wires buttons and mouse listeners, and fills both text areas from
    * ModuleTab at construction time; it runs before the constructor sets the title and final
    * divider position.
    */
   private void initLayout() throws Exception {
      this.rightEtchedBorder = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
      this.rightBorder = new TitledBorder(this.rightEtchedBorder, decodeString(""));
      this.leftEtchedBorder = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
      this.leftBorder = new TitledBorder(this.leftEtchedBorder, decodeString(""));
      this.leftPanel.setLayout(this.layout);
      this.rightPanel.setLayout(this.layout);
      this.leftHint.setText(decodeString(""));
      this.rightHint.setText(decodeString(""));
      this.getContentPane().setLayout(this.layout);
      this.okButton.setText(decodeString(""));
      this.okButton.addActionListener(new MainWindowSecondaryListener(this));
      this.cancelButton.setText(decodeString(""));
      this.cancelButton.addActionListener(new MainWindowPrimaryListener(this));
      // Orientation 0 is JSplitPane.VERTICAL_SPLIT, so the two panels are stacked one above the
      // other.
      this.splitPane.setOrientation(0);
      this.leftHint.setLineWrap(true);
      this.leftHint.setWrapStyleWord(true);
      this.leftHint.setEditable(false);
      this.rightArea.addMouseListener(new PanelPressReleaseListener(this));
      this.leftArea.addMouseListener(new PanelSecondaryPressReleaseListener(this));
      this.rightPanel.setBorder(this.rightBorder);
      this.leftPanel.setBorder(this.leftBorder);
      // Anchor 18 is NORTHWEST and fill 1 is BOTH; the split pane spans both columns of row 0 and
      // takes all spare space through its 1.0 weights.
      this.getContentPane().add(this.splitPane, new GridBagConstraints(0, 0, 2, 1, 1.0D, 1.0D, 18, 1, new Insets(5, 5, 5, 5), 0, 0));
      this.splitPane.add(this.leftPanel, decodeString(""));
      this.splitPane.add(this.rightPanel, decodeString(""));
      // In each panel the hint sits in row 0 with no weight and the scroll pane in row 1 with
      // weight 1.0, so resizing grows only the text area.
      this.leftPanel.add(this.leftHint, new GridBagConstraints(0, 0, 2, 1, 0.0D, 0.0D, 18, 1, new Insets(5, 5, 5, 5), 0, 0));
      this.leftPanel.add(this.leftScroll, new GridBagConstraints(0, 1, 2, 1, 1.0D, 1.0D, 10, 1, new Insets(5, 5, 5, 5), 0, 0));
      this.rightPanel.add(this.rightHint, new GridBagConstraints(0, 0, 2, 1, 0.0D, 0.0D, 18, 1, new Insets(5, 5, 5, 5), 0, 0));
      this.rightPanel.add(this.rightScroll, new GridBagConstraints(0, 1, 2, 1, 1.0D, 1.0D, 10, 1, new Insets(5, 5, 5, 5), 0, 0));
      // OK is in column 1 and cancel in column 0; column 0 takes all spare width (weightx 1.0) and
      // anchors cancel NORTHEAST (12), so both buttons sit side by side at the right edge.
      this.getContentPane().add(this.okButton, new GridBagConstraints(1, 2, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(5, 5, 5, 5), 0, 0));
      this.getContentPane().add(this.cancelButton, new GridBagConstraints(0, 2, 1, 1, 1.0D, 0.0D, 12, 0, new Insets(5, 5, 5, 5), 0, 0));
      this.leftScroll.getViewport().add(this.leftArea, (Object)null);
      this.rightScroll.getViewport().add(this.rightArea, (Object)null);
      this.splitPane.setDividerLocation(20);
      // Both areas start with the caret at 0 so each view opens scrolled to the top.
      this.rightArea.setText(ModuleTab.buildPendingReport());
      this.leftArea.setText(ModuleTab.buildFullReport());
      this.leftArea.setCaretPosition(0);
      this.rightArea.setCaretPosition(0);
      // JPopupMenu.add(Action) returns the created JMenuItem, whose label is then replaced.
      this.leftPopup.add(this.copyAction).setText(decodeString(""));
      this.leftPopup.add(this.pasteAction).setText(decodeString(""));
      this.leftPopup.add(this.clearAction).setText(decodeString(""));
      this.rightPopup.add(this.selectAllAction).setText(decodeString(""));
      this.rightPopup.add(this.deleteAction).setText(decodeString(""));
   }

   /**
    * While BuildInfo reports a beta build, only an information message (type 1) appears and the
    * dialog stays open. Otherwise the leftArea check runs first and the rightArea split only if it
    * passes; the dialog is disposed only when both return true.
    */
   void onOk(ActionEvent event) {
      if(BuildInfo.isBetaEnabled()) {
         JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), decodeString(""), StudioApplication.getTitle(), 1);
      } else if(this.validateLines()) {
         if(this.splitPrimaryLines()) {
            this.dispose();
         }
      }
   }

   /**
    * Enables or disables leftArea. With mode 0, disabling sets one UIManager colour as the
    * background and returns without scheduling anything, while enabling sets another colour and
    * then queues MainWindowStartRunnable on the event dispatch thread. With any other mode the
    * colours are skipped and the runnable is always queued.
    */
   void setEditorEnabled(boolean enabled) {
      int flag = ApplicationContext.mode;
      this.leftArea.setEnabled(enabled);
      if(flag == 0) {
         if(!enabled) {
            this.leftArea.setBackground(UIManager.getColor(decodeString("")));
            if(flag == 0) {
               return;
            }
         }

         this.leftArea.setBackground(UIManager.getColor(decodeString("")));
      }

      SwingUtilities.invokeLater(new MainWindowStartRunnable(this));
   }

   void focusEditor() {
      this.leftArea.requestFocus();
   }

   /**
    * Checks the leftArea entry against every supported type and records where it fits. It returns
    * false right after showing an error dialog (type 0) on the first fatal case, and true
    * otherwise, even when non-fatal problems were collected.
    */
   boolean validateLines() {
      int flag = ApplicationContext.mode;
      this.modified = false;
      String text = this.leftArea.getText();
      if(flag == 0) {
         // Empty text is rejected before trimming; text made only of spaces passes here and is
         // then judged by isValidEntry after trimming.
         if(text.length() == 0) {
            JOptionPane.showMessageDialog(this.parentComponent, decodeString(""), decodeString(""), 0);
            return false;
         }

         text = this.leftArea.getText().trim();
      }

      String input = text;
      this.lines.removeAllElements();
      // The whole trimmed text becomes the single entry when isValidEntry accepts it, so lines
      // holds zero or one element here.
      int count = ApplicationContext.isValidEntry(input) ? 1 : 0;
      Vector candidates;
      collect: {
         if(flag == 0) {
            if(count != 0) {
               this.lines.add(input);
            }

            candidates = this.lines;
            if(flag != 0) {
               break collect;
            }

            count = candidates.size();
         }

         if(count == 0) {
            JOptionPane.showMessageDialog(this.parentComponent, decodeString(""), decodeString(""), 0);
            return false;
         }

         // Types are fetched only once an entry exists; each entry is then tried against every
         // type in list order.
         candidates = ModuleTab.getSupportedTypes();
      }

      Vector types = candidates;
      // readings is not cleared along with these three maps.
      this.firstMatches.clear();
      this.secondMatches.clear();
      this.pending.clear();
      int lineIndex = 0;
      boolean atBound = flag == 0;

      while(true) {
         if(!atBound) {
            // First pass: an entry that isLegacyKey flags aborts the whole check with a message
            // that names the entry.
            boolean legacy = ModuleTab.isLegacyKey((String)this.lines.elementAt(lineIndex));
            if(flag != 0) {
               return legacy;
            }

            if(legacy) {
               JOptionPane.showMessageDialog(this.parentComponent, new StringBuffer().append(decodeString("")).append(this.lines.elementAt(lineIndex)).append(decodeString("")).append(decodeString("")).toString(), decodeString(""), 0);
               return false;
            }
         } else {
            if(lineIndex < this.lines.size()) {
               atBound = false;
               continue;
            }

            // Second pass; problems collects non-fatal messages from checkModuleKey, shown
            // together as one warning at the end.
            StringBuffer problems = new StringBuffer();
            String typeName = null;
            String reading = null;
            String line = null;
            int entryIndex = 0;
            if(flag == 0) {
               entries:
               while(true) {
                  int total;
                  if(entryIndex >= this.lines.size()) {
                     // Summary after the last entry. If firstMatches is empty, secondMatches is
                     // not, and the full report is empty, an error dialog is shown, but the method
                     // still goes on to the problems warning (type 2) and returns true.
                     total = this.firstMatches.size();
                     if(flag == 0) {
                        summary: {
                           if(flag == 0) {
                              if(total == 0) {
                                 total = this.secondMatches.size();
                                 if(flag != 0) {
                                    break summary;
                                 }

                                 if(total > 0) {
                                    total = ModuleTab.buildFullReport().length();
                                    if(flag != 0) {
                                       break summary;
                                    }

                                    if(total == 0) {
                                       JOptionPane.showMessageDialog(this.parentComponent, decodeString(""), decodeString(""), 0);
                                    }
                                 }
                              }

                              total = problems.length();
                              if(flag != 0) {
                                 return (total & 1) != 0;
                              }
                           }
                        }

                        if(total > 0) {
                           JOptionPane.showMessageDialog(this, new StringBuffer().append(decodeString("")).append((Object)problems).toString(), StudioApplication.getTitle(), 2);
                        }

                        return true;
                     }
                  } else {
                     total = 0;
                  }

                  int typeIndex = total;
                  boolean typeBound = flag == 0;

                  while(true) {
                     boolean nextLine;
                     if(typeBound) {
                        if(typeIndex < types.size()) {
                           typeBound = false;
                           continue;
                        }

                        nextLine = true;
                     } else {
                        typeName = (String)types.elementAt(typeIndex);
                        line = (String)this.lines.elementAt(entryIndex);
                        // A reading stored earlier by parseReading for this entry text, or null.
                        reading = (String)this.readings.get(line);
                        nextLine = false;
                     }

                     while(true) {
                        if(nextLine) {
                           if(flag == 0) {
                              ++entryIndex;
                              continue entries;
                           }

                           nextLine = false;
                           continue;
                        }

                        String current = line;
                        if(flag == 0) {
                           // An entry that validateLicenseKey accepts against this decoded
                           // constant is never stored. The first registered ExtensionLibrary is
                           // asked for a Boolean; a null or empty array or any exception leaves it
                           // FALSE. One of two messages is shown depending on that value, and the
                           // next entry begins without trying further types.
                           if(ModuleTab.validateLicenseKey(current, decodeString(""))) {
                              ExtensionLibrary[] libraries = (ExtensionLibrary[])StudioApplication.getProperty(decodeString(""));
                              Boolean available = Boolean.FALSE;

                              try {
                                 Object result = libraries;
                                 if(flag == 0) {
                                    if(result != null) {
                                       result = libraries[0].invokeMethod(0, null, decodeString(""));
                                       available = (Boolean)result;
                                    }
                                 } else {
                                    available = (Boolean)result;
                                 }
                              } catch (Exception ex) {
                              }

                              String message = decodeString("");
                              if(flag == 0) {
                                 if(!available) {
                                    message = decodeString("");
                                 }

                                 JOptionPane.showMessageDialog(this.parentComponent, message, decodeString(""), 0);
                              }

                              if(flag == 0) {
                                 nextLine = true;
                                 continue;
                              }
                           }

                           current = reading;
                        }

                        if(flag == 0) {
                           // A stored reading replaces the type name used for the key check and as
                           // the map key below, while the kind 1 duplicate test still uses the
                           // type from the list.
                           if(current != null) {
                              typeName = reading;
                           }

                           current = line.substring(0, 1);
                        }

                        String prefix = current;
                        // kind: 1, 2 or 3 depending on which prefix set the first character belongs to
                        int kind = -1;
                        // Sets are tried in the order codePrefixA, codePrefixC, codePrefixB, and
                        // the first hit wins; indexOf > -1 means the character occurs in that set
                        // string. A character in none of them leaves kind at -1, so that entry is
                        // never stored and every type is simply tried.
                        int found = ModuleTab.codePrefixA.indexOf(prefix);
                        int limit = -1;
                        classify: {
                           resolved: {
                              matched: {
                                 secondSet: {
                                    if(flag == 0) {
                                       if(found > limit) {
                                          kind = 1;
                                          if(flag == 0) {
                                             break matched;
                                          }
                                       }

                                       found = ModuleTab.codePrefixC.indexOf(prefix);
                                       limit = -1;
                                       if(flag != 0) {
                                          break secondSet;
                                       }
                                    }

                                    if(found > limit) {
                                       kind = 2;
                                       if(flag == 0) {
                                          break matched;
                                       }
                                    }

                                    found = ModuleTab.codePrefixB.indexOf(prefix);
                                    limit = -1;
                                 }

                                 if(flag != 0) {
                                    break resolved;
                                 }

                                 if(found > limit) {
                                    kind = 3;
                                 }
                              }

                              found = kind;
                              if(flag != 0) {
                                 break classify;
                              }

                              limit = 3;
                           }

                           // Kind 3 entries go into pending under one fixed key whether or not the
                           // later key check passes; a different entry already there is fatal, and
                           // the same entry is just stored again.
                           if(found == limit) {
                              Object existing = this.pending.get(decodeString(""));
                              if(flag == 0) {
                                 if(existing != null) {
                                    Object previous = this.pending.get(decodeString(""));
                                    if(flag == 0) {
                                       if(!previous.equals(line)) {
                                          JOptionPane.showMessageDialog(this.parentComponent, decodeString(""), decodeString(""), 0);
                                          return false;
                                       }

                                       this.pending.put(decodeString(""), line);
                                    }
                                 } else {
                                    this.pending.put(decodeString(""), line);
                                 }
                              }
                           }

                           // From here on the entry must pass validateLicenseKey for this type
                           // name; otherwise the next type is tried.
                           found = ModuleTab.validateLicenseKey(line, typeName) ? 1 : 0;
                        }

                        if(flag == 0) {
                           if(found == 0) {
                              break;
                           }

                           found = kind;
                        }

                        int expected = 1;
                        if(flag == 0) {
                           if(found == expected) {
                              Component owner = this;
                              if(flag != 0) {
                                 JOptionPane.showMessageDialog(owner, decodeString(""), decodeString(""), 0);
                                 return false;
                              }

                              // Kind 1: a second kind 1 entry for the same listed type is fatal.
                              // The entry is stored only if checkModuleKey does not throw. An
                              // exception with a message adds a line to problems, and one with a
                              // null or empty message is dropped; either way the entry is left out
                              // and the next entry begins.
                              if(((PairEntryDialog)owner).firstMatches.get(types.elementAt(typeIndex)) != null) {
                                 owner = this.parentComponent;
                                 JOptionPane.showMessageDialog(owner, decodeString(""), decodeString(""), 0);
                                 return false;
                              }

                              try {
                                 ModuleTab.checkModuleKey(typeName, line);
                              } catch (Exception ex) {
                                 String message = ex.getMessage();
                                 String detail = message;
                                 if(flag == 0) {
                                    if(detail == null) {
                                       nextLine = true;
                                       continue;
                                    }

                                    detail = message;
                                 }

                                 if(detail.length() <= 0) {
                                    nextLine = true;
                                    continue;
                                 }

                                 problems.append(message).append('\n');
                                 if(flag == 0) {
                                    nextLine = true;
                                    continue;
                                 }
                              }

                              // Storing a kind 1 entry ends the type loop for that entry, so it is
                              // recorded under the first type that accepts it.
                              this.firstMatches.put(typeName, line);
                              if(flag == 0) {
                                 nextLine = true;
                                 continue;
                              }
                           }

                           found = kind;
                           expected = 2;
                        }

                        if(found != expected) {
                           break;
                        }

                        // Kind 2: stored under the type name unless that name is already taken,
                        // which is fatal, and then the next entry begins. Kind 3 and unclassified
                        // entries fall through to the next type.
                        Object existing = this.secondMatches.get(typeName);
                        if(flag == 0) {
                           if(existing != null) {
                              JOptionPane.showMessageDialog(this.parentComponent, decodeString(""), decodeString(""), 0);
                              return false;
                           }

                           this.secondMatches.put(typeName, line);
                        }

                        if(flag != 0) {
                           break;
                        }

                        nextLine = true;
                     }

                     ++typeIndex;
                     typeBound = true;
                  }
               }
            }
         }

         ++lineIndex;
         atBound = true;
      }
   }

   /**
    * Sorts the rightArea entry into the static lists by kind: 1 goes to primaryItems, 2 to
    * secondaryItems, anything else to neither. Empty text returns true with both lists and results
    * cleared but lines left untouched. Text that isValidEntry rejects shows an error and returns
    * false. No key checks are made here.
    */
   boolean splitPrimaryLines() {
      int flag = ApplicationContext.mode;
      this.modified = false;
      String text = this.rightArea.getText().trim();
      primaryItems.clear();
      secondaryItems.clear();
      this.results.clear();
      int count = text.length();
      if(flag == 0) {
         if(count == 0) {
            return true;
         }

         this.lines.removeAllElements();
         count = ApplicationContext.isValidEntry(text) ? 1 : 0;
      }

      Vector candidates;
      collect: {
         if(flag == 0) {
            if(count != 0) {
               this.lines.add(text);
            }

            candidates = this.lines;
            if(flag != 0) {
               break collect;
            }

            count = candidates.size();
         }

         if(count == 0) {
            JOptionPane.showMessageDialog(this.parentComponent, decodeString(""), decodeString(""), 0);
            return false;
         }

         candidates = ModuleTab.getSupportedTypes();
      }

      int lineIndex = 0;
      boolean atBound = flag == 0;

      while(true) {
         if(atBound) {
            if(lineIndex >= this.lines.size()) {
               return true;
            }

            atBound = false;
            continue;
         }

         // Same first-character classification as in validateLines, so the two methods agree on
         // kinds.
         String prefix = ((String)this.lines.elementAt(lineIndex)).substring(0, 1);
         int kind = -1;
         int found = ModuleTab.codePrefixA.indexOf(prefix);
         int limit = -1;
         classify: {
            matched: {
               if(flag == 0) {
                  if(found > limit) {
                     kind = 1;
                     if(flag == 0) {
                        break matched;
                     }
                  }

                  found = ModuleTab.codePrefixC.indexOf(prefix);
                  limit = -1;
               }

               if(flag == 0) {
                  if(found > limit) {
                     kind = 2;
                     if(flag == 0) {
                        break matched;
                     }
                  }

                  found = ModuleTab.codePrefixB.indexOf(prefix);
                  limit = -1;
                  if(flag != 0) {
                     break classify;
                  }
               }

               if(found > limit) {
                  kind = 3;
               }
            }

            found = kind;
            limit = 1;
         }

         store: {
            if(flag == 0) {
               if(found == limit) {
                  primaryItems.add(this.lines.elementAt(lineIndex));
                  if(flag == 0) {
                     break store;
                  }
               }

               found = kind;
               if(flag != 0) {
                  break store;
               }

               limit = 2;
            }

            if(found == limit) {
               secondaryItems.add(this.lines.elementAt(lineIndex));
            }
         }

         ++lineIndex;
         atBound = true;
      }
   }

   /**
    * Takes text from just after startMarker, or from 0 when startMarker is null, up to the first
    * occurrence of key, and stores under key the label that ModuleTab's label map gives for a
    * number range in that section. key must occur at or after that start, or substring throws
    * StringIndexOutOfBoundsException; an absent startMarker gives a start equal to its length
    * minus one.
    */
   void parseReading(String text, String key, String startMarker) {
      int flag = ApplicationContext.mode;
      int start = 0;
      String section = startMarker;
      if(flag == 0) {
         if(section != null) {
            start = text.indexOf(startMarker) + startMarker.length();
         }

         section = text.substring(start, text.indexOf(key));
      }

      String body = section;
      int position = body.length() - 1;
      boolean atBound = flag == 0;

      // scans backwards for "<number>-<number>" ranges and records their labels
      while(true) {
         scan: {
            if(atBound) {
               if(position > 0) {
                  atBound = false;
                  continue;
               }

               if(flag == 0) {
                  return;
               }
            } else {
               // Each '-' (45) is a candidate. The nearest space before it and the next space
               // after it bound the range, and both sides must parse as ints. Tracing "a 3-7 b
               // 10-20 c": the scan meets "10-20" first and then "3-7", which overwrites it, so
               // the earliest range in the section wins. A range with no space after it, or with
               // an empty side, is skipped.
               int current = body.charAt(position);
               if(flag == 0) {
                  if(current != 45) {
                     break scan;
                  }

                  current = this.lastIndexOfChar(body, position, ' ');
               }

               int spaceIndex = current;
               if(spaceIndex > -1) {
                  try {
                     Integer.parseInt(body.substring(spaceIndex + 1, position));
                  } catch (Exception ex) {
                     break scan;
                  }

                  int end = body.indexOf(32, position);
                  if(end > -1) {
                     try {
                        Integer.parseInt(body.substring(position + 1, end));
                     } catch (Exception ex) {
                        break scan;
                     }

                     String range = body.substring(spaceIndex, end);
                     // The map key is the range with its leading space trimmed; a range missing
                     // from the map stores null, which validateLines treats as no reading.
                     String label = (String)ModuleTab.createLabelMap().get(range.trim());
                     this.readings.put(key, label);
                  }
               }
            }
         }

         --position;
         atBound = true;
      }
   }

   /**
    * Returns the highest index from start down to 1 that holds target, or -1; index 0 is never
    * examined. For "a b" with start 2 it checks 'b', then the space at 1, and returns 1; for " ab"
    * it returns -1 even though a space sits at 0.
    */
   int lastIndexOfChar(String text, int start, char target) {
      int flag = ApplicationContext.mode;
      int position = start;
      boolean atBound = flag == 0;

      while(true) {
         int value;
         if(atBound) {
            if(position > 0) {
               atBound = false;
               continue;
            }

            value = -1;
            if(flag == 0) {
               return value;
            }
         } else {
            value = text.charAt(position);
            if(flag != 0) {
               return value;
            }
         }

         if(value == target) {
            return position;
         }

         --position;
         atBound = true;
      }
   }

   /**
    * Hands out leftScroll and makes it the owner of later error dialogs that use parentComponent.
    */
   public JScrollPane detachLeftScroll() {
      this.parentComponent = this.leftScroll;
      this.getContentPane().remove(this.leftScroll);
      return this.leftScroll;
   }

   /**
    * Disposes without clearing the result maps or static lists, so they keep whatever the last
    * check left.
    */
   void onCancel(ActionEvent event) {
      this.dispose();
   }

   /**
    * Joins the results of validateLines into one string. For each key in firstMatches it appends
    * that key's category name from ModuleTab's map and the stored entry, then the same category
    * with the secondMatches entry when that map also has the key; keys found only in secondMatches
    * are left out. The pending entry, if any, follows, then a closing constant.
    */
   public String buildResult() {
      int flag = ApplicationContext.mode;
      // Keys come in HashMap iteration order, which is unspecified, so the order of segments can
      // change between runs.
      Iterator iterator = this.firstMatches.keySet().iterator();
      HashMap categories = ModuleTab.createCategoryMap();
      Object result = decodeString("");

      while(true) {
         int remaining = iterator.hasNext() ? 1 : 0;
         while(remaining == 0) {
            remaining = this.pending.size();
            if(flag == 0) {
               // pending is read through its single fixed key.
               if(remaining > 0) {
                  result = new StringBuffer().append((String)result).append(decodeString("")).append(this.pending.get(decodeString(""))).append(decodeString("")).toString();
               }

               return new StringBuffer().append((String)result).append(decodeString("")).toString();
            }
         }

         String key = (String)iterator.next();
         String firstValue = (String)this.firstMatches.get(key);
         Object value = firstValue;
         boolean second = flag != 0;

         // With mode 0 the first pass appends the firstMatches segment, the second appends the
         // secondMatches one if present, and the loop then ends for this key.
         while(true) {
            if(second) {
               if(value != null) {
                  value = new StringBuffer().append((String)result).append(decodeString("")).append(categories.get(key)).append(decodeString("")).append(this.secondMatches.get(key)).append(decodeString("")).toString();
                  if(flag == 0) {
                     result = value;
                     break;
                  }

                  second = false;
                  continue;
               }

               break;
            }

            if(value == null) {
               break;
            }

            result = new StringBuffer().append((String)result).append(decodeString("")).append(categories.get(key)).append(decodeString("")).append(firstValue).append(decodeString("")).toString();
            value = this.secondMatches.get(key);
            second = true;
         }
      }
   }

   void onRightAreaMouse(MouseEvent event) {
      this.showRightPopup(event);
   }

   void showRightPopup(MouseEvent event) {
      // isPopupTrigger is platform dependent, true on press on some systems and on release on
      // others, so both kinds of event must reach this test for the menu to open everywhere.
      if(event.isPopupTrigger()) {
         this.rightPopup.show(this.rightArea, event.getX(), event.getY());
      }

   }

   void onLeftAreaMouse(MouseEvent event) {
      this.showLeftPopup(event);
   }

   /**
    * Same rule as showRightPopup, for leftArea and leftPopup.
    */
   void showLeftPopup(MouseEvent event) {
      if(event.isPopupTrigger()) {
         this.leftPopup.show(this.leftArea, event.getX(), event.getY());
      }

   }
}
