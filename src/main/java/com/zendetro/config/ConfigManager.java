/*
 * Holds the one shared config instance and keeps it in step with chaos_swap.json in the loader's
 * config directory. load parses the file and falls back to defaults when the file is missing, the
 * parse yields null, or reading or parsing fails. It then sanitizes the result and writes it back,
 * so the file ends up holding the values in effect.
 */
package com.zendetro.config;

import com.zendetro.ZendeTroMod;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import net.fabricmc.loader.api.FabricLoader;

public final class ConfigManager {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("chaos_swap.json");

	/**
	 * load replaces this reference wholesale, and SwapManager fetches it again every tick, so a
	 * reload takes effect on the next tick.
	 */
	private static ZendeTroConfig config = new ZendeTroConfig();

	private ConfigManager() {
	}

	public static ZendeTroConfig getConfig() {
		return config;
	}

	public static void load() {
		try {
			Files.createDirectories(CONFIG_PATH.getParent());

			if (Files.exists(CONFIG_PATH)) {
				String rawConfig = Files.readString(CONFIG_PATH, StandardCharsets.UTF_8);
				// Keys missing from the JSON keep their field initializer values, because Gson
				// builds the object through its no-argument constructor.
				ZendeTroConfig loadedConfig = GSON.fromJson(rawConfig, ZendeTroConfig.class);
				config = loadedConfig != null ? loadedConfig : new ZendeTroConfig();
			} else {
				config = new ZendeTroConfig();
			}
		} catch (IOException | JsonParseException exception) {
			ZendeTroMod.LOGGER.error("Failed to read ZendeTro config, regenerating defaults at {}", CONFIG_PATH, exception);
			config = new ZendeTroConfig();
		}

		config.sanitize();
		save();
	}

	public static void save() {
		try {
			// Truncates and rewrites the whole file. A failure is only logged, and the in-memory
			// config stays in use.
			Files.writeString(
				CONFIG_PATH,
				GSON.toJson(config),
				StandardCharsets.UTF_8,
				StandardOpenOption.CREATE,
				StandardOpenOption.TRUNCATE_EXISTING,
				StandardOpenOption.WRITE
			);
		} catch (IOException exception) {
			ZendeTroMod.LOGGER.error("Failed to save ZendeTro config to {}", CONFIG_PATH, exception);
		}
	}
}
