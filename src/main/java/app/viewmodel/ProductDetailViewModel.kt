package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.peldeno.app220990.network.models.productDetail.ProductDetailsImageModel

/**
 * Every holder stays null until first set, so observers must tolerate null.
 */
class ProductDetailViewModel : ViewModel() {

    /**
     * product image list liveData here...
     */
    val productImageLive = MutableLiveData<ProductDetailsImageModel>()

    /**
     * image index change holder here...
     */
    val imageIndexLive = MutableLiveData<Int>()

    /**
     * product detail loading state here...
     */
    val loadingLive = MutableLiveData<Boolean>()

    /**
     * product detail error state here...
     */
    val errorLive = MutableLiveData<Boolean>()

    /**
     * product variation liveData here...
     */
    val variantsLive = MutableLiveData<Pair<List<String>, String>>()

    /**
     * product variation index change here...
     */
    val selectedVariantLive = MutableLiveData<String>()

    /**
     * cart changed from a product screen here...
     */
    val cartUpdated = MutableLiveData<Boolean>()

    /**
     * product added to cart here...
     */
    val addedToCart = MutableLiveData<Boolean>()
}
