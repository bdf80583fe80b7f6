package backend;

/**
 * Test-only payment of an order kept by the back-end stand-in, which otherwise leaves every order
 * unpaid.
 */
public class BackendTestHook {

    public static boolean markPaid(String orderNo) {
        return ReunionBackend.markPaid(orderNo);
    }
}
