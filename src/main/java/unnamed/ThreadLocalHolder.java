/*
 * Gives each thread its own PerThreadState, created on that thread's first get.
 */
package unnamed;

final class ThreadLocalHolder extends ThreadLocal {
    ThreadLocalHolder() {
    }

    @Override
    protected final Object initialValue() {
        return PerThreadState.create();
    }

}
