/*
 * Seven value kinds declared as bare constants with no fields or behaviour.
 */
package server;

enum ValueType {

    String, Path, Number, Boolean, Version, Bandwidth, Port;

}
