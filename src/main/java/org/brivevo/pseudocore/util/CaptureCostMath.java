/*
 * Turns a reduction level into a cost multiplier and applies it either to a mob's max health,
 * giving whole experience points, or to its ep, giving a fractional cost. reductionFor is the
 * single source of that multiplier, and both cost methods clamp so that a result is never below
 * zero.
 */
package org.brivevo.pseudocore.util;

/**
 * Pure math for the capture cost. Reads/writes no MC state, so it is unit-testable without a
 * game.
 *
 * <h2>The formula</h2>
 * <pre>
 *   cost   = mobMaxHealth * xpPerMobHp * (1.0 - reductionFor(level))
 *   xpCost = ceil(cost)
 * </pre>
 *
 * <ul>
 *   <li>{@link #MAX_REDUCTION_LEVELS} = 6 and {@link #REDUCTION_PER_LEVEL} = 0.15, so the
 *       reduction caps at 0.15 * 6 = 0.90 ("90% max"). A level beyond the cap clamps to that
 *       cap, so a stray level can never push the cost negative.</li>
 *   <li>Level 0 => no reduction (full cost). Level {@code N} in {@code [1, 6]} =>
 *       {@code 0.15 * N} reduction.</li>
 * </ul>
 */
public final class CaptureCostMath {

	private CaptureCostMath() {}

	public static final double REDUCTION_PER_LEVEL = 0.15;
	public static final int MAX_REDUCTION_LEVELS = 6;
	public static final int DEFAULT_XP_PER_MOB_HP = 5;

	/**
	 * The fraction of the cost removed at a given reduction level. Level <= 0 is 0.0 (no
	 * reduction); level N > 0 is {@link #REDUCTION_PER_LEVEL} * N, capped at the
	 * level-{@link #MAX_REDUCTION_LEVELS} value and rounded to three decimals.
	 */
	public static double reductionFor(int level) {
		if (level <= 0) return 0.0;
		// Grows linearly with the level: level 3 gives about 0.45, and the cap below turns level 8
		// (about 1.2) into 0.90.
		double reduction = REDUCTION_PER_LEVEL * level;
		// Max reduction = REDUCTION_PER_LEVEL * MAX_REDUCTION_LEVELS = 0.90 ("90% max").
		return Math.min(reduction, REDUCTION_PER_LEVEL * MAX_REDUCTION_LEVELS) == 0.90
				? 0.90 : Math.round(Math.min(reduction, REDUCTION_PER_LEVEL *
				MAX_REDUCTION_LEVELS) * 1000.0) / 1000.0;
	}

	/**
	 * The fractional ep cost for a mob.
	 *
	 * <pre>
	 *   cost = mobEp * (1.0 - reductionFor(reductionLevel))
	 * </pre>
	 *
	 * Level 0 yields the mob's full ep; each level up to the cap reduces it by 15% (so level 4
	 * costs 40% of the mob's ep). Never negative.
	 */
	public static double epCost(double mobEp, int reductionLevel) {
		double cost = mobEp * (1.0 - reductionFor(reductionLevel));
		// The clamp covers a negative mobEp. A capped level still leaves 10% of the ep to pay.
		return Math.max(0.0, cost);
	}

	/**
	 * The whole experience-points cost for a capture. See the class javadoc for the formula.
	 */
	public static long xpCost(double mobMaxHealth, double xpPerMobHp, int reductionLevel) {
		// Example: max health 20 at the default 5 xp per hp and level 0 gives 100. Max health 1.5
		// at 1 xp per hp gives 1.5, which is rounded up to 2.
		double cost = mobMaxHealth * xpPerMobHp * (1.0 - reductionFor(reductionLevel));
		// Costs are whole experience points; ceil keeps a sub-point mob at least 1 instead of
		// free.
		return cost <= 0 ? 0 : (long) Math.ceil(cost);
	}
}
