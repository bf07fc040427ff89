/*
 * Loads Swing icons by name and caches them in a static map, so each name is read at most once
 * unless loading fails. loadIcon first checks the cache, then looks for a file under a folder
 * derived from the modules root, and finally falls back to a class-path resource. Both sources go
 * through the GUIDefaults scaling step before the result is stored.
 */
package com.alvino.loadtest;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.GUIDefaults;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class IconLoader {

	/**
	 * Only used to reach a class loader from the static loadIcon method.
	 */
	private static IconLoader INSTANCE = new IconLoader();
	// icon cache
	private static Map iconCache = new HashMap();

	private IconLoader() {
	}

	/**
	 * Any exception is printed and yields null, and nothing is cached in that case, so a later
	 * call retries the load.
	 */
	public static Icon loadIcon(String absoluteName) {
		try {
			Icon icon = (Icon) iconCache.get(absoluteName);
			if (icon != null) {
				return icon;
			}
			File imgFile = new File(Folders.derive(Folders.MODULES_ROOT, decode("")), absoluteName);
			if (imgFile.exists()) {
				icon = (ImageIcon) GUIDefaults.getScaledIcon(new ImageIcon(imgFile.toURL()), absoluteName);
			}
			// The class path is consulted when the file is absent or the scaled file icon came
			// back null.
			if (icon == null) {
				icon = (ImageIcon) GUIDefaults.getScaledIcon(new ImageIcon(INSTANCE.getClass().getClassLoader().getResource(absoluteName)), absoluteName);
			}
			iconCache.put(absoluteName, icon);
			return icon;
		} catch (Exception ex) {
			ex.printStackTrace();
			System.err.println(decode("") + absoluteName + decode("") + ex.getMessage());
		}
		return null;
	}

	/**
	 * XORs each character with a key picked by its index modulo 5, so applying it twice restores
	 * the input and the length never changes.
	 */
	private static String decode(final String str) {
		char[] arr = str.toCharArray();
		int slen = arr.length;
		int patternAIdx = 0;
		while (patternAIdx < slen) {
			char c = arr[patternAIdx];
			byte k;
			switch (patternAIdx % 5) {
				case 0:
					k = 0x7f;
					break;
				case 1:
					k = 0x7d;
					break;
				case 2:
					k = 0x7;
					break;
				case 3:
					k = 0x71;
					break;
				default:
					k = 0x24;
					break;
			}
			arr[patternAIdx] = (char)(c ^ k);
			patternAIdx++;
		}
		return(new String(arr));
	}
}
