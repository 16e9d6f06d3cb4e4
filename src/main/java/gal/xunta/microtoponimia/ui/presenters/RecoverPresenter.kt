/*
 * Drives the password-recovery screen by checking the mail the view supplies and posting it as a
 * ResetPasswordRequest on an IO thread. Back on the main thread it either moves to the code screen
 * or shows an error. takeView must come before resetPassword, because mView is lateinit.
 */
package gal.xunta.microtoponimia.ui.presenters

import gal.xunta.microtoponimia.api.LoginService
import gal.xunta.microtoponimia.model.network.request.ResetPasswordRequest
import gal.xunta.microtoponimia.ui.contracts.RecoverContract
import gal.xunta.microtoponimia.util.Util
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException

class RecoverPresenter(
    var service: LoginService
) : RecoverContract.Presenter {

    lateinit var mView: RecoverContract.View

    override fun takeView(view: RecoverContract.View) {
        mView = view
    }

    override fun clearSession() {
        TODO("not implemented")
    }

    override fun dropView() {
    }

    override fun resetPassword() {
        // getMail is read once here to validate and again below to build the request.
        if (isMailValid(mView.getMail())) {
            mView.setLoadingIndicator(true)
            val disposable = service.resetPassword(ResetPasswordRequest(mView.getMail()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.setLoadingIndicator(false)
                    mView.goToCode()
                }, { error ->
                    mView.setLoadingIndicator(false)
                    parseError(error)
                })
        } else {
            mView.showError(-1, "")
        }
    }

    /**
     * An empty string fails before Util.isValidEmailAddress is called, and any other text depends
     * on that check alone.
     */
    fun isMailValid(mail: String): Boolean {
        return mail.isNotEmpty() && Util.isValidEmailAddress(mail)
    }

    override fun parseError(error: Throwable?) {
        if (error is HttpException) {
            when (error.code()) {
                400 -> mView.showError(400, "")
                // A 500 leads to the code screen just as success does, while a 400 shows error 400
                // and any other failure shows nothing.
                500 -> mView.goToCode()
            }
        }
    }

}
