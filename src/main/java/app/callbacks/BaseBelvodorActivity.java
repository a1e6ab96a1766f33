/*
 * Base for the app's activities: on creation it hides the action bar and keeps the application
 * object and a Handler on the main looper for subclasses to use.
 */
package app.callbacks;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.belvodor.vypiios.BelvodorOS;

public abstract class BaseBelvodorActivity extends AppCompatActivity {

    public BelvodorOS app;
    public Handler mainHandler;
    @Override
    public void onCreate(Bundle savedInstanceState){
      super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // The cast throws if the application class is not BelvodorOS.
        app = (BelvodorOS) getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public String name;
}
