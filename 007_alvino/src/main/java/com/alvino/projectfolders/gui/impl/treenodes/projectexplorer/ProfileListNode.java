/*
 * A tree node that lists every login profile from ProfileManager as a ProfileNode child.
 * getChildren builds the array on first use or on refresh and otherwise returns the cached one.
 * Its two texts come from a position-keyed XOR decode in a static block, and refresh is the only
 * action it reports as supported.
 */
package com.alvino.projectfolders.gui.impl.treenodes.projectexplorer;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.db.ProfileManager;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.informix.dbobjects.InformixServer;
import com.alvino.projectfolders.gui.impl.treenodes.objectexplorer.ProjectsExplorerNode;

public class ProfileListNode extends ProjectDocumentNode {


  /**
   * Entry 0 is a property key and entry 1 is the caption.
   */
  private static String[] texts3;

  static {
    texts3 = new String[] { decode(""), decode("") };
  }

  public ProfileListNode(ProjectsExplorerNode node) {
    // The second parent argument is passed as null.
    super(node, null);
    // Under the first text key, the node stores the four InformixServer property names as a string
    // array.
    this.putProperty(texts3[0],
                     new String[] {InformixServer.PROPERTY_NAME, InformixServer.PROPERTY_SERVER,
                     InformixServer.PROPERTY_HOST, InformixServer.PROPERTY_VERSION});
  }



  public StudioAction[] getCustomActions2() {
        return null;
      }
  /**
   * This stays null until the first getChildren call and then caches the built nodes.
   */
  StudioNode[] profileNodes = null;

    public boolean allowsChildren() {
      return true;
    }

    public String getCaption() {
      return texts3[1];
    }

    public StudioNode[] getChildren(boolean refresh) {
      // The array is rebuilt only on refresh or on first use. If there are no profiles, an empty,
      // non-null array is cached, so ProfileManager is not asked again until a refresh.
      if (refresh || profileNodes == null) {
        LoginProfile[] profiles = ProfileManager.getAllProfiles();
        profileNodes = new StudioNode[profiles.length];
        for (int i = 0; i < profiles.length; i++) {

          // Each child wraps a profile together with that profile's own studio node; for example,
          // three profiles give a three-element array in the same order.
          profileNodes[i] = new ProfileNode(this,
                                            profiles[i].getStudioNode(),
                                            profiles[i]);
        }
      }
      return profileNodes;
    }

    public boolean isActionSupported(int actionCode) {
      // Only OBJECT_REFRESH returns true; every other code falls through to false.
      switch (actionCode) {
          case ActionPool.OBJECT_REFRESH:
        return true;
      }
      return false;
    }

    // rolling five-value XOR key
    private static String decode(String str) {
      char[] chars = str.toCharArray();
      int index = 0;
      while (index < chars.length) {
        int key;
        // For example, index 4 takes the default branch, so that character is XORed with 124.
        switch (index % 5) {
          case 0:
            key = 127;
            break;
          case 1:
            key = 122;
            break;
          case 2:
            key = 41;
            break;
          case 3:
            key = 58;
            break;
          default:
            key = 124;
            break;
        }
        chars[index] = (char) (chars[index] ^ key);
        index++;
      }
      return new String(chars).intern();
    }
}
