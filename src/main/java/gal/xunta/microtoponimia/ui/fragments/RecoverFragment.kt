/*
 * Password-recovery screen that implements the View side of RecoverContract. onCreate injects the
 * presenter, onCreateView attaches this fragment to it through takeView, and onViewCreated wires
 * the buttons. Submit calls presenter.resetPassword, and the presenter can call back getMail,
 * setLoadingIndicator, showError and goToCode. The presenter is a lateinit field, so the injection
 * in onCreate has to run before onCreateView uses it.
 */
package gal.xunta.microtoponimia.ui.fragments

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import es.dmoral.toasty.Toasty
import gal.xunta.microtoponimia.MainApplication
import gal.xunta.microtoponimia.R
import gal.xunta.microtoponimia.ui.contracts.RecoverContract
import gal.xunta.microtoponimia.ui.customviews.BaseTextInputEditText
import gal.xunta.microtoponimia.ui.presenters.RecoverPresenter
import gal.xunta.microtoponimia.util.SafeClick
import java.net.HttpURLConnection
import javax.inject.Inject

class RecoverFragment : Fragment(), RecoverContract.View {

    @Inject
    lateinit var presenter: RecoverContract.Presenter
    private lateinit var rootView: View

    /**
     * Adds the code screen over R.id.base instead of replacing this fragment, and puts it on the
     * back stack, so back returns here. It passes the typed mail along, and each safe call makes
     * the whole chain do nothing if the fragment has no activity.
     */
    override fun goToCode() {
        activity?.supportFragmentManager?.beginTransaction()
            ?.setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_right,
                R.anim.slide_in_right,
                R.anim.slide_out_right
            )?.add(
                R.id.base,
                RecoverCodeFragment.Companion.newInstance(this.getMail())
            )?.addToBackStack(null)?.commit()
    }

    override fun goToLogin() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity!!.application as MainApplication).getmMainActivityComponent().inject(this)
        // The second injection fills the presenter's network dependencies. It casts to
        // RecoverPresenter, so it relies on the first injection having already set presenter to
        // that class.
        val component =
            (activity!!.application as MainApplication).getmNetcomponent()
        component.inject(presenter as RecoverPresenter)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.recover_fragment, container, false)

        presenter.takeView(this)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ORs in the underline flag so the text view's existing paint flags are kept.
        requireView().findViewById<TextView>(R.id.step_code_link).paintFlags =
            requireView().findViewById<TextView>(R.id.step_code_link).paintFlags.or(
                Paint.UNDERLINE_TEXT_FLAG
            )
        setuplisteners()
    }

    fun setuplisteners() {
        requireView().findViewById<AppCompatImageButton>(R.id.arrow).setSafeClickListener {
            activity?.onBackPressed()
        }
        requireView().findViewById<Button>(R.id.recover_submit).setSafeClickListener {
            presenter.resetPassword()
        }

        requireView().findViewById<Button>(R.id.recover_back).setSafeClickListener {
            activity?.onBackPressed()
        }

        // Opens the code screen with an empty mail, for users who already have a code. It first
        // clears any error shown on the mail field.
        requireView().findViewById<TextView>(R.id.step_code_link).setSafeClickListener {
            activity?.supportFragmentManager?.let { fragmentManager ->
                requireView().findViewById<BaseTextInputEditText>(R.id.mail_input_text).error = null
                fragmentManager.beginTransaction()
                    .setCustomAnimations(
                        R.anim.slide_in_right,
                        R.anim.slide_out_right,
                        R.anim.slide_in_right,
                        R.anim.slide_out_right
                    )
                    .add(R.id.base, RecoverCodeFragment.Companion.newInstance(""))
                    .addToBackStack(null).commit()
            }
        }
    }

    override fun getMail(): String {
        return requireView().findViewById<BaseTextInputEditText>(R.id.mail_input_text).text.toString()
    }

    /**
     * GONE, not INVISIBLE, so the hidden progress overlay takes no layout space.
     */
    override fun setLoadingIndicator(active: Boolean) {
        if (active) {
            requireView().findViewById<ConstraintLayout>(R.id.recover_register_indeterminateBar_view).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.recover_register_indeterminateBar_view).visibility =
                View.GONE
        }
    }

    /**
     * 500 and 400 map to server and mail-sending messages, and -1 maps to a wrong mail format. Any
     * other code shows nothing, and errorMessage is not used.
     */
    override fun showError(errorCode: Int, errorMessage: String?) {
        when (errorCode) {
            HttpURLConnection.HTTP_INTERNAL_ERROR -> Toasty.error(context!!, getString(R.string.server_try_later)).show()
            HttpURLConnection.HTTP_BAD_REQUEST -> Toasty.error(context!!, getString(R.string.sent_mail_error)).show()
            -1 -> Toasty.error(context!!, getString(R.string.wrong_mail_format)).show()

        }
    }

    /**
     * A member extension, so it is visible only inside this fragment. It sends each click through
     * a SafeClick wrapper rather than setting the lambda directly.
     */
    fun View.setSafeClickListener(onclick: (View) -> Unit) {
        setOnClickListener(SafeClick { onclick(it) })
    }
}
