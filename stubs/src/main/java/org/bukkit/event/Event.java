// Stand-in for Paper's API (stubs/): the members this plug-in and bStats call, not the real class.
package org.bukkit.event;

/**
 * Something that happened on the server, handed to each listener method that takes its type.
 */
public abstract class Event {
}
