/*
 * The reward function id used when the game passes none. Like any function id, it is looked up in
 * the config's funcAdConfigs, and used as the ad id itself when no entry maps it.
 */
package ad;

/**
 * @Description : 默认激励广告功能ID
 */
public class RewardFuncId {

    private static final String DEFAULT_FUNC_ID = "default";

    public static String getDefault() {
        return DEFAULT_FUNC_ID;
    }
}
