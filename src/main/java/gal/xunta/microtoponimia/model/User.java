package gal.xunta.microtoponimia.model;

/**
 * Credentials of the user. Sent as the body of login and register (field names are single words,
 * so the LOWER_CASE_WITH_UNDERSCORES policy leaves them as they are) and kept as JSON in the
 * preferences, so TokenAuth can log in again when the session expires.
 */
public class User {

    private String login;
    private String contrasinal;
    private String email;

    public User() {
    }

    public User(String login, String contrasinal) {
        this.login = login;
        this.contrasinal = contrasinal;
    }

    public User(String login, String contrasinal, String email) {
        this(login, contrasinal);
        this.email = email;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setContrasinal(String contrasinal) {
        this.contrasinal = contrasinal;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
