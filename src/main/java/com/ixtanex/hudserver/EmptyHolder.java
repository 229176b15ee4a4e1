/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.ixtanex.hudserver;

class EmptyHolder {
}
