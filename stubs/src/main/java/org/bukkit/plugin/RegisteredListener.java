// Stand-in for Paper's API (stubs/): the members this plug-in's tests call, not the real class.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

/**
 * A handler method bound to the server, named by the listener that holds it.
 */
public class RegisteredListener {

    private final Listener listener;

    public RegisteredListener(Listener listener) {
        this.listener = listener;
    }

    public Listener getListener() {
        return listener;
    }
}
