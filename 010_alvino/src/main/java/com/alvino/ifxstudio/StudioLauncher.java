package com.alvino.ifxstudio;

import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;

import java.util.Vector;

public class StudioLauncher {

    static Vector sessions;
    static StudioWorkspace workspace;
    public static boolean initialized;
    boolean packFrame = false;
    private static String[] strings;

    static {
        strings = new String[]{fromXorChars("".toCharArray()), fromXorChars("".toCharArray())};
        sessions = new Vector<>(1);
    }

    static void printBanner() {
        System.out.println(strings[0]);
        System.out.println((new StringBuffer()).append(strings[1]).append(ClientLicenseManager.getRootPath()).toString());
        ConfigurationManager.initialize();
    }

    public static void main(String[] args) {
        printBanner();
    }

    // Each character is XORed with a five-value rolling key
    private static String fromXorChars(char[] chars) {
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 51;
                    break;
                case 1:
                    key = 70;
                    break;
                case 2:
                    key = 119;
                    break;
                case 3:
                    key = 34;
                    break;
                default:
                    key = 116;
                    break;
            }

            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);

        return new String(chars).intern();
    }
}
