// Stand-in for Minecraft 1.20.1: the client's own player. Its chat is printed on standard output,
// with the colour codes the game would paint left out.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level) {
        super(level);
    }

    @Override
    public void m_5661_(Component message, boolean overlay) {
        System.out.println((overlay ? "[action bar] " : "[chat] ") + Component.plain(message.getString()));
    }
}
