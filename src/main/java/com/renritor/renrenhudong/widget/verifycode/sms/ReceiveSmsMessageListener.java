package com.renritor.renrenhudong.widget.verifycode.sms;

/**
 * Listener to respond to receiving messages.
 * <p/>
 * Respond to a new SMS message being received
 *
 */

public interface ReceiveSmsMessageListener {
    /**
     * Receive and respond to a new sms message.
     */
    public void onReceive(String address, String message);
}
