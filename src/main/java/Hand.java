/* Hand Class                                               */
/* A meld: kind 1 singles (a single or a straight), 2 pairs,*/
/* 3 triples, 4 four alike (a bomb), 5 four alike with      */
/* extras, 6 the two jokers (the rocket).  base is the      */
/* lowest value, count the tiles without the extras.        */
/* extraFlag is 1 for single extras, 2 for pairs, else 0.   */

public final class Hand
{
  public int   kind;
  public int   base;
  public int   count;
  public int   extraFlag;
  public int[] extras;

  //------------------------------------------------
  // Constructor
  //------------------------------------------------
  public Hand(int meldKind, int meldBase, int meldCount, int meldExtraFlag, int[] meldExtras)
  {
    // kind 5 is four alike with extras and kind 6 the rocket. count leaves the extras out.
    kind      = meldKind;
    base      = meldBase;
    count     = meldCount;
    extraFlag = meldExtraFlag;
    extras    = meldExtras;
  }
}
