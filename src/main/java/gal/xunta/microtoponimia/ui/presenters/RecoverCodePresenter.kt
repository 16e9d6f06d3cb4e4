/*
 * Drives the reset-code screen by validating the form through the view and sending the request the
 * view builds on an IO thread. It then reports back on the main thread, either moving to login or
 * showing an error code. takeView must run before resetPassword or parseError, because mView is
 * lateinit and reading it unset throws.
 */
package gal.xunta.microtoponimia.ui.presenters

import gal.xunta.microtoponimia.api.LoginService
import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper
import gal.xunta.microtoponimia.ui.contracts.RecoverCodeContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException

class RecoverCodePresenter(
    var service: LoginService,
    var mSharedPreferences: SharedPreferencesHelper
) : RecoverCodeContract.Presenter {

    lateinit var mView: RecoverCodeContract.View

    override fun resetPassword() {
        // A failed form check shows error -1 and sends no request.
        if (mView.checkForm()) {
            mView.setLoadingIndicator(true)
            val disposable = service.resetCodePassword(mView.generateRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The loading indicator is left on here, and only the error path turns it off.
                    mView.goToLogin()
                }, { error ->
                    mView.setLoadingIndicator(false)
                    parseError(error)
                })
        } else {
            mView.showError(-1, "")
        }
    }

    override fun clearSession() {
        TODO("not implemented")
    }

    override fun takeView(view: RecoverCodeContract.View) {
        mView = view
    }

    override fun dropView() {
        TODO("not implemented")
    }

    /**
     * Only HTTP 400 and 500 reach the view; other status codes and non-HTTP failures such as
     * timeouts show nothing.
     */
    override fun parseError(error: Throwable?) {
        if (error is HttpException) {
            when (error.code()) {
                400 -> mView.showError(400, "")
                500 -> mView.showError(500, "")
            }
        }
    }
}
