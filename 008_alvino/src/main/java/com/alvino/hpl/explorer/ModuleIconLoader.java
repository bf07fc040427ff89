/*
 * Resolves an icon by resource path, first looking for a file under a folder derived from the
 * modules root and otherwise loading it through the class loader, then scaling it through
 * GUIDefaults. When caching is requested, results are kept in a static map keyed by the path, and
 * getIcon always requests it. Any failure is printed to standard error and yields null.
 */
package com.alvino.hpl.explorer;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.GUIDefaults;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ModuleIconLoader {

	private static ModuleIconLoader instance = new ModuleIconLoader();

	/**
	 * Shared by all callers and keyed by resource path; only icons loaded through the class loader
	 * are stored, because file icons return before the put is reached.
	 */
	private static Map iconCache = new HashMap();

	private ModuleIconLoader() {
	}

	public static Icon getIcon(String resource) {
		return loadIcon(resource, true);
	}

	public static Icon loadIcon(String resource, boolean mustBeCached) {
		try {
			if (mustBeCached) {
				Icon icon = (Icon) iconCache.get(resource);
				if (icon != null) {
					return icon;
				}
			}
			try {
				File baseRoot = Folders.derive(Folders.MODULES_ROOT,
						(unscramble("")));
				File iconFile = new File(baseRoot, resource);
				// A missing file falls through to the class path lookup below instead of failing.
				if (iconFile.isFile()) {
					ImageIcon imgIcon = new ImageIcon(iconFile
							.getAbsolutePath());
					return (ImageIcon) GUIDefaults.getScaledIcon(imgIcon,
							resource);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached when the file is absent or loading it threw; the same path is then looked up
			// on the class path and scaled.
			ImageIcon icon = (ImageIcon) GUIDefaults.getScaledIcon(
					new ImageIcon(instance.getClass().getClassLoader()
							.getResource(resource)), resource);
			if (mustBeCached) {
				iconCache.put(resource, icon);
			}
			return icon;
		} catch (Exception e) {
			// Some exceptions carry no message, so the class name is printed in its place.
			String msg = e.getMessage();
			if (msg == null) {
				msg = e.getClass().getName();
			}
			System.err.println((unscramble("")) + resource
					+ (unscramble("")) + msg);
		}
		return null;
	}

	/**
	 * XORs each character with one of five constants chosen by its index modulo 5, so applying it
	 * twice returns the input.
	 */
	private static String unscramble(String enc) {
		char[] chars = enc.toCharArray();
		int sz = chars.length;
		for (int i = 0; i < sz; i += 1) {
			chars[i] = (char) (chars[i] ^ ((i % 5 == 0) ? 0x3e
					: ((i % 5 == 1) ? 0x54
							: ((i % 5 == 2) ? 0x34
									: ((i % 5 == 3) ? 0x44 : 0x62)))));
		}
		return new String(chars);
	}

}
