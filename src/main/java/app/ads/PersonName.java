/*
 * Serializable pair of a first and a last name with two renderings: getDisplayName gives "First
 * Last" and toString gives "Last, First". Both give an empty string unless both names are set.
 */
package app.ads;

import java.io.Serializable;

public class PersonName implements Serializable
{
    public final String firstName;
    public final String lastName;

    public final String getDisplayName()
    {
        if(this.lastName != null && this.firstName != null)
        {
            String fullName = this.firstName + " " + this.lastName;
            return fullName;
        }
        return "";
    }

    public final boolean isAnonymous()
    {
        // A set pair always yields at least the separating space, so this is true exactly when
        // either name is null.
        return this.getDisplayName().length() == 0;
    }

    @Override
    public String toString()
    {
        if(this.lastName != null && this.firstName != null) {
            return this.lastName + ", " + this.firstName;
        }
        return "";
    }

    public PersonName(String firstName, String lastName)
    {
        super();
        this.firstName = firstName;
        this.lastName = lastName;
    }
}
