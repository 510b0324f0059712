/*
 * Exercises internal parts directly, without the screens: the callback connection cache with its
 * dispatcher, a query-callback runnable, and two Volley retry policies. JUnit makes a new instance
 * for every test method, so each test gets its own cache and callback. connect registers the
 * callback service and swaps in a test dispatcher. sendServicesUpdate then pushes updates through
 * EndpointDiscoveryService and shuts the entry's executor, so all queued work has finished before
 * the counts are checked.
 */
package com.belvarex.smartcast.casttv.screenmirroring.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.devices.CallbackConnectionCache;
import app.devices.DiscoveryFilter;
import app.devices.EndpointDiscoveryService;
import app.dispatch.DispatchException;
import app.dispatch.SwitchRunnableN;
import app.network.RetryPolicy;
import app.network.RetryPolicyAlt;
import app.rpc.DiscoveredService;
import app.rpc.DiscoveryCallback;
import app.rpc.DiscoveryListenerApi;
import app.rpc.ServiceDescription;
import app.util.CallbackDispatcher;
import app.util.DeviceUtil;
import androidx.room.support.QueryInterceptorDatabase;
import androidx.room.support.QueryInterceptorProgram;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import kotlinx.coroutines.GlobalScope;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Parts that nothing in the app starts yet: the discovery callback cache, a query-callback runnable and the Volley retry policies. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInternalsTest {

    /**
     * Built for DiscoveryListenerApi only; connect registers the callback under that same
     * interface.
     */
    private final CallbackConnectionCache cache = new CallbackConnectionCache(new Class[]{DiscoveryListenerApi.class});
    private final DiscoveryCallback callback = new DiscoveryCallback(new ServiceDescription("listener", 0, (short) 1), DeviceUtil.getLocalDevice());

    /** Registers the subscriber's callback service and gives its connection the dispatcher. */
    private CallbackConnectionCache.ConnectionEntry connect(CallbackDispatcher dispatcher) {
        cache.addCallbackConnection(callback, new DiscoveryListenerApi.Client.Factory(), DiscoveryListenerApi.class);
        CallbackConnectionCache.ConnectionEntry entry = cache.findConnection(callback);
        // Set after registration so the entry uses the test's own get and close overrides.
        entry.dispatcher = dispatcher;
        return entry;
    }

    /** Sends a services update to the subscriber `times` times and waits until its connection has run them. */
    private void sendServicesUpdate(CallbackConnectionCache.ConnectionEntry entry, int times) throws Exception {
        EndpointDiscoveryService service = new EndpointDiscoveryService(null, cache);
        // Each call only queues work on the entry's executor; nothing has run when the loop ends.
        for (int i = 0; i < times; i++) service.invokeCallback(callback, new DiscoveryFilter(new HashMap()), 1, new ArrayList<>());
        // shutdown still runs tasks already queued but takes no new ones; awaitTermination then
        // blocks until they finish, and the assertion fails the test if 10 seconds pass first.
        entry.executor.shutdown();
        assertTrue(entry.executor.awaitTermination(10, TimeUnit.SECONDS));
    }

    @Test
    public void aServiceUpdateThatTheListenerRefusesIsTriedThreeTimes() throws Exception {
        // A one-element array lets the anonymous client count calls.
        int[] calls = {0};
        DiscoveryListenerApi.Client refusing = new DiscoveryListenerApi.Client(null) {
            @Override
            public boolean servicesUpdate(List<DiscoveredService> services, String token) {
                // A fourth call ends the loop by a failure (the stand-in dispatcher then connects nowhere).
                if (++calls[0] > 3) throw new IllegalStateException("invoked again");
                // Returning false is the refusal; the test expects three attempts and no fourth.
                return false;
            }
        };
        CallbackConnectionCache.ConnectionEntry entry = connect(new CallbackDispatcher(callback, new DiscoveryListenerApi.Protocol.Factory()) {
            @Override
            public Object get(int timeoutMs) {
                return refusing;
            }
        });

        sendServicesUpdate(entry, 1);

        assertEquals(3, calls[0]);
    }

    @Test
    public void aDispatcherClosedAfterAFailedConnectIsNotUsedAgain() throws Exception {
        // closed[0] records that close() was called; closed[1] turns true if get() runs after
        // that.
        boolean[] closed = {false, false};
        CallbackConnectionCache.ConnectionEntry entry = connect(new CallbackDispatcher(callback, new DiscoveryListenerApi.Protocol.Factory()) {
            @Override
            public Object get(int timeoutMs) throws DispatchException {
                // OR-assignment keeps closed[1] true once it is set, whatever later calls do.
                closed[1] |= closed[0];
                throw new DispatchException("no callback service");
            }

            @Override
            public void close() {
                closed[0] = true;
            }
        });

        // Two updates: the first fails to get a client and, as the test name states, leads to
        // close(); the second must not ask that closed dispatcher for a client.
        sendServicesUpdate(entry, 2);

        assertTrue(closed[0]);
        assertFalse("a closed dispatcher was asked for a client", closed[1]);
    }

    @Test
    public void anInterceptedQueryReachesTheQueryCallbackWithItsBindArgs() {
        List<Object> reported = new ArrayList<>();
        // A dynamic proxy gives the interceptor a SupportSQLiteDatabase delegate with no real
        // database behind it; every method just returns null.
        SupportSQLiteDatabase delegate = (SupportSQLiteDatabase) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{SupportSQLiteDatabase.class}, (proxy, method, args) -> null);
        // The callback records the SQL first and then its bind args, the order the final assertion
        // compares against.
        QueryInterceptorDatabase database = new QueryInterceptorDatabase(delegate, GlobalScope.INSTANCE, (sql, args) -> {
            reported.add(sql);
            reported.addAll(args);
        });
        SimpleSQLiteQuery query = new SimpleSQLiteQuery("SELECT * FROM apps WHERE id = ?", new Object[]{7L});
        QueryInterceptorProgram program = new QueryInterceptorProgram();
        // SimpleSQLiteQuery.bindTo binds its args into the program from index 1, so the program
        // holds 7L at index 1.
        query.bindTo(program);

        // run() is called on the test thread, so the callback has fired before the assertion.
        new SwitchRunnableN(database, query, program, 0).run();

        assertEquals(Arrays.asList("SELECT * FROM apps WHERE id = ?", 7L), reported);
    }

    @Test
    public void aServerErrorIsLeftToRetryByBothRetryPolicies() throws Exception {
        // A response with status 500 and an empty body.
        VolleyError serverError = new VolleyError(new NetworkResponse(500, new byte[0], false, 0, Collections.emptyList()));

        // No assertion follows: Volley's retry gives up by throwing the error, so the test passes
        // only if neither policy throws for a 500.
        new RetryPolicy().retry(serverError);
        new RetryPolicyAlt().retry(serverError);
    }
}
