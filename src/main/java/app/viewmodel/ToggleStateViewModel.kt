package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Independent flags, each null until set; none has a default value.
 */
class ToggleStateViewModel : ViewModel() {

    /**
     * search filter state toggle here...
     */
    val flagA = MutableLiveData<Boolean>()

    /**
     * search bar state toggle here..
     */
    val flagB = MutableLiveData<Boolean>()

    /**
     * image index toggle here...
     */
    val flagC = MutableLiveData<Boolean>()

    /**
     * banner placeholder state toggle here..
     */
    val flagD = MutableLiveData<Boolean>()

    /**
     * category placeholder state toggle here...
     */
    val flagE = MutableLiveData<Boolean>()

    /**
     * whether the login screen was opened at launch (restart home after login)...
     */
    val homeLaunchLive = MutableLiveData<Boolean>()

    /**
     * login loading state toggle here...
     */
    val loadingLive = MutableLiveData<Boolean>()

    /**
     * cart sign-in toggle, reset before the cart opens sign-in...
     */
    val toggleState = MutableLiveData<Boolean>()

    /**
     * login state: any value means a user signed in...
     */
    val loginState = MutableLiveData<Boolean>()

    /** Profile screen: login is no longer asked for once the user chose to log in from there. */
    val loginRequired = MutableLiveData<Boolean>()

    /** Profile screen: the app configuration was loaded again. */
    val configReady = MutableLiveData<Boolean>()

    /** Profile screen: the settings were loaded again. */
    val settingsLoaded = MutableLiveData<Boolean>()

    /** Profile screen: the cached profile should be read again (the edit-profile screen sets it after a save). */
    val profileRefresh = MutableLiveData<Boolean>()

    /** Set by the settings screen when the user logged out. */
    val logoutState = MutableLiveData<Boolean>()
}
