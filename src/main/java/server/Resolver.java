/*
 * Connection lifecycle that resolves a job callback into a byte stream decoder and reports whether
 * it is active.
 */
package server;

public interface Resolver extends ConnectionLifecycle
{
	public ByteStreamDecoder resolve(JobCallback call);

	@Override
	public boolean isActive();
}
