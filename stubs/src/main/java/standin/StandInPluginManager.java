// Stand-in for the Paper server (stubs/): its plug-in manager and event bus, not the real ones.
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredListener;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;

public class StandInPluginManager implements PluginManager {

    private final Logger logger;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Binding> bindings = new ArrayList<>();

    public StandInPluginManager(Logger logger) {
        this.logger = logger;
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public Plugin[] getPlugins() {
        return plugins.values().toArray(new Plugin[0]);
    }

    @Override
    public void enablePlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
        logger.info("Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
        JavaPluginLoader.setEnabled((JavaPlugin) plugin, true);
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        logger.info("Disabling " + plugin.getName());
        // Unlike the real manager, disabling leaves the plug-in's listeners bound and its tasks
        // scheduled.
        JavaPluginLoader.setEnabled((JavaPlugin) plugin, false);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are scanned, so a private @EventHandler, which the real loader
        // binds, is skipped.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                bindings.add(new Binding(listener, method, plugin));
            }
        }
    }

    /**
     * What HandlerList.unregisterAll(listener) does: unbinds the listener's methods.
     */
    public void unregister(Listener listener) {
        bindings.removeIf(binding -> binding.listener == listener);
    }

    /**
     * What HandlerList.getRegisteredListeners(plugin) returns: one entry for each method bound for it.
     */
    public ArrayList<RegisteredListener> getRegisteredListeners(Plugin plugin) {
        ArrayList<RegisteredListener> registered = new ArrayList<>();
        for (Binding binding : bindings) {
            if (binding.plugin == plugin) {
                registered.add(new RegisteredListener(binding.listener));
            }
        }
        return registered;
    }

    @Override
    public void callEvent(Event event) {
        // Handlers run in the order they were bound, ignoring EventPriority and ignoreCancelled,
        // which the real event bus honours.
        for (Binding binding : new ArrayList<>(bindings)) {
            if (binding.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    binding.method.invoke(binding.listener, event);
                } catch (InvocationTargetException | IllegalAccessException e) {
                    logger.log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName() + " to "
                            + binding.listener.getClass().getName(), e.getCause() != null ? e.getCause() : e);
                }
            }
        }
    }

    private record Binding(Listener listener, Method method, Plugin plugin) {
    }
}
