/*
 * The engine flags known to the app, by their command-line spelling; a flag that takes a value
 * ends in "=".
 */
package unnamed;

public final class EngineFlagRegistry {
    public static final EngineFlag[] flags = {
            new EngineFlag("--trace-startup"),
            new EngineFlag("--start-paused"),
            new EngineFlag("--enable-software-rendering"),
            new EngineFlag("--verbose-logging"),
            new EngineFlag("--vm-service-port="),
            new EngineFlag("--dart-flags="),
    };

    public static EngineFlag find(String name) {
        for (EngineFlag flag : flags) {
            if (flag.name.equals(name)) {
                return flag;
            }
        }
        return null;
    }
}
