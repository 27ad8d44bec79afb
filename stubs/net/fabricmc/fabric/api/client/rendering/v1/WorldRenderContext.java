// Stand-in for Fabric API's WorldRenderContext: the matrices and camera of one world frame.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.class_4184;
import net.minecraft.class_4587;

public record WorldRenderContext(class_4587 matrixStack, class_4184 camera) {
}
