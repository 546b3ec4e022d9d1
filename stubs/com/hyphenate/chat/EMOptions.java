/* Stand-in for Hyphenate IM 3.x (com.hyphenate.chat.EMOptions): IM settings given to EMClient.init; the local
   IM has none to apply. */
package com.hyphenate.chat;

public class EMOptions {
}
