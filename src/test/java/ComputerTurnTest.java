/*
 * Drives side-rack turns through tick() on a dealt game whose racks Game.setRack rewrites,
 * checking tiles, table, turn and the end of the round; one test runs HandAnalyzer alone. Each
 * game test holds the canvas's lock, so the canvas thread's synchronized tick cannot take a turn
 * between the test's steps.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class ComputerTurnTest
{
  private static void assertRack(int[] expected, Vector tiles)
  {
    assertEquals(expected.length, tiles.size());
    for (int index=0;index<expected.length;index++) assertEquals(expected[index], Vectors.at(tiles,index));
  }

  @Test
  public void rightRackBeatsTheTableAndTheTurnMovesOn() throws Exception
  {
    GameCanvas game = Game.newGame();
    synchronized (game)
    {
      TileRackRenderer rack = GameCanvas.racks[1];
      Game.setRack(1, new int[] {12, 9, 9, 5, 4});
      // Suits 0,1,2,3,0 let each tile be followed: the played 12 takes suit 0 with it, and the
      // rest keep 1,2,3,0 in order.
      for (int index=0;index<5;index++) rack.tileSuits.setElementAt(new Integer(index % 4), index);
      game.turn  = 1;
      game.table = new Hand(1, 8, 1, 0, null);

      game.tick();

      assertRack(new int[] {12}, rack.fixedTiles);
      assertRack(new int[] {0}, rack.fixedSuits);
      assertRack(new int[] {9, 9, 5, 4}, rack.tiles);
      assertRack(new int[] {1, 2, 3, 0}, rack.tileSuits);
      assertEquals(12, game.table.base);
      assertEquals(2, game.turn);
      assertEquals(2, game.sideMode);
    }
  }

  @Test
  public void straightRunsThroughFourAlike() throws Exception
  {
    GameCanvas game = Game.newGame();
    synchronized (game)
    {
      Game.setRack(1, new int[] {9, 9, 9, 9, 8, 7, 6, 5});
      game.turn  = 1;
      game.table = new Hand(1, 4, 5, 0, null);
      game.tick();
      // The straight 9 to 5 beats the straight based on 4, uses one of the four 9s and leaves the
      // other three.
      assertRack(new int[] {9, 9, 9}, GameCanvas.racks[1].tiles);
    }
  }

  @Test
  public void choiceLeavesFewestGroupsOrPassesAndTwoPassesEndTheTrick() throws Exception
  {
    GameCanvas game = Game.newGame();
    synchronized (game)
    {
      //----- Leading: the straight leaves 9 and 3
      Game.setRack(2, new int[] {9, 9, 8, 7, 6, 5, 3});
      game.turn  = 2;
      game.table = null;
      game.tick();
      assertRack(new int[] {9, 3}, GameCanvas.racks[2].tiles);
      assertEquals(5, game.table.count);
      assertEquals(0, game.turn);

      //----- Nothing beats the straight: both others pass, rack 2 leads again
      Game.setRack(0, new int[] {9, 9, 8, 7, 6});
      // Rack 0 marks nothing, so playerMove passes: passes becomes 1 and the turn goes to rack 1.
      game.playerMove();
      // 14 down to 11 is only four long and 17 is a joker, so rack 1 cannot beat the straight and
      // passes; two passes hand the lead back to rack 2.
      Game.setRack(1, new int[] {17, 14, 13, 12, 11});
      game.tick();
      assertEquals(2, game.turn);
      assertNull(game.table);
      assertEquals(0, GameCanvas.racks[2].fixedTiles.size());
    }
  }

  @Test
  public void resolveHandTakesOutAMeldWithExtras()
  {
    HandAnalyzer left = new HandAnalyzer(new Hand(3, 7, 3, 2, new int[] {4, 4}),
                                         Game.vector(new int[] {10, 7, 7, 7, 5, 4, 4, 3}));
    left.resolveHand();
    // The triple of 7 and both 4s come out, leaving 10, 5 and 3.
    assertRack(new int[] {10, 5, 3}, left.result);
  }

  @Test
  public void emptiedRackWinsAndAKeyReturnsToTheMenu() throws Exception
  {
    GameCanvas game = Game.newGame();
    synchronized (game)
    {
      Game.setRack(1, new int[] {5});
      game.turn  = 1;
      game.table = null;
      game.tick();
      assertEquals(16, game.state);
      // Playing the last tile ends the round before nextTurn, so turn stays on the winner.
      assertEquals(1, game.turn);

      game.keyPressed(game.getKeyCode(Canvas.FIRE));
    }
    assertSame(SK_MIDlet.mainScreen, Game.shown(SK_MIDlet.mainScreen));
  }
}
