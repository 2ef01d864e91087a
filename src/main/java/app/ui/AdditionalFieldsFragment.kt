/*
 * Builds the extra checkout fields form at runtime from a field list stored as JSON in shared
 * preferences, and sends each entered value to the activity-scoped CartViewModel through
 * updateNote together with its field. When no field list is stored, only a single order comments
 * box is shown. The continue button calls sendOrder. A guest goes straight to continueCheckout. A
 * signed-in user first requests auth cookies, and the cookiesState observer stores them and then
 * calls continueCheckout. continueCheckout picks the next screen from PriceFormatter.skipShipping,
 * which loadingLive sets, and from amount, which totalLive sets. Results for login and profile
 * updates come back through LiveData observers, and each ends by calling sendOrder again.
 */
package app.ui

import androidx.lifecycle.ViewModel
import android.app.Application
import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.edit
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LifecycleOwner

import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.peldeno.app220990.R
import com.peldeno.app220990.databinding.FragmentAdditionalFieldBinding
import com.peldeno.app220990.network.models.checkoutFields.CheckoutFieldData
import com.peldeno.app220990.network.models.checkoutFields.CustomCheckoutField
import com.peldeno.app220990.network.models.checkoutFields.MultipleOptionData
import com.peldeno.app220990.network.models.defaultData.DefaultData
import com.peldeno.app220990.network.models.login.LoginData
import com.peldeno.app220990.ui.activities.HomeActivity

import java.util.Calendar

import app.base.BaseFragment
import app.repository.AdditionalFieldRepository
import app.network.api.ApiService
import app.network.api.NetworkResult
import app.network.api.PreferenceCache
import app.viewmodel.AuthViewModel
import app.viewmodel.BillingFlagsViewModel
import app.viewmodel.CartViewModel
import com.appmysite.baselibrary.titlebar.TitleBarListener
import app.network.ServiceLocator
import app.utils.PriceFormatter
import app.utils.ToastUtils

class AdditionalFieldsFragment : BaseFragment<AuthViewModel, FragmentAdditionalFieldBinding, AdditionalFieldRepository>() {

    /**
     * Each of these three flags mirrors one LiveData of profileViewModel, in order: successState,
     * errorState and completeState. The observers in onViewCreated set them.
     */
    var isTextValid = false
    var isDateValid = false
    var isOptionValid = false
    /**
     * Order total copied from fieldsViewModel.totalLive. When shipping is skipped, an exact 0f
     * sends the user straight to PaymentsFragment instead of payment method selection.
     */
    var amount = 0f
    /**
     * Assigned at the start of onViewCreated. sendOrder and fetchUserProfile read it, so neither
     * may run before the view exists.
     */
    lateinit var defaultData: DefaultData
    /**
     * Null means a guest checkout. A successful loginState result replaces it and also saves it.
     */
    private var loginData: LoginData? = null
    /**
     * Stays null when no JSON is stored under checkout_fields_data, and then the single order
     * comments box is shown instead of the dynamic fields.
     */
    private var checkoutFieldData: CheckoutFieldData? = null
    /**
     * Both view models are scoped to the host activity, so other checkout fragments of that
     * activity see the same instances and the values collected here.
     */
    val profileViewModel: BillingFlagsViewModel by activityViewModels()
    val fieldsViewModel: CartViewModel by activityViewModels()


    override fun getViewModelClass(): Class<AuthViewModel> =
        AuthViewModel::class.java

    override fun provideApplication(): Application {
        return requireActivity().application
    }

    override fun createRepository(): AdditionalFieldRepository {
        // The created service is cast to ApiService, so a service of any other type would throw
        // ClassCastException here.
        val apiService = ServiceLocator.create(remoteDataSource) as ApiService
        return AdditionalFieldRepository(apiService)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentAdditionalFieldBinding =
        FragmentAdditionalFieldBinding.inflate(inflater, container, false)


    /**
     * Adds a custom field view (layout) dynamically to the container.
     */
    private fun addFieldView(layoutRes: Int): View {
        // Inflating with attachToRoot false and then calling addView keeps the returned view as
        // the field root. Fields therefore appear in the order they are appended, which is the
        // order of checkout_additional_fields.
        val view = layoutInflater.inflate(layoutRes, binding.llContainer, false)
        binding.llContainer.addView(view)
        return view
    }


    /**
     * Shared by the text and password field types. The keyboard and masking are chosen from the
     * type that getCustomField reports, not from field.type. updateUserData receives the whole
     * current text after every edit.
     */
    private fun addTextField(
        field: CustomCheckoutField,
        updateUserData: (String) -> Unit
    ) {
        val view = addFieldView(R.layout.layout_custom_field_textview)
        val til = view.findViewById<TextInputLayout>(R.id.til_label)!!
        val et = view.findViewById<TextInputEditText>(R.id.et_value)!!

        val data = field.getCustomField(requireContext())
        til.hint = data.fieldName

        // For example, a field typed "number" gets the phone keypad, which also allows symbols
        // such as + and #. Any unlisted type falls back to multi-line plain text.
        when (data.fieldType) {
            "email" -> {
                et.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            }

            "number" -> {
                et.inputType = InputType.TYPE_CLASS_PHONE
            }

            "password" -> {
                et.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                // The input type alone does not hide the characters, so this transformation masks
                // them as dots.
                et.transformationMethod = PasswordTransformationMethod()
            }

            else -> et.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        }

        et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Runs on every change, including deletions, and always passes the complete text
                // rather than only the changed part.
                s?.let { updateUserData.invoke(it.toString()) }
            }

            override fun beforeTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })
    }

    /**
     * Opens on the current day. The dialog reports the month zero-based, hence the +1, and nothing
     * is zero-padded. Picking day 5 of month index 2 therefore gives a string ending in "-3-5".
     */
    fun showDatePicker(onDateSelected: (String) -> Unit) {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val datePicker = DatePickerDialog(
            requireContext(), { _, y, m, d ->
                onDateSelected("$y-${m + 1}-$d") // Format date
            },
            year, month, day
        )
        datePicker.show()
    }


    /** The multi-select field's list of options, in a dialog; the choice goes into et and to onSelected. */
    private fun showAlertDialog(et: EditText, options: List<MultipleOptionData>, onSelected: (String) -> Unit) =
        MultiSelectClickListener(et, options, this, onSelected, 0).onClick(et)

    // ---- Listeners ----
    class RadioCheckedListener(
        private val saveUserData: (String) -> Unit,
        private val options: List<String>
    ) : RadioGroup.OnCheckedChangeListener {
        // Turns the checked id into the button's child position and uses that position as the
        // index into options. This only works because the buttons are added to the group in the
        // same order as options, with no other children. Any index outside options, such as -1
        // when no child matches, is ignored.
        override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
            val index = group.indexOfChild(group.findViewById(checkedId))
            if (index in options.indices) {
                saveUserData.invoke(options[index])
            }
        }
    }

    /** Goes on to the next checkout step: a guest at once, a signed-in customer once the session cookies are kept. */
    private fun continueCheckout() {
        // skipShipping is a shared static flag that the loadingLive observer writes. When it is
        // false, the user always goes through shipping method selection, whatever the amount.
        if(PriceFormatter.skipShipping){
            // Exact float comparison: only a total of exactly zero skips choosing a payment
            // method, and the order is passed on with status "processing".
            if(amount == 0f){
                val bundle = Bundle()
                bundle.putString("order_status", "processing")
                val transactionFragment = PaymentsFragment().apply {
                    arguments = bundle
                }
                navigateTo(transactionFragment)

            }else{
                navigateTo(PaymentMethodFragment())
            }

        }else{
            navigateTo(ShippingMethodFragment())
        }
    }

    private fun sendOrder() {
        // A guest has no session to refresh and goes straight on.
        if (loginData == null) continueCheckout()
        // For a signed-in user, the cookie request runs through the view model, and the result
        // arrives in the cookiesState observer, which moves on only on success. The header value
        // joins token_type and access_token with a space, for example "Bearer abc". url!! throws
        // if the default data has no cookie endpoint.
        loginData?.let { login ->
            val url = defaultData.api_version_info?.api_ams_wc_get_user_auth_cookies?.apiUrl
            val token = "${login.token_type} ${login.access_token}"
            viewModel.getUserAuthCookies(url!!, token)
        }
    }

    /**
     * Does nothing for a guest. For a signed-in user, it shows the progress bar and sends the
     * locally stored billing and shipping data as a profile update. The updateProfileState
     * observer hides the bar and calls sendOrder.
     */
    fun fetchUserProfile() {
        loginData?.let { login ->
            binding.progressBar.visibility = View.VISIBLE
            val url = defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl
            val token = "${login.token_type} ${login.access_token}"
            // Keys are added only for the parts stored locally, so the map can be empty when
            // neither billing nor shipping data exists.
            val map = HashMap<String, Any>().apply {
                val billing = PreferenceCache.getLocalBillingData(requireContext())
                if (billing != null) {
                    put("billing", billing)
                }
                val shipping = PreferenceCache.getLocalShippingData(requireContext())
                if (shipping != null) {
                    put("shipping", shipping)
                }
            }
            viewModel.updateUserProfile(url!!, token, map)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loaded before anything else, because the click handler and the observers below depend on
        // both values.
        defaultData = PreferenceCache.getDefaultData(requireContext())
        loginData = PreferenceCache.getLoginData(requireContext())
        binding.amsTitleBar.setTitleBarHeading(getString(R.string.addTxt))
        // Handle back navigation
        binding.amsTitleBar.setTitleBarListener(object : TitleBarListener {
            override fun onTitleClick() {}

            override fun onSearchTextChanged(text: String) {}

            override fun onLeftButtonClick(ab: AMSTitleBar.LeftButton) {
                (requireActivity() as HomeActivity).handleTitleBarAction(ab, this@AdditionalFieldsFragment)
            }

            override fun onRightButtonClick(button: AMSTitleBar.RightButton) {}

            override fun onSearchClose() {}
        })
        // When the key is missing, the default empty string leads to a null checkoutFieldData
        // instead of a Gson parse.
        val jsonString = requireContext().getSharedPreferences(
            "CMS_SHARED_PREFERENCES",
            Context.MODE_PRIVATE
        ).getString("checkout_fields_data", "").toString()
        checkoutFieldData = if(jsonString.isEmpty()) null else Gson().fromJson(jsonString,CheckoutFieldData::class.java)
        // Fallback when there is no field list: the dynamic container is hidden and only the order
        // comments box is shown.
        if (checkoutFieldData?.checkout_additional_fields == null) {
            binding.llContainer.visibility = View.GONE
            binding.layoutCustomFieldTextArea.llTextAreaParent.visibility = View.VISIBLE
            binding.layoutCustomFieldTextArea.tvLabel.text = getString(R.string.order_comments)
            binding.layoutCustomFieldTextArea.etValue.hint = getString(R.string.extra_order_comments)
            // What is typed here is the order's note, as the store's own order comments field.
            binding.layoutCustomFieldTextArea.etValue.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // The comment is stored under a synthetic textarea field named
                    // CartViewModel.ORDER_COMMENTS, so it goes through the same updateNote path as
                    // the dynamic fields.
                    fieldsViewModel.updateNote(CustomCheckoutField(name = CartViewModel.ORDER_COMMENTS, type = "textarea"), s.toString())
                }

                override fun beforeTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                override fun onTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            })

        } else {
            // Adds one view per field in list order. A type the when does not match adds no view
            // and collects no value.
            checkoutFieldData?.checkout_additional_fields?.let { additionalFields ->
                binding.llContainer.visibility = View.VISIBLE
                binding.layoutCustomFieldTextArea.llTextAreaParent.visibility = View.GONE
                additionalFields.forEach { field ->
                    when (field.type) {
                        "heading" -> {
                            // A heading only shows the field name and has no input, so nothing is
                            // reported for it.
                            val v = addFieldView(R.layout.layout_custom_field_heading)
                            val tvHeading = v.findViewById<TextView>(R.id.tv_heading)!!
                            tvHeading.text = field.getCustomField(requireContext()).fieldName
                        }

                        "text" -> {
                                addTextField(field) {
                                    fieldsViewModel.updateNote(field,it)
                                }

                        }

                        "password" -> {
                                addTextField(field) {
                                    fieldsViewModel.updateNote(field,it)
                                }

                        }

                        "checkbox" -> {
                            // The checked state is sent as the text "true" or "false" each time it
                            // changes.
                            val onCheckedChange: (Boolean) -> Unit = {
                                fieldsViewModel.updateNote(field, it.toString())
                            }
                            val checkBox = addFieldView(R.layout.layout_custom_field_checkbox)
                                .findViewById<CheckBox>(R.id.checkbox)!!
                            checkBox.text = field.getCustomField(requireContext()).fieldName
                            checkBox.setOnCheckedChangeListener { _, isChecked ->
                                onCheckedChange(isChecked)
                            }
                        }

                        "textarea" -> {
                            // The label comes from getCustomField, while the hint comes straight
                            // from field.placeholder.
                            val onTextChanged: (String) -> Unit = {
                                fieldsViewModel.updateNote(field, it)
                            }
                            val v = addFieldView(R.layout.layout_custom_field_textarea)
                            val tv = v.findViewById<TextView>(R.id.tv_label)!!
                            val et = v.findViewById<EditText>(R.id.et_value)!!
                            tv.text = field.getCustomField(requireContext()).fieldName
                            et.hint = field.placeholder
                                et.addTextChangedListener(object : TextWatcher {
                                    override fun afterTextChanged(s: Editable?) {
                                        s?.let { onTextChanged.invoke(it.toString()) }
                                    }

                                    override fun beforeTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                                    override fun onTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                                })
                        }

                        "date" -> {
                            val onDateSelected: (String) -> Unit = {
                                fieldsViewModel.updateNote(field, it)
                            }
                            val v = addFieldView(R.layout.layout_custom_field_dateview)
                            val til = v.findViewById<TextInputLayout>(R.id.til_label)!!
                            val et = v.findViewById<TextInputEditText>(R.id.et_value)!!
                            val data = field.getCustomField(requireContext())
                            til.hint = data.fieldName
                            // With TYPE_NULL no keyboard appears, so the value can only come from
                            // the date picker. The picked date is written into the box and also
                            // reported.
                            et.inputType = InputType.TYPE_NULL  // Prevents manual typing
                            et.setOnClickListener {
                                showDatePicker { date ->
                                    et.setText(date)
                                    onDateSelected(date)
                                }
                            }
                            // The first tap on an unfocused box gives it focus without firing a
                            // click, so this listener opens the picker on that tap. The click
                            // listener covers later taps while the box keeps focus.
                            et.setOnFocusChangeListener { _, hasFocus ->
                                if (hasFocus) {
                                    showDatePicker { date ->
                                        et.setText(date)
                                        onDateSelected(date)
                                    }
                                }
                            }
                        }
                        "radio" -> {
                            // When field.options is null, the group gets no buttons and no
                            // listener, so no value is ever reported.
                            val onOptionSelected: (String) -> Unit = {
                                fieldsViewModel.updateNote(field, it)
                            }
                            val v = addFieldView(R.layout.layout_custom_field_radio)
                            val tv = v.findViewById<TextView>(R.id.tv_label)!!
                            val radioGroup = v.findViewById<RadioGroup>(R.id.radio_group)!!
                            val data = field.getCustomField(requireContext())
                            tv.text = data.fieldName
                            val options = field.options
                            if (options != null) {
                                options.forEach { option ->
                                    val radioButton = RadioButton(requireContext()).apply {
                                        // Each button needs its own id, so the RadioGroup can keep
                                        // exactly one checked and pass that id to
                                        // RadioCheckedListener.
                                        id = View.generateViewId()
                                        layoutParams = RadioGroup.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT
                                        )
                                        text = option
                                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                                        // Forces right-to-left layout on every button, whatever
                                        // the device locale.
                                        layoutDirection = View.LAYOUT_DIRECTION_RTL
                                    }

                                    radioGroup.addView(radioButton)

                                }
                                radioGroup.setOnCheckedChangeListener(
                                    RadioCheckedListener(
                                        onOptionSelected,
                                        options
                                    )
                                )
                            }
                        }

                        "select" -> {
                            // An AutoCompleteTextView stands in for a spinner. A null options list
                            // gives an empty dropdown.
                            val onOptionSelected: (String) -> Unit = {
                                fieldsViewModel.updateNote(field, it)
                            }
                            val spinner = addFieldView(R.layout.layout_custom_field_dropdown)
                                .findViewById<AutoCompleteTextView>(R.id.tv_value)!!
                            spinner.hint = field.getCustomField(requireContext()).fieldName
                            val options = field.options ?: ArrayList()
                            val adapter: ArrayAdapter<String> = ArrayAdapter(
                                requireContext(),
                                R.layout.layout_item_dropdown,
                                options
                            )
                            // The reported value is the text of the clicked item, taken from the
                            // adapter at that position.
                            spinner.setOnItemClickListener { parent, _, position, _ ->
                                onOptionSelected(parent.getItemAtPosition(position).toString())
                            }
                            spinner.setAdapter(adapter)
                            adapter.notifyDataSetChanged()
                            // Shows the full list on any touch. Returning false lets the view go
                            // on with its normal touch handling.
                            spinner.setOnTouchListener { _, _ ->
                                spinner.showDropDown()
                                false
                            }
                        }
                        "multiselect" -> {
                            // Every option starts unchecked. The list is built once per field and
                            // passed again on every click, and the dialog reports the chosen value
                            // through onOptionsSelected.
                            val onOptionsSelected: (String) -> Unit = {
                                fieldsViewModel.updateNote(field, it)
                            }
                            val v = addFieldView(R.layout.layout_custom_field_multiselect)
                            val til = v.findViewById<TextInputLayout>(R.id.til_label)!!
                            val et = v.findViewById<EditText>(R.id.et_value)!!
                            til.hint = field.getCustomField(requireContext()).fieldName
                            val options = field.options ?: arrayListOf()
                            val checkedOptions = options.map { MultipleOptionData(it, false) }
                            et.setOnClickListener {
                                showAlertDialog(et, checkedOptions, onOptionsSelected)
                            }
                        }
                    }

                }
            }
        }

        // These three observers copy the shared flags into the fields above while the view exists.
        profileViewModel.successState.observe(viewLifecycleOwner) { success ->
            isTextValid = success
        }

        profileViewModel.errorState.observe(viewLifecycleOwner) { error ->
            isDateValid = error
        }

        profileViewModel.completeState.observe(viewLifecycleOwner) { isValid ->
            isOptionValid = isValid
        }

        binding.amsButton.setButtonText(getString(R.string.continue_))
        // Each press starts sendOrder, whether or not any field has been filled in.
        binding.amsButton.setOnClickListener {
                sendOrder()
        }

        // Observed with the activity as owner, so the shared skip flag keeps updating for as long
        // as the activity lives, even after this view is gone.
        fieldsViewModel.loadingLive.observe(activity as LifecycleOwner) {
            PriceFormatter.skipShipping = it
        }

        // On success, the new login is kept in memory and in preferences, the shared loading flag
        // is set, and isLoggedIn is stored. fetchUserProfile then pushes the local billing and
        // shipping data. A failure only shows a toast.
        viewModel.loginState.observe(viewLifecycleOwner) { result ->
            binding.progressBar.visibility = View.GONE
            when (result) {
                is NetworkResult.Success -> {
                    loginData = result.value
                    PreferenceCache.saveLoginData(
                        requireContext(),
                        Gson().toJson(loginData)
                    )
                    profileViewModel.loadingState.value = true
                    // Save logged-in state
                    val pref = requireContext().getSharedPreferences(
                        "CMS_SHARED_PREFERENCES",
                        Context.MODE_PRIVATE
                    )
                    pref.edit {
                        putBoolean("isLoggedIn", true)
                    }
                    fetchUserProfile()
                }

                is NetworkResult.Failure -> {
                    ToastUtils.makeToast(requireContext(), (result.errorBody?.message.toString()))
                        .show()
                }
            }
        }

        // On success, the profile is saved, the two locally stored address entries are removed,
        // and sendOrder goes on with the checkout. A failure only shows a toast.
        viewModel.profileState.observe(viewLifecycleOwner) { result ->
            binding.progressBar.visibility = View.GONE
            when (result) {
                is NetworkResult.Success -> {
                    PreferenceCache.saveUserProfileData(
                        requireContext(),
                        Gson().toJson(result.value)
                    )
                    profileViewModel.loadingState.value = true
                    // Remove locally stored billing and shipping data from SharedPreferences
                    val prefs = requireContext().getSharedPreferences(
                        "CMS_SHARED_PREFERENCES",
                        Context.MODE_PRIVATE
                    )
                    // Removed only after the profile has been saved, so the stored addresses are
                    // dropped only once the profile has been received.
                    prefs.edit().remove("local_billing_data").apply()
                    prefs.edit().remove("local_shipping_data").apply()

                    sendOrder()
                }

                is NetworkResult.Failure -> {
                    ToastUtils.makeToast(requireContext(), (result.errorBody?.message.toString()))
                        .show()
                }
            }
        }

        // Only a successful cookie response moves the checkout on. On failure the user stays here,
        // with the server message or a generic error as a toast.
        viewModel.cookiesState.observe(viewLifecycleOwner) { result ->
            result?.let {
                when (it) {
                    is NetworkResult.Success -> {
                        PreferenceCache.saveAuthCookies(
                            requireContext(),
                            Gson().toJson(it.value)
                        )
                        continueCheckout()

                    }

                    is NetworkResult.Failure -> {
                        ToastUtils.makeToast(requireContext(), it.errorBody?.message ?: getString(R.string.some_error_occured))
                            .show()
                    }
                }

            }
        }

        // The profile is saved only on success, but sendOrder runs for any non-null result, so a
        // failed profile update does not stop the checkout.
        viewModel.updateProfileState.observe(viewLifecycleOwner) { result ->
            binding.progressBar.visibility = View.GONE
            result?.let {
                if (it is NetworkResult.Success) {
                    PreferenceCache.saveUserProfileData(
                        requireContext(),
                        Gson().toJson(it.value)
                    )
                }
                sendOrder()
            }
        }

        // Keeps amount current, so continueCheckout compares against the latest cart total when
        // the button is pressed.
        fieldsViewModel.totalLive.observe(viewLifecycleOwner) { total ->
            amount = total
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
