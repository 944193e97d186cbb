// Stand-in of Ability Core: the "ability_core" mod; wires the built-in health, hunger and experience-point wallets.
package org.brivevo.abilitycore;

import java.util.function.ToDoubleFunction;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.food.FoodData;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

import org.brivevo.abilitycore.api.Affordability;
import org.brivevo.abilitycore.api.ResourceConsumer;
import org.brivevo.abilitycore.api.ResourceConsumers;
import org.brivevo.abilitycore.api.ResourceProviders;

@Mod("ability_core")
public final class AbilityCore {
    public static final String HEALTH = "ability_core:health";
    public static final String HUNGER = "ability_core:hunger";
    public static final String EXPERIENCE_POINTS = "ability_core:experience_points";

    public AbilityCore(IEventBus modBus) {
        // Health must stay above the amount: paying may not kill.
        ResourceProviders.register(HEALTH, (source, player, amount) -> {
            double available = player.getHealth();
            return new Affordability(HEALTH, amount, available,
                    available > amount ? Affordability.State.SUFFICIENT : Affordability.State.INSUFFICIENT);
        });
        ResourceConsumers.register(HEALTH, wallet(
                (player, amount) -> player.setHealth((float) (player.getHealth() - amount)),
                (player, amount) -> player.setHealth((float) Math.min(player.getMaxHealth(), player.getHealth() + amount))));

        provider(HUNGER, player -> player.getFoodData().getFoodLevel());
        ResourceConsumers.register(HUNGER, wallet(
                (player, amount) -> addFood(player, -(int) Math.ceil(amount)),
                (player, amount) -> addFood(player, (int) Math.ceil(amount))));

        provider(EXPERIENCE_POINTS, player -> player.totalExperience);
        ResourceConsumers.register(EXPERIENCE_POINTS, wallet(
                (player, amount) -> player.giveExperiencePoints(-(int) Math.ceil(amount)),
                (player, amount) -> player.giveExperiencePoints((int) Math.ceil(amount))));
    }

    private static void addFood(ServerPlayer player, int delta) {
        FoodData food = player.getFoodData();
        food.setFoodLevel(Math.max(0, Math.min(20, food.getFoodLevel() + delta)));
    }

    private static void provider(String id, ToDoubleFunction<ServerPlayer> available) {
        ResourceProviders.register(id, (source, player, amount) -> Affordability.of(id, amount, available.applyAsDouble(player)));
    }

    private interface Change {
        void apply(ServerPlayer player, double amount);
    }

    private static ResourceConsumer wallet(Change take, Change give) {
        return new ResourceConsumer() {
            @Override
            public void charge(ResourceLocation source, ServerPlayer player, Affordability verdict) {
                take.apply(player, verdict.amount());
            }

            @Override
            public boolean refund(ResourceLocation source, ServerPlayer player, Affordability verdict) {
                give.apply(player, verdict.amount());
                return true;
            }
        };
    }
}
