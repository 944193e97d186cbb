// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): a named render type = vertex layout plus composite render state.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import net.minecraft.resources.ResourceLocation;

/**
 * Keeps the format, mode and buffer size but has no draw step; setup and clear only run each
 * shard's no-op hooks in list order.
 */
public class RenderType extends RenderStateShard {
    private static final Map<ResourceLocation, RenderType> ENTITY_TRANSLUCENT_CULL = new HashMap<>();

    private final VertexFormat format;
    private final VertexFormat.Mode mode;
    private final int bufferSize;
    private final CompositeState state;

    private RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, CompositeState state) {
        super(name, () -> state.shards().forEach(RenderStateShard::setupRenderState),
                () -> state.shards().forEach(RenderStateShard::clearRenderState));
        this.format = format;
        this.mode = mode;
        this.bufferSize = bufferSize;
        this.state = state;
    }

    public static RenderType create(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, CompositeState state) {
        return new RenderType(name, format, mode, bufferSize, state);
    }

    /** What the item renderer draws item models with: the block atlas, translucent, back faces culled. */
    public static RenderType entityTranslucentCull(ResourceLocation texture) {
        // Has no lightmap or overlay shards, which the game's entity_translucent_cull type
        // includes.
        return ENTITY_TRANSLUCENT_CULL.computeIfAbsent(texture, t -> create("entity_translucent_cull",
                DefaultVertexFormat.NEW_ENTITY, VertexFormat.Mode.QUADS, 1536, CompositeState.builder()
                        .setShaderState(RENDERTYPE_ENTITY_TRANSLUCENT_CULL_SHADER)
                        .setTextureState(new TextureStateShard(t, false, false))
                        .setTransparencyState(TRANSLUCENT_TRANSPARENCY)
                        .createCompositeState(true)));
    }

    /** The texture this type draws with, if it has one. */
    public Optional<ResourceLocation> texture() {
        return state.textureState.cutoutTexture();
    }

    @Override
    public String toString() {
        return "RenderType[" + name + ":" + state + "]";
    }

    public static final class CompositeState {
        private final EmptyTextureStateShard textureState;
        private final List<RenderStateShard> shards;
        private final boolean outline;

        private CompositeState(EmptyTextureStateShard textureState, List<RenderStateShard> shards, boolean outline) {
            this.textureState = textureState;
            this.shards = List.copyOf(shards);
            this.outline = outline;
        }

        public static CompositeStateBuilder builder() {
            return new CompositeStateBuilder();
        }

        List<RenderStateShard> shards() {
            return shards;
        }

        @Override
        public String toString() {
            return "CompositeState" + shards + (outline ? "+outline" : "");
        }

        /**
         * Offers fewer shard kinds than the game's builder: no lightmap, overlay, layering,
         * output, line or colour-logic setters.
         */
        public static final class CompositeStateBuilder {
            private EmptyTextureStateShard textureState = NO_TEXTURE;
            private RenderStateShard shaderState = new ShaderStateShard("none");
            private RenderStateShard transparencyState = NO_TRANSPARENCY;
            private RenderStateShard depthTestState = LEQUAL_DEPTH_TEST;
            private RenderStateShard cullState = CULL;
            private RenderStateShard writeMaskState = COLOR_DEPTH_WRITE;
            private RenderStateShard texturingState = DEFAULT_TEXTURING;

            private CompositeStateBuilder() {}

            public CompositeStateBuilder setTextureState(EmptyTextureStateShard state) {
                this.textureState = state;
                return this;
            }

            public CompositeStateBuilder setShaderState(ShaderStateShard state) {
                this.shaderState = state;
                return this;
            }

            public CompositeStateBuilder setTransparencyState(TransparencyStateShard state) {
                this.transparencyState = state;
                return this;
            }

            public CompositeStateBuilder setDepthTestState(DepthTestStateShard state) {
                this.depthTestState = state;
                return this;
            }

            public CompositeStateBuilder setCullState(CullStateShard state) {
                this.cullState = state;
                return this;
            }

            public CompositeStateBuilder setWriteMaskState(WriteMaskStateShard state) {
                this.writeMaskState = state;
                return this;
            }

            public CompositeStateBuilder setTexturingState(TexturingStateShard state) {
                this.texturingState = state;
                return this;
            }

            public CompositeState createCompositeState(boolean outline) {
                List<RenderStateShard> shards = new ArrayList<>(List.of(textureState, shaderState, transparencyState,
                        depthTestState, cullState, texturingState, writeMaskState));
                return new CompositeState(textureState, shards, outline);
            }
        }
    }
}
