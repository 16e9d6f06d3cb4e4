/*
 * Stand-in for the device's Google Maps renderer: a Robolectric shadow of
 * com.google.android.gms.maps.model.BitmapDescriptorFactory (play-services-maps 17.0.0). Test class path only.
 */
package gal.xunta.microtoponimia.stubs.gms;

import android.graphics.Bitmap;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** BitmapDescriptors that wrap their Bitmap, with no renderer to upload it to. */
@Implements(BitmapDescriptorFactory.class)
public class ShadowBitmapDescriptorFactory {

    /** The Bitmap a descriptor was made from. */
    public static Bitmap bitmapOf(BitmapDescriptor descriptor) {
        // zzb() returns the wrapper given to the constructor (play-services-maps 17.0.0)
        return (Bitmap) ObjectWrapper.unwrap(descriptor.zzb());
    }

    @Implementation
    protected static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(ObjectWrapper.wrap(bitmap));
    }
}
