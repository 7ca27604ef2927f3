/*
 * Checks that the chosen music track plays while the game canvas is shown, and stops when paused,
 * replaced or switched off.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.Test;

public class MusicTest
{
  /**
   * Reads MidiPlayer's private playing field by reflection.
   */
  private static boolean playing(int track) throws Exception
  {
    Field playing = MidiPlayer.class.getDeclaredField("playing");
    playing.setAccessible(true);
    return playing.getBoolean(GameCanvas.tracks[track]);
  }

  @Test
  public void chosenTrackPlaysWhileTheGameIsShown() throws Exception
  {
    Game.start();
    while (GameCanvas.musicTrack != 1) Game.choose(1);
    assertEquals("Music: 1", SK_MIDlet.mainScreen.getString(1));

    GameCanvas game = Game.newGame();
    Game.shown(game);
    assertTrue(playing(0));
    assertFalse(playing(1));

    SK_MIDlet.instance.pauseApp();
    assertFalse(playing(0));

    //----- Only the other track plays once it is chosen
    game.showNotify();
    Game.choose(1);
    game.showNotify();
    assertTrue(playing(1));
    assertFalse(playing(0));

    //----- Off plays nothing
    Game.choose(1);
    // With musicTrack 0, hideNotify pauses both tracks and showNotify plays none.
    game.hideNotify();
    game.showNotify();
    assertFalse(playing(0) || playing(1));
  }
}
