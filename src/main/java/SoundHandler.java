/*
 * Loads a list of applet audio clips on a minimum-priority background thread that the constructor
 * starts, and plays, loops or stops clips by index. complete counts the clips loaded so far, in
 * index order, and every playback call does nothing for a clip not yet counted. Setting active to
 * false silences all play, loop and stop calls.
 */
import java.applet.Applet;
import java.applet.AudioClip;

//SoundHandler class

//Class handles loading of sounds in the background

class SoundHandler implements Runnable {

    Applet applet;

    String[] clipurls;

    AudioClip[] clips;

    Thread loader;

    volatile int complete; //number of sounds loaded

    boolean active;

    //Constructor.
    public SoundHandler(Applet a, String[] s) {

        applet = a;

        active = true; //sound is active

        complete = 0; //number of loaded sounds

        clipurls = s; //string input

        clips = new AudioClip[s.length];

        // Loading starts immediately, so playback requests may arrive while clips are still
        // loading.
        loader = new Thread(this);

        loader.setPriority(Thread.MIN_PRIORITY); //background thread

        loader.start();
    }

    //Run.
    public void run() {

      for (int i = 0; i < clipurls.length; i++) {

          // Each name is resolved relative to the applet's document base.
          clips[i] = applet.getAudioClip(applet.getDocumentBase(), clipurls[i]);

          // complete rises only after its slot is filled, which the complete > id checks rely on.
          complete++;
      }
    }

    //gets the number of loaded audio clips
    public int getComplete() {

        return complete;
    }

    //get sound status
    public boolean getActive() {

        return active;
    }

    //set sound status
    public void setActive(boolean b) {

        active = b;
    }

    //play a clip
    public void playSnd(int id) {

      if (active && complete > id) {

          clips[id].play();
      }
    }

    //stop a clip
    public void stopSnd(int id) {

        if (active && complete > id) {

            clips[id].stop();
        }
    }

    //loop a clip
    public void loopSnd(int id) {

        if (active && complete > id) {

            clips[id].loop();
        }
    }

    //stop all sound
    public void stopAll() {

      if (active) {
          
       for (int i = 0; i < clips.length; i++) {

          if (complete > i) {

              clips[i].stop();
          }
        }
      }
    }
}
