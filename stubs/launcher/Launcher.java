// Stand-in for Forge's mod loader and the game's main loop, so that the mod can be started in a
// game folder and played from typed commands. Run it with the game folder as working directory: it
// loads the mod named in META-INF/mods.toml as Forge would, then reads one command a line from
// standard input (see the README). Chat, the shader loader's and the renderer's reports, and errors
// go to standard output.
package launcher;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;

import org.lwjgl.glfw.GLFW;

public final class Launcher {
    /** A command that can't be carried out as typed; only its message is printed. */
    private static final class CommandException extends RuntimeException {
        CommandException(String message) {
            super(message);
        }
    }

    private final Minecraft mc;
    private final String modId;
    private final List<KeyMapping> keyMappings = new ArrayList<>();
    private double pointerX;
    private double pointerY;

    public static void main(String[] args) throws Exception {
        System.setErr(System.out);
        Launcher launcher = new Launcher(Path.of("").toAbsolutePath());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) launcher.command(line);
    }

    public Launcher(Path gameDir) throws Exception {
        FMLPaths.loadAbsolutePaths(gameDir);
        mc = new Minecraft(gameDir.toFile());

        URL modsToml = Launcher.class.getClassLoader().getResource("META-INF/mods.toml");
        if (modsToml == null) throw new IllegalStateException("No META-INF/mods.toml on the class path");
        List<Config> mods = new TomlParser().parse(modsToml).get("mods");
        // Only the first [[mods]] entry is started here; Forge starts every mod listed in
        // mods.toml.
        modId = mods.get(0).get("modId");

        ModLoadingContext.get().setActiveModId(modId);
        List<Class<?>> classes = modClasses(modsToml);
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) type.getConstructor().newInstance();
        }
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            // Subscribers always go on MinecraftForge.EVENT_BUS here, whereas Forge puts each on
            // the bus its annotation's bus value names, the mod bus included.
            if (subscriber != null && subscriber.modid().equals(modId) && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                MinecraftForge.EVENT_BUS.register(type);
            }
        }

        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            Path file = FMLPaths.CONFIGDIR.get().resolve(config.getFileName());
            Files.createDirectories(file.getParent());
            CommentedFileConfig data = CommentedFileConfig.builder(file).sync().preserveInsertionOrder().build();
            data.load();
            config.getSpec().setConfig(data);
            System.out.println("[launcher] Config: config/" + config.getFileName());
        }

        EventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        modBus.post(new RegisterKeyMappingsEvent(keyMappings));
        modBus.post(new FMLClientSetupEvent());
        for (KeyMapping mapping : keyMappings) {
            System.out.println("[launcher] Key mapping " + mapping.getName() + " (" + mapping.getCategory() + "): " + mapping.getKey());
        }
        System.out.println("[launcher] Started " + modId + (configScreenFactory().isPresent() ? ", with a config screen" : ""));
    }

    /** The classes beside META-INF/mods.toml, in the mod's jar or folder, loaded but not initialised. */
    private static List<Class<?>> modClasses(URL modsToml) throws Exception {
        URI uri = modsToml.toURI();
        if (uri.getScheme().equals("jar")) FileSystems.newFileSystem(uri, Map.of());
        Path root = Path.of(uri).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, Launcher.class.getClassLoader()));
            }
        }
        return classes;
    }

    public void command(String line) {
        String[] args = line.trim().split("\\s+");
        try {
            switch (args[0]) {
                case "" -> { }
                case "tick" -> tick(args.length > 1 ? number(args, 1) : 1);
                case "join" -> join(Arrays.asList(args).subList(1, args.length));
                case "go" -> go(arg(args, 1));
                case "leave" -> leave();
                case "mouse" -> mouse(number(args, 1), pressed(args, 2));
                case "key" -> key(number(args, 1), args.length > 3 ? number(args, 2) : 0, pressed(args, args.length > 3 ? 3 : 2));
                case "bind" -> bind(arg(args, 1), arg(args, 2), number(args, 3));
                case "config" -> config();
                case "click" -> click(number(args, 1), number(args, 2));
                case "scroll" -> scroll(number(args, 1), number(args, 2), Double.parseDouble(arg(args, 3)));
                case "drag" -> drag(number(args, 1), number(args, 2), number(args, 3));
                case "shot" -> shot(arg(args, 1));
                default -> throw new CommandException("Unknown command: " + args[0]);
            }
        } catch (CommandException | NumberFormatException e) {
            System.out.println("[launcher] " + e.getMessage());
        } catch (Exception e) {
            System.out.println("[launcher] Error in '" + line.trim() + "':");
            e.printStackTrace(System.out);
        }
    }

    private static String arg(String[] args, int index) {
        if (index >= args.length) throw new CommandException("Missing an argument to " + args[0] + " (see the README)");
        return args[index];
    }

    private static int number(String[] args, int index) {
        return Integer.parseInt(arg(args, index));
    }

    private static boolean pressed(String[] args, int index) {
        return switch (arg(args, index)) {
            case "press" -> true;
            case "release" -> false;
            default -> throw new CommandException("Expected press or release: " + args[index]);
        };
    }

    /** Each tick: START, the tasks queued by execute, END, then a frame of the open screen. */
    private void tick(int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            mc.runTasks();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
            if (mc.f_91080_ != null) render();
            Thread.sleep(50);
        }
    }

    private static ResourceKey<Level> dimension(String id) {
        return ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(id));
    }

    private void join(List<String> stems) {
        if (stems.isEmpty()) throw new CommandException("join needs one dimension or more");
        IntegratedServer server = new IntegratedServer(stems.stream().map(ResourceLocation::parse).toList());
        mc.setSingleplayerServer(server);
        mc.f_91073_ = new ClientLevel(dimension(stems.get(0)));
        mc.f_91074_ = new LocalPlayer(mc.f_91073_);
        mc.m_91152_(null);
        System.out.println("[launcher] Joined a world in " + stems.get(0));
    }

    private void go(String id) {
        if (mc.f_91074_ == null) throw new CommandException("Not in a world");
        ResourceKey<Level> from = mc.f_91073_.m_46472_();
        mc.f_91073_ = new ClientLevel(dimension(id));
        mc.f_91074_.setLevel(mc.f_91073_);
        System.out.println("[launcher] Now in " + id);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(mc.f_91074_, from, mc.f_91073_.m_46472_()));
    }

    private void leave() {
        mc.f_91074_ = null;
        mc.f_91073_ = null;
        mc.setSingleplayerServer(null);
        System.out.println("[launcher] Back at the title screen");
    }

    private void mouse(int button, boolean press) {
        Screen screen = mc.f_91080_;
        if (screen != null && press) screen.m_6375_(pointerX, pointerY, button);
        if (screen != null && !press) screen.mouseReleased(pointerX, pointerY, button);
        MinecraftForge.EVENT_BUS.post(new InputEvent.MouseButton(button, press ? GLFW.GLFW_PRESS : GLFW.GLFW_RELEASE));
    }

    private void key(int key, int scanCode, boolean press) {
        // Only presses reach the screen here, always with modifiers 0; the game also passes
        // releases to the screen's keyReleased, along with the real modifier bits.
        if (mc.f_91080_ != null && press) mc.f_91080_.m_7933_(key, scanCode, 0);
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key, scanCode, press ? GLFW.GLFW_PRESS : GLFW.GLFW_RELEASE));
    }

    private void bind(String name, String kind, int code) {
        KeyMapping mapping = keyMappings.stream().filter(m -> m.getName().equals(name)).findFirst()
                .orElseThrow(() -> new CommandException("No key mapping " + name));
        InputConstants.Type type = switch (kind) {
            case "key" -> InputConstants.Type.KEYSYM;
            case "mouse" -> InputConstants.Type.MOUSE;
            default -> throw new CommandException("Expected key or mouse: " + kind);
        };
        mapping.setKey(type.getOrCreate(code));
        System.out.println("[launcher] " + name + " bound to " + mapping.getKey());
    }

    private Optional<ConfigScreenHandler.ConfigScreenFactory> configScreenFactory() {
        return ModLoadingContext.get().getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class);
    }

    /** As the Mods list's Config button does. */
    private void config() {
        ConfigScreenHandler.ConfigScreenFactory factory = configScreenFactory()
                .orElseThrow(() -> new CommandException(modId + " has no config screen"));
        mc.m_91152_(factory.screenFunction().apply(mc, mc.f_91080_));
        System.out.println("[launcher] Opened " + mc.f_91080_.getTitle().getString());
    }

    private Screen screen(double x, double y) {
        if (mc.f_91080_ == null) throw new CommandException("No screen is open");
        pointerX = x;
        pointerY = y;
        return mc.f_91080_;
    }

    private void click(int x, int y) {
        Screen screen = screen(x, y);
        screen.m_6375_(x, y, 0);
        screen.mouseReleased(x, y, 0);
    }

    private void scroll(int x, int y, double delta) {
        screen(x, y).m_6050_(x, y, delta);
    }

    private void drag(int x, int y, int dy) {
        Screen screen = screen(x, y);
        screen.m_6375_(x, y, 0);
        // The whole move arrives as one mouseDragged call with dx 0, where the game sends one call
        // for each cursor movement.
        screen.m_7979_(x, y + dy, 0, 0, dy);
        screen.mouseReleased(x, y + dy, 0);
        pointerY = y + dy;
    }

    private GuiGraphics render() {
        GuiGraphics graphics = new GuiGraphics();
        mc.f_91080_.m_88315_(graphics, (int) pointerX, (int) pointerY, 0);
        return graphics;
    }

    private void shot(String file) throws Exception {
        screen(pointerX, pointerY);
        BufferedImage image = render().paint(mc.m_91268_().m_85445_(), mc.m_91268_().getGuiScaledHeight());
        ImageIO.write(image, "png", mc.f_91069_.toPath().resolve(file).toFile());
        System.out.println("[launcher] Saved " + file);
    }
}
