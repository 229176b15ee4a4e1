/*
 * Holds the node name used for admin data.
 */
package server;

public class AdminConstants {
    public static final String ADMIN_DATA_NODE = "hud:admin:data";
}
