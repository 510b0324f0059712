// Stand-in for the Connect SDK (open-source TV client library, not served by any registry):
// discovery.provider.ZeroconfDiscoveryProvider. The tree only uses its class token; no mDNS search is done.
package com.connectsdk.discovery.provider;

/**
 * Empty in this stub, unlike the Connect SDK's ZeroconfDiscoveryProvider, which runs the mDNS
 * search.
 */
public class ZeroconfDiscoveryProvider {
}
