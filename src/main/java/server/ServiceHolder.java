/*
 * Stateless singleton; the private constructor keeps INSTANCE as the only instance.
 */
package server;

public class ServiceHolder {
    public static final ServiceHolder INSTANCE = new ServiceHolder();

    private ServiceHolder() {
    }
}
