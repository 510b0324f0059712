/*
 * Implements every lifecycle hook of Discoverable as an empty method. Callers may invoke the hooks
 * in any order, any number of times, with no effect.
 */
package app.devices;

/**
 * Every lifecycle hook here is a final no-op, so subclasses cannot override any of them.
 */
public abstract class NoOpDiscoverable implements Discoverable {
  @Override
  public final void initialize() {}

  @Override
  public final void start() {}

  @Override
  public final void resume() {}

  @Override
  public final void pause() {}

  @Override
  public final void reset() {}

  @Override
  public final void release() {}

  @Override
  public final void refresh() {}
}
