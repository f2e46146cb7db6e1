/*
 * Runs a timed demo screen on a Nokia full-screen canvas. startApp loads the blob, font and six
 * scene images, sets up the Scroller, then starts a thread that runs the canvas loop. The loop
 * keeps writing elapsed_ and repainting until ticker is cleared. Paint reads elapsed() to choose a
 * 10 s phase: even phases show a text page with the scroller and moving blobs, and odd phases show
 * a scene image. Scroller reads the same elapsed() value, so the text scroll and the screen phases
 * share one clock.
 */
import com.nokia.mid.ui.DeviceControl;
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class Komplex extends MIDlet {
	public Komplex() {
	}
    Image logo, blob;
    /**
     * Milliseconds since the canvas loop started, written only by the ticker thread and read by
     * paint and Scroller.
     */
    int elapsed() { 
       return elapsed_; 
    }
    long startTime;
	private int elapsed_;
	
   /**
    * Six text pages; paint picks page screenId >> 1 on even phases, which gives indices 0..5.
    */
   String[][] screens = new String[][] {
      new String[]  {
         "Boozembly",
         "Shadow Party Adventure",
         "Location-based mobile",
         "adventure in the bright forests",
         "of Pasila",
         "Forum Nokia 24h compo at",
         "Assembly'02"
      },
      new String[] {
         "The forest of Pasila has been",
         "invaded by persons carrying",
         "illegal substances.  Your",
         "quest is to confiscate ",
         "questionable matter by choosing ",
         "the right option for your",
         "current location."         
      },
      new String[] {
         "You are located on a nearby road",
         "You can move on to the road",
         "or choose to stay on the cliff."
      },
      new String[] {
         "Your are moving south to the",
         "Arena. There is a bunch of",
         "suspicious people moving to ",
         "the left.  The road continues",
         "ahead.  The Area seems to be",
         "dead calm and quiet."         
      },
      new String[] {
          "There is a humming device in",
          "front of you.  A buzz of talk",
          "comes out from the left.",
          "The humming sound is annoying."            
      },
      new String[] {
         "Now this is the place!",
         "But it looks like you've come",
         "a bit too late, everyone's left already!",
         "",
         "GAME OVER"
      }
   };
   
   Image[] scenes;
   int byteCount = 0,
       tryCount = 0;
   String label = "xxx";
   
   GameCanvas canvas;
   Scroller scroller;
   Thread ticker;

	public void startApp() {
		Display display = Display.getDisplay(this);
				
		try {
          // If an IOException occurs, the trace is printed and loading stops there; scene entries
          // not yet reached stay null, and paint tests for that before drawing.
          scenes = new Image[6];
          blob = Image.createImage("/blob.png");
          scroller = new Scroller(this);
          // The scroller must be set up before the ticker starts, because paint calls
          // scroller.paint, which uses the buffers that init creates.
          scroller.init(Image.createImage("/font.png"));
		  for (int i=0;i<scenes.length;i++){
             scenes[i] = Image.createImage("/skene" + (i+1) + ".png");
           }
		}
		catch (IOException e){
			e.printStackTrace();
		}
			   
		canvas = new GameCanvas(this);		   
        // The loop in run keeps going only while this field is non-null, so pauseApp and
        // destroyApp stop it by clearing the field.
        ticker = new Thread(canvas);
		System.out.println("start");
		ticker.start();
		display.setCurrent(canvas);
		DeviceControl.setLights(0,100);
	
		System.out.println("xxx");
	}

	public void pauseApp() {
        ticker = null;
	}
	public void destroyApp(boolean unconditional) {
		ticker = null;		
		Display.getDisplay(this).setCurrent(null);
	}
		
	public void quit() {
		destroyApp(false);
		notifyDestroyed();
	}
    
    
	static class GameCanvas extends FullCanvas implements Runnable {
		
		int frames;
	
		private final Komplex game;
	
		GameCanvas(Komplex game) {
			this.game = game;
			frames = 0;
		}
        
		/**
		 * Key code -7 quits the MIDlet; every other key is ignored.
		 */
		protected void keyPressed(int keyCode) {
            switch (keyCode) {
                case -7:
                    game.quit();
                    break;
			}
        }
		
		public void run() {
           // The clock starts when the thread starts, so phase 0 (the first text page) begins
           // here.
           game.startTime = System.currentTimeMillis();
           while (game.ticker != null) {
              try {                 
                 game.elapsed_ = (int)(System.currentTimeMillis()-game.startTime) ;
                 frames++;
                // serviceRepaints waits until paint has finished, so the loop draws one frame per
                // pass. Any exception is swallowed and the loop carries on.
                repaint();
                 serviceRepaints();                 
               }
               catch (Exception e) {
               }
           }
		}
        protected void paint(Graphics g) {
			int elapsed = game.elapsed();
			// Each phase lasts 10 s and twelve phases repeat every 120 s. Even ids show text screen
			// id/2 and odd ids show scene image id/2, so both indices stay within 0..5. At 35000
			// ms the id is 3 and scene 1 is drawn.
			int screenId = (elapsed / 10000 ) % 12;
			                 
		
			//Drawing goes here
           g.setColor(0,0,0);
           // Fills the frame with black before drawing, so the previous frame is cleared.
           g.fillRect(0,0, 600,600);
           // -1 sets every RGB bit, so the text is drawn in white.
           g.setColor(-1) ;
			 
           if ((screenId & 1) == 0) {
              game.scroller.paint(g);
         	  String[] sc = game.screens[ screenId >> 1 ];

			   for (int i=0; i<sc.length; i++) {
                  g.drawString(sc[i],96, 8+ 16*i, Graphics.TOP | Graphics.HCENTER);
               }
                // Fifteen blobs follow the wave table. & binds looser than arithmetic, so each
                // whole index is masked to 0..511, with 300 added before the mask for y. With byte
                // entries from -128 to 127, x = (176+t)>>1 spans 24..151 and y = (208+t)>>1 spans
                // 40..167.
                for (int i=0; i<15; i++) {
                    int x = (128+ Wave.table[(elapsed +i) * 34 / (100+i) & 0x01ff]  + 48) >> 1;
                    int y = (128+ Wave.table[(elapsed +i) * 29 / (100+i + 5) + 300 & 0x01ff]  + 80) >> 1;
                    g.drawImage(game.blob, x, y, Graphics.TOP | Graphics.LEFT);
                }
			
			
			} else if ((screenId >> 1) < game.scenes.length && game.scenes[screenId >> 1] != null) {
				g.drawImage(game.scenes[screenId >> 1],0,0, Graphics.TOP | Graphics.LEFT);
			}
		}
	}
}
