/*
 * Runs a Space Invaders game as an applet: it loads and slices sprite sheets, builds the invaders,
 * gun, bases and saucer, and then drives a fixed-rate game loop on its own thread. init sets
 * LOADING, and start spawns a thread whose run waits on the images and calls initSprites, which
 * leaves status at READY. A mouse click then sets RUNNING and starts a second thread that loops on
 * im.update(). The shared status field, written by that thread and by the event handlers, decides
 * what update and paint draw into the offscreen buffer.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;

public class SpaceInvaders extends Applet implements Runnable, KeyListener, MouseListener{

	/*Images and sprites*/
	Image offImage, baseImage, baseExpl, splash, gOver, footer, gunPic;
	Image Invader1[], Invader2[], Invader3[];
	Image gunPics[], bulletPics[], iBullets[], fBullets[], saucer[], nums[];
	Invader invaders[];
	Base bases[];
	InvaderManager im;
	ProgressBar loadBar;
	Gun gun;
	MotherShip motherShip;
	SoundHandler sndPlayer;

	/*Run Elements*/
	Graphics offGrfx;
	/**
	 * The game loop runs only while its own thread equals this field, so nulling it in stop ends
	 * the loop after the current tick.
	 */
	volatile Thread animate = null;

	/*Mediatracker*/
	MediaTracker tracker;

	/*Game*/
	boolean extraGiven;
	/**
	 * run stores im.update()'s return value in status and compares it against these values.
	 */
	final int RUNNING = 0, LOADING = 1, INIT = 2, READY = 3, GAME_OVER = 4, NEXT_LEVEL = 5;
	/**
	 * delay is the tick length in milliseconds, so 40 gives about 25 ticks per second.
	 */
	int status, delay = 40, score = 0;


	public void init(){
		String sFiles[] = {"fire.au", "boom.au", "saucer.au", "saucerfade.au","extra2.au"};
		sndPlayer = new SoundHandler(this, sFiles);
		extraGiven = false;

		/* Set Applet properties */
		status = LOADING;
		setBackground(Color.black);

		/* Create the media tracker and register listeners */
		tracker = new MediaTracker(this);
		addKeyListener(this);
		addMouseListener(this);

		/* Determine size and instantiate offscreen graphics elements */
		offImage = createImage(this.getSize().width, this.getSize().height);
		offGrfx = offImage.getGraphics();

		/*Load Progress Bar*/
		loadBar = new ProgressBar(this, 10, "Loading Images...");
	}

	public void initSprites(){

		// 55 invaders are 5 rows of 11, stored top row first, so indices 44 to 54 form the bottom
		// row.
		invaders = new Invader[55];

		int count = 0;

		/*Build invaders row by row from the top down, left to right*/

		/*Initialize top row invaders*/
		for(int j = 0; j < 11; j++){
			// Column j sets x; for j = 0 the 32x16 rectangle starts at x 4, and the second,
			// 14-wide rectangle starts at x 13.
			invaders[count] = new Invader(30, this, new Rectangle(j * 32 + 4, 32, 32, 16),
				new Rectangle(j * 32 + 13, 33, 14, 14), Invader1, iBullets, fBullets);
			count++;
		}

		/*Initialize  middle rows of invaders*/
		for(int i = 0; i < 2; i++){
			for(int j = 0; j< 11; j++){
				invaders[count] = new Invader(20, this, new Rectangle(j * 32 + 4, i * 32 + 64, 32, 16),
					new Rectangle(j * 32 + 10, i * 32 + 65, 20, 14), Invader2, iBullets, fBullets);
				count++;
			}
		}

		/*Initialze bottom rows of invaders*/
		for(int i = 0; i < 2; i++){
			for(int j = 0; j < 11; j++){
				invaders[count] = new Invader(10, this, new Rectangle(j * 32 + 4, i * 32 + 128, 32, 16),
					new Rectangle(j * 32 + 9, i * 32 + 129, 22, 14), Invader3, iBullets, fBullets);

				// Only the last row, indices 44 to 54, starts with setCanFire(true).
				if(i == 1)//Make sure bottom row can fire
					invaders[count].setCanFire(true);

				count++;
			}
		}

		Invader.setColorChange(300);
		Invader.setFrameInterval(10);
		Invader.setFireIndex(11);

		Bullet.setColorChange(300);

		/*Initialize Gun*/
		if(status != NEXT_LEVEL) //Don't reset gun if next level
			gun = new Gun(this, new Rectangle(0, 356 ,32, 16),
				gunPics, new Rectangle(-50, -50, 4, 10), bulletPics);

		/*Initialize Bases*/
		bases = new Base[4];

		// Bases sit 90 pixels apart at x 62, 152, 242 and 332, and each gets its own 48x32 image.
		for(int j = 0; j < 4; j++){
			bases[j] = new Base(this,
				new Rectangle(j * 90 + 62, 308, 48, 32),
				createImage(48, 32), baseImage);
		}

		Base.setExpImage(baseExpl);

		/*Initialize MotherShip*/
		motherShip = new MotherShip(this, new Rectangle(-32, 0, 32, 16), saucer);

		/*Initiallize Invader Manager*/
		im = new InvaderManager(score, sndPlayer, invaders, gun, bases, motherShip);

		/*Sprites are in place, wait on the splash screen until the player starts*/
		status = READY;
		repaint();
	}

	public void start(){
		// The null check keeps a second loop thread from starting.
		if(animate == null){
			animate = new Thread(this);
			animate.start();
		}
	}

	public void stop(){
		if (animate != null){
			animate = null;
		}
	}

	public void run(){
		if (status == LOADING){
			try{
				repaint();
				loadPics();
				repaint();

				// Waits on tracker IDs 0 to 9 in order and moves the bar one step for each,
				// matching the 10 steps given to ProgressBar.
				for(int i = 0; i < 10; i ++){
					tracker.waitForID(i);
					loadBar.increment();
					repaint();
				}
				status = INIT;

				initSprites();

				// Nulling animate lets the start call in mouseClicked create a new thread, which
				// takes the game-loop branch.
				this.stop();
			}catch(InterruptedException e){}
		}else{
			// timeStamp moves forward by delay each tick, so the time spent updating and painting
			// is taken out of the sleep. For example, a tick due at 1000 that finishes at 1015
			// sleeps 25 ms, and an overrun sleeps 0 so the loop can catch up.
			long timeStamp = System.currentTimeMillis();
			Thread thread = Thread.currentThread();

			while(thread == animate){
				status = im.update();
				score = im.getScore();

				// stop only ends the loop at the next condition check, so the rest of this
				// iteration still runs.
				if(status == GAME_OVER){
					repaint();
					score = 0;
					this.stop();
				}

				// Pauses 500 ms, then rebuilds the sprites while status is still NEXT_LEVEL, so
				// the existing gun is kept.
				if(status == NEXT_LEVEL){
					repaint();

					try{
						Thread.sleep(500);
					}catch(InterruptedException e){ break; }

					initSprites();
				}

				repaint();

				try{
					timeStamp += delay;
					Thread.sleep(
						Math.max(0, timeStamp - System.currentTimeMillis()));
				}catch(InterruptedException e){
					break;
				}
			}
		}

	}

	/**
	 * Overrides the default clear-then-paint; while RUNNING it redraws the whole frame into the
	 * buffer and copies it to the screen.
	 */
	public void update(Graphics g){
		if(status == RUNNING){
			offGrfx.setColor(Color.black);
			offGrfx.fillRect(0, 0, this.getSize().width, this.getSize().height);
			im.draw(offGrfx);
			drawFooter(offGrfx);
			g.drawImage(offImage, 0, 0, this);
		}else{
			paint(g);
		}
	}

	public void paint(Graphics g){
		if(status == LOADING || status == INIT){

			// An error on tracker ID 0, the footer image, fills the buffer red, shows it and returns
			// early.
			if( (tracker.statusID(0, true) & MediaTracker.ERRORED) != 0){
				offGrfx.setColor(Color.red);
				offGrfx.fillRect(0, 0, this.getSize().width, this.getSize().height);
				g.drawImage(offImage, 0, 0, this);
				return;
			}

			offGrfx.setColor(Color.black);
			offGrfx.fillRect(0, 0, this.getSize().width, this.getSize().height);
			loadBar.draw(offGrfx);
		}else if(status == READY){
			offGrfx.setColor(Color.black);
			offGrfx.fillRect(0,0, this.getSize().width, this.getSize().height);
			offGrfx.drawImage(splash, 0, 0, this);
		}else if(status == GAME_OVER){
			// Centres the 142-pixel-wide image without clearing the buffer first, so the last
			// playfield frame stays visible beneath it.
			offGrfx.drawImage(gOver, (this.getSize().width - 142)/ 2, 50, this);
		}else if(status == NEXT_LEVEL){
			offGrfx.setColor(Color.black);
			offGrfx.fillRect(0, 0, this.getSize().width, this.getSize().height);
		}

		g.drawImage(offImage, 0, 0, this);

	}

	/**
	 * Besides drawing, this method awards extra lives, and it runs once per frame from update.
	 */
	public void drawFooter(Graphics g){
		g.drawImage(footer, 0, 376, this);
		// nums holds one image per digit, so the lives count is used directly as the index.
		g.drawImage(nums[gun.getLives()], 16, 380, this);

		// Draws one icon per reserve life, that is lives minus one.
		for(int i = 0; i < gun.getLives() - 1; i++){
			g.drawImage(gunPic, 52+i*32, 380, this);
		}

		// Gives one extra life once the score passes 4999, and extraGiven stops it from repeating.
		if(!extraGiven && score > 4999){
			gun.extraLife();
			sndPlayer.playSnd(4);
			extraGiven = true;
		}

		// Above 99999 the score drops by 99999, for example 100050 becomes 51, in the invader
		// manager too, and extraGiven is cleared.
		if(score > 99999){
			gun.extraLife();
			sndPlayer.playSnd(4);
			score -= 99999;
			im.setScore(score);
			extraGiven = false;
		}

		// Splits the score into five digits. For 12345: ones=5, tens=12340/10%10=4,
		// hundreds=12336/100%10=3, thousands=12333/1000%10=2, tenThousands=12331/10000=1.
		// tenThousands has no modulo, so it stays a single digit only while the score is at most
		// 99999.
		int ones = score%10;
		int tens = (score -ones)/10 %10;
		int hundreds = (score -(ones + tens))/100 %10;
		int thousands = (score -(ones + tens + hundreds))/1000 %10;
		int tenThousands = (score -(ones + tens + hundreds + thousands))/10000;

		g.drawImage(nums[tenThousands], 350, 380, this);
		g.drawImage(nums[thousands], 366, 380, this);
		g.drawImage(nums[hundreds], 382, 380, this);
		g.drawImage(nums[tens], 398, 380, this);
		g.drawImage(nums[ones], 414, 380, this);
	}

	//load pictures
	public void loadPics(){

		// Each sheet and every frame cropped from it are registered under the same tracker ID, so
		// waitForID in run covers both.
		footer = getImage(getDocumentBase(), "footer.gif");
		tracker.addImage(footer, 0);

		Image iSheet = getImage(getDocumentBase(), "invader.gif");
		tracker.addImage(iSheet, 1);

		Invader1 = new Image[6];
		Invader2 = new Image[6];
		Invader3 = new Image[6];

		// The invader sheet has three 32-wide columns, at x 0, 32 and 64, each holding six 16-tall
		// frames.
		for(int i = 0; i < 6; i++){
			Invader1[i] = createImage ( new FilteredImageSource(
				iSheet.getSource(), new CropImageFilter(0, i * 16 , 32, 16)));
			tracker.addImage(Invader1[i],1);
		}

		for(int i = 0; i < 6; i++){
			Invader2[i] = createImage( new FilteredImageSource(
				iSheet.getSource(), new CropImageFilter(32, i * 16, 32, 16)));
			tracker.addImage(Invader2[i], 1);
		}

		for(int i = 0; i < 6; i++){
			Invader3[i] = createImage( new FilteredImageSource(
				iSheet.getSource(), new CropImageFilter(64, i * 16, 32, 16)));
			tracker.addImage(Invader3[i], 1);
		}

		iSheet = getImage(getDocumentBase(),"invaderBullets.gif");
		tracker.addImage(iSheet, 2);

		iBullets = new Image[4];
		fBullets = new Image[2];

		// The first four 8x16 cells become iBullets, and the two cells from x 32 become fBullets.
		for(int i = 0; i < 4; i++){
			iBullets[i] = createImage( new FilteredImageSource(iSheet.getSource(),
				new CropImageFilter(i * 8, 0, 8, 16)));
			tracker.addImage(iBullets[i], 2);
		}

		for(int i = 0; i < 2; i++){
			fBullets[i] = createImage( new FilteredImageSource(iSheet.getSource(),
				new CropImageFilter(i * 8 + 32, 0, 8, 16 )));
			tracker.addImage(fBullets[i], 2);
		}

		iSheet = getImage(getDocumentBase(), "gun.gif");
		tracker.addImage(iSheet, 3);
		gunPics = new Image[3];

		// The gun sheet holds three 32x16 gun frames, followed at x 96 by two 4x10 bullet frames.
		for(int i = 0; i < 3; i++){
			gunPics[i] = createImage( new FilteredImageSource(iSheet.getSource(),
				new CropImageFilter(i*32, 0, 32, 16)));
			tracker.addImage(gunPics[i], 3);
		}
		// The first gun frame also serves as the reserve-life icon in the footer.
		gunPic = gunPics[0];

		bulletPics = new Image[2];
		for(int i = 0; i < 2; i++){
			bulletPics[i] = createImage( new FilteredImageSource(
				iSheet.getSource(), new CropImageFilter(96 + i*4, 0, 4, 10)));
			tracker.addImage(bulletPics[i], 3);
		}

		baseImage = getImage(getDocumentBase(), "base.gif");
		tracker.addImage(baseImage, 4);

		baseExpl = getImage(getDocumentBase(), "baseExp.gif");
		tracker.addImage(baseExpl, 5);

		iSheet = getImage(getDocumentBase(), "saucer.gif");
		tracker.addImage(iSheet, 6);
		saucer = new Image[6];
		for(int i =0; i < 6; i++){
			saucer[i] = createImage( new FilteredImageSource(
				iSheet.getSource(), new CropImageFilter(0, i * 16, 46, 16)));
			tracker.addImage(saucer[i], 6);
		}

		splash = getImage(getDocumentBase(), "splash.gif");
		tracker.addImage(splash, 7);

		gOver = getImage(getDocumentBase(), "gameover.gif");
		tracker.addImage(gOver, 8);

		iSheet = getImage(getDocumentBase(), "nums.gif");
		tracker.addImage(iSheet, 9);
		nums = new Image[10];
		// Ten 16x16 digit cells, where the index equals the digit.
		for(int i = 0; i < 10; i++){
			nums[i] = createImage( new FilteredImageSource( iSheet.getSource(),
				new CropImageFilter(16 * i, 0, 16, 16)));
			tracker.addImage(nums[i], 9);
		}
	}

	public void keyTyped(KeyEvent ke) {
		// Not used
	}

	/**
	 * Keys have an effect only while RUNNING.
	 */
	public void keyPressed(KeyEvent ke){
		if(status == RUNNING){
			switch(ke.getKeyCode()){
				case KeyEvent.VK_LEFT:
					gun.moveLeft();
					break;
				case KeyEvent.VK_RIGHT:
					gun.moveRight();
					break;
				case KeyEvent.VK_SPACE:
					// The fire sound plays only when no bullet is in flight and the gun is alive,
					// but shoot is called either way.
					if(gun.bullet.fired == false  && gun.dead == false){
						sndPlayer.playSnd(0);
					}
					gun.shoot();
					break;
				case KeyEvent.VK_S:
					// S toggles sound on and off.
					sndPlayer.setActive(!sndPlayer.active);
					break;
			}
		}
	}

	/**
	 * Releasing either arrow key stops the gun.
	 */
	public void keyReleased(KeyEvent ke){
		if(status == RUNNING){
			switch(ke.getKeyCode()){
				case KeyEvent.VK_LEFT:
					gun.stopMove();
					break;
				case KeyEvent.VK_RIGHT:
					gun.stopMove();
					break;
				default:
					break;
			}
		}
	}

	public void mouseEntered(MouseEvent me){
		//Not Used
	}

	public void mouseExited(MouseEvent me){
		//Not Used
	}

	/**
	 * From READY a click starts the loop thread. From GAME_OVER it rebuilds the sprites with a new
	 * gun, the score already zeroed and the extra life available again, which returns to the READY
	 * splash, and a second click starts play.
	 */
	public void mouseClicked(MouseEvent me){
		if(status == READY){
			status = RUNNING;
			this.start();
		}else if(status == GAME_OVER){
			status = INIT;
			extraGiven = false;
			initSprites();
		}
	}

	public void mouseReleased(MouseEvent me){
		//Not Used
	}

	public void mousePressed(MouseEvent me){
		//Not Used
	}    
}
