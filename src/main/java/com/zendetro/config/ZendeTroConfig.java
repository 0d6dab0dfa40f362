/*
 * Gson-mapped settings for swap timing, search radius, cave/surface weighting and warning effects;
 * sanitize clamps out-of-range values in place.
 */
package com.zendetro.config;

public final class ZendeTroConfig {
	public int minSwapIntervalSeconds = 40;
	public int maxSwapIntervalSeconds = 60;
	public double swapRadiusBlocks = 100.0D;
	public int surfaceDepthThresholdBlocks = 6;
	public int undergroundCaveWeight = 4;
	public int undergroundSurfaceWeight = 1;
	public boolean showTeleportMessage = true;
	public boolean showFailedSwapMessage = true;
	public boolean applyBlindness = true;
	public int blindnessDurationTicks = 120;
	public boolean playPrimedSound = true;
	public boolean playExplosionSound = true;
	public int warningDelayTicks = 60;

	/**
	 * Intervals become at least one second with max not below min, the radius at least 1, and the
	 * counts non-negative; if both weights are zero, the cave weight becomes 1. Example: min 0 and
	 * max -5 become min 1 and max 1.
	 */
	public void sanitize() {
		this.minSwapIntervalSeconds = Math.max(1, this.minSwapIntervalSeconds);
		this.maxSwapIntervalSeconds = Math.max(this.minSwapIntervalSeconds, this.maxSwapIntervalSeconds);
		this.swapRadiusBlocks = Math.max(1.0D, this.swapRadiusBlocks);
		this.surfaceDepthThresholdBlocks = Math.max(0, this.surfaceDepthThresholdBlocks);
		this.undergroundCaveWeight = Math.max(0, this.undergroundCaveWeight);
		this.undergroundSurfaceWeight = Math.max(0, this.undergroundSurfaceWeight);

		if (this.undergroundCaveWeight == 0 && this.undergroundSurfaceWeight == 0) {
			this.undergroundCaveWeight = 1;
		}

		this.blindnessDurationTicks = Math.max(0, this.blindnessDurationTicks);
		this.warningDelayTicks = Math.max(0, this.warningDelayTicks);
	}

	/**
	 * Blindness counts here even with a zero duration, so the swap is still delayed although no
	 * blindness is applied.
	 */
	public boolean hasPreSwapEffects() {
		return this.showTeleportMessage || this.applyBlindness || this.playPrimedSound;
	}
}
