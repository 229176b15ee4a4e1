/*
 * Integer constants 0 through 9, each named after its own value.
 */
package server;

public interface ValueConstants {
    int VALUE_7 = 7;
    int VALUE_3 = 3;
    int VALUE_8 = 8;
    int VALUE_0 = 0;
    int VALUE_2 = 2;
    int VALUE_9 = 9;
    int VALUE_1 = 1;
    int VALUE_4 = 4;
    int VALUE_5 = 5;
    int VALUE_6 = 6;
}
