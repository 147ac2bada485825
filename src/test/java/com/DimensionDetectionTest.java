/*
 * Runs the launcher in a temporary game folder and checks two things afterwards: how the
 * DimensionShaderSwitch list in config/shadercycler-client.toml follows the dimensions of the
 * joined world and the ones entered, and which pack config/oculus.properties names.
 */
package com;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DimensionDetectionTest {
    /**
     * JUnit makes a new empty folder for each test, so no test sees another's files.
     */
    @TempDir
    Path dir;

    @Test
    void joiningAWorldSyncsTheMappingsWithItsDimensions() throws Exception {
        GameFolder game = new GameFolder(dir, "a.zip", "a.zip")
                .config("[DimensionShaderSwitch]", "dimensionShaderList = [\"minecraft:overworld=None\", \"old:gone=None\", \"kept:gone=a.zip\"]");
        game.run("join minecraft:overworld minecraft:the_nether minecraft:the_end aether:the_aether", "tick 3");

        // The test expects old:gone=None to be dropped and kept:gone=a.zip to stay for its pack,
        // with the world's other dimensions appended in join order as None.
        assertEquals(List.of("minecraft:overworld=None", "kept:gone=a.zip", "minecraft:the_nether=None",
                "minecraft:the_end=None", "aether:the_aether=None"), game.dimensions());
    }

    @Test
    void enteringADimensionRecordsItAndAppliesItsPack() throws Exception {
        GameFolder game = new GameFolder(dir, "a.zip", "a.zip", "b.zip")
                .config("[DimensionShaderSwitch]", "dimensionShaderList = [\"minecraft:overworld=None\", \"deep:dark=NONE\", \"aether:the_aether=b.zip\"]");
        String out = game.run("join minecraft:overworld", "tick 3", "go twilight:forest", "go minecraft:overworld",
                "go twilight:forest", "go deep:dark", "go aether:the_aether", "tick 3");

        // twilight:forest is entered twice but must be announced only once.
        assertEquals(1, out.lines().filter(l -> l.equals("[chat] [ShaderCycler] New dimension discovered: twilight:forest")).count(), out);
        assertTrue(game.dimensions().contains("twilight:forest=None"), out);
        // Only one reload is allowed: going to the None and NONE targets must not touch Oculus,
        // and only aether:the_aether with b.zip does.
        assertEquals(1, out.lines().filter(l -> l.startsWith("[Oculus]")).count(), out);
        assertTrue(out.contains("[chat] Dimension switched shader: b.zip"), out);
        assertEquals("b.zip", game.shaderPack());
        assertEquals("true", game.oculus().getProperty("enableShaders"));
    }

    @Test
    void mappingsAreLoadedAtClientSetupBeforeAnyWorld() throws Exception {
        GameFolder game = new GameFolder(dir, "a.zip", "a.zip")
                .config("[DimensionShaderSwitch]", "dimensionShaderList = [\"minecraft:overworld=None\", \"aether:the_aether=a.zip\"]");
        game.run("config", "click 320 310");

        // The click at 310 is Reset, and the aether row is reset though no world was joined, so
        // the list must already be read at client setup.
        assertEquals(List.of("minecraft:overworld=None", "aether:the_aether=None"), game.dimensions());
    }
}
