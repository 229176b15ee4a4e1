/*
 * An empty package-private class with no members or behavior.
 */
package server;

class Placeholder3 {
}
