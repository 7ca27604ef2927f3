/*
 * Plays the bottom rack through keyPressed and playerMove on a dealt game, checking which marked
 * sets form a meld, which melds may beat the table and when a pass is refused. Each test holds the
 * canvas's lock, so the canvas thread's synchronized tick cannot move the turn in between.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class PlayerTurnTest
{
  private GameCanvas game;

  //----- The player's turn with this rack and this meld on the table;
  //----- marks the whole rack and plays it.  Returns the meld, or null if refused.
  private Hand playAll(int[] rack, Hand onTable)
  {
    Game.setRack(0, rack);
    game.turn  = 0;
    game.table = onTable;
    for (int index=0;index<rack.length;index++) GameCanvas.racks[0].markedIndexes.addElement(new Integer(index));

    game.playerMove();
    // A refused move leaves the rack untouched and the turn on 0, and its marks are cleared so the
    // next call starts fresh. A played move empties the rack, which ends the round without moving
    // the turn and leaves the meld on the table.
    if (GameCanvas.racks[0].tiles.size() == rack.length)
    {
      assertEquals(0, game.turn);
      GameCanvas.racks[0].markedIndexes.removeAllElements();
      return null;
    }
    return game.table;
  }

  private void press(int action)
  {
    game.keyPressed(game.getKeyCode(action));
  }

  @Test
  public void markedPairGoesToTheFixedRowAndTheTurnMovesOn() throws Exception
  {
    game = Game.newGame();
    synchronized (game)
    {
      TileRackRenderer rack = GameCanvas.racks[0];
      Game.setRack(0, new int[] {9, 9, 5});
      game.turn   = 0;
      game.table  = null;
      rack.cursor = 1;

      press(Canvas.FIRE);
      press(Canvas.RIGHT);
      press(Canvas.FIRE);
      press(Canvas.RIGHT);
      press(Canvas.RIGHT);
      // Cursor 4 stands past the three tiles, on the table, so this RIGHT is ignored and the next
      // FIRE plays the two marked 9s.
      press(Canvas.RIGHT);
      assertEquals(4, rack.cursor);
      press(Canvas.FIRE);

      assertEquals(1, rack.tiles.size());
      assertEquals(2, rack.fixedTiles.size());
      assertEquals(9, Vectors.at(rack.fixedTiles,1));
      assertEquals(2, game.table.kind);
      assertEquals(1, game.turn);
    }
  }

  @Test
  public void eachKindIsClassifiedAndNonMeldsAreRefused() throws Exception
  {
    int[][] racks = {
      {9}, {9,9}, {9,9,9}, {9,9,9,4}, {9,9,9,4,4}, {9,8,7,6,5}, {9,9,8,8,7,7},
      {9,9,9,8,8,8}, {9,9,9,8,8,8,4,3}, {9,9,9,9}, {9,9,9,9,4,3}, {9,9,9,9,4,4,3,3}, {17,16} };
    // Each row is kind, base, count and extra flag; for 9,9,9,8,8,8,4,3 two triples take count / 3
    // = 2 single extras, the lowest singles.
    int[][] melds = {
      {1,9,1,0}, {2,9,2,0}, {3,9,3,0}, {3,9,3,1}, {3,9,3,2}, {1,5,5,0}, {2,7,6,0},
      {3,8,6,0}, {3,8,6,1}, {4,9,4,0}, {5,9,4,1}, {5,9,4,2}, {6,16,2,0} };
    // 9,9,9,4,3 is refused: one triple takes only one extra, so no meld uses all five tiles.
    int[][] refused = { {9,8}, {9,9,8,8}, {9,8,7,6}, {15,14,13,12,11}, {9,9,9,4,3} };

    game = Game.newGame();
    synchronized (game)
    {
      for (int index=0;index<racks.length;index++)
      {
        Hand meld = playAll(racks[index], null);
        assertArrayEquals(melds[index], new int[] {meld.kind, meld.base, meld.count, meld.extraFlag});
      }
      for (int index=0;index<refused.length;index++) assertNull(playAll(refused[index], null));
    }
  }

  @Test
  public void aMeldBeatsTheTableOnlyByTheRules() throws Exception
  {
    Hand single  = new Hand(1, 9, 1, 0, null);
    Hand bomb    = new Hand(4, 9, 4, 0, null);
    Hand rocket  = new Hand(6, 16, 2, 0, null);
    Hand tripleA = new Hand(3, 9, 3, 1, new int[] {4});

    game = Game.newGame();
    synchronized (game)
    {
      assertNull(playAll(new int[] {10, 10}, single));
      assertNull(playAll(new int[] {8}, single));
      assertNotNull(playAll(new int[] {10}, single));
      assertNotNull(playAll(new int[] {3, 3, 3, 3}, single));
      assertNull(playAll(new int[] {8, 8, 8, 8}, bomb));
      assertNotNull(playAll(new int[] {10, 10, 10, 10}, bomb));
      assertNotNull(playAll(new int[] {17, 16}, bomb));
      assertNull(playAll(new int[] {14, 14, 14, 14}, rocket));
      // Pair extras against single extras differ in extraFlag, so the meld is refused; the
      // six-tile straight below fails on count.
      assertNull(playAll(new int[] {10, 10, 10, 3, 3}, tripleA));
      assertNull(playAll(new int[] {10, 9, 8, 7, 6, 5}, new Hand(1, 3, 5, 0, null)));
      assertNotNull(playAll(new int[] {10, 10, 10, 3}, tripleA));
    }
  }

  @Test
  public void passIsRefusedWhileLeading() throws Exception
  {
    game = Game.newGame();
    synchronized (game)
    {
      Game.setRack(0, new int[] {9});
      game.turn  = 0;
      game.table = null;
      // Nothing is marked, so this is a pass, refused while the table is empty.
      game.playerMove();
      assertEquals(0, game.turn);

      game.table = new Hand(1, 10, 1, 0, null);
      game.playerMove();
      assertEquals(1, game.turn);
      assertEquals(1, game.passes);
    }
  }
}
