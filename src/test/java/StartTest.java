/*
 * Starts the MIDlet headless and checks the main menu, the full-screen 240 by 320 game canvas, and
 * that Exit ends the MIDlet.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest
{
  @Test
  public void startShowsMainScreenAndNewGameShowsGameCanvas() throws Exception
  {
    Game.start();
    assertSame(SK_MIDlet.mainScreen, Game.shown(SK_MIDlet.mainScreen));
    assertEquals("New game", SK_MIDlet.mainScreen.getString(0));

    GameCanvas game = Game.newGame();
    assertSame(game, Game.shown(game));
    assertEquals(240, game.getWidth());
    assertEquals(320, game.getHeight());
  }

  @Test
  public void exitEndsTheMidlet()
  {
    Game.start();
    SK_MIDlet midlet = SK_MIDlet.instance;

    // Exit destroys both music tracks before the MIDlet shuts down.
    Game.choose(2);
    assertNull(SK_MIDlet.instance);
    assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
  }
}
