// Stand-in of Ice and Fire: a tamable dragon with an element, a colour variant, a gender and an age that sets its growth stage.
package com.iafenvoy.iceandfire.entity;

import com.iafenvoy.iceandfire.config.IafCommonConfig;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.Level;

public class DragonBaseEntity extends TamableAnimal {
    public static final int TICKS_PER_DAY = 24000;

    /** A dragon's element, with its colour variants. */
    public enum DragonType {
        FIRE("red", "green", "bronze", "gray"),
        ICE("blue", "white", "sapphire", "silver"),
        LIGHTNING("electric", "amethyst", "copper", "black");

        private final List<String> variants;

        DragonType(String... variants) {
            this.variants = List.of(variants);
        }

        public List<String> variants() {
            return variants;
        }
    }

    public final DragonType dragonType;
    private int ageTicks;
    private boolean male;
    private String variant;

    public DragonBaseEntity(EntityType<? extends DragonBaseEntity> type, Level level, DragonType dragonType) {
        super(type, level);
        this.dragonType = dragonType;
        ThreadLocalRandom random = ThreadLocalRandom.current();
        this.male = random.nextBoolean();
        this.variant = dragonType.variants().get(random.nextInt(dragonType.variants().size()));
    }

    public int getAgeInDays() { return ageTicks / TICKS_PER_DAY; }

    /** Growth stage 1..5 for the dragon's age in days. */
    public int getDragonStage() {
        return stageForDays(getAgeInDays());
    }

    /** Stage 1..5: a new stage every 25 days, counting at most up to the configured tamed age ceiling. */
    public static int stageForDays(int days) {
        int max = IafCommonConfig.INSTANCE.dragon.maxTamedDragonAge.getValue();
        int d = Math.min(Math.max(days, 0), Math.max(max, 0));
        if (d >= 100) return 5;
        if (d >= 75) return 4;
        if (d >= 50) return 3;
        if (d >= 25) return 2;
        return 1;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("AgeTicks", ageTicks);
        tag.putBoolean("Gender", male);
        tag.putString("Variant", variant);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        ageTicks = tag.getInt("AgeTicks");
        male = tag.getBoolean("Gender");
        if (tag.contains("Variant")) variant = tag.getString("Variant");
    }
}
