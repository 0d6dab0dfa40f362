/*
 * Checks the swap timing and rules against a SwapManager owned by the test, which is ticked by
 * hand. Every test starts from the default config with a one-second interval and a player on the
 * surface who has already joined. The tests cover a swap with the warnings off or with no delay, a
 * failure when no mob qualifies, a mob removed and a player turned spectator during the warning
 * delay, and SwapService.findRandomMob choosing between surface and cave mobs.
 */
package com.zendetro.swap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zendetro.config.ConfigManager;
import com.zendetro.config.ZendeTroConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_1308;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The swap rules, on a manager of the test's own: the server's tick count is moved by hand, as the mod loaded
 * in ZendeTroModTest listens to every server's events.
 */
class SwapManagerTest {
	/**
	 * The exact action-bar line for an attempt that finds no mob; the tests compare whole message
	 * lists against it.
	 */
	private static final String FAILED = "action bar: Swap failed! No valid mobs nearby.";

	/**
	 * JUnit makes a new test instance for each method, so this manager's timers never carry over
	 * between tests.
	 */
	private final SwapManager manager = new SwapManager();
	private final MinecraftServer server = new MinecraftServer();
	private final class_3218 world = new class_3218(64);
	private final class_3222 player = new class_3222(this.world, 0, 64, 0);
	private ZendeTroConfig config;

	@BeforeEach
	void oneSecondInterval() throws Exception {
		// The config object is static state shared with the mod's own manager, so it is reset to
		// defaults here before the interval is narrowed.
		Files.deleteIfExists(Path.of("config", "chaos_swap.json"));
		ConfigManager.load();
		this.config = ConfigManager.getConfig();
		// First seen at tick 1, the player's attempt comes at tick 21.
		this.config.minSwapIntervalSeconds = 1;
		this.config.maxSwapIntervalSeconds = 1;
		// The player joins before the first tick, so the manager first sees the player at tick 1.
		this.server.join(this.player);
	}

	private void tickUntil(int tick) {
		while (this.server.ticks < tick) {
			// The count is raised directly rather than through server.tick(), which would also
			// fire the listener of the mod loaded elsewhere.
			this.server.ticks++;
			this.manager.tick(this.server);
		}
	}

	@Test
	void swapsInTheAttemptTickWithoutWarningsOrWithZeroDelay() {
		class_1308 mob = new class_1308(this.world, "zombie", 10, 64, 5);
		this.config.showTeleportMessage = false;
		this.config.applyBlindness = false;
		this.config.playPrimedSound = false;
		tickUntil(20);
		assertEquals(0.0D, this.player.x);
		tickUntil(21);
		assertEquals(10.0D, this.player.x);
		assertTrue(this.player.messages.isEmpty());

		// Warnings on again, but no delay: the next attempt, 20 ticks later, swaps back at once.
		this.config.showTeleportMessage = true;
		this.config.warningDelayTicks = 0;
		// The attempt at tick 41 swaps back at once while the warning is still shown, so the
		// player returns to 0 and the mob to 10.
		tickUntil(41);
		assertEquals(List.of(0.0D, 10.0D), List.of(this.player.x, mob.x));
		assertEquals(List.of("action bar: Teleporting..."), this.player.messages);
	}

	@Test
	void noValidMobFailsWithMessageOnlyWhileEnabled() {
		new class_1308(this.world, "far", 150, 64, 0);
		new class_1308(new class_3218(64), "elsewhere", 5, 64, 0);
		// One mob is far off, one is in another world and one is dead, so nothing qualifies and
		// the attempt at tick 21 fails.
		new class_1308(this.world, "dead", 5, 64, 0).alive = false;
		tickUntil(21);
		assertEquals(List.of(FAILED), this.player.messages);

		// The failure scheduled a new attempt at tick 41.
		this.config.showFailedSwapMessage = false;
		// With the failure message turned off, the attempt at tick 41 fails silently; tick 60
		// stops short of the next attempt at 61.
		tickUntil(60);
		assertEquals(List.of(FAILED), this.player.messages);
		assertEquals(0.0D, this.player.x);
	}

	@Test
	void mobRemovedDuringTheDelayFailsAndNobodyMoves() {
		class_1308 mob = new class_1308(this.world, "zombie", 10, 64, 5);
		// The attempt at tick 21 warns, and with the default delay the swap falls due at tick 81,
		// so the mob is removed partway through the delay.
		tickUntil(50);
		mob.removed = true;
		tickUntil(81);
		// The warning was already shown; the failure comes at tick 81 because the mob is checked
		// again when the swap is due.
		assertEquals(List.of("action bar: Teleporting...", FAILED), this.player.messages);
		assertEquals(List.of(0.0D, 10.0D), List.of(this.player.x, mob.x));
	}

	@Test
	void playerTurningSpectatorDuringTheDelayIsNotSwapped() {
		class_1308 mob = new class_1308(this.world, "zombie", 10, 64, 5);
		tickUntil(50);
		this.player.spectator = true;
		// The manager sees the spectator at tick 51 and drops the pending swap, even though the
		// flag is cleared right after.
		tickUntil(51);
		this.player.spectator = false;
		// Cancelled at tick 51, the next attempt is at tick 71, and its swap at 131.
		tickUntil(130);
		assertEquals(List.of(0.0D, 10.0D), List.of(this.player.x, mob.x));
		assertEquals(2, this.player.messages.size());
		tickUntil(131);
		assertEquals(10.0D, this.player.x);
	}

	@Test
	void surfacePlayerTakesOnlySurfaceMobsAndUndergroundOneFollowsTheWeights() {
		// SwapService is called directly, with no timer, to test only how mobs are chosen.
		SwapService service = new SwapService();
		class_1308 caveMob = new class_1308(this.world, "cave", -8, 40, 3);
		// The player is on the surface and the only mob sits 24 blocks below it at Y 40, so
		// nothing is found.
		assertEquals(Optional.empty(), service.findRandomMob(this.player, this.config));

		class_1308 surfaceMob = new class_1308(this.world, "surface", 10, 64, 5);
		// Lowering the player to the cave mob's height makes the player count as underground.
		this.player.y = 40.0D;
		// With one candidate of each kind, a weight of 1 against 0 makes the choice certain.
		this.config.undergroundCaveWeight = 1;
		this.config.undergroundSurfaceWeight = 0;
		assertEquals(Optional.of(caveMob), service.findRandomMob(this.player, this.config));
		this.config.undergroundCaveWeight = 0;
		this.config.undergroundSurfaceWeight = 1;
		assertEquals(Optional.of(surfaceMob), service.findRandomMob(this.player, this.config));
	}
}
