/*
 * Adds a first-person headpat pose to the empty main hand by hooking
 * ItemInHandRenderer.renderArmWithItem. While HeadpatAnimationState reports patting, two variable
 * modifiers zero the swing and equip progress arguments. A head injection then pushes a small
 * eased translation and three rotations onto the pose stack before the hand is drawn. The pose is
 * driven by the animation amount and an 18-tick cycle.
 */
package com.example.companionbonds.mixin.client;

import com.example.companionbonds.client.HeadpatAnimationState;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ItemInHandRenderer.class)
public abstract class HeadpatHeldItemRendererMixin {

    /**
     * Ordinal 2 selects the third float argument, swingProgress, which comes after partialTick and
     * pitch; zeroing it stops the vanilla swing from moving the hand during a pat.
     */
    @ModifyVariable(
            method = "renderArmWithItem",
            at = @At("HEAD"),
            ordinal = 2,
            argsOnly = true
    )
    private float companionbonds$freezeVanillaSwingDuringHeadpat(float swingProgress) {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null || !HeadpatAnimationState.isPatting(client.player)) return swingProgress;
        return 0.0F;
    }

    /**
     * Ordinal 3 is equipProgress, and forcing it to 0 keeps the hand fully raised instead of
     * letting it dip.
     */
    @ModifyVariable(
            method = "renderArmWithItem",
            at = @At("HEAD"),
            ordinal = 3,
            argsOnly = true
    )
    private float companionbonds$freezeEquipDuringHeadpat(float equipProgress) {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null || !HeadpatAnimationState.isPatting(client.player)) return equipProgress;
        return 0.0F;
    }

    @Inject(
            method = "renderArmWithItem",
            at = @At("HEAD")
    )
    private void companionbonds$headpatFirstPersonHand(
            AbstractClientPlayer player,
            float partialTick,
            float pitch,
            InteractionHand hand,
            float swingProgress,
            ItemStack stack,
            float equipProgress,
            PoseStack poseStack,
            MultiBufferSource buffer,
            int combinedLight,
            CallbackInfo ci
    ) {
        // Controlled first-person petting pose. This keeps the original hand model
        // and only adds a tiny wrist rock + side drag while the vanilla swing and
        // equip progress remain frozen by the injectors above.
        if (hand != InteractionHand.MAIN_HAND || !stack.isEmpty()) return;

        // An amount of zero or less means no pat is in progress, so the pose stack is left
        // untouched.
        float amount = HeadpatAnimationState.amount(player, partialTick);
        if (amount <= 0.0F) return;

        boolean leftHanded = player.getMainArm() == HumanoidArm.LEFT;
        // Mirrors the X offset and the Y and Z rotations when the main arm is the left one.
        float side = leftHanded ? -1.0F : 1.0F;
        float t = HeadpatAnimationState.animationTicks(partialTick);
        float u = t / 18.0F;

        // Stroke and a quarter-phase-shifted counter motion over one 18-tick cycle.
        float stroke = (float) Math.sin(u * Math.PI * 2.0D);
        float counter = (float) Math.sin(u * Math.PI * 2.0D - Math.PI * 0.5D);
        // This is a smoothstep of amount: 0.5 gives 0.25*(3-1)=0.5 and 1 gives 1, so the pose
        // eases in and out with zero slope at both ends.
        float eased = amount * amount * (3.0F - 2.0F * amount);

        // Each value is a base plus a small oscillation. At t=0 stroke is 0 and counter is -1, so
        // at full amount reach is 0.063 and pitchBack is -6 degrees.
        float drag = side * (0.055F + stroke * 0.006F) * eased;
        float reach = (0.075F + counter * 0.012F) * eased;
        float forward = (-0.005F + stroke * 0.006F) * eased;
        float pitchBack = (-4.0F + counter * 2.0F) * eased;
        float cozyTwist = side * (-3.5F + stroke * 1.6F) * eased;
        float sideLean = side * (4.5F + stroke * 1.0F) * eased;

        // The translation comes first and the rotations follow in X, Y, Z order; rotations do not
        // commute, so reordering these calls changes the final pose.
        poseStack.translate(drag, reach, forward);
        poseStack.mulPose(Axis.XP.rotationDegrees(pitchBack));
        poseStack.mulPose(Axis.YP.rotationDegrees(cozyTwist));
        poseStack.mulPose(Axis.ZP.rotationDegrees(sideLean));
    }
}
