// Stand-in for the toro library (im.ene.toro), written for this project: the toro artifacts are
// not served by Maven Central. Only the members this app uses are here.
package im.ene.toro;

/**
 * Tells the container how long to wait, in milliseconds, between selecting a player and calling
 * its play(). A player deselected during the wait is not started.
 */
public interface PlayerDispatcher {

    int getDelayToPlay(ToroPlayer player);
}
