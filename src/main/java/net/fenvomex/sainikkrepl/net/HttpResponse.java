/*
 * Holds the outcome of a request: the raw body bytes, a client-side result code from the constants
 * above, and a separate server response code.
 */
package net.fenvomex.sainikkrepl.net;

public class HttpResponse {
    public static final int OK = 0;
    public static final int FAILED = 1;
    public static final int NO_RESPONSE_HEADER = 2;
    public static final int NO_CONNECTION = 3;
    public static final int WHOSAY_SERVER_DOWN = 4;
    private byte[] data = null;
    /**
     * Both codes start as NO_CONNECTION, so a response whose codes were never set reads as a
     * connection failure.
     */
    private int responseCode = NO_CONNECTION;
    private int serverResponseCode = NO_CONNECTION;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    /**
     * Decodes the bytes with the platform default charset; a null body yields an empty string.
     */
    private String getBody() {
        return data != null ? new String(data) : "";
    }


    public int getServerResponseCode() {
        return serverResponseCode;
    }

    public void setServerResponseCode(int serverResponseCode) {
        this.serverResponseCode = serverResponseCode;
    }


}
