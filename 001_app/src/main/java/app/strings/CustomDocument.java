package app.strings;

import javax.swing.text.PlainDocument;

/**
 * The document of a <code>CustomTextField</code>.
 */
class CustomDocument extends PlainDocument {

	private final CustomTextField field;

	CustomDocument(CustomTextField field) {
		this.field = field;
	}
}
