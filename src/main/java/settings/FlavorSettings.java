package settings;

/**
 * Static class that contains variables for setting application flavor and other
 * platform specific settings.
 */
public class FlavorSettings {

    /**
     * Application platform flavor.
     */
    public static String PLATFORM = "Free_Google";

    /**
     * Application build type
     * Possible values: {1(Free), 2(Pro)}
     */
    public static int BUILD_TYPE = 1;

    /**
     * Application build type. Free
     */
    public static int BUILD_TYPE_FREE = 1;

    /**
     * Application build type. Pro
     */
    public static int BUILD_TYPE_PRO = 2;
}
