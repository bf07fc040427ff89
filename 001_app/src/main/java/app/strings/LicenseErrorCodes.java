/*
 * Negative integer codes, one per kind of license failure.
 */
package app.strings;

interface LicenseErrorCodes
{

	int NOT_FOUND = -1;
	int INVALID_KEY = -1128;
	int FILE_ERROR = -1121;
	int VERSION_MISMATCH = -1122;
	int BAD_SIGNATURE = -1129;
	int CORRUPT = -1130;
}
