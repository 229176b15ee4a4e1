/*
 * Declares an empty package-private class with no members.
 */
package server;

class ReservedPlaceholder
{
}
