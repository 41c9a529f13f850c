package unnamed;

/** Options of the floating reward widget (none are read yet). */
public class DpRewardConfig {
}
