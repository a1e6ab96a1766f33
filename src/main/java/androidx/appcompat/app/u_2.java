package androidx.appcompat.app;

/**
 * The app's reference from a login sheet's list to the screen that opened it (an app class that
 * only sits in this package): b is the LoginActivity behind the account list or the CompanySheet
 * behind the company list.
 */
public final class u_2 {
    public final Object b;

    public u_2(Object owner) {
        this.b = owner;
    }
}
