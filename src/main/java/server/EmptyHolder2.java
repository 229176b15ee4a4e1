/*
 * Package-private class that declares no fields, methods or constructors.
 */
package server;

class EmptyHolder2 {
}
