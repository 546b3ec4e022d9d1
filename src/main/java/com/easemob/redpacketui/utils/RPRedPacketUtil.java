/*
 * Only a container for a callback interface, with no state or methods of its own.
 */
package com.easemob.redpacketui.utils;

public class RPRedPacketUtil {

    /**
     * The screen that opened the random red packet: the user wants to send a normal one instead.
     */
    public interface RPRandomCallback {
        void switchToNormalPacket();
    }
}
