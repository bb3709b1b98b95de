// Stand-in for Bukkit's player.
package org.bukkit.entity;

public class Player {

    private String name;
    public boolean op;

    public Player(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isOp() {
        return op;
    }

    /**
     * Ignores the permission name and returns the op flag, unlike Bukkit, which checks the named
     * permission.
     */
    public boolean hasPermission(String permission) {
        return op;
    }

    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }
}
