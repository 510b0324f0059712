// Stand-in for the Connect SDK (open-source TV client library, not served by any registry):
// discovery.provider.SSDPDiscoveryProvider. The tree only uses its class token; the SSDP search itself is
// done by the stand-in DiscoveryManager.
package com.connectsdk.discovery.provider;

/**
 * Empty in this stub, unlike the Connect SDK's SSDPDiscoveryProvider, which runs the SSDP search
 * itself.
 */
public class SSDPDiscoveryProvider {
}
