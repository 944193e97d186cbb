// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): DataFixerUpper's function of 3 arguments (record constructors).
package com.mojang.datafixers.util;

@FunctionalInterface
public interface Function3<T1, T2, T3, R> {
    R apply(T1 t1, T2 t2, T3 t3);
}
