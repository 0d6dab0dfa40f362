// Stand-in for the game's Entity (intermediary class_1297), not the real class: only the members the mod calls, on plain fields.
package net.minecraft;

import java.util.Set;
import java.util.UUID;

public class class_1297 {
	public final UUID uuid = UUID.randomUUID();
	public final String type;
	public class_3218 world;
	public double x;
	public double y;
	public double z;
	public float yaw;
	public float pitch;
	public boolean alive = true;
	public boolean removed;
	public class_1297 vehicle;
	public class_243 velocity = class_243.field_1353;

	public class_1297(class_3218 world, String type, double x, double y, double z) {
		this.world = world;
		this.type = type;
		this.x = x;
		this.y = y;
		this.z = z;
		world.entities.add(this);
	}

	public UUID method_5667() {
		return this.uuid;
	}

	public class_3218 method_5770() {
		return this.world;
	}

	public boolean method_5805() {
		return this.alive;
	}

	public boolean method_31481() {
		return this.removed;
	}

	public boolean method_7325() {
		return false;
	}

	// A box 0.6 wide and 1.8 high standing on the position, the size of a player.
	public class_238 method_5829() {
		return new class_238(this.x - 0.3D, this.y, this.z - 0.3D, this.x + 0.3D, this.y + 1.8D, this.z + 0.3D);
	}

	public class_2338 method_24515() {
		return new class_2338((int) Math.floor(this.x), (int) Math.floor(this.y), (int) Math.floor(this.z));
	}

	public double method_23317() {
		return this.x;
	}

	public double method_23318() {
		return this.y;
	}

	public double method_23321() {
		return this.z;
	}

	public float method_36454() {
		return this.yaw;
	}

	public float method_36455() {
		return this.pitch;
	}

	public void method_36456(float yaw) {
		this.yaw = yaw;
	}

	public void method_36457(float pitch) {
		this.pitch = pitch;
	}

	public void method_5848() {
		this.vehicle = null;
	}

	public void method_18799(class_243 velocity) {
		this.velocity = velocity;
	}

	public String method_5864() {
		return this.type;
	}

	public void method_5859(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
		System.out.printf("[%s] teleported to %.1f, %.1f, %.1f facing %.0f%n", this.type, x, y, z, this.yaw);
	}

	// Public and named so that SwapService finds it by reflection, as it does in the game.
	public boolean teleport(class_3218 world, double x, double y, double z, Set<?> flags, float yaw, float pitch, boolean resetCamera) {
		this.world.entities.remove(this);
		world.entities.add(this);
		this.world = world;
		this.yaw = yaw;
		this.pitch = pitch;
		method_5859(x, y, z);
		return true;
	}
}
