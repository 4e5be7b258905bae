/*
 * Receives numbered events raised during a game tick, one per call.
 */
package evderio;

public interface IEventCallback {
    void StartEvent(int id);
}
