/*
 * Adds deployment actions to the studio's multi-object action framework. It lists three
 * StudioAction objects, but only the two deploy IDs are reported as supported or enabled, or acted
 * on; any other ID, including the extra action's ID 4, gives false or 0. Support also needs
 * DeploymentObjects to accept the selected nodes. Performing an action copies the nodes into a
 * DatabaseObject array and opens DeployWizard, using openForObjects for deploy-all and openWizard
 * for a single deploy.
 */
package com.alvino.deploymentmanager;

import com.alvino.deploymentmanager.wizard.DeployWizard;
import com.alvino.ifxstudio.api.action.MultiObjectActionProcessor;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.util.IconLoader;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class DeploymentActionProcessor implements
  MultiObjectActionProcessor
{
  /**
   * These IDs are used both to build the actions below and in every ID check in this class.
   */
  static final int ACTION_DEPLOY = 7711;
  static final int ACTION_DEPLOY_ALL = 7712;

  /**
   * Static, so every processor instance shares this one action object; bound to Alt+E.
   */
  static StudioAction deployAction = new StudioAction(ACTION_DEPLOY,
    decode(""), decode(""), decode(""),

    Module.documentIcon,
    KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.ALT_MASK));

  /**
   * Bound to Alt+P; its icon comes from IconFactory rather than from Module.
   */
  static StudioAction deployAllAction = new StudioAction(ACTION_DEPLOY_ALL,
    decode(""), decode(""), decode(""),
    IconFactory.getIcon(decode("")),
    KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.ALT_MASK));

  /**
   * Per-instance action with ID 4 and no key stroke; getMultiObjectActions lists it, but every
   * check below rejects its ID.
   */
  StudioAction extraAction = new StudioAction(4, decode(""),
    null, decode(""),
    IconLoader.getIcon(decode("")), (KeyStroke)null);

  StudioAction[] actions = { deployAction, deployAllAction, this.extraAction };

  public StudioAction[] getMultiObjectActions() { return this.actions; }


  public boolean isMultiObjectActionSupported(int actionId, StudioNode[] nodes)
  {
    // Unknown IDs are refused before any node check, so DeploymentObjects only ever sees nodes for
    // the two deploy actions.
    if ((ACTION_DEPLOY != actionId) && (ACTION_DEPLOY_ALL != actionId)) {
      return false;
    }
    return DeploymentObjects.areSupportedNodes(nodes);
  }

  public boolean isMultiObjectActionEnabled(int actionId, StudioNode[] nodes)
  {
    if ((ACTION_DEPLOY != actionId) && (ACTION_DEPLOY_ALL != actionId)) {
      return false;
    }
    // Any deploy ID counts as enabled whatever the nodes are; node filtering happens only in
    // isMultiObjectActionSupported.
    return true;
  }


  public int performMultiObjectAction(int actionId, StudioNode[] nodes)
  {
    if ((ACTION_DEPLOY != actionId) && (ACTION_DEPLOY_ALL != actionId)) {
      return 0;
    }
    // The array is sized to the selection, so the wizard receives one object per selected node in
    // the same order.
    DatabaseObject[] objects = new DatabaseObject[nodes.length];

    for (int index = 0; index < nodes.length; index++) {
      // A null element fails the instanceof test, so the method returns 0 and no wizard opens.
      if (!(nodes[index] instanceof StudioNode)) return 0;
      objects[index] = ((DatabaseObject)nodes[index]);
    }


    // For example, action 7712 opens openForObjects and returns 1, action 7711 falls through to
    // openWizard and returns 1, and 4 already returned 0 above.
    if (ACTION_DEPLOY_ALL == actionId) { DeployWizard.openForObjects(objects);return 1;
    }
    DeployWizard.openWizard(objects); return 1;
  }

  // Decodes an obfuscated string literal with a rotating XOR key.
  private static String decode(String text)
  {
    char[] chars = text.toCharArray();
    int length = chars.length;
    int index = 0;
    boolean checkEnd = length != 1;
    while (true) {
      if (checkEnd) {
        if (index >= length) {
          return new String(chars);
        }
        checkEnd = false;
        continue;
      }
      char[] buffer = chars;
      int position = index;
      while (true) {
        int value = buffer[position];
        switch (index % 5) {
        case 0: 
          value ^= 0x79;
          break;
        case 1: 
          value ^= 0x54;
          break;
        case 2: 
          value ^= 0xC;
          break;
        case 3: 
          value ^= 0x33;
          break;
        default: 
          value ^= 0x3A;
        }
        buffer[position] = ((char)value);
        index++;
        if (length != 0) {
          checkEnd = true;
          break;
        }
        buffer = chars;
        position = length;
      }
    }
  }
}
