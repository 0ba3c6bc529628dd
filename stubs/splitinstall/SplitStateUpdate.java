// Stands for Play Core's SplitInstallSessionState: a split-install state update (type only here).
package splitinstall;

public final class SplitStateUpdate {
}
