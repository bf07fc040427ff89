/*
 * Exposes static operations over the identities held by the SentinelStore singleton and the
 * current credentials held by the AppContext registry: listing, looking up by id or name, saving,
 * and checking a username and password. Both save methods first resolve the caller's username with
 * findByName and go on only when it names a Credentials instance, otherwise throwing
 * AuthenticationException. Saving file identities fills blank passphrases and empty keys from the
 * stored copy with the same name, while saving all identities rejects duplicate ids, registers
 * Credentials with the registry and stores the rest.
 */
package com.alvino.sentinel.identities;

import com.alvino.sentinel.SentinelStore;
import com.alvino.sentinel.AppContext;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Vector;

public class IdentityManager
{

    /**
     * Shared instance that storeCredentials overwrites field by field and getCredentials hands
     * out; both touch it only while holding lock.
     */
    static protected final Credentials defaultCredentials = new Credentials();
    private final static Object lock = decodeString(toXorChars(""));

    public static FileIdentity[] getIdentities()
    {
        return SentinelStore.getInstance().getFileIdentities();
    }

    public static IdentityWrapper[] getIdentityWrappers()
    {
        // Wraps each stored file identity in an IdentityWrapper, keeping store order; an empty
        // store yields an empty array.
        FileIdentity[] fids = SentinelStore.getInstance().getFileIdentities();
        Vector v = new Vector();
        for (int i = 0; i < fids.length; i++)
        {
            v.add(new IdentityWrapper(fids[i]));
        }
        return (IdentityWrapper[])v.toArray(new IdentityWrapper[0]);
    }

    public static Identity[] getAllIdentities()
    {
        Vector v = new Vector();
        // The registry's current credentials always come first, followed by every stored identity
        // in store order.
        v.add(AppContext.getRegistry().getCurrent());
        v.addAll(Arrays.asList(SentinelStore.getInstance().getStoredIdentities()));
        return (Identity[])v.toArray(new Identity[0]);
    }

    public static void saveIdentities(FileIdentity[] identities, String currentUsername) throws Exception
    {
        // Only a caller whose name resolves to Credentials, either the registry's current one or a
        // stored one, may save; an unknown name ends in AuthenticationException.
        Identity auth = findByName(currentUsername);
        if (auth != null && auth instanceof Credentials)
        {
            if (identities != null)
            {
                for (int i = 0; i < identities.length; i++)
                {
                    // Stored copy with the same name, used below to fill in fields the incoming
                    // entry left blank.
                    FileIdentity storedIdentity =
                        SentinelStore.getInstance().getFileIdentity(identities[i].getName());
                    if (identities[i].getName() == null ||
                        identities[i].getName().trim().length() == 0)
                    {
                        // The alias joins the clock in milliseconds and the array index, e.g. a
                        // clock of 5000 and index 2 give "50002", so entries in one call differ
                        // even within the same millisecond.
                        identities[i].setAlias(String.valueOf(System.currentTimeMillis()) + "" + i);
                    }
                    String alias = identities[i].getAlias();
                    if (storedIdentity != null)
                    {
                        // With no alias, the stored passphrase is copied onto the incoming entry.
                        if (alias == null || alias.length() == 0)
                        {
                            identities[i].setPassphrase((storedIdentity.passphrase));
                        }
                        // Runs only when both sides have KeyData; a null or zero-length public or
                        // private key is replaced by the stored one, each key on its own.
                        if ((storedIdentity.getKeyData() != null) && (identities[i].getKeyData() != null))
                        {
                            if (identities[i].getKeyData().getPublicKey() == null)
                            {
                                identities[i].getKeyData().setPublicKey(storedIdentity.getKeyData().getPublicKey());
                            }
                            else if (identities[i].getKeyData().getPublicKey().length == 0)
                            {
                                identities[i].getKeyData().setPublicKey(storedIdentity.getKeyData().getPublicKey());
                            }

                            if (identities[i].getKeyData().getPrivateKey() == null)
                            {
                                identities[i].getKeyData().setPrivateKey(storedIdentity.getKeyData().getPrivateKey());
                            }
                            else if (identities[i].getKeyData().getPrivateKey().length == 0)
                            {
                                identities[i].getKeyData().setPrivateKey(storedIdentity.getKeyData().getPrivateKey());
                            }
                        }
                    }
                    KeyData data = identities[i].getKeyData();
                    // Logs the algorithm and provider for every entry that has key data.
                    if (data != null)
                        AppContext.log(strings[2] + identities[i].getKeyData().getAlgorithm() + strings[1] + identities[i].getKeyData().getProvider());
                }
            }

            // Reached whenever the caller passed the check, including with a null array.
            SentinelStore.getInstance().saveFileIdentities(identities);
        }
        else
        {
            throw new AuthenticationException();
        }
    }

    public static FileIdentity getIdentity(String name)
    {
        return SentinelStore.getInstance().getFileIdentity(name);
    }

    public static EditableIdentity getEditableIdentity(String name)
    {
        // strings[0] selects the registry's current credentials; any other name is cast from the
        // stored identity, so a stored entry that is not an EditableIdentity raises
        // ClassCastException.
        if (name.equals(strings[0]))
        {
            return AppContext.getRegistry().getCurrent();
        }
        else
        {
            return (EditableIdentity)SentinelStore.getInstance().getStoredIdentity(name);
        }
    }

    public static void saveAllIdentities(Identity[] identities, String currentUsername) throws Exception
    {
        Identity auth = findByName(currentUsername);
        if (auth != null && auth instanceof Credentials)
        {
            // valid collects what gets persisted; idSet holds the ids already seen in this call.
            Vector valid = new Vector();
            Vector idSet = new Vector();
            if (identities != null)
            {
                for (int i = 0; i < identities.length; i++)
                {
                    // indexOf compares with equals, so a repeated id aborts with
                    // DuplicateIdentityException before the store is written, though Credentials
                    // met earlier in the loop are already registered.
                    int idx = idSet.indexOf(identities[i].getId());
                    if (idx > -1)
                    {
                        throw new DuplicateIdentityException(strings[3]);
                    }
                    idSet.add(identities[i].getId());
                    // Credentials go to the registry instead of the stored list and never reach
                    // valid.
                    if (identities[i] instanceof Credentials)
                    {
                        AppContext.getRegistry().register((Credentials)identities[i]);
                        continue;
                    }

                    if (identities[i].getName() == null ||
                        identities[i].getName().trim().length() == 0)
                    {
                        identities[i].setAlias(String.valueOf(System.currentTimeMillis()) + "" + i);
                    }

                    String alias = identities[i].getAlias();
                    // With no alias, an entry that has a stored match by name gets that stored
                    // identity's alias through setPassword.
                    if (alias == null || alias.length() == 0)
                    {
                        Identity storedIdentity = SentinelStore.getInstance().getStoredIdentity(identities[i].getName());
                        if (storedIdentity != null)
                        {
                            ((EditableIdentity)identities[i]).setPassword(storedIdentity.getAlias());
                        }
                    }

                    valid.add(identities[i]);
                }
            }

            // Replaces the stored set with valid, which is empty when the input was null.
            SentinelStore.getInstance().saveStoredIdentities((Identity[])valid.toArray(new Identity[0]));
        }
        else
        {
            throw new AuthenticationException();
        }
    }

    public static void verifyCredentials(Credentials auth) throws AuthenticationException
    {
        // Succeeds only when auth carries the same id as the current credentials and a matching
        // alias.
        Credentials current = AppContext.getRegistry().getCurrent();
        boolean isGood = current.getId().equals(auth.getId());
        if (isGood)
        {
            isGood = passwordsMatch(current.getAlias(), auth.getAlias());
        }
        if (!isGood)
        {
            throw new AuthenticationException();
        }
    }

    public static void authenticate(String username, String password) throws AuthenticationException
    {
        boolean isGood = false;
        try
        {
            // Any exception from the primary check, not only AuthenticationException, leads to the
            // stored-identity fallback.
            Credentials auth = new Credentials(username, password);
            verifyCredentials(auth);
            isGood = true;
        }
        catch (Exception ae)
        {
            // fall back to the stored identities
            Identity[] ids = SentinelStore.getInstance().getStoredIdentities();
            // Stops at the first stored identity with that id and lets its password decide; if no
            // id matches, isGood stays false.
            for (int i = 0; i < ids.length; i++)
            {
                isGood = ids[i].getId().equals(username);
                if (isGood)
                {
                    isGood = passwordsMatch(ids[i].getAlias(), password);
                    break;
                }
            }
        }

        if (!isGood)
        {
            throw new AuthenticationException();
        }
    }

    public static Identity findByName(String name)
    {
        Credentials current = AppContext.getRegistry().getCurrent();
        // The current credentials win over a stored identity with the same id; null comes back
        // when nothing matches.
        if (current.getId().equals(name))
        {
            return current;
        }
        else
        {
            Identity[] ids = SentinelStore.getInstance().getStoredIdentities();
            for (int i = 0; i < ids.length; i++)
            {
                if (ids[i].getId().equals(name))
                {
                    return ids[i];
                }
            }
        }

        return null;
    }

    public static void storeCredentials(Credentials auth)
    {
        // Copies id and alias into the shared instance instead of keeping auth, so holders of
        // getCredentials' result see the change.
        synchronized (lock)
        {
            defaultCredentials.setUsername(auth.getId());
            defaultCredentials.setPassword(auth.getAlias());
        }
    }

    public static Credentials getCredentials()
    {
        synchronized (lock)
        {
            // Returns the shared field itself, so callers see later storeCredentials updates.
            return defaultCredentials;
        }
    }

    public static String findIdentityName(String fid, String origId)
    {
        String name = null;
        FileIdentity[] sids = SentinelStore.getInstance().getFileIdentities();
        FileIdentity fi = null;
        // Stops at the first entry whose file name and owner id both match ignoring case,
        // returning null if none does; the instanceof test fails only for null elements.
        for (int i = 0; i < sids.length && name == null; i++)
        {
            if (sids[i] instanceof FileIdentity)
            {
                fi = sids[i];
                if (fi.getFileName().equalsIgnoreCase(fid) && fi.getOwnerId().equalsIgnoreCase(origId))
                {
                    name = sids[i].getName();
                }
            }
        }

        return name;
    }

    private static boolean passwordsMatch(String expected, String given)
    {
        // expected must be non-null; a null given gives false, and the UTF-8 bytes are compared
        // with MessageDigest.isEqual.
        byte[] expectedBytes = expected.getBytes(StandardCharsets.UTF_8);
        return given != null &&
            MessageDigest.isEqual(expectedBytes, given.getBytes(StandardCharsets.UTF_8));
    }

    // single-character strings carry an extra XOR layer
    private final static char[] toXorChars(final String s)
    {
        // A one-character input is XORed with 68 before decodeString applies its keys; longer
        // inputs pass through unchanged.
        char[] chars = s.toCharArray();
        if (chars.length == 1)
        {
            chars[0] ^= (68);
        }
        return chars;
    }

    private final static String decodeString(final char[] chars)
    {
        char[] keys = new char[5];
        keys[0] = 89;
        keys[1] = 45;
        keys[2] = 122;
        keys[3] = 35;
        keys[4] = 68;

        // Each char is XORed in place with keys[i % 5], so index 7 uses keys[2]; the result is
        // interned.
        for (int i = 0; i < chars.length; i++)
        {
            chars[i] ^= (keys[i % 5]);
        }
        return new String(chars).intern();
    }

    /**
     * Messages and names used above by index 0 to 3, each produced through toXorChars then
     * decodeString when the class initializes.
     */
    private static String[] strings = new String[]
    {
        decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars(""))
    };
}
