// Stand-in for the Paper API's org.bukkit.event.server.ServerListPingEvent (see README).
package org.bukkit.event.server;

import org.bukkit.event.Event;
import org.bukkit.util.CachedServerIcon;

/** A server-list ping: the MOTD, max players and icon that the answer carries. */
public class ServerListPingEvent extends Event {

    private String motd;
    private int maxPlayers;
    private CachedServerIcon serverIcon;

    public ServerListPingEvent(String motd, int maxPlayers) {
        this.motd = motd;
        this.maxPlayers = maxPlayers;
    }

    public String getMotd() {
        return motd;
    }

    public void setMotd(String motd) {
        this.motd = motd;
    }

    public int getMaxPlayers() {
        return maxPlayers;
    }

    public void setMaxPlayers(int maxPlayers) {
        this.maxPlayers = maxPlayers;
    }

    public CachedServerIcon getServerIcon() {
        return serverIcon;
    }

    /**
     * Any icon is stored as given, unlike CraftBukkit, which refuses one it did not create.
     */
    public void setServerIcon(CachedServerIcon serverIcon) {
        this.serverIcon = serverIcon;
    }
}
