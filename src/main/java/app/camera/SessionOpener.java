/*
 * One class backs three unrelated interfaces, and the meaning of its four fields changes with the
 * method called. apply runs a SQL query on an event store database. startSession passes the fields
 * to CameraXSession.j as a context, an events listener, a session and an int array.
 * openCaptureSession acquires every surface of a SyncCaptureSession and then asks the device to
 * create the capture session. Each method casts the fields to its own types, so an instance works
 * only for the method whose argument layout it was built with.
 */
package app.camera;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import camera2.CameraAccessFailure;
import camera2.DeviceHandle;
import camera2.DeviceImpl;
import completer.CompleterResolver;
import completer.ResultCompleter;
import core.ProviderHandle;
import core.SessionStarter;
import eventstore.DatabaseFunction;
import eventstore.EventStore;
import impl.SurfaceClosedException;
import impl.UseCaseListener;
import model.QueryResult;
import params.SessionParams;
import preview.PipelineCleanup;
import service.ArScreen;
import support.AsyncSupport;
import transport.EncodingName;

import java.util.List;
import java.util.Map;

import org.webrtc.CameraSession;
import org.webrtc.CameraXSession;

public final class SessionOpener implements CompleterResolver, DatabaseFunction, SessionStarter {
    public final Object owner;
    public final Object sql;
    public final Object index;
    public final Object listener;

    public SessionOpener(Object owner, Object sql, Object index, Object listener) {
        this.owner = owner;
        this.sql = sql;
        this.index = index;
        this.listener = listener;
    }

    @Override
    public final Object apply(Object input) {
        EventStore owner = (EventStore) this.owner;
        String sql = (String) this.sql;
        Map index = (Map) this.index;
        ArScreen listener = (ArScreen) this.listener;
        SQLiteDatabase database = (SQLiteDatabase) input;
        EncodingName tag = EventStore.defaultEncoding;
        owner.getClass();
        // The query takes no bind arguments, so sql must be complete. The rows are read by a
        // PipelineCleanup built from the store, the map, the screen and type 7.
        return (QueryResult) EventStore.readCursor(database.rawQuery(sql, new String[0]), new PipelineCleanup(owner, index, listener, 7));
    }

    @Override
    public final void startSession(ProviderHandle providerHandle) {
        // Here sql holds the Context and index holds the int array, unlike in the other two
        // methods.
        CameraXSession.j((Context) this.sql, providerHandle, (CameraSession.Events) this.listener, (CameraXSession) this.owner, (int[]) this.index);
    }

    @Override
    public final String openCaptureSession(ResultCompleter completer) throws CameraAccessFailure, SurfaceClosedException {
        SyncCaptureSession owner = (SyncCaptureSession) this.owner;
        List surfaces = (List) this.sql;
        DeviceHandle device = (DeviceHandle) this.index;
        SessionParams params = (SessionParams) this.listener;
        synchronized (owner.lock) {
            // The same lock is taken twice; Java monitors are reentrant, so this does not
            // deadlock.
            synchronized (owner.lock) {
                // Clears the session's earlier state before any surface is acquired.
                owner.resetState();
                if (!surfaces.isEmpty()) {
                    int i = 0;
                    try {
                        // Surfaces are acquired in list order. If the one at position i throws,
                        // only positions 0 to i-1 were acquired, and those are the ones released.
                        do {
                            ((UseCaseListener) surfaces.get(i)).acquire();
                            i++;
                        } while (i < surfaces.size());
                    } catch (SurfaceClosedException e) {
                        // release the surfaces acquired before the failure
                        while (--i >= 0) {
                            ((UseCaseListener) surfaces.get(i)).release();
                        }
                        // The exception reaches the caller after the rollback, so no surface stays
                        // acquired and heldSurfaces is not updated.
                        throw e;
                    }
                }
                // Stored only once every surface was acquired; an empty list is stored as it is.
                owner.heldSurfaces = surfaces;
            }
            // Ensures that only one open completer is ever registered on the session.
            AsyncSupport.checkState("The openCaptureSessionCompleter can only set once!", owner.openCompleter == null);
            owner.openCompleter = completer;
            ((DeviceImpl) device.impl).createCaptureSession(params);
            // The returned string only labels the operation with the session.
            return "openCaptureSession[session=" + owner + "]";
        }
    }
}
