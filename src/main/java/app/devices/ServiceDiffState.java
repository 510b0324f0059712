package app.devices;

import app.rpc.ServiceDescription;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public final class ServiceDiffState {
  public LazyMap sets = null;

  public boolean dirty = false;

  public ServiceDiffState() {
    synchronized(this) {
      this.sets = new LazyMap(0);
      this.dirty = false;
    }
  }

  /**
   * An incoming service whose id is already in removed cancels that pending removal; any other
   * service is queued in added. The method then returns the dirty flag and clears it.
   */
  public final synchronized boolean applyDiff(ArrayList svcs) {
    Iterator it = svcs.iterator();
    while(it.hasNext()) {
      ServiceDescription svc = (ServiceDescription)it.next();
      // removed holds ids while added holds ServiceDescription objects, so the lookup uses svc.id
      // and the insert uses svc.
      if(((Set) sets.removed).contains(svc.id)) {
        ((Set) sets.removed).remove(svc.id);
      } else {
        ((Set) sets.added).add(svc);
      }
    }
    boolean flag = dirty;
    if(flag) {
      dirty = false;
      return flag;
    } else {
      return flag;
    }
  }
}
