/*
 * Starts the launcher in a fresh folder with no mod config file, then checks the printed startup
 * lines and the defaults written to config/shadercycler-client.toml.
 */
package com;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LauncherTest {
    @Test
    void startsTheModInAFreshGameFolder(@TempDir Path dir) throws Exception {
        GameFolder game = new GameFolder(dir, "a.zip", "a.zip");
        String out = game.run("config");

        // The cycle key is expected to default to mouse button 3, printed through the key's
        // toString.
        assertTrue(out.contains("Key mapping key.shadercycler.cycle (key.category.shadercycler): mouse 3"), out);
        assertTrue(out.contains("Started shadercycler, with a config screen"), out);
        assertTrue(out.contains("Opened Shader Cycler Config"), out);
        assertEquals("loop", game.setting("General.cycleMode"));
        assertEquals(0, (int) game.setting("General.reloadDelay"));
        assertEquals(true, game.setting("General.enableChatNotifications"));
        assertEquals(List.of(), game.setting("Exclusions.excludedShaders"));
        assertEquals("None", game.setting("DimensionShaderSwitch.overworldShader"));
        // With no list in the file, the three vanilla dimensions are written with None.
        assertEquals(List.of("minecraft:overworld=None", "minecraft:the_nether=None", "minecraft:the_end=None"), game.dimensions());
    }
}
