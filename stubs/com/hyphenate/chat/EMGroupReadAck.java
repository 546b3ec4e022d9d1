/* Stand-in for Hyphenate IM 3.x (com.hyphenate.chat.EMGroupReadAck): a group read receipt; none are sent here. */
package com.hyphenate.chat;

public class EMGroupReadAck {
}
