import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.app.Headless;

/* Test helper: starts the MIDlet in MicroEmulator's headless mode */
/* and chooses on its screens the way the host does.               */

final class Game
{
  //----- Start the MIDlet unless it runs
  static void start()
  {
    // instance is null before the first start and again after Exit.
    if (SK_MIDlet.instance == null)
        Headless.main(new String[] {"--usesystemclassloader", "--device",
                                    "org/microemu/device/large/device.xml", "SK_MIDlet"});
  }

  //----- Choose an item of the main screen
  static void choose(int item)
  {
    start();
    SK_MIDlet.mainScreen.setSelectedIndex(item, true);
    // Calls the listener as the host does when an item is chosen.
    SK_MIDlet.mainScreen.commandAction(List.SELECT_COMMAND, SK_MIDlet.mainScreen);
  }

  //----- New game, returned once the deal has ended
  static GameCanvas newGame() throws InterruptedException
  {
    start();
    // Shows the main screen again in case an earlier test left a game on screen.
    Display.getDisplay(SK_MIDlet.instance).setCurrent(SK_MIDlet.mainScreen);
    shown(SK_MIDlet.mainScreen);
    choose(0);
    while (SK_MIDlet.gameCanvas.state == 0) Thread.sleep(5);
    return SK_MIDlet.gameCanvas;
  }

  //----- The screen shown, once it is the wanted one or two seconds have passed
  static Displayable shown(Displayable wanted) throws InterruptedException
  {
    Display display = Display.getDisplay(SK_MIDlet.instance);

    // 200 tries of 10 ms give up after two seconds. The caller gets whatever is current and checks
    // it.
    for (int tries=0;tries<200 && display.getCurrent() != wanted;tries++) Thread.sleep(10);
    return display.getCurrent();
  }

  //----- A Vector of these values
  static Vector vector(int[] values)
  {
    Vector vector = new Vector();

    for (int index=0;index<values.length;index++) vector.addElement(new Integer(values[index]));
    return vector;
  }

  //----- Give a rack these values (high to low), all of suit 0
  static void setRack(int rack, int[] values)
  {
    GameCanvas.racks[rack].tiles     = vector(values);
    // An int array starts all zero, so every suit is 0. Marks and fixed rows are left as they
    // were.
    GameCanvas.racks[rack].tileSuits = vector(new int[values.length]);
  }
}
