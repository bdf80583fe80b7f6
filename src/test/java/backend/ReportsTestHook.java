package backend;

import java.util.List;

/**
 * Test-only read of the report messages the back-end stand-in received, each as "type data".
 */
public class ReportsTestHook {

    public static List<String> reports() {
        return ReunionBackend.reports();
    }
}
