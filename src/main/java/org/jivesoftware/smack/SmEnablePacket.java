package org.jivesoftware.smack;

import org.jivesoftware.smack.packet.Packet;

/**
 * SM enable packet instructs the server to enable stream management.
 */

public class SmEnablePacket extends Packet {

    /**
     * Constructs an enable packet.
     */
    public SmEnablePacket() {
    }

    @Override
    public String toXML() {
        // Sent without a resume attribute, so stream resumption is not requested.
        return "<enable xmlns='urn:xmpp:sm:3'/>";
    }
}
