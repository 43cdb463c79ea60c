/*
 * Routes stopwatch screen commands to a LapTimer model by command label and refreshes the screen
 * status after every command, matched or not. A SelectorItem change moves to the next file.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;

import persist.FStopwatch;

import smvc.MainApp;
import smvc.SelectorItem;

public final class StopwatchListener extends BaseScreenListener {  
  
  public final void commandAction(Command cmd, Displayable disp) {
    LapTimer timer = (LapTimer) super.model;    
    String label = cmd.getLabel();
            
    // Labels are compared with ==, so a branch matches only when the command holds the same string
    // instance as these literals.
    if(label == "Start") {
      timer.start();      
    }    
    else if(label == "Stop") {
      timer.stop();
    }
    else if(label == "Reset") {
      timer.reset();
    }
    else if(label == "Resume") {
      timer.resume();
    }        
    else if(label == "Exit") {
      timer.setTimerState(3);
    }        
    else if(label == "Split") {
      timer.lap();
    }    
    else if(label == "Close") {
      // updateStatus still runs below, after the screen has been removed.
      MainApp.screens.removeCurrent();
    }    
    else if(label == "Save") {
      // The timer state and the trimmed laps come first, then the screen is saved, and Model.openSaveForm runs last.
      timer.setTimerState(FStopwatch.TIMER_STOPPED);
      timer.trimLaps();
      MainApp.screens.saveCurrent();
      Model.openSaveForm();
    }    
    MainApp.screens.updateStatus();
  }    
  
  public final void itemStateChanged(Item item) {
    if(item instanceof SelectorItem) {
      MainApp.screens.nextFile();
      MainApp.screens.updateStatus();
    }
  }
}
