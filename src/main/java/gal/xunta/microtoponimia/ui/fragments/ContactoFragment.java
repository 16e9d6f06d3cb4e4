/*
 * Turns a tap on the mail row or the phone row into an implicit intent for another app, with the
 * mail address or phone number taken from string resources. The click bindings are made in
 * onCreateView and released in onDestroyView, so the handler only runs while the view exists.
 */
package gal.xunta.microtoponimia.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import gal.xunta.microtoponimia.R;

/**
 * Contact page of the about screen: a tap on the mail address writes a mail to it, a tap on the
 * phone number opens the dialler with it.
 */
public class ContactoFragment extends Fragment {

    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contacto_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.contact_mail, R.id.contact_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.contact_mail:
                // ACTION_SENDTO with a mailto URI lets only mail apps answer, and ACTION_DIAL just
                // fills in the dialler without placing a call.
                startActivity(new Intent(Intent.ACTION_SENDTO,
                        Uri.parse("mailto:" + getString(R.string.contact_mail_address))));
                break;
            case R.id.contact_phone:
                startActivity(new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + getString(R.string.contact_phone_number))));
                break;
        }
    }
}
