/*
 * Stand-in for the device's Google Maps renderer: the remote half of
 * com.google.android.gms.maps.UiSettings (play-services-maps 17.0.0). Test class path only.
 */
package gal.xunta.microtoponimia.stubs.gms;

import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** A real UiSettings over a delegate that keeps the values: setX(v) stores v, isX() returns it (false if unset). */
final class UiSettingsStandIn {
    private UiSettingsStandIn() {
    }

    static UiSettings create() {
        Map<String, Object> values = new HashMap<>();
        IUiSettingsDelegate delegate = (IUiSettingsDelegate) Proxy.newProxyInstance(
                IUiSettingsDelegate.class.getClassLoader(), new Class<?>[] {IUiSettingsDelegate.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.startsWith("set")) {
                        values.put(name.substring(3), args[0]);
                    }
                    return name.startsWith("is") ? values.getOrDefault(name.substring(2), false) : null;
                });
        return ReflectionHelpers.callConstructor(UiSettings.class, ClassParameter.from(IUiSettingsDelegate.class, delegate));
    }
}
