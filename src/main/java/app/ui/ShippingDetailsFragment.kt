/*
 * Shows a shipping-address form, prefills it from a saved profile or from a locally stored guest
 * address, and on save either sends the address to a profile-update endpoint or stores it on the
 * device, then routes the user onward. onViewCreated wires everything: it loads cached default and
 * login data, restores the ship-to-different-address toggle, loads the full country list into
 * mainCountriesList, prefills the fields and attaches the country dropdown, whose text changes
 * refill the state dropdown through populateStates. The save button builds a Shipping object by
 * mapping the typed country and state names back to codes through mainCountriesList. Logged-in
 * saves go through ShippingViewModel.updateUserProfile and finish in the userProfile observer,
 * while guest saves and saves without a separate address navigate at once. The activity-scoped
 * BillingFlagsViewModel gates the save action and is told loadingState = true after a successful
 * update.
 */
package app.ui

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels

import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.countries.CountryDataItem
import com.peldeno.app220990.network.models.defaultData.DefaultData
import com.peldeno.app220990.network.models.login.LoginData
import com.peldeno.app220990.network.models.userProfile.Billing
import com.peldeno.app220990.network.models.userProfile.Shipping
import com.peldeno.app220990.network.models.userProfile.UserProfileData
import com.peldeno.app220990.ui.activities.HomeActivity

import app.network.api.ApiService
import app.network.api.CountryListType
import app.network.api.NetworkResult
import app.network.api.PreferenceCache
import app.repository.ApiServiceRepository
import app.viewmodel.BillingFlagsViewModel
import app.viewmodel.ShippingViewModel
import app.base.BaseFragment
import app.base.BaseRepository
import com.peldeno.app220990.databinding.ShippingDetailsBinding
import app.network.ServiceLocator
import com.appmysite.baselibrary.titlebar.TitleBarListener
import app.utils.ToastUtils

/**
 * BaseFragment is parameterised with the fragment's own view model, binding and repository types,
 * and calls the createRepository, provideApplication, getViewModelClass and createBinding hooks
 * below to build them.
 */
class ShippingDetailsFragment : BaseFragment<ShippingViewModel, ShippingDetailsBinding, BaseRepository>() {
    /**
     * Last address built by the save button when the form passes utils.check_detailsFilled; it is
     * assigned before the branch that reads it with !!, so that read cannot see null.
     */
    @JvmField
    var shipping: Shipping? = null
    /**
     * Mirrors PreferenceCache.Provider.isSyncing: read from it in onViewCreated and written back
     * together with it by the toggle, so the two stay equal while this screen is open.
     */
    @JvmField
    var isShipDifferent = false
    /**
     * Loaded from PreferenceCache in onViewCreated; its api_version_info supplies the
     * profile-update URL, and its isStoreVendor and isQRScanOrderOn flags pick the navigation
     * target after a save.
     */
    @JvmField
    var defaultData: DefaultData? = null
    /**
     * Cached login data; isUserLoggedIn chooses between the network update and the local save, and
     * email and the token fields feed validation, the Billing request and the Authorization value.
     */
    @JvmField
    var loginData: LoginData? = null
    /**
     * Full country list with states, used to turn displayed names into codes and back. It is
     * assigned in onViewCreated before the prefill, and populateStates and the save button read
     * it, so neither may run before that assignment.
     */
    lateinit var mainCountriesList: ArrayList<CountryDataItem>
    /**
     * Set from the "from_cart_screen" argument; when false every successful save simply removes
     * this fragment instead of navigating.
     */
    @JvmField
    var fromCart = false
    /**
     * Shared with the hosting activity, so other fragments in the same activity see the same
     * instance; distinct from the ShippingViewModel returned by getViewModel().
     */
    private val viewModel: BillingFlagsViewModel by activityViewModels()

    override fun createRepository(): BaseRepository {
        // The cast throws ClassCastException if ServiceLocator.create returns something that is
        // not an ApiService.
        return ApiServiceRepository(
            ServiceLocator.create(remoteDataSource) as ApiService
        )
    }

    /**
     * requireActivity throws IllegalStateException if the fragment is not attached when the base
     * class asks for the application.
     */
    override fun provideApplication(): Application = requireActivity().application

    override fun getViewModelClass(): Class<ShippingViewModel> {
        return ShippingViewModel::class.java
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ShippingDetailsBinding {
        // attachToParent is false because the fragment framework adds the returned root view to
        // the container itself.
        return ShippingDetailsBinding.inflate(inflater, container, false)
    }

    /**
     * Fills the state dropdown for the country whose display name is check, and sets the state
     * field from stateCode. The country match here is an exact, case-sensitive name comparison,
     * while the state match is by code and ignores case. For example, with a country "India" whose
     * states include code "MH" named "Maharashtra", populateStates("India", "mh") shows
     * "Maharashtra"; populateStates("India", "") clears the field and only reloads the list.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun populateStates(check: String, stateCode: String) {
        // A non-empty code restores a saved state; no match for the country or the code leaves the
        // current text unchanged.
        if (stateCode.isNotEmpty()) {
            val selectedCountry = mainCountriesList.filter { it.name == check }
            if (selectedCountry.isNotEmpty()) {
                val state = selectedCountry.first().states
                state.let { statesList ->
                    val selectedState = statesList.filter { it.code.equals(stateCode, true) }
                    if (selectedState.isNotEmpty()) {
                        binding.tvState.setText(selectedState.first().name)
                    }
                }
            }
        } else {
            // An empty code means the country was just chosen or changed, so any state typed for
            // the previous country is dropped.
            binding.tvState.setText("")
        }
        // Stays false when the country is unknown or has no states, which keeps the state dropdown
        // from opening on touch.
        var isRedStar = false
        val selectedCountry = mainCountriesList.filter { it.name == check }
        if (selectedCountry.isNotEmpty()) {
            val states = selectedCountry.first().states.map { it.name }
            isRedStar = states.isNotEmpty()
            // The adapter is replaced only when the country is found; an unknown name keeps the
            // previous country's state list attached.
            val stateAdapter = ArrayAdapter(requireContext(), R.layout.layout_item_dropdown, states)
            binding.tvState.setAdapter(stateAdapter)
        }
        // A new listener replaces the previous one on each call, so it always sees the isRedStar
        // computed by the latest call.
        binding.tvState.setOnTouchListener { _, _ ->
            if (isRedStar) {
                binding.tvState.showDropDown()
            }
            // Returning false leaves the touch unconsumed, so the field still takes focus and
            // places the cursor as usual.
            false
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both cached objects are read once per view creation; later changes to the cache are not
        // seen until the view is recreated.
        defaultData = PreferenceCache.getDefaultData(requireContext())
        loginData = PreferenceCache.getLoginData(requireContext())
        PreferenceCache.getSettingsData(requireContext())
        // With no arguments or no "from_cart_screen" key, fromCart stays false.
        arguments?.let {
            fromCart = it.getBoolean("from_cart_screen")
        }
        binding.amsTitleBar.setLeftButton(
            AMSTitleBar.LeftButton.BACK
        )
        binding.amsTitleBar.setTitleBarHeading(
            getString(
                R.string.shippinAdd
            )
        )
        // Only the left (back) button does anything here; the cast makes this fragment usable only
        // inside HomeActivity, otherwise the click throws ClassCastException.
        binding.amsTitleBar.setTitleBarListener(object : TitleBarListener {
            override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) {
                (requireActivity() as HomeActivity).handleTitleBarAction(leftButton, this@ShippingDetailsFragment)
            }

            override fun onSearchClose() {}

            override fun onTitleClick() {}

            override fun onRightButtonClick(rightButton: AMSTitleBar.RightButton) {}

            override fun onSearchTextChanged(query: String?) {}
        })
        binding.amsButton.setButtonText(
            getString(
                R.string.save_profile
            )
        )
        // The whole save runs as the lambda handed to showAdAndPerformAction with NO_VALUE (0);
        // whether and when it runs is decided by that method.
        binding.amsButton.setOnClickListener {
            viewModel.showAdAndPerformAction(this, ShippingDetailsFragment.NO_VALUE) {
                // The progress bar is hidden again on the incomplete-form branch and in the
                // userProfile observer's success and failure branches.
                binding.progressBar.visibility = View.VISIBLE
                // Its result splits the save into three paths: filled with a separate shipping
                // address, filled without one, and not filled.
                val areAllDetailsFilled = utils.check_detailsFilled(binding, requireContext())
                // Country and state are looked up by name, ignoring case and surrounding spaces,
                // and stored as codes. For example, country text "india " matches "India" and
                // stores its code, and state text "maharashtra" stores "MH". A country name absent
                // from mainCountriesList, or a state not in that country, stores "" for that
                // field.
                val shippingManualAddress = Shipping(
                    first_name = binding.etFirstName.text.toString().trim(),
                    last_name = binding.etLastName.text.toString().trim(),
                    company = binding.etCompany.text.toString().trim(),
                    address_1 = binding.etAddressOne.text.toString().trim(),
                    address_2 = binding.etAddressTwo.text.toString().trim(),
                    city = binding.etCity.text.toString().trim(),
                    state = mainCountriesList.filter {
                        it.name.equals(
                            binding.tvCountry.text.toString().trim(),
                            true
                        )
                    }.firstOrNull()?.states?.filter { it.name.equals(binding.tvState.text.toString().trim(), true) }?.firstOrNull()?.code
                        ?: "",
                    postcode = binding.etPostal.text.toString().trim(),
                    country = mainCountriesList.filter {
                        it.name.equals(
                            binding.tvCountry.text.toString().trim(),
                            true
                        )
                    }.firstOrNull()?.code ?: ""
                )
                // Only this branch assigns shipping; on the not-filled branch the field keeps its
                // earlier value.
                if (areAllDetailsFilled) {
                    shipping = shippingManualAddress
                    // Check if the user wants to save shipping manually at the time of checkout
                    if (isShipDifferent) {
                        // Here we check if the data user has entered on shipping screen is not valid, set error on relevant field
                        if (utils.check_validation(
                                binding,
                                requireActivity(),
                                isShippingActive = true,
                                email = loginData?.email ?: ""
                            )
                        ) {
                            // User has entered valid data, check if the logged in user is registered or a guest user
                            if (loginData?.isUserLoggedIn == true) {
                                // User is logged in, call API to update shipping
                                val request = UserProfileData(
                                    billing = Billing(
                                        first_name = binding.etFirstName.text.toString().trim(),
                                        last_name = binding.etLastName.text.toString().trim(),
                                        company = binding.etCompany.text.toString().trim(),
                                        address_1 = binding.etAddressOne.text.toString().trim(),
                                        address_2 = binding.etAddressTwo.text.toString().trim(),
                                        city = binding.etCity.text.toString().trim(),
                                        state = mainCountriesList.filter {
                                            it.name.equals(
                                                binding.tvCountry.text.toString().trim(),
                                                true
                                            )
                                        }.firstOrNull()?.states?.filter { it.name.equals(binding.tvState.text.toString().trim(), true) }?.firstOrNull()?.code,
                                        email = loginData?.email
                                            ?: "",
                                        phone = null,
                                        country = mainCountriesList.filter {
                                            it.name.equals(
                                                binding.tvCountry.text.toString().trim(),
                                                true
                                            )
                                        }.firstOrNull()?.code,
                                        postcode = binding.etPostal.text.toString().trim()
                                    ),
                                    shipping = shippingManualAddress,
                                )
                                // The !! throws NullPointerException if defaultData or any link to
                                // apiUrl is null. The second argument is the token type and access
                                // token joined by a space, for example "Bearer abc123". The result
                                // arrives asynchronously through the userProfile observer set up
                                // at the end of onViewCreated, which hides the progress bar and
                                // leaves the screen.
                                getViewModel().updateUserProfile(
                                    defaultData?.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!,
                                    "${loginData?.token_type} ${loginData?.access_token}", request
                                )
                            } else {
                                // User is not logged in, keep the address locally for checkout
                                PreferenceCache
                                    .saveLocalShippingData(requireContext(), shipping!!)
                                ToastUtils.success(
                                    requireContext(),
                                    getString(R.string.address_updated),
                                    Toast.LENGTH_SHORT
                                ).show()
                                // The same routing appears three times in this listener (guest
                                // save, save without a separate address, and incomplete form under
                                // isPlugin), so a change to it must be made in each copy. A store
                                // vendor goes to the gmaps activity with "fromDifferentFragment" =
                                // true, clearing activities above it without finishing this one;
                                // everyone else goes to AddressFragment with "isPages" = false and
                                // "showPayment" = true, and only the value of "fromQrScan"
                                // differs.
                                if (fromCart) {
                                    if (defaultData?.isStoreVendor == true) {
                                        requireActivity().redirectTo(
                                            gmaps::class.java,
                                            bundleOf(
                                                "fromDifferentFragment" to true
                                            ),
                                            flagActivityClearTop = true,
                                            shouldFinish = false
                                        )
                                    } else {
                                        // Only an explicit false lands here; a null loginData
                                        // falls through to the else branch that reads this
                                        // fragment's own "fromQrScan" argument.
                                        if (loginData?.isUserLoggedIn == false) {
                                            val cartManager = CartManager.getInstance()
                                            val qrCartModels =
                                                cartManager.getQRCartModels(context = requireContext())
                                            val shippingLat = PreferenceCache.Provider.getInstance()
                                                .getShippingLatitude(context = requireContext())

                                            // fromQrScan is true only when all three hold: the QR
                                            // cart has items, QR-scan ordering is enabled in
                                            // defaultData, and a non-empty shipping latitude is
                                            // stored. A null latitude, an empty cart or a null
                                            // defaultData gives false.
                                            if (qrCartModels.isNotEmpty()
                                                && defaultData?.isQRScanOrderOn == true
                                                && shippingLat?.isNotEmpty() == true
                                            ) {
                                                val arguments = bundleOf(
                                                    "fromQrScan" to true,
                                                    "isPages" to false,
                                                    "showPayment" to true
                                                )
                                                requireActivity().replace(
                                                    AddressFragment::class.java,
                                                    arguments
                                                )
                                            } else {
                                                val arguments = bundleOf(
                                                    "fromQrScan" to false,
                                                    "isPages" to false,
                                                    "showPayment" to true
                                                )
                                                requireActivity().replace(
                                                    AddressFragment::class.java,
                                                    arguments
                                                )
                                            }
                                        } else {
                                            // Here arguments is still the fragment's own Bundle;
                                            // the local vals named arguments declared in the
                                            // blocks below shadow it only inside those blocks.
                                            val isQrScannedCart =
                                                arguments?.getBoolean("fromQrScan", false)
                                                    ?: false
                                            // Both this fragment's incoming "fromQrScan" argument
                                            // and the store's QR-scan setting must be true to pass
                                            // fromQrScan = true onward.
                                            if (isQrScannedCart && defaultData?.isQRScanOrderOn == true) {
                                                val arguments = bundleOf(
                                                    "fromQrScan" to true,
                                                    "isPages" to false,
                                                    "showPayment" to true
                                                )
                                                requireActivity().replace(
                                                    AddressFragment::class.java,
                                                    arguments
                                                )
                                            } else {
                                                val arguments = bundleOf(
                                                    "fromQrScan" to false,
                                                    "isPages" to false,
                                                    "showPayment" to true
                                                )
                                                requireActivity().replace(
                                                    AddressFragment::class.java,
                                                    arguments
                                                )
                                            }
                                        }
                                    }
                                } else {
                                    (requireActivity() as HomeActivity).removeFragment(this)
                                }
                            }
                        }
                    } else {
                        // User does not want to update shipping and now on screen all fields have default data
                        ToastUtils.success(
                            requireContext(),
                            getString(R.string.address_updated),
                            Toast.LENGTH_SHORT
                        ).show()
                        // Same routing as the guest-save branch above.
                        if (fromCart) {
                            if (defaultData?.isStoreVendor == true) {
                                requireActivity().redirectTo(
                                    gmaps::class.java,
                                    bundleOf(
                                        "fromDifferentFragment" to true
                                    ),
                                    flagActivityClearTop = true,
                                    shouldFinish = false
                                )
                            } else {
                                if (loginData?.isUserLoggedIn == false) {
                                    val cartManager = CartManager.getInstance()
                                    val qrCartModels =
                                        cartManager.getQRCartModels(context = requireContext())
                                    val shippingLat = PreferenceCache.Provider.getInstance()
                                        .getShippingLatitude(context = requireContext())

                                    if (qrCartModels.isNotEmpty()
                                        && defaultData?.isQRScanOrderOn == true
                                        && shippingLat?.isNotEmpty() == true
                                    ) {
                                        val arguments = bundleOf(
                                            "fromQrScan" to true,
                                            "isPages" to false,
                                            "showPayment" to true
                                        )
                                        requireActivity().replace(
                                            AddressFragment::class.java,
                                            arguments
                                        )
                                    } else {
                                        val arguments = bundleOf(
                                            "fromQrScan" to false,
                                            "isPages" to false,
                                            "showPayment" to true
                                        )
                                        requireActivity().replace(
                                            AddressFragment::class.java,
                                            arguments
                                        )
                                    }
                                } else {
                                    // A missing argument Bundle or key counts as false.
                                    val isQrScannedCart =
                                        arguments?.getBoolean("fromQrScan", false) ?: false
                                    if (isQrScannedCart && defaultData?.isQRScanOrderOn == true) {
                                        val arguments = bundleOf(
                                            "fromQrScan" to true,
                                            "isPages" to false,
                                            "showPayment" to true
                                        )
                                        requireActivity().replace(
                                            AddressFragment::class.java,
                                            arguments
                                        )
                                    } else {
                                        val arguments = bundleOf(
                                            "fromQrScan" to false,
                                            "isPages" to false,
                                            "showPayment" to true
                                        )
                                        requireActivity().replace(
                                            AddressFragment::class.java,
                                            arguments
                                        )
                                    }
                                }
                            }
                        } else {
                            (requireActivity() as HomeActivity).removeFragment(this)
                        }
                    }
                } else {
                    // The form is incomplete: the spinner is hidden and the user normally stays on
                    // this screen.
                    binding.progressBar.visibility = View.GONE
                    // The first empty field of the shown form tells what is missing.
                    utils.check_validation(binding, requireActivity(), isShipDifferent, loginData?.email ?: "")
                    // When the cached settings report isPlugin = true, an incomplete form is still
                    // treated as a successful save and the user is routed on; null settings or
                    // false keep the user here.
                    if (PreferenceCache
                            .getSettingsData(requireContext())?.isPlugin == true
                    ) {
                        ToastUtils.success(
                            requireContext(),
                            getString(R.string.address_updated),
                            Toast.LENGTH_SHORT
                        ).show()
                        // Same routing as the two copies above.
                        if (fromCart) {
                            if (defaultData?.isStoreVendor == true) {
                                requireActivity().redirectTo(
                                    gmaps::class.java,
                                    bundleOf(
                                        "fromDifferentFragment" to true
                                    ),
                                    flagActivityClearTop = true,
                                    shouldFinish = false
                                )
                            } else {
                                if (loginData?.isUserLoggedIn == false) {
                                    val cartManager = CartManager.getInstance()
                                    val qrCartModels =
                                        cartManager.getQRCartModels(context = requireContext())
                                    val shippingLat = PreferenceCache.Provider.getInstance()
                                        .getShippingLatitude(context = requireContext())

                                    if (qrCartModels.isNotEmpty()
                                        && defaultData?.isQRScanOrderOn == true
                                        && shippingLat?.isNotEmpty() == true
                                    ) {
                                        val arguments = bundleOf(
                                            "fromQrScan" to true,
                                            "isPages" to false,
                                            "showPayment" to true
                                        )
                                        requireActivity().replace(
                                            AddressFragment::class.java,
                                            arguments
                                        )
                                    } else {
                                        val arguments = bundleOf(
                                            "fromQrScan" to false,
                                            "isPages" to false,
                                            "showPayment" to true
                                        )
                                        requireActivity().replace(
                                            AddressFragment::class.java,
                                            arguments
                                        )
                                    }
                                } else {
                                    val isQrScannedCart =
                                        arguments?.getBoolean("fromQrScan", false) ?: false
                                    if (isQrScannedCart && defaultData?.isQRScanOrderOn == true) {
                                        val arguments = bundleOf(
                                            "fromQrScan" to true,
                                            "isPages" to false,
                                            "showPayment" to true
                                        )
                                        requireActivity().replace(
                                            AddressFragment::class.java,
                                            arguments
                                        )
                                    } else {
                                        val arguments = bundleOf(
                                            "fromQrScan" to false,
                                            "isPages" to false,
                                            "showPayment" to true
                                        )
                                        requireActivity().replace(
                                            AddressFragment::class.java,
                                            arguments
                                        )
                                    }
                                }
                            }
                        } else {
                            (requireActivity() as HomeActivity).removeFragment(this)
                        }
                    }
                }
            }
        }
        /*Shipping data*/
        isShipDifferent = PreferenceCache.Provider.getInstance().isSyncing
        // The form container is shown only when a separate shipping address is wanted; hidden
        // fields keep their text.
        if (isShipDifferent) {
            binding.clShippingFormParent.visibility = View.VISIBLE
            binding.ivShipDiffAddress.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_tick
                )
            )
        } else {
            binding.clShippingFormParent.visibility = View.GONE
            binding.ivShipDiffAddress.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.unchecked))
        }
        // Each tap flips the field and the persisted isSyncing flag together, so the next visit to
        // this screen restores the same choice.
        binding.ivShipDiffAddress.setOnClickListener {
            if (isShipDifferent) {
                isShipDifferent = false
                PreferenceCache.Provider.getInstance().isSyncing = false
                binding.ivShipDiffAddress.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.unchecked))
                binding.clShippingFormParent.visibility = View.GONE
            } else {
                isShipDifferent = true
                PreferenceCache.Provider.getInstance().isSyncing = true
                binding.ivShipDiffAddress.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_tick
                    )
                )
                binding.clShippingFormParent.visibility = View.VISIBLE
            }
        }
        // Must run before the prefill and before any save click; the cast throws
        // ClassCastException if the cache returns a list that is not an ArrayList.
        mainCountriesList =
            PreferenceCache
                .getAllCountries(requireContext()) as ArrayList<CountryDataItem>
        // The login state here comes from the "isLoggedIn" key in "CMS_SHARED_PREFERENCES", not
        // from loginData, so the two can disagree. Logged in: fields come from the cached user
        // profile's shipping block; otherwise from the guest address saved by the local-save
        // branch. If the chosen source returns null, the fields are left as they are.
        if (requireContext().getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            )?.getBoolean("isLoggedIn", false) == true
        ) {
            PreferenceCache
                .getUserProfileData(requireContext())?.shipping?.let { ship ->
                binding.etFirstName.setText(ship.first_name)
                binding.etLastName.setText(ship.last_name)
                binding.etCompany.setText(ship.company)
                binding.etAddressOne.setText(ship.address_1)
                binding.etAddressTwo.setText(ship.address_2)
                binding.etCity.setText(ship.city)
                binding.etPostal.setText(ship.postcode)
                // The stored country is a code, matched here ignoring case; if no country has that
                // code, both country and state fields stay blank.
                mainCountriesList.filter {
                    it.code.equals(
                        ship.country,
                        true
                    )
                }.firstOrNull()?.also { country ->
                    binding.tvCountry.setText(country.name)
                    // Passing the stored state code restores the state name and also fills the
                    // state dropdown for this country.
                    populateStates(country.name, ship.state.orEmpty())
                }
            }
        } else {
            PreferenceCache
                .getLocalShippingData(requireContext())?.let { ship ->
                binding.etFirstName.setText(ship.first_name)
                binding.etLastName.setText(ship.last_name)
                binding.etCompany.setText(ship.company)
                binding.etAddressOne.setText(ship.address_1)
                binding.etAddressTwo.setText(ship.address_2)
                binding.etCity.setText(ship.city)
                binding.etPostal.setText(ship.postcode)
                mainCountriesList.filter {
                    it.code.equals(
                        ship.country,
                        true
                    )
                }.firstOrNull()?.also { country ->
                    binding.tvCountry.setText(country.name)
                    // The TextWatcher on tvCountry is attached further down, so this prefill's
                    // setText does not fire it and clear the state just restored.
                    populateStates(country.name, ship.state.orEmpty())
                }
            }
        }
        // Setup shipping countries dropdown
        if (PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        // The dropdown lists only the shipping countries stored as JSON under
        // "shipping_countries", while all name-to-code lookups use mainCountriesList; a listed
        // country missing from that list saves an empty country code.
        val shippingCountriesStr = requireContext().getSharedPreferences(
            "CMS_SHARED_PREFERENCES",
            Context.MODE_PRIVATE
        ).getString("shipping_countries", "").toString()
        val gson = Gson()
        // An empty stored string yields an empty list instead of parsing, leaving the country
        // dropdown with no entries.
        val shippingCountries = if (shippingCountriesStr.isNotEmpty()) {
            gson.fromJson(
                shippingCountriesStr,
                CountryListType().type
            ) as List<CountryDataItem>
        } else {
            listOf()
        }
        val shippingCountriesAdapter = ArrayAdapter(
            requireContext(), R.layout.layout_item_dropdown,
            shippingCountries.map { it.name })
        binding.tvCountry.setAdapter(shippingCountriesAdapter)
        shippingCountriesAdapter.notifyDataSetChanged()
        // Unlike the state field, the country dropdown opens on every touch, even when its list is
        // empty; returning false keeps normal touch handling.
        binding.tvCountry.setOnTouchListener { _, _ ->
            binding.tvCountry.showDropDown()
            false
        }
        binding.tvCountry.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Runs on every edit, whether typed or picked from the dropdown. Passing an empty code
            // clears the state field and reloads its list, so a partly typed name such as "Ind"
            // leaves the state dropdown unchanged until a name matches exactly.
            override fun afterTextChanged(p0: Editable?) {
                val selectedCountryName = p0.toString()
                populateStates(selectedCountryName, "")
            }
        })
        // Bound to viewLifecycleOwner so the observer is removed when this view is destroyed; it
        // handles only results of the updateUserProfile call made by the logged-in save path.
        getViewModel().userProfile.observe(viewLifecycleOwner) { response ->
            when (response) {
                is NetworkResult.Success -> {
                    binding.progressBar.visibility = View.GONE
                    ToastUtils.success(
                        requireContext(),
                        getString(R.string.profile_update_success),
                        Toast.LENGTH_LONG
                    ).show()
                    if (PreferenceCache.instance == null) {
                        PreferenceCache.instance = PreferenceCache()
                    }
                    // The response is stored as JSON, and it is what the logged-in prefill reads
                    // as the profile's shipping block the next time this screen opens.
                    PreferenceCache.saveUserProfileData(
                        requireContext(),
                        Gson().toJson(response.value)
                    )
                    // Tells other screens sharing the activity-scoped view model that profile data
                    // changed, before this fragment removes itself.
                    viewModel.loadingState.value = true
                    (requireActivity() as HomeActivity).removeFragment(this)
                }

                is NetworkResult.Failure -> {
                    // On failure the user stays on the form with their input intact and can retry.
                    binding.progressBar.visibility = View.GONE
                    ToastUtils.error(
                        requireContext(),
                        response.errorBody?.message.toString()
                    ).show()
                }

                else -> {}
            }
        }
    }

    /**
     * NO_VALUE (0) is the second argument passed to showAdAndPerformAction by the save button.
     */
    companion object {
        const val NO_VALUE = 0
    }
}
