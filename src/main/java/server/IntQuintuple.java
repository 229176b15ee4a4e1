/*
 * Mutable holder for five ints, all set by the constructor and changeable afterwards through the
 * package-visible fields.
 */
package server;

/**
 * Holds five int values.
 */

class IntQuintuple
{
  int first;
  int second;
  int third;
  int fourth;
  int fifth;

  IntQuintuple (final int first, final int second, final int third, final int fourth, final int fifth)
  {
    this.first = first;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
    this.fifth = fifth;
  }
}
