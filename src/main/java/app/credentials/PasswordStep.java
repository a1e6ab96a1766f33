/*
 * Password setting returns this step, so username and password calls can keep chaining.
 */
package app.credentials;

public interface PasswordStep extends UsernameStep {
    PasswordStep password(byte[] password);
}
