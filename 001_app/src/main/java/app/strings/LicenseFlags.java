/*
 * Bit flags meant to be ORed together; FLAG_SIGNED is the sign bit, so any value that contains it
 * is negative.
 */
package app.strings;

interface LicenseFlags
{

	int FLAG_PERMANENT = 1;
	int FLAG_EXPIRING = 2;
	int FLAG_TRIAL = 4;
	int FLAG_SERVER = 8;
	int FLAG_SIGNED = 0x80000000;
	int FLAG_LOCKED = 16;
	int FLAG_EXPORT = 32;
}
