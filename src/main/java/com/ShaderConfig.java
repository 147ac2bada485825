package com;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Holds the Forge config spec plus static helpers for the dimension-to-shader list, which is
 * stored as "dimension=shader" strings and handled in code as an insertion-ordered map.
 */
public class ShaderConfig {
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec SPEC;

    // General settings
    public static ForgeConfigSpec.ConfigValue<String> cycleMode;
    public static ForgeConfigSpec.ConfigValue<Boolean> enableSounds;
    public static ForgeConfigSpec.ConfigValue<Integer> reloadDelay;
    public static ForgeConfigSpec.ConfigValue<List<? extends String>> excludedShaders;

    // Per-dimension override settings
    public static ForgeConfigSpec.ConfigValue<Boolean> enableOverworldOverride;
    public static ForgeConfigSpec.ConfigValue<Boolean> enableNetherOverride;
    public static ForgeConfigSpec.ConfigValue<Boolean> enableEndOverride;
    public static ForgeConfigSpec.ConfigValue<String> overworldShader;
    public static ForgeConfigSpec.ConfigValue<String> netherShader;
    public static ForgeConfigSpec.ConfigValue<String> endShader;

    public static ForgeConfigSpec.ConfigValue<Boolean> enableChatNotifications;

    // A config value that contains a list of dimension mappings in the form:
    // "namespace:registry_path=shaderName" (example: "minecraft:overworld=None")
    public static ForgeConfigSpec.ConfigValue<List<? extends String>> dimensionShaderList;

    static {
        // General settings
        BUILDER.push("General");
        cycleMode = BUILDER.comment("Cycle mode: 'loop', 'reverse', or 'random'")
                .define("cycleMode", "loop");
        // The 0..10000 range matches the screen's slider, which maps its 0.0..1.0 position onto
        // this many milliseconds.
        reloadDelay = BUILDER.comment("Delay in milliseconds before shader reload")
                .defineInRange("reloadDelay", 0, 0, 10000);
        enableSounds = BUILDER.comment("Enable sound feedback when switching shaders")
                .define("enableSounds", true);
        enableChatNotifications = BUILDER.comment("Enable chat notifications when shaders are switched")
                .define("enableChatNotifications", true);
        BUILDER.pop();

        // Exclusions
        BUILDER.push("Exclusions");
        excludedShaders = BUILDER.comment("List of shader pack filenames to exclude from cycling (case-sensitive, e.g., 'wavy-shader.zip')")
                .defineListAllowEmpty("excludedShaders", List.of(), obj -> obj instanceof String);
        BUILDER.pop();

        // Per-dimension overrides (flags and individual shader pickers)
        BUILDER.push("DimensionShaderSwitch");
        enableOverworldOverride = BUILDER.comment("Enable dimension-specific shader override for Overworld")
                .define("enableOverworldOverride", false);
        enableNetherOverride = BUILDER.comment("Enable dimension-specific shader override for Nether")
                .define("enableNetherOverride", false);
        enableEndOverride = BUILDER.comment("Enable dimension-specific shader override for The End")
                .define("enableEndOverride", false);

        overworldShader = BUILDER.comment("Shader to apply automatically when entering the Overworld. Use 'None' to disable.")
                .define("overworldShader", "None");
        netherShader = BUILDER.comment("Shader to apply automatically when entering the Nether. Use 'None' to disable.")
                .define("netherShader", "None");
        endShader = BUILDER.comment("Shader to apply automatically when entering The End. Use 'None' to disable.")
                .define("endShader", "None");

        // The serialized dimension->shader mapping list.
        // Default list contains the vanilla dims set to "None" (so they exist by default).
        dimensionShaderList = BUILDER.comment("List of dimension=shader mappings. Example: minecraft:overworld=None\nUse 'None' to indicate no shader for that dimension.")
                .defineListAllowEmpty("dimensionShaderList", List.of(
                        "minecraft:overworld=None",
                        "minecraft:the_nether=None",
                        "minecraft:the_end=None"
                ), obj -> obj instanceof String);

        BUILDER.pop();

        // SPEC is built only after every value is defined and every push has its matching pop; a
        // value defined after this line would not be part of the spec.
        SPEC = BUILDER.build();
    }

    // --- Helpers ---
    private static String normalizeShaderName(String raw) {
        // Null, blank, and any casing of "none" or "internal none" all become the single spelling
        // "None"; other names are only trimmed, e.g. "  Foo.zip " becomes "Foo.zip".
        if (raw == null) return "None";
        String t = raw.trim();
        if (t.isEmpty()) return "None";
        if (t.equalsIgnoreCase("none") || t.equalsIgnoreCase("internal none")) return "None";
        return t;
    }

    /**
     * Parse a config list ("ns:path=shader") into an ordered map.
     */
    public static LinkedHashMap<String, String> parseDimensionShaderList(List<? extends String> list) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        if (list == null) return map;
        for (String s : list) {
            if (s == null) continue;
            // Split at the first '=', so a shader name may itself contain '='.
            int eq = s.indexOf('=');
            // Both -1 (no '=') and 0 (leading '=', empty dimension) skip the entry.
            if (eq <= 0) continue; // invalid format
            String dim = s.substring(0, eq).trim();
            String shader = s.substring(eq + 1).trim();
            if (dim.isEmpty()) continue;
            // A repeated dimension keeps its first position but takes the last value: "a=x",
            // "b=y", "a=z" gives {a=z, b=y}.
            map.put(dim, normalizeShaderName(shader));
        }
        return map;
    }

    /**
     * Serialize a map into the config list format.
     */
    public static List<String> serializeDimensionShaderMap(Map<String, String> map) {
        // A null map yields an empty, unmodifiable list.
        if (map == null) return List.of();
        return map.entrySet().stream()
                // Values are normalized again on the way out; keys are written exactly as given.
                .map(e -> e.getKey() + "=" + normalizeShaderName(e.getValue()))
                .collect(Collectors.toList());
    }

    /**
     * Read the config list into an ordered map.
     */
    public static LinkedHashMap<String, String> getDimensionMapFromConfig() {
        return parseDimensionShaderList(dimensionShaderList.get());
    }

    /**
     * Save a map to the config value (in the map's iteration order).
     */
    public static void setDimensionMapToConfig(Map<String, String> map) {
        // This only changes the in-memory value; the helpers below call saveSpec separately to
        // write it to disk.
        dimensionShaderList.set(serializeDimensionShaderMap(map));
    }

    /**
     * Force-save the ForgeConfigSpec to disk. Call this after changing config values programmatically.
     */
    public static void saveSpec() {
        // Failures are printed and swallowed, so callers get no signal that the file was not
        // written.
        try {
            SPEC.save();
        } catch (Exception e) {
            // If saving fails, print the stack trace
            e.printStackTrace();
        }
    }

    /**
     * Add or update a mapping in the serialized list and save.
     */
    public static void putDimensionMapping(String dimension, String shader) {
        if (dimension == null || dimension.isEmpty()) return;
        // Read-modify-write of the whole list: a new dimension is appended at the end, an existing
        // one keeps its position, and every call saves to disk.
        LinkedHashMap<String,String> map = getDimensionMapFromConfig();
        map.put(dimension, normalizeShaderName(shader));
        setDimensionMapToConfig(map);
        saveSpec();
    }

    /**
     * Remove a mapping (if present) and save.
     */
    public static void removeDimensionMapping(String dimension) {
        if (dimension == null || dimension.isEmpty()) return;
        LinkedHashMap<String,String> map = getDimensionMapFromConfig();
        // Nothing is written or saved when the dimension was not present.
        if (map.remove(dimension) != null) {
            setDimensionMapToConfig(map);
            saveSpec();
        }
    }

    /**
     * Ensure the vanilla keys exist in the serialized list (will append any missing with "None" and save).
     */
    public static void ensureVanillaEntries() {
        LinkedHashMap<String,String> map = getDimensionMapFromConfig();
        boolean changed = false;
        // Missing vanilla keys are appended after existing entries, in this fixed order, with
        // "None"; values already present are left untouched.
        if (!map.containsKey("minecraft:overworld")) { map.put("minecraft:overworld", "None"); changed = true; }
        if (!map.containsKey("minecraft:the_nether")) { map.put("minecraft:the_nether", "None"); changed = true; }
        if (!map.containsKey("minecraft:the_end")) { map.put("minecraft:the_end", "None"); changed = true; }
        if (changed) {
            setDimensionMapToConfig(map);
            saveSpec();
        }
    }
}
