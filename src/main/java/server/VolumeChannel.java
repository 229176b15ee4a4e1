/*
 * Controls a disposable volume setting, with the ALL constant and a stub as the DEFAULT.
 */
package server;

public interface VolumeChannel {

	int ALL = -1;

	void dispose();

	int getVolume();

	boolean isDisposed();

	void setVolume(int vol);

	void setMode(int vol);

	public static final VolumeChannel DEFAULT = new UnusableStub();

}
