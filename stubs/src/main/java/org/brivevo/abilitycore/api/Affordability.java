// Stand-in of Ability Core: a provider's verdict on whether a player can pay an amount of a resource.
package org.brivevo.abilitycore.api;

public record Affordability(String resourceId, double amount, double available, State state) {
    public enum State { SUFFICIENT, INSUFFICIENT, UNAVAILABLE }

    /** The verdict for paying {@code amount} out of {@code available}. */
    public static Affordability of(String resourceId, double amount, double available) {
        return new Affordability(resourceId, amount, available, available >= amount ? State.SUFFICIENT : State.INSUFFICIENT);
    }
}
