/*
 * Drives the mod's config screen through the launcher's click, scroll, drag and key commands at
 * fixed GUI coordinates, then reads the saved settings back from the TOML file. Every click
 * depends on the layout in the class comment, so a layout change moves them all. Key 256 is GLFW's
 * Escape, which the tests expect to save as Done does.
 */
package com;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The screen as the launcher's config command opens it, at 640 x 360: Cycle Mode at y 60, the
 * slider at 86, the checkbox at 112, the pickers at 148, 174 and 200, Excluded Shaders at 238;
 * Reset at 310 and Done at 340 whatever the scroll.
 */
class ShaderConfigScreenTest {
    @TempDir
    Path dir;

    /**
     * Section header written ahead of its keys by config().
     */
    private static final String MODDED = "[DimensionShaderSwitch]";

    @Test
    void doneSavesTheCycleMode() throws Exception {
        GameFolder game = new GameFolder(dir, "a.zip", "a.zip");
        // Two clicks on Cycle Mode are expected to move it from the default loop to random, and
        // Done at 340 saves it.
        game.run("config", "click 320 60", "click 320 60", "click 320 340");

        assertEquals("random", game.setting("General.cycleMode"));
    }

    @Test
    void aModdedRowPickIsSavedAtOnce() throws Exception {
        GameFolder game = new GameFolder(dir, "a.zip", "a.zip")
                .config(MODDED, "dimensionShaderList = [\"minecraft:overworld=None\", \"aether:the_aether=None\"]");
        // Each wheel step scrolls 25 px, so -10 moves the page 250 px and brings the aether row
        // into view; its picker opens at 500,70, and the pick at 500,130 must be saved without
        // Done or Escape.
        game.run("config", "scroll 100 200 -10", "click 500 70", "click 500 130");

        assertEquals(List.of("minecraft:overworld=None", "aether:the_aether=a.zip"), game.dimensions());
    }

    @Test
    void resetPutsTheDefaultsBack() throws Exception {
        GameFolder game = new GameFolder(dir, "a.zip", "a.zip")
                .config("[General]", "cycleMode = \"random\"", "reloadDelay = 500",
                        MODDED, "overworldShader = \"a.zip\"", "dimensionShaderList = [\"minecraft:overworld=None\", \"aether:the_aether=a.zip\"]");
        // Reset at 310, then Done at 340; every value written by config() must return to its
        // default, the modded row included.
        game.run("config", "click 320 310", "click 320 340");

        assertEquals("loop", game.setting("General.cycleMode"));
        assertEquals(0, (int) game.setting("General.reloadDelay"));
        assertEquals("None", game.setting("DimensionShaderSwitch.overworldShader"));
        assertEquals(List.of("minecraft:overworld=None", "aether:the_aether=None"), game.dimensions());
    }

    @Test
    void aScrolledPageGivesEachClickToWhatIsDrawnThere() throws Exception {
        GameFolder game = new GameFolder(dir, "a.zip", "a.zip", "b.zip", "c.zip", "d.zip", "e.zip", "f.zip")
                .config("[General]", "cycleMode = \"random\"");
        // Scrolled 250 px, the empty panel at 60 lies where Reset sits unscrolled (310).
        game.run("config", "scroll 100 200 -10", "click 320 60", "key 256 press");
        // random is kept, so the click missed Reset, which sets loop.
        assertEquals("random", game.setting("General.cycleMode"));

        // Scrolled 125 px, Done at 340 lies where the open exclusion list's fifth row sits unscrolled.
        game.run("config", "scroll 100 200 -5", "click 320 110", "click 320 340", "key 256 press");
        assertEquals(List.of("None"), game.setting("Exclusions.excludedShaders"));
    }

    @Test
    void openingADropdownClosesTheOpenOne() throws Exception {
        GameFolder exclusions = new GameFolder(dir.resolve("exclusions"), "a.zip", "a.zip", "b.zip");
        // The click at 272 lies below the open picker's list, on the exclusion list's first pack.
        exclusions.run("config", "click 320 238", "click 320 148", "click 320 272", "key 256 press");
        assertEquals(List.of("None"), exclusions.setting("Exclusions.excludedShaders"));

        GameFolder modded = new GameFolder(dir.resolve("modded"), "a.zip", "a.zip")
                .config(MODDED, "dimensionShaderList = [\"minecraft:overworld=None\", \"aether:the_aether=None\"]");
        // The modded row's picker takes the click at 220 first; the click at 100 is on the Overworld list's a.zip.
        modded.run("config", "click 320 148", "scroll 100 200 -4", "click 500 220", "click 320 100", "key 256 press");
        // overworldShader stays None, so opening the modded picker must have closed the Overworld
        // list before the click at 100 could pick from it.
        assertEquals("None", modded.setting("DimensionShaderSwitch.overworldShader"));
    }

    @Test
    void theExclusionListScrollsToALatePack() throws Exception {
        GameFolder game = new GameFolder(dir, "p1.zip", "p1.zip", "p2.zip", "p3.zip", "p4.zip", "p5.zip", "p6.zip", "p7.zip", "p8.zip");
        // Eight packs plus None overflow the exclusion list; two wheel steps and 20 ticks of
        // settling bring the last pack to the row at 250.
        game.run("config", "scroll 100 200 -5", "click 320 110", "scroll 320 200 -1", "scroll 320 200 -1", "tick 20",
                "click 320 250", "key 256 press");

        String[] listed = new File(dir.toFile(), "shaderpacks").list();
        // File.list gives no guaranteed order, so the expected pack is read from it instead of
        // assuming p8.zip.
        assertEquals(List.of(listed[listed.length - 1]), game.setting("Exclusions.excludedShaders"));
    }

    @Test
    void oneWheelStepLeavesTheExclusionListOnWholeRows() throws Exception {
        GameFolder game = new GameFolder(dir, "p1.zip", "p1.zip", "p2.zip", "p3.zip", "p4.zip", "p5.zip", "p6.zip", "p7.zip", "p8.zip", "p9.zip");
        // After one step down the bottom row, 243 to 263, shows the seventh pack.
        game.run("config", "scroll 100 200 -5", "click 320 110", "scroll 320 200 -1", "tick 20",
                "click 320 258", "key 256 press");

        String[] listed = new File(dir.toFile(), "shaderpacks").list();
        assertEquals(List.of(listed[6]), game.setting("Exclusions.excludedShaders"));
    }

    @Test
    void thePickersEasedScrollReachesItsLastPack() throws Exception {
        GameFolder game = new GameFolder(dir, "p1.zip", "p1.zip", "p2.zip", "p3.zip", "p4.zip", "p5.zip", "p6.zip", "p7.zip", "p8.zip", "p9.zip");
        // Five wheel steps on the open picker and 60 ticks let its eased scroll finish, leaving
        // the last pack on the row at 288.
        game.run("config", "click 320 148", "scroll 320 150 -5", "tick 60", "click 320 288", "click 320 340");

        String[] listed = new File(dir.toFile(), "shaderpacks").list();
        assertEquals(listed[listed.length - 1], game.setting("DimensionShaderSwitch.overworldShader"));
    }

    @Test
    void sliderAndCheckboxAreSavedOnEscape() throws Exception {
        GameFolder game = new GameFolder(dir, "a.zip", "a.zip");
        // A click at x 419 on the slider is expected to give the largest delay, 10000, and the
        // click at 230 turns chat notifications off.
        game.run("config", "click 419 86", "click 230 112", "key 256 press");

        assertEquals(10000, (int) game.setting("General.reloadDelay"));
        assertEquals(false, game.setting("General.enableChatNotifications"));
    }

    @Test
    void pickersOfferDisableShadersAndFolderPacks() throws Exception {
        GameFolder game = new GameFolder(dir, "Folder Pack", "Folder Pack");
        // Folder Pack has no .zip ending, so GameFolder makes it a directory; the pickers must
        // still offer it, as well as Disable Shaders.
        game.run("config", "click 320 148", "click 320 205", "click 320 174", "click 320 210", "key 256 press");

        assertEquals("Folder Pack", game.setting("DimensionShaderSwitch.overworldShader"));
        assertEquals("Disable Shaders", game.setting("DimensionShaderSwitch.netherShader"));
    }

    @Test
    void noneIsExclusiveAmongTheExcludedShaders() throws Exception {
        GameFolder game = new GameFolder(dir, "a.zip", "a.zip", "b.zip");
        // After four wheel steps (100 px) the exclusion list opens at 135, and both packs are
        // picked; their saved order is not fixed, hence the Set compare.
        game.run("config", "scroll 100 200 -4", "click 320 135", "click 320 175", "click 320 195", "key 256 press");
        assertEquals(Set.of("a.zip", "b.zip"), Set.copyOf(game.setting("Exclusions.excludedShaders")));

        // This run reuses the folder, so both packs start excluded; picking None at 155 must
        // replace them.
        game.run("config", "scroll 100 200 -4", "click 320 135", "click 320 155", "key 256 press");
        assertEquals(List.of("None"), game.setting("Exclusions.excludedShaders"));
    }

    @Test
    void thePageScrollsByDragAndTheFooterStaysPut() throws Exception {
        GameFolder game = new GameFolder(dir, "a.zip", "a.zip");
        // Dragging up 100 px moves Excluded Shaders from 238 to 138, under the click at 135, while
        // Done stays at 340.
        game.run("config", "drag 100 250 -100", "click 320 135", "click 320 175", "click 320 340");

        assertEquals(List.of("a.zip"), game.setting("Exclusions.excludedShaders"));
    }
}
