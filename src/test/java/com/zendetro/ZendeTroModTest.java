package com.zendetro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.terraformersmc.modmenu.api.ModMenuApi;
import com.zendetro.config.ConfigManager;
import com.zendetro.config.ZendeTroConfig;

import example.ExampleServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BiConsumer;

import net.fabricmc.api.ModInitializer;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1308;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The mod as the host joins it: created from fabric.mod.json and driven by the server's events. Fabric's
 * events are static, so the mod is loaded once for the whole test run, here.
 */
class ZendeTroModTest {
	/**
	 * ConfigManager is expected to read and write this path, so deleting it makes the next load
	 * fall back to defaults.
	 */
	private static final Path CONFIG_FILE = Path.of("config", "chaos_swap.json");

	@BeforeAll
	static void loadMod() throws Exception {
		// Deleting the file first means the assertion below proves that onInitialize wrote it, not
		// that a file from an earlier run was found.
		Files.deleteIfExists(CONFIG_FILE);
		for (ModInitializer initializer : ExampleServer.entrypoints("main", ModInitializer.class)) {
			initializer.onInitialize();
		}
		assertTrue(Files.exists(CONFIG_FILE));
		assertEquals(1, ExampleServer.entrypoints("modmenu", ModMenuApi.class).size());
	}

	@BeforeEach
	void defaultConfig() throws Exception {
		// Because getConfig hands out the object in force, a test that edits fields, such as the
		// one-second interval below, would otherwise leak those edits into the next test.
		Files.deleteIfExists(CONFIG_FILE);
		ConfigManager.load();
	}

	/**
	 * Uses the server's own tick, so the mod's listeners run after every increment; if the server
	 * is already at or past the tick, this returns at once.
	 */
	private static void tickUntil(MinecraftServer server, int tick) {
		while (server.ticks < tick) {
			server.tick();
		}
	}

	@Test
	void warnsThenSwapsPlayerAndSurfaceMob() {
		class_3218 world = new class_3218(64);
		class_3222 player = new class_3222(world, 0, 64, 0);
		class_1308 mob = new class_1308(world, "zombie", 10, 64, 5);
		// The two rotations differ so the test can tell that the swap exchanges them: the player
		// takes 180/10 and the mob takes 90/0.
		player.yaw = 90.0F;
		mob.yaw = 180.0F;
		mob.pitch = 10.0F;
		MinecraftServer server = new MinecraftServer();
		server.join(player);

		// The 1300-tick cap ends the loop if no warning ever comes; the range check below then
		// fails.
		while (player.messages.isEmpty() && server.ticks < 1300) {
			server.tick();
		}
		int warnedAt = server.ticks;
		// First seen at tick 1, so the attempt comes 40 to 60 seconds later.
		assertTrue(warnedAt >= 801 && warnedAt <= 1201, "warned at " + warnedAt);
		assertEquals(List.of("action bar: Teleporting..."), player.messages);
		assertEquals(List.of(new class_1293(class_1294.field_5919, 120)), player.effects);
		// The default delay is expected to be 60 ticks: warned at 900, the player is still at 0 at
		// tick 959.
		tickUntil(server, warnedAt + 59);
		assertEquals(0.0D, player.x);

		server.tick();
		assertEquals(List.of(10.0D, 64.0D, 5.0D, 180.0F, 10.0F), List.of(player.x, player.y, player.z, player.yaw, player.pitch));
		assertEquals(List.of(0.0D, 64.0D, 0.0D, 90.0F, 0.0F), List.of(mob.x, mob.y, mob.z, mob.yaw, mob.pitch));
		// The explode sound is a registry entry in the stub, and the world records the plain
		// event, so it is unwrapped with comp_349.
		assertEquals(List.of(class_3417.field_15057, class_3417.field_15152.comp_349()), world.sounds);
	}

	@Test
	void leavingDroppingOrStoppingRestartsTheInterval() {
		// With a 1-second interval and no delay, each attempt swaps in its own tick, 20 ticks
		// after the timer starts.
		ZendeTroConfig config = ConfigManager.getConfig();
		config.minSwapIntervalSeconds = 1;
		config.maxSwapIntervalSeconds = 1;
		config.warningDelayTicks = 0;
		List<BiConsumer<MinecraftServer, class_3222>> interruptions = List.of(
			(server, player) -> {
				server.leave(player);
				server.join(player);
			},
			(server, player) -> {
				// The player is taken off the list without a disconnect event; the tick lets the
				// mod notice that the player is gone before the player rejoins.
				server.method_3760().players.remove(player);
				server.tick();
				server.join(player);
			},
			(server, player) -> server.stop()
		);

		for (BiConsumer<MinecraftServer, class_3222> interruption : interruptions) {
			class_3218 world = new class_3218(64);
			class_3222 player = new class_3222(world, 0, 64, 0);
			new class_1308(world, "zombie", 10, 64, 5);
			MinecraftServer server = new MinecraftServer();
			server.join(player);
			tickUntil(server, 10);
			interruption.accept(server, player);

			// The old timer would have swapped at tick 21; a new one counts 20 ticks from tick 11 or 12.
			tickUntil(server, 30);
			// Still unswapped at tick 30, which shows the old timer was dropped; by tick 32 the
			// player stands at the mob's x of 10.
			assertEquals(0.0D, player.x);
			tickUntil(server, 32);
			assertEquals(10.0D, player.x);
		}
	}
}
