/*
 * Keeps one connection entry per local discovery callback, keyed by the callback's service id, and
 * runs work for that callback on the entry's own single-thread executor. addCallbackConnection
 * creates the entry and registers the callback API with the proxy factory. invokeCallback queues
 * an invoker that gets a client from the entry's dispatcher and hands it to a listener.
 * removeConnection drops the entry, marks it inactive, closes its dispatcher and shuts its
 * executor down. The map and proxy registrations are guarded by a read-write lock, while each
 * entry's active flag and dispatcher are guarded by that entry's monitor; some transport error
 * codes remove the callback.
 */
package app.devices;

import app.rpc.DiscoveryCallback;
import app.rpc.DiscoveryListenerApi;
import app.service.ServiceClient;
import app.service.ServiceFactory;
import app.transport.TransportException;
import app.errors.WptException;
import app.dispatch.DispatchException;
import app.proxy.ProxyFactory;
import app.util.CallbackDispatcher;
import app.util.DeviceUtil;
import app.util.Log2;
import app.util.TaskRunner;
import app.common.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class CallbackConnectionCache {
  /**
   * Guards connections and proxyFactory together: lookups take the read lock, while adding and
   * removing take the write lock.
   */
  public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

  /**
   * Keyed by getCallbackKey, so two callbacks with the same service id share one entry.
   */
  public final HashMap<String, ConnectionEntry> connections = new HashMap();

  public final ProxyFactory proxyFactory;

  public CallbackConnectionCache(Class api[]) {
    proxyFactory = new ProxyFactory(api);
  }

  /**
   * True only when the device and service are set, the service id is non-empty and DeviceUtil
   * reports the device as local; a null callback gives false rather than an exception.
   */
  public static boolean isLocalCallback(DiscoveryCallback cb) {
    if (cb != null
        && cb.device != null
        && cb.service != null
        && !StringUtils.isEmpty(cb.service.id)
        && DeviceUtil.isLocal(cb.device)) {
      return true;
    }
    return false;
  }

  /**
   * Unlike isLocalCallback this throws for a null callback, a missing service or an empty id, so
   * findConnection throws for such input too.
   */
  public static String getCallbackKey(DiscoveryCallback cb) {
    if (cb == null || cb.service == null || StringUtils.isEmpty(cb.service.id))
      throw new IllegalArgumentException(
          "Invalid DeviceCallback -- must contain a callback service with a valid service ID");
    return cb.service.id;
  }

  /**
   * Creates an entry for a local callback once; later calls with the same service id change
   * nothing, and a non-local or invalid callback throws IllegalArgumentException.
   */
  public final <N, T extends ServiceClient> void addCallbackConnection(
      DiscoveryCallback cb, ServiceFactory<T> fh, Class<N> callbackApi) {
    if (!isLocalCallback(cb))
      throw new IllegalArgumentException(
          "Invalid DeviceCallback -- callback must be hosted on local device");
    // A read-locked lookup comes first, so the already-registered case never takes the write lock.
    if (findConnection(cb) == null) {
      // The entry and the proxy registration keep a new DiscoveryCallback built from cb, not the
      // caller's object.
      cb = new DiscoveryCallback(cb);
      lock.writeLock().lock();
      try {
        // Checked again under the write lock because another thread may add the same key between
        // the read-locked lookup and here; that race is only logged.
        if (connections.containsKey(getCallbackKey(cb))) {
          Log2.warn(
              "CallbackConnectionCache",
              "Redundant call for addCallbackConnection for callback: " + DeviceUtil.describe(cb),
              null);
        } else {
          // The map entry and the proxy registration are made under one lock, so readers never see
          // one without the other.
          connections.put(getCallbackKey(cb), new ConnectionEntry(cb, fh));
          proxyFactory.register(callbackApi, cb);
        }
      } finally {
        lock.writeLock().unlock();
      }
      return;
    } else {
      return;
    }
  }

  /**
   * Returns at once; tasks for one callback run one at a time in submission order, because each
   * entry's executor has a single thread.
   */
  public final void invokeCallback(DiscoveryCallback cb, CallbackDispatcher.Listener l) {
    ConnectionEntry connectionentry = findConnection(cb);
    if (connectionentry != null) {
      try {
        connectionentry.executor.execute(new CallbackInvoker(cb, l, connectionentry));
      } catch (RejectedExecutionException rejectedexecutionexception) {
        Log2.debug(
            "CallbackConnectionCache",
            "couldn't invoke callback on executor. reason: "
                + rejectedexecutionexception.getMessage(),
            null);
      }
      return;
    } else {
      // An unknown callback is only logged, but an invalid one has already thrown from
      // getCallbackKey inside findConnection.
      Log2.debug(
          "CallbackConnectionCache",
          "No callback data found when trying to invoke callback: " + DeviceUtil.describe(cb),
          null);
      return;
    }
  }

  /**
   * Returns null when no entry exists for the callback's key.
   */
  public final ConnectionEntry findConnection(DiscoveryCallback cb) {
    lock.readLock().lock();
    try {
      return (ConnectionEntry) connections.get(getCallbackKey(cb));
    } finally {
      lock.readLock().unlock();
    }
  }

  public final void removeAllCallbacks() {
    ArrayList keys;
    lock.writeLock().lock();
    try {
      // Connections added after this snapshot are not removed by this call.
      keys = new ArrayList(connections.keySet());
    } finally {
      lock.writeLock().unlock();
    }
    // Iterates over a copy of the keys because removeConnection changes the map. The write lock is
    // released first: removeConnection takes each entry's monitor, and an invoker holding that
    // monitor may wait for the write lock to drop its callback.
    String s;
    for (Iterator iterator = keys.iterator();
        iterator.hasNext();
        removeConnection(s)) s = (String) iterator.next();
  }

  /**
   * A missing key is only logged, and proxyFactory.remove is still called for it.
   */
  public final void removeConnection(String cbkey) {
    lock.writeLock().lock();
    ConnectionEntry connectionentry;
    try {
      connectionentry = (ConnectionEntry) connections.remove(cbkey);
      String s;
      if (connectionentry == null) s = "No callback entry found for: ";
      else s = "Removing callback connection for: ";
      Log2.debug("CallbackConnectionCache", s + cbkey, null);
      proxyFactory.remove(cbkey);
    } finally {
      lock.writeLock().unlock();
    }
    // Setting active under the entry monitor waits for any invoker already inside that monitor,
    // for example one blocked in dispatcher.get, so the dispatcher is closed only after it leaves.
    // Invokers that start later see active as false and do nothing.
    if (connectionentry != null) {
      synchronized (connectionentry) {
        connectionentry.active = false;
      }
      connectionentry.dispatcher.close();
      // shutdown still runs tasks already queued, but they find the entry inactive; new
      // submissions are rejected, which invokeCallback logs.
      connectionentry.executor.shutdown();
    }
    return;
  }

  /**
   * Callbacks that fail isLocalCallback are ignored rather than rejected.
   */
  public final void removeLocalCallback(DiscoveryCallback cb) {
    if (isLocalCallback(cb)) removeConnection(getCallbackKey(cb));
  }

  /**
   * Read under the read lock so it cannot run during a registration or removal.
   */
  public final Set getRegisteredServices() {
    lock.readLock().lock();
    try {
      return proxyFactory.getRegisteredServices();
    } finally {
      lock.readLock().unlock();
    }
  }

  /**
   * Delivers a discovery update through a listener whose invoke returns whether delivery
   * succeeded, rebuilding the dispatcher and client after each failed attempt.
   */
  public final class DiscoveryCallbackInvoker implements Runnable {
    public final DiscoveryCallback callback;
    public final ConnectionEntry<DiscoveryListenerApi.Client, DiscoveryListenerApi.Protocol> entry;
    public final ServiceUpdateCallback listener;

    public DiscoveryCallbackInvoker(
        DiscoveryCallback cb,
        ServiceUpdateCallback l,
        ConnectionEntry connectionentry) {
      super();
      callback = cb;
      listener = l;
      entry = connectionentry;
    }

    @Override
    public final void run() {
      DiscoveryListenerApi.Client client;
      // The active check and client creation happen inside the entry monitor, so removeConnection
      // cannot deactivate the entry or close its dispatcher partway through.
      synchronized (entry) {
        boolean active;
        synchronized (entry) {
          active = entry.active;
        }
        if (active) {
          client = createDiscoveryClient(entry.dispatcher);
        } else {
          client = null;
        }
      }
      // A null client means the entry was inactive or createDiscoveryClient already reported its
      // failure, so nothing more is done.
      if (client != null) {
        // Example: the first invoke throws, attempts becomes 1 and a new client is built; the
        // second invoke returns true, delivered ends the loop and no failure is reported. Three
        // failed invokes leave attempts at 3 and pass the last exception on.
        int attempts = 0;
        Exception exception = null;
        boolean delivered = false;
        // Up to three attempts, reconnecting the dispatcher after each failure
        while (attempts < 3 && client != null && !delivered) {
          try {
            // Holding the client's monitor stops other threads that share this client from
            // invoking it at the same time.
            synchronized (client) {
              delivered = listener.invoke(client);
              // A false return without an exception is an attempt too.
              if (!delivered) attempts++;
              Log2.info(
                  "CallbackConnectionCache",
                  "Service discovery callback invokes successfully",
                  null);
            }
          } catch (Exception e2) {
            exception = e2;
            logConnectFailure(exception, callback);
            attempts++;
            // After a failed invoke the entry's dispatcher is replaced and a new client is built,
            // only if the entry is still active; otherwise the loop ends and removeConnection
            // closes the dispatcher.
            synchronized (entry) {
              boolean active;
              synchronized (entry) {
                active = entry.active;
              }
              if (active) {
                entry.dispatcher.close();
                entry.dispatcher =
                    new CallbackDispatcher<>(callback, new DiscoveryListenerApi.Protocol.Factory());
              }
              client = active ? createDiscoveryClient(entry.dispatcher) : null;
            }
          }
        }
        // exception is still null when every attempt returned false without throwing; null matches
        // neither branch of handleConnectFailure, so the listener then gets no onFailure.
        if (!delivered) handleConnectFailure(exception);
      }
    }

    /**
     * Makes up to three get attempts with a 2000 timeout each, opening a fresh dispatcher for the
     * entry after every DispatchException. Returns null once all attempts fail, after reporting
     * the last error.
     */
    public final DiscoveryListenerApi.Client createDiscoveryClient(
        CallbackDispatcher<DiscoveryListenerApi.Client, DiscoveryListenerApi.Protocol> dispatcher) {
      synchronized (dispatcher) {
        int retry = 0;
        DiscoveryListenerApi.Client client = null;
        DispatchException dispatchexception = null;
        while (retry < 3 && client == null) {
          try {
            Log2.info(
                "CallbackConnectionCache",
                "Create client for service discovery callback: Retry= " + retry,
                null);
            client = (DiscoveryListenerApi.Client) dispatcher.get(2000);
          } catch (DispatchException exception) {
            dispatchexception = exception;
            logConnectFailure(exception, callback);
            retry++;
            dispatcher.close();
            // The replacement is also stored in the entry, so the run loop and later invokers use
            // the new dispatcher.
            dispatcher = entry.dispatcher = new CallbackDispatcher<>(callback, new DiscoveryListenerApi.Protocol.Factory());
          }
        }
        if (client == null) {
          handleConnectFailure(dispatchexception);
        }
        return client;
      }
    }

    /**
     * Only the two transport exception types reach the listener; any other type, and null, is
     * ignored here.
     */
    public final void handleConnectFailure(Exception e1) {
      // WptException is tested first because it is a TransportException subtype (it is assigned to
      // one just below), so the general branch would otherwise take it.
      if (e1 instanceof WptException) {
        TransportException wptexception = (WptException) e1;
        // Code 1006 here, like code 1 for a plain TransportException, unregisters the callback
        // before the listener is told.
        if (wptexception.code == 1006) removeLocalCallback(callback);
        try {
          // A DispatchException from the listener's own failure handler is logged and not
          // rethrown, so the executor thread keeps running.
          listener.onFailure(wptexception.code);
        } catch (DispatchException dispatchexception) {
          Log2.error("CallbackConnectionCache", "handler.connectFail() throw exception", dispatchexception);
        }
      } else if (e1 instanceof TransportException) {
        TransportException transportexception = (TransportException) e1;
        if (transportexception.code == 1) removeLocalCallback(callback);
        try {
          listener.onFailure(transportexception.code);
        } catch (DispatchException dispatchexception1) {
          Log2.error("CallbackConnectionCache", "handler.connectFail() throw exception", dispatchexception1);
        }
      }
    }

    /**
     * Logs the error code and message for the two transport exception types, and passes the
     * exception itself to the logger for anything else.
     */
    public static void logConnectFailure(Exception e1, DiscoveryCallback cb) {
      if (e1 instanceof WptException) {
        WptException wptexception = (WptException) e1;
        Log2.error(
            "CallbackConnectionCache",
            "Exception (WPTException), when attempting to connect to callback:"
                + DeviceUtil.describe(cb)
                + ", reason="
                + wptexception.code
                + ", message="
                + wptexception.getMessage(),
            null);
      } else if (e1 instanceof TransportException) {
        TransportException transportexception = (TransportException) e1;
        Log2.error(
            "CallbackConnectionCache",
            "Exception (TTransportException), when attempting to connect to callback:"
                + DeviceUtil.describe(cb)
                + ", reason="
                + transportexception.code
                + ", message="
                + transportexception.getMessage(),
            null);
      } else
        Log2.error("CallbackConnectionCache", "Failed to connect to callback: " + DeviceUtil.describe(cb), e1);
      return;
    }
  }


  /**
   * Per-callback state. The executor serializes work, the dispatcher yields clients, and
   * removeConnection clears active. dispatcher is not final because DiscoveryCallbackInvoker
   * replaces it after failures, so read and write it and active while holding this entry's
   * monitor.
   */
  public final class ConnectionEntry<N, T extends ServiceClient> {
    public boolean active = false;
    public final ExecutorService executor;
    public CallbackDispatcher<N, T> dispatcher;

    public ConnectionEntry(DiscoveryCallback cb, ServiceFactory fh) {
      dispatcher = new CallbackDispatcher<>(cb, fh);
      // One named thread per connection, kept until removeConnection shuts the executor down.
      executor = Executors.newSingleThreadExecutor(new TaskRunner.NamedThreadFactory("CallbackConnectionCache_Data"));
      active = true;
    }
  }

  /**
   * Generic counterpart of DiscoveryCallbackInvoker: it makes a single attempt to get a client and
   * pass it to a CallbackDispatcher.Listener, with no retry.
   */
  public final class CallbackInvoker <N, T extends ServiceClient> implements Runnable {
    public final DiscoveryCallback callback;
    public final ConnectionEntry<N, T> entry;
    public final CallbackDispatcher.Listener<N> listener;

    public CallbackInvoker(
        DiscoveryCallback cb,
        CallbackDispatcher.Listener<N> l,
        ConnectionEntry<N, T> connectionentry) {
      super();
      callback = cb;
      listener = l;
      entry = connectionentry;
    }

    @Override
    public final void run() {
      N obj;
      synchronized (entry) {
        boolean active;
        synchronized (entry) {
          active = entry.active;
        }
        obj = null;
        if (active) {
          // The dispatcher is read inside the entry monitor, so it cannot be swapped or closed
          // while get is running.
          CallbackDispatcher<N, T> dispatcher1 = entry.dispatcher;
          synchronized (dispatcher1) {
            try {
              obj = dispatcher1.get(2000);
            } catch (DispatchException exception) {
              logConnectFailure(exception, callback);
              handleConnectFailure(exception);
              // obj stays null after a failed get, so the listener is skipped below.
              dispatcher1.close();
            }
          }
        }
      }
      // The listener runs outside the entry monitor, so a slow callback does not hold up
      // removeConnection; the client's monitor keeps calls on one client from overlapping.
      if (obj != null)
        try {
          synchronized (obj) {
            listener.invoke(obj);
          }
        } catch (Exception exception) {
          logConnectFailure(exception, callback);
          // Failures from the listener go through the same log-and-report path as a failed get.
          handleConnectFailure(exception);
        }
      return;
    }

    /**
     * Follows the same rules as DiscoveryCallbackInvoker.handleConnectFailure: WptException is
     * checked before its supertype, code 1006 or code 1 removes the callback, and other types are
     * ignored.
     */
    public final void handleConnectFailure(Exception e1) {
      if (e1 instanceof WptException) {
        WptException wptexception = (WptException) e1;
        if (wptexception.code == 1006) removeLocalCallback(callback);
        try {
          listener.onFailure(wptexception.code);
        } catch (DispatchException dispatchexception) {
          Log2.error("CallbackConnectionCache", "handler.connectFail() throw exception", dispatchexception);
        }
      } else if (e1 instanceof TransportException) {
        TransportException transportexception = (TransportException) e1;
        if (transportexception.code == 1) removeLocalCallback(callback);
        try {
          listener.onFailure(transportexception.code);
        } catch (DispatchException dispatchexception1) {
          Log2.error("CallbackConnectionCache", "handler.connectFail() throw exception", dispatchexception1);
        }
      }
    }

    /**
     * Produces the same log lines as DiscoveryCallbackInvoker.logConnectFailure.
     */
    public static void logConnectFailure(Exception e1, DiscoveryCallback cb) {
      if (e1 instanceof WptException) {
        WptException wptexception = (WptException) e1;
        Log2.error(
            "CallbackConnectionCache",
            "Exception (WPTException), when attempting to connect to callback:"
                + DeviceUtil.describe(cb)
                + ", reason="
                + wptexception.code
                + ", message="
                + wptexception.getMessage(),
            null);
      } else if (e1 instanceof TransportException) {
        TransportException transportexception = (TransportException) e1;
        Log2.error(
            "CallbackConnectionCache",
            "Exception (TTransportException), when attempting to connect to callback:"
                + DeviceUtil.describe(cb)
                + ", reason="
                + transportexception.code
                + ", message="
                + transportexception.getMessage(),
            null);
      } else
        Log2.error("CallbackConnectionCache", "Failed to connect to callback: " + DeviceUtil.describe(cb), e1);
      return;
    }
  }

}
