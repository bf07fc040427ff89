package com.alvino.refanalyzer;

import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;

// Base of the module's extension libraries.
abstract class LibraryBase implements ExtensionLibrary {
}
