/*
 * Exercises presenter rules directly, without screens. SuggestionPresenter, NewToponimoPresenter
 * and HomeMapPresenter get their views and services from dynamic-proxy fakes made by fake. Each
 * fake records the last arguments of every call into mCalls by method name, and the tests read
 * mCalls to see which method was reached and with what. The two builder methods wire each
 * presenter in the order it needs: services and session first, then the view, then the toponym.
 * Covered are a suggestion's change detection, toggling reported files, an upload failure that
 * must not block a later form, a typology set with no view attached, and an identify-service
 * error.
 */
package gal.xunta.microtoponimia.ui.presenters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import gal.xunta.microtoponimia.AppLauncher;
import gal.xunta.microtoponimia.api.ToponimoService;
import gal.xunta.microtoponimia.data.repository.ResourcesHelper;
import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper;
import gal.xunta.microtoponimia.data.repository.remote.TokenRenewInterceptor;
import gal.xunta.microtoponimia.model.network.Token;
import gal.xunta.microtoponimia.model.network.request.ModificarToponimoRequest;
import gal.xunta.microtoponimia.model.network.request.NewToponimoRequest;
import gal.xunta.microtoponimia.model.network.request.SuxerenciaRequest;
import gal.xunta.microtoponimia.model.network.response.FichaToponimoResponse;
import gal.xunta.microtoponimia.model.network.response.NewToponimoResponse;
import gal.xunta.microtoponimia.model.network.response.XuntaResponse;
import gal.xunta.microtoponimia.ui.contracts.HomeMapContract;
import gal.xunta.microtoponimia.ui.contracts.NewToponimoContract;
import gal.xunta.microtoponimia.ui.contracts.SuggestionContract;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osgeo.proj4j.ProjCoordinate;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the contribution jobs rest on: what counts as a change in a suggestion, the toggles
 * that report files, and the Xunta identify service failing.
 */
@RunWith(RobolectricTestRunner.class)
public class ContributionRulesTest {

    /** Last arguments of each call made on a fake, by method name. */
    private final Map<String, Object[]> mCalls = new HashMap<>();

    @Test
    public void aSuggestionCountsOnlyWhatChanged() {
        SuggestionPresenter presenter = suggestionPresenter();
        SuxerenciaRequest request = presenter.getRequest();

        // the typology as the spinners restore it, the same name and the same position
        request.setTipoloxia(16);
        request.setSubtipoloxia(120);
        request.setNome("Río Sarela");
        presenter.setPosition(new LatLng(42.8801, -8.5573));
        presenter.sendSuxerencia();
        assertArrayEquals(new Object[]{2, "No hay modificaciones que realizar"}, mCalls.get("showError"));
        // An empty name is a different rejection, error 3, and in neither case does a request
        // reach sendSuxerencia.
        request.setNome("");
        presenter.sendSuxerencia();
        assertEquals(3, mCalls.get("showError")[0]);
        assertFalse(mCalls.containsKey("sendSuxerencia"));

        // a new subtypology is sent with its typology; the unchanged name is not sent
        request.setNome("Río Sarela");
        request.setTipoloxia(16);
        request.setSubtipoloxia(122);
        presenter.setPosition(new LatLng(42.8811, -8.5573));
        presenter.sendSuxerencia();
        // mCalls keeps only the last arguments per method name, so this is the request from the
        // last send.
        SuxerenciaRequest sent = (SuxerenciaRequest) mCalls.get("sendSuxerencia")[0];
        assertNull(sent.getNome());
        assertEquals(Integer.valueOf(16), sent.getTipoloxia());
        assertEquals(Integer.valueOf(122), sent.getSubtipoloxia());
        assertEquals(Double.valueOf(42.8811), sent.getLatitude());
        assertEquals(Double.valueOf(-8.5573), sent.getLonxitude());
        assertNull(sent.getNonexiste());
    }

    @Test
    public void reportingAFileTwiceTakesTheReportBack() {
        SuggestionPresenter suggestion = suggestionPresenter();
        // a.png is reported, then b.png, and a.png again withdraws its report, leaving only b.png;
        // the documents title is updated to the count, 1.
        suggestion.deleteFile("a.png");
        suggestion.deleteFile("b.png");
        suggestion.deleteFile("a.png");
        assertEquals(Collections.singletonList("b.png"), suggestion.getRequest().getDocumentosreportados());
        assertArrayEquals(new Object[]{1}, mCalls.get("setTitleDocumentos"));

        NewToponimoPresenter draft = newToponimoPresenter();
        // Draft files toggle by id the same way: 5, 6, then 5 again leave [6] on the next
        // modification request.
        draft.deleteFile(5L);
        draft.deleteFile(6L);
        draft.deleteFile(5L);
        draft.modifyToponimo(new ModificarToponimoRequest());
        assertEquals(Collections.singletonList(6L),
                ((ModificarToponimoRequest) mCalls.get("modificarToponimo")[0]).getEliminarficheirosids());
        // Withdrawing the last id leaves nothing reported, and the request then gets null rather
        // than an empty list.
        draft.deleteFile(6L);
        draft.modifyToponimo(new ModificarToponimoRequest());
        assertNull(((ModificarToponimoRequest) mCalls.get("modificarToponimo")[0]).getEliminarficheirosids());
    }

    @Test
    public void aFailedUploadBlocksOnlyItsOwnForm() throws IOException {
        NewToponimoPresenter presenter = newToponimoPresenter();
        // Every service call except uploadDocument succeeds with a toponym of id 16, so creation
        // works and the photo upload fails with an IOException.
        NewToponimoResponse created = new Gson().fromJson("{\"id\":16}", NewToponimoResponse.class);
        presenter.mToponimoService = (ToponimoService) Proxy.newProxyInstance(ToponimoService.class.getClassLoader(),
                new Class<?>[]{ToponimoService.class}, (proxy, method, args) -> {
                    mCalls.put(method.getName(), args);
                    return method.getName().equals("uploadDocument") ? Single.error(new IOException("offline")) : Single.just(created);
                });
        // One temporary photo is attached, so the form includes an upload.
        presenter.setImages(Collections.singletonList(File.createTempFile("photo", ".jpg").getPath()), null);
        NewToponimoRequest request = new Gson().fromJson("{\"nome\":\"Pena\",\"tipoloxia\":1}", NewToponimoRequest.class);
        presenter.addNewToponimo(request);
        assertTrue(AppLauncher.settle(() -> mCalls.containsKey("showError"), 5_000));

        // the user leaves that form and proposes another toponym
        presenter.dropView();
        presenter.setmView(fake(NewToponimoContract.View.class, null));
        mCalls.clear();
        presenter.addNewToponimo(request);
        // Reaching newNewToponimo shows the earlier failure left nothing that blocks the new form.
        assertTrue(mCalls.containsKey("newNewToponimo"));
    }

    @Test
    public void aTypologyChosenWithoutTheFormIsOnlyRememberedLocally() {
        SuggestionPresenter presenter = new SuggestionPresenter();
        // Answers an empty list from any resource method whose return type a list fits.
        presenter.mResources = fake(ResourcesHelper.class, Collections.emptyList());
        // before the form takes the presenter, and after it has let it go
        presenter.setTipoloxia("Terras", true);
        presenter.takeView(fake(SuggestionContract.View.class, null));
        presenter.dropView();
        presenter.setTipoloxia("Terras", true);
        assertNull(presenter.getRequest());
    }

    @Test
    public void aFailingIdentifyServiceShowsItsMessage() {
        HomeMapPresenter presenter = new HomeMapPresenter();
        // The identify service answers with an error body, code 500 and a message, instead of
        // results.
        presenter.mXuntaServices = coordinates -> Single.just(new Gson().fromJson(
                "{\"error\":{\"code\":500,\"message\":\"Unable to complete operation.\"}}", XuntaResponse.class));
        presenter.setmMapView(fake(HomeMapContract.View.class, null));

        presenter.findConcenlloParroquia(new ProjCoordinate(537000, 4746000), new LatLng(42.87, -8.55));

        // The wait covers the reply arriving on another thread; once showXuntaUnavailable is seen,
        // goToNewToponimoWith must not have been recorded.
        assertTrue(AppLauncher.settle(() -> mCalls.containsKey("showXuntaUnavailable"), 5_000));
        assertFalse(mCalls.containsKey("goToNewToponimoWith"));
    }

    private SuggestionPresenter suggestionPresenter() {
        // Original ficha the suggestion is compared against: name Río Sarela, typology 16,
        // subtypology 120, at 42.8801, -8.5573.
        FichaToponimoResponse original = new Gson().fromJson("{\"id\":2,\"nome\":\"Río Sarela\",\"latitude\":42.8801,"
                + "\"lonxitude\":-8.5573,\"tipoloxia\":{\"id\":16},\"subtipoloxia\":{\"id\":120}}", FichaToponimoResponse.class);
        SuggestionPresenter presenter = new SuggestionPresenter();
        // Completable.never leaves any send pending forever, so tests see only the call, never its
        // outcome.
        presenter.mService = fake(ToponimoService.class, Completable.never());
        // The fake view answers with the original ficha from any method whose return type it fits.
        presenter.takeView(fake(SuggestionContract.View.class, original));
        // Called last, once the service and the view are in place.
        presenter.setToponimo(2L);
        return presenter;
    }

    private NewToponimoPresenter newToponimoPresenter() {
        Context context = RuntimeEnvironment.getApplication();
        NewToponimoPresenter presenter = new NewToponimoPresenter();
        // A real helper over the app's PREFERENCES file, holding a session with token t for the
        // presenter's requests.
        presenter.mHelper = new SharedPreferencesHelper(context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE));
        presenter.mHelper.saveSession(new Gson().fromJson("{\"token\":\"t\"}", Token.class));
        presenter.mTokenRenewInterceptor = new TokenRenewInterceptor();
        presenter.mToponimoService = fake(ToponimoService.class, Completable.never());
        presenter.setmView(fake(NewToponimoContract.View.class, null));
        return presenter;
    }

    /** An implementation that records its calls and answers every call whose type fits with the answer. */
    private <T> T fake(Class<T> type, Object answer) {
        // Each call first records its arguments. It then answers by return type: false for
        // boolean, 0 for int, the given answer when it is an instance of the return type, and null
        // otherwise.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            mCalls.put(method.getName(), args);
            Class<?> result = method.getReturnType();
            if (result == boolean.class) {
                return false;
            }
            if (result == int.class) {
                return 0;
            }
            // With a null answer, every method returning an object gets null.
            return answer != null && result.isInstance(answer) ? answer : null;
        }));
    }
}
