/*
 * Shared handler list; readers can iterate while other threads add or remove handlers.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ExceptionHandlerRegistry {
    public static final List<ExceptionHandler> handlers = new CopyOnWriteArrayList<>();
}
