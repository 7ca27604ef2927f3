import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.control.VolumeControl;

/* GameCanvas Class                                         */
/* The game screen.  It deals the 54 tiles to the three     */
/* racks, takes the player's keys for the bottom rack,      */
/* plays the right and left racks and ends the round when   */
/* a rack is emptied.                                       */

public final class GameCanvas extends Canvas implements Runnable
{
  //----- The racks: 0 the player at the bottom, 1 right, 2 left
  public static TileRackRenderer[] racks;

  //----- Images shared by the racks
  public static Image tileSheet;
  public static Image tileImage;
  public static Image cursorImage;
  public static Image tableImage;
  public static Image sideMarker;

  //----- flags[8] == 1 puts the cursor on the table once
  public static int[] flags = new int[9];

  //----- Music: the two tracks, the chosen one (0 off) and its volume
  public static MidiPlayer[] tracks;
  public static int musicTrack = 0;
  public static VolumeControl volume;

  //----- 0 dealing, 1 playing, 16 end of the round
  public int state = 0;
  public int drawCount = 0;
  public int sideMode = 0;

  //----- Whose turn it is (the winner once the round ends)
  public int turn;

  //----- The meld on the table (null when the turn leads)
  public Hand table = null;

  //----- Passes in a row
  public int passes = 0;

  //----- Shuffled tiles: value * 5 + suit
  private Vector deck = new Vector();

  //----- Names of the racks
  private static final String[] names = { "You", "Right", "Left" };

  //----- Shortest run of singles, pairs and triples
  private static final int[] shortest = { 0, 5, 3, 2 };

  //------------------------------------------------
  // Constructor: shuffle and deal a fresh round
  //------------------------------------------------
  public GameCanvas()
  {
    int index;
    Random random = new Random();

    setFullScreenMode(true);

    try
    {
      tileSheet   = Image.createImage("/tiles.png");
      tileImage   = Image.createImage("/tile.png");
      cursorImage = Image.createImage("/cursor.png");
      tableImage  = Image.createImage("/table.png");
      sideMarker  = Image.createImage("/marker.png");
    }
    catch (IOException e) { e.printStackTrace(); }

    racks = new TileRackRenderer[3];
    for (index=0;index<3;index++) racks[index] = new TileRackRenderer(this, index);

    //----- Tiles 0..51 are 3..15 in four suits, 52 and 53 the jokers
    for (index=0;index<54;index++)
    {
      // Tiles 0..51 give values 3..15 and suits 0..3; tile 51 is value 15, suit 3. Tiles 52 and 53
      // give values 16 and 17, both with suit 4.
      int value = index < 52 ? index / 4 + 3 : index - 36;
      int suit  = index < 52 ? index % 4 : 4;

      // Inserting each new tile at a random slot among size+1 shuffles the deck as it is built.
      // The code value*5+suit is unique per tile, e.g. value 17, suit 4 is 89.
      deck.insertElementAt(new Integer(value * 5 + suit), random.nextInt(deck.size() + 1));
    }

    //----- 17 tiles each; the last three wait for the rack that leads
    for (index=0;index<51;index++) addTile(racks[index % 3], Vectors.at(deck,index));
    // The random leader also gets the last three tiles when the deal ends in tick.
    turn = random.nextInt(3);
  }

  //------------------------------------------------
  // Put a tile into a rack, keeping it sorted from
  // high to low with the suits beside the tiles.
  //------------------------------------------------
  private static void addTile(TileRackRenderer rack, int tile)
  {
    // The scan passes only strictly higher values, so a new tile goes in front of its equals.
    int index = 0;

    while (index < rack.tiles.size() && Vectors.at(rack.tiles,index) > tile / 5) index++;

    // Both vectors get the same index so each suit stays beside its value; /5 and %5 undo the deck
    // code.
    rack.tiles.insertElementAt(new Integer(tile / 5), index);
    rack.tileSuits.insertElementAt(new Integer(tile % 5), index);
  }

  //------------------------------------------------
  // The canvas's thread: counts the deal up, then
  // gives the side racks their turns after a pause.
  //------------------------------------------------
  public void run()
  {
    // Reaching state 16 ends the thread; nothing restarts it.
    while (state != 16)
    {
      // Short steps animate the deal; the long pause paces the side racks' turns.
      try { Thread.sleep(state == 0 ? 60 : 700); } catch (InterruptedException e) { }

      //----- A new game ends the thread of the old one
      if (SK_MIDlet.gameCanvas != this) return;

      tick();
      repaint();
    }
  }

  //------------------------------------------------
  // One step of the deal, or a side rack's turn
  //------------------------------------------------
  synchronized void tick()
  {
    // The && keeps drawCount from counting once play has begun. At 60 ms a step, the deal ends
    // after 17 steps.
    if (state == 0 && ++drawCount == 17)
    {
      //----- The deal ends: the last three tiles go to the leader
      for (int index=51;index<54;index++) addTile(racks[turn], Vectors.at(deck,index));

      state    = 1;
      // Play starts with the leader, so sideMode follows turn from here on.
      sideMode = turn;
      flags[8] = 1;
    }
    else if (state == 1 && turn != 0) computerTurn();
  }

  //------------------------------------------------
  // End the request of flags[8] and paint again
  //------------------------------------------------
  public static void refresh()
  {
    flags[8] = 0;
    SK_MIDlet.gameCanvas.repaint();
  }

  //------------------------------------------------
  // Only track n sounds
  //------------------------------------------------
  public static void selectTrack(int n)
  {
    // Pauses the other track: n 1 pauses tracks[1], n 2 pauses tracks[0]. n must be 1 or 2.
    tracks[2 - n].pause();
  }

  //------------------------------------------------
  // Shown: play the chosen track; hidden: pause it
  //------------------------------------------------
  protected void showNotify()
  {
    // musicTrack 1 and 2 map to tracks[0] and tracks[1]; 0 plays nothing.
    if (musicTrack != 0) tracks[musicTrack - 1].play();
  }

  protected void hideNotify()
  {
    tracks[0].pause();
    tracks[1].pause();
  }

  //------------------------------------------------
  // Draw the deal, or the fixed rows, the side
  // stacks and the player's rack
  //------------------------------------------------
  protected synchronized void paint(Graphics g)
  {
    // The screen is taken as a fixed 240 by 320.
    g.setClip(0,0,240,320);
    g.setColor(0x006000);
    g.fillRect(0,0,240,320);

    if (state == 0)
    {
      racks[0].drawPartial(g, drawCount);
      return;
    }

    for (int index=0;index<3;index++) racks[index].drawFixedRow(g);
    racks[2].drawLeftStack(g);
    racks[1].drawRightStack(g);
    racks[0].drawTiles(g);

    // turn still holds the winner here, because playMarked returns before nextTurn.
    if (state == 16)
    {
      g.setClip(0,0,240,320);
      g.setColor(0xffffff);
      g.drawString("Winner: " + names[turn], 120, 160, Graphics.HCENTER|Graphics.TOP);
    }
  }

  //------------------------------------------------
  // The player's keys: LEFT/RIGHT move the cursor,
  // FIRE marks a tile or plays from the table.
  //------------------------------------------------
  protected synchronized void keyPressed(int keyCode)
  {
    int action = getGameAction(keyCode);
    TileRackRenderer rack = racks[0];

    //----- At the end of the round a key returns to the menu
    if (state == 16)
    {
      Display.getDisplay(SK_MIDlet.instance).setCurrent(SK_MIDlet.mainScreen);
      return;
    }

    // Keys do nothing while dealing or while a side rack plays.
    if (state != 1 || turn != 0) return;

    // The cursor runs from 1 to size+1. Positions 1..size are the tiles at index cursor-1, and
    // size+1 is the table.
    if (action == LEFT && rack.cursor > 1) rack.cursor--;
    else if (action == RIGHT && rack.cursor <= rack.tiles.size()) rack.cursor++;
    else if (action == FIRE && rack.cursor <= rack.tiles.size())
    {
      Integer index = new Integer(rack.cursor - 1);

      // removeElement matches the Integer by value, so FIRE toggles the mark.
      if (!rack.markedIndexes.removeElement(index)) rack.markedIndexes.addElement(index);
    }
    else if (action == FIRE) playerMove();

    repaint();
  }

  //------------------------------------------------
  // FIRE on the table: play the marked tiles, or
  // pass when none is marked.  What may not be
  // played now is refused.
  //------------------------------------------------
  void playerMove()
  {
    TileRackRenderer rack = racks[0];
    Vector values = new Vector();
    Vector melds;
    HandAnalyzer marked = new HandAnalyzer();
    int index;

    // With nothing marked FIRE passes; pass does nothing while leading.
    if (rack.markedIndexes.size() == 0)
    {
      pass();
      return;
    }

    //----- The marked values in rack order
    for (index=0;index<rack.tiles.size();index++)
      if (rack.markedIndexes.contains(new Integer(index)))
        values.addElement(rack.tiles.elementAt(index));

    //----- A meld found in the marked tiles that takes them all
    marked.analyze(values);
    // Only the marked values are analyzed, so every meld found lies inside them.
    melds = findMelds(marked);

    for (index=0;index<melds.size();index++)
    {
      Hand meld = (Hand)melds.elementAt(index);

      // The meld must use every marked tile. When none does, nothing is played and the marks and
      // the turn stay.
      if (size(meld) == values.size() && canPlay(meld))
      {
        flags[8] = 1;
        playMarked(meld);
        return;
      }
    }
  }

  //------------------------------------------------
  // A side rack's turn: play the meld that leaves
  // the fewest groups, or pass.
  //------------------------------------------------
  void computerTurn()
  {
    TileRackRenderer rack = racks[turn];
    HandAnalyzer own = new HandAnalyzer(null, rack.tiles);
    HandAnalyzer best = null;
    Vector melds;
    int index,kept;

    own.resolveHand();
    melds = findMelds(own);

    for (index=0;index<melds.size();index++)
    {
      Hand meld = (Hand)melds.elementAt(index);

      // Only melds legal against the table are scored.
      if (!canPlay(meld)) continue;

      HandAnalyzer left = new HandAnalyzer(meld, rack.tiles);
      left.resolveHand();

      // The meld that leaves the fewest groups wins; a tie goes to the lower base, which keeps the
      // higher tiles.
      if (best == null || groups(left) < groups(best) ||
          (groups(left) == groups(best) && meld.base < best.meld.base)) best = left;
    }

    // A rack that leads always finds a meld, since canPlay accepts anything while the table is
    // empty.
    if (best == null)
    {
      pass();
      return;
    }

    //----- Mark the tiles that resolveHand took out
    kept = 0;
    // best.result must hold the kept values in rack order. Walking both marks every tile not
    // matched next. Example: rack 12,9,9,5,4 with result 9,9,5,4 marks index 0 only.
    for (index=0;index<rack.tiles.size();index++)
    {
      if (kept < best.result.size() && Vectors.at(best.result,kept) == Vectors.at(rack.tiles,index))
          kept++;
      else rack.markedIndexes.addElement(new Integer(index));
    }

    playMarked(best.meld);
  }

  //------------------------------------------------
  // The melds found by an analysis: singles, pairs,
  // triples, bombs, the rocket and runs, each with
  // no extras and with the lowest extras it takes.
  //------------------------------------------------
  private static Vector findMelds(HandAnalyzer found)
  {
    Vector melds = new Vector();
    // runs[kind] lines up with shortest[kind]: singles runs of 5 or more, pairs of 3, triples of
    // 2.
    Vector[][] runs = { null, found.runs5, found.runs3, found.runs2 };
    int bucket,index,kind,value;

    for (bucket=1;bucket<=4;bucket++)
      for (index=0;index<found.buckets[bucket].size();index++)
      {
        value = Vectors.at(found.buckets[bucket],index);

        // A value in buckets[bucket] gives singles up to triples of it, but never more than bucket
        // copies.
        for (kind=1;kind<=bucket && kind<=3;kind++) addMeld(melds, found, kind, value, kind);
        if (bucket == 4) addMeld(melds, found, 4, value, 4);
      }

    // A non-empty buckets[5] gives the rocket, value 16, count 2.
    if (found.buckets[5].size() > 0) melds.addElement(new Hand(6, 16, 2, 0, null));

    for (kind=1;kind<=3;kind++)
      for (bucket=0;bucket<runs[kind].length;bucket++)
        for (index=0;index<runs[kind][bucket].size();index++)
          addMeld(melds, found, kind, Vectors.at(runs[kind][bucket],index), kind * (bucket + shortest[kind]));

    return melds;
  }

  //------------------------------------------------
  // Add a meld and, for triples and four alike, the
  // same with one single or pair a triple, or with
  // two singles or pairs (kind 5).
  //------------------------------------------------
  private static void addMeld(Vector melds, HandAnalyzer found, int kind, int base, int count)
  {
    // Each triple takes one extra, four alike takes two, and other kinds take none. A run of two
    // triples, count 6, needs 2.
    int need = kind == 3 ? count / 3 : kind == 4 ? 2 : 0;

    melds.addElement(new Hand(kind, base, count, 0, null));

    // flag 1 takes singles as extras and flag 2 takes pairs. A bucket with too few values is
    // skipped.
    for (int flag=1;flag<=2 && need > 0;flag++)
    {
      Vector bucket = found.buckets[flag];

      if (bucket.size() < need) continue;

      //----- The lowest values stand last
      int[] extras = new int[need * flag];
      // index/flag repeats each pair value. Pairs bucket 8,4,3 with need 2 gives 3,3,4,4.
      for (int index=0;index<extras.length;index++)
          extras[index] = Vectors.at(bucket, bucket.size() - 1 - index / flag);

      // Four alike with extras becomes kind 5; triples keep kind 3 and carry the flag.
      melds.addElement(new Hand(kind == 4 ? 5 : 3, base, count, flag, extras));
    }
  }

  //------------------------------------------------
  // Tiles in a meld, extras included
  //------------------------------------------------
  private static int size(Hand meld)
  {
    return meld.count + (meld.extras == null ? 0 : meld.extras.length);
  }

  //------------------------------------------------
  // Groups left in an analyzed hand
  //------------------------------------------------
  private static int groups(HandAnalyzer left)
  {
    // Bucket 5 is not counted, so the jokers never add to the group count.
    return left.buckets[1].size() + left.buckets[2].size() + left.buckets[3].size() + left.buckets[4].size();
  }

  //------------------------------------------------
  // May the meld be played on the table now?
  //------------------------------------------------
  boolean canPlay(Hand meld)
  {
    // Anything may lead, and the rocket beats everything.
    if (table == null || meld.kind == 6) return true;
    if (table.kind == 6) return false;
    // A bomb beats any other kind but the rocket, and another bomb only with a higher base.
    if (meld.kind == 4) return table.kind != 4 || meld.base > table.base;

    // Otherwise kind, count and extra flag must all match. A straight of 6 cannot beat one of 5.
    return meld.kind == table.kind && meld.count == table.count &&
           meld.extraFlag == table.extraFlag && meld.base > table.base;
  }

  //------------------------------------------------
  // The marked tiles of the rack whose turn it is go
  // to its fixed row and the meld to the table.
  //------------------------------------------------
  private void playMarked(Hand meld)
  {
    TileRackRenderer rack = racks[turn];

    // The fixed row shows only this play.
    rack.fixedTiles.removeAllElements();
    rack.fixedSuits.removeAllElements();

    // Walking down keeps removeElementAt from shifting indexes not yet visited. Inserting at 0
    // keeps rack order in the fixed row.
    for (int index=rack.tiles.size()-1;index>=0;index--)
      if (rack.markedIndexes.contains(new Integer(index)))
      {
        rack.fixedTiles.insertElementAt(rack.tiles.elementAt(index), 0);
        rack.fixedSuits.insertElementAt(rack.tileSuits.elementAt(index), 0);
        rack.tiles.removeElementAt(index);
        rack.tileSuits.removeElementAt(index);
      }

    rack.markedIndexes.removeAllElements();
    table  = meld;
    passes = 0;

    //----- The first rack emptied wins
    if (rack.tiles.size() == 0)
    {
      // State 16 stops the run thread, and turn is left on the winner.
      state    = 16;
      sideMode = 0;
      return;
    }

    nextTurn();
  }

  //------------------------------------------------
  // Pass; refused while leading
  //------------------------------------------------
  private void pass()
  {
    // While leading a pass is refused and the turn stays.
    if (table == null) return;

    passes++;
    nextTurn();
  }

  //------------------------------------------------
  // Hand the turn on.  After two passes in a row the
  // last rack that played is next: it leads again
  // and the fixed rows are cleared.
  //------------------------------------------------
  private void nextTurn()
  {
    turn = (turn + 1) % 3;

    // After a play and two passes, turn is back on the rack that played. Rack 2 plays, then 0 and
    // 1 pass: (1+1)%3 = 2.
    if (passes == 2)
    {
      for (int index=0;index<3;index++)
      {
        racks[index].fixedTiles.removeAllElements();
        racks[index].fixedSuits.removeAllElements();
      }

      table  = null;
      passes = 0;
    }

    sideMode = turn;
  }
}
