/*
 * Checks Util's email and password validators, with one valid value each and one case that fails
 * each rule.
 */
package gal.xunta.microtoponimia.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The checks behind the hints of the sign-up and password-reset forms.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void emailNeedsAUserAnAtAndADomain() {
        assertTrue(Util.isValidEmailAddress("ana@correo.gal"));
        assertFalse(Util.isValidEmailAddress("ana.correo.gal"));
        assertFalse(Util.isValidEmailAddress("ana@"));
        // Null is rejected with false rather than with an exception.
        assertFalse(Util.isValidEmailAddress(null));
    }

    @Test
    public void passwordFollowsTheFourRulesOfTheDialog() {
        // Contrasinal1 has twelve characters, upper and lower case letters and a digit; each false
        // case below breaks exactly one rule.
        assertTrue(Util.isValidPassword("Contrasinal1"));
        // Contra1 keeps the other three rules but has only seven characters.
        assertFalse("shorter than 8", Util.isValidPassword("Contra1"));
        assertFalse("no upper-case letter", Util.isValidPassword("contrasinal1"));
        assertFalse("no lower-case letter", Util.isValidPassword("CONTRASINAL1"));
        assertFalse("no digit", Util.isValidPassword("Contrasinal"));
    }
}
