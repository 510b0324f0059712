/*
 * Calls refresh on its owning RegistrarClient, always with force false, since the only constructor
 * sets force to false.
 */
package app.devices;

public final class RefreshRunnable implements Runnable {
    public final boolean force;
    public final RegistrarClient owner;

    public RefreshRunnable(RegistrarClient registrarClient) {
        this.owner = registrarClient;
        this.force = false;
    }

    @Override
    public final void run() {
        this.owner.refresh(this.force);
    }
}
