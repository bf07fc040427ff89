package com.alvino.install;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the holder of the native library that {@link x86} extracts and loads (a Windows
 * helper that is not available): it writes no library, so loading it fails and x86.devirt()
 * stays unavailable, which its callers already catch.
 */
class RuntimeFlags {

	static void writeLibrary(OutputStream out) throws IOException {
		out.flush();
	}
}
