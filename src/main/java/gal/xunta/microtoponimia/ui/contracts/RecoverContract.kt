/*
 * Pairs a recovery view, which supplies the typed mail and opens code entry, with a presenter that
 * starts the reset.
 */
package gal.xunta.microtoponimia.ui.contracts

import gal.xunta.microtoponimia.ui.BasePresenter
import gal.xunta.microtoponimia.ui.BaseView

interface RecoverContract {
    interface View : BaseView<Presenter> {
        fun getMail(): String
        fun goToCode()
    }

    interface Presenter : BasePresenter<View> {
        fun resetPassword()
    }
}
