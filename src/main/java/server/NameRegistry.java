/*
 * Holds one static HashMap shared by the whole process. The private constructor prevents
 * instances.
 */
package server;

import java.util.HashMap;

class NameRegistry
{
    static final HashMap entries = new HashMap();

    private NameRegistry()
    {}
}
