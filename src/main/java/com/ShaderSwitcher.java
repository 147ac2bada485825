/*
 * Client entry point that sets the shaderPack entry of oculus.properties in the config folder and
 * then triggers a shader reload. The constructor registers the client config, a config screen
 * factory, listeners for setup and key registration, and this instance on the game event bus. A
 * press of the cycle key, detected by events or by polling and debounced through keyPressed, steps
 * through the sorted .zip packs that are not excluded. On the first client tick the current pack
 * is replaced if it is not allowed, and on each dimension change the pack configured for that
 * dimension is applied. Each switch rereads the folder and the exclusion list, rewrites the file,
 * and reloads by reflection, optionally after reloadDelay milliseconds.
 */
package com;

import com.mojang.blaze3d.platform.InputConstants;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;

import org.lwjgl.glfw.GLFW;

@Mod("shadercycler")
public class ShaderSwitcher {

    private static final Minecraft mc = Minecraft.m_91087_();
    /**
     * Defaults to mouse button 4 and takes effect once registerKeybinds passes it to the
     * key-mapping event.
     */
    private final KeyMapping cycleShaderKey;

    /**
     * Rebuilt from disk by loadShaders before every switch, so packs added or removed show up
     * without a restart.
     */
    private final List<String> shaderList = new ArrayList<>();
    /**
     * Likewise refilled from the excludedShaders config value before each use.
     */
    private final Set<String> excludedSet = new HashSet<>();

    /**
     * Shared by the key handler, the mouse handler and the tick poll, so one physical press
     * triggers at most one switch until a release clears it.
     */
    private boolean keyPressed = false;
    private boolean firstTickDone = false;

    /**
     * Null until a tick sees a player; while it is null, the next tick with a player counts as a
     * dimension change.
     */
    private ResourceKey<Level> lastDimension = null;

    public ShaderSwitcher() {
        ModLoadingContext.get().registerConfig(
                ModConfig.Type.CLIENT,
                ShaderConfig.SPEC
        );

        ModLoadingContext.get().registerExtensionPoint(
                ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory((mc, screen) -> new ShaderConfigScreen())
        );

        cycleShaderKey = new KeyMapping(
                "key.shadercycler.cycle",
                InputConstants.Type.MOUSE,
                GLFW.GLFW_MOUSE_BUTTON_4,
                "key.category.shadercycler"
        );

        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::clientSetup);
        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::registerKeybinds);

        // Registering this instance on the game event bus is what activates the three
        // @SubscribeEvent handlers below.
        MinecraftForge.EVENT_BUS.register(this);
    }

    /**
     * Returns "Internal None" both when the key is absent and when the file cannot be opened or
     * read.
     */
    private String getCurrentShaderFromProperties() {
        Path configPath = FMLPaths.CONFIGDIR.get().resolve("oculus.properties");
        Properties props = new Properties();
        try (FileInputStream in = new FileInputStream(configPath.toFile())) {
            props.load(in);
            return props.getProperty("shaderPack", "Internal None");
        } catch (IOException e) {
            e.printStackTrace();
            return "Internal None";
        }
    }

    private void clientSetup(FMLClientSetupEvent event) {
        DimensionDetection.init();
    }

    private void registerKeybinds(RegisterKeyMappingsEvent event) {
        event.register(cycleShaderKey);
    }

    @SubscribeEvent
    public void onKeyInput(InputEvent.Key event) {
        // Only PRESS and RELEASE are handled, so auto-repeat events from a held key never trigger
        // extra switches.
        if (event.getAction() == GLFW.GLFW_PRESS && cycleShaderKey.m_90832_(event.getKey(), event.getScanCode())) {
            if (!keyPressed) {
                keyPressed = true;
                handleInput();
            }
        } else if (event.getAction() == GLFW.GLFW_RELEASE && cycleShaderKey.m_90832_(event.getKey(), event.getScanCode())) {
            keyPressed = false;
        }
    }

    @SubscribeEvent
    public void onMouseInput(InputEvent.MouseButton event) {
        // Mouse-button counterpart of onKeyInput, matched by button number and sharing the same
        // keyPressed flag.
        if (event.getAction() == GLFW.GLFW_PRESS && cycleShaderKey.m_90830_(event.getButton())) {
            if (!keyPressed) {
                keyPressed = true;
                handleInput();
            }
        } else if (event.getAction() == GLFW.GLFW_RELEASE && cycleShaderKey.m_90830_(event.getButton())) {
            keyPressed = false;
        }
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Runs once, on the END phase of the first client tick; the startup check itself is handed
        // to mc.execute.
        if (!firstTickDone && event.phase == TickEvent.Phase.END) {
            firstTickDone = true;
            mc.execute(() -> {
                loadShaders();
                excludedSet.clear();
                excludedSet.addAll(ShaderConfig.excludedShaders.get());

                String currentShader = getCurrentShaderFromProperties();
                // shaderList holds only .zip names, so a current value of "Internal None" never
                // counts as allowed: with allowed packs [a.zip, b.zip] it becomes a.zip, and with
                // none "Internal None" is written back and reloaded.
                List<String> allowedShaders = shaderList.stream().filter(s -> !excludedSet.contains(s)).toList();

                if (!allowedShaders.contains(currentShader)) {
                    String fallback = allowedShaders.isEmpty() ? "Internal None" : allowedShaders.get(0);

                    if (mc.f_91074_ != null && ShaderConfig.enableChatNotifications.get()) {
                        mc.f_91074_.m_5661_(
                                Component.m_237113_("§cStartup shader '" + currentShader + "' is excluded or invalid. Switching to: §e" + fallback),
                                false
                        );
                    }

                    // The file is loaded before the one key changes, so every other entry survives
                    // the rewrite; if the file cannot be opened, nothing is written and the catch
                    // below reports it.
                    try {
                        Path configPath = FMLPaths.CONFIGDIR.get().resolve("oculus.properties");
                        Properties props = new Properties();
                        try (FileInputStream in = new FileInputStream(configPath.toFile())) {
                            props.load(in);
                        }
                        props.setProperty("shaderPack", fallback);
                        try (FileOutputStream out = new FileOutputStream(configPath.toFile())) {
                            props.store(out, "ShaderCycler startup fallback");
                        }

                        reloadShadersReflection();

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (mc.f_91074_ != null && ShaderConfig.enableChatNotifications.get()) {
                            mc.f_91074_.m_5661_(Component.m_237113_("§cFailed to apply fallback shader: " + e.getMessage()), false);
                        }
                    }
                }
            });

            // Recording the dimension here means the check below sees no change on this tick; with
            // no player yet it stays null, and the first tick with a player applies that
            // dimension's pack.
            if (mc.f_91074_ != null) {
                lastDimension = mc.f_91074_.m_9236_().m_46472_();
            }
        }

        if (event.phase == TickEvent.Phase.END && mc.f_91074_ != null) {
            ResourceKey<Level> currentDimension = mc.f_91074_.m_9236_().m_46472_();

            if (lastDimension == null || !lastDimension.equals(currentDimension)) {
                lastDimension = currentDimension;
                switchShaderForDimension(currentDimension);
            }

            // Poll a mouse-bound key directly while no screen is open
            if (mc.f_91080_ == null) {
                InputConstants.Key key = cycleShaderKey.getKey();
                if (key.m_84868_() == InputConstants.Type.MOUSE) {
                    int mouseButton = key.m_84873_();
                    // A press counts only on an up-to-down transition, and because keyPressed is
                    // shared, an event and this poll that see the same press switch only once.
                    boolean isDown = GLFW.glfwGetMouseButton(mc.m_91268_().m_85439_(), mouseButton) == GLFW.GLFW_PRESS;
                    if (isDown && !keyPressed) {
                        keyPressed = true;
                        handleInput();
                    } else if (!isDown && keyPressed) {
                        keyPressed = false;
                    }
                }
            }
        }
    }

    /**
     * Maps the three vanilla dimension ids to their config values, and any other dimension to
     * "none". It returns without writing when the value is null, "none" in any case, not a .zip in
     * the folder, or excluded. Otherwise it rewrites the file even if that pack is already
     * current.
     */
    private void switchShaderForDimension(ResourceKey<Level> dimension) {
        loadShaders();
        excludedSet.clear();
        excludedSet.addAll(ShaderConfig.excludedShaders.get());

        String shaderToApply = switch (dimension.m_135782_().toString()) {
            case "minecraft:overworld" -> ShaderConfig.overworldShader.get();
            case "minecraft:the_nether" -> ShaderConfig.netherShader.get();
            case "minecraft:the_end" -> ShaderConfig.endShader.get();
            default -> "none";
        };

        if (shaderToApply == null || shaderToApply.equalsIgnoreCase("none") || !shaderList.contains(shaderToApply) || excludedSet.contains(shaderToApply)) {
            return;
        }

        try {
            Path configPath = FMLPaths.CONFIGDIR.get().resolve("oculus.properties");
            Properties props = new Properties();

            try (FileInputStream in = new FileInputStream(configPath.toFile())) {
                props.load(in);
            }

            props.setProperty("shaderPack", shaderToApply);

            try (FileOutputStream out = new FileOutputStream(configPath.toFile())) {
                props.store(out, "Dimension auto-switched shader by ShaderCycler");
            }

            if (ShaderConfig.enableSounds.get() && ShaderConfig.enableChatNotifications.get() && mc.f_91074_ != null) {
                mc.f_91074_.m_5661_(Component.m_237113_("§aDimension switched shader: §e" + shaderToApply), false);
            }

            // Waits reloadDelay milliseconds off the client thread, then reloads on it.
            if (ShaderConfig.reloadDelay.get() > 0) {
                CompletableFuture.delayedExecutor(ShaderConfig.reloadDelay.get(), TimeUnit.MILLISECONDS)
                        .execute(() -> mc.execute(this::reloadShadersReflection));
                return;
            }

            reloadShadersReflection();

        } catch (Exception e) {
            e.printStackTrace();
            if (ShaderConfig.enableChatNotifications.get() && mc.f_91074_ != null) {
                mc.f_91074_.m_5661_(Component.m_237113_("§cFailed to auto-switch shader: " + e.getMessage()), false);
            }
        }
    }

    private void reloadFirstShaderOnStartup() {
        loadShaders();
        excludedSet.clear();
        excludedSet.addAll(ShaderConfig.excludedShaders.get());

        List<String> filtered = shaderList.stream()
                .filter(s -> !excludedSet.contains(s))
                .collect(Collectors.toList());

        if (filtered.isEmpty()) {
            return;
        }

        try {
            Path configPath = FMLPaths.CONFIGDIR.get().resolve("oculus.properties");
            Properties props = new Properties();

            try (FileInputStream in = new FileInputStream(configPath.toFile())) {
                props.load(in);
            }

            props.setProperty("shaderPack", filtered.get(0));

            try (FileOutputStream out = new FileOutputStream(configPath.toFile())) {
                props.store(out, "Auto-loaded shader by ShaderCycler");
            }

            reloadShadersReflection();

        } catch (Exception e) {
            e.printStackTrace();
            if (ShaderConfig.enableChatNotifications.get() && mc.f_91074_ != null) {
                mc.f_91074_.m_5661_(Component.m_237113_("§cFailed to auto-reload shader: " + e.getMessage()), false);
            }
        }
    }

    /**
     * Does nothing while mc.f_91074_ is null, the same guard the chat messages use.
     */
    private void handleInput() {
        if (mc.f_91074_ != null) {
            switchShader();
        }
    }

    private void switchShader() {
        loadShaders();
        excludedSet.clear();
        excludedSet.addAll(ShaderConfig.excludedShaders.get());

        // Keeps the sorted order of shaderList, which fixes the cycle order.
        List<String> filtered = shaderList.stream()
                .filter(s -> !excludedSet.contains(s))
                .collect(Collectors.toList());

        if (filtered.isEmpty()) {
            if (ShaderConfig.enableChatNotifications.get() && mc.f_91074_ != null) {
                mc.f_91074_.m_5661_(Component.m_237113_("§cNo shaders available after exclusions."), false);
            }
            return;
        }

        try {
            Path configPath = FMLPaths.CONFIGDIR.get().resolve("oculus.properties");
            Properties props = new Properties();

            try (FileInputStream in = new FileInputStream(configPath.toFile())) {
                props.load(in);
            }

            // A missing key defaults to the first allowed pack, and a current pack that is
            // excluded or absent also maps to index 0, so forward mode then moves to the second
            // entry.
            String currentShader = props.getProperty("shaderPack", filtered.get(0));
            int index = filtered.indexOf(currentShader);
            if (index == -1) index = 0;

            // Unrecognised modes act as forward. With [a, b, c], forward from c wraps to a,
            // reverse from a wraps to c, and random picks any index 0..2, the current one
            // included.
            int nextIndex = switch (ShaderConfig.cycleMode.get().toLowerCase()) {
                case "reverse" -> (index - 1 + filtered.size()) % filtered.size();
                case "random" -> (int) (Math.random() * filtered.size());
                default -> (index + 1) % filtered.size();
            };

            String nextShader = filtered.get(nextIndex);
            props.setProperty("shaderPack", nextShader);

            try (FileOutputStream out = new FileOutputStream(configPath.toFile())) {
                props.store(out, "Updated by ShaderCycler");
            }

            if (ShaderConfig.enableSounds.get() && ShaderConfig.enableChatNotifications.get() && mc.f_91074_ != null) {
                mc.f_91074_.m_5661_(Component.m_237113_("§aShader switched to: §e" + nextShader), false);
            }

            if (ShaderConfig.reloadDelay.get() > 0) {
                CompletableFuture.delayedExecutor(ShaderConfig.reloadDelay.get(), TimeUnit.MILLISECONDS)
                        .execute(() -> mc.execute(this::reloadShadersReflection));
                return;
            }

            reloadShadersReflection();

        } catch (Exception e) {
            e.printStackTrace();
            if (ShaderConfig.enableChatNotifications.get() && mc.f_91074_ != null) {
                mc.f_91074_.m_5661_(Component.m_237113_("§cError switching shader: " + e.getMessage()), false);
            }
        }
    }

    // Reload through Iris/Oculus if present, otherwise fall back to GameRenderer via reflection
    private void reloadShadersReflection() {
        // The first route needs a public static reload() on the Iris class. Any failure there,
        // including the class being absent, posts a failure message and moves on to the second
        // route.
        try {
            Class<?> irisClass = Class.forName("net.irisshaders.iris.Iris");
            Method reload = irisClass.getMethod("reload");
            reload.invoke(null);
            if (ShaderConfig.enableChatNotifications.get() && mc.f_91074_ != null) {
                mc.f_91074_.m_5661_(Component.m_237113_("§aShaders reloaded via Oculus"), false);
            }
            return;
        } catch (Exception ignored) {
            if (ShaderConfig.enableChatNotifications.get() && mc.f_91074_ != null) {
                mc.f_91074_.m_5661_(Component.m_237113_("§cFailed to reload shaders via Oculus"), false);
            }
        }

        try {
            GameRenderer renderer = mc.f_91063_;
            // Searches only methods declared on GameRenderer itself and takes the first one named
            // exactly reloadShaders. A one-parameter version receives mc.m_91098_(), any other is
            // invoked with no arguments, and a mismatch throws into the catch below.
            Method reloadMethod = Arrays.stream(GameRenderer.class.getDeclaredMethods())
                    .filter(m -> m.getName().equals("reloadShaders"))
                    .findFirst()
                    .orElse(null);

            if (reloadMethod != null) {
                reloadMethod.setAccessible(true);
                if (reloadMethod.getParameterCount() == 1) {
                    reloadMethod.invoke(renderer, mc.m_91098_());
                } else {
                    reloadMethod.invoke(renderer);
                }

                if (ShaderConfig.enableChatNotifications.get() && mc.f_91074_ != null) {
                    mc.f_91074_.m_5661_(Component.m_237113_("§aShaders reloaded via GameRenderer()."), false);
                }
            } else {
                if (ShaderConfig.enableChatNotifications.get() && mc.f_91074_ != null) {
                    mc.f_91074_.m_5661_(Component.m_237113_("§cCouldn't find reloadShaders method."), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (ShaderConfig.enableChatNotifications.get() && mc.f_91074_ != null) {
                mc.f_91074_.m_5661_(Component.m_237113_("§cFailed to auto-reload shader: " + e.getMessage()), false);
            }
        }
    }

    private void loadShaders() {
        shaderList.clear();
        try {
            // Only names matching *.zip are listed, so the cycle skips other files in the folder.
            Path dir = mc.f_91069_.toPath().resolve("shaderpacks");
            if (Files.exists(dir) && Files.isDirectory(dir)) {
                try (DirectoryStream<Path> stream = Files.newDirectoryStream(dir, "*.zip")) {
                    for (Path shader : stream) {
                        shaderList.add(shader.getFileName().toString());
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // String order is case-sensitive: [b.zip, A.zip, a.zip] becomes [A.zip, a.zip, b.zip].
        // After an I/O error, the names read so far are still sorted and kept.
        Collections.sort(shaderList);
    }
}
