/*
 * Holds the number of points applied, mutable and starting at zero.
 */
package com.peldeno.app220990.network.models.rewards

data class RewardPointsDetails(
    var appliedPoints: Int = 0
)
