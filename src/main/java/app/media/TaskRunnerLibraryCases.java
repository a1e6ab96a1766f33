package app.media;

import java.io.IOException;
import java.util.ArrayDeque;
import app.cache.JournalCache;
import app.connection.PooledConnection;
import app.dispatch.DeferredTask;
import app.engine.ReadyState;
import app.engine.RunnableHolder;
import app.engine.SocketTransport;
import app.engine.TransportUpgrade;
import app.engine.UpgradeStep;
import app.handlers.TransportTask;
import app.io.BufferedOutput;
import app.io.DiscardingSink;
import app.layout.LayoutRequest;
import app.net.IdleConnectionPool;
import app.packets.EnginePacket;
import app.rx.Cancellation;
import app.rx.CompletionObserver;
import app.socket.EngineSocket;
import app.socket.ManagerTask;
import app.socket.ReconnectTask;
import app.socket.SocketManager;
import app.tasks.DispatchTask;
import app.threading.EventLoop;
import app.transport.DispatchRunnable;
import app.transport.WebSocketTransport;
import app.ui.LayoutHost;
import app.util.IoUtil;
import app.work.CallbackTask;

/**
 * Library copies cut unchanged from TaskRunner: cases 1 and 2 (constructed by no code; their
 * holder types exist nowhere: unidentified library lambdas, a handler post and a global layout
 * listener) and cases 3-11 and default of run(): private lambdas
 * of RxJava, an HTTP call's cancel, socket.io-client's Manager, engine.io-client's Socket and
 * WebSocket transport, and OkHttp 3 (ConnectionPool cleanup, DiskLruCache cleanup).
 * No app code constructs or calls them; this file stays out of the build
 * (pom.xml, "Library copies").
 * Its fields are TaskRunner's.
 */
public final class TaskRunnerLibraryCases implements Runnable {
   
   public final int kind;
   public final Object target;
   
   public TaskRunnerLibraryCases(int kind, Object target)
   {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void run(){
      
      switch(kind)
      {
         case 1:{
               final HandlerHolder holder = (HandlerHolder)target;
               // Posts a DeferredTask of kind 25 that carries this runner, so that work runs on
               // the holder's handler thread and not on the caller's.
               holder.handler.post(new DeferredTask(25, this));
            }
            break;
         case 2:
            final LayoutRequest request = (LayoutRequest)target;
            ((LayoutHost)request.target).rootView.getViewTreeObserver().addOnGlobalLayoutListener(((LayoutHost)request.target).layoutListener);
            break;
         case 3:
            final CompletionObserver observer = (CompletionObserver) target;
            // The finally block disposes upstream even when onComplete throws.
            try {
               observer.downstream.onComplete();
            } finally {
               observer.upstream.dispose();
            }
            break;
         case 4:
            final Cancellation cancellation = (Cancellation)target;
            cancellation.call.cancel();
            break;
         case 5:
            // Reconnect attempt
            final ReconnectTask reconnect = (ReconnectTask)target;
            if (!(((SocketManager) reconnect.manager).skipReconnect)) {
               SocketManager.LOGGER.fine("attempting reconnect");
               ((SocketManager) reconnect.manager).emit("reconnect_attempt", new Object[]{((SocketManager) reconnect.manager).backoff.attempts});
               // skipReconnect is read again after the reconnect_attempt event, so a handler of
               // that event can still prevent the open.
               if (!(((SocketManager) reconnect.manager).skipReconnect)) {
                  final CallbackTask openCallback = new CallbackTask(26, this);
                  final SocketManager manager = (SocketManager)reconnect.manager;
                  EventLoop.exec(new ManagerTask(0, manager, openCallback));
               }
            }
            break;
         case 6:
            final EngineSocket pingSocket = (EngineSocket)((DispatchTask)target).target;
            // A socket that is already CLOSED is left alone, so a late ping timeout never closes
            // it twice.
            if (pingSocket.readyState != ReadyState.CLOSED) pingSocket.onClose("ping timeout", null);
            break;
         case 7:
            final UpgradeStep step = (UpgradeStep)target;
            // If the upgrade has failed or the socket has closed, nothing is switched or sent.
            if (!(((TransportUpgrade) step.upgrade).failed[0])) {
               if (ReadyState.CLOSED != ((TransportUpgrade) step.upgrade).socket.readyState) {
                  // Order matters here: cleanup runs before the transport is swapped, the upgrade
                  // event gets transport[0] before it is cleared, and upgrading is reset before
                  // flush is called.
                  EngineSocket.LOGGER.fine("changing transport and sending upgrade packet");
                  ((TransportUpgrade) step.upgrade).cleanup[0].run();
                  EngineSocket.setTransport(((TransportUpgrade) step.upgrade).socket, ((TransportUpgrade) step.upgrade).transport[0]);
                  final EnginePacket[] upgradePackets = { new EnginePacket("upgrade", null)};
                  final SocketTransport transport = ((TransportUpgrade) step.upgrade).transport[0];
                  EventLoop.exec(new DispatchTask(19, transport, upgradePackets));
                  ((TransportUpgrade) step.upgrade).socket.emit("upgrade", new Object[]{((TransportUpgrade) step.upgrade).transport[0]});
                  ((TransportUpgrade) step.upgrade).transport[0] = null;
                  ((TransportUpgrade) step.upgrade).socket.upgrading = false;
                  ((TransportUpgrade) step.upgrade).socket.flush();
               }
            }
            break;
         case 8:
            final RunnableHolder runnableHolder = (RunnableHolder) target;
            final Runnable action = (Runnable) runnableHolder.action;
            action.run();
            break;
         case 9:
            final TransportTask transportTask = (TransportTask) target;
            ((WebSocketTransport)transportTask.transport).onClose();
            break;
         case 10:
            final DispatchRunnable drain = (DispatchRunnable) target;
            final WebSocketTransport webSocket = (WebSocketTransport) drain.transport;
            // The transport is marked writable before drain is emitted, so drain listeners already
            // see it as writable.
            webSocket.writable = true;
            webSocket.emit("drain");
            break;
         case 11:
            // Evict the longest idle connection, or wait until the next one may expire
            while (true) {
               final IdleConnectionPool pool = (IdleConnectionPool)target;
               long now = System.nanoTime();
               long waitNanos;
               cleanup: {
                  PooledConnection longestIdleConnection;
                  synchronized (pool) {
                     // Starting at MIN_VALUE ensures the first idle connection always becomes the
                     // longest one.
                     long longestIdleDurationNs = Long.MIN_VALUE;
                     longestIdleConnection = null;
                     int idleConnectionCount = 0;
                     int inUseConnectionCount = 0;
                     for (PooledConnection connection : (ArrayDeque<PooledConnection>) pool.connections) {
                        if (pool.pruneAndGetAllocationCount(connection, now) > 0) {
                           inUseConnectionCount++;
                           continue;
                        }
                        idleConnectionCount++;
                        long idleDurationNs = now - connection.idleAtNanos;
                        if (idleDurationNs > longestIdleDurationNs) {
                           longestIdleConnection = connection;
                           longestIdleDurationNs = idleDurationNs;
                        }
                     }
                     waitNanos = pool.keepAliveDurationNs;
                     if (longestIdleDurationNs < waitNanos && idleConnectionCount <= pool.maxIdleConnections) {
                        if (idleConnectionCount > 0) {
                           waitNanos -= longestIdleDurationNs;
                           break cleanup;
                        }
                        // With only in-use connections the loop waits a full keep-alive period.
                        // With no connections at all it clears cleanupRunning and returns.
                        if (inUseConnectionCount > 0) {
                           break cleanup;
                        }
                        pool.cleanupRunning = false;
                        waitNanos = -1L;
                        break cleanup;
                     }
                     // The connection is removed while the lock is held, but its socket is closed
                     // after release, so closing never holds the pool lock.
                     pool.connections.remove(longestIdleConnection);
                  }
                  IoUtil.closeQuietly(longestIdleConnection.socket);
                  // A zero wait makes the loop scan again straight away, in case more connections
                  // can be evicted.
                  waitNanos = 0L;
               }
               
               if (waitNanos == -1L) return;
               
               if (waitNanos > 0L) {
                  // Splits the wait for Object.wait. For example, 1,500,000,250 ns gives 1500 ms
                  // plus 250 ns, and the remainder always stays below 1,000,000.
                  long waitMillis = waitNanos / 1000000L;
                  long remainingNanos = waitNanos - 1000000L * waitMillis;
                  
                  synchronized (pool) {
                     try {
                        // A notify or an interrupt ends the wait early. The interrupt is swallowed
                        // and the next pass works out a new wait.
                        pool.wait(waitMillis, (int) remainingNanos);
                     } catch (InterruptedException ignored) {
                     }
                  }
               }
            }
         // The cache work holds the cache's lock and runs only when the cache is initialized and
         // not closed.
         default:
            // Trim the cache and rebuild the journal when required
            synchronized (((JournalCache) target)) {
               if (((((JournalCache) target).initialized) & !((JournalCache) target).closed)) {
                  // A trim failure is only recorded in mostRecentTrimFailed and does not stop the
                  // journal check.
                  try {
                     if (false) throw new IOException();
                     ((JournalCache) target).trimToSize();
                  } catch (IOException ignored) {
                     ((JournalCache) target).mostRecentTrimFailed = true;
                  }
                  try {
                     // redundantOpCount is reset only after a successful rebuild. If the rebuild
                     // fails, later journal writes go to a discarding sink.
                     if (((JournalCache) target).journalRebuildRequired()) {
                        ((JournalCache) target).rebuildJournal();
                        ((JournalCache) target).redundantOpCount = 0;
                     }
                  } catch (IOException e) {
                     ((JournalCache) target).mostRecentRebuildFailed = true;
                     ((JournalCache) target).journalWriter = new BufferedOutput(new DiscardingSink());
                  }
               }
            }
            break;
         
      }
   }
}
