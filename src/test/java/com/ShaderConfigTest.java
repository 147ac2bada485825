/*
 * Starts the mod inside the test JVM once, through Launcher's constructor and one shared folder.
 * It then calls ShaderConfig's static mapping helpers and checks their results and the TOML file
 * they write.
 */
package com;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import launcher.Launcher;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mapping helpers, called once the mod has started in this JVM. */
class ShaderConfigTest {
    @TempDir
    static Path dir;
    static GameFolder game;

    @BeforeAll
    static void start() throws Exception {
        game = new GameFolder(dir, "a.zip", "a.zip");
        // Only the constructor runs: the mod is loaded and its config bound to dir, and no
        // commands are read.
        new Launcher(dir);
    }

    @Test
    void parsesAndSerializesTheMappingList() {
        // Expected: nulls, entries without '=' and empty keys are dropped, and the first '='
        // splits. A later duplicate wins but keeps the first place. Blank values or a value like
        // internal NONE become None.
        LinkedHashMap<String, String> map = ShaderConfig.parseDimensionShaderList(Arrays.asList(
                "a:b=x=y", "no-separator", "=lead", "c:d=  internal NONE ", "e:f=one", null, "e:f=two", "g:h="));

        assertEquals(List.of("a:b", "c:d", "e:f", "g:h"), List.copyOf(map.keySet()));
        assertEquals(Arrays.asList("x=y", "None", "two", "None"), List.copyOf(map.values()));
        map.put("i:j", null);
        assertEquals(List.of("a:b=x=y", "c:d=None", "e:f=two", "g:h=None", "i:j=None"), ShaderConfig.serializeDimensionShaderMap(map));
    }

    @Test
    void mappingHelpersKeepOrderAndSaveToTheConfigFile() throws Exception {
        ShaderConfig.setDimensionMapToConfig(new LinkedHashMap<>(Map.of("mod:one", "a.zip")));
        ShaderConfig.removeDimensionMapping("mod:absent");
        assertEquals(Map.of("mod:one", "a.zip"), ShaderConfig.getDimensionMapFromConfig());
        // The file still shows the vanilla list here, though the getter already returns mod:one.
        assertEquals(List.of("minecraft:overworld=None", "minecraft:the_nether=None", "minecraft:the_end=None"), game.dimensions());

        ShaderConfig.putDimensionMapping("mod:two", "none");
        ShaderConfig.putDimensionMapping("mod:one", "b.zip");
        // put saves at once, a changed key keeps its place, and none is stored as None.
        assertEquals(List.of("mod:one=b.zip", "mod:two=None"), game.dimensions());

        ShaderConfig.removeDimensionMapping("mod:one");
        ShaderConfig.ensureVanillaEntries();
        // The three missing vanilla entries are appended after mod:two.
        assertEquals(List.of("mod:two=None", "minecraft:overworld=None", "minecraft:the_nether=None", "minecraft:the_end=None"), game.dimensions());
    }
}
