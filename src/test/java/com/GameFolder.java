package com;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

/**
 * A game folder with shaderpacks/ and config/oculus.properties, in which the launcher is started as
 * the README starts it: its own JVM, the folder as working directory, commands on standard input.
 */
final class GameFolder {
    final Path dir;

    GameFolder(Path dir, String shaderPack, String... packs) throws IOException {
        this.dir = dir;
        Files.createDirectories(dir.resolve("shaderpacks"));
        Files.createDirectories(dir.resolve("config"));
        for (String pack : packs) {
            if (pack.endsWith(".zip")) Files.createFile(dir.resolve("shaderpacks").resolve(pack));
            else Files.createDirectory(dir.resolve("shaderpacks").resolve(pack));
        }
        Files.writeString(dir.resolve("config/oculus.properties"), "enableShaders=true\nshaderPack=" + shaderPack + "\n");
    }

    /** Lines of config/shadercycler-client.toml, written before the start. */
    GameFolder config(String... lines) throws IOException {
        Files.writeString(dir.resolve("config/shadercycler-client.toml"), String.join("\n", lines) + "\n");
        return this;
    }

    /** Starts the launcher, types the commands and returns what it printed once it has ended. */
    String run(String... commands) throws Exception {
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "launcher.Launcher")
                .directory(dir.toFile()).redirectErrorStream(true).start();
        try (OutputStream in = process.getOutputStream()) {
            in.write((String.join("\n", commands) + "\n").getBytes(StandardCharsets.UTF_8));
        }
        String output;
        try (InputStream out = process.getInputStream()) {
            output = new String(out.readAllBytes(), StandardCharsets.UTF_8);
        }
        if (!process.waitFor(60, TimeUnit.SECONDS)) process.destroyForcibly();
        return output;
    }

    String shaderPack() throws IOException {
        return oculus().getProperty("shaderPack");
    }

    Properties oculus() throws IOException {
        Properties props = new Properties();
        try (InputStream in = Files.newInputStream(dir.resolve("config/oculus.properties"))) {
            props.load(in);
        }
        return props;
    }

    /** A value of config/shadercycler-client.toml, such as "General.cycleMode". */
    <T> T setting(String path) throws IOException {
        Config config = new TomlParser().parse(Files.readString(dir.resolve("config/shadercycler-client.toml")));
        return config.get(path);
    }

    List<String> dimensions() throws IOException {
        return setting("DimensionShaderSwitch.dimensionShaderList");
    }
}
