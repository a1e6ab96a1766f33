package app.camera;

import com.belvodor.vypiios.activities.LoginActivity;

import java.util.List;

import app.company.CompanyHandler;
import app.support.TaggedWrapper;
import app.ui.CompanySheet;

/**
 * Runs on the login screen's thread; kind 10 shows the company sheet when the typed credentials
 * fit accounts of several companies.
 */
public final class PresenterRunnable implements Runnable {
    public final int kind;
    public final TaggedWrapper presenter;
    public final List companies;
    public final String username;
    public final String password;

    public PresenterRunnable(TaggedWrapper presenter, List companies, String username, String password, int kind) {
        this.kind = kind;
        this.presenter = presenter;
        this.companies = companies;
        this.username = username;
        this.password = password;
    }

    @Override
    public final void run() {
        LoginActivity activity = (LoginActivity) this.presenter.payload;
        if (activity.isFinishing()) {
            return;
        }
        CompanySheet sheet = new CompanySheet();
        sheet.companies = this.companies;
        sheet.handler = new CompanyHandler(this.username, this.password, this.presenter);
        activity.dialog = sheet;
        sheet.show(activity.getSupportFragmentManager(), null);
    }
}
