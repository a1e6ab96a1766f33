package app.ads;

import app.util.Checks;

/**
 * Person record for a customer; the access token is checked but not kept.
 */
public final class Customer extends PersonName
{
    @Override
    public String toString()
    {
        // Prints "Customer: Last, First", or just the prefix when a name part is null.
        return "Customer: " + super.toString();
    }

    public final String customerId;
    public boolean active;
    public final String email;
    public final String phone;

    // Phone comes before email, the order in which the socket messages' callers pass them.
    public Customer(String customerId, String firstName, String lastName, boolean active, String phone, String email, String accessToken)
    {
        super(firstName, lastName);
        this.customerId = customerId;
        this.active = active;
        this.email = email;
        this.phone = phone;
        Checks.checkNotNull(accessToken);
    }
}
