/*
 * Declares no members of its own beyond those inherited from BaseSync.
 */
package app.sync;

public interface ProfileSync extends BaseSync {
}
