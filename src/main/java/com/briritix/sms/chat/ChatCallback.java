/*
 * Declares an empty interface that names no methods for implementers.
 */
package com.briritix.sms.chat;

public interface ChatCallback {
}
