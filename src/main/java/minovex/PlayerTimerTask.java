/*
 * Repaints the given player canvas on each timer tick; PlayerCtrl schedules it once a second.
 */
package minovex;

import java.util.TimerTask;

public class PlayerTimerTask extends TimerTask
{
    private PlayerCtrl playerctrl;

    PlayerTimerTask(PlayerCtrl playerCtrl)
    {
        this.playerctrl = playerCtrl;
    }

    public void run()
    {
        playerctrl.repaint();
    }
}
