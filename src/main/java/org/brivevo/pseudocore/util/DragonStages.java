/*
 * Maps a dragon's age in days to one of five stages by comparing it against four day marks, from
 * the highest down. band computes each mark, either fixed or scaled by the configured maximum age.
 */
package org.brivevo.pseudocore.util;

/**
 * The Ice and Fire dragon stage bands - pure, no IaF/mod-list dependency, so
 * every boundary is testable without a loader.
 *
 * <p>Without the {@code tensura_iaf_growth} addon the bands sit at the fixed
 * 25/50/75/100-day marks. With the addon each mark is scaled by
 * {@code maxTamedDragonAge / 128}, rounded and floored at 1.
 */
public final class DragonStages {

	/** The stock growth ceiling, in days, the addon scaling divides by. */
	private static final int STOCK_MAX_AGE = 128;

	private DragonStages() {}

	/**
	 * One dragon, one stage: the band the day input falls in.
	 *
	 * @param rawAgeDays the raw age in days (ticks / 24000) - negative for a newborn
	 * @param maxTamedDragonAge the live {@code dragon.maxTamedDragonAge} value
	 * @param growthAddonPresent whether {@code tensura_iaf_growth} is loaded
	 * @return the stage, 1..5
	 */
	public static int stageFor(int rawAgeDays, int maxTamedDragonAge, boolean growthAddonPresent) {
		// Clamp the days into [0, max].
		int days = Math.min(Math.max(rawAgeDays, 0), Math.max(maxTamedDragonAge, 0));
		// With the addon and a max age of 64, the scale is 0.5 and the marks become 13, 25, 38 and
		// 50, because Math.round takes 12.5 and 37.5 upward.
		int teenAge = band(25, maxTamedDragonAge, growthAddonPresent);
		int adultAge = band(50, maxTamedDragonAge, growthAddonPresent);
		int ancientAge = band(75, maxTamedDragonAge, growthAddonPresent);
		int deadAge = band(100, maxTamedDragonAge, growthAddonPresent);
		// Checked from the oldest band down, so the first mark reached decides the stage. An age
		// equal to a mark already counts as that stage.
		if (days >= deadAge) return 5;
		if (days >= ancientAge) return 4;
		if (days >= adultAge) return 3;
		if (days >= teenAge) return 2;
		return 1;
	}

	/**
	 * The stock mark, or under the addon {@code round(stock * (max / 128))}
	 * with a floor of 1.
	 */
	private static int band(int stockDays, int maxTamedDragonAge, boolean growthAddonPresent) {
		if (!growthAddonPresent) return stockDays;
		// The floor keeps a zero or negative max age from producing marks of 0, which would push
		// every dragon to stage 5. With all marks at 1 and days clamped to 0, such a dragon stays
		// at stage 1.
		return Math.max(1, (int) Math.round(stockDays * ((double) maxTamedDragonAge / STOCK_MAX_AGE)));
	}
}
