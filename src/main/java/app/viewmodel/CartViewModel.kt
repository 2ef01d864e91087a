package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.peldeno.app220990.network.models.cart.CartProductItem
import com.peldeno.app220990.network.models.cart.CouponModelElement
import com.peldeno.app220990.network.models.checkoutFields.CustomCheckoutField
import com.peldeno.app220990.network.models.shipping.Coupons

/**
 * All state is set from outside; no totals are computed here.
 */
class CartViewModel : ViewModel() {

    /**
     *  coupon discount mutable live data here...
     */
    val discountAmount = MutableLiveData<Float>()

    /**
     *  coupons mutable live data here...
     */
    val couponsLive = MutableLiveData<List<Coupons>>()

    /**
     * coupon list mutable live data here...
     */
    val couponListLive = MutableLiveData<ArrayList<CouponModelElement>>()

    /**
     * applied coupon holder here...
     */
    var appliedCoupons = ArrayList<CouponModelElement>()

    /**
     * cart items mutable live data here...
     */
    val cartItemsLive = MutableLiveData<ArrayList<CartProductItem>>()


    /**
     * cart loading mutable live data here...
     */
    val loadingLive = MutableLiveData<Boolean>()

    /**
     * cart item updating loading state here...
     */
    val updatingLive = MutableLiveData<Boolean>()

    /**
     * cart update mutable live data here...
     */
    val messageLive = MutableLiveData<String>()

    /**
     * cart total item price mutable live data here...
     */
    val totalLive = MutableLiveData<Float>()

    /**
     * Drops the applied coupons and their discount.
     */
    fun removeCoupon() {
        appliedCoupons.clear()
        couponListLive.value = appliedCoupons
        discountAmount.value = 0f
    }

    /** What the customer entered in the additional checkout fields, by field name. */
    val notes = LinkedHashMap<String, String>()

    /** Keeps what the customer entered in an additional checkout field (an order note), on that field and for the order. */
    fun updateNote(field: CustomCheckoutField, value: String) {
        field.userInput = value
        notes[field.name.orEmpty()] = value
    }

    companion object {
        /** The additional field whose text is the order's note. */
        const val ORDER_COMMENTS = "order_comments"
    }
}
