/*
 * Static helper that takes an untyped view and forwards it to LoginContract.Presenter.takeView
 * after a cast.
 */
package gal.xunta.microtoponimia.ui.contracts;

public final class LoginContract$Presenter$_CC {
    public static void $default$takeView(LoginContract.Presenter _this, Object baseView) {
        // The cast throws ClassCastException for any object that is not a LoginContract.View.
        _this.takeView((LoginContract.View) baseView);
    }
}
