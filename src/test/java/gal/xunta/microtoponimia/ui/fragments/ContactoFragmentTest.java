/*
 * Adds a ContactoFragment to a bare AppCompatActivity, clicks its mail and phone views, and reads
 * the intents that Robolectric records as started activities.
 */
package gal.xunta.microtoponimia.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import gal.xunta.microtoponimia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The contact page of the about screen: its mail address writes a mail, its phone number dials.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactoFragmentTest {

    @Test
    public void mailWritesToTheAddressAndPhoneDialsTheNumber() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ContactoFragment fragment = new ContactoFragment();
        // commitNow attaches the fragment synchronously, so requireView below already has a view.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        fragment.requireView().findViewById(R.id.contact_mail).performClick();
        // getNextStartedActivity takes the oldest recorded intent off the queue, so the second
        // call sees only the dial intent.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mailto URI is built from the contact_mail_address resource.
        assertEquals("mailto:" + activity.getString(R.string.contact_mail_address), mail.getDataString());

        // ButterKnife's debouncing takes one click per main-loop pass.
        shadowOf(Looper.getMainLooper()).idle();
        fragment.requireView().findViewById(R.id.contact_phone).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel", dial.getData().getScheme());
        // The dial URI uses the tel scheme, with the contact_phone_number resource as its whole
        // scheme-specific part.
        assertEquals(activity.getString(R.string.contact_phone_number), dial.getData().getSchemeSpecificPart());
    }
}
