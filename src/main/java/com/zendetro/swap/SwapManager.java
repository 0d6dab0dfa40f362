/*
 * Drives timed swaps for every listed player from the server tick. Each player UUID maps to a
 * PlayerSwapState that either waits for nextAttemptTick or holds a PendingSwap. When an attempt is
 * due, SwapService picks a mob and the warning effects are applied. The swap then runs at once, or
 * after warningDelayTicks once the mob is found again by UUID. Each success or failure ends by
 * scheduling a fresh random attempt.
 */
package com.zendetro.swap;

import com.zendetro.config.ZendeTroConfig;
import com.zendetro.config.ConfigManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_6880;
import net.minecraft.server.MinecraftServer;

public final class SwapManager {
	private static final class_2561 TELEPORTING_MESSAGE = class_2561.method_43470("Teleporting...");
	private static final class_2561 FAILED_SWAP_MESSAGE = class_2561.method_43470("Swap failed! No valid mobs nearby.");

	/**
	 * Entries are created lazily in tickPlayer. They are removed on disconnect, when method_14602
	 * no longer resolves the UUID at the start of a tick, or on clear.
	 */
	private final Map<UUID, PlayerSwapState> playerStates = new HashMap<>();
	private final SwapService swapService = new SwapService();

	public void tick(MinecraftServer server) {
		this.playerStates.keySet().removeIf(uuid -> server.method_3760().method_14602(uuid) == null);
		long currentTick = server.method_3780();
		ZendeTroConfig config = ConfigManager.getConfig();

		for (class_3222 player : server.method_3760().method_14571()) {
			tickPlayer(player, currentTick, config);
		}
	}

	public void removePlayer(UUID playerUuid) {
		this.playerStates.remove(playerUuid);
	}

	public void clear() {
		this.playerStates.clear();
	}

	private void tickPlayer(class_3222 player, long currentTick, ZendeTroConfig config) {
		// A new state starts with a full random delay, so a player is not swapped on the tick they
		// are first seen. At tick 1000 with the defaults, the first attempt falls between 1800 and
		// 2200.
		PlayerSwapState state = this.playerStates.computeIfAbsent(player.method_5667(), uuid -> new PlayerSwapState(scheduleNextAttempt(currentTick, config)));

		// While a swap is pending, no new attempt starts. A player who fails isValidPlayer loses
		// the pending swap without a message and gets a fresh delay.
		if (state.pendingSwap != null) {
			if (!isValidPlayer(player)) {
				state.pendingSwap = null;
				state.nextAttemptTick = scheduleNextAttempt(currentTick, config);
				return;
			}

			if (currentTick >= state.pendingSwap.executeTick()) {
				resolvePendingSwap(player, state, currentTick, config);
			}
			// Returns even after resolving, so a swap is never resolved and begun in the same
			// tick.
			return;
		}

		if (!isValidPlayer(player) || currentTick < state.nextAttemptTick) {
			return;
		}

		beginSwap(player, state, currentTick, config);
	}

	private void beginSwap(class_3222 player, PlayerSwapState state, long currentTick, ZendeTroConfig config) {
		class_1308 mob = this.swapService.findRandomMob(player, config).orElse(null);
		if (mob == null) {
			notifySwapFailed(player, config);
			state.nextAttemptTick = scheduleNextAttempt(currentTick, config);
			return;
		}

		applyPreSwapEffects(player, config);

		// With a zero delay or no effects enabled, the swap runs now, after any enabled effects.
		// With the default delay of 60, it runs 60 ticks later.
		if (!config.hasPreSwapEffects() || config.warningDelayTicks <= 0) {
			finishSwap(player, mob, state, currentTick, config);
			return;
		}

		// Delay the swap so the warning effects play first; the mob is looked up again by UUID later
		state.pendingSwap = new PendingSwap(mob.method_5667(), currentTick + config.warningDelayTicks);
	}

	private void resolvePendingSwap(class_3222 player, PlayerSwapState state, long currentTick, ZendeTroConfig config) {
		class_1297 entity = ((class_3218) player.method_5770()).method_14190(state.pendingSwap.targetMobUuid());
		// Cleared before validation, so every path out of this method leaves no pending swap.
		state.pendingSwap = null;

		// A null lookup fails the instanceof test, and isValidMob rejects a mob now in another
		// world or failing its other checks.
		if (!(entity instanceof class_1308 mob) || !this.swapService.isValidMob(player, mob)) {
			notifySwapFailed(player, config);
			state.nextAttemptTick = scheduleNextAttempt(currentTick, config);
			return;
		}

		finishSwap(player, mob, state, currentTick, config);
	}

	private void finishSwap(class_3222 player, class_1308 mob, PlayerSwapState state, long currentTick, ZendeTroConfig config) {
		// The explosion sound needs a successful swap. The next attempt is scheduled from
		// currentTick either way.
		if (this.swapService.executeSwap(player, mob) && config.playExplosionSound) {
			playSound((class_3218) player.method_5770(), player.method_23317(), player.method_23318(), player.method_23321(), resolveSoundEvent(class_3417.field_15152), 0.8F, 1.0F);
		}

		state.nextAttemptTick = scheduleNextAttempt(currentTick, config);
	}

	private void applyPreSwapEffects(class_3222 player, ZendeTroConfig config) {
		if (config.showTeleportMessage) {
			player.method_7353(TELEPORTING_MESSAGE, true);
		}

		// A zero duration skips the effect, although hasPreSwapEffects still counted blindness.
		if (config.applyBlindness && config.blindnessDurationTicks > 0) {
			player.method_6092(new class_1293(class_1294.field_5919, config.blindnessDurationTicks));
		}

		if (config.playPrimedSound) {
			playSound((class_3218) player.method_5770(), player.method_23317(), player.method_23318(), player.method_23321(), resolveSoundEvent(class_3417.field_15057), 1.0F, 1.0F);
		}
	}

	private void playSound(class_3218 world, double x, double y, double z, class_3414 soundEvent, float volume, float pitch) {
		world.method_43128(null, x, y, z, soundEvent, class_3419.field_15248, volume, pitch);
	}

	private void notifySwapFailed(class_3222 player, ZendeTroConfig config) {
		if (config.showFailedSwapMessage) {
			player.method_7353(FAILED_SWAP_MESSAGE, true);
		}
	}

	// Sound constants are either plain sound events or registry entries depending on the game version
	private class_3414 resolveSoundEvent(Object soundHolder) {
		// Anything that is neither a class_3414 nor a class_6880 whose comp_349 is one ends in an
		// IllegalStateException thrown out of the tick.
		if (soundHolder instanceof class_3414 soundEvent) {
			return soundEvent;
		}

		if (soundHolder instanceof class_6880<?> entry && entry.comp_349() instanceof class_3414 holderSoundEvent) {
			return holderSoundEvent;
		}

		throw new IllegalStateException("Unsupported sound holder value: " + soundHolder);
	}

	private long scheduleNextAttempt(long currentTick, ZendeTroConfig config) {
		// Seconds are converted at 20 ticks each, and the upper bound is inclusive: the defaults
		// 40 and 60 give a delay of 800 to 1200 ticks.
		int minDelayTicks = config.minSwapIntervalSeconds * 20;
		int maxDelayTicks = config.maxSwapIntervalSeconds * 20;
		int randomDelay = ThreadLocalRandom.current().nextInt(minDelayTicks, maxDelayTicks + 1);
		return currentTick + randomDelay;
	}

	private boolean isValidPlayer(class_3222 player) {
		return player.method_5805() && !player.method_31481() && !player.method_7325();
	}

	/**
	 * nextAttemptTick is read only while pendingSwap is null; each resolution of a pending swap
	 * overwrites it.
	 */
	private static final class PlayerSwapState {
		private long nextAttemptTick;
		private PendingSwap pendingSwap;

		private PlayerSwapState(long nextAttemptTick) {
			this.nextAttemptTick = nextAttemptTick;
		}
	}

	/**
	 * Keeps the mob's UUID rather than the entity, so a mob gone by executeTick is simply not
	 * found.
	 */
	private record PendingSwap(UUID targetMobUuid, long executeTick) {
	}
}
