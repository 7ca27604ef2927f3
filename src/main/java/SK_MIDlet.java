/*
 * MIDlet entry point that shows one MainScreen when first built and keeps static references other
 * code reaches through the class. Pausing is passed on to the game canvas, and shutdown ends the
 * stored instance.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class SK_MIDlet extends MIDlet
{
    public static SK_MIDlet instance;    // MIDlet singleton instance.
    public static GameCanvas gameCanvas; // Reference to a GameCanvas.
    public static MainScreen mainScreen; // Screen shown at startup.
    
    public SK_MIDlet()
    {
        //--- Show the startup screen once.
        if (instance == null) 
        {                   
            instance = this;
                      
            mainScreen = new MainScreen();        
            Display.getDisplay(instance).setCurrent(mainScreen);
        }
    }        

    protected void startApp()
    { 
    }

    protected void pauseApp() 
    {
        // gameCanvas stays null until a game exists, so pausing before then does nothing.
        if (gameCanvas != null) gameCanvas.hideNotify();        
    }

    protected void destroyApp(boolean unconditional) 
    {
    }
        
    //--- shutdown: Terminates instance.         
    public static void shutdown()
    {
        instance.destroyApp(false);
        instance.notifyDestroyed();
        // Clearing instance means shutdown may run only once; a second call would dereference
        // null.
        instance = null;        
    }

}
