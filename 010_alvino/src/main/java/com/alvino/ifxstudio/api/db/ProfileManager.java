/*
 * Keeps one process-wide registry of login profiles and of named profile groups, and reports each
 * change to registered listeners as a numbered ProfileActionEvent. Profiles sit in a static vector
 * that every static method shares. Group names sit in a string-list configuration parameter that
 * is registered with ConfigurationManager when the class loads. Lookups filter the vector by host,
 * group or environment parameter, and getBestProfile ranks the matches by live connections, last
 * access and usage. Export writes profiles, custom variables and groups to a config file, import
 * reads such a file back in three stages, and the single instance handles move and delete actions
 * on explorer nodes.
 */
package com.alvino.ifxstudio.api.db;

import com.alvino.ifxstudio.explorer.group.ProfileGroupNode;
import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.MultiObjectActionProcessor;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.config.ConfigFile;
import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.config.ConfigurationParameter;
import com.alvino.ifxstudio.api.config.StringListParameter;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.host.NodeSelectionDialog;
import com.alvino.ifxstudio.informix.env.CustomVariableList;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.ConfirmationDialog;
import com.alvino.ifxstudio.util.ProfileMoveDialog;
import com.alvino.ifxstudio.util.BufferSettings;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 * All state is static and the constructor is private; the only instance is created in the static
 * initializer and handed to ActionPool, which routes the multi-object move and delete actions
 * here.
 */
public final class ProfileManager implements MultiObjectActionProcessor{

    /**
     * Each of the 32 entries is passed through xorChars and then xorString at class load, and the
     * rest of the class refers to them only by index: index 1 is the parameter key holding a
     * profile's host, 2 its group, 3 its environment and 18 its color. This field must stay above
     * serverGroups and the actions, because static initializers run in textual order and those
     * fields read this array.
     */
    private static String[] encodedStrings = {
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars(""))
        };

    /**
     * Profiles are kept in insertion order with no duplicate-name check; sorted views are built as
     * copies by getAllProfiles.
     */
    private static Vector profiles = new Vector(0);
    /**
     * Holds the most recently added profile. Cleared when that profile is removed.
     */
    private static LoginProfile lastCreatedProfile;

    /**
     * The list of group names is kept separately from the profiles, so a group can exist with no
     * profiles, and a profile can name a group missing from this list. getArray can return null
     * before the list has been read.
     */
    public static StringListParameter serverGroups =
            new StringListParameter(encodedStrings[31], encodedStrings[28], encodedStrings[24], null);

    /**
     * Only the keys matter to isExportableKey, and every value is Boolean.TRUE; three keys are
     * added in the static block and any others through registerUnexportableKey.
     */
    private static HashMap unexportableKeys = new HashMap(2);

    private static Vector listeners = new Vector(10);
    /**
     * While true, fireProfileAction drops every event. importProfiles sets it during its stages
     * and clears it before firing one summary event. Any caller that sets it must reset it, or all
     * later notifications are lost.
     */
    public static boolean freezeActionFire = false;

    /**
     * The id lets isMultiObjectActionSupported and performMultiObjectAction tell this action
     * apart; the action is bound to Alt+M.
     */
    public static final int  MOVE_PROFILE_ACTION = 78511;
    public static StudioAction actionMoveProfile = new StudioAction(MOVE_PROFILE_ACTION,
                                                                        encodedStrings[30],encodedStrings[23],
                                                                        encodedStrings[29],(Icon)null,
    KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.ALT_MASK));
    public static final int  DELETE_PROFILE_OR_GROUP_ACTION = 78512;
    /**
     * Bound to Alt+Delete; a single action covers profile nodes and group nodes alike.
     */
    public static StudioAction actionDeleteGroupProfile = new StudioAction(DELETE_PROFILE_OR_GROUP_ACTION,
                                                                            encodedStrings[27],encodedStrings[25],
                                        encodedStrings[29], IconLoader.getIcon(encodedStrings[26]), KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.ALT_MASK));

       /**
        * Orders two profiles by profile name with case-sensitive String.compareTo, and falls back
        * to comparing toString for other objects; two nulls compare equal.
        */
       static class SortComparator implements java.util.Comparator{
        public SortComparator(){
        }
        public int compare(Object o1, Object o2){
            if (o1==null && o2==null) return 0;
            if (o1 instanceof LoginProfile && o2 instanceof LoginProfile){
                return ((LoginProfile)o1).getProfileName().compareTo(((LoginProfile)o2).getProfileName());
            }else{
                return o1.toString().compareTo(o2.toString());
            }
        }
        /**
         * The comparator holds no state, so every instance is treated as equal to every other.
         */
        public boolean equals(Object obj){
            if (obj instanceof SortComparator) return true;
            return false;
        }
    }


    private ProfileManager(){
        super();
    }

     public static LoginProfile getLastCreatedProfile() {
         return lastCreatedProfile;
     }

     /**
      * Package-private so only this package can reset the value that addProfile and removeProfile
      * otherwise maintain.
      */
     static void setLastCreatedProfile(LoginProfile lastCreatedProfile) {
         ProfileManager.lastCreatedProfile = lastCreatedProfile;
     }

    /**
     * ConnectionManager listeners go to the front of the list, so they are told of each profile
     * change before any other listener; all other listeners are appended in registration order.
     */
    public static void addProfileManagerListener(ProfileManagerListener lst){
        if (lst instanceof ConnectionManager){
            listeners.insertElementAt(lst, 0);
        }
        else listeners.add(lst);
    }

    public static void removeProfileManagerListener(ProfileManagerListener lst){
        listeners.remove(lst);
    }

    /**
     * Keys registered here are left out by exportProfiles; registering the same key twice changes
     * nothing.
     */
    public static void registerUnexportableKey(String keyName){
        unexportableKeys.put(keyName,Boolean.TRUE);
    }

    /**
     * Delivers the event synchronously, in list order, on the calling thread, and skips null
     * entries. The size is re-read on each pass, so a listener appended during dispatch also gets
     * the current event.
     */
    public static void fireProfileAction(ProfileActionEvent ev){
        if (freezeActionFire) return;
        ProfileManagerListener l;
        for (int i=0;i<listeners.size();i++){
            l=(ProfileManagerListener)listeners.elementAt(i);
            if (l!=null)
                l.profileActionPerfomed(ev);
        }
    }

    /**
     * Returns the number of registered profiles.
     */
    public static int count(){
        return profiles.size();
    }

    /**
     * Returns profile at a given index position. Unlike traditional list interfaces
     * it does not provide any boundary checking. The index is assumed to be correct.
     */
    public static LoginProfile getProfile(int index){
        return (LoginProfile)profiles.get(index);
    }

    /**
     * Linear scan with a case-insensitive name match that returns the first hit; "Main" finds a
     * profile named "MAIN". A null name matches nothing, because equalsIgnoreCase(null) is false,
     * so null is returned.
     */
    public static LoginProfile getProfile(String profileName){
        int len=profiles.size();
        for (int i=0;i<len;i++){
            LoginProfile prof=(LoginProfile)profiles.get(i);
            if (prof.getProfileName().equalsIgnoreCase(profileName)) return prof;
        }
        return null;
    }

   /**
    * Adds the specified profile to the collection of profiles.
    *
    * If a profile already existed in the collection of profiles
    * with the same name as the added profile then this method will silently continue without any
    * warning.
    *
    * @param profile a LoginProfile object
    *
    * @see #removeProfile
    */
    public static void addProfile(LoginProfile profile){
        // The profile is stored, registered as a parameter group and remembered before event 1011
        // fires, so listeners already find it through getProfile.
        profiles.add(profile);
        ConfigurationManager.addParameterGroup(profile);
        lastCreatedProfile=profile;
        fireProfileAction(new ProfileActionEvent(1011, profile));
    }

    /**
     * The current names are copied into a vector and the new name is added only when no exact,
     * case-sensitive match exists. A duplicate leaves the list untouched and fires no event;
     * otherwise event 1014 fires with the name and a null second argument.
     */
    public static void addServerGroup(String newGroupName){
        String a[]=serverGroups.getArray();
        Vector v=new Vector(1);
        if (a!=null){
            for (int i=0;i<a.length;i++)
                v.add(a[i]);
        }
        if (v.indexOf(newGroupName)==-1){
            v.add(newGroupName);
            serverGroups.setValue(v);
            fireProfileAction(new ProfileActionEvent(1014, newGroupName, (String)null));
        }
    }

    /**
     * Renames an existing profile group and moves the profiles of that
     * group to the new name.
     */
    public static void renameServerGroup(String oldName, String newName){
        // The new name takes the old one's place, so the list order is kept. Profiles are found
        // case-insensitively, but only those whose group value equals oldName exactly are changed:
        // renaming "Prod" leaves a profile stored with "prod" as it was. The list is saved before
        // event 1019 fires.
        Vector v=new Vector(1);
        String a[]=serverGroups.getArray();
        if (a!=null){
            for (int i=0;i<a.length;i++){
                if (a[i].equals(oldName)) v.add(newName);
                else v.add(a[i]);
            }
        }
        LoginProfile lp[]=getProfilesForGroup(oldName);
        if (lp!=null){
              for (int i=0;i<lp.length;i++){
                    if (oldName.equals(lp[i].getParameterValue(encodedStrings[2])))
                        lp[i].setParameterValue(encodedStrings[2], newName);
              }

          }
        serverGroups.setValue(v);
        fireProfileAction(new ProfileActionEvent(1019, oldName, newName));
    }

    /**
     * Deletes server group specified by its name. The profiles of the group
     * are left unchanged; they are passed along with the fired event.
     */
    public static void deleteServerGroup(String group){
        // The group's profiles are gathered before the name is removed, so event 1013 can carry
        // them; Vector.remove drops only the first exactly equal entry.
        Vector v=new Vector(1);
        String a[]=serverGroups.getArray();
        if (a!=null){
            for (int i=0;i<a.length;i++){
                v.add(a[i]);
            }
        }
        LoginProfile lp[]=getProfilesForGroup(group);
        v.remove(group);
        serverGroups.setValue(v);
        fireProfileAction(new ProfileActionEvent(1013, group, lp));
    }

    /**
     * Moves a profile into the given group; the empty name is the top level.
     */
    public static void moveProfileToGroup(LoginProfile profile, String group){
        // A duplicate is taken before the group is changed, so event 1018 carries both the old and
        // the new state of the profile.
        LoginProfile original=(LoginProfile)profile.duplicate();
        profile.setParameterValue(encodedStrings[2], group);
        fireProfileAction(new ProfileActionEvent(1018, original, profile));
    }

    /**
     * Case-insensitive, unlike the exact check in addServerGroup; a null group matches nothing.
     */
    public static boolean hasServerGroup(String group){
        String a[]=serverGroups.getArray();
        if (a==null) return false;
        for (String i:a){
            if (i.equalsIgnoreCase(group)) return true;
        }
        return false;
    }

    /**
     * Reads the list again only when it has not been loaded yet, then returns whatever getArray
     * gives after that.
     */
    public static String[] getServerGroups(){
        if (serverGroups.getArray()==null) serverGroups.reread();
        return serverGroups.getArray();
    }

   /**
    * Removes a profile from the collection of profiles and its section
    * from the profile configuration file.
    * If profile does not exist in the collection of profiles,
    * no error is raised.
    *
    * The profile is assumed to be valid. No checks for nullability.
    *
    * @param profile a LoginProfile object
    *
    * @see #addProfile
    */
    public static void removeProfile(LoginProfile profile){
        /* We need to remove profile from configuration file too. */
        ConfigFile cf= ConfigurationManager.getProfileFile();
        // The config section is found by getName(), not by getProfileName(). removeElement drops
        // the first element equal to the profile, and nothing is raised if there is none. Event
        // 1012 fires last, after every removal step.
        cf.removeSection(profile.getName());
        profiles.removeElement(profile);
        ConfigurationManager.removeParameterGroup(profile);
        if (lastCreatedProfile == profile)
            lastCreatedProfile = null;
        fireProfileAction(new ProfileActionEvent(1012, profile));
    }

    /**
     * Deletes all profiles of the given group whose server matches the given
     * server name. An empty server name matches every server.
     */
    public static void removeProfile(String server, String group){
        // Matches are gathered first and removed in a second loop, because removing inside the
        // index loop would shift the entries and skip some. Host and group are both compared
        // exactly; for example, server "" with group "A" deletes every profile in group "A".
        Vector v=new Vector(1);
        String host, srv;
        int len=profiles.size();
        for (int i=0;i<len;i++){
            host=((LoginProfile)profiles.get(i)).getParameterValue(encodedStrings[1]);
            srv=((LoginProfile)profiles.get(i)).getParameterValue(encodedStrings[2]);
            if ((host.equals(server) || server.equals("")) && srv.equals(group))
                v.add(((LoginProfile)profiles.get(i)));
        }
        len=v.size();
        for (int i=0;i<len;i++)
            removeProfile(((LoginProfile)v.get(i)));
    }


    /**
    * Returns a sorted array of all unique host names
    * from registered user profiles of the given group.
    * The host names are lower-cased before they are checked
    * to be unique.
    */
    public static String[] getServerList(String group){
        // Each host is lower-cased before the duplicate check, so "DB1" and "db1" in the same
        // group give a single "db1". A null group means the top level "". The result is sorted.
        Vector v=new Vector(3);
        String host, grp;
        if (group==null) group="";
        int len=profiles.size();
        for (int i=0;i<len;i++){
            host=((LoginProfile)profiles.get(i)).getParameterValue(encodedStrings[1]).toLowerCase();
            grp=((LoginProfile)profiles.get(i)).getParameterValue(encodedStrings[2]);

            if (!v.contains(host)){
                if (grp.equals(group))
                    v.add(host);
            }
        }
        String a[]=(String[])v.toArray(new String[0]);
        Arrays.sort(a);
        return a;
    }

    /**
     * Returns all profiles registered for the given server.
     * The server name is compared case-insensitively.
     */
    public static LoginProfile[] getServerProfiles(String server){
        Vector v=new Vector(0);
        int len=profiles.size();
        String host;
        for (int i=0;i<len;i++){
            host=((LoginProfile)profiles.get(i)).getParameterValue(encodedStrings[1]);
            if (host.equalsIgnoreCase(server))
                v.add(profiles.get(i));
        }
        // profilesSample has length zero, so toArray always allocates a new LoginProfile array of
        // the right size; when nothing matches, an empty array is returned.
        return (LoginProfile[])v.toArray(profilesSample);
    }

    /**
     * Returns the most suitable profile for the given server and environment,
     * or null if no profile matches.
     */
    public static LoginProfile getBestProfile(String server, String environment){
        // A null server accepts every host, and a null environment turns the environment filter
        // off. A profile with no environment value passes the filter.
        LoginProfile profile=null;
        ArrayList profileList=new ArrayList(0);
        /* Anything after ':' is ignored for matching. */
        if (environment!=null){
            // For example "prod:5" becomes "prod". The index must be above zero, so ":x" is kept
            // whole.
            int comix=environment.indexOf(':');
            if (comix>0) environment=environment.substring(0, comix);
        }
        int len=profiles.size();
        for (int i=0;i<len;i++){
            LoginProfile item=(LoginProfile)profiles.get(i);
            if (server==null || item.getParameterValue(encodedStrings[1]).equalsIgnoreCase(server)){
                /* OK, this profile is not bad. It serves server. */
                if (environment!=null){
                    String env=item.getParameterValue(encodedStrings[3]);
                    if (env!=null && environment!=null){
                        /* Anything after ':' is ignored for matching. */
                        int c=env.indexOf(':');
                        // The profile's value is cut in the same way, so "prod:7" matches a
                        // requested "prod:5".
                        if (c>0){
                            env=env.substring(0, c);
                        }

                        if (!env.equals(environment))
                            continue;//this profile does not match.
                    }
                }
                /*This profile has passed the test and is considered to be included
                 * into the list of suitable profiles.
                */
                profileList.add(item);
            }
        }
        if (profileList.isEmpty()) return null;
        // Sorting is skipped for a single candidate; after the sort, the first entry is the best
        // match.
        if (profileList.size()>1)
            Collections.sort(profileList, new ProfileQualityComparator());
        return (LoginProfile)profileList.get(0);
    }

    /**
     * Ranks more suitable profiles first: first by number of live references, then by most recent
     * last access, then with a dated profile ahead of an undated one, then by higher usage count,
     * and finally by name. ConnectionManager is queried on every comparison.
     */
    private static class ProfileQualityComparator implements Comparator{
        public int compare(Object o1, Object o2) {
            LoginProfile lp1=(LoginProfile)o1;
            LoginProfile lp2=(LoginProfile)o2;
            // first check whether lp1 or lp2 has any connection already live
            int lp1Ref=ConnectionManager.getProfileReferenceCount(lp1.getProfileName());
            int lp2Ref=ConnectionManager.getProfileReferenceCount(lp2.getProfileName());
            // A profile with no counted references but with a session found by ConnectionManager
            // is scored as one reference.
            if (lp1Ref==0 && ConnectionManager.findSession(lp1, false)!=null)
                lp1Ref++;
            if (lp2Ref==0 && ConnectionManager.findSession(lp2, false)!=null)
                lp2Ref++;
            // number of references is more important than any other
            // comparison, so we check this first and we do not check
            // any more parameters if this one does not help
            int dif=-(lp1Ref-lp2Ref);
            if (dif!=0) return dif;
            Date date1=lp1.getLastAccess();
            Date date2=lp2.getLastAccess();
            if (date1!=null && date2!=null){
                // Negated so that newer dates sort first.
                return -date1.compareTo(date2);
            }else{
                if (date1==null && date2!=null){
                    return 1;
                }else{
                    if (date2==null && date1!=null){
                        return -1;
                    }else {
                        long usageDif=(lp1.getUsageCount()-lp2.getUsageCount());
                        // The sign of the long difference is turned into -1 or 1 rather than cast
                        // to int, which could overflow; the higher usage count sorts first.
                        if (usageDif!=0) return (usageDif>0)?-1:1;
                        return lp1.getProfileName().compareTo(lp2.getProfileName());
                    }
                }
            }
        }
        public boolean equals(Object obj){
            return (obj instanceof ProfileQualityComparator);
        }
    }

    /**
     * Returns the list of profiles for specified group.
     * A null group is treated as the empty group name.
     */
    public static LoginProfile[] getProfilesForGroup(String group){
        // The match is case-insensitive; the empty name selects profiles at the top level.
        if (group==null) group="";
        Vector v=new Vector(0);
        int len=profiles.size();
        for (int i=0;i<len;i++){
            if (((LoginProfile)profiles.get(i)).getParameterValue(encodedStrings[2]).equalsIgnoreCase(group))
            v.add(profiles.get(i));
        }
        return (LoginProfile[])v.toArray(profilesSample);
    }

     /**
      * Passed only to toArray; since its length is zero it is never written to, only used for its
      * array type.
      */
     static final LoginProfile profilesSample[] = new LoginProfile[0];
    /**
     * Returns an array of initialized <code>LoginProfile</code> instances, held by
     * the ProfileManager, sorted by profile name.
     *
     * @return array of LoginProfile objects. If no LoginProfile instances are held
     * by ProfileManager an empty array but not null is returned.
     */
    public static LoginProfile[] getAllProfiles(){
        // Sorts a copy, so the order of the profiles vector is unchanged.
        LoginProfile[] a = (LoginProfile[])profiles.toArray(profilesSample);
        Arrays.sort(a, new SortComparator());
        return a;
    }

    private static boolean isExportableKey(String keyName){
        if (unexportableKeys!=null && unexportableKeys.containsKey(keyName))
            return false;
        return true;
    }

    public static void exportProfiles(File target, boolean clearFile){
        exportProfiles(target, clearFile, true);
    }

    /**
     * The target file is built from the in-memory state: each profile's parameters go under its
     * own section, followed by the custom variables and the group list.
     */
    public static void exportProfiles(File target, boolean clearFile,
            boolean displayInfoBox){
        ConfigFile cf=new ConfigFile(target.getAbsolutePath());
        LoginProfile lp;
        String pName;
        ConfigurationParameter pArr[];
        // Each parameter goes under the profile's section name as its convertToString form, unless
        // its key is marked unexportable.
        for (int i=0, len=profiles.size();i<len;i++){
            lp=(LoginProfile)profiles.elementAt(i);
            pName=lp.getName();
            pArr=lp.getItems();
            if (pArr!=null){
                for (int j=0, l=pArr.length;j<l;j++){
                    String keyName=pArr[j].getKeyName();
                    if (isExportableKey(keyName)){
                        cf.putValue(pName, keyName, pArr[j].convertToString());
                    }
                }
            }
        }
        ConfigurationParameter p=CustomVariableList.getListConfigParameter();
        // The custom variable list is written under the same section and key that importProfiles
        // reads back.
        cf.putValue(encodedStrings[10], encodedStrings[7], p.convertToString());
        serverGroups.commit(cf);
        try{
            cf.save();
            // The success message reports the total number of profiles held, whatever keys were
            // left out.
            JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(),
                                            encodedStrings[20] + profiles.size() +
                                            encodedStrings[21]+
                                            target.getAbsolutePath(), encodedStrings[19],JOptionPane.INFORMATION_MESSAGE);
        }catch(Exception ex){
            // Any failure while saving is reported in an error dialog and is not rethrown.
            JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(),
                                            encodedStrings[22]+target.getAbsolutePath()+encodedStrings[5]+ex.getMessage(),
                                            encodedStrings[8],JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Returns the number of profiles taken from the file, overwrites included. It returns 0 when
     * the file cannot be loaded, when the user cancels, or when the file has no profile sections.
     */
    public static int importProfiles(File source){
        JFrame sf=StudioApplication.getCurrentFrame();
        Object selValue;
        ConfigFile cf = new ConfigFile(source.getAbsolutePath());
        try{
            cf.load();
        }catch(Exception ex){
            JOptionPane.showMessageDialog(sf,
                encodedStrings[12]+source.getAbsolutePath()+encodedStrings[5]+ex.getMessage(),
                            encodedStrings[8], JOptionPane.ERROR_MESSAGE);
                return 0;
        }
        /* Importing 'server groups' array */
        Vector serverGroups=new Vector(0);
        // The local serverGroups hides the static field, hence the qualified
        // ProfileManager.serverGroups. This temporary parameter, with the same section and key,
        // reads the group list from the import file rather than from the current configuration.
        StringListParameter sl=new StringListParameter(null, ProfileManager.serverGroups.getSectionName(),
                ProfileManager.serverGroups.getKeyName(), null);
        sl.reread(cf);
        String a[]=sl.getArray();
        if (a!=null){
            for (String i:a)
                serverGroups.add(i);
        }

        /*
         * Once the user asks to remember the answer, it is reused for
         * every further profile that already exists.
         */
        boolean askAgain=true;
        boolean overwriteProfile;
        // Holds the remembered answer once the user chooses to stop being asked; its starting
        // value is unused while askAgain is true.
        int rememberChoiceValue=1;
        int choiceValue;
        int fileProfileCount=0;
        int importedCount=0;
        int overwriteCount=0;
        int ignoredProfileCount=0;

        Vector importProfileList=new Vector(0);

        /* stage 1: collect profiles being ready for import */
        for (String section:(Set<String>)cf.getAllSections()){
        // Custom variables are imported at once during stage 1, so a later cancel does not undo
        // them. The value is read from the exact section name, not from the matched section.
        if (section.startsWith(encodedStrings[10])){
         String value=cf.getString(encodedStrings[10],encodedStrings[7],"");
         CustomVariableList.importParameters(value);
        }else if (section.startsWith(encodedStrings[13])){
          // Every section with this prefix counts as one profile in the file, whether it is later
          // accepted or skipped.
          fileProfileCount++;
          LoginProfile imp=new LoginProfile(cf, section);
          overwriteProfile=true;
          boolean overwriting=false;
          /*
           * Check whether a profile with the imported profile's name
           * already exists in the ProfileManager.
           */
          if (getProfile(imp.getProfileName())!=null){
              overwriting=true;
              if (askAgain){
                  // Asked only for a name that already exists; once the user chooses to remember
                  // the answer, rememberChoiceValue is used without a dialog.
                  choiceValue=ConfirmationDialog.confirm(sf,
                  encodedStrings[4], encodedStrings[14]+imp.getProfileName()
                            + encodedStrings[17]+
                            encodedStrings[9]+encodedStrings[16]);
                  } else choiceValue=rememberChoiceValue;

                  // 0 cancels the import, 1 overwrites, 2 skips;
                  // 32769 and 32770 are the same answers to be remembered
                  switch(choiceValue){
                case 0:
                    // The flag may have been set while an earlier section was handled; it is
                    // cleared here so events are not lost. No profile has been added yet, because
                    // stage 2 has not run.
                    freezeActionFire=false;
                    return 0;
                case 1:
                    overwriteProfile=true;
                    break;
                case 2:
                    overwriteProfile=false;
                    break;
                case 32769:
                    rememberChoiceValue=1;
                    askAgain=false;
                    overwriteProfile=true;
                    break;
                case 32770:
                    rememberChoiceValue=2;
                    askAgain=false;
                    overwriteProfile=false;
                    break;
                // Any other answer is treated as overwrite.
                default:
                    overwriteProfile=true;
                }
            }
            // Set once at least one profile section has been handled, so the addProfile and
            // addServerGroup calls in the later stages fire no events of their own.
            freezeActionFire=true;
                if (overwriteProfile){
                    importProfileList.add(imp);
                    importedCount++;
                    if (overwriting) overwriteCount++;
                    // The groups of accepted profiles are collected so stage 3 can create any that
                    // are missing.
                    String g=imp.getParameterValue(encodedStrings[2]);
                    if (g!=null && serverGroups.indexOf(g)==-1){
                        serverGroups.add(g);
                    }
                } else ignoredProfileCount++;
            }
        }

        // No profile section means the freeze flag was never set, so returning here leaves events
        // enabled.
        if (fileProfileCount==0){
          selValue=encodedStrings[15]+source.getAbsolutePath()+
                    encodedStrings[17]+encodedStrings[11];
            JOptionPane.showMessageDialog(sf, selValue, encodedStrings[6],JOptionPane.WARNING_MESSAGE);
            return 0;
        }

        /* stage 2: add/replace profiles with collected list */
        for (LoginProfile loadProfile:(Vector<LoginProfile>)importProfileList){
            // An existing profile, matched case-insensitively by name, gets its contents replaced
            // in place, so objects that hold it stay valid. New profiles go through addProfile.
            LoginProfile machingProfile=getProfile(loadProfile.getProfileName());
            if (machingProfile!=null)
                machingProfile.replaceContents(loadProfile);
            else addProfile(loadProfile);
        }

        /* stage 3: add groups if not exist */
        int createdGroupCount=0;
        // Empty and null names are skipped. hasServerGroup ignores case, so "prod" is not added
        // when "Prod" already exists.
        Iterator groupIterator=serverGroups.iterator();
        while (groupIterator.hasNext()){
            freezeActionFire=true;
            String iGroup=(String)groupIterator.next();
            if (iGroup!=null && iGroup.length()>0 && !hasServerGroup(iGroup)){
                addServerGroup(iGroup);
                createdGroupCount++;
            }
        }
        // Cleared before the single event 1016 that lists every accepted profile.
        freezeActionFire=false;
        fireProfileAction(new ProfileActionEvent(1016, (LoginProfile[])importProfileList.toArray(new LoginProfile[0])));
        return importedCount;
    }


    public StudioAction[] getMultiObjectActions(){
        return new StudioAction[]{actionMoveProfile, actionDeleteGroupProfile};
    }

    /**
     * Both action ids are accepted only when every node is a profile node or a group node. An
     * empty array passes, because the check loop never runs.
     */
    public boolean isMultiObjectActionSupported(int actionId, StudioNode[] nodes){
        if ((actionId!=MOVE_PROFILE_ACTION && actionId!=DELETE_PROFILE_OR_GROUP_ACTION) || !hasOnlySupportedNodes(nodes)) return false;
        return true;
    }

    private boolean hasOnlySupportedNodes(StudioNode[] nodes){
        if (nodes==null) return false;
        for (int i=0;i<nodes.length;i++){
            if (! (nodes[i] instanceof LoginProfileStudioNode || nodes[i] instanceof ProfileGroupNode)) return false;
        }
        return true;
    }

    /**
     * Uses the same test as isMultiObjectActionSupported, so a supported action is always enabled.
     */
    public boolean isMultiObjectActionEnabled(int actionId, StudioNode[] nodes){
        if ((actionId!=MOVE_PROFILE_ACTION && actionId!=DELETE_PROFILE_OR_GROUP_ACTION) || !hasOnlySupportedNodes(nodes)) return false;
        return true;
    }

    /**
     * Returns how many nodes were handled. A move collects only profile nodes and ignores group
     * nodes. A delete counts every node the user confirmed, of whatever type.
     */
    public int performMultiObjectAction(int actionId, StudioNode[] nodes){
        int count=0;
        // Client checks for enabled state, so we don't need to check
        // this one in details here.
        if (nodes==null) return 0;
        if (actionId==MOVE_PROFILE_ACTION){
            Vector v=new Vector(nodes.length);
            for (int i=0;i<nodes.length;i++){
                if (nodes[i] instanceof LoginProfileStudioNode){
                    v.add(((LoginProfileStudioNode)nodes[i]).getLoginProfile());
                    count++;
                }
            }
            LoginProfile[] arr=(LoginProfile[])v.toArray(new LoginProfile[0]);
            ProfileMoveDialog.show(arr);
        } else if (actionId==DELETE_PROFILE_OR_GROUP_ACTION){
            if (nodes==null) return 0;
            NodeSelectionDialog dialog=new NodeSelectionDialog(StudioApplication.getCurrentFrame(), 4);
            dialog.setDialogTitle(encodedStrings[0]);
            // The dialog shows the chosen nodes and lets the user narrow the selection; only the
            // nodes still selected when it is confirmed are deleted.
            boolean confirmed=dialog.showFor(nodes);
            if (!confirmed) return 0;

            StudioNode[] deleteConfirmedNodes = dialog.getTree().getSelectedNodes();
            for (int i=0;i<deleteConfirmedNodes.length;i++){
                count++;
                if (deleteConfirmedNodes[i] instanceof LoginProfileStudioNode){
                    LoginProfile lp=((LoginProfileStudioNode)deleteConfirmedNodes[i]).getLoginProfile();
                    if (lp!=null)
                        removeProfile(lp);
                }else if (deleteConfirmedNodes[i] instanceof ProfileGroupNode){
                    // The group is found by the node's caption; its profiles stay registered, as
                    // deleteServerGroup leaves them untouched.
                    deleteServerGroup(deleteConfirmedNodes[i].getCaption());
                }
            }
        }
        return count;
    }

    /**
     * Each profile's color value, taken in name order, is registered with the BufferSettings
     * instance; profiles without a color value are skipped.
     */
    public static void initProfileColorPallete(){
        // register all colors from all profiles in the BufferSettings!
        LoginProfile a[]=getAllProfiles();
        LoginProfile p;
        String color=null;
        for (int i=0;i<a.length;i++){
            p=a[i];
            color=p.getParameterValue(encodedStrings[18]);
            if (color!=null){
                BufferSettings.getInstance().register(color);
            }
        }
    }

    static {
      // These three keys are left out of every export.
      unexportableKeys.put(xorString(xorChars("")),Boolean.TRUE);
      unexportableKeys.put(xorString(xorChars("")),Boolean.TRUE);
      unexportableKeys.put(xorString(xorChars("")),Boolean.TRUE);

      ConfigurationManager.addParameter(serverGroups);

      // Creates the single instance and registers it, so the explorer can route the move and
      // delete actions here.
      ActionPool.addMultiObjectActionProcessor(new ProfileManager());
    }

    /**
     * Only a one-character input is changed, by XOR with 21; input of any other length comes back
     * as its unchanged character array.
     */
    private static char[] xorChars(String str) {
        char[] data = str.toCharArray();
        if (data.length != 1)
            return data;
        else {
            data[0] = (char)(data[0] ^ 21);
            return data;
        }
    }

    /**
     * Each character is XORed in place with a mask chosen by its position mod 5: 0 gives 105, 1
     * gives 41, 2 and 3 give 19, and 4 gives 21. Position 7, for example, gives 7 % 5 = 2 and mask
     * 19. The result is interned, so equal results share one instance.
     */
    private static String xorString(char[] data) {
        for(int i=0;i<data.length;i++){
            int mask;
            switch(i%5){
                default:
                case 4:
                    mask = 21;
                    break;
                case 0:
                    mask = 105;
                    break;
                case 1:
                    mask = 41;
                    break;
                case 2:
                case 3:
                    mask = 19;
                    break;
            }
            data[i] = (char)(data[i] ^ mask);
        }
        return new String(data).intern();
    }
}
