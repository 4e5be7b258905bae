/*
 * Contract for one physics step of an object within a game state.
 */
package evderio;

public interface IPhysicsEngine {
    boolean[] Calculate(IEventCallback callback, IPhysicsObject ipo, GameState gs, double Time);
}
