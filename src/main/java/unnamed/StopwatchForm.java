package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.StringItem;

/**
 * Stopwatch screen; a background thread redraws the time every 100 ms while the running flag is
 * set.
 */
public final class StopwatchForm extends FormBase implements Runnable {
    private volatile Thread worker;
    private volatile boolean running;
    private StringItem timeDisplay;
    private StringItem lapDisplay;
    private Command exitCommand;
    private Command closeCommand;
    private Command saveCommand;
    private Command stopCommand;
    private Command splitCommand;
    private Command startCommand;
    private Command resetCommand;
    private Command resumeCommand;
    private Command leftCommand;
    private Command rightCommand;

    public StopwatchForm(final String title) {
        super(title);
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.exitCommand = new Command("Exit", Command.OK, 1);
        this.saveCommand = new Command("Save", Command.OK, 1);
        this.closeCommand = new Command("Close", Command.OK, 2);
        this.stopCommand = new Command("Stop", Command.OK, 1);
        this.splitCommand = new Command("Split", Command.OK, 1);
        this.startCommand = new Command("Start", Command.OK, 0);
        this.resetCommand = new Command("Reset", Command.OK, 1);
        this.resumeCommand = new Command("Resume", Command.OK, 1);
        this.timeDisplay = new StringItem((String)null, "00:00:00.00");
        this.lapDisplay = new StringItem((String)null, "|");
        this.setCommands(0);
        // 3 is LAYOUT_CENTER, 0x4000 is LAYOUT_2 and 0x200 is LAYOUT_NEWLINE_AFTER. The lap
        // display below uses 1, which is LAYOUT_LEFT.
        this.timeDisplay.setLayout(3 | 0x4000 | 0x200);
        this.lapDisplay.setLayout(1 | 0x4000 | 0x200);
        this.append(this.timeDisplay);
        this.append(this.lapDisplay);
    }

    /**
     * Codes 0 to 4 each pick a left and right command pair, and any other code re-adds the pair
     * already shown. The old pair is removed first, so only two commands show; on the first call
     * there is no pair yet.
     */
    private void setCommands(final int split) {
        if (this.leftCommand != null) {
            this.removeCommand(this.leftCommand);
            this.removeCommand(this.rightCommand);
        }
        switch (split) {
            case 4: {
                this.leftCommand = this.splitCommand;
                this.rightCommand = this.stopCommand;
                break;
            }
            case 0: {
                this.leftCommand = this.startCommand;
                this.rightCommand = this.closeCommand;
                break;
            }
            case 1: {
                this.leftCommand = this.stopCommand;
                this.rightCommand = this.splitCommand;
                break;
            }
            case 3: {
                this.leftCommand = this.saveCommand;
                this.rightCommand = this.resetCommand;
                break;
            }
            case 2: {
                this.leftCommand = this.resumeCommand;
                this.rightCommand = this.exitCommand;
                break;
            }
        }
        this.addCommand(this.leftCommand);
        this.addCommand(this.rightCommand);
    }

    public final void update() {
        final LapTimer timer = (LapTimer)this.model;
        this.setCommands(timer.getTimerState());
        this.lapDisplay.setText(timer.buildReport());
        this.timeDisplay.setText(timer.getTimeText());
        if (!timer.isStopped()) {
            // The running flag keeps at most one worker thread. It is set before the thread
            // starts, and clearing it makes run exit.
            if (!this.running) {
                this.running = true;
                this.worker = new Thread(this);
                this.worker.start();
            }
        }
        else {
            this.running = false;
        }
        // After a reset, the form shows a zeroed time and an empty lap table.
        if (timer.isReset()) {
            this.setCommands(timer.getTimerState());
            this.timeDisplay.setText("00:00:00.00");
            this.lapDisplay.setText("000 Split           Lap\n|\n|\n|\n|\nrate:           mean:");
        }
    }

    /**
     * Polls the model instead of waiting on it. After running is cleared, or a newer worker has
     * started, the loop can still draw once up to 100 ms later. Interrupts are ignored.
     */
    public final void run() {
        final LapTimer timer = (LapTimer)this.model;
        while (this.running && this.worker == Thread.currentThread()) {
            this.timeDisplay.setText(timer.getTimeText());
            try {
                Thread.sleep(100L);
            }
            catch (InterruptedException ix) {}
        }
    }
}
