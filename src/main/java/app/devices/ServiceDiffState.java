/*
 * Tracks pending service additions and removals between diffs, with every access synchronized on
 * the instance.
 */
package app.devices;

import app.rpc.ServiceDescription;

import java.util.ArrayList;
import java.util.Iterator;

public final class ServiceDiffState {
  public ServiceDiffSets sets = null;

  public boolean dirty = false;

  public ServiceDiffState() {
    synchronized(this) {
      this.sets = new ServiceDiffSets(0);
      this.dirty = false;
    }
  }

  /**
   * A service whose id is pending removal cancels that removal; any other service is queued as
   * added. Returns the dirty flag and leaves it false.
   */
  public final synchronized boolean applyDiff(ArrayList svcs) {
    Iterator it = svcs.iterator();
    while(it.hasNext()) {
      ServiceDescription svc = (ServiceDescription)it.next();
      if(sets.removed.contains(svc.id)) {
        sets.removed.remove(svc.id);
      } else {
        sets.added.add(svc);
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
