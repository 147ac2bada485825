// Stand-in for Oculus, the shader loader: reload() loads the pack named by shaderPack in
// config/oculus.properties, and here says which one it loaded.
package net.irisshaders.iris;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Properties;

import net.minecraftforge.fml.loading.FMLPaths;

public class Iris {
    public static void reload() throws IOException {
        Properties props = new Properties();
        try (InputStream in = Files.newInputStream(FMLPaths.CONFIGDIR.get().resolve("oculus.properties"))) {
            props.load(in);
        }
        System.out.println("[Oculus] Reloaded shader pack: " + props.getProperty("shaderPack", "(none)"));
    }
}
