// Stand-in of the host (NeoForge 21.1): a load condition of a data file, read from its "neoforge:conditions" list.
package net.neoforged.neoforge.common.conditions;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.List;

import net.neoforged.neoforge.registries.NeoForgeRegistries;

public interface ICondition {
    Codec<ICondition> CODEC = Codec.lazyInitialized(() -> NeoForgeRegistries.CONDITION_SERIALIZERS.byNameCodec()
            .dispatch(ICondition::codec, codec -> codec));

    boolean test(IContext context);

    MapCodec<? extends ICondition> codec();

    /** True when the data has no conditions or all of them pass; a condition that cannot be read fails. */
    static <T> boolean conditionsMatched(DynamicOps<T> ops, T data) {
        return ops.get(data, "neoforge:conditions")
                .map(list -> CODEC.listOf().parse(ops, list)
                        .map(conditions -> conditions.stream().allMatch(c -> c.test(IContext.EMPTY))).result().orElse(false))
                .result().orElse(true);
    }

    interface IContext {
        /**
         * This stub's IContext declares no methods, while NeoForge's offers tag lookups to
         * conditions such as tag_empty.
         */
        IContext EMPTY = new IContext() {};
    }

    record And(List<ICondition> values) implements ICondition {
        public static final MapCodec<And> CODEC = ICondition.CODEC.listOf().fieldOf("values").xmap(And::new, And::values);
        public boolean test(IContext context) { return values.stream().allMatch(c -> c.test(context)); }
        public MapCodec<And> codec() { return CODEC; }
    }

    record Or(List<ICondition> values) implements ICondition {
        public static final MapCodec<Or> CODEC = ICondition.CODEC.listOf().fieldOf("values").xmap(Or::new, Or::values);
        public boolean test(IContext context) { return values.stream().anyMatch(c -> c.test(context)); }
        public MapCodec<Or> codec() { return CODEC; }
    }

    record Not(ICondition value) implements ICondition {
        public static final MapCodec<Not> CODEC = ICondition.CODEC.fieldOf("value").xmap(Not::new, Not::value);
        public boolean test(IContext context) { return !value.test(context); }
        public MapCodec<Not> codec() { return CODEC; }
    }

    record ModLoaded(String modid) implements ICondition {
        public static final MapCodec<ModLoaded> CODEC = Codec.STRING.fieldOf("modid").xmap(ModLoaded::new, ModLoaded::modid);
        public boolean test(IContext context) { return net.neoforged.fml.ModList.get().isLoaded(modid); }
        public MapCodec<ModLoaded> codec() { return CODEC; }
    }
}
