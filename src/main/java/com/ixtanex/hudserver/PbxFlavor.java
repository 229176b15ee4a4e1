/*
 * Names two PBX flavors and maps a name string to one of them.
 */
package com.ixtanex.hudserver;

public enum PbxFlavor {
	pbxtra, trixbox;

	public static PbxFlavor fromName(String name) {
		if (name == null) {
			return null;
		}
		// The match is a case-sensitive substring test: "my-pbxtra" gives pbxtra, while "PBXTRA"
		// and "" give trixbox.
		return name.indexOf("pbxtra") >= 0 ? PbxFlavor.pbxtra : PbxFlavor.trixbox;
	}
}
