/* Stand-in for Hyphenate IM 3.x (com.hyphenate.chat.adapter.message.EMAMessageBody): base of the low-level bodies. */
package com.hyphenate.chat.adapter.message;

public abstract class EMAMessageBody {
}
