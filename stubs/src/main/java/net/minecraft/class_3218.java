// Stand-in for the game's ServerWorld (intermediary class_3218), not the real class: its entities in a list, and flat terrain whose surface is one height.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

public class class_3218 {
	public final List<class_1297> entities = new ArrayList<>();
	public final List<class_3414> sounds = new ArrayList<>();
	private final int surfaceY;

	public class_3218(int surfaceY) {
		this.surfaceY = surfaceY;
	}

	public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
		List<T> found = new ArrayList<>();
		for (class_1297 entity : this.entities) {
			if (type.isInstance(entity) && entity.method_5829().intersects(box) && predicate.test(type.cast(entity))) {
				found.add(type.cast(entity));
			}
		}
		return found;
	}

	public class_1297 method_14190(UUID uuid) {
		for (class_1297 entity : this.entities) {
			if (!entity.removed && entity.uuid.equals(uuid)) {
				return entity;
			}
		}
		return null;
	}

	public int method_8624(class_2902.class_2903 heightmap, int x, int z) {
		return this.surfaceY;
	}

	/**
	 * In this stub the sound is only recorded, and the excluded player, category, volume and pitch
	 * are ignored; the game instead sends the sound to nearby players.
	 */
	public void method_43128(class_3222 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
		this.sounds.add(sound);
		System.out.printf("sound %s at %.1f, %.1f, %.1f%n", sound.id(), x, y, z);
	}
}
