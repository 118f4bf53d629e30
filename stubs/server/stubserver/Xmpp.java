// Part of the backend stand-in: creates users' XMPP accounts (in-band registration) and sends the
// system messages as the system account "1000". Failures are logged, never thrown.
package stubserver;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;

class Xmpp {
    static final String SYSTEM = "1000", SYSTEM_PASSWORD = "system-1000";
    final String host = System.getProperty("sport.xmpp.host", "127.0.0.1");
    final int port = Integer.parseInt(System.getProperty("sport.xmpp.port", "5222"));
    final String domain = System.getProperty("sport.xmpp.domain", "localhost");
    private XMPPConnection system;

    private XMPPConnection connect() throws XMPPException {
        ConnectionConfiguration config = new ConnectionConfiguration(host, port, domain);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        config.setReconnectionAllowed(false);
        config.setSendPresence(false);
        XMPPConnection connection = new XMPPConnection(config);
        connection.connect();
        return connection;
    }

    /**
     * Creates the account of the first id from the given one on that is free (ids left in prosody
     * from an earlier run are skipped, all on one connection) and returns that id.
     */
    synchronized long createAccount(long id, String password) {
        XMPPConnection connection = null;
        try {
            connection = connect();
            while (true) {
                try {
                    connection.getAccountManager().createAccount(String.valueOf(id), password);
                    return id;
                } catch (XMPPException e) {
                    if (e.getXMPPError() == null || !"conflict".equals(e.getXMPPError().getCondition())) throw e;
                    id++;
                }
            }
        } catch (Exception e) {
            System.err.println("xmpp: cannot create account " + id + ": " + e);
            return id;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /** Sends a chat message from the system account with String properties given as name, value pairs. */
    synchronized void send(long to, String body, String... properties) {
        try {
            if (system == null || !system.isAuthenticated()) {
                close();
                system = connect();
                try {
                    system.getAccountManager().createAccount(SYSTEM, SYSTEM_PASSWORD);
                } catch (XMPPException exists) {
                }
                system.login(SYSTEM, SYSTEM_PASSWORD, "server");
            }
            Message message = new Message(to + "@" + domain, Message.Type.chat);
            message.setBody(body);
            for (int i = 0; i < properties.length; i += 2) message.setProperty(properties[i], properties[i + 1]);
            system.sendPacket(message);
        } catch (Exception e) {
            System.err.println("xmpp: cannot send to " + to + ": " + e);
            close();
        }
    }

    synchronized void close() {
        if (system != null) system.disconnect();
        system = null;
    }
}
