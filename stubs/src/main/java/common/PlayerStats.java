// Stand-in for a play-services-ads internal: the player's statistics (used as a monitor).
package common;

public class PlayerStats {
}
