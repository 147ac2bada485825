/*
 * Builds the shader choice list: "None" first, then the name of every regular file directly inside
 * the shaderpacks folder under the working directory, in directory listing order.
 */
package com;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class ShaderListLoader {
    public static List<String> loadAvailableShaders() {
        List<String> out = new ArrayList<>();
        out.add("None");

        try {
            Path shaderDir = Paths.get(System.getProperty("user.dir")).resolve("shaderpacks");
            if (Files.exists(shaderDir) && Files.isDirectory(shaderDir)) {
                try (DirectoryStream<Path> ds = Files.newDirectoryStream(shaderDir)) {
                    for (Path p : ds) {
                        if (Files.isRegularFile(p)) {
                            out.add(p.getFileName().toString());
                        }
                    }
                }
            }
        } catch (IOException ignored) {}

        return out;
    }
}
