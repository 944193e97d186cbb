/*
 * Keeps a process-wide concurrent registry of named curves that turn a raw value and a reference
 * into a shaped value; PseudocoreCosts resolves its configured payment curves through get. Names
 * are claimed first-come by declare and freed by remove, after which the same name can be declared
 * again.
 */
package org.brivevo.pseudocore.util;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Named scaling curves. A curve maps a raw value and a reference to a shaped value; curves are
 * declared under unique names and looked up by name. {@link #LINEAR} and {@link #QUADRATIC} are
 * registered by default.
 */
public final class ScalingCurves {

    /** The identity curve: {@code x}. */
    public static final String LINEAR = "linear";

    /** The quadratic curve: {@code x^2 / reference}. */
    public static final String QUADRATIC = "quadratic";

    /** A default reference value for curve evaluation. */
    public static final double DEFAULT_REFERENCE = 10.0;

    /**
     * A scaling curve: shapes {@code x} relative to {@code reference}.
     */
    @FunctionalInterface
    public interface ScalingCurve {
        /**
         * The reference lets a curve scale relative to a configured point; linear ignores it.
         */
        double apply(double x, double reference);
    }

    /**
     * Map.of builds an immutable map, so it is copied into a ConcurrentHashMap to allow declare
     * and remove at runtime; both default curves can be removed like any other.
     */
    private static final Map<String, ScalingCurve> CURVES = new ConcurrentHashMap<>(Map.<String, ScalingCurve>of(
            LINEAR, (level, reference) -> level,
            QUADRATIC, (level, reference) -> level * level / reference
    ));

    private ScalingCurves() {}

    /** Declares a curve under a name. A blank name or a null curve is rejected, and a name that is
     * already taken fails loudly. */
    public static void declare(String name, ScalingCurve curve) {
        if (name == null || name.isBlank()) throw new IllegalArgumentException("scaling curve name must not be blank");
        if (curve == null) throw new IllegalArgumentException("scaling curve must not be null for " + name);
        // putIfAbsent checks and inserts in one atomic step, so two racing declares of one name
        // cannot both succeed.
        ScalingCurve previous = CURVES.putIfAbsent(name, curve);
        if (previous != null)
            throw new IllegalStateException("Duplicate scaling curve '" + name + "' - two owners for one name");
    }

    /** The curve under {@code name}, or empty. */
    public static Optional<ScalingCurve> get(String name) {
        // ConcurrentHashMap rejects null keys, so a null name is turned into empty here instead of
        // throwing.
        return Optional.ofNullable(name == null ? null : CURVES.get(name));
    }

    /** Whether a name resolves. */
    public static boolean has(String name) {
        return name != null && CURVES.containsKey(name);
    }

    /** Removes a curve, returning whether one was present. */
    public static boolean remove(String name) {
        return name != null && CURVES.remove(name) != null;
    }

}
