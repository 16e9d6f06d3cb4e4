/*
 * Drives HomeListPresenter directly, with its view and its service built as
 * java.lang.reflect.Proxy objects, and checks what its lists hold. The first test loads five
 * toponyms through setData, lets updateData(null) build the base list, then sets a typology filter
 * and reads the filtered list. The second test installs trampoline schedulers in RxJava's plugin
 * hooks so the request and its answer both run on the test thread. It closes the view between the
 * request and the answer and expects no error to reach RxJava's global handler; the finally block
 * resets the hooks for later tests.
 */
package gal.xunta.microtoponimia.ui.presenters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gal.xunta.microtoponimia.api.ToponimoService;
import gal.xunta.microtoponimia.model.network.request.ToponimoPaxinadoRequest;
import gal.xunta.microtoponimia.model.network.response.TipoloxiaResponse;
import gal.xunta.microtoponimia.model.network.response.ToponimoPaxinadoResponse;
import gal.xunta.microtoponimia.model.network.response.ToponimoResponse;
import gal.xunta.microtoponimia.ui.contracts.HomeListContract;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.SingleSubject;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Test;

/** The rules of the result list: validated toponyms by name, and the typology filter. */
public class HomeListPresenterTest {

    /**
     * A new presenter for each test, since JUnit creates a fresh instance of the class for every
     * test method.
     */
    private final HomeListPresenter mPresenter = new HomeListPresenter();

    @Test
    public void theListKeepsTheValidatedToponymsByNameAndHidesTheTypologiesSwitchedOff() {
        // The view proxy returns null for every call, so it only fits view methods that return
        // void or an object; one returning a primitive would make the proxy throw.
        mPresenter.takeView((HomeListContract.View) Proxy.newProxyInstance(HomeListContract.View.class.getClassLoader(),
                new Class<?>[] {HomeListContract.View.class}, (proxy, method, args) -> null));
        // Chousa do Pombal is the one entry not marked VALIDADO, and Eira is the one with no
        // typology.
        mPresenter.setData(new ArrayList<>(Arrays.asList(toponimo("Vidán", 14, "VALIDADO"),
                toponimo("Agra de Sar", 18, "VALIDADO"), toponimo("Chousa do Pombal", 18, "CUALIFICACION PREVIA"),
                toponimo("Fonte do Franco", 16, "VALIDADO"), toponimo("Eira", null, "VALIDADO"))));
        mPresenter.updateData(null);
        // The entry that is not validated is dropped, and the four left come back in alphabetical
        // order by spelling, not in the order given to setData.
        assertEquals(Arrays.asList("Agra de Sar", "Eira", "Fonte do Franco", "Vidán"), names(mPresenter.getmBaseData()));

        LinkedHashMap<Integer, Boolean> filter = new LinkedHashMap<>();
        filter.put(14, true);
        filter.put(18, false);
        mPresenter.setmToponimoFilter(filter);
        // Switched off: Terras. Kept: no typology, or one the filter does not name.
        assertEquals(Arrays.asList("Eira", "Fonte do Franco", "Vidán"), names(mPresenter.getFilteredToponimos()));
        // Filtering leaves the base list untouched: it still holds all four, Agra de Sar included.
        assertEquals(4, mPresenter.getmBaseData().size());
    }

    @Test
    public void anAnswerThatArrivesAfterTheListIsClosedIsLeftUnused() {
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setInitMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            SingleSubject<ToponimoPaxinadoResponse> answer = SingleSubject.create();
            // Every method of this service proxy returns the same subject, so whatever call
            // findToponimos makes gets an answer that the test completes later by hand.
            mPresenter.mToponimoService = (ToponimoService) Proxy.newProxyInstance(ToponimoService.class.getClassLoader(),
                    new Class<?>[] {ToponimoService.class}, (proxy, method, args) -> answer);
            mPresenter.takeView((HomeListContract.View) Proxy.newProxyInstance(HomeListContract.View.class.getClassLoader(),
                    new Class<?>[] {HomeListContract.View.class}, (proxy, method, args) -> null));
            mPresenter.findToponimos(new ToponimoPaxinadoRequest());
            // the user leaves the list before the server answers
            mPresenter.dropView();
            ToponimoPaxinadoResponse page = new ToponimoPaxinadoResponse();
            page.setToponimos(new ArrayList<>(Arrays.asList(toponimo("Vidán", 14, "VALIDADO"))));
            page.setTotal(1);
            // With trampoline schedulers this success is handled synchronously, after dropView, so
            // any error RxJava cannot deliver has already gone to the handler before the
            // assertion.
            answer.onSuccess(page);
            assertTrue(errors.toString(), errors.isEmpty());
        } finally {
            RxJavaPlugins.reset();
            RxAndroidPlugins.reset();
        }
    }

    /**
     * Builds a response with only a spelling, a state and, unless tipoloxia is null, a typology of
     * that id; null gives a toponym with no typology.
     */
    private static ToponimoResponse toponimo(String name, Integer tipoloxia, String estado) {
        ToponimoResponse toponimo = new ToponimoResponse();
        toponimo.setSpelling(name);
        toponimo.setEstado(estado);
        if (tipoloxia != null) {
            toponimo.setTipoloxia(new TipoloxiaResponse());
            toponimo.getTipoloxia().setId(tipoloxia);
        }
        return toponimo;
    }

    private static List<String> names(List<?> toponimos) {
        List<String> names = new ArrayList<>();
        for (Object toponimo : toponimos) {
            names.add(((ToponimoResponse) toponimo).getSpelling());
        }
        return names;
    }
}
