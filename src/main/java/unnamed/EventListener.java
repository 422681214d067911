/*
 * Callback contract through which an AppEvent is delivered to onEvent.
 */
package unnamed;

public interface EventListener {
    void onEvent(AppEvent event);
}
