package org.jivesoftware.smack;

import org.jivesoftware.smack.packet.Packet;

/**
 * SM ack Packet.
 */

public class SmAckPacket extends Packet {

    private int handledCount = 1;

    /**
     * Constructs an ack packet carrying the given handled count.
     */
    public SmAckPacket(int handledCount) {
        this.handledCount = handledCount;
    }

    @Override
    public String toXML() {
        // Stream management ack; h is written unchecked as a signed decimal int, e.g. h='5'.
        return "<a xmlns='urn:xmpp:sm:3' h='"+handledCount+"'/>";
    }
}
