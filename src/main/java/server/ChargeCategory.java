package server;

/**
 * Charge categories; CallDetail maps names from call detail data onto these.
 */
public enum ChargeCategory {
	BILLING,
	DOCUMENTATION,
	OMIT,
	UNKNOWN
};
