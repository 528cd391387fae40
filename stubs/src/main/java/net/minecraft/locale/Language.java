// Stand-in for the game's language: every assets/<namespace>/lang/en_us.json on the class path.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.stream.Stream;

/**
 * Keys are looked up through a static get that returns null for an unknown key, unlike the game's
 * Language.getInstance().getOrDefault, which returns the key; only en_us files are read.
 */
public final class Language {
    private Language() {}

    private static Map<String, String> table;

    public static synchronized String get(String key) {
        if (table == null) {
            table = new HashMap<>();
            try {
                for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("assets"))) {
                    if (url.getProtocol().equals("jar")) {
                        JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                        jar.stream().filter(e -> e.getName().matches("assets/[^/]+/lang/en_us\\.json"))
                                .forEach(e -> { try { read(jar.getInputStream(e)); } catch (Exception x) { throw new IllegalStateException(x); } });
                    } else {
                        try (Stream<Path> dirs = Files.list(Path.of(url.toURI()))) {
                            for (Path lang : dirs.map(d -> d.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList()) {
                                read(Files.newInputStream(lang));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("lang files", e);
            }
        }
        return table.get(key);
    }

    private static void read(InputStream in) throws Exception {
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            table.putAll(new Gson().<Map<String, String>>fromJson(r, new TypeToken<Map<String, String>>() {}.getType()));
        }
    }
}
