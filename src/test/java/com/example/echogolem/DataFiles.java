package com.example.echogolem;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

/** The mod's resource files as the tests read them: a file's text, and whether a key holds a string value in it. */
public final class DataFiles {

    private DataFiles() {}

    public static String read(String path) throws IOException {
        try (InputStream in = DataFiles.class.getResourceAsStream(path)) {
            // A missing file fails the test and names its path.
            assertNotNull(in, path);
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static boolean has(String json, String key, String value) {
        // The key goes into the pattern unquoted, so it must hold no regex characters. The value
        // is matched literally, and spaces are allowed around the colon.
        return Pattern.compile("\"" + key + "\"\\s*:\\s*\"" + Pattern.quote(value) + "\"").matcher(json).find();
    }
}
