package server;

/**
 * Empty public class declaring no fields or methods of its own.
 */
public class ServerMarker {}
