/*
 * Lets the user enter an access code and log in, passing the code to LoginViewModel and reacting
 * to what it reports back. onCreate wires the views first, then subscribes to three LiveData
 * streams: isLoggingIn toggles a single loading dialog, event opens MainActivity on success or
 * shows a snackbar otherwise, and loginEvent puts errors on the access code field. The login
 * button and the keyboard's Go action both go through onLoginClick. Typing again clears any field
 * error.
 */
package com.elretra.plus.ui.login

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.elretra.plus.R
import com.elretra.plus.ext.hideKeyboard
import com.elretra.plus.ext.isIntentSafe
import com.elretra.plus.ui.main.MainActivity
import com.elretra.plus.ui.shared.Event
import com.elretra.plus.utils.ELRETRA_WEBSITE_URL
import com.elretra.plus.utils.createLoadingDialog
import com.elretra.plus.utils.showSnackbar
import com.bumptech.glide.RequestManager
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class LoginActivity : Hilt_LoginActivity(R.layout.activity_login) {

    // region Loading
    private var loadingDialog: AlertDialog? = null
    // endregion "Loading"

    // region Injects
    @Inject lateinit var requestManager: RequestManager
    // endregion "Injects"

    // region Views
    private val loginCoordinator: CoordinatorLayout by lazy { findViewById(R.id.coordinator_login) }
    /**
     * Each view is found with findViewById on first access, so none may be read before the layout
     * exists; setUpLayout, the first user, runs after super.onCreate.
     */
    private val logoAciv: AppCompatImageView by lazy { findViewById(R.id.aciv_logo) }
    private val accessCodeTil: TextInputLayout by lazy { findViewById(R.id.til_access_code) }
    private val accessCodeTiet: TextInputEditText by lazy { findViewById(R.id.tiet_access_code) }
    private val loginMb: MaterialButton by lazy { findViewById(R.id.mb_login) }
    private val visitElreTraComMb: MaterialButton by lazy { findViewById(R.id.mb_visit_elretra_com) }
    // endregion "Views"

    // region Utils
    private val loginViewModel: LoginViewModel by viewModels()
    // endregion "Utils"

    // region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setUpLayout must run first because it creates loadingDialog, which the isLoggingIn
        // observer shows and dismisses; reversed, an early true would meet a null dialog and show
        // nothing.
        this.setUpLayout()
        this.setUpViewModel()
    }

    override fun onBackPressed() {
        // Back sends the whole task to the background instead of finishing, so the login screen
        // stays as it was and the user cannot back out past it.
        this.moveTaskToBack(true)
    }
    // endregion "Lifecycle"

    // region Set Ups
    private fun setUpLayout() {
        // Load logo
        val logoIconSize = this.resources.getDimensionPixelSize(R.dimen.ic_logo_size)
        this.requestManager
            .load(R.drawable.ic_logo)
            .override(logoIconSize)
            .into(this.logoAciv)

        // Set up views
        this.accessCodeTiet.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // Any edit clears the error set by showAccessCodeTilError, so an empty or invalid
                // code message goes away as soon as the user starts correcting it.
                this@LoginActivity.accessCodeTil.isErrorEnabled = false
                this@LoginActivity.accessCodeTil.error = null
            }
            override fun afterTextChanged(s: Editable?) = Unit
        })
        this.accessCodeTiet.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                this.onLoginClick()
                true
            } else {
                false
            }
        }
        this.loginMb.setOnClickListener { this.onLoginClick() }
        this.visitElreTraComMb.setOnClickListener {
            val visitElreTraComIntent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(ELRETRA_WEBSITE_URL)
            }
            val openWithIntent = Intent.createChooser(
                visitElreTraComIntent,
                this.getString(R.string.action_open_with)
            )
            // If no activity can handle the chooser, a dialog says no browser is installed instead
            // of calling startActivity.
            if (this.isIntentSafe(openWithIntent)) {
                this.startActivity(openWithIntent)
            } else {
                MaterialAlertDialogBuilder(this).apply {
                    setTitle(R.string.error)
                    setMessage(R.string.error_no_browser_installed)
                    setPositiveButton(R.string.action_ok, null)
                }.show()
            }
        }

        // Set up loading dialog
        this.loadingDialog = createLoadingDialog(this)
    }

    private fun setUpViewModel() {
        this.loginViewModel.isLoggingIn.observe(this) { isLoggingIn ->
            if (this.isFinishing.not() && this.isDestroyed.not()) {
                if (isLoggingIn) {
                    this.loadingDialog?.show()
                } else {
                    // dismiss() detaches the window; the same dialog instance shows again on the
                    // next login attempt.
                    this.loadingDialog?.dismiss()
                }
            }
        }
        this.loginViewModel.event.observe(this) { handledEvent ->
            when (handledEvent) {
                Event.Success -> {
                    Intent(this, MainActivity::class.java).apply {
                        // CLEAR_TOP closes any activities above an existing MainActivity in the
                        // task, and finish removes the login screen so back cannot return to it.
                        this.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    }.also { mainIntent -> this.startActivity(mainIntent) }
                    this.finish()
                }
                // Retry calls onLoginClick again, which reads whatever is in the field at that
                // moment, not the code from the failed attempt.
                Event.ErrorNoConnectivity -> showSnackbar(this.loginCoordinator, R.string.error_no_connectivity, action = R.string.action_retry to View.OnClickListener { this.onLoginClick() })
                Event.ErrorServer -> showSnackbar(this.loginCoordinator, R.string.error_server)
                Event.ErrorServiceUnavailable -> showSnackbar(this.loginCoordinator, R.string.error_service_unavailable)
                Event.ErrorUnhandled -> showSnackbar(this.loginCoordinator, R.string.error_unhandled)
                else -> Unit
            }
        }
        this.loginViewModel.loginEvent.observe(this) { event ->
            when (event) {
                LoginEvent.ERROR_ACCESS_CODE_EMPTY -> this.showAccessCodeTilError(R.string.a_login_error_empty_access_code)
                LoginEvent.ERROR_ACCESS_CODE_INVALID -> showAccessCodeTilError(R.string.a_login_error_invalid_access_code)
                else -> Unit
            }
        }
    }
    // endregion "Set Up"

    // region Event Handler
    private fun onLoginClick() {
        this.hideKeyboard()
        // A null text passes through as null, and the view model reports both null and an empty
        // string as ERROR_ACCESS_CODE_EMPTY.
        this.loginViewModel.logIn(this.accessCodeTiet.text?.toString())
    }
    // endregion "Event Handler"

    // region Helpers
    private fun showAccessCodeTilError(@StringRes id: Int) {
        this.accessCodeTil.isErrorEnabled = true
        this.accessCodeTil.error = this.getString(id)
    }
    // endregion "Helpers"
}
