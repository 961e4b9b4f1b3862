package futures;

/**
 * A result that is not there yet; Callback's compare-and-set hooks update its value, listeners
 * and waiters.
 */
public final class PendingFuture {
}
