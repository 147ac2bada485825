// Stand-in for Minecraft 1.20.1: a player, in a level.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public abstract class Player {
    private Level level;

    protected Player(Level level) {
        this.level = level;
    }

    public Level m_9236_() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    /** Shows a message to this player; overlay means above the hotbar instead of in chat. */
    public void m_5661_(Component message, boolean overlay) {
    }
}
