/*
 * Keeps a LibraryInfo and hands it back from invokeMethod for index 1 only; other indexes and
 * getLibraryID give null.
 */
package app.strings;

public class LibraryWrapper {
	private LibraryInfo info;

	public LibraryWrapper(LibraryInfo info) {
		this.info = info;
	}

	public String getLibraryID() {
		return null;
	}

	public Object invokeMethod(int index, Object params[], Object sender) throws Exception {
		switch (index) {
		case 1:
			return info;
		default:
			return null;
		}
	}
}
