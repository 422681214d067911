/*
 * Factory that returns a new SessionInfo on every get call.
 */
package unnamed;

public final class SessionInfoProvider implements InstanceFactory {
    @Override
    public final Object get() {
        return new SessionInfo();
    }

}
