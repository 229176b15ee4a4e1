/*
 * An empty package-private class with no fields or methods.
 */
package server;

class Placeholder2 {

}
