/*
 * Callback contract for an API call: one method each for success, failure with the exception, and
 * no connection.
 */
package net.fenvomex.sainikkrepl.Utils;

public interface ApiCallHandler {
    void onApiSuccess();
    void onApiFailure(Exception e);
    void onNoConnection();
}
