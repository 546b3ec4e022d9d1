/*
 * Integer constants for socket events and connection states, with error kinds in the nested
 * interface.
 */
package com.alsanix.skymonkey.doctor.socket;

public interface SocketCode {

    int STREAM_CLOSED = 3;
    int DATA_RECEIVED = 1;
    int CONNECT_START = 4;
    int CONNECT_SUCCESS = 2;
    int DISCONNECTED = 5;
    int SEND_JSON_FAILED = 9;
    int CONNECTING = 11;
    int SEND_JSON = 12;
    /**
     * State values reuse event numbers (3 as STREAM_CLOSED, 2 as CONNECT_SUCCESS), so a code's
     * meaning depends on its group.
     */
    int STATE_CLOSED = 3;
    int STATE_CONNECTED = 2;
    int STATE_NONE = 0;

    interface Error {

        int CONNECT_TIMEOUT = 109;
        /**
         * SERVER_ERROR also equals 3.
         */
        int SERVER_ERROR = 3;
        int CONNECT_REFUSED = 110;
        int HOST_NOT_FOUND = 4;
        int DATA_ERROR = 5;
        int FLUSH_ERROR = 6;
        int READ_ERROR = 7;
    }

}
