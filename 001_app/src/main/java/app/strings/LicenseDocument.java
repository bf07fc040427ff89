package app.strings;

/**
 * The licence text a library hands the module tab: its header leads the record of module changes.
 */
interface LicenseDocument
{
    String getHeader();
}
