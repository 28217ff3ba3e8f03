package de.fennotec.sink_your_friends_boats.mixin;

import de.fennotec.sink_your_friends_boats.utils.TrollPlayersConfig;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin that forces passengers inside boats or rafts to submerge when the troll config contains them.
 *
 * Applies to all subclasses of AbstractBoat (including rafts).
 * After the boat ticks, this mixin checks each passenger.
 * If the passenger is a ServerPlayer in the troll list, the boat's vertical velocity is overridden
 * causing it to sink progressively while inside water.
 */
@Mixin(AbstractBoat.class)
public class BoatEntityMixin {

    /**
     * TAIL runs after the boat's own tick has set its velocity, so this override wins on every
     * tick instead of being undone by buoyancy.
     */
    @Inject(method = "tick", at = @At("TAIL"))
    private void tickSubmergePlayer(CallbackInfo callbackInfo) {
        // The cast goes through Object because the mixin class is not a subtype of AbstractBoat at
        // compile time.
        AbstractBoat boat = (AbstractBoat) (Object) this;

        // Apply to ServerPlayer only when boat is in water and not under water
        for (Entity passenger : boat.getPassengers()) {
            if (passenger instanceof ServerPlayer player) {

                // One listed passenger is enough to sink the whole boat, other riders included.
                // The override stops once the boat is fully under water, so the push applies only
                // while it sits in the water.
                if (TrollPlayersConfig.TROLLED_PLAYERS_DATA.get(
                                boat.level().getServer()).contains(player.getUUID()) &&
                                boat.isInWater() &&
                                !boat.isUnderWater()) {

                    Vec3 vel = boat.getDeltaMovement();

                    // Force downward sinking velocity so the player descends inside the boat.
                    boat.setDeltaMovement(
                            vel.x,
                            -0.2, // fixed downward force
                            vel.z
                    );
                }
            }
        }
    }
}
