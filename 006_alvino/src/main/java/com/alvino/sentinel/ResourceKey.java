/*
 * Identifies a resource by computer, application and resource id. It builds a lowercase path from
 * these once and caches it, and ordering, equality and hashing all compare that path; siteId is
 * stored but not part of it.
 */
package com.alvino.sentinel;

public class ResourceKey implements Comparable {

	private ResourceKey() {
		// hidden
	}

	public static final ResourceKey EMPTY = new ResourceKey();

	public ResourceKey(String siteId, String computerId, String applicationId,
			String resourceId) {
		this.siteId = siteId;
		this.computerId = computerId;
		this.applicationId = applicationId;
		this.resourceId = resourceId;
	}

	private String siteId;
	private String computerId;
	private String applicationId;
	private String resourceId;
	private String cachedKey;

	public String toString() {
		return buildPath();
	}

	/**
	 * Null parts become empty segments while both slashes are always added, e.g. ("S", "PC1",
	 * "App", null) gives "pc1/app/" and EMPTY gives "//". The cache stays valid because the fields
	 * never change after construction.
	 */
	private String buildPath() {
		do {
			if (cachedKey == null) {
				StringBuffer key = new StringBuffer();
				do {
					if (computerId != null) {
						key.append(computerId.toLowerCase());
					}
					key.append("/");
					if (applicationId != null) {
						key.append(applicationId.toLowerCase());
					}
					key.append("/");
					if (resourceId != null) {
						key.append(resourceId.toLowerCase());
					}
				} while (false);
				cachedKey = key.toString();
			}
		} while (false);
		return this.cachedKey;
	}

	@Override
	public int compareTo(Object obj) {
		do {
			if (obj instanceof ResourceKey) {
				return buildPath().compareToIgnoreCase(
						((ResourceKey) obj).buildPath());
			}
		} while (false);
		return 1;
	}

	@Override
	public boolean equals(Object obj) {
		do {
			if (this == obj) {
				return true;
			}
		} while (false);
		{
			return this.compareTo(obj) == 0;
		}
	}

	@Override
	public int hashCode() {
		return buildPath().hashCode();
	}

}
