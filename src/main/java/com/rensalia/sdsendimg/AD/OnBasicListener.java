/*
 * Callback with a success flag and a message text, used when a SearchSDK scan finishes.
 */
package com.rensalia.sdsendimg.AD;

public interface OnBasicListener {
    void result(boolean state, String desc);
}
