// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): an entity type with a factory, registry-derived description id, and the vanilla types used here.
package net.minecraft.world.entity;

import java.util.Optional;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    // Vanilla types named by the mod's config and used by the example (registered when Bootstrap loads this class).
    public static final EntityType<AgeableMob> PIG = register("pig", Builder.of((t, l) -> withHealth(new AgeableMob(t, l), 10), MobCategory.CREATURE));
    /**
     * These types build a plain AgeableMob, Mob or TamableAnimal, not the game's own classes such
     * as Pig, Cow, Wolf, Zombie or Villager. Casts or class checks against those classes fail.
     */
    public static final EntityType<AgeableMob> COW = register("cow", Builder.of((t, l) -> withHealth(new AgeableMob(t, l), 10), MobCategory.CREATURE));
    public static final EntityType<TamableAnimal> WOLF = register("wolf", Builder.of(EntityType::wolf, MobCategory.CREATURE));
    public static final EntityType<Mob> ZOMBIE = register("zombie", Builder.of((t, l) -> withHealth(new Mob(t, l), 20), MobCategory.MONSTER));
    public static final EntityType<AgeableMob> VILLAGER = register("villager", Builder.of((t, l) -> withHealth(new AgeableMob(t, l), 20), MobCategory.MISC));
    public static final EntityType<Mob> WITHER = register("wither", Builder.<Mob>of((t, l) -> withHealth(new Mob(t, l), 300), MobCategory.MONSTER).fireImmune());
    public static final EntityType<Mob> ENDER_DRAGON = register("ender_dragon", Builder.<Mob>of((t, l) -> withHealth(new Mob(t, l), 200), MobCategory.MONSTER).fireImmune());
    public static final EntityType<Mob> ELDER_GUARDIAN = register("elder_guardian", Builder.of((t, l) -> withHealth(new Mob(t, l), 80), MobCategory.MONSTER));
    /** Players are not created from the type (no factory) and are not saved with an id. */
    public static final EntityType<Player> PLAYER = register("player", Builder.<Player>createNothing(MobCategory.MISC).noSave());

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final boolean serialize;
    private final boolean fireImmune;
    private final float width;
    private final float height;
    private String descriptionId;

    public EntityType(EntityFactory<T> factory, MobCategory category, boolean serialize, boolean fireImmune, float width, float height) {
        this.factory = factory;
        this.category = category;
        this.serialize = serialize;
        this.fireImmune = fireImmune;
        this.width = width;
        this.height = height;
    }

    private static <T extends Entity> EntityType<T> register(String name, Builder<T> builder) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(name), builder.build(name));
    }

    private static <E extends LivingEntity> E withHealth(E entity, double maxHealth) {
        entity.setAttributeBaseValue(LivingEntity.MAX_HEALTH, maxHealth);
        entity.setHealth((float) maxHealth);
        return entity;
    }

    /** Wolves have 8 health wild and 40 once tamed. */
    private static TamableAnimal wolf(EntityType<TamableAnimal> type, Level level) {
        return withHealth(new TamableAnimal(type, level) {
            @Override
            protected void applyTamingSideEffects() {
                setAttributeBaseValue(LivingEntity.MAX_HEALTH, isTame() ? 40 : 8);
                if (isTame()) setHealth(getMaxHealth());
            }
        }, 8);
    }

    /** A new entity of this type in {@code level}, or null when the type has no factory. */
    public T create(Level level) {
        return factory == null ? null : factory.create(this, level);
    }

    /** The type named by the tag's "id". */
    public static Optional<EntityType<?>> by(CompoundTag tag) {
        ResourceLocation id = ResourceLocation.tryParse(tag.getString("id"));
        return id == null ? Optional.empty() : BuiltInRegistries.ENTITY_TYPE.getOptional(id);
    }

    /** Creates the entity named by the tag's "id" and loads the tag into it. */
    public static Optional<Entity> create(CompoundTag tag, Level level) {
        return by(tag).map(type -> type.create(level)).map(entity -> {
            entity.load(tag);
            return entity;
        });
    }

    /** "entity.<namespace>.<path>" of this type's registry id. */
    public String getDescriptionId() {
        if (descriptionId == null) {
            ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
            descriptionId = "entity." + id.getNamespace() + "." + id.getPath().replace('/', '.');
        }
        return descriptionId;
    }

    public Component getDescription() {
        return Component.translatable(getDescriptionId());
    }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return id == null ? "EntityType[unregistered]" : id.toString();
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private boolean serialize = true;
        private boolean fireImmune;
        /**
         * Every type keeps this 0.6 by 1.8 size because none calls a sizing method. The game gives
         * each type its own size; a pig, for example, is 0.9 by 0.9.
         */
        private float width = 0.6F;
        private float height = 1.8F;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public static <T extends Entity> Builder<T> createNothing(MobCategory category) {
            return new Builder<>(null, category);
        }

        public Builder<T> fireImmune() {
            this.fireImmune = true;
            return this;
        }

        public Builder<T> noSave() {
            this.serialize = false;
            return this;
        }

        /**
         * The name is ignored in this stub. The game's builder uses it to look up the entity's
         * data-fixer type when the type is saved.
         */
        public EntityType<T> build(String name) {
            return new EntityType<>(factory, category, serialize, fireImmune, width, height);
        }
    }
}
