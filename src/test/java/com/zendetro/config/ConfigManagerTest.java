package com.zendetro.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class ConfigManagerTest {
	private static final Path CONFIG_FILE = Path.of("config", "chaos_swap.json");
	private static final Gson GSON = new Gson();

	// Loads from the given file content (null: no file) and returns what was written back, which must be what is in force.
	private static ZendeTroConfig loadFrom(String content) throws IOException {
		Files.deleteIfExists(CONFIG_FILE);
		if (content != null) {
			Files.createDirectories(CONFIG_FILE.getParent());
			Files.writeString(CONFIG_FILE, content);
		}
		ConfigManager.load();
		JsonElement written = JsonParser.parseString(Files.readString(CONFIG_FILE));
		assertEquals(GSON.toJsonTree(ConfigManager.getConfig()), written);
		return GSON.fromJson(written, ZendeTroConfig.class);
	}

	@Test
	void missingEmptyOrMalformedFileGivesDefaultsWrittenBack() throws IOException {
		// The malformed file is longer than the defaults, so bytes left over from it would break the rewritten JSON.
		for (String content : Arrays.asList(null, "", "[" + "0,".repeat(400))) {
			assertEquals(GSON.toJsonTree(new ZendeTroConfig()), GSON.toJsonTree(loadFrom(content)));
		}
	}

	@Test
	void valuesAreReadClampedAndCompleted() throws IOException {
		ZendeTroConfig config = loadFrom("{\"minSwapIntervalSeconds\": 5, \"maxSwapIntervalSeconds\": 3, \"swapRadiusBlocks\": 0.5,"
			+ " \"surfaceDepthThresholdBlocks\": -2, \"undergroundCaveWeight\": 0, \"undergroundSurfaceWeight\": 0,"
			+ " \"blindnessDurationTicks\": -1, \"warningDelayTicks\": -3, \"showTeleportMessage\": false}");
		assertEquals(5, config.minSwapIntervalSeconds);
		assertEquals(5, config.maxSwapIntervalSeconds);
		assertEquals(1.0D, config.swapRadiusBlocks);
		assertEquals(0, config.surfaceDepthThresholdBlocks);
		assertEquals(1, config.undergroundCaveWeight);
		assertEquals(0, config.undergroundSurfaceWeight);
		assertEquals(0, config.blindnessDurationTicks);
		assertEquals(0, config.warningDelayTicks);
		assertEquals(false, config.showTeleportMessage);
		// A field the file lacked is added with its default.
		assertEquals(true, config.playPrimedSound);

		assertEquals(1, loadFrom("{\"minSwapIntervalSeconds\": 0}").minSwapIntervalSeconds);
	}
}
