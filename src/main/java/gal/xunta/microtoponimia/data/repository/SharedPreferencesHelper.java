/*
 * Keeps the user's email, map type, API session token and User in one SharedPreferences. Every key
 * and value passes through Custom_Encryption.encryptString before writing, and stored values go
 * through decryptString on reading. Token and User are turned into JSON with Gson first. Each
 * method catches any Exception and prints it, so failures become fallbacks: "" for mail, 0 for
 * map, null for session, and a User of two empty strings. mPreferences must be set, through the
 * constructor or field injection, before any call.
 */
package gal.xunta.microtoponimia.data.repository;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import gal.xunta.microtoponimia.model.User;
import gal.xunta.microtoponimia.model.network.Token;
import gal.xunta.microtoponimia.util.Custom_Encryption;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

/**
 * Clase que define las interacciones para guardar y obtener valores de las preferencias compartidas
 * de la la aplicación.
 */

@Singleton
public class SharedPreferencesHelper implements PreferencesHelper {

    /**
     * These names are never used directly as preference keys, only after encryptString. A read
     * finds a value only if encryptString returns the same output for the same key on every call.
     */
    private static final String KEY_MAIL = "MAIL";
    private static final String KEY_SESSION = "SESSION";
    private static final String KEY_MAP = "MAP_FILTER";
    private static final String KEY_USER = "USER";

    private String mFile;
    @Inject
    @Named( "User_Preferences" )
    public SharedPreferences mPreferences;


    @Inject
    public SharedPreferencesHelper() {
    }

    public SharedPreferencesHelper( SharedPreferences mPreferences ) {
        this.mPreferences = mPreferences;
    }

    @Override
    public void clearSession() {
        try {
            mPreferences.edit().remove( Custom_Encryption.encryptString( KEY_SESSION ) ).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getMail() {
        try {

            // A stored empty string counts as missing and yields "".
            String mail = mPreferences.getString( Custom_Encryption.encryptString( KEY_MAIL ), null );

            if ( mail != null && !mail.isEmpty() ) {
                return Custom_Encryption.decryptString( mail );
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    @Override
    public Integer getMap() {
        try {

            String map = mPreferences.getString( Custom_Encryption.encryptString( KEY_MAP ), null );

            // Example: saveMap(2) stores the encrypted "2", which is decrypted here and parsed to
            // 2. Text that is not a number throws NumberFormatException, which is caught, and 0 is
            // returned.
            if ( map != null && !map.isEmpty() ) {
                return Integer.valueOf( Custom_Encryption.decryptString( map ) );
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    @Override
    public Token getSession() {
        try {

            String session = mPreferences.getString( Custom_Encryption.encryptString( KEY_SESSION ), null );

            if ( session != null && !session.isEmpty() ) {
                return new Gson().fromJson( Custom_Encryption.decryptString( session ), Token.class );
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public User getUser() {
        try {
            String user = mPreferences.getString( Custom_Encryption.encryptString( KEY_USER ), null );

            if ( user != null && !user.isEmpty() ) {
                return new Gson().fromJson( Custom_Encryption.decryptString( user ), User.class );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The fallback is a non-null User, so a null check cannot tell that no user is stored.
        return new User("","");
    }

    @Override
    public void saveMail( String email ) {
        try {

            // A null email removes the entry instead of storing a value.
            if( email == null ) {
                mPreferences.edit().remove( Custom_Encryption.encryptString( KEY_MAIL ) ).apply();
            } else {
                mPreferences.edit().putString(
                        Custom_Encryption.encryptString( KEY_MAIL ),
                        Custom_Encryption.encryptString( email )
                ).apply();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveMap( int map) {
        try {
            // The int is stored as its decimal string so that getMap can parse it back.
            mPreferences.edit().putString(
                    Custom_Encryption.encryptString( KEY_MAP ),
                    Custom_Encryption.encryptString( String.valueOf( map ) )
            ).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveSession( Token user ) {
        try {

            if( user == null ) {
                mPreferences.edit().remove( Custom_Encryption.encryptString( KEY_SESSION ) ).apply();
            } else {
                mPreferences.edit().putString(
                        Custom_Encryption.encryptString( KEY_SESSION ),
                        Custom_Encryption.encryptString( new Gson().toJson( user ) )
                ).apply();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveUser( User user ) {
        try {

            if( user == null ) {
                mPreferences.edit().remove( Custom_Encryption.encryptString(KEY_USER) ).apply();
            } else {
                mPreferences.edit().putString(
                        Custom_Encryption.encryptString( KEY_USER ),
                        Custom_Encryption.encryptString( new Gson().toJson( user ) )
                ).apply();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean userLoggedIn() {
        // True only when a stored session exists, decodes to a Token and holds a non-null token.
        // getSession runs twice, so the preference is read and decoded twice.
        return (getSession() != null && getSession().getToken() != null );
    }

	public String getmFile() {
		return mFile;
	}

	public void setmFile(String mFile) {
		this.mFile = mFile;
	}

}
