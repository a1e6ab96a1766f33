/*
 * First step of the chain: setting a username returns the PasswordStep to continue from.
 */
package app.credentials;

public interface UsernameStep {
    PasswordStep username(String username);
}
