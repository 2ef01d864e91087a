/*
 * Requests the effective rewards discount for a cart in viewModelScope and assigns the
 * repository's result to rewardDiscounts; the returned Job can be cancelled.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import com.peldeno.app220990.network.models.rewards.EffectiveRewardsDiscountModel
import kotlinx.coroutines.launch

fun RewardsViewModel.getEffectiveDiscount(
    cartId: String,
    details: EffectiveRewardsDiscountModel
) = viewModelScope.launch{
    rewardDiscounts.value = repository.getEffectiveDiscount(cartId, details)
}
