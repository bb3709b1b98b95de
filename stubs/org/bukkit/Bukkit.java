// Stand-in for a Bukkit server with a console.
package org.bukkit;

import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Bukkit {

    private static Bukkit server;

    private Map<String, Player> players = new HashMap<>();
    private List<Listener> listeners = new ArrayList<>();
    private Map<Long, List<Runnable>> tasks = new HashMap<>();
    private long tick;

    public static void broadcastMessage(String message) {
        System.out.println(message);
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.players.values();
    }

    public static Bukkit getPluginManager() {
        return server;
    }

    public static Bukkit getScheduler() {
        return server;
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        tasks.computeIfAbsent(tick + delay, due -> new ArrayList<>()).add(task);
    }

    public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
        // Runs the task at once on the calling thread, unlike Bukkit, which runs it later on
        // another thread.
        task.run();
    }

    public static void main(String[] args) throws Exception {
        server = new Bukkit();
        ((JavaPlugin) Class.forName(JavaPlugin.resource("plugin.yml").getString("main")).newInstance()).onEnable();
        for (Scanner in = new Scanner(System.in); in.hasNextLine();) {
            String[] word = in.nextLine().split(" ", 2);
            if (word[0].endsWith(":")) {
                AsyncPlayerChatEvent event = new AsyncPlayerChatEvent();
                event.player = server.players.computeIfAbsent(word[0].replace(":", ""), Player::new);
                event.message = word[1];
                for (Listener listener : server.listeners) {
                    for (Method method : listener.getClass().getMethods()) {
                        // Every annotated method is invoked with the chat event whatever its
                        // parameter type, unlike Bukkit, which calls only handlers whose parameter
                        // matches the event.
                        if (method.isAnnotationPresent(EventHandler.class)) {
                            method.invoke(listener, event);
                        }
                    }
                }
                if (!event.cancelled) {
                    System.out.println("<" + event.player.getName() + "> " + event.message);
                }
            } else if (word[0].equals("op")) {
                server.players.computeIfAbsent(word[1], Player::new).op = true;
            } else if (word[0].equals("tick")) {
                for (int i = Integer.parseInt(word[1]); i > 0; i--) {
                    server.tasks.getOrDefault(++server.tick, new ArrayList<>()).forEach(Runnable::run);
                }
            }
        }
    }
}
