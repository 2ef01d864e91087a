package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel

/**
 * Four independent flags; setting one never resets the others, and each stays null until first
 * set.
 */
class BillingFlagsViewModel : ViewModel() {

    /**
     * loading state liveData here...
     */
    val loadingState = MutableLiveData<Boolean>()

    /**
     * success state toggle here...
     */
    val successState = MutableLiveData<Boolean>()

    /**
     * error state toggle here...
     */
    val errorState = MutableLiveData<Boolean>()

    /**
     * complete state toggle here...
     */
    val completeState = MutableLiveData<Boolean>()

    /** Runs action; the stand-in ads show no interstitial before it. */
    fun showAdAndPerformAction(fragment: Fragment, adKey: Int, action: () -> Unit) = action()
}
