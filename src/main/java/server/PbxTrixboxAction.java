/*
 * Base for services that describe a PBX. Subclasses give its name, type, subtype and host.
 * getValue is final and always returns the configured PBX-type key.
 */
package server;

public abstract class PbxTrixboxAction extends AbstractService {

	public static final Variant DEFAULT_TYPE = ConfigKeys.PBX_TYPE;
	protected static final String TRIXBOX = "TRIXBOX";
	protected static final String PBX_EXTRA = "pbxtra";

	public abstract String getPbxName();

	public abstract Variant getPbxType();

	@Override
	public final Variant getValue() {
		return DEFAULT_TYPE;
	}

	public abstract Variant getPbxSubtype();

	public abstract String getPbxHost();

}
