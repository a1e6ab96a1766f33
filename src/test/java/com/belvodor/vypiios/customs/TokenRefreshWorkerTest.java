package com.belvodor.vypiios.customs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkManager;
import androidx.work.Configuration;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.belvodor.vypiios.AppSession;
import com.belvodor.vypiios.BelvodorOS;
import com.belvodor.vypiios.activities.LoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Collections;
import java.util.UUID;

import kotlin.coroutines.EmptyCoroutineContext;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TokenRefreshWorkerTest {

    /** The login schedules the refresh; a refresh stores the new token; a refused one logs out. */
    @Test
    public void refreshStoresTheNewTokenAndARefusedOneLogsOut() throws Exception {
        try (AppSession session = AppSession.start(-1)) {
            Activity home = AppSession.login("anna", "anna-pass");
            BelvodorOS app = (BelvodorOS) home.getApplication();
            WorkManager work = WorkManager.getInstance(app);
            assertEquals(1, work.getWorkInfosForUniqueWork("TokenRefreshWoker").get().size());

            String first = app.appointments.getAuthHash();
            assertTrue(run(app) instanceof ListenableWorker.Result.Success);
            assertNotNull(app.appointments.getAuthHash());
            assertNotEquals(first, app.appointments.getAuthHash());

            session.admin("revoke", new JSONObject().put("token", app.appointments.getAuthHash()));
            assertTrue(run(app) instanceof ListenableWorker.Result.Failure);
            assertNull(app.appointments.getAuthHash());
            assertEquals(LoginActivity.class.getName(), AppSession.awaitStarted(home).getComponent().getClassName());
        }
    }

    /** The worker as WorkManager builds it for the application, run once. */
    private static ListenableWorker.Result run(BelvodorOS app) {
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, 0, Runnable::run, EmptyCoroutineContext.INSTANCE,
                new WorkManagerTaskExecutor(Runnable::run), new Configuration.Builder().build().getWorkerFactory(), null, null);
        return new TokenRefreshWorker(app, parameters).doWork();
    }
}
