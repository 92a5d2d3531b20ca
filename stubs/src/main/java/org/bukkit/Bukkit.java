// Stand-in for the Paper API's org.bukkit.Bukkit (see README): static access to the running server.
package org.bukkit;

import java.io.File;
import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.util.CachedServerIcon;

public final class Bukkit {

    private static Server server;

    private Bukkit() {
    }

    /** Set by the host as it starts; each new stand-in server (one a test) takes the place. */
    public static void setServer(Server server) {
        // Replaces any earlier server; Bukkit throws once one is set.
        Bukkit.server = server;
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    public static int getMaxPlayers() {
        return server.getMaxPlayers();
    }

    public static double[] getTPS() {
        return server.getTPS();
    }

    public static CachedServerIcon loadServerIcon(File file) throws Exception {
        return server.loadServerIcon(file);
    }
}
