package security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// The cipher needs only a Context: the plain application, without BelvodorOS.onCreate.
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class PasswordCipherTest {

    @Test
    public void aPasswordComesBackFromItsEncryptedForm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        String sealed = PasswordCipher.encrypt(app, "s3cret pässword");

        assertNotEquals("s3cret pässword", sealed);
        assertEquals("s3cret pässword", PasswordCipher.decrypt(app, sealed));
        // Each encryption has its own IV.
        assertNotEquals(sealed, PasswordCipher.encrypt(app, "s3cret pässword"));
    }

    @Test
    public void noStoredPasswordDecryptsToNull() throws Exception {
        assertNull(PasswordCipher.decrypt(RuntimeEnvironment.getApplication(), null));
    }
}
