// Stand-in for the Paper API's org.bukkit.event.EventPriority (see README).
package org.bukkit.event;

/** Handlers run in this order, so the HIGHEST ones have the last word before MONITOR. */
public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
