/*
 * Step-by-step credentials builder: chained username and password calls, then build returns
 * Credentials.
 */
package app.credentials;

public interface CredentialsBuilder extends PasswordStep, UsernameStep {
    Credentials build();
}
