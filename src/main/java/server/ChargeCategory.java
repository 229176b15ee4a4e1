package server;

/**
 * Charge categories; CallRecord2 maps names from call detail data onto these.
 */
public enum ChargeCategory {
	BILLING,
	DOCUMENTATION,
	OMIT,
	UNKNOWN
};
