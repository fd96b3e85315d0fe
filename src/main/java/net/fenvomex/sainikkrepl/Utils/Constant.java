/*
 * Base URL strings for the two server settings, each ending in a slash and including the port.
 */
package net.fenvomex.sainikkrepl.Utils;

public interface Constant {

    String UAT_URL = "http://api.example:1316/";
    String LIVE_URL = "http://api.example:1316/";
}
