/*
 * Builds the checkout form. It reads cached store defaults and settings to decide which account
 * and shipping controls show, then asks the view model for the checkout field definitions and
 * inflates one row per field into the billing or shipping container. Every add…Field method
 * inflates its layout through inflateFieldLayout and fills the label from the field's custom data.
 * All of them except the heading report value changes through a per-field onChange callback.
 * Country and state rows share the view model's country data and its states stream, so a country
 * choice refreshes the state list. The trailing TextWatcher classes forward edited text to such
 * callbacks.
 */
package app.ui

import android.annotation.SuppressLint
import android.app.Application
import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import app.base.BaseFragment
import app.clicks2.ClickHandler
import app.network.ServiceLocator
import app.network.api.ApiService
import app.network.api.NetworkResult
import app.network.api.PreferenceCache
import app.repository.CheckoutFieldEditorPresenter
import com.appmysite.baselibrary.titlebar.TitleBarListener
import app.ui.listeners.CheckboxCheckedListener
import app.viewmodel.BillingFlagsViewModel
import app.viewmodel.CheckoutFieldsViewModel
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.peldeno.app220990.R
import com.peldeno.app220990.databinding.FragmentCheckoutFieldEditorBinding
import com.peldeno.app220990.network.models.checkoutFields.CheckoutFieldData
import com.peldeno.app220990.network.models.checkoutFields.CustomCheckoutField
import com.peldeno.app220990.network.models.checkoutFields.MultipleOptionData
import com.peldeno.app220990.network.models.defaultData.DefaultData
import com.peldeno.app220990.network.models.settings.SettingsData
import com.peldeno.app220990.ui.activities.HomeActivity
import kotlinx.coroutines.launch
import java.util.Calendar

/**
 * The fragment's view holds two containers, billing and shipping, which are filled at runtime from
 * the server's field lists. The public flags below are set during onViewCreated, and
 * countryAutoFill also changes when the country text changes.
 */
class CheckoutFieldsFragment :
    BaseFragment<CheckoutFieldsViewModel, FragmentCheckoutFieldEditorBinding, CheckoutFieldEditorPresenter>() {

    /**
     * Exposed as a plain Java field. onViewCreated sets it to true when the create-account or
     * update-account row is shown with its tick icon, and to false when those rows are hidden or
     * the create row shows unchecked.
     */
    @JvmField
    var updateAccountChecked = false
    /**
     * Scoped to the activity rather than this fragment, so completeState, set below, is shared
     * with anything else that uses the same activity's BillingFlagsViewModel.
     */
    private val viewModel: BillingFlagsViewModel by activityViewModels()
    lateinit var defaultData: DefaultData
    var settingsData: SettingsData? = null
    lateinit var checkoutFields: CheckoutFieldData
    /**
     * True only when the store's woocommerce_ship_to_destination setting equals "billing",
     * ignoring case. In that case the shipping container starts visible and ticked.
     */
    var shipToBilling: Boolean = false
    /**
     * Cleared when that setting is neither "shipping" nor "billing", or when reading it throws.
     * The whole shipping section is then hidden.
     */
    var shippingVisible: Boolean = true
    /**
     * Stays true until the country field's text changes after its watcher is attached. State rows
     * prefill from the profile while it is true and clear their text once it is false.
     */
    var countryAutoFill: Boolean = true

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentCheckoutFieldEditorBinding =
        FragmentCheckoutFieldEditorBinding.inflate(inflater, container, false)

    override fun getViewModelClass() = CheckoutFieldsViewModel::class.java
    override fun createRepository() =
        CheckoutFieldEditorPresenter(ServiceLocator.create(remoteDataSource) as ApiService)

    override fun provideApplication(): Application = requireActivity().application

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both caches must be read before anything below touches defaultData, since the lateinit
        // property would throw if accessed unset.
        defaultData = PreferenceCache.getDefaultData(requireContext())
        settingsData = PreferenceCache.getSettingsData(requireContext())

        getBinding().amsTitleBar.setTitleBarListener(object : TitleBarListener {
            override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
                (requireActivity() as HomeActivity).handleTitleBarAction(button, this@CheckoutFieldsFragment)
            }

            override fun onTitleClick() {
            }

            override fun onSearchTextChanged(text: String) {
            }

            override fun onRightButtonClick(button: AMSTitleBar.RightButton) {
            }

            override fun onSearchClose() {
            }
        })
        getBinding().amsButton.apply {
            setButtonText(getString(R.string.continue_))
            setOnClickListener(CheckoutClickListener(this@CheckoutFieldsFragment, 0))
        }

        var accountAutoGenerateValue = false
        var accountSignup = false
        var accountLoginFromCheckout = false

        // Only the exact value "yes" counts as on. Ids that are absent, or a null account_settings
        // list, leave the matching flag false.
        defaultData.account_settings?.forEach { account ->
            when (account.id) {
                "woocommerce_enable_checkout_login_reminder" -> accountAutoGenerateValue = account.value == "yes"
                "woocommerce_enable_guest_checkout" -> accountSignup = account.value == "yes"
                "woocommerce_enable_signup_and_login_from_checkout" -> accountLoginFromCheckout = account.value == "yes"
            }
        }

        // Which account options are offered on checkout follows from the store's account settings.
        val accountViewVisible: Boolean
        val createAccountChecked: Boolean
        val removeUpdateAccountOption: Boolean

        // The first two branches set the same values, so when signup and login-from-checkout are
        // both on the outcome does not depend on accountAutoGenerateValue. Example: accountSignup
        // false and accountLoginFromCheckout true takes the third branch, which hides the account
        // view but sets removeUpdateAccountOption.
        when {
            accountAutoGenerateValue && accountSignup && accountLoginFromCheckout -> {
                accountViewVisible = true
                createAccountChecked = true
                removeUpdateAccountOption = false
            }
            !accountAutoGenerateValue && accountSignup && accountLoginFromCheckout -> {
                accountViewVisible = true
                createAccountChecked = true
                removeUpdateAccountOption = false
            }
            !accountSignup && accountLoginFromCheckout -> {
                accountViewVisible = false
                createAccountChecked = true
                removeUpdateAccountOption = true
            }
            else -> {
                accountViewVisible = false
                createAccountChecked = false
                removeUpdateAccountOption = false
            }
        }

        // True only for a user who is not logged in and whose settings took the third branch
        // above. For example, a guest with accountSignup false and accountLoginFromCheckout true
        // gets true, and any logged-in user gets false.
        viewModel.completeState.value = !requireContext().getSharedPreferences(
            "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
        ).getBoolean("isLoggedIn", false) && removeUpdateAccountOption

        // Only a value of exactly 1 turns the toggle on. Any other number yields false.
        val showUpdateProfileToggle = defaultData
            .theme
            ?.app_settings
            ?.checkout_settings
            ?.show_update_profile_toogle_on_checkout
            ?.let { it == 1 }!!

        // Four cases follow. A logged-in user with the account view sees only the update row, and
        // only if the toggle is on. A guest with the account view sees the create row. Without the
        // account view, only a logged-in user with the toggle sees the update row. Otherwise both
        // rows stay hidden.
        if (accountViewVisible || showUpdateProfileToggle) {

            if (accountViewVisible) {
                // Logged-in users never see the create-account row. The update row appears ticked
                // only when the profile toggle is enabled.
                if (requireContext().getSharedPreferences(
                        "CMS_SHARED_PREFERENCES",
                        Context.MODE_PRIVATE
                    ).getBoolean("isLoggedIn", false)
                ) {

                    getBinding().clCreateAccount.visibility = View.GONE
                    getBinding().clUpdateAccount.visibility = View.GONE
                    updateAccountChecked = false

                    if (showUpdateProfileToggle) {
                        getBinding().clUpdateAccount.visibility = View.VISIBLE
                        updateAccountChecked = true
                        getBinding().ivUpdateAccount.setImageDrawable(
                            ContextCompat.getDrawable(requireContext(), R.drawable.ic_tick)
                        )
                    }

                } else {

                    // A guest sees the create-account row. Its initial tick and
                    // updateAccountChecked both follow createAccountChecked from the table above.
                    getBinding().clCreateAccount.visibility = View.VISIBLE
                    getBinding().clUpdateAccount.visibility = View.GONE

                    if (createAccountChecked) {
                        getBinding().ivCreateAccount.setImageDrawable(
                            ContextCompat.getDrawable(requireContext(), R.drawable.ic_tick)
                        )
                        updateAccountChecked = true
                    } else {
                        updateAccountChecked = false
                        getBinding().ivCreateAccount.setImageDrawable(
                            ContextCompat.getDrawable(requireContext(), R.drawable.unchecked)
                        )
                    }
                }

            } else {

                // Reached only when the update-profile toggle is on but the account view is not.
                // Guests then get no account row at all.
                if (!requireContext().getSharedPreferences(
                        "CMS_SHARED_PREFERENCES",
                        Context.MODE_PRIVATE
                    ).getBoolean("isLoggedIn", false)
                ) {

                    getBinding().clCreateAccount.visibility = View.GONE
                    getBinding().clUpdateAccount.visibility = View.GONE
                    updateAccountChecked = false

                } else {

                    getBinding().clCreateAccount.visibility = View.GONE
                    getBinding().clUpdateAccount.visibility = View.VISIBLE
                    updateAccountChecked = true
                    getBinding().ivUpdateAccount.setImageDrawable(
                        ContextCompat.getDrawable(requireContext(), R.drawable.ic_tick)
                    )
                }
            }

        } else {
            // Neither flag is set, so both rows stay hidden and updateAccountChecked keeps its
            // earlier value.
            getBinding().clCreateAccount.visibility = View.GONE
            getBinding().clUpdateAccount.visibility = View.GONE
        }

        getBinding().ivCreateAccount.setOnClickListener(ClickHandler(9, this))

        getBinding().ivUpdateAccount.setOnClickListener(CheckoutClickListener(this, 1))

        // "shipping" hides the shipping fields behind an unchecked toggle, and "billing" shows
        // them with a tick. Any other value hides the shipping label, container and toggle row
        // entirely. When the setting is absent nothing here changes.
        settingsData?.let { settingsData ->
            val char = settingsData.filter { it.id == "woocommerce_ship_to_destination" }

            if (char.isNotEmpty()) {
                try {
                    val value = char.first().value.toString()
                    if (value.equals("shipping", ignoreCase = true)) {
                        shipToBilling = false
                        getBinding().llContainerShipping.visibility = View.GONE
                        getBinding().ivShipDiffAddress.setImageDrawable(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.unchecked
                            )
                        )
                    } else if (value.equals("billing", ignoreCase = true)) {
                        shipToBilling = true
                        getBinding().llContainerShipping.visibility = View.VISIBLE
                        getBinding().ivShipDiffAddress.setImageDrawable(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.ic_tick
                            )
                        )
                    } else {
                        PreferenceCache.Provider.getInstance().isSearchActive = true
                        shippingVisible = false
                        getBinding().tvShippingLabel.visibility = View.GONE
                        getBinding().llContainerShipping.visibility = View.GONE
                        getBinding().clShipDiffAddress.visibility = View.GONE
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                    PreferenceCache.Provider.getInstance().isSearchActive = true
                    shippingVisible = false

                    getBinding().tvShippingLabel.visibility = View.GONE
                    getBinding().llContainerShipping.visibility = View.GONE
                    getBinding().clCreateAccount.visibility = View.GONE
                    getBinding().clUpdateAccount.visibility = View.GONE
                }
            }
        }

        getBinding().ivShipDiffAddress.setOnClickListener(CheckoutClickListener(this, 2))


        // The spinner stays visible until the observer below receives its first result, success or
        // not.
        getBinding().progressBar.visibility = View.VISIBLE

        val url = defaultData.api_version_info
            ?.api_ams_wc_get_checkout_fields
            ?.apiUrl!!

        val fieldsViewModel = getViewModel()
        // The request runs in the view model's scope. Its result arrives through the
        // checkoutFields LiveData observed next, which is bound to the view lifecycle so the
        // observer stops when the view is destroyed.
        fieldsViewModel.viewModelScope.launch { fieldsViewModel.getCheckoutFields(url) }

        getViewModel().checkoutFields.observe(viewLifecycleOwner) { result ->
            when (result) {
                is NetworkResult.Success -> {
                    getBinding().progressBar.visibility = View.GONE

                    // The definitions are cached before any rows are built, and the property holds
                    // the same object for later use in this fragment.
                    PreferenceCache.saveCheckoutFields(requireContext(), result.value)
                    this.checkoutFields = result.value

                    // Rows are appended in list order, billing first and then shipping, so the
                    // server's order is the on-screen order. Both "text" and "password" go to
                    // addTextField, which picks the keyboard from the field's own type. Any type
                    // not listed is skipped without a row.
                    checkoutFields.checkout_billing_fields?.forEach { field ->
                        when (field.type) {
                            "select" -> addSelectField(field, true, CheckoutFieldInputSetter(field))
                            "radio" -> addRadioField(field, true, CheckoutFieldInputSetter(field))
                            "multiselect" -> addMultiselectField(field, true, CheckoutFieldInputSetter(field))
                            "date" -> addDateField(field, true, CheckoutFieldInputSetter(field))
                            "checkbox" -> addCheckboxField(field, true, CheckoutFieldInputSetter(field))
                            "text" -> addTextField(field, true, CheckoutFieldInputSetter(field))
                            "password" -> addTextField(field, true, CheckoutFieldInputSetter(field))
                            "textarea" -> addTextAreaField(field, true, CheckoutFieldInputSetter(field))
                            "country" -> addCountryField(field, true, CheckoutFieldInputSetter(field))
                            "state" -> addStateField(field, true, CheckoutFieldInputSetter(field))
                            "heading" -> addHeadingField(field, true)
                        }
                    }
                    checkoutFields.checkout_shipping_fields?.forEach { field ->
                        when (field.type) {
                            "select" -> addSelectField(field, false, CheckoutFieldInputSetter(field))
                            "radio" -> addRadioField(field, false, CheckoutFieldInputSetter(field))
                            "multiselect" -> addMultiselectField(field, false, CheckoutFieldInputSetter(field))
                            "date" -> addDateField(field, false, CheckoutFieldInputSetter(field))
                            "checkbox" -> addCheckboxField(field, false, CheckoutFieldInputSetter(field))
                            "text" -> addTextField(field, false, CheckoutFieldInputSetter(field))
                            "password" -> addTextField(field, false, CheckoutFieldInputSetter(field))
                            "textarea" -> addTextAreaField(field, false, CheckoutFieldInputSetter(field))
                            "country" -> addCountryField(field, false, CheckoutFieldInputSetter(field))
                            "state" -> addStateField(field, false, CheckoutFieldInputSetter(field))
                            "heading" -> addHeadingField(field, false)
                        }
                    }
                    // Only a null list hides a section. An empty list leaves its label and empty
                    // container visible.
                    if (checkoutFields.checkout_billing_fields == null) {
                        getBinding().tvBillingLabel.visibility = View.GONE
                        getBinding().llContainerBilling.visibility = View.GONE
                    }
                    if (checkoutFields.checkout_shipping_fields == null) {
                        getBinding().tvShippingLabel.visibility = View.GONE
                        getBinding().llContainerShipping.visibility = View.GONE
                    }
                }

                else -> {
                    getBinding().progressBar.visibility = View.GONE
                }
            }
        }
    }

    /**
     * The checkbox label comes from the field's custom data. Check changes are passed to onChange
     * through CheckboxCheckedListener.
     */
    private fun addCheckboxField(
        field: CustomCheckoutField,
        billing: Boolean,
        onChange: (String) -> Unit
    ) {
        val view = inflateFieldLayout(R.layout.layout_custom_field_checkbox, billing)
        val checkbox = view.findViewById<CheckBox>(R.id.checkbox)!!
        checkbox.text = field.getCustomField(requireContext()).fieldName
        checkbox.setOnCheckedChangeListener(CheckboxCheckedListener(1, onChange))
    }

    /**
     * Builds a country autocomplete whose suggestions are the cached billing countries. It
     * prefills from the user's saved profile and pushes the states of the chosen country into the
     * view model's states stream, which state rows observe.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun addCountryField(
        field: CustomCheckoutField,
        billing: Boolean,
        onChange: (String) -> Unit
    ) {
        val view: View = inflateFieldLayout(R.layout.layout_custom_field_country, billing)
        val tvTitle = view.findViewById<TextInputLayout>(R.id.til_country)!!
        val countryInputField = view.findViewById<AutoCompleteTextView>(R.id.tv_country)!!

        val userDetails = PreferenceCache.getUserProfileData(requireContext())
        val customField = field.getCustomField(
            requireContext(), userDetails?.billing, userDetails?.shipping
        )
        tvTitle.hint = customField.fieldName

        val billingCountries = PreferenceCache.getBillingCountries(requireContext())

        // The saved value is a country code, matched ignoring case against all cached countries,
        // not only billing ones. The field shows the name, and onChange receives the name rather
        // than the code. An unknown code leaves the field empty.
        if (customField.fieldText.isNotEmpty()) {
            PreferenceCache.getAllCountries(requireContext()).find {
                it.code.equals(customField.fieldText, true)
            }?.let {
                countryInputField.setText(it.name)
                onChange(it.name)
                getViewModel().apply {
                    _countryData = Pair(billingCountries, it.name)
                    findStatesForCountry().first?.let { states.setValue(it) }
                }
            }
        }

        val countryList = billingCountries.map { country -> country.name }
        val countriesAdapter = ArrayAdapter<String>(
            requireContext(), R.layout.layout_item_dropdown, countryList
        )
        countryInputField.setAdapter(countriesAdapter)
        countriesAdapter.notifyDataSetChanged()
        countryInputField.setOnTouchListener(TouchListener(1, countryInputField))
        // The watcher is attached only after the prefill above, so the prefill's setText does not
        // clear countryAutoFill. Later edits, including typing a partial name, each recompute the
        // states.
        countryInputField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            // Every change, even one matching no country, updates the view model's country data
            // and clears countryAutoFill. States are republished only when findStatesForCountry
            // returns a non-null list.
            override fun afterTextChanged(s: Editable?) {
                countryAutoFill = false
                val countryName = s.toString()

                getViewModel().apply {
                    _countryData = Pair(billingCountries, countryName)
                    findStatesForCountry().first?.let { states.setValue(it) }
                }

                onChange(s.toString())
            }
        })
    }

    /**
     * Builds a read-only date row whose value comes only from the picker, in the day-month-year
     * form produced by showDatePicker.
     */
    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    private fun addDateField(
        field: CustomCheckoutField,
        billing: Boolean,
        onChange: (String) -> Unit
    ) {
        val view = inflateFieldLayout(R.layout.layout_custom_field_dateview, billing)
        val tvLabel = view.findViewById<TextInputLayout>(R.id.til_label)!!
        val tvValue = view.findViewById<TextInputEditText>(R.id.et_value)!!
        tvLabel.hint = field.getCustomField(requireContext()).fieldName
        // TYPE_NULL stops the soft keyboard from editing the text, so the picker callback is the
        // only path that sets the value and calls onChange.
        tvValue.inputType = InputType.TYPE_NULL
        tvValue.setOnClickListener {
            if (it.windowToken != null) {
                (activity as AppCompatActivity).currentFocus?.windowToken?.let { token ->
                    (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                        token,
                        InputMethodManager.HIDE_NOT_ALWAYS
                    )
                }
            }
            showDatePicker {
                tvValue.setText(it)
                onChange(it)
            }
        }
        // On a focusable field the first tap usually gives focus instead of a click, so this
        // listener opens the picker for that tap. The click listener above covers taps made while
        // the field already has focus.
        tvValue.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (v.windowToken != null && hasFocus) {
                (activity as AppCompatActivity).currentFocus?.windowToken?.let { token ->
                    (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                        token,
                        InputMethodManager.HIDE_NOT_ALWAYS
                    )
                }
            }
            if (hasFocus) {
                showDatePicker {
                    tvValue.setText(it)
                    onChange(it)
                }
            }
        }
    }

    /**
     * The dropdown lists the field's options, or nothing when options is null. The selected item
     * reaches onChange through ItemClickListener.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun addSelectField(
        field: CustomCheckoutField,
        billing: Boolean,
        onChange: (String) -> Unit
    ) {
        val view = inflateFieldLayout(R.layout.layout_custom_field_dropdown, billing)
        val tvLabel = view.findViewById<AutoCompleteTextView>(R.id.tv_value)!!
        tvLabel.hint = field.getCustomField(requireContext()).fieldName
        val dropdownList = field.options ?: arrayListOf()
        val adapter = ArrayAdapter(requireContext(), R.layout.layout_item_dropdown, dropdownList)
        tvLabel.onItemClickListener = ItemClickListener(1, onChange)
        tvLabel.setAdapter(adapter)
        adapter.notifyDataSetChanged()
        tvLabel.setOnTouchListener(TouchListener(2, tvLabel))
    }


    /**
     * A heading only shows the field name in the chosen section and produces no value, so it takes
     * no onChange.
     */
    private fun addHeadingField(
        field: CustomCheckoutField,
        billing: Boolean
    ) {
        val view = inflateFieldLayout(R.layout.layout_custom_field_heading, billing)
        val tvHeading = view.findViewById<TextView>(R.id.tv_heading)!!
        tvHeading.text = field.getCustomField(requireContext()).fieldName


    }

    /**
     * Inflates with attachToRoot false so the layout params come from the container, then appends
     * the row by hand. Rows therefore appear in call order, and the returned view lets the caller
     * look up its child widgets.
     */
    private fun inflateFieldLayout(id: Int, billing: Boolean): View {
        val container = if (billing) getBinding().llContainerBilling else getBinding().llContainerShipping
        val view = layoutInflater.inflate(id, container, false)
        container.addView(view)
        return view
    }


    /**
     * Every option starts unselected, wrapped as MultipleOptionData(option, false). A null options
     * list yields an empty selection list.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun addMultiselectField(
        field: CustomCheckoutField,
        billing: Boolean,
        onChange: (String) -> Unit
    ) {
        val view = inflateFieldLayout(R.layout.layout_custom_field_multiselect, billing)
        val tvTitle = view.findViewById<TextInputLayout>(R.id.til_label)!!
        val tvValue = view.findViewById<EditText>(R.id.et_value)!!
        tvTitle.hint = field.getCustomField(requireContext()).fieldName
        val items = (field.options ?: arrayListOf()).map { MultipleOptionData(it, false) }
        tvValue.setOnClickListener(
            MultiSelectClickListener(
                tvValue,
                items,
                this,
                onChange,
                1
            )
        )
    }

    /**
     * One RadioButton is created per option. A null options list leaves the group empty and no
     * checked listener is attached.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun addRadioField(
        field: CustomCheckoutField,
        billing: Boolean,
        onChange: (String) -> Unit
    ) {
        val view = inflateFieldLayout(R.layout.layout_custom_field_radio, billing)
        val tvLabel = view.findViewById<TextView>(R.id.tv_label)!!
        val radioButtons = view.findViewById<RadioGroup>(R.id.radio_group)!!

        tvLabel.text = field.getCustomField(requireContext()).fieldName
        val options = field.options
        options?.also {
            it.forEach { option ->
                val newRadioButton = RadioButton(requireContext())
                // A generated id gives each button a distinct id, which RadioGroup needs to track
                // which button is checked.
                newRadioButton.id = View.generateViewId()
                newRadioButton.layoutParams = RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT
                )
                newRadioButton.text = option
                newRadioButton.textSize = 13.0f
                // Right-to-left layout direction places the radio circle after the option text.
                newRadioButton.layoutDirection = View.LAYOUT_DIRECTION_RTL
                radioButtons.addView(newRadioButton)
            }
            radioButtons.setOnCheckedChangeListener(AdditionalFieldsFragment.RadioCheckedListener(onChange, it))
        }
    }

    /**
     * The state autocomplete starts with the states for the view model's current country data.
     * addCountryField sets that data just before its own findStatesForCountry call, so a state row
     * built before any country row reaches this call without it.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun addStateField(
        field: CustomCheckoutField,
        billing: Boolean,
        onChange: (String) -> Unit
    ) {
        val view: View = inflateFieldLayout(R.layout.layout_custom_field_country, billing)
        val tvTitle = view.findViewById<TextInputLayout>(R.id.til_country)!!
        val tvCountry = view.findViewById<AutoCompleteTextView>(R.id.tv_country)!!
        val userDetails = PreferenceCache.getUserProfileData(requireContext())
        val customField = field.getCustomField(
            requireContext(),
            userDetails?.billing,
            userDetails?.shipping
        )
        tvTitle.hint = customField.fieldName
        // The initial list may be null, and the adapter then starts empty. The same snapshot is
        // what the observer below searches when it prefills.
        val states = getViewModel().findStatesForCountry().first
        states.let {
            val countryList = it?.map { state -> state.name } ?: arrayListOf()
            val stateAdapter =
                ArrayAdapter<String>(requireContext(), R.layout.layout_item_dropdown, countryList)
            tvCountry.setAdapter(stateAdapter)
            stateAdapter.notifyDataSetChanged()
            // On each new states list, the row prefills only while countryAutoFill is true. It
            // matches the profile's state code, ignoring case, against the initial snapshot and
            // sends the matched name to onChange. Once the country text has changed, the text is
            // cleared instead. Either way the suggestions are rebuilt from the list just emitted.
            getViewModel().states.observe(viewLifecycleOwner, {
                if (countryAutoFill) {
                    states?.let {
                        val findState = it.filter { state ->
                            state.code.equals(
                                customField.fieldText,
                                true
                            )
                        }
                        if (findState.isNotEmpty()) {
                            tvCountry.setText(findState.first().name)
                            onChange(findState.first().name)
                        }
                    }
                } else {
                    tvCountry.setText("")
                }
                val countryList = it?.map { state -> state.name } ?: arrayListOf()
                val countryAdapter = ArrayAdapter<String>(
                    requireContext(),
                    R.layout.layout_item_dropdown,
                    countryList
                )
                tvCountry.setAdapter(countryAdapter)
                countryAdapter.notifyDataSetChanged()
            })
            // Every text change, including the setText calls above, is reported through onChange.
            tvCountry.addTextChangedListener(SimpleTextWatcher(onChange))
            tvCountry.setOnTouchListener(TouchListener(3, tvCountry))
        }
    }

    private fun addTextAreaField(
        field: CustomCheckoutField,
        billing: Boolean,
        onChange: (String) -> Unit
    ) {
        val view = inflateFieldLayout(R.layout.layout_custom_field_textarea, billing)
        val tvLabel = view.findViewById<TextView>(R.id.tv_label)!!
        val tvValue = view.findViewById<EditText>(R.id.et_value)!!

        tvLabel.text = field.getCustomField(requireContext()).fieldName
        tvValue.hint = field.placeholder
        tvValue.addTextChangedListener(NullSafeTextWatcher(onChange))
    }

    /**
     * Logged-in users get values prefilled from their saved billing and shipping profile, while
     * guests get the field built without profile data.
     */
    private fun addTextField(
        field: CustomCheckoutField,
        billing: Boolean,
        onChange: (String) -> Unit
    ) {
        val view = inflateFieldLayout(R.layout.layout_custom_field_textview, billing)
        val tvLabel = view.findViewById<TextInputLayout>(R.id.til_label)!!
        val tvValue = view.findViewById<TextInputEditText>(R.id.et_value)!!
        val customField =
            if (requireContext().getSharedPreferences(
                    "CMS_SHARED_PREFERENCES",
                    Context.MODE_PRIVATE
                ).getBoolean("isLoggedIn", false)
            ) {
                val userDetails = PreferenceCache.getUserProfileData(requireContext())
                field.getCustomField(requireContext(), userDetails?.billing, userDetails?.shipping)
            } else {
                field.getCustomField(requireContext())
            }
        tvLabel.hint = customField.fieldName
        // onChange is called explicitly here because the watcher is attached only at the end of
        // the method. Otherwise the prefilled value would never be reported unless the user edited
        // it.
        if (customField.fieldText.isNotEmpty()) {
            tvValue.setText(customField.fieldText)
            onChange(customField.fieldText)
        }
        // "number" uses the phone keypad. "password" sets the text class and password variation, with the
        // transformation method masking the text. Every other type is plain multi-line text.
        when (customField.fieldType) {
            "number" -> tvValue.inputType = InputType.TYPE_CLASS_PHONE
            "password" -> {
                tvValue.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                tvValue.transformationMethod = PasswordTransformationMethod()
            }
            "email" -> tvValue.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            else -> tvValue.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        }
        tvValue.addTextChangedListener(ValueTextWatcher(onChange))
    }

    /**
     * Opens a picker set to today's date. The callback receives day-month-year with no zero
     * padding, and the month is shifted from Calendar's zero-based value. For example, day 7 of
     * month index 0 gives "7-1-" followed by the year.
     */
    fun showDatePicker(callback: (String) -> Unit) {
        val c = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)

        val dpd = DatePickerDialog(
            requireContext(), { _, year, month, dayOfMonth ->
                callback("$dayOfMonth-${month + 1}-$year")
            }, year, month, day
        )
        dpd.show()
    }

    companion object {
        const val INITIAL_INDEX = 0
    }
}

/**
 * Forwards the final text after each change. A null Editable reaches onChange as the string
 * "null", because Kotlin's toString on a null receiver returns that.
 */
class SimpleTextWatcher(private val onChange: (String) -> Unit) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        onChange(s.toString())
    }
}

/**
 * Forwards the final text after each change and skips the call entirely when the Editable is null.
 */
class NullSafeTextWatcher(private val onChange: (String) -> Unit) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        if (s != null) {
            onChange(s.toString())
        }
    }
}

/**
 * Behaves the same as NullSafeTextWatcher: it reports the text after each change and skips null
 * Editables.
 */
class ValueTextWatcher(private val onChange: (String) -> Unit) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        if (s != null) {
            onChange(s.toString())
        }
    }
}
