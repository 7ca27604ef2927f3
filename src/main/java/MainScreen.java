import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/* MainScreen Class                                         */
/* The start menu: New game, Music and Exit.                */

public final class MainScreen extends List implements CommandListener
{
  //----- Labels of the Music item, by music track
  private static final String[] musicLabels = { "Music: Off", "Music: 1", "Music: 2" };

  //------------------------------------------------
  // Constructor
  //------------------------------------------------
  public MainScreen()
  {
    super("Program", List.IMPLICIT);

    append("New game", null);
    // The label follows musicTrack, which is static and outlives this screen.
    append(musicLabels[GameCanvas.musicTrack], null);
    append("Exit", null);
    setCommandListener(this);

    //----- The two tracks are made once
    GameCanvas.tracks = new MidiPlayer[2];
    // Every new MainScreen makes two fresh players.
    GameCanvas.tracks[0] = new MidiPlayer("/music1.mid");
    GameCanvas.tracks[1] = new MidiPlayer("/music2.mid");
  }

  //------------------------------------------------
  // An item was chosen
  //------------------------------------------------
  public void commandAction(Command c, Displayable d)
  {
    switch (getSelectedIndex())
    {
      case 0: {
                 //----- Start a fresh round
                 SK_MIDlet.gameCanvas = new GameCanvas();
                 new Thread(SK_MIDlet.gameCanvas).start();
                 Display.getDisplay(SK_MIDlet.instance).setCurrent(SK_MIDlet.gameCanvas);
               } break;

      case 1: {
                 //----- Step the music Off -> 1 -> 2 -> Off
                 GameCanvas.musicTrack = (GameCanvas.musicTrack + 1) % 3;
                 set(1, musicLabels[GameCanvas.musicTrack], null);
               } break;

      case 2: {
                 // The players are destroyed before the MIDlet shuts down.
                 GameCanvas.tracks[0].destroy();
                 GameCanvas.tracks[1].destroy();
                 SK_MIDlet.shutdown();
               } break;
    }
  }
}
