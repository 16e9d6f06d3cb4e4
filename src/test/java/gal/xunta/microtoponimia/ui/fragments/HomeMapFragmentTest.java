package gal.xunta.microtoponimia.ui.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;

import gal.xunta.microtoponimia.AppLauncher;
import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.StandInTest;
import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper;
import gal.xunta.microtoponimia.model.network.Token;
import gal.xunta.microtoponimia.stubs.gms.ShadowGoogleMap;
import gal.xunta.microtoponimia.stubs.gms.ShadowMapView;
import gal.xunta.microtoponimia.stubs.gms.StandInLocation;
import gal.xunta.microtoponimia.ui.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeMapFragmentTest extends StandInTest {

    private void dump(String what, HomeActivity home, GoogleMap gmap) {
        System.out.println("== " + what + " camera " + gmap.getCameraPosition());
        for (Marker m : ShadowGoogleMap.shadowOf(gmap).getMarkers()) {
            System.out.println("   marker " + m.getTitle() + " " + m.getPosition());
        }
        System.out.println("   texts " + AppLauncher.visibleTexts(home));
        System.out.println("   toast " + ShadowToast.getTextOfLatestToast());
        System.out.println("   fragments " + home.getSupportFragmentManager().getFragments());
    }

    private String post(String path, String json, String token) throws Exception {
        okhttp3.Request.Builder request = new okhttp3.Request.Builder().url(mServer.url() + path)
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), json));
        if (token != null) {
            request.header("token", token);
        }
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request.build()).execute()) {
            return response.body().string();
        }
    }

    @Test
    public void explore() throws Exception {
        String token = new Gson().fromJson(post("api/mobil/usuario/login", "{\"login\":\"proba\",\"contrasinal\":\"Proba.1234\"}", null), Token.class).getToken();
        for (String nome : new String[] {"Eira Vella", "Eira Nova", "Eira do Medio"}) {
            System.out.println(post("api/mobil/toponimos/gardartoponimo", "{\"nome\":\"" + nome + "\",\"latitude\":42.8775,\"lonxitude\":-8.5475,\"tipoloxia\":18}", token));
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        StandInLocation.set(42.878, -8.548);
        MainActivityStart:
        {
        }
        gal.xunta.microtoponimia.ui.activities.MainActivity main = AppLauncher.launch(gal.xunta.microtoponimia.ui.activities.MainActivity.class);
        AppLauncher.settle(() -> main.findViewById(R.id.login_kepp_browsing) != null, 5000);
        AppLauncher.settle(() -> false, 600);
        main.findViewById(R.id.login_kepp_browsing).performClick();
        AppLauncher.settle(() -> AppLauncher.current() instanceof HomeActivity, 5000);
        HomeActivity home = (HomeActivity) AppLauncher.current();
        AppLauncher.settle(() -> false, 1500);
        HomeMapFragment map = home.findHomeMap();
        GoogleMap gmap = ShadowMapView.mapOf(map.mMapView);
        dump("guest start", home, gmap);
        Marker cluster = null;
        for (Marker m : ShadowGoogleMap.shadowOf(gmap).getMarkers()) if (m.getPosition().latitude == 42.8775) cluster = m;
        ShadowGoogleMap.shadowOf(gmap).tapMarker(cluster);
        AppLauncher.settle(() -> false, 1000);
        dump("stack tapped", home, gmap);
        AppLauncher.settle(() -> false, 600);
        home.getFab().getChildAt(home.getFab().getChildCount() - 1).performClick();
        AppLauncher.settle(() -> false, 600);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("dialog " + (d == null ? null : d.isShowing()) + " " + AppLauncher.visibleTexts(home));
        for (int i = 0; i < home.getFab().getChildCount(); i++) System.out.println("fab child " + home.getFab().getChildAt(i));
        if (d != null) {
            ((androidx.appcompat.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            AppLauncher.settle(() -> false, 1500);
            System.out.println("now " + AppLauncher.current());
        }
    }
}
