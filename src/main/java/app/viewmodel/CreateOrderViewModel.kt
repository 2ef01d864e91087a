/*
 * Holds a LiveData that observers watch for the response of creating an order.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.peldeno.app220990.network.models.order.CreateOrderResponse

class CreateOrderViewModel : ViewModel(){
    val createOrderResult = MutableLiveData<CreateOrderResponse>()
}
