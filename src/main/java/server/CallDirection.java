/*
 * Six directions: from and to each of three endpoint kinds.
 */
package server;

public enum CallDirection {
	fromAsterisk,
	toAsterisk,
	fromHuman,
	toHuman,
	fromOutlook,
	toOutlook,

	;

}
