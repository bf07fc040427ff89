package com.alvino.sentinel;

import com.alvino.common.Folders;
import com.alvino.global.SentinelLogger;

import cryptix.provider.rsa.BaseRSAKeyPairGenerator;
import cryptix.provider.rsa.RawRSAPrivateKey;
import cryptix.provider.rsa.RawRSAPublicKey;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.security.KeyPair;
import java.security.SecureRandom;
import java.util.Random;

public class KeyManager
{
    /** Stdout for debugging. */
    public static final PrintStream out = System.out;

    /** Text from which the host key is derived. */
    private static final String hostSeed = decodeStrings(toXorChars(""));

    /** The text that separates the key data from the public key values. */
    private static final String dataMarker = decodeStrings(toXorChars(""));

    /** Name of the old key file, which is migrated when found. */
    static String keyFileName = decodeStrings(toXorChars(""));

    /** Name of the key file in the key folder. */
    static String publicFileName = decodeStrings(toXorChars(""));

    /** Name of the local file holding the public key values. */
    private static String stampFileName = decodeStrings(toXorChars(""));

    /** Name of the remote key file on Windows. */
    static String windowsFileName = decodeStrings(toXorChars(""));

    /** Name of the remote key file on other systems. */
    static String fallbackFileName = decodeStrings(toXorChars(""));

    /** The number of bits in the key. */
    static int keySize = 128;

    /** Separator between the values in a key file. */
    static String fieldDelimiter = decodeStrings(toXorChars(""));

    /**
     * While this is set, {@link #saveKeysIfEnabled()} does not save.
     */
    private static boolean enabled = true;

    /**
     * Set a different home directory if so needed.
     */
    static String homeDirOverride = null;

    /**
     * Fills in missing host and machine ids and derives the local file name
     * from the host id.
     */
    private static void refreshFileName()
    {
        String machine = Registry.getInstance().hostId;
        if (machine == null)
        {
            Registry.getInstance().hostId = generateHostId();
        }
        machine = Registry.getInstance().machineId;
        if (machine == null)
        {
            Registry.getInstance().machineId = generateMachineId();
        }
        machine = Registry.getInstance().hostId + stringTable[10];
        stampFileName = machine;
    }

    /**
     * Returns the directory where the keys are to be stored.
     *
     * @return the override if set, else the home folder specified by the java
     *         system.
     */
    public static String getHomeDirectory()
    {
        if (homeDirOverride != null)
        {
            return homeDirOverride;
        }
        return System.getProperty(stringTable[17]);
    }

    /**
     * Builds a stamp from the host key and the given time.
     *
     * @param timestamp
     *            the time to store, or <code>-1</code>
     * @param useCurrentTime
     *            whether a time of <code>-1</code> is replaced by the current
     *            time
     * @return the stamp
     */
    private static String buildStamp(long timestamp, boolean useCurrentTime)
    {
        String stamp = stringTable[11] + getHostKey() + stringTable[12];
        if (timestamp == -1L && useCurrentTime)
        {
            return stamp.substring(0, 26) + System.currentTimeMillis();
        }
        return stamp.substring(0, 26) + String.valueOf(timestamp);
    }

    /**
     * Returns the key that prefixes the stamps.
     *
     * @return the host key
     */
    private static String getHostKey()
    {
        String key = stringTable[23];
        if (hostSeed.startsWith(""))
        {
            return key;
        }
        String hostKey = hostSeed.replaceAll(stringTable[24], "");
        SentinelLogger.getLogger(null).debug(stringTable[22] + hostKey);
        return hostKey;
    }

    /**
     * Attempts to parse a timestamp value from the specified string.
     *
     * @param timeStr
     *            the specified string
     * @return the timestamp value read from the string, or <code>-1</code> if
     *         a value could not be read
     */
    private static long parseTimestamp(String timeStr)
    {
        if (timeStr == null)
        {
            return -1;
        }
        try
        {
            // The first 26 characters are the stamp prefix.
            if (timeStr.length() < 26)
            {
                return Long.parseLong(timeStr);
            }
            return Long.parseLong(timeStr.substring(26));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return (-1);
    }

    /**
     * Returns the name of the remote key file depending on the OS.
     *
     * @return the remote key file name
     */
    private static String getKeyFileName()
    {
        String os = System.getProperty(stringTable[14]).toUpperCase();
        if (os.startsWith(stringTable[13]))
        {
            return windowsFileName;
        }
        return fallbackFileName;
    }

    /**
     * Synchronizes the local key files with the remote key file in the home
     * directory.
     *
     * @exception Exception
     */
    public static void syncKeyFiles() throws Exception
    {
        refreshFileName();
        File publicKeyFile  = Folders.derive(stringTable[0], publicFileName);
        File localKeyFile   = Folders.derive(stringTable[1], stampFileName);
        File remoteKeyFile  = new File(getHomeDirectory(), getKeyFileName());

        if (publicKeyFile.exists() && localKeyFile.exists())
        {
            if (!remoteKeyFile.exists())
            {
                // Copy the local key files into the remote key file.
                FileOutputStream out = new FileOutputStream(remoteKeyFile);
                byte[] remoteKeyBytes = Registry.getInstance().readBytes(publicKeyFile);
                String keyData = replaceDelimiter(Registry.getInstance().readText(localKeyFile), "\n", fieldDelimiter);
                String fileData = dataMarker + keyData;
                out.write(remoteKeyBytes);
                out.write(fileData.getBytes(stringTable[3]));
                out.flush();
                out.close();
            }
            return;
        }
        if (!remoteKeyFile.exists())
        {
            return;
        }

        // Restore the local key files from the remote key file.
        String remoteKeyData = new String(Registry.getInstance().readBytes(remoteKeyFile), stringTable[3]);
        String hostId = new TokenReader(remoteKeyData).getToken(2);
        Registry.getInstance().hostId = hostId;
        refreshFileName();
        File localKeyFile2  = Folders.derive(stringTable[1], stampFileName);
        int index = remoteKeyData.indexOf(dataMarker);
        String publicKeyData = remoteKeyData.substring(0, index);
        String localKeyData = replaceDelimiter(remoteKeyData.substring(index + dataMarker.length()), fieldDelimiter, "\n");
        while (localKeyData.startsWith("\n"))
        {
            localKeyData = localKeyData.substring(1);
        }
        localKeyData += "\n";
        File parentDir = localKeyFile2.getParentFile();
        if (!parentDir.isDirectory())
        {
            parentDir.mkdirs();
        }
        parentDir = publicKeyFile.getParentFile();
        if (!parentDir.isDirectory())
        {
            parentDir.mkdirs();
        }
        FileOutputStream publicKeyOut = new FileOutputStream(publicKeyFile);
        FileOutputStream localKeyOut = new FileOutputStream(localKeyFile2);
        localKeyOut.write(localKeyData.getBytes(stringTable[3]));
        localKeyOut.flush();
        localKeyOut.close();
        publicKeyOut.write(publicKeyData.getBytes(stringTable[3]));
        publicKeyOut.flush();
        publicKeyOut.close();
    }

    /**
     * Loads and returns the public key values from the local key file.
     *
     * @return the key values contained in the key file, or <code>null</code>
     *         if they could not be read
     */
    public static BigInteger[] readKeyFile()
    {
      try
      {
          refreshFileName();
          File publicKeyFile = Folders.derive(stringTable[1], stampFileName);
          BufferedReader loadedData = new BufferedReader(new InputStreamReader(
                  new FileInputStream(publicKeyFile)));
          BigInteger[] result = { new BigInteger(loadedData.readLine()),
                  new BigInteger(loadedData.readLine()) };
          return result;
      }
      catch (Exception ex)
      {
          Registry.logError(stringTable[25] + ex.getMessage());
          return null;
      }
    }

    /**
     * Loads the key pair from the old key file, in the key folder or the
     * user's home directory.
     *
     * @return the saved key values from the key file, or <code>null</code> if
     *         keys could not be loaded
     */
    private static BigInteger[] loadKeyPair()
    {
      try {
        Registry.getInstance().machineId = generateMachineId();

        File publicKeyFile = Folders.derive(stringTable[0], keyFileName);

        if (!publicKeyFile.exists())
        {
          publicKeyFile = new File(getHomeDirectory(), keyFileName);
          if (!publicKeyFile.exists())
          {
            return null;
          }
        }
        BufferedReader loadedData = new BufferedReader(new InputStreamReader(new FileInputStream(publicKeyFile)));
        BigInteger[] result = { new BigInteger(loadedData.readLine()), new BigInteger(loadedData.readLine()) };

        Registry.getInstance().hostId = loadedData.readLine();
        try
        {
          Registry.getInstance().machineId = loadedData.readLine();

          Registry.getInstance().machineId = generateMachineId();

          String nextLine = loadedData.readLine();

          // Skip empty lines up to the stamp.
          while ((nextLine == null || nextLine.length() == 0) && loadedData.ready())
          {
            nextLine = loadedData.readLine();
          }
          if (nextLine != null)
          {
            Registry.getInstance().keyTimestamp = parseTimestamp(nextLine);
          }
          Registry.licenseKey = loadedData.readLine();
        }
        catch (Exception e)
        {
        }

        loadedData.close();
        return result;

      }
      catch (Exception ex)
      {
          Registry.logError(stringTable[6]
                  + ex.getMessage());
          return null;
      }
    }

    /**
     * Loads the keys from the key file, migrating the old key file or
     * restoring from the remote key file where needed.
     *
     * @return the key values, or <code>null</code> if the keys could not be
     *         read
     */
    public static BigInteger[] loadOrCreateKeys()
    {
        boolean shouldSaveKeys = false;
        try
        {
            File privateKey = Folders.derive(stringTable[0], keyFileName);
            if (privateKey.exists())
            {
                // Load data from old key file and migrate to new key file
                // system.
                BigInteger[] loadedKeys = loadKeyPair();

                clearKeys();
                privateKey.delete();
                return loadedKeys;
            }

            Registry.getInstance().machineId = generateMachineId();
            boolean keysCorrupt = false;

            File publicKeyFile = Folders.derive(stringTable[0], publicFileName);
            if (!publicKeyFile.exists())
            {
                SentinelLogger.getLogger(Registry.getInstance()).debug(stringTable[7]);
                File remoteFile = new File(getHomeDirectory(), getKeyFileName());
                SentinelLogger.getLogger(Registry.getInstance()).debug(stringTable[9]);
                syncKeyFiles();
                if (!remoteFile.exists())
                {
                    SentinelLogger.getLogger(Registry.getInstance()).debug(stringTable[8]);
                }
                return null;
            }

            byte[] keyData = Registry.getInstance().readBytes(publicKeyFile);
            String keyList = new String(keyData, stringTable[3]);
            TokenReader loadedData = new TokenReader(keyList);
            BigInteger[] result =
            { new BigInteger(loadedData.nextToken()),
                    new BigInteger(loadedData.nextToken()) };

            // Reads host name signature
            Registry.getInstance().hostId = loadedData.nextToken();

            try
            {
                // machine id
                String localHost = loadedData.nextToken();
                if (localHost == null || localHost.length() <= 0)
                {
                    shouldSaveKeys = true;
                }
                else if (isValidKey(localHost))
                {
                    Registry.getInstance().machineId = localHost;
                }
                else
                {
                    // Different system.
                    shouldSaveKeys = true;
                }

                if (Registry.getInstance().machineId == null || Registry.getInstance().machineId.length() == 0)
                {
                    Registry.getInstance().machineId = generateMachineId();
                }

                String serverStamp = loadedData.nextToken();
                while (serverStamp == null || serverStamp.length() == 0)
                {
                    serverStamp = loadedData.nextToken();
                }

                if (serverStamp == null)
                {
                    keysCorrupt = true;
                }
                else
                {
                    Registry.getInstance().keyTimestamp = parseTimestamp(serverStamp);
                }

                Registry.licenseKey = loadedData.nextToken();

                String timeStampStr = loadedData.nextToken();
                Registry.firstStamp = isValidStamp(timeStampStr) ? parseTimestamp(timeStampStr) : -1L;

                timeStampStr = loadedData.nextToken();
                Registry.secondStamp = isValidStamp(timeStampStr) ? parseTimestamp(timeStampStr) : -1L;
            }
            catch (Exception e)
            {
                keysCorrupt = true;
            }
            if (keysCorrupt)
            {
                resetKeys();
                syncKeyFiles();
                return result;
            }
            if (shouldSaveKeys)
            {
                saveKeys(result);
            }
            syncKeyFiles();

            return result;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            System.out.println(stringTable[6] + ex.getMessage());
            return null;
        }

    }

    /**
     * Checks a stamp against the host key. Null and short stamps pass.
     *
     * @param dateStamp
     *            the stamp to check
     * @return whether the stamp passes
     */
    private static boolean isValidStamp(String dateStamp)
    {
        if (dateStamp == null)
        {
            return true;
        }
        if (dateStamp.length() > 4)
        {
            String stampVal = dateStamp.substring(2, 4);
            if (stampVal.startsWith(""))
            {
                stampVal = dateStamp.substring(2, 5);
            }
            String hostKey = getHostKey();
            try
            {
                int dateStampValue = Integer.parseInt(stampVal);
                if (hostKey.length() == 4)
                {
                    hostKey = hostKey.substring(0, 3);
                }
                int hostValue = Integer.parseInt(hostKey);
                return dateStampValue >= hostValue;
            }
            catch (Exception e)
            {
                return hostKey.equals(stampVal);
            }
        }
        return true;
    }

    /**
     * Runs a command and collects its output up to the first carriage return,
     * waiting at most ten seconds.
     *
     * @return the trimmed output, or <code>null</code> if there was none
     */
    private static String readCommandOutput()
    {
        try
        {
            long timeLeft = 10000L;
            Process sys = Runtime.getRuntime().exec(stringTable[5]);
            StringBuffer outBuffer = new StringBuffer();
            byte[] buffer = new byte[512];
            InputStream stdOut = sys.getInputStream();

            outer:
            while (timeLeft > 0L)
            {
                int delay = 100;
                try
                {
                    int total;
                    while ((total = stdOut.read(buffer)) > 0)
                    {
                        String text = new String(buffer, 0, total);
                        int index = text.indexOf(13);
                        outBuffer.append(text);
                        if (index >= 0)
                        {
                            break outer;
                        }
                    }
                    try
                    {
                        sys.exitValue();
                        break;
                    }
                    catch (Exception e)
                    {
                        // The process is still running.
                    }
                }
                catch (IOException e)
                {
                }
                try
                {
                    Thread.sleep(delay);
                    timeLeft -= (long) delay;
                }
                catch (InterruptedException ex)
                {
                }
            }

            if (outBuffer.length() <= 0)
            {
                return null;
            }
            return outBuffer.toString().trim();
        }
        catch (Throwable t)
        {
            return null;
        }
    }

    /**
     * Attempts to provide a valid initial host name - host names can be spoofed
     * or changed. On Windows the name is read from a command's output.
     *
     * @return the specified host name, or <code>null</code>
     */
    private static String getHostName2()
    {
      String name = null;
        try
        {
            String osname = System.getProperty(stringTable[14]);
            if (osname.startsWith(stringTable[16]))
            {
                return readCommandOutput();
            }
            name = InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {}
        return name;
    }

    /**
     * Generates a unique system identity using the system host name and
     * random digits.
     *
     * @return the generated system identity
     */
    private static String generateHostId()
    {
        String hostname = getHostName2();
        String lookup = hostname;

        if (lookup == null)
        {
            hostname = stringTable[4];
            lookup = hostname;
        }

        Random randomNumber = new Random(System.currentTimeMillis());
        for (int i = 0; i < 4; i++)
        {
            lookup = lookup + randomNumber.nextInt(9);
        }
        return lookup;
    }

    /**
     * Resets the key timestamp to now and saves the current keys.
     *
     * @exception Exception
     */
    private static void resetKeys()
            throws Exception
    {
        if (Registry.getInstance().machineId == null)
        {
            Registry.getInstance().machineId = generateMachineId();
        }
        Registry.keyTimestamp = System.currentTimeMillis();
        saveKeys((BigInteger[]) null);
    }

    /**
     * Generates a new set of keys and writes the key files.
     *
     * @return the modulus and private exponent of the new keys
     * @exception Exception
     */
    public static BigInteger[] generateKeys()
        throws Exception
    {
        refreshFileName();

        BaseRSAKeyPairGenerator keyGenerator = new BaseRSAKeyPairGenerator();
        SecureRandom secRandom = new SecureRandom();
        keyGenerator.initialize(keySize, secRandom);

        KeyPair clientPair = keyGenerator.generateKeyPair();
        RawRSAPrivateKey privateKey =
            (RawRSAPrivateKey) clientPair.getPrivate();
        RawRSAPublicKey publicKey = (RawRSAPublicKey) clientPair.getPublic();

        // The second pair is generated with the private exponent of the first.
        BigInteger pubExponent = privateKey.getExponent();
        keyGenerator.initialize(keySize, pubExponent, secRandom);

        KeyPair serverPair = keyGenerator.generateKeyPair();

        RawRSAPrivateKey privateSigKey =
            (RawRSAPrivateKey) serverPair.getPrivate();
        RawRSAPublicKey publicSigKey =
            (RawRSAPublicKey) serverPair.getPublic();

        BigInteger osPublicKey = publicSigKey.getExponent();
        osPublicKey.toByteArray();

        BigInteger sigExponent = privateSigKey.getModulus();
        sigExponent.toByteArray();

        BigInteger privateSigExponent = privateSigKey.getExponent();
        privateSigExponent.toByteArray();

        File publicKeyFile = Folders.derive(stringTable[0], publicFileName);
        File localKeyFile  =  Folders.derive(stringTable[1], stampFileName);
        File remoteKeyFile =  new File(getHomeDirectory(), getKeyFileName());

        FileOutputStream serverOut = new FileOutputStream(publicKeyFile);
        PrintStream ageKeyOut = new PrintStream(new FileOutputStream(localKeyFile));

        StringBuffer fileData = new StringBuffer();
        String signature = buildStamp(-1L, true);

        StringBuffer keyData = new StringBuffer();
        keyData.append(sigExponent.toString()).append(fieldDelimiter);
        keyData.append(privateSigExponent.toString()).append(fieldDelimiter);
        keyData.append(Registry.getInstance().hostId).append(fieldDelimiter);
        keyData.append(Registry.getInstance().machineId).append(fieldDelimiter);
        keyData.append(signature).append(fieldDelimiter);

        serverOut.write(keyData.toString().getBytes(stringTable[3]));
        ageKeyOut.println(sigExponent.toString());
        ageKeyOut.println(osPublicKey.toString());

        fileData.append(sigExponent.toString()).append(fieldDelimiter);
        fileData.append(privateSigExponent.toString()).append(fieldDelimiter);
        fileData.append(Registry.getInstance().hostId).append(fieldDelimiter);
        fileData.append(Registry.getInstance().machineId).append(fieldDelimiter);
        fileData.append(signature).append(fieldDelimiter);
        fileData.append("").append(fieldDelimiter);
        fileData.append(dataMarker);
        fileData.append(sigExponent.toString()).append(fieldDelimiter);
        fileData.append(osPublicKey.toString());

        ageKeyOut.close();
        serverOut.close();
        fileData.toString();
        byte[] buf = fileData.toString().getBytes(stringTable[3]);
        try
        {
          FileOutputStream updateOut = new FileOutputStream(remoteKeyFile);
          updateOut.write(buf);
          updateOut.close();
        }
        catch(Exception ex)
        {
          System.out.println(stringTable[2] + ex.getMessage());
        }
        return new BigInteger[]
            { sigExponent, privateSigExponent };
    }

    /**
     * Replaces the delimiter in the string.
     *
     * @param str
     *            the replace string
     * @param from
     *            the characters to replace
     * @param to
     *            the characters to replace the from characters
     * @return the changed string
     */
    private static String replaceDelimiter(String str, String from, String to)
    {
        int index = str.indexOf(from);

        while (index > -1)
        {
            str = str.substring(0, index) + to
                + str.substring(index + from.length());
            index = (str.indexOf(from, index + to.length()));
        }
        return str;

    }

    /**
     * Rewrites the key files with the current keys.
     *
     * @exception Exception
     */
    public static void clearKeys()
            throws Exception
    {
        saveKeys((BigInteger[]) null);
    }

    /**
     * Rewrites the key files with the current keys unless the flag is set.
     *
     * @exception Exception
     */
    public static void saveKeysIfEnabled()
            throws Exception
    {
        if (enabled)
        {
            return;
        }
        saveKeys((BigInteger[]) null);
    }

    /**
     * Writes the key file and the remote key file. Generates new keys if the
     * public key values cannot be read.
     *
     * @param keys
     *            the keys to write, or <code>null</code> for the current keys
     * @exception Exception
     */
    public static void saveKeys(BigInteger[] keys)
            throws Exception
    {
        refreshFileName();
        BigInteger[] clientKeys = readKeyFile();
        if (clientKeys == null)
        {
            generateKeys();
            return;
        }

        File publicKeyFile = Folders.derive(stringTable[0], publicFileName);
        File remoteKeyFile =  new File(getHomeDirectory(), getKeyFileName());

        FileOutputStream fileOut = new FileOutputStream(publicKeyFile);
        FileOutputStream updateOut = new FileOutputStream(remoteKeyFile);

        String tokenStr = buildStamp(Registry.keyTimestamp, true);
        StringBuffer fileData = new StringBuffer();
        if (keys == null)
        {
            keys = SecureProperties.getKeyPair();
        }
        fileData.append(keys[0]).append(fieldDelimiter);
        fileData.append(keys[1]).append(fieldDelimiter);
        fileData.append(Registry.getInstance().hostId).append(fieldDelimiter);
        fileData.append(Registry.getInstance().machineId).append(fieldDelimiter);
        fileData.append(tokenStr).append(fieldDelimiter);
        if (Registry.licenseKey == null)
        {
            Registry.licenseKey = "";
        }
        fileData.append(Registry.licenseKey).append(fieldDelimiter);
        fileData.append(buildStamp(Registry.firstStamp, true)).append(fieldDelimiter);
        fileData.append(buildStamp(Registry.secondStamp, true)).append(fieldDelimiter);
        fileOut.write(fileData.toString().getBytes(stringTable[3]));

        StringBuffer keyData = new StringBuffer();
        keyData.append(keys[0]).append(fieldDelimiter);
        keyData.append(keys[1]).append(fieldDelimiter);
        keyData.append(Registry.getInstance().hostId).append(fieldDelimiter);
        keyData.append(Registry.getInstance().machineId).append(fieldDelimiter);
        keyData.append(tokenStr).append(fieldDelimiter);
        if (Registry.licenseKey == null)
        {
            Registry.licenseKey = "";
        }
        keyData.append(Registry.licenseKey).append(fieldDelimiter);
        keyData.append(buildStamp(Registry.firstStamp, false)).append(fieldDelimiter);
        keyData.append(buildStamp(Registry.secondStamp, false)).append(fieldDelimiter);
        keyData.append(dataMarker);
        keyData.append(clientKeys[0]).append(fieldDelimiter);
        keyData.append(clientKeys[1]).append(fieldDelimiter);
        updateOut.write(keyData.toString().getBytes(stringTable[3]));
        fileOut.close();
        updateOut.close();
    }

    /**
     * Writes the key file and the remote key file with the given keys and
     * unconverted stamps. Generates new keys if the public key values cannot
     * be read.
     *
     * @param keys
     *            the keys to write
     * @exception Exception
     */
    public static void saveKeysBackup(BigInteger[] keys)
            throws Exception
    {
        refreshFileName();
        BigInteger[] oldKeys = readKeyFile();
        if (oldKeys == null)
        {
            generateKeys();
            return;
        }

        File localKeyFile = Folders.derive(stringTable[0], publicFileName);
        File remoteKeyFile =  new File(getHomeDirectory(), getKeyFileName());

        FileOutputStream fileOut = new FileOutputStream(localKeyFile);
        FileOutputStream updateOut = new FileOutputStream(remoteKeyFile);

        String tokenStr = buildStamp(Registry.keyTimestamp, true);
        StringBuffer fileData = new StringBuffer();
        fileData.append(keys[0]).append(fieldDelimiter);
        fileData.append(keys[1]).append(fieldDelimiter);
        fileData.append(Registry.getInstance().hostId).append(fieldDelimiter);
        fileData.append(Registry.getInstance().machineId).append(fieldDelimiter);
        fileData.append(tokenStr).append(fieldDelimiter);
        if (Registry.licenseKey == null)
        {
            Registry.licenseKey = "";
        }
        fileData.append(Registry.licenseKey).append(fieldDelimiter);
        fileData.append(buildStamp(Registry.firstStamp, false)).append(fieldDelimiter);
        fileData.append(buildStamp(Registry.secondStamp, false)).append(fieldDelimiter);
        fileOut.write(fileData.toString().getBytes(stringTable[3]));

        StringBuffer keyVal = new StringBuffer();
        keyVal.append(keys[0]).append(fieldDelimiter);
        keyVal.append(keys[1]).append(fieldDelimiter);
        keyVal.append(Registry.getInstance().hostId).append(fieldDelimiter);
        keyVal.append(Registry.getInstance().machineId).append(fieldDelimiter);
        keyVal.append(tokenStr).append(fieldDelimiter);
        if (Registry.licenseKey == null)
        {
            Registry.licenseKey = "";
        }
        keyVal.append(Registry.licenseKey).append(fieldDelimiter);
        keyVal.append(buildStamp(Registry.firstStamp, false)).append(fieldDelimiter);
        keyVal.append(buildStamp(Registry.secondStamp, false)).append(fieldDelimiter);
        keyVal.append(dataMarker);
        keyVal.append(oldKeys[0]).append(fieldDelimiter);
        keyVal.append(oldKeys[1]).append(fieldDelimiter);
        updateOut.write(keyVal.toString().getBytes(stringTable[3]));
        fileOut.close();
        updateOut.close();
    }

    /**
     * Validates a key for this machine.
     *
     * @param key
     *            the specified key
     * @return <code>true</code> if the key is valid for the machine,
     *         <code>false</code> if it is invalid
     */
    protected static boolean isValidKey(String key)
    {
        if (key == null)
        {
            return false;
        }
        else if (key.length() < 5)
        {
            return false;
        }
        else if (key.equals(stringTable[15]))
        {
            return true;
        }

        String dv = generateMachineId();

        dv.substring(0, 5);
        String k2 = dv.substring(5);
        key.substring(0, 5);

        // The random prefix is skipped in the comparison.
        return key.substring(5).equals(k2);
    }

    /**
     * Generates the machine id from the host name, or from the host id
     * provider when it is available, behind a random prefix.
     *
     * @return the machine id in upper case
     */
    protected static String generateMachineId()
    {
        String hostName = getHostName2();

        if (HostIdProvider.isAvailable())
        {
            hostName = HostIdProvider.getMachineId();
        }

        if (hostName == null)
        {
            hostName = stringTable[19];
        }
        int value = hostName.hashCode();

        String machineId = Integer.toHexString(value);
        String encStamp = "";
        Random random = new Random(System.currentTimeMillis());

        String charList = stringTable[21];
        for (int i = 0; i < 5; i++)
        {
            encStamp = encStamp
                    + charList.charAt(random.nextInt(charList.length()));
        }

        if (machineId.length() < 10)
        {
            machineId =
                machineId + stringTable[20];
        }

        machineId = machineId.substring(0, 10);
        if (HostIdProvider.isAvailable())
        {
            machineId = stringTable[18] + machineId.substring(2);
        }

        machineId = "" + encStamp.substring(0, 4) + machineId;
        return machineId.toUpperCase();
    }

    /**
     * Returns the flag that makes {@link #saveKeysIfEnabled()} skip saving.
     *
     * @return the flag
     */
    protected static boolean isEnabled()
    {
        return enabled;
    }

    /**
     * Sets the flag that makes {@link #saveKeysIfEnabled()} skip saving.
     *
     * @param enableShutdownHook
     *            the new flag value
     */
    protected static void setEnabled(boolean enableShutdownHook)
    {
        enabled = enableShutdownHook;
    }

    // **********************************************************
    private static char[] toXorChars(String s)
    {
      char[] c = s.toCharArray();
      if (c.length == 1) c[0] ^= 0x59;
      return c;
    }

    // **********************************************************
    private static String[] stringTable;
    private static String decodeStrings(char[] cs)
    {
      for (int ki = 0; ki < cs.length; ki++) cs[ki] ^= (char)(ki % 5 == 0 ? 115 : (ki % 5 == 1 ? 31 :  (ki % 5 == 2 ? 98 : (ki % 5 == 3 ? 0x5a : 0x59))));
      return new String(cs).intern();
    }

    static
    {
      stringTable = new String[26];
      stringTable[0] = decodeStrings(toXorChars(""));
      stringTable[1] = decodeStrings(toXorChars(""));
      stringTable[2] = decodeStrings(toXorChars(""));
      stringTable[3] = decodeStrings(toXorChars(""));
      stringTable[4] = decodeStrings(toXorChars(""));
      stringTable[5] = decodeStrings(toXorChars(""));
      stringTable[6] = decodeStrings(toXorChars(""));
      stringTable[7] = decodeStrings(toXorChars(""));
      stringTable[8] = decodeStrings(toXorChars(""));
      stringTable[9] = decodeStrings(toXorChars(""));
      stringTable[10] = decodeStrings(toXorChars(""));
      stringTable[11] = decodeStrings(toXorChars(""));
      stringTable[12] = decodeStrings(toXorChars(""));
      stringTable[13] = decodeStrings(toXorChars(""));
      stringTable[14] = decodeStrings(toXorChars(""));
      stringTable[15] = decodeStrings(toXorChars(""));
      stringTable[16] = decodeStrings(toXorChars(""));
      stringTable[17] = decodeStrings(toXorChars(""));
      stringTable[18] = decodeStrings(toXorChars(""));
      stringTable[19] = decodeStrings(toXorChars(""));
      stringTable[20] = decodeStrings(toXorChars(""));
      stringTable[21] = decodeStrings(toXorChars(""));
      stringTable[22] = decodeStrings(toXorChars(""));
      stringTable[23] = decodeStrings(toXorChars(""));
      stringTable[24] = decodeStrings(toXorChars(""));
      stringTable[25] = decodeStrings(toXorChars(""));
    }
}
