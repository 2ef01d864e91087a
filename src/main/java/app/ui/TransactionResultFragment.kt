/*
 * Shows the outcome of a payment, read from the is_success argument, and routes the user onward.
 * On success it shows the success image and texts, makes sure a PreferenceCache instance exists,
 * removes the stored cart products, and sets flags on two activity-scoped view models. On failure
 * it only shows the failure image and texts. Both outcomes get an action button to the orders list
 * and a link home.
 */
package app.ui

import androidx.lifecycle.ViewModel
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import app.base.BaseFragment
import app.base.BaseRepository
import app.network.ServiceLocator
import com.peldeno.app220990.databinding.TransactionResultBinding
import app.network.api.ApiService
import app.network.api.PreferenceCache
import app.repository.SplashRepository
import app.viewmodel.AppConfigViewModel
import app.viewmodel.CartViewModel
import app.viewmodel.ProductDetailViewModel
import com.peldeno.app220990.R

class TransactionResultFragment : BaseFragment<ViewModel, ViewBinding, BaseRepository>() {

    /**
     * Both view models are scoped to the activity, so flags set here reach other fragments of the
     * same activity.
     */
    private val checkoutViewModel : CartViewModel by activityViewModels()
    private val resultViewModel : ProductDetailViewModel by activityViewModels()

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun getViewModelClass(): Class<AppConfigViewModel> {
        return AppConfigViewModel::class.java
    }

    override fun createRepository(): BaseRepository {
        // ServiceLocator builds the API from the base fragment's remoteDataSource. The cast throws
        // ClassCastException if the result is not an ApiService.
        val apiService = ServiceLocator.create(remoteDataSource) as ApiService
        return SplashRepository(apiService)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        // Inflates fragment_transaction without attaching it to the container, then binds
        // TransactionResultBinding to that view.
        return TransactionResultBinding.bind(inflater.inflate(R.layout.fragment_transaction, container, false))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Throws if the fragment was created without arguments. A missing is_success key reads as
        // false, which shows the failure screen.
        val isStatusSuccess = arguments!!.getBoolean("is_success")

        if (isStatusSuccess) {
            (binding as TransactionResultBinding).ivTransactionStatus.setImageResource(R.drawable.ic_transaction_success)
            (binding as TransactionResultBinding).tvMessage.text = resources.getString(R.string.order_rceived)
            (binding as TransactionResultBinding).tvTransactionLabel.text = resources.getString(R.string.thank_you)
            if (PreferenceCache.instance == null) {
                PreferenceCache.instance = PreferenceCache()
            }
            // The order went through, so the stored cart is cleared
            requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit().remove("cart_products").apply()
            // These flags are set only after a successful order. Assigning value must happen on
            // the main thread, which holds inside onViewCreated.
            resultViewModel.errorLive.value = true
            checkoutViewModel.updatingLive.value = true


        } else {
            (binding as TransactionResultBinding).ivTransactionStatus.setImageResource(R.drawable.ic_transaction_fail)
            (binding as TransactionResultBinding).tvMessage.text = resources.getString(R.string.failed_payment)
            (binding as TransactionResultBinding).tvTransactionLabel.text = resources.getString(R.string.failed)

        }
        (binding as TransactionResultBinding).btnAction.apply {
            // Only the label depends on the outcome; the click target below is the same for both.
            if (isStatusSuccess) setButtonText(this.resources.getString(R.string.view_Orders))
            else setButtonText(this.resources.getString(R.string.myOrders))
            setOnClickListener {
                // Both outcomes lead to the orders list.
                navigateTo(MyOrdersFragment())
            }
        }

        (binding as TransactionResultBinding).tvHome.setOnClickListener {
            // Back to the home screen.
            navigateTo(HomeFragment()) }
    }

    override fun provideApplication(): Application {
        return requireActivity().application
    }
}
