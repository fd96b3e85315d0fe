/*
 * Event type with no fields, so the class alone carries the signal that a task has completed.
 */
package net.fenvomex.sainikkrepl.Utils;

public class BusEventTaskComplete {
    public BusEventTaskComplete() {
    }
}
