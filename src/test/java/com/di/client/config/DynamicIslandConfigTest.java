/*
 * Checks DynamicIslandConfig against the file TestGame points at. A missing file is recreated from
 * defaults and numbers outside their ranges are clamped. Unreadable content leaves the current
 * values alone, and setters save at once. The config is the single instance from get(), so each
 * load() changes the object this test holds.
 */
package com.di.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.di.client.TestGame;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DynamicIslandConfigTest {
    private final Path file = TestGame.CONFIG_FILE;
    /**
     * Taken once at construction; the assertions after each load() only hold because load()
     * updates this same instance.
     */
    private final DynamicIslandConfig config = DynamicIslandConfig.get();

    @BeforeEach
    void setUp() throws IOException {
        TestGame.reset();
    }

    @Test
    void missingFileIsCreatedFromDefaults() throws IOException {
        Files.delete(file);
        DynamicIslandConfig.load();
        String json = Files.readString(file);
        // The saved JSON puts a space after each colon, which these contains checks depend on.
        assertTrue(json.contains("\"displayDuration\": 72") && json.contains("\"islandSize\": 3") && json.contains("\"enabled\": true"), json);
    }

    @Test
    void handEditedNumbersArePulledIntoRange() throws IOException {
        Files.writeString(file, "{\"displayDuration\": 10, \"islandSize\": 9, \"islandPosition\": 7, \"music\": false}");
        DynamicIslandConfig.load();
        // 10 is raised to 40, 9 is lowered to 5 and 7 is lowered to 1, so these keys are clamped
        // to their ranges rather than rejected.
        assertEquals(40, config.displayDuration());
        assertEquals(5, config.islandSize());
        assertEquals(1, config.islandPosition());
        assertEquals(false, config.music());

        Files.writeString(file, "{\"displayDuration\": 500}");
        DynamicIslandConfig.load();
        // 500 is capped at 200, the top of the display-duration range.
        assertEquals(200, config.displayDuration());
    }

    @Test
    void emptyOrBrokenFileLeavesCurrentValuesAndSetterWritesAtOnce() throws IOException {
        config.setDisplayDuration(100);
        assertTrue(Files.readString(file).contains("\"displayDuration\": 100"));

        Files.writeString(file, "");
        DynamicIslandConfig.load();
        // An empty file keeps the 100 set above instead of falling back to the default of 72.
        assertEquals(100, config.displayDuration());

        Files.writeString(file, "{\"displayDuration\": 50,");
        DynamicIslandConfig.load();
        // Truncated JSON is handled the same way: the load changes nothing.
        assertEquals(100, config.displayDuration());
    }
}
