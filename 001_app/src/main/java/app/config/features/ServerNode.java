/*
 * Represents one monitoring server in the explorer tree, exposes five shared actions for it, and
 * builds its child groups from the server's release XML. performCustomAction routes each action
 * code. Connect and disconnect run on new threads and create runs with a progress dialog; delete,
 * properties and codes 130 and 132 act at once and then notify changeListener. getChildren caches
 * its result in children and sets selectedRelease, which loadSerialNumber and applyActivationKeys
 * read later. appendVersionSuffix can lengthen name, and it also decides how applyActivationKeys
 * counts activation keys that match no item.
 */
package app.config.features;

import app.strings.CertificateUtils;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.monitoring.SentinelActivationKey;
import com.alvino.ifxstudio.api.monitoring.SentinelCertificate;
import com.alvino.ifxstudio.api.monitoring.SentinelConnectionProvider;
import com.alvino.ifxstudio.api.monitoring.SentinelConnectionProviderManager;
import com.alvino.ifxstudio.api.monitoring.SentinelManager;
import com.alvino.ifxstudio.api.monitoring.SentinelMessage;
import com.alvino.ifxstudio.api.monitoring.SentinelServer;
import com.alvino.ifxstudio.api.monitoring.SentinelServerAction;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.ProgressDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.event.ChangeEvent;

public class ServerNode extends ExplorerNode
{

    public static final String PREFIX_TEXT = "";
    public static final String SUFFIX_TEXT = "";
    public static final String EMPTY_TEXT = "";

    /**
     * These codes are the keys for performCustomAction, isActionEnabled and isActionSupported.
     * They must stay distinct from each other and from 130 and 132, which performCustomAction also
     * handles.
     */
    private static final int ACTION_CONNECT = 17819;
    private static final int ACTION_DISCONNECT = 17820;
    private static final int ACTION_CREATE = 17821;
    private static final int ACTION_DELETE = 17822;
    private static final int ACTION_PROPERTIES = 17823;

    Icon connectedIcon = IconLoader.getIcon(
        decryptString("")
    );

    Icon disconnectedIcon = IconLoader.getIcon(
        decryptString("")
    );

    /**
     * Set to this in the constructor. It is the source of the change events sent after properties
     * and refresh, and selfOf hands it to other classes in the package.
     */
    private ServerNode selfRef;

    // Shared among all ServerNode instances
    static final StudioAction connectAction = new StudioAction(
        ACTION_CONNECT, 
        decryptString(""),
        decryptString(""), 
        (String) null, 
        IconLoader.getIcon(
          decryptString("")
        ),
        null, 
        null
    );

    /**
     * The action objects are static, so a change to one of them, such as the toolbar flag set in
     * the constructor, affects every ServerNode.
     */
    static final StudioAction propertiesAction = new StudioAction(
        ACTION_PROPERTIES, 
        decryptString(""),
        decryptString(""), 
        (String) null, 
        IconLoader.getIcon(
          decryptString("")
        ),
        null, 
        null
    );

    static final StudioAction disconnectAction = new StudioAction(
        ACTION_DISCONNECT, 
        decryptString(""),
        decryptString(""), 
        (String) null, 
        IconLoader.getIcon(
          decryptString("")
        ),
        null,
        null
    );

    static final StudioAction createAction = new StudioAction(
        ACTION_CREATE, 
        decryptString(""),
        decryptString(""), 
        (String) null, 
        IconLoader.getIcon(
          decryptString("")
        ),
        null, 
        null
    );

    static final StudioAction deleteAction = new StudioAction(
        ACTION_DELETE, 
        decryptString(""),
        decryptString(""), 
        (String) null, 
        IconLoader.getIcon(
          decryptString("")
        ),
        null, 
        null
    );

    /**
     * getCustomActions returns this same array to every node, so the order here is the order the
     * actions are offered in.
     */
    static final StudioAction[] customActions = {
        connectAction,
        disconnectAction,
        propertiesAction,
        createAction,
        deleteAction,
    };
    
    /**
     * children caches what getChildren built; selectedRelease is set during that build;
     * serialNumber caches the result of loadSerialNumber.
     */
    SentinelServer  server;
    StudioNode[] children;
    String   name;
    Feature selectedRelease;
    StudioNode studioNode;
    String   serialNumber;

    /**
     * name is read from the server only once; later renames on the server are not picked up, but
     * appendVersionSuffix may still add to it.
     */
    public ServerNode(SentinelServer server)
    {
        this.server = server;
        this.name = server.getName();
        this.studioNode = server.toStudioNode();
        
        // This is repeated on every construction, and because the action is shared it changes all
        // nodes at once.
        this.propertiesAction.setForToolbar(false);
        this.selfRef = this;
    }

    public Feature getSelectedRelease()
    {
        return selectedRelease;
    }

    /**
     * Asks the server directly each time and returns EMPTY_TEXT on a null value or any exception.
     * It neither reads nor fills the serialNumber cache used by loadSerialNumber.
     */
    public String getSerialNumber()
    {
        try
        {
            String sn = this.server.getSerialNumber();

            if (sn != null)
            {
                return sn;
            }
        }
        catch (Exception e) {}

        return EMPTY_TEXT;
    }

    public String getHost()
    {
        return server.getHost();
    }

    @Override
    public StudioAction[] getCustomActions()
    {
        return customActions;
    }

    /**
     * When connected, the call to appendVersionSuffix may add its suffix to name before name is
     * returned.
     */
    public String getCaption()
    {
        if (server.isConnected() && appendVersionSuffix())
        {
            return name;
        }
        else
        {
            return name;
        }
    }

    /**
     * Fires only when connected and the version starts with a fixed prefix. The endsWith check
     * keeps the suffix from being added again on each caption request, so name gains it at most
     * once. The return value reports the prefix match whether or not the suffix was just added.
     */
    public boolean appendVersionSuffix()
    {
        if (server.isConnected() && server.getVersion().startsWith(
            decryptString("")
            ))
        {
            if (!name.endsWith(
                decryptString("")
                ))
            {
                name += 
                  decryptString("");
            }

            return true;
        }

        return false;
    }

    /**
     * Returns 1 for each code handled here and 0 for any other code.
     */
    public int performCustomAction(CustomActionEvent event)
    {
        if (event.getActionCode() == ACTION_CONNECT)
        {
            // Connect runs on a new thread so the caller returns at once; the outcome is not known
            // when 1 is returned.
            Thread thrd = new Thread(new ConnectAction(this));
            thrd.start();

            return 1;
        }
        else if (event.getActionCode() == ACTION_DISCONNECT)
        {
            Thread thrd = new Thread(new DisconnectAction(this));
            thrd.start();

            return 1;
        }
        else if (event.getActionCode() == ACTION_CREATE)
        {
            // The dialog is not modal and advances on its own using the value 60. It goes with
            // this node to RunWithProgress on a new thread, so the caller does not block.
            ProgressDialog pd = new ProgressDialog(StudioApplication.getCurrentFrame(), 
                decryptString(""), false);
            pd.setAutoProgress(60);
            pd.setText(
                decryptString(""));

            Thread thrd = new Thread(new RunWithProgress(this, pd));
            thrd.start();

            return 1;
        }
        else if (event.getActionCode() == ACTION_DELETE)
        {
            // The provider is looked up before the try block and is only used as the source of the
            // change event.
            SentinelConnectionProvider provider = SentinelConnectionProviderManager.getSentinelConnectionProvider(
                decryptString(""));

            try
            {
                // The server is unregistered before the deletion event is fired. A failure at
                // either step skips the listener notice and shows the exception message, but 1 is
                // still returned.
                SentinelManager.unregister(getServer());

                SentinelManager.fireEvent(new SentinelServerAction(
                        SentinelServerAction.SERVER_DELETED, getServer()));

                if (changeListener != null)
                {
                    changeListener.stateChanged(new ChangeEvent(provider));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(), 
                    decryptString(
                        "") +
                    e.getMessage());
            }

            return 1;
        }
        else if (event.getActionCode() == ACTION_PROPERTIES)
        {
            // The tree is refreshed and reloaded only after the properties dialog returns, so
            // edits made there appear in the node.
            getServer().invokeProperties(StudioApplication.getCurrentFrame());
            refreshNode();
            reloadNode();

            if (changeListener != null)
            {
                changeListener.stateChanged(new ChangeEvent(selfRef));
            }

            return 1;
        }
        else if (event.getActionCode() == 130 ||
            event.getActionCode() == 132)
        {
            refreshNode();

            if (changeListener != null)
            {
                changeListener.stateChanged(new ChangeEvent(selfRef));
            }

            return 1;
        }

        return 0;
    }

    /**
     * The popup dialog goes to the provider through the property map, together with null and -1 as
     * its other arguments. Only after the server is created are the node refreshed, reloaded and
     * the listener told. A failure shows an error dialog and skips all three.
     */
    private void createServer(ProgressDialog dialog)
    {
        SentinelConnectionProvider provider = SentinelConnectionProviderManager.getSentinelConnectionProvider(
            decryptString(""));

        try
        {
            HashMap map = new HashMap();
            map.put(SentinelConnectionProvider.PROPERTY_POPUP_DIALOG, dialog);

            provider.createNewSentinelServer(null, -1, map);

            refreshNode();
            reloadNode();

            if (changeListener != null)
            {
                changeListener.stateChanged(new ChangeEvent(provider));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(), 
                decryptString(
                    "") +
                e.getMessage());
        }
    }

    private void selectRelease(Feature[] sorted)
    {
        if (sorted != null)
        {
            boolean found = false;

            for (int i = 0; i < sorted.length; i++)
            {
                if (server.getVersion().endsWith(sorted[i].getTitle()) || 
                    server.getVersion().endsWith(
                    decryptString("")))
                {
                    found = true;
                    selectedRelease = sorted[i];

                    break;
                }
            }

            if (!found)
            {
                selectedRelease = sorted[0];
            }
        }
    }

    /**
     * The icon comes from the server's StudioNode for every type; the result is null when the
     * server gave none.
     */
    public Icon getIcon(int type)
    {
        if (studioNode != null)
        {
            return studioNode.getIcon(type);
        }

        return null;
    }

    /**
     * Connect is enabled only while disconnected and disconnect only while connected. The other
     * three actions are always enabled, and any other code is disabled.
     */
    public boolean isActionEnabled(int action)
    {
        switch (action)
        {
        case ACTION_CONNECT:
            return !server.isConnected();
        case ACTION_DISCONNECT:
            return server.isConnected();
        case ACTION_PROPERTIES:
        case ACTION_CREATE:
        case ACTION_DELETE:
            return true;
        default:
            return false;
        }
    }

    /**
     * Only the five action codes are listed; 130 and 132, although handled by performCustomAction,
     * return false here.
     */
    public boolean isActionSupported(int action)
    {
        switch (action)
        {
        case ACTION_CONNECT:
        case ACTION_DISCONNECT:
        case ACTION_PROPERTIES:
        case ACTION_CREATE:
        case ACTION_DELETE:
            return true;
        default:
            return false;
        }
    }

    public boolean allowsChildren()
    {
        return true;
    }

    public SentinelServer getServer()
    {
        return server;
    }

    /**
     * After the first call the stored value is returned without asking the server again. An
     * EMPTY_TEXT stored while disconnected, or before getChildren has set a release, is also kept.
     */
    public String loadSerialNumber()
    {
        if (serialNumber != null)
        {
            return serialNumber;
        }

        if (server == null || !server.isConnected() || 
            getSelectedRelease() == null)
        {
            serialNumber = EMPTY_TEXT;
        }
        else
        {
            // Message type 5 carries the selected release's detail. The response is cast to
            // String, so a response of another type ends in the catch and yields EMPTY_TEXT.
            SentinelMessage msg = new SentinelMessage(
                    5, 
                    getSelectedRelease().getDetail());

            try
            {
                serialNumber = (String) server.sendMessage(msg).getResponse();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                serialNumber = EMPTY_TEXT;
            }
        }

        return serialNumber;
    }

    /**
     * Rebuilds only when nothing is cached or refresh is true, and only while connected. A
     * disconnected node returns its old array, or null if none was ever built. Either way the
     * result has two groups: releases first, then a group whose source is the current release.
     */
    public StudioNode[] getChildren(boolean refresh)
    {
        if (children == null || refresh)
        {
            if (server.isConnected())
            {
                try
                {
                    String[] xml = server.getReleaseFileXML();
                    StudioNode m;
                    StudioNode[] mt;

                    // With release XML, each entry is parsed into a Feature; without it, one
                    // Feature is made from the version string.
                    if (xml != null && xml.length > 0)
                    {
                        Feature[] features = new Feature[xml.length];
                        String version = server.getVersion();

                        if (version == null)
                        {
                            version = EMPTY_TEXT;
                        }

                        Feature currentFeature = features[0];
                        Vector vect = new Vector();

                        // A parse failure is logged and leaves that slot of features null while
                        // the loop goes on. Entries with the excluded title and date stay in
                        // features but do not reach vect, so they never appear in the sorted
                        // group.
                        for (int i = 0; i < xml.length; i++)
                        {
                            try
                            {
                                features[i] = CertificateUtils.parseFeature(xml[i], true);
                                boolean isToggle = features[i].getTitle().equals(
                                        decryptString(""));

                                if (isToggle && decryptString("").equals(
                                    features[i].getDate().toString()))
                                {
                                    // Entries with this title and date are left out.
                                }
                                else
                                {
                                    vect.add(features[i]);

                                    // A release is chosen when its title is a suffix of the server
                                    // version, for example title FC5 for version 11.70.FC5. If
                                    // several match, the last one wins as currentFeature, though
                                    // each is marked.
                                    if (version.endsWith(features[i].getTitle()))
                                    {
                                        features[i].markSelected();
                                        features[i].select();
                                        currentFeature = features[i];
                                    }
                                }
                            }
                            catch (Exception e)
                            {
                                System.out.println(
                                    decryptString(""));
                                e.printStackTrace();
                            }                    
                        }

                        if (currentFeature == null)
                        {
                            // Select the first release if none matches the server version
                            currentFeature = features[0];
                            currentFeature.markSelected();
                            currentFeature.select();
                        }

                        // selectedRelease is set from currentFeature; sorting with
                        // IntKeyComparator only reorders the array copy taken from vect.
                        Feature[] sorted = (Feature[]) vect.toArray(new Feature[0]);

                        this.selectedRelease = currentFeature;
                        Arrays.sort(sorted, new IntKeyComparator());

                        mt = new StudioNode[2];
                        mt[0] = new FeatureGroup2(
                            decryptString(""), sorted);
                        mt[1] = new FeatureGroup(
                            decryptString(""));
                        ((FeatureGroup) mt[1]).setSource(currentFeature);
                    }
                    else
                    {
                        String title = decryptString("");
                        String defStr = "";
                        // When the separator is found after position 0, the text before its last
                        // occurrence becomes the title and the text after it the default.
                        // Otherwise the preset title and default stay.
                        int dot = server.getVersion().lastIndexOf("");

                        if (dot > 0)
                        {
                            title = server.getVersion().substring(0, dot);
                            defStr = server.getVersion().substring(dot + 1);
                        }

                        Feature currentFeature = new SimpleFeature(title, defStr, null);
                        selectedRelease = currentFeature;


                        // This synthetic item is the release's only item and also the only child
                        // of the second group. applyActivationKeys adds key counts to its index.
                        IndexedFeature indexedFeature = new IndexedFeature(
                            decryptString(""), 
                            decryptString(""), null, null, null);
                        currentFeature.setItems(new ToggleFeature[] {indexedFeature });

                        FeatureGroup2 node = new FeatureGroup2(
                            decryptString(""), 
                            new Feature[] {currentFeature });

                        selectedRelease.markSelected();
                        selectedRelease.select();

                        m = new FeatureGroup(
                            decryptString(""));
                        ((FeatureGroup) m).setChildren(new StudioNode[] {indexedFeature });
                        ((FeatureGroup) m).setSource(selectedRelease);

                        mt = new StudioNode[] {node, m };
                    }

                    // children is replaced only after both groups are built. An exception leaves
                    // the previous cache in place, shows an error dialog, and returns that cache.
                    children = mt;

                    // Runs on every rebuild, after the children are set, against whichever release
                    // was selected.
                    applyActivationKeys(this.getSelectedRelease());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(), 
                        decryptString(
                            "") +
                        e.getMessage());
                }
            }
        }

        return children;
    }

    /**
     * Adds each activation key's instance count to the index of the item whose identifier equals
     * the key's SKU; items that share an identifier collapse to the last one. For example, two
     * keys for one SKU with 3 and 2 instances raise an index of 0 to 5. A key with no matching
     * item goes to the first item only when appendVersionSuffix returns true.
     */
    private void applyActivationKeys(Feature item)
    {
        ToggleFeature[] childList = item.getItems();

        if (childList == null)
        {
            return;
        }

        try
        {
            HashMap map = new HashMap();

            for (int i = 0; i < childList.length; i++)
            {
                map.put(childList[i].getIdentifier(), childList[i]);
            }

            SentinelCertificate cert = server.getSentinelCertificate();

            if (cert == null)
            {
                return;
            }

            SentinelActivationKey keys[] = cert.getSentinelActivationKeys();

            for (int i = 0; i < keys.length; i++)
            {
                // The cast needs every matched item to be an IndexedFeature; otherwise the
                // ClassCastException is caught and logged, and the remaining keys are skipped.
                IndexedFeature licItem = (IndexedFeature) map.get(keys[i].getSKU());

                if (licItem != null)
                {
                    licItem.setIndex(licItem.getIndex() + keys[i].getNumberOfInstances());
                }
                else if (appendVersionSuffix())
                {
                    IndexedFeature copy = (IndexedFeature) item.getItems()[0];
                    copy.setIndex(copy.getIndex() + keys[i].getNumberOfInstances());
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    /**
     * Package-level access to the private selfRef for classes outside this node.
     */
    static ServerNode selfOf(ServerNode node)
    {
        return node.selfRef;
    }
    
    /**
     * Package-level entry to the private createServer, taking the progress dialog shown during
     * creation.
     */
    static void createServerFor(ServerNode node, ProgressDialog dialog)
    {
        node.createServer(dialog);
    }

    /**
     * XORs each character with one of five constants, picked by its position mod 5, so the
     * constants repeat every five characters. Running the result through again gives back the
     * input. Empty input returns at once; for one character the first bound check is skipped,
     * which is harmless since index 0 is in range.
     */
    private static java.lang.String decryptString(java.lang.String encryptedString) {
        char[] chars = encryptedString.toCharArray();

        int i = 0;
        boolean checkLength = chars.length != 1;

        while (true) {
            if (checkLength && i >= chars.length) {
                return new String(chars);
            }

            checkLength = true;

            int secret = 0;

            switch (i % 5) {
                case 4:
                    secret = 0x0000003f;
                    break;
                case 3:
                    secret = 0x00000019;
                    break;
                case 1:
                    secret = 0x0000001d;
                    break;
                case 0:
                    secret = 0x00000027;
                    break;
                case 2:
                    secret = 0x0000002d;
                    break;
            }

            chars[i] = (char)((int)chars[i] ^ secret);
            i++;
        }
    }
}
