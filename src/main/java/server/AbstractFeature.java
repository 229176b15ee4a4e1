package server;

/**
 * Service whose subclasses decide through isFeatureEnabled whether it is enabled.
 */
public abstract class AbstractFeature extends AbstractService {
	
	/** Indicates whether the feature is enabled.
	 */
	public abstract boolean isFeatureEnabled();
	
}
