package unnamed;

/** Options of the floating reward widget. */
public class DpRewardConfig {
}
