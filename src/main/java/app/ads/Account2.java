package app.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import app.appointment.ui.ResultCallback;
import app.listeners.ItemActionListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A presenter account on one company's server. Built from an entry of the login reply's
 * "accounts" (with "baseUrl" added by the caller) or from the stored copy that toJson writes;
 * the stored copy keeps the logo as a file instead of its URL.
 */
public final class Account2
{
    public final String id;
    public final String companyHash;
    public final String username;
    public final String firstName;
    public final String lastName;
    public final String displayName;
    public final String companyName;
    public final String serverUrl;
    public final String logoUrl;
    public String logoFile;
    public Bitmap logo;
    // Kept with the stored account; BelvodorOS carries it over when the account is chosen again.
    public int position;

    public Account2(JSONObject json) throws JSONException
    {
        super();
        this.id = json.getString("hash");
        this.companyHash = json.isNull("companyHash") ? null : json.optString("companyHash");
        this.username = json.getString("username");
        this.firstName = json.optString("firstname");
        this.lastName = json.optString("lastname");
        this.companyName = json.optString("companyName");
        this.serverUrl = json.isNull("baseUrl") ? null : json.optString("baseUrl");
        this.logoUrl = json.isNull("logo") ? null : json.optString("logo");
        this.logoFile = json.isNull("logoFile") ? null : json.optString("logoFile");
        this.position = json.optInt("position");
        // The full name when both parts are there, the user name otherwise.
        this.displayName = (this.firstName.length() > 0 && this.lastName.length() > 0) ? this.firstName + " " + this.lastName : this.username;
    }

    /**
     * The stored form. A loaded logo is written as a PNG into the app's files, and the file name
     * is kept in place of the URL.
     */
    public final JSONObject toJson(Context context) throws JSONException
    {
        if(this.logo != null && this.logoFile == null)
        {
            File file = new File(context.getFilesDir(), "logo_" + this.id + ".png");
            try(FileOutputStream stream = new FileOutputStream(file))
            {
                this.logo.compress(Bitmap.CompressFormat.PNG, 100, stream);
                this.logoFile = file.getPath();
            }
            catch(IOException e)
            {
                Log.e("Account", "Failed to save logo: " + e.getMessage());
            }
        }
        JSONObject json = new JSONObject();
        json.put("hash", this.id);
        json.put("companyHash", this.companyHash);
        json.put("username", this.username);
        json.put("firstname", this.firstName);
        json.put("lastname", this.lastName);
        json.put("companyName", this.companyName);
        json.put("baseUrl", this.serverUrl);
        json.put("logo", this.logoUrl);
        json.put("logoFile", this.logoFile);
        json.put("position", this.position);
        return json;
    }

    /**
     * Hands the logo to the listener: at once when it is loaded or stored in a file; otherwise
     * it is downloaded, and ResultCallback kind 4 keeps it here and hands it on. Without a logo
     * the listener gets null.
     */
    public final void loadAvatar(ItemActionListener listener)
    {
        if(this.logo == null && this.logoFile != null && new File(this.logoFile).exists())
        {
            this.logo = BitmapFactory.decodeFile(this.logoFile);
        }
        String url = this.logoUrl;
        if(this.logo == null && url != null && url.length() > 0)
        {
            RemoteMedia.downloadBitmapAsync(url, new ResultCallback(4, this, listener));
            return;
        }
        listener.onBitmapLoaded(this.logo);
    }
}
