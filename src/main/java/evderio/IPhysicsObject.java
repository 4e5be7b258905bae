/*
 * Position, velocity and collision rectangle accessors that physics code and block handlers read
 * and change.
 */
package evderio;

public interface IPhysicsObject {
    double GetX();

    double GetY();

    double GetVX();
    double GetVY();
    Rect GetRectangle();
    void SetX(double value);
    void SetY(double value);
    void SetVX(double value);
    void SetVY(double value);
}
