import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/*    Midi Player: loads a MIDI resource and plays it in a loop. */

public final class MidiPlayer
{
  //----- Private members of the MidiPlayer Class
  private Player           player;
  private InputStream      stream;
  private boolean          playing;

  //--- MidiPlayer: Constructor of MidiPlayer. Setup player.
  public MidiPlayer(String filename)
  {
    // Failures are only printed. player may then stay null, and pause(), play() and destroy()
    // leave it alone.
    try
    {          
      //----- Initialize
      stream = getClass().getResourceAsStream(filename);          
      
      //----- Create a player of the designated file
      player = Manager.createPlayer(stream,"audio/midi");
            
      if (player != null)
      {
        //----- Loop forever
        player.setLoopCount(-1);

        //----- Preload the music
        player.realize();
        
        //----- set some defaults           
        playing = false;
        
        // getControl() needs the player realized above. The shared volume field gets null when the
        // player offers no VolumeControl.
        GameCanvas.volume = (VolumeControl)player.getControl("VolumeControl");
      }
    }          
    catch(Exception e) { e.printStackTrace(); }        
  }  
  
  //--- pause: Pause the midi player
  public final void pause()
  {
    try
    {                    
      if (player != null && playing)
      {                                  
        //----- Stop the player if it is running.
        System.out.println("**********pause");
        player.stop();
        playing = false; 
      } 
    }          
    catch(Exception e) { e.printStackTrace(); }        
  }    

  //--- play: Play the midi player
  public final void play()
  {
    // A musicTrack of 0 returns at once and leaves the music stopped.
    if (GameCanvas.musicTrack == 0) return;

    GameCanvas.selectTrack(GameCanvas.musicTrack);

    try
    {              
      if (player != null && !playing)
      {                
        System.out.println("**********start");
        playing = true;
        player.start();                    
      }
    }         
    catch(MediaException me) { me.printStackTrace(); } 
  }    

  public final void destroy()
  {
    System.out.println("**********destroy");
    if (player != null)
    {
      // close() frees the player's resources. Clearing the reference turns later calls into
      // no-ops.
      player.close();
      player = null;
    } 

    stream = null;

    System.gc();
  }
}
