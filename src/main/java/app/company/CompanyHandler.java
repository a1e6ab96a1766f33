package app.company;

import app.support.TaggedWrapper;

/**
 * What the company sheet needs to log in once a company is picked: the typed credentials and the
 * login screen's presenter, which stores the password and connects.
 */
public final class CompanyHandler {
    public final String username;
    public final String password;
    public final TaggedWrapper presenter;

    public CompanyHandler(String username, String password, TaggedWrapper presenter) {
        this.username = username;
        this.password = password;
        this.presenter = presenter;
    }
}
