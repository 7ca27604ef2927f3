/*
 * Starts a game and checks the deal: 17 tiles per rack plus three for the leader, each rack sorted
 * high to low, and 54 tiles with no repeat.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class DealTest
{
  @Test
  public void newGameDeals54DifferentTilesSortedHighToLow() throws Exception
  {
    GameCanvas game = Game.newGame();
    Vector seen = new Vector();

    synchronized (game)
    {
      for (int rack=0;rack<3;rack++)
      {
        TileRackRenderer tiles = GameCanvas.racks[rack];

        //----- 17 each, three more for the leader
        assertEquals(rack == game.turn ? 20 : 17, tiles.tiles.size());

        for (int index=0;index<tiles.tiles.size();index++)
        {
          int value = Vectors.at(tiles.tiles,index);
          // Suits run 0 to 4, so value * 5 + suit gives each tile its own code and a repeat means
          // a tile dealt twice.
          Integer tile = new Integer(value * 5 + Vectors.at(tiles.tileSuits,index));

          if (index > 0) assertTrue(value <= Vectors.at(tiles.tiles,index-1));
          assertFalse(seen.contains(tile));
          seen.addElement(tile);
        }
      }
    }
    assertEquals(54, seen.size());
  }
}
