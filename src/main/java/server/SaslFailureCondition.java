package server;

/**
 * Each constant holds the empty XML element written for that SASL failure.
 */
public enum SaslFailureCondition
{
	Aborted("<aborted/>"),
	IncorrectEncoding("<incorrect-encoding/>"),
	InvalidAuthZip("<invalid-authzid/>"),
	InvalidAuthMechanism("<invalid-mechanism/>"),
	MechanismTooWeak("<mechanism-too-weak/>"),
	NotAuthorized("<not-authorized/>"),
	TemporaryAuthFailre("<temporary-auth-failure/>");

	public final String xml;

	private SaslFailureCondition(String xml)
	{
		this.xml = xml;
	}
}
