/* Stand-in for Hyphenate IM 3.x (com.hyphenate.chat.EMMucSharedFile): a file shared in a group; none are here. */
package com.hyphenate.chat;

public class EMMucSharedFile {
}
