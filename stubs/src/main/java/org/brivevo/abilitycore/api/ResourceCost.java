// Stand-in of Ability Core: an amount of one resource (by id) an activation costs.
package org.brivevo.abilitycore.api;

public record ResourceCost(String resourceId, double amount) {}
