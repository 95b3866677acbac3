// Stand-in for Mojang's codec type; the options screen only passes INT along.
package com.mojang.serialization;

public interface Codec<A> {
    Codec<Integer> INT = new Codec<>() { };
}
