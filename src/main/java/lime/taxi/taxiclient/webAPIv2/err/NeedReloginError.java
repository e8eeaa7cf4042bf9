package lime.taxi.taxiclient.webAPIv2.err;

/**
 * The server no longer accepts the client's authorization (phone and PIN): the user must sign in
 * again.
 */
public class NeedReloginError extends PublicException {
    private static final long serialVersionUID = 1L;

    /**
     * Built from the server's JSON when its type is "NeedReloginError".
     */
    public NeedReloginError() {
    }

    public NeedReloginError(String message) {
        super(message);
    }
}
