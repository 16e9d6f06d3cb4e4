/*
 * Screen where a user resets a password with an emailed recovery code. The email can arrive
 * pre-filled through newInstance. onCreate injects the presenter, and onCreateView hands this
 * fragment to it as its view. The reset button passes control to the presenter. The presenter can
 * then call back through the contract methods here: reading the fields, building the request,
 * toggling the loading bar, showing errors and moving to login. Three debounced Rx subscriptions
 * mark bad input on the fields. They live from onViewCreated until onDestroyView, which clears
 * them.
 */
package gal.xunta.microtoponimia.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.jakewharton.rxbinding3.widget.textChanges
import es.dmoral.toasty.Toasty
import gal.xunta.microtoponimia.MainApplication
import gal.xunta.microtoponimia.R
import gal.xunta.microtoponimia.model.network.request.ResetPasswordCodeRequest
import gal.xunta.microtoponimia.ui.activities.MainActivity
import gal.xunta.microtoponimia.ui.contracts.RecoverCodeContract
import gal.xunta.microtoponimia.ui.customviews.BaseTextInputEditText
import gal.xunta.microtoponimia.ui.presenters.RecoverCodePresenter
import gal.xunta.microtoponimia.util.SafeClick
import gal.xunta.microtoponimia.util.Util
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber
import java.net.HttpURLConnection
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class RecoverCodeFragment: Fragment(), RecoverCodeContract.View {

    companion object {
        private const val ID = "mail"

        /**
         * An empty mail is not stored, so onViewCreated falls back to "" and leaves the email
         * field as it is.
         */
        fun newInstance(mail:String):RecoverCodeFragment {
            val args = Bundle(1)
            if (mail.isNotEmpty()){
                args.putString(ID,mail)
            }
            val code = RecoverCodeFragment()
            code.arguments = args
            return code
        }
    }

    @Inject
    lateinit var presenter: RecoverCodeContract.Presenter

    /**
     * Delegates to isFormComplete, so it never yields null even though the contract allows it.
     */
    override fun checkForm(): Boolean? = isFormComplete()

    /**
     * One container per watched field, each cleared in onDestroyView so no subscription outlives
     * the view it reads.
     */
    private val  mailCompDis = CompositeDisposable()
    private val passCompDis = CompositeDisposable()
    private val passTwoCompDis = CompositeDisposable()
    private lateinit var rootView: View
    /**
     * Assigned in onViewCreated; reading it earlier throws because it is lateinit.
     */
    private lateinit var mail:String


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (activity!!.application as MainApplication).getmMainActivityComponent().inject(this)

        val netcomponent =
            (activity!!.application as MainApplication).getmNetcomponent()
        // The cast ties this screen to RecoverCodePresenter; any other bound implementation would
        // throw ClassCastException here.
        netcomponent.inject(presenter as RecoverCodePresenter)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.recover_code_fragment, container, false)
        presenter.takeView(this)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments or a missing key both end up as "".
        mail = if (arguments != null) {
            arguments?.getString(ID) ?: ""
        } else ""
        // With the email already filled in, focus goes straight to the code field.
        if (mail.isNotEmpty()){
            requireView().findViewById<BaseTextInputEditText>(R.id.code_mail_input_text)
                .setText(mail)
            requireView().findViewById<BaseTextInputEditText>(R.id.code_input_text)
                .requestFocus()
        }
        setuplisteners()
    }


    private fun setuplisteners() {
        requireView().run {
            findViewById<AppCompatImageButton>(R.id.arrow)
                .setSafeClickListener {
                    activity?.onBackPressed()
                }

            findViewById<Button>(R.id.code_reset_pass_button)
                .setSafeClickListener {
                    presenter.resetPassword()
                }

            findViewById<Button>(R.id.code_request_new_code)
                .setSafeClickListener {
                    // Pops the top back-stack entry, leaving this screen for the one beneath it.
                    activity?.supportFragmentManager?.popBackStack()
                }
        }

        setUpRegisterForm()
    }

    /**
     * Reads the three fields at call time, exactly as typed and untrimmed; an empty field gives
     * "".
     */
    override fun generateRequest(): ResetPasswordCodeRequest {
        val mail = requireView().findViewById<BaseTextInputEditText>(R.id.code_mail_input_text).text.toString()
        val code = requireView().findViewById<BaseTextInputEditText>(R.id.code_input_text).text.toString()
        val newPassword = requireView().findViewById<BaseTextInputEditText>(R.id.code_new_pass_edittext).text.toString()
        return ResetPasswordCodeRequest(
            mail,
            code,
            newPassword
        )
    }

    /**
     * Declared as a member extension, so it can only be used inside this fragment.
     */
    fun View.setSafeClickListener(onclick: (View)->Unit) {
        setOnClickListener(SafeClick {
            onclick(it)
        })
    }

    // Validates each input two seconds after the user stops typing in it
    fun setUpRegisterForm() {
        // RxJava's debounce emits on its computation scheduler, so each check hops back to the UI
        // thread before touching the views.
        val mail = requireView().findViewById<BaseTextInputEditText>(R.id.code_mail_input_text)
            .textChanges()
            .debounce (2, TimeUnit.SECONDS)
            .subscribe {
                activity?.runOnUiThread {
                    requireView().findViewById<BaseTextInputEditText>(R.id.code_mail_input_text)?.run {
                        // Empty input is never flagged. For example, "abc" gets the error after a
                        // two-second pause, and nothing here clears it later.
                        if (!Util.isValidEmailAddress(getMail()) && !getMail().isNullOrEmpty())
                            error = getString(R.string.input_mail_error)
                    }
                }
            }

        val password = requireView().findViewById<BaseTextInputEditText>(R.id.code_new_pass_edittext)
            .textChanges()
            .debounce (2, TimeUnit.SECONDS)
            .doOnError {
                Timber.e(it)
            }
            .subscribe {
                requireActivity().runOnUiThread {
                    requireView().findViewById<BaseTextInputEditText>(R.id.code_new_pass_edittext)?.run {
                        // Besides the field error, a dialog listing the password rules opens each
                        // time a debounced invalid value arrives.
                        if (!Util.isValidPassword(getPassword()) && !getPassword().isNullOrEmpty()) {
                            error = getString(R.string.input_pass_error)
                            AlertDialog.Builder(requireActivity())
                                .setCancelable(true)
                                .setTitle(R.string.error_pass_dialog_title)
                                .setItems(
                                    arrayOf(
                                        resources.getString(R.string.log_error_1),
                                        resources.getString(R.string.log_error_2),
                                        resources.getString(R.string.log_error_3),
                                        resources.getString(R.string.log_error_4)
                                    ), null
                                )
                                .setPositiveButton(R.string.dialog_accept_exit_suggestion) { dialog, _ ->
                                    dialog.dismiss()
                                }
                                .show()
                        }
                    }
                }
            }

        val repeatPassword = requireView()
            .findViewById<BaseTextInputEditText>(R.id.recover_confirm_pass_edittext)
            .textChanges()
            .debounce (2, TimeUnit.SECONDS)
            .doOnError {
                Timber.e(it)
            }
            .subscribe {
                requireActivity().runOnUiThread {
                    requireView().findViewById<BaseTextInputEditText>(R.id.recover_confirm_pass_edittext)
                        ?.run {
                        // Compares against the new-password field. For example, "abc1" against
                        // "abc" sets the mismatch error; an empty new password skips the check.
                        if (getPassword() != getRepeatedPassword() && !getPassword().isNullOrEmpty()) {
                            error = getString(R.string.input_mail_match_password)
                        }
                    }
                }
            }
        // Kept so onDestroyView can drop these subscriptions when the view goes away.
        mailCompDis.add(mail)
        passCompDis.add(password)
        passTwoCompDis.add(repeatPassword)
    }

    override fun onDestroyView() {
        // The checks read this view, so they end with it; onViewCreated starts them again.
        mailCompDis.clear()
        passCompDis.clear()
        passTwoCompDis.clear()
        super.onDestroyView()
    }

    /**
     * All five conditions must hold. Matching passwords with an empty code still give false. Email
     * and password format are not checked here.
     */
    fun isFormComplete(): Boolean {
        return !getMail().isNullOrEmpty() &&
               !requireView().findViewById<BaseTextInputEditText>(R.id.code_input_text).text.isNullOrEmpty() &&
               !getPassword().isNullOrEmpty() &&
               !getRepeatedPassword().isNullOrEmpty() &&
               getRepeatedPassword() == getPassword()
    }

    override fun getMail(): String? {
        // A null Editable becomes "", so despite the nullable type this never returns null.
        return requireView().findViewById<BaseTextInputEditText>(R.id.code_mail_input_text).text?.toString() ?: ""
    }

    override fun getPassword(): String? {
        return requireView().findViewById<BaseTextInputEditText>(R.id.code_new_pass_edittext).text?.toString() ?: ""
    }

    override fun getRepeatedPassword(): String? {
        return requireView().findViewById<BaseTextInputEditText>(R.id.recover_confirm_pass_edittext).text?.toString() ?: ""
    }

    override fun goToLogin() {
        activity?.supportFragmentManager?.let {
            // Pops back to the entry whose id is stored in loginId. Because of INCLUSIVE, that
            // entry and everything above it are removed.
            it.popBackStack((activity as MainActivity).loginId, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        val transaction =  activity?.supportFragmentManager?.beginTransaction()
        // Adds a fresh LoginFragment and stores the new commit id, so the next goToLogin can pop
        // back to it the same way. If there is no activity, loginId ends up null.
        transaction?.replace(R.id.base_layout, LoginFragment())
        transaction?.addToBackStack(null)
        (activity as MainActivity).loginId = transaction?.commit()
    }

    override fun setLoadingIndicator(active:Boolean) {
        // The overlay holding the progress bar is shown or removed entirely; GONE also frees its
        // layout space.
        val indeterminateLayout =
            requireView().findViewById<ConstraintLayout>(R.id.code_register_indeterminateBar_view)
        if (active)
            indeterminateLayout.visibility = View.VISIBLE
        else
            indeterminateLayout.visibility = View.GONE
    }

    override fun showError(errorCode: Int, errorMessage: String?) {
        // A detached fragment has no context, so the error is silently dropped.
        val context = context ?: return
        when (errorCode) {
            -1 -> Toasty.error(context, getString(R.string.no_data_form_recover)).show()
            HttpURLConnection.HTTP_BAD_REQUEST -> Toasty.error(context, getString(R.string.wrong_recovery_code)).show()
            else -> Toasty.error(context, getString(R.string.unknown_errro)).show()

        }
    }
}
