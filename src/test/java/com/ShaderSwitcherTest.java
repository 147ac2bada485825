/*
 * Checks pack switching from end to end. Each test seeds shaderpacks/ and oculus.properties
 * through GameFolder, plays commands in the launcher, then reads the pack oculus.properties names
 * and the chat and [Oculus] lines printed. It covers mouse and key cycling, cycle modes,
 * exclusions, the first-tick check of the current pack, and packs set per dimension.
 */
package com;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ShaderSwitcherTest {
    @TempDir
    Path dir;

    /**
     * Counts matching lines, not occurrences.
     */
    private static long count(String out, String text) {
        return out.lines().filter(line -> line.contains(text)).count();
    }

    @Test
    void cyclesWithTheMouseButtonAndTheBoundKey() throws Exception {
        GameFolder game = new GameFolder(dir, "a.zip", "a.zip", "b.zip", "c.zip");
        // Mouse 3 is the default binding; after rebinding to key 66, a second press cycles again,
        // from a.zip to b.zip to c.zip.
        String out = game.run("join minecraft:overworld", "mouse 3 press", "mouse 3 release",
                "bind key.shadercycler.cycle key 66", "key 66 press");

        assertTrue(out.contains("[chat] Shader switched to: b.zip"), out);
        assertTrue(out.contains("[Oculus] Reloaded shader pack: c.zip"), out);
        assertEquals("c.zip", game.shaderPack());
        assertEquals("true", game.oculus().getProperty("enableShaders"));
    }

    @Test
    void reverseAndRandomModesKeepToTheAllowedPacks() throws Exception {
        GameFolder reverse = new GameFolder(dir.resolve("reverse"), "a.zip", "a.zip", "b.zip", "c.zip", "d.zip")
                .config("[General]", "cycleMode = \"reverse\"", "[Exclusions]", "excludedShaders = [\"d.zip\"]");
        // reverse from a.zip is expected to wrap to c.zip, the last pack not excluded.
        reverse.run("join minecraft:overworld", "mouse 3 press");
        assertEquals("c.zip", reverse.shaderPack());

        GameFolder random = new GameFolder(dir.resolve("random"), "a.zip", "a.zip", "b.zip", "c.zip")
                .config("[General]", "cycleMode = \"random\"", "[Exclusions]", "excludedShaders = [\"a.zip\", \"c.zip\"]");
        // Only b.zip is allowed, so random can land nowhere else; the release between the two
        // presses makes two switches.
        random.run("join minecraft:overworld", "mouse 3 press", "mouse 3 release", "mouse 3 press");
        assertEquals("b.zip", random.shaderPack());
    }

    @Test
    void everyPackExcludedLeavesTheFileAsItWas() throws Exception {
        GameFolder game = new GameFolder(dir, "a.zip", "a.zip", "b.zip")
                .config("[Exclusions]", "excludedShaders = [\"a.zip\", \"b.zip\"]");
        String before = Files.readString(dir.resolve("config/oculus.properties"));
        String out = game.run("join minecraft:overworld", "mouse 3 press");

        assertTrue(out.contains("[chat] No shaders available after exclusions."), out);
        // The file is compared byte for byte, so it must not be rewritten when no pack is allowed.
        assertEquals(before, Files.readString(dir.resolve("config/oculus.properties")));
    }

    @Test
    void aPressSwitchesOnceUntilReleasedAndOnlyInAWorld() throws Exception {
        GameFolder game = new GameFolder(dir, "a.zip", "a.zip", "b.zip", "c.zip");
        // Presses before join, and a second press without a release, must not switch; two switches
        // take a.zip to c.zip.
        String out = game.run("mouse 3 press", "mouse 3 release",
                "join minecraft:overworld", "mouse 3 press", "mouse 3 press", "mouse 3 release", "mouse 3 press");

        assertEquals(2, count(out, "Shader switched to"), out);
        assertEquals("c.zip", game.shaderPack());
    }

    @Test
    void withoutSoundsTheSwitchIsNotAnnounced() throws Exception {
        GameFolder game = new GameFolder(dir, "a.zip", "a.zip", "b.zip")
                .config("[General]", "enableSounds = false");
        String out = game.run("join minecraft:overworld", "mouse 3 press");

        assertFalse(out.contains("Shader switched to"), out);
        // With enableSounds false, the chat line is expected to disappear while the pack still
        // changes.
        assertEquals("b.zip", game.shaderPack());
    }

    @Test
    void firstTickReplacesAPackThatIsNotInTheFolder() throws Exception {
        // gone.zip is named but not created; the expected replacement is a.zip though b.zip is
        // listed first, and the second tick must not reload again.
        GameFolder game = new GameFolder(dir, "gone.zip", "b.zip", "a.zip");
        String out = game.run("tick", "tick");

        assertEquals("a.zip", game.shaderPack());
        assertEquals(1, count(out, "[Oculus] Reloaded shader pack: a.zip"), out);
    }

    @Test
    void firstTickReplacesAnExcludedPackWithInternalNoneWhenNoneIsAllowed() throws Exception {
        GameFolder game = new GameFolder(dir, "a.zip", "a.zip")
                .config("[Exclusions]", "excludedShaders = [\"a.zip\"]");
        game.run("tick");

        // The only pack is excluded, so the setting is expected to become Internal None.
        assertEquals("Internal None", game.shaderPack());
    }

    @Test
    void enteringTheNetherAppliesItsPack() throws Exception {
        GameFolder game = new GameFolder(dir, "a.zip", "a.zip", "b.zip")
                .config("[DimensionShaderSwitch]", "netherShader = \"b.zip\"");
        String out = game.run("tick", "join minecraft:overworld", "tick", "go minecraft:the_nether", "tick");

        assertTrue(out.contains("[chat] Dimension switched shader: b.zip"), out);
        assertEquals("b.zip", game.shaderPack());
    }

    @Test
    void noneMissingOrExcludedPacksKeepTheCurrentOne() throws Exception {
        // NONE, a pack not in the folder and an excluded pack must each leave a.zip in place with
        // no [Oculus] report.
        GameFolder game = new GameFolder(dir, "a.zip", "a.zip", "b.zip")
                .config("[Exclusions]", "excludedShaders = [\"b.zip\"]",
                        "[DimensionShaderSwitch]", "overworldShader = \"NONE\"", "netherShader = \"gone.zip\"", "endShader = \"b.zip\"");
        String out = game.run("tick", "join minecraft:overworld", "tick", "go minecraft:the_nether", "tick", "go minecraft:the_end", "tick");

        assertFalse(out.contains("[Oculus]"), out);
        assertEquals("a.zip", game.shaderPack());
    }
}
