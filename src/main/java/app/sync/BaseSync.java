package app.sync;

/**
 * Common type of the app's sync contracts.
 */
public interface BaseSync {
}
