import java.util.Vector;

/* Vectors Class                                            */
/* Reads the int held by an Integer of a Vector.            */

public final class Vectors
{
  //------------------------------------------------
  // The int value of the Integer at index i of v
  //------------------------------------------------
  public static int at(Vector v, int i)
  {
    // Every element must be an Integer, or the cast throws ClassCastException.
    return ((Integer)v.elementAt(i)).intValue();
  }
}
