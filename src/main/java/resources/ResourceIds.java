/*
 * Holds four fixed integer resource id constants.
 */
package resources;

public final class ResourceIds {

	// Resource IDs
	public static final int resIdFirst = 2131820548;
	public static final int resIdSecond = 2131821103;
	public static final int resIdThird = 2131821115;
	public static final int resIdFourth = 2131821116;
}
