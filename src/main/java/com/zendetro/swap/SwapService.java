/*
 * Finds a swap target and exchanges positions with it. findRandomMob gathers mobs in a box built
 * from the player and swapRadiusBlocks that pass isValidMob, splits them into surface and cave
 * groups by a heightmap test, and picks uniformly or by the configured weights. executeSwap
 * records both positions and rotations, then moves the mob to the player's spot and the player to
 * the mob's spot. It uses whichever reflective teleport signature exists, and otherwise sets
 * position and angles directly.
 */
package com.zendetro.swap;

import com.zendetro.ZendeTroMod;
import com.zendetro.config.ZendeTroConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class SwapService {
	// The teleport signature differs between game versions, so both variants are looked up reflectively
	private static final Method TELEPORT_WITH_RESET_CAMERA = findTeleportMethod(class_3218.class, double.class, double.class, double.class, Set.class, float.class, float.class, boolean.class);
	/**
	 * Each field is null when its signature is absent. teleportEntity tries the eight-parameter
	 * form first, then this seven-parameter one.
	 */
	private static final Method TELEPORT_LEGACY = findTeleportMethod(class_3218.class, double.class, double.class, double.class, Set.class, float.class, float.class);

	public Optional<class_1308> findRandomMob(class_3222 player, ZendeTroConfig config) {
		class_3218 world = (class_3218) player.method_5770();
		class_238 searchBox = player.method_5829().method_1014(config.swapRadiusBlocks);
		// The isValidMob filter runs inside the query, so every candidate already shares the
		// player's world.
		List<class_1308> candidates = world.method_8390(class_1308.class, searchBox, mob -> isValidMob(player, mob));
		if (candidates.isEmpty()) {
			return Optional.empty();
		}

		boolean playerOnSurface = isSurfacePosition(world, player.method_24515(), player.method_23318(), config);
		List<class_1308> surfaceCandidates = new ArrayList<>();
		List<class_1308> caveCandidates = new ArrayList<>();

		for (class_1308 candidate : candidates) {
			if (isSurfacePosition(world, candidate.method_24515(), candidate.method_23318(), config)) {
				surfaceCandidates.add(candidate);
			} else {
				caveCandidates.add(candidate);
			}
		}

		// A player on the surface only gets surface mobs. If all candidates are in caves, the
		// result is empty and the swap fails.
		if (playerOnSurface) {
			return pickRandom(surfaceCandidates);
		}

		return pickWeightedUnderground(surfaceCandidates, caveCandidates, config);
	}

	public boolean isValidMob(class_3222 player, class_1308 mob) {
		return player.method_5770() == mob.method_5770()
			&& mob.method_5805()
			&& !mob.method_31481()
			&& !mob.method_7325();
	}

	public boolean executeSwap(class_3222 player, class_1308 mob) {
		if (!player.method_5805()
			|| player.method_31481()
			|| player.method_7325()
			|| !isValidMob(player, mob)) {
			return false;
		}

		// Both positions and rotations are captured before any move, because the mob is moved onto
		// the player's spot first.
		class_3218 world = (class_3218) player.method_5770();
		class_243 playerPosition = new class_243(player.method_23317(), player.method_23318(), player.method_23321());
		class_243 mobPosition = new class_243(mob.method_23317(), mob.method_23318(), mob.method_23321());
		float playerYaw = player.method_36454();
		float playerPitch = player.method_36455();
		float mobYaw = mob.method_36454();
		float mobPitch = mob.method_36455();

		player.method_5848();
		mob.method_5848();
		player.method_18799(class_243.field_1353);
		mob.method_18799(class_243.field_1353);

		// If the mob's teleport fails, the player stays put, though both have already had
		// method_5848 and zero velocity applied. If the player's teleport fails, the mob has
		// already moved.
		if (!teleportEntity(mob, world, playerPosition, playerYaw, playerPitch)) {
			return false;
		}

		return teleportEntity(player, world, mobPosition, mobYaw, mobPitch);
	}

	private boolean teleportEntity(class_1297 entity, class_3218 world, class_243 destination, float yaw, float pitch) {
		try {
			if (TELEPORT_WITH_RESET_CAMERA != null) {
				Object result = TELEPORT_WITH_RESET_CAMERA.invoke(entity, world, destination.field_1352, destination.field_1351, destination.field_1350, Collections.emptySet(), yaw, pitch, false);
				// A non-Boolean result, such as null from a void method, counts as success; only
				// Boolean false reports failure.
				return !(result instanceof Boolean success) || success;
			}

			if (TELEPORT_LEGACY != null) {
				Object result = TELEPORT_LEGACY.invoke(entity, world, destination.field_1352, destination.field_1351, destination.field_1350, Collections.emptySet(), yaw, pitch);
				return !(result instanceof Boolean success) || success;
			}
		} catch (IllegalAccessException | InvocationTargetException exception) {
			ZendeTroMod.LOGGER.error("Failed to invoke teleport for {}", entity.method_5864(), exception);
			return fallbackTeleport(entity, destination, yaw, pitch);
		}

		// Reached when neither signature was found.
		return fallbackTeleport(entity, destination, yaw, pitch);
	}

	private boolean fallbackTeleport(class_1297 entity, class_243 destination, float yaw, float pitch) {
		ZendeTroMod.LOGGER.warn("Falling back to basic teleport path for {}", entity.method_5864());
		entity.method_5859(destination.field_1352, destination.field_1351, destination.field_1350);
		entity.method_36456(yaw);
		entity.method_36457(pitch);
		return true;
	}

	private static Method findTeleportMethod(Class<?>... parameterTypes) {
		try {
			// getMethod sees only public methods, inherited ones included. The lookup is on
			// class_1297, so the same Method serves both the player and the mob.
			Method method = class_1297.class.getMethod("teleport", parameterTypes);
			method.setAccessible(true);
			return method;
		} catch (NoSuchMethodException exception) {
			return null;
		}
	}

	private Optional<class_1308> pickWeightedUnderground(List<class_1308> surfaceCandidates, List<class_1308> caveCandidates, ZendeTroConfig config) {
		// When one group is empty, the other is used whatever the weights.
		if (surfaceCandidates.isEmpty()) {
			return pickRandom(caveCandidates);
		}

		if (caveCandidates.isEmpty()) {
			return pickRandom(surfaceCandidates);
		}

		int totalWeight = config.undergroundCaveWeight + config.undergroundSurfaceWeight;
		// sanitize normally rules this out; if it happens, caves are chosen.
		if (totalWeight <= 0) {
			return pickRandom(caveCandidates);
		}

		// With the defaults 4 and 1, the roll spans 0 to 4 and 0 to 3 picks caves, so caves win
		// four times in five.
		int roll = ThreadLocalRandom.current().nextInt(totalWeight);
		if (roll < config.undergroundCaveWeight) {
			return pickRandom(caveCandidates);
		}

		return pickRandom(surfaceCandidates);
	}

	private Optional<class_1308> pickRandom(List<class_1308> candidates) {
		if (candidates.isEmpty()) {
			return Optional.empty();
		}

		return Optional.of(candidates.get(ThreadLocalRandom.current().nextInt(candidates.size())));
	}

	private boolean isSurfacePosition(class_3218 world, class_2338 position, double entityY, ZendeTroConfig config) {
		// Compares the entity's exact Y with the heightmap at its block column. With a surface
		// height of 70 and a threshold of 6, Y 64 or above counts as surface and 63.9 as cave.
		int surfaceY = world.method_8624(class_2902.class_2903.field_13203, position.method_10263(), position.method_10260());
		return entityY >= surfaceY - config.surfaceDepthThresholdBlocks;
	}
}
