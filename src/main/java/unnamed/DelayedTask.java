package unnamed;

/** A task ThreadUtil runs on the main thread. */
public abstract class DelayedTask implements Runnable {
}
