/*
 * Entry point that loads the config, then hands one SwapManager to three server callbacks: the end
 * of every tick, a player's disconnect (which drops that UUID's swap state) and server stop (which
 * wipes all state).
 */
package com.zendetro;

import com.zendetro.config.ConfigManager;
import com.zendetro.swap.SwapManager;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ZendeTroMod implements ModInitializer {
	public static final String MOD_ID = "chaos_swap";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	private final SwapManager swapManager = new SwapManager();

	@Override
	public void onInitialize() {
		// Loaded before the callbacks are registered, so a config exists by the time the first
		// tick reads it.
		ConfigManager.load();

		ServerTickEvents.END_SERVER_TICK.register(swapManager::tick);
		ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> swapManager.removePlayer(handler.method_32311().method_5667()));
		ServerLifecycleEvents.SERVER_STOPPING.register(server -> swapManager.clear());

		LOGGER.info("ZendeTro initialized");
	}
}
