/*
 * Keeps discovery subscriptions and reports matching services to them. filterCallbacks maps each
 * DiscoveryFilter to its callbacks and to the list last reported. subscribe and refreshSearch
 * build that list from the registrar cache's service index, updateFiltersForServices revises it
 * from registrar entries, and notifyListeners stores it and sends it through invokeCallback to
 * each callback's connection executor. Timed searches put explorer ids in refreshingExplorerIds
 * and an ActiveSearch in activeSearches; onSearchComplete strikes ids as explorers finish, or
 * SearchTask ends them, and each search left with no ids gets a completion. subscribe and
 * refreshSearch take the registrar cache lock, then filterCallbacks, then refreshingExplorerIds.
 */
package app.devices;

import app.rpc.DiscoveredService;
import app.rpc.DiscoveryCallback;
import app.rpc.DiscoveryListenerApi;
import app.rpc.Device;
import app.rpc.ObservableHandle;
import app.rpc.EndpointDiscovery;
import app.rpc.ServiceDescription;
import app.rpc.ServiceEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.RejectedExecutionException;

public final class EndpointDiscoveryService extends AbstractService implements EndpointDiscovery {
    /**
     * Description returned by getServiceDescription.
     */
    public static final ServiceDescription DESCRIPTION = new ServiceDescription("amzn.endpoint", 3, (short) 1);
    /**
     * Delay, set to 60000 in the static block, from the latest scheduleSearchTimer call until
     * SearchTask runs.
     */
    public static final int SEARCH_INTERVAL_MS;
    /**
     * Factory passed to callbackCache.addCallbackConnection for every callback that
     * registerCallback adds.
     */
    public static final DiscoveryListenerApi.Client.Factory listenerType;
    /**
     * Device whose account evaluateDevice compares each candidate's account against.
     */
    public Device localDevice;
    /**
     * Explorer ids whose timed search has not yet completed, held without duplicates. Its monitor
     * also guards activeSearches.
     */
    public final ArrayList refreshingExplorerIds = new ArrayList();
    /**
     * ActiveSearch records awaiting completion. A record leaves when its last explorer id
     * completes, or when unsubscribe drops its filter and callback.
     */
    public final ArrayList activeSearches = new ArrayList();
    /**
     * Only the latest timer is live, because scheduleSearchTimer cancels the previous one before
     * replacing it.
     */
    public Timer searchTimer = null;
    public final CallbackConnectionCache callbackCache;
    /**
     * Per-filter callbacks and last reported services, read and written in this class only while
     * its monitor is held, including by the callers of notifyListeners.
     */
    public final FilterCallbackCache filterCallbacks;
    /**
     * Source of the service cache and its lock, and target of the search and connectivity calls.
     */
    public final RegistrarClient registrar;

    /**
     * One timed search for a filter and callback, completed once every explorer id in
     * activeExplorerIds has finished.
     */
    public static final class ActiveSearch {
        public final ArrayList activeExplorerIds;
        public final DiscoveryFilter filter;
        public final DiscoveryCallback callback;

        public ActiveSearch(DiscoveryFilter filter, DiscoveryCallback callback, List<String> activeExplorerIds) {
            this.activeExplorerIds = new ArrayList();
            this.filter = filter;
            this.callback = callback;
            // The ids are copied into a list of its own, so onSearchComplete can remove from it
            // without changing the caller's list.
            this.activeExplorerIds.addAll(activeExplorerIds);
        }
    }

    /**
     * An unaccepted result leaves every list null. evaluateDevice fills channels and
     * supportedChannels on acceptance, and fills unmatchedChannels only when asked.
     */
    public static final class EvaluationResult {
        public boolean accepted = false;
        public List<String> channels;
        public List<String> supportedChannels;
        public List<String> unmatchedChannels;

        public EvaluationResult() {
        }
    }

    /**
     * Fires once per schedule, and completes every active search only if no explorer id is still
     * refreshing.
     */
    public final class SearchTask extends TimerTask {
        @Override
        public final void run() {
            boolean complete;
            synchronized (EndpointDiscoveryService.this.refreshingExplorerIds) {
                try {
                    Log2.debug("EndpointDiscoveryService",
                            String.format("Complete search for: %s", EndpointDiscoveryService.this.refreshingExplorerIds),
                            null);
                    // While ids are still pending the timer finishes nothing: the remaining ids go
                    // to registrar.searchActive, and completion waits for onSearchComplete on each
                    // of them.
                    complete = EndpointDiscoveryService.this.refreshingExplorerIds.isEmpty();
                    if (!complete) {
                        // A copy is passed so the list handed out is not changed by later edits
                        // made under this lock.
                        EndpointDiscoveryService.this.registrar.searchActive(new ArrayList(EndpointDiscoveryService.this.refreshingExplorerIds));
                    }
                } catch (ServiceException e) {
                    Log2.error("EndpointDiscoveryService", "Exception in canceling searches", e);
                    // On failure the pending ids are dropped and every active search is completed,
                    // so the callbacks still get their completion.
                    EndpointDiscoveryService.this.refreshingExplorerIds.clear();
                    complete = true;
                }
            }
            // Completed after the lock is released: its callbacks may unsubscribe, which takes
            // filterCallbacks, while a subscriber holding filterCallbacks waits for this lock.
            if (complete) {
                // A null id clears every search's ids, so all of them complete.
                EndpointDiscoveryService.this.onSearchComplete(null);
            }
        }
    }

    static {
        SEARCH_INTERVAL_MS = 60000;
        listenerType = new DiscoveryListenerApi.Client.Factory();
    }

    public EndpointDiscoveryService(RegistrarClient registrar, CallbackConnectionCache callbackCache) {
        this.registrar = registrar;
        this.callbackCache = callbackCache;
        this.filterCallbacks = new FilterCallbackCache();
    }

    /**
     * Being static synchronized, this locks the class, so calls from separate task threads replace
     * the timer one at a time. Each call cancels the old timer and starts a new Timer thread,
     * which restarts the 60 s deadline for all active searches, not just the newest.
     */
    public static synchronized void scheduleSearchTimer(EndpointDiscoveryService endpointDiscoveryService) {
        if (endpointDiscoveryService.searchTimer != null) {
            endpointDiscoveryService.searchTimer.cancel();
        }
        endpointDiscoveryService.searchTimer = new Timer("ServiceDiscoveryTimer");
        endpointDiscoveryService.searchTimer.schedule(endpointDiscoveryService.new SearchTask(), SEARCH_INTERVAL_MS);
        Log2.debug("EndpointDiscoveryService", String.format("scheduled search complete, %d", new Object[]{Integer.valueOf(SEARCH_INTERVAL_MS)}), null);
    }

    // Removes and returns the first service whose device has the given uuid, or null if there is none.
    public static DiscoveredService removeServiceById(String deviceId, ArrayList arrayList) {
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            if (deviceId.equals(((DiscoveredService) arrayList.get(i)).device.uuid)) {
                // Returning right after remove keeps the loop from reading past the shortened
                // list. Any later entry for the same uuid stays in the list.
                return (DiscoveredService) arrayList.remove(i);
            }
        }
        return null;
    }

    @Override
    public final Object getSelf() {
        return this;
    }

    @Override
    public final Class<?>[] getListenerTypes() {
        return new Class[]{DiscoveryListenerApi.class};
    }

    @Override
    public final ServiceDescription getServiceDescription() {
        return DESCRIPTION;
    }

    /**
     * Adds the callback's connection to callbackCache, where invokeCallback later looks it up with
     * findConnection. An IllegalArgumentException is logged and not rethrown, so subscribe goes on
     * to store the filter and callback.
     */
    public final void registerCallback(DiscoveryCallback callback) {
        try {
            this.callbackCache.addCallbackConnection(callback, listenerType, DiscoveryListenerApi.class);
        } catch (IllegalArgumentException e) {
            Log2.warning("EndpointDiscoveryService", "Illegal add listener argument: " + DeviceUtil.describeCallback(callback) + " Reason:" + e.getMessage(), null);
        }
    }

    /**
     * A non-null explorerId that is not refreshing returns at once, so a repeated completion for
     * one explorer does nothing. A null id skips that check and clears every search's ids, leaving
     * refreshingExplorerIds as it is. Example: with search A waiting on [e1, e2] and B on [e1],
     * onSearchComplete("e1") leaves A waiting on [e2] and completes B.
     */
    public final void onSearchComplete(String explorerId) {
        ArrayList completedSearches = new ArrayList();
        synchronized (this.refreshingExplorerIds) {
            if (explorerId != null) {
                if (!this.refreshingExplorerIds.remove(explorerId)) {
                    return;
                }
            }
            Log2.debug("EndpointDiscoveryService", String.format("searchComplete with %s, refreshingExplorerIds is now: %s",
                    new Object[]{explorerId, this.refreshingExplorerIds}), null);
            Iterator it = this.activeSearches.iterator();
            while (it.hasNext()) {
                ActiveSearch activeSearch = (ActiveSearch) it.next();
                if (explorerId == null) {
                    activeSearch.activeExplorerIds.clear();
                } else {
                    activeSearch.activeExplorerIds.remove(explorerId);
                }
                Log2.debug("EndpointDiscoveryService", String.format("updated activeExplorerIds to %s for filter %s",
                        activeSearch.activeExplorerIds, activeSearch.filter), null);
                if (activeSearch.activeExplorerIds.isEmpty()) {
                    // Completed searches are collected here, and their callbacks run only after
                    // the lock is released, as in SearchTask.
                    completedSearches.add(activeSearch);
                    it.remove();
                }
            }
        }
        for (ActiveSearch completedSearch : (ArrayList<ActiveSearch>) completedSearches) {
            // Type 2 with no services is the completion notice.
            invokeCallback(completedSearch.callback, completedSearch.filter, 2, null);
        }
    }

    /**
     * A null filter or callback throws IllegalArgumentException. A repeat subscribe with the same
     * filter and callback skips registration, but still restarts the searches and re-sends the
     * current matches.
     */
    public final void subscribe(HashMap filter, DiscoveryCallback callback) {
        if (filter == null) {
            throw new IllegalArgumentException("filter cannot be null.");
        } else if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        } else {
            // Cache lock first, then filterCallbacks, the same order refreshSearch uses.
            synchronized (this.registrar.state.cache.lock) {
                synchronized (this.filterCallbacks) {
                    DiscoveryFilter discoveryFilter = new DiscoveryFilter(filter);
                    if (!this.filterCallbacks.getCallbacks(discoveryFilter).contains(callback)) {
                        registerCallback(callback);
                        this.filterCallbacks.add(discoveryFilter, callback);
                    }
                    // Both searches are started as tasks; the snapshot below is built from the
                    // cache as it stands now.
                    turnOnAnyAccountSearch(discoveryFilter);
                    turnOnTimedSearch(discoveryFilter, callback);
                    // notifyListeners sends the list to every callback on this filter, not only
                    // the new one.
                    notifyListeners(discoveryFilter, getServicesForFilter(discoveryFilter));
                }
                return;
            }
        }
    }

    /**
     * An empty service name yields an empty list without touching the cache. Otherwise, each index
     * entry whose device evaluateDevice accepts with at least one supported channel becomes a
     * DiscoveredService, using the entry's first description and the evaluated channel order. The
     * distinct accepted devices go to registrar.checkConnectivity. A ServiceException there is
     * logged, and the list is still returned.
     */
    public final List<DiscoveredService> getServicesForFilter(DiscoveryFilter discoveryFilter) {
        String serviceName = discoveryFilter.getServiceName();
        if (app.common.StringUtils.isEmpty(serviceName)) {
            return Collections.emptyList();
        }
        RegistrarCache cache = this.registrar.state.cache;
        ArrayList entries;
        synchronized (cache.lock) {
            // Only the lookup runs inside this block, but subscribe and refreshSearch already hold
            // the same lock, so for them the iteration below is covered too.
            entries = cache.serviceIndex.get(serviceName);
        }
        ArrayList discoveredServices = new ArrayList();
        ArrayList targetDevices = new ArrayList();
        Iterator it = entries.iterator();
        while (it.hasNext()) {
            ServiceEntry serviceEntry = (ServiceEntry) it.next();
            Device device = serviceEntry.device;
            ServiceDescription serviceDescription = (ServiceDescription) serviceEntry.descriptions.get(0);
            // No excluded channels, and unmatched channels are not computed.
            EvaluationResult evaluationResult = evaluateDevice(discoveryFilter, device, Collections.emptyList(), false);
            if (!evaluationResult.accepted || evaluationResult.supportedChannels.isEmpty()) {
                Log2.debug("EndpointDiscoveryService", "getServicesForFilter: did not pass filter, uuid=" + device.uuid, null);
            } else {
                Log2.debug("EndpointDiscoveryService", String.format("getServicesForFilter: adding: Device: %s, Description: %s, channel: %s",
                        new Object[]{DeviceUtil.describeDevice(device), serviceDescription, evaluationResult.channels}), null);
                discoveredServices.add(new DiscoveredService(device, serviceDescription, evaluationResult.channels));
                // Device equality decides duplicates, so a device with several entries is passed
                // to checkConnectivity once.
                if (!targetDevices.contains(device)) {
                    targetDevices.add(device);
                }
            }
        }
        try {
            this.registrar.checkConnectivity(targetDevices);
        } catch (ServiceException e) {
            Log2.error("EndpointDiscoveryService", "Exception in verifying connectivity with registrar", e);
        }
        return discoveredServices;
    }

    /**
     * Sends one update (type 1, with services) or completion (type 2, services null) to a
     * callback. The copy takes the registrar's current record of its device when one exists.
     * Dispatch runs on the connection's executor. If no connection is known, the original callback
     * is unsubscribed from this filter. A rejected task is only logged, and the subscription is
     * kept.
     */
    public final void invokeCallback(DiscoveryCallback callback, DiscoveryFilter filter, int type, List<DiscoveredService> services) {
        int outcome;
        // The device swap below is made on this new object, so callback.device, as stored in
        // filterCallbacks, is not reassigned.
        DiscoveryCallback callbackCopy = new DiscoveryCallback(callback);
        Device deviceFromRegistrarCache = DeviceUtil.findRegistrarDevice(callbackCopy.device.uuid);
        if (deviceFromRegistrarCache == null) {
            Log2.debug("WhisperLinkUtil", "Cannot refresh device " + DeviceUtil.describeDevice(callbackCopy.device) + " as it is not present in Registrar.", null);
        } else {
            callbackCopy.device = deviceFromRegistrarCache;
        }
        // Both the copy and the original travel with the task, so a later failure can unsubscribe
        // by the original.
        ServiceUpdateCallback serviceUpdateCallback = new ServiceUpdateCallback(this, type, callbackCopy, filter, services, callback);
        // The lookup uses the copy carrying the refreshed device.
        CallbackConnectionCache.ConnectionEntry connection = this.callbackCache.findConnection(callbackCopy);
        // 1 = dispatched, 2 = executor rejected the task, 3 = no connection known for the callback
        if (connection != null) {
            try {
                connection.executor.execute(this.callbackCache.new DiscoveryCallbackInvoker(callbackCopy, serviceUpdateCallback, connection));
                outcome = 1;
            } catch (RejectedExecutionException e) {
                Log2.info("CallbackConnectionCache", "couldn't invoke callback on executor. reason: " + e.getMessage(), null);
                outcome = 2;
            }
        } else {
            Log2.info("CallbackConnectionCache", "No callback data found when trying to invoke callback: " + DeviceUtil.describeCallback(callbackCopy), null);
            outcome = 3;
        }
        if (outcome == 3) {
            // unsubscribe gets the original callback, the one filterCallbacks holds.
            unsubscribe(filter, callback);
        } else if (outcome == 2) {
            Log2.warning("EndpointDiscoveryService", "RejectedExecutionException when invokeCachedCallbackForDevice for " + DeviceUtil.describeCallback(callback), null);
        }
    }

    /**
     * Returns an unaccepted result when the account gate fails. Otherwise the requested channels
     * come from the filter's "Channels" property; when none are requested, every device channel is
     * a candidate. supportedChannels keeps the candidates the device has, in request order.
     * channels is the requested list with the first supported channel moved to the front, and
     * stays empty when nothing was requested. Example: requested [a, b, c] on a device with {b, c}
     * gives supportedChannels [b, c] and channels [b, a, c].
     */
    public final EvaluationResult evaluateDevice(DiscoveryFilter filter, Device device, List<String> excludedChannels, boolean computeUnmatched) {
        // Devices failing the cloud-only or same-account requirement yield an unaccepted result.
        boolean passes;
        // With cloudOnly, a device passes if it has a cloud channel or compareAccounts returns
        // 1337. Otherwise, with sameAccount, it passes only on 1337. With neither flag set, every
        // device passes.
        if (filter.cloudOnly.booleanValue()) {
            passes = !(filter.cloudOnly.booleanValue() && !device.channels.containsKey("cloud") && 1337 != DeviceUtil.compareAccounts(device, this.localDevice));
        } else {
            passes = !(filter.sameAccount.booleanValue() && 1337 != DeviceUtil.compareAccounts(device, this.localDevice));
        }
        if (!passes) {
            return new EvaluationResult();
        }
        List parseChannels = DiscoveryFilter.parseChannels((String) filter.properties.get("Channels"));
        List supportedChannels = parseChannels.isEmpty() ? new ArrayList(device.channels.keySet()) : new ArrayList(parseChannels);
        // Walking from the end lets remove(size) drop an item without shifting those still to be
        // visited.
        int size = supportedChannels.size() - 1;
        while (size >= 0) {
            if (device.channels.containsKey((String) supportedChannels.get(size))) {
                size--;
            } else {
                supportedChannels.remove(size);
                size--;
            }
        }
        // Move the first supported channel to the front of the requested channels.
        if (!(parseChannels.size() <= 1 || supportedChannels.isEmpty())) {
            parseChannels.remove(supportedChannels.get(0));
            parseChannels.add(0, supportedChannels.get(0));
        }
        EvaluationResult evaluationResult = new EvaluationResult();
        evaluationResult.accepted = true;
        evaluationResult.channels = parseChannels;
        evaluationResult.supportedChannels = supportedChannels;
        if (computeUnmatched) {
            // unmatchedChannels is supportedChannels minus excludedChannels; for example,
            // supported [b, c] with excluded [c] gives [b].
            evaluationResult.unmatchedChannels = new ArrayList(supportedChannels);
            for (int index = evaluationResult.unmatchedChannels.size() - 1; index >= 0; index--) {
                if (excludedChannels.contains(evaluationResult.unmatchedChannels.get(index))) {
                    evaluationResult.unmatchedChannels.remove(index);
                }
            }
        }
        return evaluationResult;
    }

    /**
     * For each registered filter, starts from the list last reported and applies every registrar
     * entry in turn. An entry whose acceptedNames holds the filter's service name removes that
     * device's service. One whose descriptionsByName holds it adds a service when the device
     * passes evaluateDevice. Otherwise the entry's own descriptions are searched, and an already
     * listed device is replaced. The filter's callbacks are notified only if something was removed
     * or added.
     */
    public final void updateFiltersForServices(ArrayList registrarEntries) {
        synchronized (this.filterCallbacks) {
            for (DiscoveryFilter discoveryFilter : this.filterCallbacks.callbacks.keySet()) {
                ArrayList services = new ArrayList();
                // The copy keeps the stored list unchanged until notifyListeners replaces it.
                services.addAll((List) this.filterCallbacks.services.get(discoveryFilter));
                ArrayList deferredServices = new ArrayList();
                // Set by a removal, or by reaching the end of the loop body after adding a
                // service; entries that are skipped leave it as it was.
                int changed = 0;
                for (RegistrarEntry registrarEntry : (ArrayList<RegistrarEntry>) registrarEntries) {
                    Map<String, ServiceDescription> acceptedNames = registrarEntry.acceptedNames;
                    if (acceptedNames == null) {
                        acceptedNames = Collections.emptyMap();
                    }
                    if (acceptedNames.containsKey(discoveryFilter.getServiceName())) {
                        DiscoveredService removedService = removeServiceById(registrarEntry.entry.device.uuid, services);
                        changed |= removedService == null ? 0 : 1;
                        continue;
                    }
                    Map<String, ServiceDescription> descriptionsByName = registrarEntry.descriptionsByName;
                    if (descriptionsByName == null) {
                        descriptionsByName = Collections.emptyMap();
                    }
                    ServiceDescription serviceDescription = descriptionsByName.get(discoveryFilter.getServiceName());
                    if (serviceDescription == null) {
                        // An inactive entry with no excluded channels is skipped unless its
                        // excludedNames lists this service name. Active entries, and entries with
                        // excluded channels, go on.
                        if (!registrarEntry.active) {
                            List excludedChannels = registrarEntry.excludedChannels;
                            if (excludedChannels == null) {
                                excludedChannels = Collections.emptyList();
                            }
                            if (excludedChannels.isEmpty()) {
                                Map<String, ServiceDescription> excludedNames = registrarEntry.excludedNames;
                                if (excludedNames == null) {
                                    excludedNames = Collections.emptyMap();
                                }
                                if (!excludedNames.containsKey(discoveryFilter.getServiceName())) {
                                    continue;
                                }
                            }
                        }
                        // The first description whose name equals the filter's service name is
                        // used.
                        for (ServiceDescription candidate : registrarEntry.entry.descriptions) {
                            if (candidate.name.equals(discoveryFilter.getServiceName())) {
                                serviceDescription = candidate;
                                break;
                            }
                        }
                        if (serviceDescription == null) {
                            continue;
                        }
                        // Any earlier service for this device is removed first. That removal
                        // counts as a change even if the device then fails evaluation below.
                        DiscoveredService removedService = removeServiceById(registrarEntry.entry.device.uuid, services);
                        changed |= removedService != null ? 1 : 0;
                        Device device = registrarEntry.entry.device;
                        List excludedChannels = registrarEntry.excludedChannels;
                        if (excludedChannels == null) {
                            excludedChannels = Collections.emptyList();
                        }
                        // Unmatched channels are computed only when the device was already listed,
                        // the only case that reads them.
                        EvaluationResult evaluationResult = evaluateDevice(discoveryFilter, device, excludedChannels, removedService != null);
                        if (!evaluationResult.accepted || evaluationResult.supportedChannels.isEmpty()) {
                            continue;
                        }
                        DiscoveredService discoveredService = new DiscoveredService(registrarEntry.entry.device, serviceDescription, evaluationResult.channels);
                        // A re-listed device is added at once only if some supported channel is
                        // not excluded and excludedNames lacks the service name; otherwise it is
                        // deferred.
                        if (removedService != null) {
                            if (!evaluationResult.unmatchedChannels.isEmpty()) {
                                Map<String, ServiceDescription> excludedNames = registrarEntry.excludedNames;
                                if (excludedNames == null) {
                                    excludedNames = Collections.emptyMap();
                                }
                                if (!excludedNames.containsKey(discoveryFilter.getServiceName())) {
                                    services.add(discoveredService);
                                } else {
                                    deferredServices.add(discoveredService);
                                }
                            } else {
                                deferredServices.add(discoveredService);
                            }
                        } else {
                            // A device that was not listed before is added at once.
                            services.add(discoveredService);
                        }
                    } else {
                        Device device = registrarEntry.entry.device;
                        List excludedChannels = registrarEntry.excludedChannels;
                        if (excludedChannels == null) {
                            excludedChannels = Collections.emptyList();
                        }
                        // Excluded channels are passed but not read here, since unmatched channels
                        // are not computed.
                        EvaluationResult evaluationResult = evaluateDevice(discoveryFilter, device, excludedChannels, false);
                        if (!evaluationResult.accepted || evaluationResult.supportedChannels.isEmpty()) {
                            continue;
                        }
                        services.add(new DiscoveredService(registrarEntry.entry.device, serviceDescription, evaluationResult.channels));
                    }
                    // Reached only after a service was added.
                    changed = 1;
                }
                if (changed != 0) {
                    // Deferred services are reported in a second update after the rest.
                    if (!deferredServices.isEmpty()) {
                        // The copy keeps the list stored by the first notify from growing when the
                        // deferred services are appended.
                        ArrayList currentServices = new ArrayList();
                        currentServices.addAll(services);
                        notifyListeners(discoveryFilter, currentServices);
                        services.addAll(deferredServices);
                    }
                    notifyListeners(discoveryFilter, services);
                }
            }
        }
    }

    /**
     * Stores services as the filter's last reported list even when no callback is registered, then
     * sends it to every callback as a type 1 update. Its callers in this class hold
     * filterCallbacks.
     */
    public final void notifyListeners(DiscoveryFilter discoveryFilter, List<DiscoveredService> services) {
        this.filterCallbacks.services.put(discoveryFilter, services);
        List<DiscoveryCallback> callbacks = this.filterCallbacks.getCallbacks(discoveryFilter);
        if (callbacks.isEmpty()) {
            Log2.warning("EndpointDiscoveryService", String.format("There is no callback for filter:%s", discoveryFilter), null);
            return;
        }
        Log2.debug("EndpointDiscoveryService", String.format("Listener count for %s is %d", discoveryFilter, Integer.valueOf(callbacks.size())), null);
        for (DiscoveryCallback discoveryCallback : callbacks) {
            invokeCallback(discoveryCallback, discoveryFilter, 1, services);
        }
    }

    /**
     * A null filter or callback throws IllegalArgumentException. Returns false without locking
     * when the filter is not timed, and false when this callback is not subscribed to it.
     * Otherwise it drops the stored list, restarts the timed search for this callback, sends fresh
     * matches to all of the filter's callbacks, and returns true.
     */
    public final boolean refreshSearch(HashMap filter, DiscoveryCallback discoveryCallback) {
        Log2.info("EndpointDiscoveryService", String.format("refresh: %s", filter), null);
        if (filter == null) {
            throw new IllegalArgumentException("filter cannot be null.");
        } else if (discoveryCallback == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        } else {
            DiscoveryFilter discoveryFilter = new DiscoveryFilter(filter);
            if (discoveryFilter.isTimedSearch()) {
                synchronized (this.registrar.state.cache.lock) {
                    synchronized (this.filterCallbacks) {
                        if (this.filterCallbacks.getCallbacks(discoveryFilter).contains(discoveryCallback)) {
                            this.filterCallbacks.services.remove(discoveryFilter);
                            turnOnTimedSearch(discoveryFilter, discoveryCallback);
                            notifyListeners(discoveryFilter, getServicesForFilter(discoveryFilter));
                            return true;
                        }
                        Log2.debug("EndpointDiscoveryService", "Skip refresh. Do not know the filter/callback", null);
                        return false;
                    }
                }
            }
            Log2.debug("EndpointDiscoveryService", "Skip refresh. Not a timed search", null);
            return false;
        }
    }

    @Override
    public final ServiceHandle newHandle() {
        return new ObservableHandle<>(this);
    }

    /**
     * Removes the pair from filterCallbacks and, once the callback is on no filter, removes its
     * connection from callbackCache. It then drops the ActiveSearch records for this filter and
     * callback, so no completion is sent to them; their explorer ids stay in
     * refreshingExplorerIds.
     */
    public final void unsubscribe(DiscoveryFilter discoveryFilter, DiscoveryCallback discoveryCallback) {
        if (discoveryCallback == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        synchronized (this.filterCallbacks) {
            this.filterCallbacks.remove(discoveryFilter, discoveryCallback);
            boolean stillUsed = false;
            for (List callbacks : this.filterCallbacks.callbacks.values()) {
                if (callbacks.contains(discoveryCallback)) {
                    stillUsed = true;
                    break;
                }
            }
            if (!stillUsed) {
                try {
                    this.callbackCache.removeLocalCallback(discoveryCallback);
                } catch (IllegalArgumentException e) {
                    Log2.warning("EndpointDiscoveryService", "Illegal remove listener argument: " + DeviceUtil.describeCallback(discoveryCallback) + " Reason:" + e.getMessage(), null);
                }
            }
        }
        synchronized (this.refreshingExplorerIds) {
            Iterator it = this.activeSearches.iterator();
            while (it.hasNext()) {
                ActiveSearch activeSearch = (ActiveSearch) it.next();
                // Matching uses filter equality and isSameCallback rather than object identity.
                if (activeSearch.filter.equals(discoveryFilter) && discoveryCallback.isSameCallback(activeSearch.callback)) {
                    it.remove();
                }
            }
        }
    }

    /**
     * When the filter names channels, the search goes on only if at least one of them is in
     * PASSIVE_CHANNELS, since removeAll returns true only when something was removed. With no
     * channels named, it goes on. It then runs only if any registered filter, not just this one,
     * has sameAccount false. Example: channels [a], with a not passive, returns at once.
     */
    public final void turnOnAnyAccountSearch(DiscoveryFilter discoveryFilter) {
        List parseChannels = DiscoveryFilter.parseChannels((String) discoveryFilter.properties.get("Channels"));
        Log2.debug("FilterMatcher", String.format("isActiveSearchOnly gets channels: %s", new Object[]{parseChannels}), null);
        boolean hasChannels = parseChannels != null && !parseChannels.isEmpty();
        if (hasChannels && !parseChannels.removeAll(DiscoveryFilter.PASSIVE_CHANNELS)) {
            Log2.debug("EndpointDiscoveryService", String.format("skip passive all account search: %s", new Object[]{discoveryFilter}), null);
            return;
        }
        boolean anyAccount = false;
        synchronized (this.filterCallbacks) {
            for (DiscoveryFilter registeredFilter : this.filterCallbacks.callbacks.keySet()) {
                if (!registeredFilter.sameAccount.booleanValue()) {
                    anyAccount = true;
                    break;
                }
            }
        }
        Log2.debug("EndpointDiscoveryService", String.format("turnOnAnyAccountSearch, any account: %b", new Object[]{Boolean.valueOf(anyAccount)}), null);
        if (anyAccount) {
            // anyAccount is always true at this point, so !z below passes false as the
            // same-account argument.
            final boolean z = anyAccount;
            TaskRunner.execute(new Runnable() {
                @Override
                public final void run() {
                    try {
                        EndpointDiscoveryService.this.registrar.search(null, null, !z);
                    } catch (ServiceException e) {
                        Log2.error("EndpointDiscoveryService", "Exception in making specific searches", e);
                    }
                }
            }, "EndpointDiscoveryService_acctOn");
        }
    }

    /**
     * Runs only for a timed filter or one naming active transports. Each transport is mapped to an
     * explorer id, and new ids enter refreshingExplorerIds now, before the task runs. The task
     * searches those explorers, records an ActiveSearch for this filter and callback, and restarts
     * the shared timer. A timed search with no transports records an ActiveSearch with no ids; it
     * completes at the next onSearchComplete that gets past its early return, or when SearchTask
     * completes all searches.
     */
    public final void turnOnTimedSearch(DiscoveryFilter discoveryFilter, DiscoveryCallback discoveryCallback) {
        boolean isTimedSearch = discoveryFilter.isTimedSearch();
        List activeTransports = discoveryFilter.getActiveTransports();
        Log2.debug("EndpointDiscoveryService", String.format("turn on timed search, filter: %s, isTimedSearch %b, activeTransports %s",
                new Object[]{discoveryFilter, Boolean.valueOf(isTimedSearch), activeTransports}), null);
        if (isTimedSearch || !activeTransports.isEmpty()) {
            List transportExplorerIds;
            if (activeTransports == null || activeTransports.isEmpty()) {
                transportExplorerIds = Collections.emptyList();
            } else {
                List mappedIds = new ArrayList(activeTransports.size());
                Iterator it = activeTransports.iterator();
                while (it.hasNext()) {
                    mappedIds.add(transports.TransportIds.toExplorerId((String) it.next()));
                }
                transportExplorerIds = mappedIds;
            }
            final ArrayList explorerIds = new ArrayList(transportExplorerIds);
            synchronized (this.refreshingExplorerIds) {
                Iterator it2 = explorerIds.iterator();
                while (it2.hasNext()) {
                    String str = (String) it2.next();
                    // An id already refreshing for another search is not added twice, so a single
                    // completion of it serves both searches.
                    if (!this.refreshingExplorerIds.contains(str)) {
                        this.refreshingExplorerIds.add(str);
                    }
                }
            }
            TaskRunner.execute(new Runnable() {
                @Override
                public final void run() {
                    try {
                        // An empty explorerIds skips the registrar call, but the task still
                        // records a search and restarts the timer.
                        if (!explorerIds.isEmpty()) {
                            Log2.debug("EndpointDiscoveryService", String.format("turn on timed active transport searches, same account: %b, explorers: %s",
                                    new Object[]{Boolean.valueOf(discoveryFilter.sameAccount.booleanValue()), explorerIds}), null);
                            EndpointDiscoveryService.this.registrar.search(null, explorerIds, discoveryFilter.sameAccount);
                        }
                        synchronized (EndpointDiscoveryService.this.refreshingExplorerIds) {
                            // Recorded under refreshingExplorerIds, the lock that guards
                            // activeSearches.
                            EndpointDiscoveryService.this.activeSearches.add(new ActiveSearch(discoveryFilter, discoveryCallback, explorerIds));
                        }
                        EndpointDiscoveryService.scheduleSearchTimer(EndpointDiscoveryService.this);
                    } catch (ServiceException e) {
                        Log2.error("EndpointDiscoveryService", "Exception in making specific searches", e);
                        // The failed search's explorers are no longer waited for, and its callback
                        // gets its completion.
                        for (Object explorerId : explorerIds) {
                            // Other searches whose last pending ids are among these complete
                            // through this loop as well.
                            EndpointDiscoveryService.this.onSearchComplete((String) explorerId);
                        }
                        EndpointDiscoveryService.this.invokeCallback(discoveryCallback, discoveryFilter, 2, null);
                    }
                }
            }, "EndpointDiscoveryService_tmdOn");
        }
    }
}
