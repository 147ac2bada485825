/*
 * Keeps an ordered map from dimension id to shader name, mirrored to the config as "dim=shader"
 * strings. On the first client tick with a level loaded, a background worker reloads the config,
 * prunes it against the server's LevelStem registry, adds every loaded level, and saves. On a
 * dimension change, an unknown dimension is added as "None", and one missing from the registry is
 * announced once. If a shader is mapped, it is written to oculus.properties and a reload runs on
 * the client thread. Every map access locks dimensionMap; the screen reads snapshots and writes
 * through setMappingAndSave.
 */
package com;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLPaths;

@Mod.EventBusSubscriber(modid = "shadercycler", value = Dist.CLIENT)
public class DimensionDetection {

    /**
     * Insertion-ordered, so config order is kept and new dimensions go to the end; "None" means no
     * shader is applied. It is also the lock for all reads and writes of itself.
     */
    private static final LinkedHashMap<String, String> dimensionMap = new LinkedHashMap<>();

    /**
     * Holds dimension ids already announced; add() returning false suppresses repeats. Nothing in
     * this class removes entries, so each id is announced at most once while the game runs.
     */
    private static final Set<String> notifiedThisSession =
            Collections.synchronizedSet(new HashSet<>());

    /** Dimensions reported by the Forge registry. */
    private static final Set<String> forgeKnownDimensions =
            Collections.synchronizedSet(new HashSet<>());

    /**
     * A single daemon thread runs config I/O and shader application in submission order, so those
     * tasks never overlap and the thread does not keep the JVM alive.
     */
    private static final ExecutorService IO_EXECUTOR =
            Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "shadercycler-dim-io");
                t.setDaemon(true);
                return t;
            });

    private static volatile boolean initialized = false;
    /**
     * Reset whenever no client level exists, so each new world join triggers one fresh sync.
     * volatile because it is read and written from tick handlers.
     */
    private static volatile boolean didInitialSync = false;

    public static void init() {
        if (initialized) return;
        // The flag makes repeated calls do nothing, including the config reload.
        initialized = true;
        loadFromConfig();
        MinecraftForge.EVENT_BUS.register(DimensionDetection.class);
    }

    // ------------------------------------------------------------
    // CONFIG LOADING / SAVING
    // ------------------------------------------------------------

    public static void loadFromConfig() {
        synchronized (dimensionMap) {
            // Rebuilds from scratch, so entries removed from the config disappear. The split limit
            // of 2 keeps later '=' in the value: "a:b=c=d" maps "a:b" to "c=d". A duplicate key
            // keeps its first position but takes the later value.
            dimensionMap.clear();
            List<? extends String> list = ShaderConfig.dimensionShaderList.get();

            for (String entry : list) {
                if (!entry.contains("=")) continue;
                String[] parts = entry.split("=", 2);
                dimensionMap.put(parts[0], parts[1]);
            }
        }
    }

    public static void saveToConfig() {
        // The entries are copied under the lock, and the config is set and written outside it, so
        // file I/O does not block other map users.
        List<String> list = new ArrayList<>();
        synchronized (dimensionMap) {
            for (Map.Entry<String, String> e : dimensionMap.entrySet()) {
                list.add(e.getKey() + "=" + e.getValue());
            }
        }
        ShaderConfig.dimensionShaderList.set(list);
        ShaderConfig.SPEC.save();
    }

    // ------------------------------------------------------------
    // Get Forge dimension list from the LevelStem registry
    // ------------------------------------------------------------

    public static List<String> loadForgeDimensions() {
        List<String> result = new ArrayList<>();
        try {
            Minecraft mc = Minecraft.m_91087_();
            // Returns an empty list with no client level or no server. Any exception returns
            // whatever ids were collected before it.
            if (mc.f_91073_ == null) return result;

            MinecraftServer server = mc.m_91092_();
            if (server == null) return result;

            Registry<LevelStem> stems = server.m_206579_()
                    .m_175515_(Registries.f_256862_);

            for (ResourceKey<LevelStem> key : stems.m_214010_()) {
                result.add(key.m_135782_().toString());
            }

        } catch (Exception ignored) {}

        return result;
    }


    // ------------------------------------------------------------
    // DIMENSION DISCOVERY
    // ------------------------------------------------------------

    /**
     * Returns the dimensions of the levels loaded on the integrated server,
     * plus the client's current dimension.
     */
    public static List<String> listAvailableDimensions() {
        Minecraft mc = Minecraft.m_91087_();

        // Deduplicates the client's current level against the server levels, keeping server order
        // first.
        Set<String> found = new LinkedHashSet<>();

        try {
            IntegratedServer server = mc.m_91092_();
            if (server != null) {

                for (ServerLevel sl : server.m_129785_()) {
                    ResourceKey<Level> rk = sl.m_46472_();
                    if (rk != null) {
                        found.add(rk.m_135782_().toString());
                    }
                }
            }
        } catch (Throwable ignored) {}

        // Each source is tried independently, so a failure reading server levels still lets the
        // client's dimension be returned.
        try {
            if (mc.f_91073_ != null) {
                ResourceKey<Level> current = mc.f_91073_.m_46472_();
                if (current != null) {
                    found.add(current.m_135782_().toString());
                }
            }
        } catch (Throwable ignored) {}

        return new ArrayList<>(found);
    }

    // ------------------------------------------------------------
    // REGISTRY SYNC
    // ------------------------------------------------------------

    public static void syncDimensionRegistry(Collection<String> forgeDims) {
        synchronized (dimensionMap) {

            for (String dim : forgeDims) {
                // Recorded so that onDimensionChange does not announce registry dimensions as
                // newly discovered.
                forgeKnownDimensions.add(dim);

                if (!dimensionMap.containsKey(dim)) {
                    dimensionMap.put(dim, "None");
                }
            }

            // Drops mappings missing from forgeDims only while unassigned. Example: the map
            // {a=None, b=foo, c=None} with forgeDims [a] keeps a and b and removes c. An empty
            // forgeDims drops every unassigned mapping.
            dimensionMap.entrySet().removeIf(entry -> {
                String dim = entry.getKey();
                String shader = entry.getValue();

                boolean existsNow = forgeDims.contains(dim);
                // null and any case of "none" both count as unassigned.
                boolean userAssigned = shader != null && !shader.equalsIgnoreCase("None");

                return !existsNow && !userAssigned;
            });
        }
    }

    /**
     * Only adds missing ids with "None"; it never removes or overwrites existing mappings.
     */
    public static void mergeDiscoveredDimensions(Collection<String> discovered) {
        synchronized (dimensionMap) {
            for (String dim : discovered) {
                if (!dimensionMap.containsKey(dim)) {
                    dimensionMap.put(dim, "None");
                }
            }
        }
    }

    // ------------------------------------------------------------
    // INITIAL SYNC ON WORLD LOAD
    // ------------------------------------------------------------

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Handles only the END phase, so the check runs once per tick.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();

        if (mc.f_91073_ == null) {
            didInitialSync = false;
            return;
        }

        if (!didInitialSync) {
            didInitialSync = true;

            // Order matters: loading first picks up edits to the config file, and pruning before
            // merging lets loaded levels that are absent from the registry survive. Saving last
            // persists the combined result.
            IO_EXECUTOR.submit(() -> {
                loadFromConfig();

                syncDimensionRegistry(loadForgeDimensions());
                mergeDiscoveredDimensions(listAvailableDimensions());

                saveToConfig();
            });
        }
    }

    // ------------------------------------------------------------
    // DIMENSION CHANGE + NEW DIMENSION DETECTION
    // ------------------------------------------------------------

    @SubscribeEvent
    public static void onDimensionChange(PlayerEvent.PlayerChangedDimensionEvent event) {

        ResourceKey<Level> to = event.getTo();
        if (to == null) return;

        String dimName = to.m_135782_().toString();

        boolean added = false;

        // put only happens when the key is absent, so an existing user mapping is never reset to
        // "None".
        synchronized (dimensionMap) {
            if (!dimensionMap.containsKey(dimName)) {
                dimensionMap.put(dimName, "None");
                added = true;
            }
        }

        // Saving and notifying happen on the event's thread, not the I/O worker.
        if (added && !forgeKnownDimensions.contains(dimName)) {
            saveToConfig();
            notifyPlayerOnce(event, "New dimension discovered: " + dimName);
        }

        String shader;
        synchronized (dimensionMap) {
            shader = dimensionMap.get(dimName);
        }

        // An unmapped dimension, or one set to "None", leaves the current shader untouched.
        if (shader == null || shader.equalsIgnoreCase("None")) return;

        applyShaderAsync(shader, event.getEntity());
    }


    private static void notifyPlayerOnce(PlayerEvent.PlayerChangedDimensionEvent event, String message) {
        Player player = event.getEntity();
        if (player == null) return;

        String dim = event.getTo().m_135782_().toString();

        // add() runs first, so the id is marked as notified even when there is no local player or
        // chat notifications are off.
        if (notifiedThisSession.add(dim) &&
                Minecraft.m_91087_().f_91074_ != null &&
                ShaderConfig.enableChatNotifications.get()) {

            Minecraft.m_91087_().f_91074_.m_5661_(
                    Component.m_237113_("[ShaderCycler] " + message),
                    false
            );
        }
    }

    // ------------------------------------------------------------
    // APPLY SHADER ASYNC
    // ------------------------------------------------------------

    private static void applyShaderAsync(String shaderName, Player player) {

        IO_EXECUTOR.submit(() -> {
            try {
                // Reads existing properties first so that other keys survive. A missing or
                // unreadable file starts from empty properties, and the rewritten file keeps only
                // the properties' key/value pairs.
                Path configPath = FMLPaths.CONFIGDIR.get().resolve("oculus.properties");

                Properties props = new Properties();
                try {
                    if (Files.exists(configPath)) {
                        try (FileInputStream in = new FileInputStream(configPath.toFile())) {
                            props.load(in);
                        }
                    }
                } catch (Exception ignored) {}

                props.setProperty("shaderPack", shaderName);

                try (FileOutputStream out = new FileOutputStream(configPath.toFile())) {
                    props.store(out, "ShaderCycler auto-applied shader for dimension");
                }

                // The delay is in milliseconds and sleeps on the single worker, so queued saves
                // and shader applies wait behind it.
                int delay = ShaderConfig.reloadDelay.get();
                if (delay > 0) {
                    try { Thread.sleep(delay); } catch (InterruptedException ignored) {}
                }

                boolean usedOculus = false;
                try {
                    // Reflection avoids a compile-time dependency. Any failure to find the class
                    // or its reload method falls back to the f_91060_.m_109818_ call on the client
                    // thread.
                    Class<?> irisClass = Class.forName("net.irisshaders.iris.Iris");
                    Method reload = irisClass.getMethod("reload");
                    Minecraft.m_91087_().execute(() -> {
                        try { reload.invoke(null); }
                        catch (Exception e) { e.printStackTrace(); }
                    });
                    // Set once the reload is scheduled, even if the later invoke throws; that
                    // error is only printed.
                    usedOculus = true;
                } catch (Exception irisFail) {
                    Minecraft.m_91087_().execute(() -> Minecraft.m_91087_().f_91060_.m_109818_());
                }

                if (ShaderConfig.enableChatNotifications.get() && player != null) {
                    String reloadMsg = usedOculus
                            ? "§aShaders reloaded via Oculus"
                            : "§aShaders reloaded via GameRenderer (allChanged)";

                    // Chat messages are queued on the client thread because this code runs on the
                    // worker.
                    Minecraft.m_91087_().execute(() -> {
                        player.m_5661_(Component.m_237113_("§aDimension switched shader: §e" + shaderName), false);
                        player.m_5661_(Component.m_237113_(reloadMsg), false);
                    });
                }

            } catch (Exception e) {
                // Catches write failures among others and reports the exception message in chat
                // when notifications are enabled.
                if (ShaderConfig.enableChatNotifications.get() && player != null) {
                    Minecraft.m_91087_().execute(() ->
                            player.m_5661_(
                                    Component.m_237113_("§cFailed to apply shader: " + e.getMessage()),
                                    false
                            )
                    );
                }
            }
        });
    }

    public static void setMappingAndSave(String dim, String shader) {
        synchronized (dimensionMap) {
            // A null shader is stored as "None". The save runs on the caller's thread.
            dimensionMap.put(dim, shader == null ? "None" : shader);
        }
        saveToConfig();
    }

    public static Map<String, String> getMappingsSnapshot() {
        synchronized (dimensionMap) {
            // Returns a copy, so callers can iterate without holding the lock and see a fixed
            // view.
            return new LinkedHashMap<>(dimensionMap);
        }
    }
}
