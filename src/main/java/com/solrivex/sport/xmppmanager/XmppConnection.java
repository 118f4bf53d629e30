/*
 * Lazily creates one shared XMPPConnection and hands it out. All three methods are synchronized on
 * the class, so creating, connecting and closing never interleave. getConnection builds it without
 * connecting, getOfflineConnection also connects it, and closeConnection disconnects it and drops
 * it, so the next call builds a fresh one.
 */
package com.solrivex.sport.xmppmanager;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

/**
 * Holds the one XMPP connection. Host, port and domain come from the system properties
 * sport.xmpp.host, sport.xmpp.port and sport.xmpp.domain.
 */
public class XmppConnection {

    private static XMPPConnection connection;

    /**
     * The connection, connected. Its login sends no available presence, so the offline messages
     * can be read before the server hands them over as live ones.
     */
    public static synchronized XMPPConnection getOfflineConnection() throws XMPPException {
        XMPPConnection offline = getConnection();
        // Connects only when not already connected, so repeated calls reuse the live link; a
        // failure surfaces as the XMPPException.
        if (!offline.isConnected()) {
            offline.connect();
        }
        return offline;
    }

    /**
     * The same connection; a new, unconnected one once closeConnection has run.
     */
    public static synchronized XMPPConnection getConnection() {
        if (connection == null) {
            ConnectionConfiguration config = new ConnectionConfiguration(System.getProperty("sport.xmpp.host", "127.0.0.1"),
                    Integer.getInteger("sport.xmpp.port", 5222), System.getProperty("sport.xmpp.domain", "localhost"));
            // No TLS is negotiated on this connection.
            config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
            config.setSendPresence(false);
            connection = new XMPPConnection(config);
        }
        return connection;
    }

    public static synchronized void closeConnection() {
        if (connection != null) {
            connection.disconnect();
            // Clearing the field makes the next getConnection build a new connection instead of
            // returning this disconnected one.
            connection = null;
        }
    }
}
