/*
 * Declares an empty public class without any fields or methods.
 */
package net.fenvomex.sainikkrepl.screen;

public class BusEventNewLaunch
{
}
