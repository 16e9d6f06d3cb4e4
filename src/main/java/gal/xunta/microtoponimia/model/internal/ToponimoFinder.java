package gal.xunta.microtoponimia.model.internal;

/**
 * Search state kept by MainApplication (getmToponimoData/setmToponimoData). Nothing in the app
 * fills it yet, so it holds no data.
 */
public class ToponimoFinder {
}
